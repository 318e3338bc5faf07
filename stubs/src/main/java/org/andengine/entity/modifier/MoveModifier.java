// Stand-in for AndEngine's MoveModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
	public MoveModifier(float d, float fromX, float toX, float fromY, float toY) { super(d, null, fromX, toX, fromY, toY); }
	void apply(IEntity e, float done) { e.setPosition(value(0, done), value(2, done)); }
}
