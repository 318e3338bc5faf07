/*
 * Taps each home button and checks the scene, intent or saved setting it leads to. tap() advances
 * one second after the touch, and sprites() finds buttons by texture region so their tile can be
 * read. The switch tests rebuild the activity to show that settings survive a restart.
 */
package com.teltetec.JewelsStar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teltetec.JewelsStar.manager.ResourceManager;

import java.util.ArrayList;
import java.util.List;

import org.andengine.audio.sound.Sound;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The home buttons, tapped where they show.
@RunWith(RobolectricTestRunner.class)
public class HomeSceneTest {

	/**
	 * Counts play() calls without calling super, so it never reports itself as playing. The tests
	 * put it in place of a sound of the audio resource.
	 */
	static class CountingSound extends Sound {
		int mPlays;

		@Override
		public void play() {
			this.mPlays++;
		}
	}

	static Scene tap(MainActivity pActivity, float pX, float pY) {
		GameTestSupport.tap(pActivity, pX, pY);
		GameTestSupport.advance(1);
		return pActivity.mMainScene.getChildScene();
	}

	/**
	 * Looks only at direct children, matched by the identical region object, and keeps them in
	 * child order.
	 */
	static List<TiledSprite> sprites(Scene pScene, ITiledTextureRegion pRegion) {
		List<TiledSprite> found = new ArrayList<>();
		for (int i = 0; i < pScene.getChildCount(); i++) {
			if (pScene.getChildByIndex(i) instanceof TiledSprite s && s.getTiledTextureRegion() == pRegion) {
				found.add(s);
			}
		}
		return found;
	}

	private MainActivity mActivity;

	@Before
	public void setUp() {
		this.mActivity = GameTestSupport.start();
	}

	private Scene tap(float pX, float pY) {
		return tap(this.mActivity, pX, pY);
	}

	private int tile(ITiledTextureRegion pRegion) {
		// Throws if the current scene has no sprite with that region.
		return sprites(this.mActivity.mMainScene.getChildScene(), pRegion).get(0).getCurrentTileIndex();
	}

	@Test
	public void levelModeShowsLevelScene() {
		assertTrue(tap(240, 340) instanceof LevelScene);
	}

	@Test
	public void timerAndMineralModesStartGames() {
		// (240,450) is timer mode and (240,560) is mineral mode, whose board starts with LAND at
		// the bottom left.
		assertEquals(GameScene.TIME_LIMIT[1], ((GameScene) tap(240, 450)).mTimeLeft);
		// A fresh activity is needed because the first tap has left home.
		this.mActivity = GameTestSupport.start();
		assertEquals(GameScene.Board.LAND, ((GameScene) tap(240, 560)).mBoard.mKind[7][0]);
	}

	@Test
	public void shareStartsChooser() {
		tap(296, 672);
		Intent chooser = shadowOf(this.mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("A Amazing game for you!", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void rateOpensMarket() {
		tap(400, 672);
		assertEquals("market://details?id=com.teltetec.jewelslegend2",
				shadowOf(this.mActivity).getNextStartedActivity().getDataString());
	}

	@Test
	public void musicSwitchKeptAfterRestart() {
		tap(88, 672);
		assertFalse(ResourceManager.getInstance().mAudioResource.mBackground.isPlaying());

		this.mActivity = GameTestSupport.start();
		ResourceManager rm = ResourceManager.getInstance();
		assertFalse(rm.mAudioResource.mBackground.isPlaying());
		// Tile 1 on the music button after the restart shows that the off setting was read back.
		assertEquals(1, tile(rm.mGlobalResource.mGameBackgroundMusic));
		tap(88, 672);
		assertTrue(rm.mAudioResource.mBackground.isPlaying());
	}

	@Test
	public void effectsSwitchKeptAfterRestart() {
		CountingSound clicks = new CountingSound();
		ResourceManager.getInstance().mAudioResource.mButton = clicks;
		tap(192, 672);
		// The tap that switches effects off plays no click.
		assertEquals(0, clicks.mPlays);

		this.mActivity = GameTestSupport.start();
		// Each start() makes a new resource manager, so the counter is put back in place.
		ResourceManager.getInstance().mAudioResource.mButton = clicks;
		assertEquals(1, tile(ResourceManager.getInstance().mGlobalResource.mGameEffectSound));
		tap(88, 672);
		// With effects still off, the tap on the music button is silent.
		assertEquals(0, clicks.mPlays);
		tap(192, 672);
		// Switching effects back on plays exactly one click.
		assertEquals(1, clicks.mPlays);
	}
}
