/*
 * Persists two on/off switches, one for background music and one for effect sounds, through
 * SharePreferenceUtil. Each is read fresh on every query and is treated as enabled when nothing
 * has been saved yet.
 */
package com.teltetec.JewelsStar.audiomanager;

import android.content.Context;

import com.teltetec.JewelsStar.config.SharePreferenceUtil;

public class SoundConfigManager {

	private final SharePreferenceUtil mSharePreferenceUtil;
	
	private static final String CONFIG_BACKGROUND_SOUND = "background_sound";
	private static final String CONFIG_EFFECT_SOUND = "effect_sound";
	
	private static final boolean DEFAULT_VALUE_IS_BACKGROUND_SOUND_ENABLE = true;
	private static final boolean DEFAULT_VALUE_IS_EFFECT_SOUND_ENABLE = true;
	
	private static SoundConfigManager soundConfigManager;

	private SoundConfigManager(Context context) {
		this.mSharePreferenceUtil = new SharePreferenceUtil(context);
	}
	
	/**
	 * Only the context from the first call is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static SoundConfigManager getInstance(Context context){
		if(soundConfigManager == null){
			soundConfigManager = new SoundConfigManager(context);
		}
		
		return soundConfigManager;
	}
	
	public boolean isBackgroundSoundEnable(){
		return this.mSharePreferenceUtil.getBoolean(CONFIG_BACKGROUND_SOUND, DEFAULT_VALUE_IS_BACKGROUND_SOUND_ENABLE);
	}
	
	public boolean isEffectSoundEnable(){
		return this.mSharePreferenceUtil.getBoolean(CONFIG_EFFECT_SOUND, DEFAULT_VALUE_IS_EFFECT_SOUND_ENABLE);
	}
	
	public void disableBackgroundSound(){
		this.mSharePreferenceUtil.saveBoolean(CONFIG_BACKGROUND_SOUND, false);
	}
	
	/**
	 * AudioManager reads the effect setting only when it is constructed, so saving it here does
	 * not change effect playback until setIsShouldAudio is also called.
	 */
	public void disableEffectSound(){
		this.mSharePreferenceUtil.saveBoolean(CONFIG_EFFECT_SOUND, false);
	}
	
	public void enableBackgroundSound(){
		this.mSharePreferenceUtil.saveBoolean(CONFIG_BACKGROUND_SOUND, true);
	}
	
	public void enableEffectSound(){
		this.mSharePreferenceUtil.saveBoolean(CONFIG_EFFECT_SOUND, true);
	}
}
