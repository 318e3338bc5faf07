// Stand-in for AndEngine's ParallelEntityModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ParallelEntityModifier extends EntityModifier {
	IEntityModifier[] mParts;

	public ParallelEntityModifier(IEntityModifier... parts) { this(null, parts); }

	public ParallelEntityModifier(IEntityModifierListener l, IEntityModifier... parts) {
		super(0, l);
		mParts = parts;
		for (IEntityModifier p : parts) mDuration = Math.max(mDuration, p.getDuration());
	}

	float step(float s, IEntity e) {
		float used = 0;
		mFinished = true;
		for (IEntityModifier p : mParts) {
			used = Math.max(used, p.onUpdate(s, e));
			mFinished &= p.isFinished();
		}
		return used;
	}
}
