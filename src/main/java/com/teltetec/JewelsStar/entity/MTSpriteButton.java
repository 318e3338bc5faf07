/*
 * Makes a single-image sprite behave as a tappable button. Releasing a touch on it calls the
 * listener set through setOnClickListener, then plays the button sound from ResourceManager's
 * audio group unless disableAudio has been called. Two helpers register animations on the sprite
 * itself: a scale out-and-back sequence and a one-way alpha fade. Each reports its progress to a
 * listener supplied by the caller.
 */
package com.teltetec.JewelsStar.entity;

import com.teltetec.JewelsStar.audiomanager.AudioManager;
import com.teltetec.JewelsStar.manager.ResourceManager;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

/**
 * 
 * 此按钮带有缩放效果
 * 
 */
public class MTSpriteButton extends Sprite implements MTScaleEffectEntity {

	/**
	 * Starts true, so a new button plays the click sound until disableAudio is called.
	 */
	private boolean mIsAudioEnable = true;

	public MTSpriteButton(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}

	private MTEntityClickListener mOnClickListener;

	public void setOnClickListener(MTEntityClickListener pOnClickListener) {
		mOnClickListener = pOnClickListener;
	}

	/**
	 * Returns true for every event, including down and move, so this button always consumes the
	 * touch. Only the release does any work, and the listener runs before the sound starts.
	 */
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		if (pSceneTouchEvent.isActionUp()) {
			if (mOnClickListener != null) {
				mOnClickListener.onClick(this, pTouchAreaLocalX, pTouchAreaLocalY);
			}

			if (isAudioEnable()) {
				// Reads mButton at release time, so the audio group must already be loaded through
				// the loading-scene resource.
				AudioManager.getInstance().playGameEffectSound(ResourceManager.getInstance().mAudioResource.mButton);
			}
		}
		return true;

	}

	public boolean isAudioEnable() {
		return mIsAudioEnable;
	}

	public void disableAudio() {
		mIsAudioEnable = false;
	}

	public void enableAudio() {
		mIsAudioEnable = true;
	}

	/**
	 * Runs grow, hold, shrink, hold, each step lasting pDuration. With 0.1 the whole sequence
	 * takes 0.4 seconds and ends back at pFromScale. The listener is attached to the whole
	 * sequence, not to a single step.
	 */
	public void startScaleAnimation(float pDuration, float pFromScale, float pToScale, IModifier.IModifierListener<IEntity> pModifierListener) {
		ScaleModifier scaleForwardModifier = new ScaleModifier(pDuration, pFromScale, pToScale);
		DelayModifier delayModifier1 = new DelayModifier(pDuration);
		ScaleModifier scaleBackModifier = new ScaleModifier(pDuration, pToScale, pFromScale);
		DelayModifier delayModifier2 = new DelayModifier(pDuration);

		SequenceEntityModifier sequenceModifier = new SequenceEntityModifier(scaleForwardModifier, delayModifier1, scaleBackModifier, delayModifier2);
		sequenceModifier.addModifierListener(pModifierListener);
		this.registerEntityModifier(sequenceModifier);
	}

	/**
	 * Fades once from fromAlaph to toAlaph and stays there, because nothing here restores the
	 * starting alpha.
	 */
	public void startAlaphAnimation(float pDuration, float fromAlaph, float toAlaph, IModifier.IModifierListener<IEntity> pModifierListener) {
		AlphaModifier alphaModifier = new AlphaModifier(pDuration, fromAlaph, toAlaph);
		alphaModifier.addModifierListener(pModifierListener);
		registerEntityModifier(alphaModifier);
	}
}
