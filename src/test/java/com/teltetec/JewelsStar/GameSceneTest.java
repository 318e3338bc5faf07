/*
 * Plays whole games by tapping the running activity, and checks the board rules on bare Board
 * objects. play() opens a mode from the home scene and setBoard() puts in a hand-built layout.
 * cell() and swap() tap jewels at their camera points, and advance() then lets frames run.
 * pattern() and move() build layouts whose outcome is known, and board() wraps one so swap() and
 * clear() can be checked without the scene. Scores, stars and bests are read back from the shared
 * preferences and from the Text children of the end panel.
 */
package com.teltetec.JewelsStar;

import static com.teltetec.JewelsStar.GameTestSupport.advance;
import static com.teltetec.JewelsStar.GameTestSupport.start;
import static com.teltetec.JewelsStar.GameTestSupport.tap;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.teltetec.JewelsStar.GameScene.Board;
import com.teltetec.JewelsStar.config.SharePreferenceUtil;
import com.teltetec.JewelsStar.manager.ResourceManager;

import java.util.Random;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameSceneTest {

	/**
	 * Set by play(), and each call builds a new activity, so the helpers below tap the latest one.
	 */
	private MainActivity mActivity;

	// From home (level 1 of the level scene for mode 0) into a started game.
	private GameScene play(int pMode) {
		this.mActivity = start();
		// The mode buttons are 110 apart from y=340: mode 0 taps (240,340), mode 1 taps (240,450)
		// and mode 2 taps (240,560).
		tap(this.mActivity, 240, 340 + 110 * pMode);
		// One second lets the change of scene finish before the next tap.
		advance(1);
		// Level mode stops on the level scene, where (100,240) is level 1.
		if (pMode == 0) {
			tap(this.mActivity, 100, 240);
			advance(1);
		}
		return this.mActivity.mGameScene;
	}

	private void cell(int pRow, int pColumn) {
		// Cells are 56 apart, so cell (1,2) is tapped at (156,284).
		tap(this.mActivity, 44 + 56 * pColumn, 228 + 56 * pRow);
	}

	private void swap() {
		// Selecting (0,2) and then the cell below it asks for the vertical swap that move()
		// prepares.
		this.cell(0, 2);
		this.cell(1, 2);
	}

	private boolean atHome() {
		// Advancing first lets the switch back home finish.
		advance(1);
		return this.mActivity.mMainScene.getChildScene() instanceof HomeScene;
	}

	// The figures of the panel shown, e.g. " 500 500 ".
	private static String figures(GameScene pGame) {
		String s = " ";
		final Scene panel = pGame.getChildScene();
		for (int i = 0; i < panel.getChildCount(); i++) {
			if (panel.getChildByIndex(i) instanceof Text t) {
				// Texts are joined in child order with a space after each, so an expected string
				// starts and ends with a space.
				s += t.getText() + " ";
			}
		}
		return s;
	}

	// No line, no move.
	private static int[][] pattern() {
		final int[][] b = new int[8][8];
		for (int i = 0; i < 64; i++) {
			// Row 0 reads 0 1 2 3 4 5 0 1 and row 1 starts at 2, so neighbours in a row always
			// differ and kinds in a column step by two.
			b[i / 8][i % 8] = (2 * (i / 8) + i % 8) % 6;
		}
		return b;
	}

	// One move: swapping (0,2) and (1,2) makes a line of pLength in row 0.
	private static int[][] move(int pLength) {
		final int[][] b = pattern();
		// After the swap, (0,2) holds 0 beside (0,0) and (0,1). For length 4 or 5, (0,3) and (0,4)
		// become 0 as well, and (0,5) stays 5, so the line stops there.
		b[0][1] = b[1][2] = 0;
		b[0][3] = pLength > 3 ? 0 : 3;
		b[0][4] = pLength > 4 ? 0 : 4;
		return b;
	}

	private static Board board(int[][] pKinds) {
		final Board b = new Board(0, new Random(1));
		// Only the row references are copied, so the board's rows are the arrays of pKinds.
		System.arraycopy(pKinds, 0, b.mKind, 0, 8);
		return b;
	}

	@Test
	public void swapMakingALineClearsItScoresAndRefills() {
		final GameScene g = this.play(1);
		g.setBoard(move(3));
		this.swap();
		advance(3);
		// The test asks for at least 30 because refilled jewels can form further lines.
		assertTrue(g.mBoard.mScore >= 30);
		assertFalse(g.mBoard.hasLine());
		for (int[] row : g.mBoard.mKind) {
			for (int k : row) {
				assertTrue(k >= 0 && k < 6);
			}
		}
	}

	@Test
	public void swapMakingNoLineSwapsBack() {
		final GameScene g = this.play(1);
		g.setBoard(move(3));
		// (5,5) and (5,6) hold 3 and 4, and exchanging them makes no line in row 5 or in columns 5
		// and 6.
		this.cell(5, 5);
		this.cell(5, 6);
		advance(1);
		assertArrayEquals(move(3), g.mBoard.mKind);
		assertEquals(0, g.mBoard.mScore);
	}

	@Test
	public void boardWithNoMoveIsReshuffled() {
		final GameScene g = this.play(1);
		g.setBoard(pattern());
		advance(2);
		assertTrue(g.mBoard.hasMove());
		assertFalse(g.mBoard.hasLine());
	}

	@Test
	public void linesOfFourAndFiveLeaveLightingAndBomb() {
		for (int n = 4; n <= 5; n++) {
			final Board b = board(move(n));
			b.swap(0, 2, 1, 2);
			b.clear(0, 2, 1, 2, 1);
			assertEquals(n == 4 ? Board.LIGHTING : Board.BOMB, b.mSpecial[0][2]);
			// For n=4 the score is 30, and for n=5 it is 40.
			assertEquals(10 * (n - 1), b.mScore);
		}
	}

	@Test
	public void lightingClearsRowAndColumnBomb3x3() {
		// Each value from LIGHTING to BOMB is tried, and every value but LIGHTING is checked
		// against the block pattern.
		for (int s = Board.LIGHTING; s <= Board.BOMB; s++) {
			final Board b = board(move(3));
			// (0,1) lies inside the line of three, so clearing the line sets off this special.
			b.mSpecial[0][1] = s;
			b.swap(0, 2, 1, 2);
			final boolean[][] gone = b.clear(0, 2, 1, 2, 1);
			for (int i = 0; i < 64; i++) {
				final int r = i / 8, c = i % 8;
				// Lighting clears row 0 and column 1. The bomb clears rows 0 to 1 across columns 0
				// to 2, which is its 3x3 block around (0,1) cut off at the top edge.
				assertEquals(s == Board.LIGHTING ? r == 0 || c == 1 : r < 2 && c < 3, gone[r][c]);
			}
		}
	}

	@Test
	public void pauseStopsTheClockResumeRestartMenu() {
		final GameScene g = this.play(1);
		// (432,42) is the pause button, and (192,592) on the pause panel switches the music off.
		tap(this.mActivity, 432, 42);
		assertTrue(g.isGamePause());
		tap(this.mActivity, 192, 592);
		assertFalse(ResourceManager.getInstance().mAudioResource.mBackground.isPlaying());
		final int t = g.mTimeLeft;
		// Five seconds pass while paused, and the clock must not move.
		advance(5);
		assertEquals(t, g.mTimeLeft);
		tap(this.mActivity, 240, 315);
		advance(3);
		assertTrue(g.mTimeLeft < t);
		// Leaving the activity pauses the game too, and the tap after onResume resumes it.
		this.mActivity.onPause();
		assertTrue(g.isGamePause());
		this.mActivity.onResume();
		tap(this.mActivity, 240, 315);
		// A score set by hand shows that restarting at (240,405) resets it.
		g.mBoard.mScore = 99;
		this.mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(g.isGamePause());
		tap(this.mActivity, 240, 405);
		assertFalse(g.isGamePause());
		assertEquals(0, g.mBoard.mScore);
		assertEquals(60, g.mTimeLeft);
		// The game is paused again, then (240,495) leads home.
		tap(this.mActivity, 432, 42);
		tap(this.mActivity, 240, 495);
		// Restart while the switch home plays must not stop it.
		tap(this.mActivity, 240, 405);
		assertTrue(this.atHome());
	}

	@Test
	public void levelTargetReachedSavesStarsAndBest_timeOutFails() {
		GameScene g = this.play(0);
		g.setBoard(move(3));
		// The points from the line of three made by swap() then complete the level.
		g.mBoard.mScore = 590;
		this.swap();
		advance(3);
		final SharePreferenceUtil p = new SharePreferenceUtil(this.mActivity);
		final int best = p.getInt("best_score_level_1", 0);
		// The saved best is the score plus 10 points for each second left.
		assertEquals(g.mBoard.mScore + 10 * g.mTimeLeft, best);
		assertEquals(3, p.getInt("level_stars_1", 0));
		// The win panel shows three figures: the best twice, then the time bonus.
		assertEquals(" " + best + " " + best + " " + 10 * g.mTimeLeft + " ", figures(g));
		tap(this.mActivity, 240, 635);
		assertTrue(this.atHome());
		g = this.play(0);
		// 121 seconds without a move run the level clock out.
		advance(121);
		assertSame(ResourceManager.getInstance().mGlobalResource.mGameOverTitle, ((Sprite) g.getChildScene().getChildByIndex(0)).getTextureRegion());
		// After the loss, the panel shows 0 and the best kept from the win.
		assertEquals(" 0 " + best + " ", figures(g));
	}

	@Test
	public void timerModeEndsWithScoreAndBestKeptAcrossRebuilds() {
		// A lower score leaves the best at 500, and a higher one raises it to 800.
		final int[] scores = { 500, 300, 800 }, bests = { 500, 500, 800 };
		for (int i = 0; i < 3; i++) {
			final GameScene g = this.play(1);
			g.mBoard.mScore = scores[i];
			// 61 seconds run past the 60-second clock.
			advance(61);
			assertEquals(" " + scores[i] + " " + bests[i] + " ", figures(g));
			tap(this.mActivity, 240, 635);
			assertTrue(this.atHome());
		}
	}

	@Test
	public void timerJewelAddsTime() {
		final GameScene g = this.play(1);
		g.setBoard(move(3));
		// (0,0) is in the line of three, so its timer jewel is cleared with it.
		g.mBoard.mSpecial[0][0] = Board.TIMER;
		final int t = g.mTimeLeft;
		this.swap();
		advance(1);
		// The test asks for at least 4 more seconds, though a second of play also passes.
		assertTrue(g.mTimeLeft >= t + 4);
	}

	@Test
	public void timerModeDropsATimerJewelEvery15New() {
		final Board b = new Board(1, new Random(1));
		int timers = 0;
		for (int i = 0; i < 30; i++) {
			// Emptying (0,0) and letting fall() refill it draws one new jewel per round. Over 30
			// rounds, exactly two of them must be timers.
			b.mKind[0][0] = -1;
			b.fall();
			timers += b.mSpecial[0][0] == Board.TIMER ? 1 : 0;
		}
		assertEquals(2, timers);
	}

	@Test
	public void mineralLandWearsDepthGrowsAndTimeOutShowsDepth() {
		final GameScene g = this.play(2);
		final int[][] b = pattern();
		// Row 3 reads 0 1 2 3 4 5 0 1, and row 4 becomes 2 3 4 4 0 1 2 3. Swapping (3,4) and (4,4)
		// brings the 4 down, making 4 4 4 in row 4, columns 2 to 4.
		b[4][3] = 4;
		for (int c = 0; c < 8; c++) {
			b[6][c] = b[7][c] = Board.LAND;
		}
		// That line rests on the three LAND cells of row 5, above two full rows of LAND.
		b[5][2] = b[5][3] = b[5][4] = Board.LAND;
		g.setBoard(b);
		this.cell(3, 4);
		this.cell(4, 4);
		advance(3);
		assertEquals(1, g.mBoard.mDepth);
		// When the clock runs out, both figures of the panel show the depth of 1.
		advance(120);
		assertEquals(" 1 1 ", figures(g));
	}
}
