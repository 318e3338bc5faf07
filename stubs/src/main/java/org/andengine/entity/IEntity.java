// Stand-in for AndEngine's IEntity.
package org.andengine.entity;

public interface IEntity {
	float getX();
	float getY();
	void setPosition(float x, float y);
	void setScale(float s);
	void setAlpha(float a);
	void detachChildren();
	boolean detachSelf();
	IEntity getParent();
	int getChildCount();
	IEntity getChildByIndex(int i);
	int getTag();
	void clearEntityModifiers();
	void clearUpdateHandlers();
	void onUpdate(float pSecondsElapsed);
}
