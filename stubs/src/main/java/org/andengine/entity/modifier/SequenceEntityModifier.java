// Stand-in for AndEngine's SequenceEntityModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier {
	IEntityModifier[] mParts;
	int mIndex;

	public SequenceEntityModifier(IEntityModifier... parts) {
		super(0, null);
		mParts = parts;
	}

	float step(float s, IEntity e) {
		// Runs only the current part on each call, so time left over when a part finishes is not
		// carried into the next part, as AndEngine does.
		s = mParts[mIndex].onUpdate(s, e);
		if (mParts[mIndex].isFinished()) mFinished = ++mIndex == mParts.length;
		return s;
	}
}
