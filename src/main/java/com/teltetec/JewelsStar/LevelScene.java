/*
 * Builds one page of nine level tiles plus five page buttons, then reuses those same nine tile,
 * number and star sprites for every page. showPage rewrites their tile indexes from the page
 * number and the saved star counts. A tile touch turns its slot back into a level number through
 * mCurrentPage, so the page shown and the level chosen stay in step. An open level goes to the
 * selection listener, while a locked one only plays the illegal-swap sound. Stars are read from
 * preferences again on each showPage, so results saved elsewhere appear the next time a page is
 * shown.
 */
package com.teltetec.JewelsStar;

import android.view.KeyEvent;

import com.teltetec.JewelsStar.audiomanager.AudioManager;
import com.teltetec.JewelsStar.config.SharePreferenceUtil;
import com.teltetec.JewelsStar.entity.MTAnimationScene;
import com.teltetec.JewelsStar.entity.MTEntityClickListener;
import com.teltetec.JewelsStar.entity.MTTiledSpriteButton;
import com.teltetec.JewelsStar.manager.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Level selection: 45 levels, 9 to a page in a 3x3 grid, on 5 pages. Level L is open when it is
 * the first or when level L-1 has won stars ("level_stars_<L>", saved by the game).
 */
public class LevelScene extends MTAnimationScene {

	private static final int PAGE_COUNT = 5;

	private static final int LEVELS_PER_PAGE = 9;

	private final MainActivity mMainActivity;

	private final SharePreferenceUtil mSharePreferenceUtil;

	private OnGameLevelSelectedListener mOnGameLevelSelectedListener;

	/**
	 * Indexed by slot 0 to 8 on the current page, not by level; the two arrays below follow the
	 * same indexing.
	 */
	private final TiledSprite[] mLevelItemBgs = new TiledSprite[LEVELS_PER_PAGE];

	private final TiledSprite[] mLevelNumbers = new TiledSprite[LEVELS_PER_PAGE];

	private final TiledSprite[] mLevelStars = new TiledSprite[LEVELS_PER_PAGE];

	/**
	 * Indexed by page 0 to 4; the current page's button shows tile 0 and the others tile 1.
	 */
	private final TiledSprite[] mLevelPages = new TiledSprite[PAGE_COUNT];

	/**
	 * Zero-based; set only by showPage and read by tile touches to work out the level number.
	 */
	private int mCurrentPage;

	public LevelScene(MainActivity pMainActivity) {
		this.mMainActivity = pMainActivity;
		// Opens the shared "jewels_config" file, so the star counts saved by the game are visible
		// here.
		this.mSharePreferenceUtil = new SharePreferenceUtil(pMainActivity);
	}

