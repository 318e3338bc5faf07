// Stand-in for AndEngine's BaseAudioEntity: keeps state; plays nothing.
package org.andengine.audio;

public abstract class BaseAudioEntity {
	protected boolean mPlaying, mPaused, mLooping, mReleased;

	void check() { if (mReleased) throw new IllegalStateException("released"); }
	public void play() { check(); mPlaying = true; mPaused = false; }
	public void pause() { check(); mPaused = mPlaying; mPlaying = false; }
	public void resume() { check(); mPlaying |= mPaused; mPaused = false; }
	public void stop() { check(); mPlaying = mPaused = false; }
	public void setLooping(boolean b) { check(); mLooping = b; }
	public void release() { mPlaying = mPaused = false; mReleased = true; }
	public boolean isReleased() { return mReleased; }
}
