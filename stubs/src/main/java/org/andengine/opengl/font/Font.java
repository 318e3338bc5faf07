// Stand-in for AndEngine's Font.
package org.andengine.opengl.font;

public class Font implements IFont {
	float mSize;
	int mColor;

	Font(float size, int color) { mSize = size; mColor = color; }
	public float getLineHeight() { return mSize; }
	public void load() {}
}
