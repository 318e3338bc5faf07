/*
 * Opens the level scene from home and checks how locked, open and completed levels show and
 * respond, reading each item's state from the tile of its sprite. openLevels() builds a fresh
 * activity every time.
 */
package com.teltetec.JewelsStar;

import static com.teltetec.JewelsStar.HomeSceneTest.sprites;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.teltetec.JewelsStar.config.SharePreferenceUtil;
import com.teltetec.JewelsStar.manager.ResourceManager;

import java.util.List;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Level selection.
@RunWith(RobolectricTestRunner.class)
public class LevelSceneTest {

	private MainActivity mActivity;

	/**
	 * Read again in openLevels(), because each start makes a new resource manager.
	 */
	private ResourceManager.GlobalResource mRes;

	private Scene tap(float pX, float pY) {
		return HomeSceneTest.tap(this.mActivity, pX, pY);
	}

	private Scene openLevels() {
		this.mActivity = GameTestSupport.start();
		this.mRes = ResourceManager.getInstance().mGlobalResource;
		return tap(240, 340);
	}

	@Test
	public void levelTwoLockedOnlyBuzzes() {
		Scene levels = openLevels();
		List<TiledSprite> items = sprites(levels, this.mRes.mLevelItemBg);
		assertEquals(0, items.get(0).getCurrentTileIndex());
		// Tile 0 marks the open first level, and tile 1 the locked second one.
		assertEquals(1, items.get(1).getCurrentTileIndex());
		HomeSceneTest.CountingSound buzz = new HomeSceneTest.CountingSound();
		// Tapping the locked level plays the illegal-swap sound, which is counted here.
		ResourceManager.getInstance().mAudioResource.mIlegalSwapSound = buzz;
		// (240,240) is level 2.
		assertSame(levels, tap(240, 240));
		assertEquals(1, buzz.mPlays);
	}

	@Test
	public void openLevelStartsGame() {
		openLevels();
		assertTrue(tap(100, 240) instanceof GameScene);
	}

	@Test
	public void completedLevelOpensNext() {
		// Saved before any activity is built, so the level scene reads it when it is made.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication()).saveInt("level_stars_1", 2);
		// The check runs twice to show the same state after a rebuild.
		for (int build = 0; build < 2; build++) {
			Scene levels = openLevels();
			assertEquals(0, sprites(levels, this.mRes.mLevelItemBg).get(1).getCurrentTileIndex());
			List<TiledSprite> stars = sprites(levels, this.mRes.mLevelStarState);
			assertTrue(stars.get(0).isVisible());
			assertEquals(1, stars.get(0).getCurrentTileIndex());
			assertFalse(stars.get(1).isVisible());
		}
	}

	@Test
	public void thirdPageMarkShowsLevels19To27() {
		Scene levels = openLevels();
		// (240,664) is the third page mark.
		tap(240, 664);
		List<TiledSprite> numbers = sprites(levels, this.mRes.mLevelNumber);
		for (int i = 0; i < 9; i++) {
			// Tiles count from 0, so level 19 shows tile 18.
			assertEquals(18 + i, numbers.get(i).getCurrentTileIndex());
		}
		assertEquals(0, sprites(levels, this.mRes.mLevelPage3).get(0).getCurrentTileIndex());
	}

	@Test
	public void backReturnsHome() {
		openLevels();
		this.mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		GameTestSupport.advance(1);
		assertTrue(this.mActivity.mMainScene.getChildScene() instanceof HomeScene);
	}
}
