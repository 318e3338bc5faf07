// Stand-in for AndEngine's AnimatedSprite; draws nothing.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends TiledSprite {
	long mFrameMs;
	float mMs;
	boolean mLoop, mRunning;
	IAnimationListener mListener;

	public AnimatedSprite(float x, float y, ITiledTextureRegion r, VertexBufferObjectManager v) { super(x, y, r, v); }
	public void animate(long frameMs) { animate(frameMs, true); }
	public void animate(long frameMs, boolean loop) { animate(frameMs, loop, null); }

	public void animate(long frameMs, boolean loop, IAnimationListener l) {
		mFrameMs = frameMs;
		mLoop = loop;
		mListener = l;
		mMs = 0;
		mRunning = true;
		setCurrentTileIndex(0);
		if (l != null) l.onAnimationStarted(this, loop ? -1 : 0);
	}

	public void stopAnimation() { mRunning = false; }
	public boolean isAnimationRunning() { return mRunning; }

	@Override
	public void onUpdate(float s) {
		super.onUpdate(s);
		if (!mRunning) return;
		IAnimationListener l = mListener;
		int n = getTileCount(), old = mTile;
		boolean end = (mMs += s * 1000) >= n * mFrameMs;
		if (end && mLoop) mMs %= n * mFrameMs;
		int f = end && !mLoop ? n - 1 : (int) (mMs / mFrameMs);
		if (f != old) {
			setCurrentTileIndex(f);
			if (l != null) l.onAnimationFrameChanged(this, old, f);
		}
		if (!end) return;
		mRunning = mLoop;
		if (l != null) l.onAnimationLoopFinished(this, -1, mLoop ? -1 : 0);
		if (l != null && !mLoop) l.onAnimationFinished(this);
	}

	public interface IAnimationListener {
		void onAnimationStarted(AnimatedSprite s, int pInitialLoopCount);
		void onAnimationFrameChanged(AnimatedSprite s, int pOldFrameIndex, int pNewFrameIndex);
		void onAnimationLoopFinished(AnimatedSprite s, int pRemainingLoopCount, int pInitialLoopCount);
		void onAnimationFinished(AnimatedSprite s);
	}
}
