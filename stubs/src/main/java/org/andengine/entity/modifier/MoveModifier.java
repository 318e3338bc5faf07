// Stand-in for AndEngine's MoveModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier {
	public MoveModifier(float d, float fromX, float toX, float fromY, float toY) { this(d, fromX, toX, fromY, toY, null); }

	public MoveModifier(float d, float fromX, float toX, float fromY, float toY, IEntityModifierListener l) {
		super(d, l, fromX, toX, fromY, toY);
	}

	void apply(IEntity e, float done) { e.setPosition(value(0, done), value(2, done)); }
}
