// Stand-in for AndEngine's TiledSprite; draws nothing.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TiledSprite extends Sprite {
	int mTile;

	public TiledSprite(float x, float y, ITiledTextureRegion r, VertexBufferObjectManager v) { super(x, y, r, v); }
	public ITiledTextureRegion getTiledTextureRegion() { return (ITiledTextureRegion) mRegion; }
	public int getTileCount() { return getTiledTextureRegion().getTileCount(); }
	public int getCurrentTileIndex() { return mTile; }

	public void setCurrentTileIndex(int i) {
		if (i < 0 || i >= getTileCount()) throw new ArrayIndexOutOfBoundsException("tile " + i);
		mTile = i;
	}
}
