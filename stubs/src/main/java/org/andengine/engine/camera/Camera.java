// Stand-in for AndEngine's Camera.
package org.andengine.engine.camera;

public class Camera {
	float mWidth, mHeight;

	/**
	 * Keeps only the width and height, unlike AndEngine.
	 */
	public Camera(float x, float y, float w, float h) { mWidth = w; mHeight = h; }
	public void setZClippingPlanes(float near, float far) {}
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }
}
