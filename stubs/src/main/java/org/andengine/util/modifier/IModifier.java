// Stand-in for AndEngine's IModifier.
package org.andengine.util.modifier;

public interface IModifier<T> {
	boolean isFinished();
	float onUpdate(float s, T item);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> m, T item);
		void onModifierFinished(IModifier<T> m, T item);
	}
}
