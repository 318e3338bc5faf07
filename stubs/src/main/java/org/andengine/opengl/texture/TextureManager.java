// Stand-in for AndEngine's TextureManager.
package org.andengine.opengl.texture;

public class TextureManager {
}
