// Stand-in for AndEngine's ScaleModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier {
	public ScaleModifier(float d, float from, float to) { super(d, null, from, to); }
	void apply(IEntity e, float done) { e.setScale(value(0, done)); }
}
