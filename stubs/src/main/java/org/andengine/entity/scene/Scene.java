// Stand-in for AndEngine's Scene; draws nothing.
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	Scene mChild;
	ArrayList<ITouchArea> mAreas = new ArrayList<>();

	/**
	 * No parent scene is set on s here, unlike AndEngine's setChildScene.
	 */
	public void setChildScene(Scene s) { mChild = s; }
	public Scene getChildScene() { return mChild; }
	public void clearChildScene() { mChild = null; }
	public void registerTouchArea(ITouchArea a) { mAreas.add(a); }
	public void clearTouchAreas() { mAreas.clear(); }

	// The child scene first, then the areas holding the point, last registered first.
	public boolean onSceneTouchEvent(TouchEvent e) {
		if (mChild != null && mChild.onSceneTouchEvent(e)) return true;
		ArrayList<ITouchArea> areas = new ArrayList<>(mAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			ITouchArea a = areas.get(i);
			if (!a.contains(e.getX(), e.getY())) continue;
			float[] p = a.convertSceneToLocalCoordinates(e.getX(), e.getY());
			if (a.onAreaTouched(e, p[0], p[1])) return true;
		}
		return false;
	}

	@Override
	public void onUpdate(float s) {
		Scene child = mChild;
		super.onUpdate(s);
		if (child != null) child.onUpdate(s);
	}
}
