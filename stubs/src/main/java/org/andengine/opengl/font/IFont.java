// Stand-in for AndEngine's IFont.
package org.andengine.opengl.font;

public interface IFont {
}
