// Stand-in for AndEngine's IEntity.
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	float getX();
	float getY();
	void setX(float x);
	void setY(float y);
	void setPosition(float x, float y);
	float getWidth();
	float getHeight();
	void setScale(float s);
	float getScaleX();
	float getScaleY();
	void setAlpha(float a);
	float getAlpha();
	void setVisible(boolean v);
	boolean isVisible();
	void attachChild(IEntity e);
	boolean detachChild(IEntity e);
	void detachChildren();
	boolean detachSelf();
	IEntity getParent();
	boolean hasParent();
	int getChildCount();
	IEntity getChildByIndex(int i);
	void setTag(int t);
	int getTag();
	void setUserData(Object o);
	Object getUserData();
	void registerEntityModifier(IEntityModifier m);
	boolean unregisterEntityModifier(IEntityModifier m);
	void clearEntityModifiers();
	void registerUpdateHandler(IUpdateHandler h);
	boolean unregisterUpdateHandler(IUpdateHandler h);
	void clearUpdateHandlers();
	void onUpdate(float pSecondsElapsed);
}
