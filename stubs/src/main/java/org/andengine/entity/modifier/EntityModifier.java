// Stand-in for AndEngine's EntityModifier: timing shared by the modifiers.
package org.andengine.entity.modifier;

import java.util.ArrayList;

import org.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier {
	float mDuration, mElapsed;
	float[] mValues;
	boolean mStarted, mFinished;
	ArrayList<IModifierListener<IEntity>> mListeners = new ArrayList<>();

	EntityModifier(float d, IEntityModifierListener l, float... values) {
		mDuration = d;
		mValues = values;
		addModifierListener(l);
	}

	public void addModifierListener(IModifierListener<IEntity> l) { if (l != null) mListeners.add(l); }
	public boolean isFinished() { return mFinished; }

	public float onUpdate(float s, IEntity e) {
		if (mFinished) return 0;
		if (!mStarted) {
			mStarted = true;
			for (IModifierListener<IEntity> l : new ArrayList<>(mListeners)) l.onModifierStarted(this, e);
		}
		s = step(s, e);
		if (mFinished) for (IModifierListener<IEntity> l : new ArrayList<>(mListeners)) l.onModifierFinished(this, e);
		return s;
	}

	// Returns the seconds used; the last step sets the end value exactly.
	float step(float s, IEntity e) {
		mFinished = s >= mDuration - mElapsed;
		s = mFinished ? mDuration - mElapsed : s;
		mElapsed += s;
		apply(e, mFinished ? 1 : mElapsed / mDuration);
		return s;
	}

	void apply(IEntity e, float done) {}
	float value(int i, float done) { return mValues[i] + (mValues[i + 1] - mValues[i]) * done; }
}
