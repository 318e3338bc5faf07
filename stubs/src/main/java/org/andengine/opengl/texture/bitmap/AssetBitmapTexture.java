// Stand-in for AndEngine's AssetBitmapTexture: reads the image size only.
package org.andengine.opengl.texture.bitmap;

import java.io.IOException;
import java.io.InputStream;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;

public class AssetBitmapTexture implements ITexture {
	BitmapFactory.Options mBounds = new BitmapFactory.Options();

	public AssetBitmapTexture(TextureManager t, AssetManager a, String pAssetPath) throws IOException {
		mBounds.inJustDecodeBounds = true;
		try (InputStream in = a.open(pAssetPath)) {
			BitmapFactory.decodeStream(in, null, mBounds);
		}
		if (mBounds.outWidth <= 0) throw new IOException("Not an image: " + pAssetPath);
	}

	public int getWidth() { return mBounds.outWidth; }
	public int getHeight() { return mBounds.outHeight; }
	/**
	 * Does nothing here, while AndEngine uploads the bitmap to a GL texture.
	 */
	public void load() {}
}
