// Stand-in for AndEngine's TextureRegionFactory.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.ITexture;

public class TextureRegionFactory {
	/**
	 * A one-tile tiled region; AndEngine gives a plain TextureRegion.
	 */
	public static ITextureRegion extractFromTexture(ITexture t) { return extractTiledFromTexture(t, 1, 1); }

	public static ITiledTextureRegion extractTiledFromTexture(ITexture t, int cols, int rows) {
		return new ITiledTextureRegion() {
			public float getWidth() { return t.getWidth() / cols; }
			public float getHeight() { return t.getHeight() / rows; }
			public int getTileCount() { return cols * rows; }
		};
	}
}
