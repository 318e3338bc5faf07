/*
 * Base scene that fades itself with a 0.3 s AlphaModifier, from 0 to 1 when shown and from 1 to 0
 * when dismissed. mIsPlayingAnimation stays true from the start call until the modifier finishes.
 * Subclasses check isPlayingAnimation to ignore input during a fade, and must supply their own key
 * handling and recycle.
 */
package com.teltetec.JewelsStar.entity;

import android.view.KeyEvent;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.util.modifier.IModifier;

/**
 * A scene that fades in when displayed and fades out when dismissed, telling its listener when
 * the fade starts and ends.
 */
public abstract class MTAnimationScene extends Scene {

	private static final float SWITCH_ANIMATION_DURATION = 0.3f;

	private boolean mIsPlayingAnimation = false;

	public void startSwitchSceneDisplayAnimation(final MTSceneChangeAnimationListener pListener) {
		this.startSwitchAnimation(0, 1, pListener);
	}

	public void startSwitchSceneDismissAnimation(final MTSceneChangeAnimationListener pListener) {
		this.startSwitchAnimation(1, 0, pListener);
	}

	private void startSwitchAnimation(final float pFromAlpha, final float pToAlpha, final MTSceneChangeAnimationListener pListener) {
		// Set before the modifier is registered, so input is already blocked before the fade's
		// first update.
		this.mIsPlayingAnimation = true;
		this.registerEntityModifier(new AlphaModifier(SWITCH_ANIMATION_DURATION, pFromAlpha, pToAlpha, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				if (pListener != null) {
					pListener.onSceneChangeAnimationStart();
				}
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Cleared before the end callback, so a listener that starts another switch here
				// sees the flag false and then set again.
				MTAnimationScene.this.mIsPlayingAnimation = false;
				if (pListener != null) {
					pListener.onSceneChangeAnimationEnd();
				}
			}
		}));
	}

	public boolean isPlayingAnimation() {
		return this.mIsPlayingAnimation;
	}

	public abstract boolean onKeyDown(int pKeyCode, KeyEvent pEvent);

	public abstract void recycle();

	public interface MTSceneChangeAnimationListener {
		public void onSceneChangeAnimationStart();

		public void onSceneChangeAnimationEnd();
	}
}
