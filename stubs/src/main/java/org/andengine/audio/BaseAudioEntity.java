// Stand-in for AndEngine's BaseAudioEntity: keeps state; plays nothing.
package org.andengine.audio;

public abstract class BaseAudioEntity {
	protected boolean mPlaying;

	public void play() { mPlaying = true; }
	public void pause() { mPlaying = false; }
	public void setLooping(boolean b) {}
	public boolean isReleased() { return false; }
}
