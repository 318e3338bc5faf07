/*
 * Checks the launch: a LoadingScene first, every resource loaded a second later, then the home
 * scene with music playing unless the saved switch turns it off.
 */
package com.teltetec.JewelsStar;

import static org.junit.Assert.*;

import com.teltetec.JewelsStar.config.SharePreferenceUtil;
import com.teltetec.JewelsStar.manager.ResourceManager;

import java.lang.reflect.Field;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: loading, then the home scene and its music.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startLoadsThenShowsHome() throws Exception {
		GameTestSupport.resetSingletons();
		// setup() creates, starts and resumes the activity, and no looper time has passed yet, so
		// loading is still showing.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ResourceManager rm = ResourceManager.getInstance();
		Scene loading = activity.mMainScene.getChildScene();
		assertTrue(loading instanceof LoadingScene);
		assertSame(rm.mLoadingSceneResource.mLoadingBg, ((Sprite) loading.getChildByIndex(0)).getTextureRegion());

		GameTestSupport.advance(1);
		for (Object group : new Object[] { rm.mGlobalResource, rm.mAudioResource, rm.mLoadingSceneResource }) {
			// getFields() returns the public fields, so every public resource must be set once
			// loading ends.
			for (Field field : group.getClass().getFields()) {
				assertNotNull(field.getName(), field.get(group));
			}
		}
		assertTrue(activity.mMainScene.getChildScene() instanceof HomeScene);
		assertTrue(rm.mAudioResource.mBackground.isPlaying());
	}

	@Test
	public void noMusicWhenSwitchedOff() {
		// Saved before start() so that the first launch reads it.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication()).saveBoolean("background_sound", false);
		GameTestSupport.start();
		assertFalse(ResourceManager.getInstance().mAudioResource.mBackground.isPlaying());
	}
}
