// Stand-in for AndEngine's AlphaModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class AlphaModifier extends EntityModifier {
	public AlphaModifier(float d, float from, float to) { this(d, from, to, null); }
	public AlphaModifier(float d, float from, float to, IEntityModifierListener l) { super(d, l, from, to); }
	void apply(IEntity e, float done) { e.setAlpha(value(0, done)); }
}