	public void createScene() {
		final ResourceManager.GlobalResource res = ResourceManager.getInstance().mGlobalResource;
		final VertexBufferObjectManager vbom = this.mMainActivity.getVertexBufferObjectManager();
		this.attachChild(new Sprite(0, 0, res.mLevelSceneBackground, vbom));

		for (int i = 0; i < LEVELS_PER_PAGE; i++) {
			final int item = i;
			// Slot i sits in column i % 3 and row i / 3, with tiles 140 px apart: slot 4 lands at
			// x 180, y 320.
			final float x = 40 + i % 3 * 140;
			final float y = 180 + i / 3 * 140;
			this.mLevelItemBgs[i] = new TiledSprite(x, y, res.mLevelItemBg, vbom) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only the release counts as a click; returning true for every action marks
					// the whole touch as handled.
					if (pSceneTouchEvent.isActionUp()) {
						// Example: on page 2, slot 4 gives level 2 * 9 + 4 + 1 = 23.
						LevelScene.this.onLevelClick(LevelScene.this.mCurrentPage * LEVELS_PER_PAGE + item + 1);
					}
					return true;
				}
			};
			this.mLevelNumbers[i] = new TiledSprite(x + 40, y + 30, res.mLevelNumber, vbom);
			this.mLevelStars[i] = new TiledSprite(x + 12, y + 80, res.mLevelStarState, vbom);
			this.attachChild(this.mLevelItemBgs[i]);
			this.attachChild(this.mLevelNumbers[i]);
			this.attachChild(this.mLevelStars[i]);
			// Only the backgrounds are touch areas; the number and star sprites on top take no
			// touches.
			this.registerTouchArea(this.mLevelItemBgs[i]);
		}

		final ITiledTextureRegion[] pageRegions = { res.mLevelPage1, res.mLevelPage2, res.mLevelPage3, res.mLevelPage4, res.mLevelPage5 };
		for (int p = 0; p < PAGE_COUNT; p++) {
			// Page buttons start at x 72 and sit 72 px apart; the tag holds the page index that
			// mPageClickListener reads.
			final MTTiledSpriteButton page = new MTTiledSpriteButton(72 + p * 72, 640, pageRegions[p], vbom);
			page.setTag(p);
			page.setOnClickListener(this.mPageClickListener);
			this.mLevelPages[p] = page;
			this.attachChild(page);
			this.registerTouchArea(page);
		}
		this.showPage(0);
	}

	private final MTEntityClickListener mPageClickListener = new MTEntityClickListener() {
		@Override
		public void onClick(IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// The tag is the zero-based page index set in createScene.
			LevelScene.this.showPage(pEntity.getTag());
		}
	};

	private void showPage(int pPage) {
		this.mCurrentPage = pPage;
		for (int i = 0; i < LEVELS_PER_PAGE; i++) {
			// Example: on page 1, slot 0 is level 10.
			final int level = pPage * LEVELS_PER_PAGE + i + 1;
			final int stars = this.getStars(level);
			this.mLevelItemBgs[i].setCurrentTileIndex(this.isLevelOpen(level) ? 0 : 1);
			// The number tile index is level - 1, so level 45 uses tile 44 of the number region.
			this.mLevelNumbers[i].setCurrentTileIndex(level - 1);
			// A level with no stars hides the star sprite; otherwise 1 star shows tile 0, 2 stars
			// tile 1, and so on.
			this.mLevelStars[i].setVisible(stars > 0);
			if (stars > 0) {
				this.mLevelStars[i].setCurrentTileIndex(stars - 1);
			}
		}
		for (int p = 0; p < PAGE_COUNT; p++) {
			this.mLevelPages[p].setCurrentTileIndex(p == pPage ? 0 : 1);
		}
	}

	private int getStars(int pLevel) {
		// Returns 0 when the level has never been saved.
		return this.mSharePreferenceUtil.getInt("level_stars_" + pLevel, 0);
	}

	private boolean isLevelOpen(int pLevel) {
		// Level 1 is always open; level 10, the first on page 2, opens once level_stars_9 is above
		// 0, so unlocking carries across pages.
		return pLevel == 1 || this.getStars(pLevel - 1) > 0;
	}

	private void onLevelClick(int pLevel) {
		// Touches during a scene fade are ignored.
		if (this.isPlayingAnimation()) {
			return;
		}
		if (!this.isLevelOpen(pLevel)) {
			AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().mAudioResource.mIlegalSwapSound);
		} else if (this.mOnGameLevelSelectedListener != null) {
			this.mOnGameLevelSelectedListener.onGameLevelSelected(pLevel);
		}
	}

	public void setOnGameLevelSelectedListener(OnGameLevelSelectedListener pOnGameLevelSelectedListener) {
		this.mOnGameLevelSelectedListener = pOnGameLevelSelectedListener;
	}

	/**
	 * Back returns to the home scene.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// During a fade the key is still consumed, but the scene does not change.
		if (!this.isPlayingAnimation()) {
			this.mMainActivity.showMainSceneFromMainLevelChooseScene();
		}
		return true;
	}

	@Override
	public void recycle() {
		this.clearTouchAreas();
		this.mOnGameLevelSelectedListener = null;
	}

	public interface OnGameLevelSelectedListener {
		public void onGameLevelSelected(int pLevelIndex);
	}
}
