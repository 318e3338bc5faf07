// Stand-in for AndEngine's TouchEvent: scene coordinates; actions as in MotionEvent.
package org.andengine.input.touch;

public class TouchEvent {
	public static final int ACTION_DOWN = 0, ACTION_UP = 1, ACTION_MOVE = 2;
	float mX, mY;
	int mAction;

	public TouchEvent(float x, float y, int action) { mX = x; mY = y; mAction = action; }
	public float getX() { return mX; }
	public float getY() { return mY; }
	public int getAction() { return mAction; }
	public boolean isActionDown() { return mAction == ACTION_DOWN; }
	public boolean isActionUp() { return mAction == ACTION_UP; }
	public boolean isActionMove() { return mAction == ACTION_MOVE; }
}
