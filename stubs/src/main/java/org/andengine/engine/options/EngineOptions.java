// Stand-in for AndEngine's EngineOptions.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions {
	Camera mCamera;
	AudioOptions mAudio = new AudioOptions();

	/**
	 * Keeps only the camera and ignores the other arguments.
	 */
	public EngineOptions(boolean full, ScreenOrientation o, IResolutionPolicy p, Camera c) { mCamera = c; }
	public AudioOptions getAudioOptions() { return mAudio; }
	public Camera getCamera() { return mCamera; }
}
