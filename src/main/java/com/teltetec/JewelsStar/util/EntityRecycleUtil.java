package com.teltetec.JewelsStar.util;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;

/**
 * Frees the entity tree of a scene that has been left.
 */
public class EntityRecycleUtil {

	/**
	 * Stops every modifier and update handler in the tree and detaches all children.
	 */
	public static void recycleEntity(IEntity pEntity) {
		if (pEntity == null) {
			return;
		}
		for (int i = pEntity.getChildCount() - 1; i >= 0; i--) {
			recycleEntity(pEntity.getChildByIndex(i));
		}
		pEntity.clearEntityModifiers();
		pEntity.clearUpdateHandlers();
		pEntity.detachChildren();
		if (pEntity instanceof Scene) {
			((Scene) pEntity).clearTouchAreas();
		}
	}

	/**
	 * Recycles the tree and detaches the entity from its parent.
	 */
	public static void release(IEntity pEntity) {
		recycleEntity(pEntity);
		if (pEntity != null) {
			pEntity.detachSelf();
		}
	}
}
