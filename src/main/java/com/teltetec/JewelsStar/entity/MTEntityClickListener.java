/*
 * Callback for a tapped entity, giving the touch point in the entity's local coordinates.
 */
package com.teltetec.JewelsStar.entity;

import org.andengine.entity.IEntity;

public interface MTEntityClickListener {
	public void onClick(IEntity pEntity, float pTouchAreaLocalX, float pTouchAreaLocalY);
}
