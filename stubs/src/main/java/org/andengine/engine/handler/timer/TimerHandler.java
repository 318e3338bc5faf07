// Stand-in for AndEngine's TimerHandler.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	float mSeconds, mElapsed;
	boolean mAutoReset, mPassed;
	ITimerCallback mCallback;

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback c) {
		mSeconds = pTimerSeconds;
		mAutoReset = pAutoReset;
		mCallback = c;
	}

	/**
	 * Fires at most once per update, where AndEngine's auto-reset timer fires once for each period
	 * passed.
	 */
	public void onUpdate(float s) {
		if (mPassed || (mElapsed += s) < mSeconds) return;
		if (mAutoReset) mElapsed -= mSeconds;
		else mPassed = true;
		mCallback.onTimePassed(this);
	}
}
