// Stand-in for AndEngine's Engine: onUpdate runs one frame.
package org.andengine.engine;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;

public class Engine {
	Camera mCamera;
	Scene mScene;
	ArrayList<Runnable> mRunnables = new ArrayList<>();

	public Engine(EngineOptions o) { mCamera = o.getCamera(); }

	/**
	 * Takes seconds, where AndEngine takes nanoseconds. Each frame runs only the queued runnables
	 * and the scene.
	 */
	public void onUpdate(float s) {
		ArrayList<Runnable> runnables = mRunnables;
		mRunnables = new ArrayList<>();
		for (Runnable r : runnables) r.run();
		if (mScene != null) mScene.onUpdate(s);
	}

	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene s) { mScene = s; }
	public void runOnUpdateThread(Runnable r) { mRunnables.add(r); }
}
