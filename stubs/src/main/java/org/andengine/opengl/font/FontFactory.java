// Stand-in for AndEngine's FontFactory.
package org.andengine.opengl.font;

import java.io.IOException;

import android.content.res.AssetManager;

import org.andengine.opengl.texture.TextureManager;

public class FontFactory {
	public static Font createFromAsset(FontManager fm, TextureManager tm, int w, int h, AssetManager a, String pAssetPath, float size, boolean aa, int color) {
		try {
			// Only checks that the asset opens and ignores the other arguments, unlike AndEngine,
			// which builds a font texture from them.
			a.open(pAssetPath).close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return new Font();
	}
}
