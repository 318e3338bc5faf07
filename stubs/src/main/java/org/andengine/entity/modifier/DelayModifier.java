// Stand-in for AndEngine's DelayModifier.
package org.andengine.entity.modifier;

public class DelayModifier extends EntityModifier {
	public DelayModifier(float d) { this(d, null); }
	public DelayModifier(float d, IEntityModifierListener l) { super(d, l); }
}
