// Stand-in for AndEngine's Entity: keeps its state and children; draws nothing.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	float mX, mY;
	boolean mVisible = true;
	int mTag;
	Entity mParent;
	ArrayList<IEntity> mChildren = new ArrayList<>();
	ArrayList<IEntityModifier> mModifiers = new ArrayList<>();
	ArrayList<IUpdateHandler> mHandlers = new ArrayList<>();

	public Entity() {}
	public Entity(float x, float y) { setPosition(x, y); }
	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setX(float x) { mX = x; }
	public void setPosition(float x, float y) { mX = x; mY = y; }
	/**
	 * Ignored here, where AndEngine's entity keeps the scale.
	 */
	public void setScale(float s) {}
	/**
	 * Also ignored, where AndEngine's entity keeps the alpha.
	 */
	public void setAlpha(float a) {}
	public void setVisible(boolean v) { mVisible = v; }
	public boolean isVisible() { return mVisible; }

	public void attachChild(IEntity e) {
		Entity c = (Entity) e;
		if (c.mParent != null) throw new IllegalStateException("pEntity already has a parent!");
		mChildren.add(c);
		c.mParent = this;
	}

	public void detachChildren() {
		for (IEntity e : mChildren) ((Entity) e).mParent = null;
		mChildren.clear();
	}

	public boolean detachSelf() {
		if (mParent == null) return false;
		mParent.mChildren.remove(this);
		mParent = null;
		return true;
	}

	public IEntity getParent() { return mParent; }
	public int getChildCount() { return mChildren.size(); }
	public IEntity getChildByIndex(int i) { return mChildren.get(i); }
	public void setTag(int t) { mTag = t; }
	public int getTag() { return mTag; }
	public void registerEntityModifier(IEntityModifier m) { mModifiers.add(m); }
	public void clearEntityModifiers() { mModifiers.clear(); }
	public void registerUpdateHandler(IUpdateHandler h) { mHandlers.add(h); }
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
