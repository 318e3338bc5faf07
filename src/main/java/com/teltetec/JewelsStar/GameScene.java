/*
 * Runs one game on an 8x8 board. A touch selects a jewel, and a touch on an orthogonal neighbour
 * swaps the two; Board applies the rules, and the scene animates each step through chained
 * DelayModifier callbacks. mBusy is held from the swap through each clear, fall and repeated clear
 * until settle, so touches and the clock wait while cells move. A TimerHandler firing once a
 * second counts the clock down only while the game is started, idle, unpaused and not over.
 * endGame saves bests to preferences and shows a panel as a child scene, and restart rebuilds
 * through createScene and startGame.
 */
package com.teltetec.JewelsStar;

import android.view.KeyEvent;

import com.teltetec.JewelsStar.audiomanager.AudioManager;
import com.teltetec.JewelsStar.audiomanager.SoundConfigManager;
import com.teltetec.JewelsStar.config.SharePreferenceUtil;
import com.teltetec.JewelsStar.entity.MTAnimationScene;
import com.teltetec.JewelsStar.entity.MTEntityClickListener;
import com.teltetec.JewelsStar.entity.MTSpriteButton;
import com.teltetec.JewelsStar.entity.MTTiledSpriteButton;
import com.teltetec.JewelsStar.manager.ResourceManager;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

import java.util.Random;

/**
 * One game of a mode (0 level, 1 timer, 2 mineral): the board, the clock, the pause dialog and the
 * end panels. The rules live in Board; the scene only draws and animates them.
 */
public class GameScene extends MTAnimationScene {

	/**
	 * Board origin in scene pixels and the cell size. A touch at grid-local (130, 60) maps to row
	 * 60/56 = 1 and column 130/56 = 2.
	 */
	private static final float BOARD_X = 16, BOARD_Y = 200, CELL = 56;

	/** Seconds of each mode's clock. */
	static final int[] TIME_LIMIT = { 120, 60, 120 };

	/**
	 * Seconds added for each TIMER jewel cleared in one step; two of them add 10 seconds.
	 */
	static final int TIMER_BONUS = 5;

	private final MainActivity mMainActivity;
	private final VertexBufferObjectManager mVbom;
	private final ResourceManager.GlobalResource mRes = ResourceManager.getInstance().mGlobalResource;
	private final ResourceManager.AudioResource mAudio = ResourceManager.getInstance().mAudioResource;
	private final SharePreferenceUtil mPreference;
	private final ITiledTextureRegion[] mJewels, mEliminations;
	/**
	 * One sprite per cell, kept in step with Board by redraw and by the swaps in moveCells, so
	 * eliminate finds the sprite of each removed cell.
	 */
	private final Sprite[][] mCells = new Sprite[Board.SIZE][Board.SIZE];

	/**
	 * Package-visible so tests can set and read them together with setBoard.
	 */
	Board mBoard;
	int mTimeLeft;
	/**
	 * mSelRow -1 means no jewel is selected.
	 */
	private int mGameMode, mGameLevel, mSelRow, mSelColumn;
	/**
	 * mBusy is set while a move's animation chain runs; mOver is set once the game has ended or
	 * the scene is recycled. Both block touches and the clock, as do mPause and a clear mStarted.
	 */
	private boolean mStarted, mBusy, mPause, mOver;
	private Entity mBoardLayer;
	private Sprite mSelection, mNoMoveTips, mTimerAdder;
	private Text mInfoText, mScoreText, mTimeText;
	private Sprite[] mProgress;

	/** The menu and continue buttons: back to the home scene. */
	private final MTEntityClickListener mGoHomeListener = new MTEntityClickListener() {
		@Override
		public void onClick(IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			GameScene.this.goHome();
		}
	};

	public GameScene(MainActivity pMainActivity) {
		this.mMainActivity = pMainActivity;
		this.mVbom = pMainActivity.getVertexBufferObjectManager();
		this.mPreference = new SharePreferenceUtil(pMainActivity);
		// Index i is jewel kind i, so a kind from Board picks its texture directly; mEliminations
		// is indexed the same way.
		this.mJewels = new ITiledTextureRegion[] { this.mRes.mJewels1, this.mRes.mJewels2, this.mRes.mJewels3, this.mRes.mJewels4, this.mRes.mJewels5, this.mRes.mJewels6 };
		this.mEliminations = new ITiledTextureRegion[] { this.mRes.mJewelEliminate1, this.mRes.mJewelEliminate2, this.mRes.mJewelEliminate3,
				this.mRes.mJewelEliminate4, this.mRes.mJewelElimiante5, this.mRes.mJewelEliminate6 };
	}

