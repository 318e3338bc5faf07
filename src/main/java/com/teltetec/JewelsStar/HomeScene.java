/*
 * Builds the home menu from the global resources and sends every button touch through one shared
 * click listener. That listener reads back the action id stored in the entity's tag. For the music
 * and effects buttons it first flips the saved setting and redraws both switch tiles, then it
 * forwards the id like any other. createScene must run before refreshGameAudioState, because
 * createScene assigns the two switch fields that it reads. Being static, the two switch methods
 * need only a settings manager and no HomeScene instance.
 */
package com.teltetec.JewelsStar;

import android.view.KeyEvent;

import com.evsara.sdk.SDKUtil;
import com.teltetec.JewelsStar.audiomanager.AudioManager;
import com.teltetec.JewelsStar.audiomanager.SoundConfigManager;
import com.teltetec.JewelsStar.entity.MTAnimationScene;
import com.teltetec.JewelsStar.entity.MTEntityClickListener;
import com.teltetec.JewelsStar.entity.MTSpriteButton;
import com.teltetec.JewelsStar.entity.MTTiledSpriteButton;
import com.teltetec.JewelsStar.manager.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

/**
 * The home menu: the three game modes, share, rate and the music and effects switches. Each
 * button passes its action id to the OnHomeActionListener; the switches act here first.
 */
public class HomeScene extends MTAnimationScene {

	private final MainActivity mMainActivity;

	/**
	 * Fetched once through SoundConfigManager.getInstance; both switch methods and
	 * refreshGameAudioState read settings from this same object.
	 */
	private final SoundConfigManager mSoundConfigManager;

	/**
	 * Null until setOnHomeActionListener is called and again after recycle; the click listener
	 * checks for null before forwarding.
	 */
	private OnHomeActionListener mOnHomeActionListener;

	/**
	 * Assigned only in createScene; refreshGameAudioState dereferences it, so calling that first
	 * throws NullPointerException.
	 */
	private MTTiledSpriteButton mGameBackgroundMusic;

	private MTTiledSpriteButton mGameEffectSound;

	public HomeScene(MainActivity pMainActivity) {
		this.mMainActivity = pMainActivity;
		this.mSoundConfigManager = SoundConfigManager.getInstance(pMainActivity);
	}

	public void createScene() {
		final ResourceManager.GlobalResource res = ResourceManager.getInstance().mGlobalResource;
		// Attached first so the background is drawn beneath every button added after it.
		this.attachChild(new Sprite(0, 0, res.mBakcgroundITextureRegion, this.mMainActivity.getVertexBufferObjectManager()));
		// Action ids do not follow screen order: the three mode buttons carry 0, 5 and 6, and the
		// bottom row carries 1, 2, 4 and 3 from left to right, 104 px apart.
		this.addButton(120, 300, res.mArcadeButton, 0);
		this.addButton(120, 410, res.mTimerButton, 5);
		this.addButton(120, 520, res.mMineralButton, 6);
		this.mGameBackgroundMusic = this.addTiledButton(56, 640, res.mGameBackgroundMusic, 1);
		this.mGameEffectSound = this.addTiledButton(160, 640, res.mGameEffectSound, 2);
		this.addTiledButton(264, 640, res.mShare, 4);
		this.addTiledButton(368, 640, res.mHotApp, 3);
		// Sets both switch tiles from the stored settings before the scene is first shown.
		this.refreshGameAudioState();
	}

	private void addButton(float pX, float pY, ITextureRegion pTextureRegion, int pActionID) {
		final MTSpriteButton button = new MTSpriteButton(pX, pY, pTextureRegion, this.mMainActivity.getVertexBufferObjectManager());
		button.setOnClickListener(this.mClickListener);
		this.attachButton(button, pActionID);
	}

	/**
	 * Unlike addButton it returns the button, so createScene can keep the two switches for
	 * refreshGameAudioState.
	 */
	private MTTiledSpriteButton addTiledButton(float pX, float pY, ITiledTextureRegion pTextureRegion, int pActionID) {
		final MTTiledSpriteButton button = new MTTiledSpriteButton(pX, pY, pTextureRegion, this.mMainActivity.getVertexBufferObjectManager());
		button.setOnClickListener(this.mClickListener);
		this.attachButton(button, pActionID);
		return button;
	}

