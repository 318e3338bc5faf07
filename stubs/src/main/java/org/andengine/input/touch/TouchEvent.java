// Stand-in for AndEngine's TouchEvent: scene coordinates; actions as in MotionEvent.
package org.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent {
	float mX, mY;
	int mAction;

	public TouchEvent(float x, float y, int action) { mX = x; mY = y; mAction = action; }
	public float getX() { return mX; }
	public float getY() { return mY; }
	public boolean isActionDown() { return mAction == MotionEvent.ACTION_DOWN; }
	public boolean isActionUp() { return mAction == MotionEvent.ACTION_UP; }
}
