// Stand-in for AndEngine's Music.
package org.andengine.audio.music;

import org.andengine.audio.BaseAudioEntity;

public class Music extends BaseAudioEntity {
	public boolean isPlaying() { return mPlaying; }
}
