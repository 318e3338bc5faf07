// Stand-in for AndEngine's MusicFactory.
package org.andengine.audio.music;

import java.io.IOException;

import android.content.Context;

public class MusicFactory {
	/**
	 * Only checks that the asset opens. AndEngine's version builds music that really plays from
	 * it.
	 */
	public static Music createMusicFromAsset(MusicManager m, Context c, String pAssetPath) throws IOException {
		c.getAssets().open(pAssetPath).close();
		return new Music();
	}
}