	/**
	 * Builds a whole game from nothing; restart detaches every child before calling it again.
	 */
	public void createScene(int pGameMode, int pGameLevel) {
		this.mGameMode = pGameMode;
		this.mGameLevel = pGameLevel;
		// Board's constructor already shuffles to a board with no line and at least one move.
		this.mBoard = new Board(pGameMode, new Random());
		this.mTimeLeft = TIME_LIMIT[pGameMode];
		this.mStarted = this.mBusy = this.mPause = this.mOver = false;
		this.mSelRow = -1;
		// Indexed by mode like TIME_LIMIT, so pGameMode must be 0-2.
		final ITextureRegion[] backgrounds = { this.mRes.mAracadeModeBackground, this.mRes.mTimerModeBackground, this.mRes.mMineralModeBackground };
		this.attachChild(new Sprite(0, 0, backgrounds[pGameMode], this.mVbom));
		final Sprite grid = new Sprite(BOARD_X, BOARD_Y, this.mRes.mGameGridBg, this.mVbom) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Only the press counts; returning true also consumes moves and releases.
				if (pSceneTouchEvent.isActionDown()) {
					GameScene.this.onCellTouched((int) (pTouchAreaLocalY / CELL), (int) (pTouchAreaLocalX / CELL));
				}
				return true;
			}
		};
		this.attachChild(grid);
		this.registerTouchArea(grid);
		// Cell sprites live in this layer at the board origin, so their positions are board-local
		// (column*CELL, row*CELL). mSelection sits on the scene itself and needs BOARD_X and
		// BOARD_Y added.
		this.mBoardLayer = new Entity(BOARD_X, BOARD_Y);
		this.attachChild(this.mBoardLayer);
		this.mSelection = this.addHidden(new TiledSprite(0, 0, this.mRes.mSelectionBorderBg, this.mVbom));
		// Centred on a 480-pixel-wide scene, as are the panel titles and buttons.
		this.mNoMoveTips = this.addHidden(new Sprite((480 - this.mRes.mNoMovableJewelTips.getWidth()) / 2, 380, this.mRes.mNoMovableJewelTips, this.mVbom));
		this.mTimerAdder = this.addHidden(new Sprite(400, 130, this.mRes.mTimerAdder, this.mVbom));
		this.mInfoText = new Text(20, 24, this.mRes.mCustomeGameFont, "", 30, this.mVbom);
		this.mScoreText = new Text(20, 90, this.mRes.mScoreFont, "", 20, this.mVbom);
		this.mTimeText = new Text(300, 90, this.mRes.mScoreFont, "", 12, this.mVbom);
		this.attachChild(this.mInfoText);
		this.attachChild(this.mScoreText);
		this.attachChild(this.mTimeText);
		// Level mode only: a 50-piece bar in 8 px steps from x 40. Pieces 0 and 49 are the ends,
		// and updateHud shows pieces 1-48 by score.
		if (pGameMode == 0) {
			this.attachChild(new Sprite(40, 160, this.mRes.mProgressBarBg, this.mVbom));
			this.mProgress = new Sprite[50];
			for (int i = 0; i < 50; i++) {
				this.mProgress[i] = new Sprite(40 + 8 * i, 160, i == 0 ? this.mRes.mLeftProgressBar : i == 49 ? this.mRes.mRightProgressBar
						: this.mRes.mMiddleProgressBar, this.mVbom);
				this.attachChild(this.mProgress[i]);
			}
		}
		final MTTiledSpriteButton pause = new MTTiledSpriteButton(400, 10, this.mRes.mPauseGameButton, this.mVbom);
		pause.setOnClickListener(new MTEntityClickListener() {
			@Override
			public void onClick(IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				GameScene.this.showPauseDialog();
			}
		});
		this.attachChild(pause);
		this.registerTouchArea(pause);
		// Fires every second for as long as the scene lives; the flags decide whether it counts.
		// restart clears it before createScene registers a new one. Reaching 0 ends the game as a
		// loss in every mode.
		this.registerUpdateHandler(new TimerHandler(1f, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				if (GameScene.this.mStarted && !GameScene.this.mBusy && !GameScene.this.mPause && !GameScene.this.mOver) {
					GameScene.this.mTimeLeft--;
					GameScene.this.updateHud();
					if (GameScene.this.mTimeLeft <= 0) {
						GameScene.this.endGame(false);
					}
				}
			}
		}));
		// Draws the first board without fall slides, then fills in the HUD text.
		this.redraw(false);
		this.updateHud();
	}

	/**
	 * Until this runs, touches are ignored and the clock does not count; restart calls it itself.
	 */
	public void startGame() {
		this.mStarted = true;
	}

	public boolean isGamePause() {
		return this.mPause;
	}

	/**
	 * Returns at once when already paused or over, so repeated back presses never stack panels.
	 * While paused the clock stops, and pending after() steps wait.
	 */
	public void showPauseDialog() {
		if (this.mPause || this.mOver) {
			return;
		}
		this.mPause = true;
		final Scene panel = this.newPanel(this.mRes.mPauseGameTitle);
		this.addButton(panel, this.mRes.mResumeButton, 280, new MTEntityClickListener() {
			@Override
			public void onClick(IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Clearing mPause lets the clock and any waiting after() step run again.
				GameScene.this.clearChildScene();
				GameScene.this.mPause = false;
			}
		});
		this.addButton(panel, this.mRes.mRestartButton, 370, new MTEntityClickListener() {
			@Override
			public void onClick(IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				GameScene.this.restart();
			}
		});
		this.addButton(panel, this.mRes.mMenuButton, 460, this.mGoHomeListener);
		this.addToggle(panel, this.mRes.mGameBackgroundMusic, 160, true);
		this.addToggle(panel, this.mRes.mGameEffectSound, 256, false);
		this.setChildScene(panel);
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// Back opens the pause dialog; every key is reported as handled, back or not.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			this.showPauseDialog();
		}
		return true;
	}

	@Override
	public void recycle() {
		// Setting mOver stops the clock and board touches before the panel, handlers and touch
		// areas are dropped.
		this.mOver = true;
		this.clearChildScene();
		this.clearUpdateHandlers();
		this.clearTouchAreas();
	}

	/** Tests: lays the given kinds on the board (LAND gets hardness 1), then checks it as after a move. */
	void setBoard(int[][] pKinds) {
		// pKinds must be SIZE by SIZE.
		for (int r = 0; r < Board.SIZE; r++) {
			for (int c = 0; c < Board.SIZE; c++) {
				this.mBoard.mKind[r][c] = pKinds[r][c];
				// Jewels get no special; land gets hardness 1, the softest.
				this.mBoard.mSpecial[r][c] = pKinds[r][c] == Board.LAND ? 1 : 0;
			}
		}
		this.redraw(false);
		// settle does what follows a real move: the mineral rise, the level-win check, and a
		// reshuffle if no move is left.
		this.settle();
	}

	private void restart() {
		// Clearing the modifiers mid-switch would drop the switch animation and its end callback.
		if (this.isPlayingAnimation()) {
			return;
		}
		// A full teardown before createScene: the panel, pending after() delays, the clock, touch
		// areas and all children.
		this.clearChildScene();
		this.clearEntityModifiers();
		this.clearUpdateHandlers();
		this.clearTouchAreas();
		this.detachChildren();
		this.createScene(this.mGameMode, this.mGameLevel);
		this.startGame();
	}

	/**
	 * Ignored while an animation plays, as restart is.
	 */
	private void goHome() {
		if (!this.isPlayingAnimation()) {
			this.mMainActivity.showMainSceneFromGameScene();
		}
	}

	/**
	 * Level-mode score goal: 500 plus 100 per level, so level 3 needs 800.
	 */
	private int target() {
		return 500 + 100 * this.mGameLevel;
	}

	/**
	 * A touch on the selected cell, or on any jewel that is not an orthogonal neighbour of it,
	 * just moves the selection there. Land and holes are ignored through isJewel.
	 */
	private void onCellTouched(final int pRow, final int pColumn) {
		if (!this.mStarted || this.mBusy || this.mPause || this.mOver || !this.mBoard.isJewel(pRow, pColumn)) {
			return;
		}
		// A Manhattan distance of 1 means orthogonal neighbours. For example, (2,3) and (3,4) are
		// 2 apart, so the second touch only moves the selection.
		if (this.mSelRow < 0 || Math.abs(pRow - this.mSelRow) + Math.abs(pColumn - this.mSelColumn) != 1) {
			this.mSelRow = pRow;
			this.mSelColumn = pColumn;
			this.mSelection.setPosition(BOARD_X + pColumn * CELL, BOARD_Y + pRow * CELL);
			this.mSelection.setVisible(true);
			return;
		}
		final int row = this.mSelRow, column = this.mSelColumn;
		this.mSelRow = -1;
		this.mSelection.setVisible(false);
		// Stays set until the whole chain ends, either in settle or after the slide back.
		this.mBusy = true;
		this.moveCells(row, column, pRow, pColumn);
		// The board swap waits for the 0.15 s slide. The swapped cells go to clear so that a
		// special made by a line of four or more lands on the moved jewel.
		this.after(0.15f, new Runnable() {
			@Override
			public void run() {
				GameScene.this.mBoard.swap(row, column, pRow, pColumn);
				// Combo 1 is the player's own move.
				final boolean[][] gone = GameScene.this.mBoard.clear(row, column, pRow, pColumn, 1);
				if (gone != null) {
					GameScene.this.eliminate(gone, 1);
					return;
				}
				// No line: swap the board back, play the illegal sound and slide the sprites back;
				// mBusy clears once they arrive.
				GameScene.this.mBoard.swap(row, column, pRow, pColumn);
				GameScene.this.play(GameScene.this.mAudio.mIlegalSwapSound);
				GameScene.this.moveCells(row, column, pRow, pColumn);
				GameScene.this.after(0.15f, new Runnable() {
					@Override
					public void run() {
						GameScene.this.mBusy = false;
					}
				});
			}
		});
	}

	/** Slides the two cells' sprites into each other's place. */
	private void moveCells(int pRow1, int pColumn1, int pRow2, int pColumn2) {
		// mCells is swapped at once, before the slide ends, so later lookups follow the sprites to
		// their new cells.
		final Sprite a = this.mCells[pRow1][pColumn1], b = this.mCells[pRow2][pColumn2];
		a.registerEntityModifier(new MoveModifier(0.15f, pColumn1 * CELL, pColumn2 * CELL, pRow1 * CELL, pRow2 * CELL));
		b.registerEntityModifier(new MoveModifier(0.15f, pColumn2 * CELL, pColumn1 * CELL, pRow2 * CELL, pRow1 * CELL));
		this.mCells[pRow1][pColumn1] = b;
		this.mCells[pRow2][pColumn2] = a;
	}

	/** Shows what Board.clear removed, then lets the rest fall and looks for the next cascade. */
	private void eliminate(boolean[][] pGone, final int pCombo) {
		this.play(this.mAudio.mEliminateJewels);
		// pCombo counts the cascade steps: 1 for the swap, 2 for the first refill that makes
		// lines, and so on.
		if (pCombo > 1) {
			this.play(this.mAudio.mComboSound);
		}
		if (this.mBoard.mLighting > 0) {
			this.play(this.mAudio.mEliminateRowAndColumn);
		}
		if (this.mBoard.mBombs > 0) {
			this.play(this.mAudio.mBombEffect);
		}
		if (this.mBoard.mWorn > 0) {
			this.play(this.mAudio.mLandEliminate);
		}
		// Each TIMER cleared adds TIMER_BONUS seconds, and the adder icon fades out over one
		// second.
		if (this.mBoard.mTimers > 0) {
			this.mTimeLeft += TIMER_BONUS * this.mBoard.mTimers;
			this.mTimerAdder.setVisible(true);
			this.mTimerAdder.registerEntityModifier(new AlphaModifier(1f, 1f, 0f));
		}
		for (int r = 0; r < Board.SIZE; r++) {
			for (int c = 0; c < Board.SIZE; c++) {
				// Cells that received a new special were unmarked by clear, so their sprites stay
				// until the redraw after fall.
				if (pGone[r][c]) {
					final Sprite cell = this.mCells[r][c];
					cell.detachSelf();
					// The effect takes the removed sprite's place in the same layer; the tag set
					// in redraw picks the kind.
					final AnimatedSprite effect = new AnimatedSprite(cell.getX(), cell.getY(), this.mEliminations[cell.getTag()], this.mVbom);
					effect.animate(50, false);
					this.mBoardLayer.attachChild(effect);
				}
			}
		}
		this.updateHud();
		// 0.3 s for the effects, then fall and a redraw with slides, then another 0.3 s before
		// looking for lines the refill made. The recursion ends when clear finds none.
		this.after(0.3f, new Runnable() {
			@Override
			public void run() {
				GameScene.this.play(GameScene.this.mAudio.mJewelFall);
				GameScene.this.mBoard.fall();
				GameScene.this.redraw(true);
				GameScene.this.after(0.3f, new Runnable() {
					@Override
					public void run() {
						// No swapped cells this time, so a line of four or more gets its special
						// at its middle.
						final boolean[][] gone = GameScene.this.mBoard.clear(-1, -1, -1, -1, pCombo + 1);
						if (gone != null) {
							GameScene.this.eliminate(gone, pCombo + 1);
						} else {
							GameScene.this.settle();
						}
					}
				});
			}
		});
	}

	/** The board is still: the mineral board rises, the level may be won, a board with no move is reshuffled. */
	private void settle() {
		// Each rise moves everything up a row; the loop stops once row LAND_ROW holds land again.
		while (this.mBoard.rise()) {
			this.redraw(false);
		}
		this.updateHud();
		// Level mode wins as soon as the board is at rest with the score at the target; level 0
		// ends at 500.
		if (this.mGameMode == 0 && this.mBoard.mScore >= this.target()) {
			this.endGame(true);
		} else if (!this.mBoard.hasMove()) {
			// shuffle keeps land and specials. The board is redrawn only after the tip's second,
			// and mBusy blocks input meanwhile.
			this.mNoMoveTips.setVisible(true);
			this.play(this.mAudio.mNoMoveSound);
			this.mBoard.shuffle();
			this.after(1f, new Runnable() {
				@Override
				public void run() {
					GameScene.this.mNoMoveTips.setVisible(false);
					GameScene.this.redraw(false);
					GameScene.this.mBusy = false;
				}
			});
		} else {
			this.mBusy = false;
		}
	}

	private void endGame(boolean pWon) {
		// Blocks board touches and the clock; the panel's buttons live on the child scene and keep
		// working.
		this.mOver = true;
		this.play(pWon ? this.mAudio.mSuccessfully : this.mAudio.mFailed);
		final int score = this.mBoard.mScore;
		final String levelKey = "best_score_level_" + this.mGameLevel;
		if (this.mGameMode == 0 && pWon) {
			// 10 bonus points per second left. Stars are 1, plus 1 if a quarter of the limit is
			// left, plus 1 if half is left. 70 of 120 s left gives 280 >= 120 and 140 >= 120, so 3
			// stars and a bonus of 700. 20 s left gives 80 < 120, so 1 star.
			final int bonus = this.mTimeLeft * 10, limit = TIME_LIMIT[0];
			final int stars = 1 + (this.mTimeLeft * 4 >= limit ? 1 : 0) + (this.mTimeLeft * 2 >= limit ? 1 : 0);
			// Stars are kept per level as the best ever, like scores.
			this.saveBest("level_stars_" + this.mGameLevel, stars);
			this.showPanel(this.mRes.mLevelComplete, stars, this.mRes.mYourScore, score + bonus, this.mRes.mBestScore,
					this.saveBest(levelKey, score + bonus), this.mRes.mTimeBonus, bonus);
		} else if (this.mGameMode == 0) {
			// A lost level shows the stored best and does not save this score.
			this.showPanel(this.mRes.mGameOverTitle, 0, this.mRes.mYourScore, score, this.mRes.mBestScore, this.mPreference.getInt(levelKey, 0));
		} else if (this.mGameMode == 1) {
			this.showPanel(this.mRes.mGameOverTitle, 0, this.mRes.mYourScore, score, this.mRes.mBestScore, this.saveBest("best_score_timer", score));
		} else {
			// Mineral mode is ranked by depth, not score.
			this.showPanel(this.mRes.mGameOverTitle, 0, this.mRes.mYourDepth, this.mBoard.mDepth, this.mRes.mBestDepth,
					this.saveBest("best_depth_mineral", this.mBoard.mDepth));
		}
	}

	private int saveBest(String pKey, int pValue) {
		// A missing key counts as 0. With 900 stored, a new 700 keeps 900 and returns it.
		final int best = Math.max(pValue, this.mPreference.getInt(pKey, 0));
		this.mPreference.saveInt(pKey, best);
		return best;
	}

	/** An end panel: title, rows of (label region, figure), 1-3 stars if pStars > 0, continue. */
	private void showPanel(ITextureRegion pTitle, int pStars, Object... pRows) {
		final Scene panel = this.newPanel(pTitle);
		// pRows alternates a label region and its figure, so its length must be even. Rows sit 60
		// px apart: the level-complete panel's three rows are at y 280, 340 and 400.
		for (int i = 0; i < pRows.length; i += 2) {
			panel.attachChild(new Sprite(40, 280 + 30 * i, (ITextureRegion) pRows[i], this.mVbom));
			panel.attachChild(new Text(260, 280 + 30 * i, this.mRes.mScoreFont, String.valueOf(pRows[i + 1]), this.mVbom));
		}
		// Stars at x 136, 208 and 280, lit for the first pStars; with pStars 0 none are drawn.
		for (int i = 0; pStars > 0 && i < 3; i++) {
			panel.attachChild(new Sprite(136 + 72 * i, 480, i < pStars ? this.mRes.mStarLighting : this.mRes.mStarGray, this.mVbom));
		}
		this.addButton(panel, this.mRes.mContinueButton, 600, this.mGoHomeListener);
		this.setChildScene(panel);
	}

	private Scene newPanel(ITextureRegion pTitle) {
		final Scene panel = new Scene();
		// The title is centred at y 160; addButton centres buttons the same way.
		panel.attachChild(new Sprite((480 - pTitle.getWidth()) / 2, 160, pTitle, this.mVbom));
		return panel;
	}

	private void addButton(Scene pPanel, ITextureRegion pRegion, float pY, MTEntityClickListener pListener) {
		final MTSpriteButton button = new MTSpriteButton((480 - pRegion.getWidth()) / 2, pY, pRegion, this.mVbom);
		button.setOnClickListener(pListener);
		pPanel.attachChild(button);
		pPanel.registerTouchArea(button);
	}

	/** The music or effects switch, as on the home scene: tile 0 on, 1 off. */
	private void addToggle(Scene pPanel, ITiledTextureRegion pRegion, float pX, final boolean pMusic) {
		final SoundConfigManager config = SoundConfigManager.getInstance(this.mMainActivity);
		final MTTiledSpriteButton toggle = new MTTiledSpriteButton(pX, 560, pRegion, this.mVbom);
		toggle.setCurrentTileIndex((pMusic ? config.isBackgroundSoundEnable() : config.isEffectSoundEnable()) ? 0 : 1);
		toggle.setOnClickListener(new MTEntityClickListener() {
			@Override
			public void onClick(IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// The boolean the HomeScene helper returns picks the tile, in the same way as the
				// initial state.
				toggle.setCurrentTileIndex((pMusic ? HomeScene.switchBackgroundMusic(config) : HomeScene.switchEffectSound(config)) ? 0 : 1);
			}
		});
		pPanel.attachChild(toggle);
		pPanel.registerTouchArea(toggle);
	}

	/** Rebuilds the cell sprites; after Board.fall they slide down from where they came from. */
	private void redraw(boolean pFall) {
		// Every sprite is rebuilt from Board, which also removes the finished elimination effects
		// left in the layer.
		this.mBoardLayer.detachChildren();
		for (int r = 0; r < Board.SIZE; r++) {
			for (int c = 0; c < Board.SIZE; c++) {
				// from is the row a sprite starts in: its own row unless falling, and negative for
				// new jewels, so they enter from above the board, with mFrom -1 at y -56.
				final int kind = this.mBoard.mKind[r][c], special = this.mBoard.mSpecial[r][c], from = pFall ? this.mBoard.mFrom[r][c] : r;
				final TiledSprite cell;
				// Land shows its hardness (1-3) as the tile index.
				if (kind == Board.LAND) {
					cell = new TiledSprite(c * CELL, from * CELL, this.mRes.mMineralLand, this.mVbom);
					cell.setCurrentTileIndex(special);
				} else {
					// Lighting and timer jewels use a shared sheet with one tile per kind; a bomb
					// is a plain jewel with an animated child over it.
					cell = new TiledSprite(c * CELL, from * CELL, special == Board.LIGHTING ? this.mRes.mEliminateLightingJewel
							: special == Board.TIMER ? this.mRes.mEliminateTimerJewel : this.mJewels[kind], this.mVbom);
					// Carries the kind for eliminate's choice of effect.
					cell.setTag(kind);
					if (special == Board.LIGHTING || special == Board.TIMER) {
						cell.setCurrentTileIndex(kind);
					} else if (special == Board.BOMB) {
						final AnimatedSprite bomb = new AnimatedSprite(0, 0, this.mRes.mBombJewelAnimation, this.mVbom);
						bomb.animate(100);
						cell.attachChild(bomb);
					}
				}
				// Only moved cells slide, in 0.25 s, within the 0.3 s before the next clear.
				if (from != r) {
					cell.registerEntityModifier(new MoveModifier(0.25f, c * CELL, c * CELL, from * CELL, r * CELL));
				}
				this.mBoardLayer.attachChild(cell);
				this.mCells[r][c] = cell;
			}
		}
	}

	private void updateHud() {
		this.mScoreText.setText("Score " + this.mBoard.mScore);
		this.mTimeText.setText("Time " + this.mTimeLeft);
		this.mInfoText.setText(this.mGameMode == 0 ? "Level " + this.mGameLevel + "  Target " + this.target()
				: this.mGameMode == 1 ? "Timer" : "Depth " + this.mBoard.mDepth);
		if (this.mGameMode == 0) {
			// Lit pieces out of 48 by share of the target, capped at 48. Score 400 of 800 lights
			// 24, and the right end moves to 48 + 8*24 = 240, just past piece 24.
			final int n = Math.min(48, 48 * this.mBoard.mScore / this.target());
			for (int i = 1; i < 49; i++) {
				this.mProgress[i].setVisible(i <= n);
			}
			this.mProgress[49].setX(48 + 8 * n);
		}
	}

	private Sprite addHidden(Sprite pSprite) {
		pSprite.setVisible(false);
		this.attachChild(pSprite);
		return pSprite;
	}

	private void play(Sound pSound) {
		AudioManager.getInstance().playGameEffectSound(pSound);
	}

	/** Runs pRunnable after pSeconds of engine updates (a DelayModifier on the scene). */
	private void after(float pSeconds, final Runnable pRunnable) {
		// Registered on the scene, so restart's clearEntityModifiers drops any pending step.
		this.registerEntityModifier(new DelayModifier(pSeconds, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// A move under way waits while the game is paused.
				if (GameScene.this.mPause) {
					// Checked again in 0.1 s steps until the game resumes.
					GameScene.this.after(0.1f, pRunnable);
				} else {
					pRunnable.run();
				}
			}
		}));
	}

	/**
	 * The rules, plain Java. Cells hold a jewel kind 0-5, LAND or -1 (empty, only inside a move).
	 * Rows count from the top.
	 */
	static class Board {
		/**
		 * Kinds 0-5 are jewels and index the texture arrays; LAND, 6, is past every jewel kind.
		 * LAND_ROW is the top land row in mineral mode.
		 */
		static final int SIZE = 8, KINDS = 6, LAND = 6, LAND_ROW = 5, LIGHTING = 1, BOMB = 2, TIMER = 3;

		final int[][] mKind = new int[SIZE][SIZE];
		/** A jewel's special (0, LIGHTING, BOMB, TIMER) or a land cell's hardness (1-3). */
		final int[][] mSpecial = new int[SIZE][SIZE];
		/** Set by fall(): the row each cell's content came from, negative for new jewels. */
		final int[][] mFrom = new int[SIZE][SIZE];
		private final int mMode;
		private final Random mRandom;
		/**
		 * Jewels dropped so far, counted only in mode 1, to make every 15th one a TIMER.
		 */
		private int mDropped;
		/** The score, the land rows dug through, and what the last clear() set off. */
		int mScore, mDepth, mLighting, mBombs, mTimers, mWorn;

		Board(int pMode, Random pRandom) {
			this.mMode = pMode;
			this.mRandom = pRandom;
			// Mineral mode fills rows LAND_ROW to 7 with land of hardness 1-3 before the shuffle,
			// which leaves land alone.
			for (int r = LAND_ROW; pMode == 2 && r < SIZE; r++) {
				for (int c = 0; c < SIZE; c++) {
					this.mKind[r][c] = LAND;
					this.mSpecial[r][c] = 1 + pRandom.nextInt(3);
				}
			}
			this.shuffle();
		}

		boolean isJewel(int pRow, int pColumn) {
			// Bounds-checked, so callers may pass neighbours off the board; false for land and for
			// holes (-1).
			return pRow >= 0 && pRow < SIZE && pColumn >= 0 && pColumn < SIZE && this.mKind[pRow][pColumn] >= 0 && this.mKind[pRow][pColumn] < LAND;
		}

		/** New kinds for every jewel until there is no line and at least one move. */
		void shuffle() {
			// mSpecial is untouched, so specials keep their cells under new kinds.
			do {
				for (int r = 0; r < SIZE; r++) {
					for (int c = 0; c < SIZE; c++) {
						if (this.mKind[r][c] != LAND) {
							this.mKind[r][c] = this.mRandom.nextInt(KINDS);
						}
					}
				}
			} while (this.hasLine() || !this.hasMove());
		}

		void swap(int pRow1, int pColumn1, int pRow2, int pColumn2) {
			// Kind and special move together, so a special follows its jewel.
			for (int[][] a : new int[][][] { this.mKind, this.mSpecial }) {
				final int t = a[pRow1][pColumn1];
				a[pRow1][pColumn1] = a[pRow2][pColumn2];
				a[pRow2][pColumn2] = t;
			}
		}

		boolean hasLine() {
			// Scratch arrays and no swapped cells; only the count matters.
			return this.scan(new boolean[SIZE][SIZE], new int[SIZE][SIZE], -1, -1, -1, -1) > 0;
		}

		boolean hasMove() {
			for (int r = 0; r < SIZE; r++) {
				for (int c = 0; c < SIZE; c++) {
					// d 0 tries the right neighbour and d 1 the one below. Each pair is swapped,
					// tested and swapped back, so the board ends as it was. Only jewel-to-jewel
					// swaps count, as in onCellTouched.
					for (int d = 0; d < 2; d++) {
						if (this.isJewel(r, c) && this.isJewel(r + d, c + 1 - d)) {
							this.swap(r, c, r + d, c + 1 - d);
							final boolean line = this.hasLine();
							this.swap(r, c, r + d, c + 1 - d);
							if (line) {
								return true;
							}
						}
					}
				}
			}
			return false;
		}

		/**
		 * Marks the lines of 3+ in pMark; a line of 4 puts LIGHTING, of 5+ BOMB, in pMake on its swapped
		 * cell (pRow1/pRow2) or its middle. Returns the number of lines.
		 */
		private int scan(boolean[][] pMark, int[][] pMake, int pRow1, int pColumn1, int pRow2, int pColumn2) {
			int lines = 0;
			// d 0 walks rows and d 1 columns; each run of equal kinds is found by extending k from
			// j.
			for (int d = 0; d < 2; d++) {
				for (int i = 0; i < SIZE; i++) {
					for (int j = 0, k; j < SIZE; j = k) {
						final int kind = this.kindAt(d, i, j);
						k = j + 1;
						// kindAt gives -1 for land and holes, which never extends a run.
						while (kind >= 0 && k < SIZE && this.kindAt(d, i, k) == kind) {
							k++;
						}
						if (k - j < 3) {
							continue;
						}
						lines++;
						// The middle by default: cells 2-5 (j 2, k 6) give m = 3. A swapped cell
						// inside the run takes its place.
						int m = (j + k - 1) / 2;
						for (int n = j; n < k; n++) {
							final int r = d == 0 ? i : n, c = d == 0 ? n : i;
							pMark[r][c] = true;
							if (r == pRow1 && c == pColumn1 || r == pRow2 && c == pColumn2) {
								m = n;
							}
						}
						// If a row run and a column run pick the same cell, the column's special
						// wins, since d 1 is scanned second.
						if (k - j >= 4) {
							pMake[d == 0 ? i : m][d == 0 ? m : i] = k - j >= 5 ? BOMB : LIGHTING;
						}
					}
				}
			}
			return lines;
		}

		/** d 0: cell j of row i, d 1: cell j of column i; -1 unless a jewel. */
		private int kindAt(int d, int i, int j) {
			final int r = d == 0 ? i : j, c = d == 0 ? j : i;
			return this.isJewel(r, c) ? this.mKind[r][c] : -1;
		}

		/**
		 * Removes every line and all that the specials in them reach (LIGHTING: row and column, BOMB: 3x3),
		 * leaves the new specials, wears the land beside what went and scores 10 a jewel times pCombo.
		 * Returns the removed cells, or null when there is no line.
		 */
		boolean[][] clear(int pRow1, int pColumn1, int pRow2, int pColumn2, int pCombo) {
			final boolean[][] gone = new boolean[SIZE][SIZE];
			final int[][] make = new int[SIZE][SIZE];
			// With no line nothing changes, and the event counters keep the last clear's values.
			if (this.scan(gone, make, pRow1, pColumn1, pRow2, pColumn2) == 0) {
				return null;
			}
			this.mLighting = this.mBombs = this.mTimers = this.mWorn = 0;
			// Repeats until a pass fires no LIGHTING or BOMB, so specials caught by another
			// special fire in turn. Each special in gone is zeroed so it fires only once; a TIMER
			// only counts and removes nothing more.
			for (boolean more = true; more;) {
				more = false;
				for (int r = 0; r < SIZE; r++) {
					for (int c = 0; c < SIZE; c++) {
						final int special = this.mSpecial[r][c];
						if (!gone[r][c] || special == 0) {
							continue;
						}
						this.mSpecial[r][c] = 0;
						if (special == TIMER) {
							this.mTimers++;
							continue;
						}
						more = true;
						if (special == LIGHTING) {
							this.mLighting++;
						} else {
							this.mBombs++;
						}
						for (int i = 0; i < SIZE; i++) {
							for (int j = 0; j < SIZE; j++) {
								// LIGHTING reaches its whole row and column, BOMB the 3x3 around
								// it; only jewels are added, so land is never removed here.
								if (special == LIGHTING ? i == r || j == c : Math.abs(i - r) <= 1 && Math.abs(j - c) <= 1) {
									gone[i][j] |= this.isJewel(i, j);
								}
							}
						}
					}
				}
			}
			// Land wears when any of its four neighbours went. This is worked out before the new
			// specials are unmarked, so those cells still wear the land next to them.
			final boolean[][] worn = new boolean[SIZE][SIZE];
			for (int r = 0; r < SIZE; r++) {
				for (int c = 0; c < SIZE; c++) {
					worn[r][c] = this.mKind[r][c] == LAND && (at(gone, r - 1, c) || at(gone, r + 1, c) || at(gone, r, c - 1) || at(gone, r, c + 1));
				}
			}
			int count = 0;
			for (int r = 0; r < SIZE; r++) {
				for (int c = 0; c < SIZE; c++) {
					// A cell given a new special keeps its jewel, replaces any special it had, and
					// is neither removed nor scored.
					if (make[r][c] != 0) {
						this.mSpecial[r][c] = make[r][c];
						gone[r][c] = false;
					} else if (gone[r][c]) {
						this.mKind[r][c] = -1;
						count++;
					} else if (worn[r][c]) {
						this.mWorn++;
						// One point of hardness per clear, however many neighbours went: hardness
						// 2 beside a line survives as 1, and hardness 1 becomes a hole that fall
						// fills.
						if (--this.mSpecial[r][c] == 0) {
							this.mKind[r][c] = -1;
						}
					}
				}
			}
			// A line of three at combo 2 scores 3*10*2 = 60; broken land and new specials add
			// nothing.
			this.mScore += count * 10 * pCombo;
			return gone;
		}

		private static boolean at(boolean[][] pCells, int pRow, int pColumn) {
			// Off-board counts as not gone.
			return pRow >= 0 && pRow < SIZE && pColumn >= 0 && pColumn < SIZE && pCells[pRow][pColumn];
		}

		/** Everything falls into the holes (land too); new jewels drop in, in mode 1 every 15th a TIMER one. */
		void fall() {
			for (int c = 0; c < SIZE; c++) {
				// Each column is compacted downward from the bottom; fillRow is the next row to
				// fill.
				int fillRow = SIZE - 1;
				for (int r = SIZE - 1; r >= 0; r--) {
					if (this.mKind[r][c] >= 0) {
						this.mKind[fillRow][c] = this.mKind[r][c];
						this.mSpecial[fillRow][c] = this.mSpecial[r][c];
						// Land falls too, so land above a broken cell drops into it.
						this.mFrom[fillRow--][c] = r;
					}
				}
				// fillRow is now the lowest empty row. New jewels get negative mFrom stacked above
				// the top: with two holes, rows 1 and 0 get -1 and -2.
				for (int r = fillRow; r >= 0; r--) {
					this.mKind[r][c] = this.mRandom.nextInt(KINDS);
					// The counter runs across the whole game, so the 15th, 30th and later dropped
					// jewels are TIMERs.
					this.mSpecial[r][c] = this.mMode == 1 && ++this.mDropped % 15 == 0 ? TIMER : 0;
					this.mFrom[r][c] = r - fillRow - 1;
				}
			}
		}

		/** Mineral: once row LAND_ROW holds no land a row is dug through; all rises a row and new land comes up. */
		boolean rise() {
			if (this.mMode != 2) {
				return false;
			}
			// Any land left in row LAND_ROW stops the rise.
			for (int c = 0; c < SIZE; c++) {
				if (this.mKind[LAND_ROW][c] == LAND) {
					return false;
				}
			}
			// Rows move up by reference, and row 0's content is dropped. The last row then gets
			// fresh arrays so it does not share row SIZE-2's.
			System.arraycopy(this.mKind, 1, this.mKind, 0, SIZE - 1);
			System.arraycopy(this.mSpecial, 1, this.mSpecial, 0, SIZE - 1);
			this.mKind[SIZE - 1] = new int[SIZE];
			this.mSpecial[SIZE - 1] = new int[SIZE];
			// A new land row with hardness 1-3 in each cell; mDepth counts the rows dug through.
			for (int c = 0; c < SIZE; c++) {
				this.mKind[SIZE - 1][c] = LAND;
				this.mSpecial[SIZE - 1][c] = 1 + this.mRandom.nextInt(3);
			}
			this.mDepth++;
			return true;
		}
	}
}
