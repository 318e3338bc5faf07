// Stand-in for AndEngine's IModifier.
package org.andengine.util.modifier;

public interface IModifier<T> {
	void addModifierListener(IModifierListener<T> l);
	boolean removeModifierListener(IModifierListener<T> l);
	boolean isFinished();
	float getDuration();
	float onUpdate(float s, T item);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> m, T item);
		void onModifierFinished(IModifier<T> m, T item);
	}
}
