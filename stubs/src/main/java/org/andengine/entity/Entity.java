// Stand-in for AndEngine's Entity: keeps its state and children; draws nothing.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	float mX, mY, mScale = 1, mAlpha = 1;
	protected float mWidth, mHeight;
	boolean mVisible = true;
	int mTag;
	Object mUserData;
	Entity mParent;
	ArrayList<IEntity> mChildren = new ArrayList<>();
	ArrayList<IEntityModifier> mModifiers = new ArrayList<>();
	ArrayList<IUpdateHandler> mHandlers = new ArrayList<>();

	public Entity() {}
	public Entity(float x, float y) { setPosition(x, y); }
	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setX(float x) { mX = x; }
	public void setY(float y) { mY = y; }
	public void setPosition(float x, float y) { mX = x; mY = y; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
	public void setScale(float s) { mScale = s; }
	public float getScaleX() { return mScale; }
	public float getScaleY() { return mScale; }
	public void setAlpha(float a) { mAlpha = a; }
	public float getAlpha() { return mAlpha; }
	public void setVisible(boolean v) { mVisible = v; }
	public boolean isVisible() { return mVisible; }

	public void attachChild(IEntity e) {
		if (e.hasParent()) throw new IllegalStateException("pEntity already has a parent!");
		mChildren.add(e);
		((Entity) e).mParent = this;
	}

	public boolean detachChild(IEntity e) {
		if (!mChildren.remove(e)) return false;
		((Entity) e).mParent = null;
		return true;
	}

	public void detachChildren() {
		for (IEntity e : mChildren) ((Entity) e).mParent = null;
		mChildren.clear();
	}

	public boolean detachSelf() { return mParent != null && mParent.detachChild(this); }
	public IEntity getParent() { return mParent; }
	public boolean hasParent() { return mParent != null; }
	public int getChildCount() { return mChildren.size(); }
	public IEntity getChildByIndex(int i) { return mChildren.get(i); }
	public void setTag(int t) { mTag = t; }
	public int getTag() { return mTag; }
	public void setUserData(Object o) { mUserData = o; }
	public Object getUserData() { return mUserData; }
	public void registerEntityModifier(IEntityModifier m) { mModifiers.add(m); }
	public boolean unregisterEntityModifier(IEntityModifier m) { return mModifiers.remove(m); }
	public void clearEntityModifiers() { mModifiers.clear(); }
	public void registerUpdateHandler(IUpdateHandler h) { mHandlers.add(h); }
	public boolean unregisterUpdateHandler(IUpdateHandler h) { return mHandlers.remove(h); }
	public void clearUpdateHandlers() { mHandlers.clear(); }

	// Iterates copies so that callbacks may change the lists; what they remove is skipped.
	public void onUpdate(float s) {
		for (IEntityModifier m : new ArrayList<>(mModifiers)) {
			if (!mModifiers.contains(m)) continue;
			m.onUpdate(s, this);
			if (m.isFinished()) mModifiers.remove(m);
		}
		for (IUpdateHandler h : new ArrayList<>(mHandlers)) if (mHandlers.contains(h)) h.onUpdate(s);
		for (IEntity e : new ArrayList<>(mChildren)) if (e.getParent() == this) e.onUpdate(s);
	}
}
