// Stand-in for AndEngine's AudioOptions.
package org.andengine.engine.options;

public class AudioOptions {
	/**
	 * Ignores the flag, unlike AndEngine.
	 */
	public AudioOptions setNeedsMusic(boolean b) { return this; }
	public AudioOptions setNeedsSound(boolean b) { return this; }
}
