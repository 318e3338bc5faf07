// Stand-in for AndEngine's SoundFactory.
package org.andengine.audio.sound;

import java.io.IOException;

import android.content.Context;

public class SoundFactory {
	/**
	 * Only checks that the asset opens. AndEngine's version loads a sound that really plays.
	 */
	public static Sound createSoundFromAsset(SoundManager m, Context c, String pAssetPath) throws IOException {
		c.getAssets().open(pAssetPath).close();
		return new Sound();
	}
}
