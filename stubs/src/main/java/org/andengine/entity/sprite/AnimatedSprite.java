// Stand-in for AndEngine's AnimatedSprite; draws nothing.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	long mFrameMs;
	float mMs;
	boolean mLoop, mRunning;

	public AnimatedSprite(float x, float y, ITiledTextureRegion r, VertexBufferObjectManager v) { super(x, y, r, v); }
	public void animate(long frameMs) { animate(frameMs, true); }

	public void animate(long frameMs, boolean loop) {
		mFrameMs = frameMs;
		mLoop = loop;
		mMs = 0;
		mRunning = true;
		setCurrentTileIndex(0);
	}

	@Override
	public void onUpdate(float s) {
		super.onUpdate(s);
		if (!mRunning) return;
		int n = getTileCount();
		boolean end = (mMs += s * 1000) >= n * mFrameMs;
		if (end && mLoop) mMs %= n * mFrameMs;
		setCurrentTileIndex(end && !mLoop ? n - 1 : (int) (mMs / mFrameMs));
		mRunning = !end || mLoop;
	}
}