	/**
	 * The tag carries the action id that the click listener reads back; without registerTouchArea
	 * the sprite would never receive touches.
	 */
	private void attachButton(Sprite pButton, int pActionID) {
		pButton.setTag(pActionID);
		this.attachChild(pButton);
		this.registerTouchArea(pButton);
	}

	private final MTEntityClickListener mClickListener = new MTEntityClickListener() {
		@Override
		public void onClick(IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY) {
			// Clicks during a scene switch would start a second switch.
			if (HomeScene.this.isPlayingAnimation()) {
				return;
			}
			final int actionID = pEntity.getTag();
			// Ids 1 and 2 act here and then still fall through to the forwarding below, so the
			// listener is told about them too.
			if (actionID == 1) {
				switchBackgroundMusic(HomeScene.this.mSoundConfigManager);
				HomeScene.this.refreshGameAudioState();
			} else if (actionID == 2) {
				switchEffectSound(HomeScene.this.mSoundConfigManager);
				HomeScene.this.refreshGameAudioState();
			}
			if (HomeScene.this.mOnHomeActionListener != null) {
				HomeScene.this.mOnHomeActionListener.onHomeActionClick(actionID);
			}
		}
	};

	/**
	 * Turns the music off or on, here and in the preferences (the game's pause dialog too).
	 * Returns whether it is now on.
	 */
	static boolean switchBackgroundMusic(SoundConfigManager pSoundConfigManager) {
		// Example: with music on, playback is stopped first, the disabled state is saved, and
		// false is returned.
		if (pSoundConfigManager.isBackgroundSoundEnable()) {
			// stopBackgroundSound pauses only while the music is enabled.
			AudioManager.getInstance().stopBackgroundSound();
			pSoundConfigManager.disableBackgroundSound();
			return false;
		}
		// This is the reverse of the branch above: the enabled state is saved before playback
		// starts.
		pSoundConfigManager.enableBackgroundSound();
		AudioManager.getInstance().playBackgroundSound();
		return true;
	}

	/**
	 * Turns the effect sounds off or on, here and in the preferences. Returns whether they are now on.
	 */
	static boolean switchEffectSound(SoundConfigManager pSoundConfigManager) {
		// The new state is computed once and used for the preference, the AudioManager flag and
		// the return value, so all three agree.
		final boolean enable = !pSoundConfigManager.isEffectSoundEnable();
		if (enable) {
			pSoundConfigManager.enableEffectSound();
		} else {
			pSoundConfigManager.disableEffectSound();
		}
		AudioManager.getInstance().setIsShouldAudio(enable);
		return enable;
	}

	public void refreshGameAudioState() {
		// Tile 0 means enabled and tile 1 means disabled, for both switches.
		this.mGameBackgroundMusic.setCurrentTileIndex(this.mSoundConfigManager.isBackgroundSoundEnable() ? 0 : 1);
		this.mGameEffectSound.setCurrentTileIndex(this.mSoundConfigManager.isEffectSoundEnable() ? 0 : 1);
	}

	public void setOnHomeActionListener(OnHomeActionListener pOnHomeActionListener) {
		this.mOnHomeActionListener = pOnHomeActionListener;
	}

	/**
	 * Back opens the exit dialog.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// The key code is not checked; returning true reports the key as consumed.
		SDKUtil.sendShowPromoteDialogMessage();
		return true;
	}

	@Override
	public void recycle() {
		// Stops the buttons from taking touches and drops the listener, so no action id is
		// forwarded after recycling.
		this.clearTouchAreas();
		this.mOnHomeActionListener = null;
	}

	/**
	 * Receives the tag id of the touched button, for example 0 for arcade or 4 for share.
	 */
	public interface OnHomeActionListener {
		public void onHomeActionClick(int pActionID);
	}
}
