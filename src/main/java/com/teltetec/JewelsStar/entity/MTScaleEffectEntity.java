/*
 * Contract for entities that animate their scale or alpha between two values over a duration,
 * reporting through an engine modifier listener.
 */
package com.teltetec.JewelsStar.entity;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.IModifier;

public interface MTScaleEffectEntity {
	public void startScaleAnimation(float pDuration, float pFromScale, float pToScale, IModifier.IModifierListener<IEntity> pModifierListener);

	public void startAlaphAnimation(float pDuration, float fromAlaph, float toAlaph, IModifier.IModifierListener<IEntity> pModifierListener);
}
