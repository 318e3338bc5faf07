// Stand-in for AndEngine's RenderSurfaceView: a plain View that passes touches to the scene.
package org.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.input.touch.TouchEvent;

public class RenderSurfaceView extends View {
	Engine mEngine;

	public RenderSurfaceView(Context c, AttributeSet a) { super(c, a); }
	public void setRenderer(Engine e) { mEngine = e; }

	@Override
	public boolean onTouchEvent(MotionEvent m) {
		if (mEngine == null || mEngine.getScene() == null) return false;
		float x = m.getX(), y = m.getY();
		if (getWidth() > 0 && getHeight() > 0) {
			x = x * mEngine.getCamera().getWidth() / getWidth();
			y = y * mEngine.getCamera().getHeight() / getHeight();
		}
		// Handled at once on the UI thread, while AndEngine queues touches for its update thread.
		mEngine.getScene().onSceneTouchEvent(new TouchEvent(x, y, m.getActionMasked()));
		return true;
	}
}
