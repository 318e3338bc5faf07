// Stand-in for AndEngine's SequenceEntityModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	IEntityModifier[] mParts;
	int mIndex;

	public SequenceEntityModifier(IEntityModifier... parts) { this(null, parts); }

	public SequenceEntityModifier(IEntityModifierListener l, IEntityModifier... parts) {
		super(0, l);
		mParts = parts;
		for (IEntityModifier p : parts) mDuration += p.getDuration();
	}

	float step(float s, IEntity e) {
		s = mParts[mIndex].onUpdate(s, e);
		if (mParts[mIndex].isFinished()) mFinished = ++mIndex == mParts.length;
		return s;
	}
}
