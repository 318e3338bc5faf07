/*
 * Lazily created singleton that plays background music and effect sounds from ResourceManager's
 * audio resources, gated by the settings held in SoundConfigManager. The music setting is read
 * again on every call, but effects follow a flag that is copied from the stored setting when the
 * instance is built and changed afterwards only through setIsShouldAudio.
 */
package com.teltetec.JewelsStar.audiomanager;

import com.teltetec.JewelsStar.manager.ResourceManager;
import com.teltetec.JewelsStar.util.GameContants;

import org.andengine.audio.sound.Sound;

public class AudioManager {

	private boolean mIsShouldAudio = true;
	
	private final SoundConfigManager mSoundConfigManager;
	
	private static AudioManager sAudioManager;

	private AudioManager() {
		// GameContants.sMainActivity must be set before the first getInstance call, because it
		// supplies the preferences context.
		this.mSoundConfigManager = SoundConfigManager.getInstance(GameContants.sMainActivity);
		this.mIsShouldAudio = this.mSoundConfigManager.isEffectSoundEnable();
	}

	public void setIsShouldAudio(boolean isShoulAudio) {
		this.mIsShouldAudio = isShoulAudio;
	}

	public static AudioManager getInstance() {
		if (sAudioManager == null) {
			sAudioManager = new AudioManager();
		}

		return sAudioManager;
	}

	public void playBackgroundSound() {

		if (this.mSoundConfigManager != null && this.mSoundConfigManager.isBackgroundSoundEnable()) {
			ResourceManager.getInstance().mAudioResource.mBackground.play();
		}
	}

	public void stopBackgroundSound() {
		if (this.mSoundConfigManager != null && this.mSoundConfigManager.isBackgroundSoundEnable()) {
			// Pausing is skipped once the music object has been released.
			if(!ResourceManager.getInstance().mAudioResource.mBackground.isReleased()){
				ResourceManager.getInstance().mAudioResource.mBackground.pause();
			}
		}
	}

	public void playGameEffectSound(Sound pEffectSound) {

		if (this.mIsShouldAudio && pEffectSound != null) {
			pEffectSound.play();
		}
	}
}
