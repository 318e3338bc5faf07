// Stand-in for AndEngine's Text; draws nothing.
package org.andengine.entity.text;

import org.andengine.entity.Entity;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Entity {
	int mMax;
	CharSequence mText;

	public Text(float x, float y, IFont f, CharSequence t, VertexBufferObjectManager v) { this(x, y, f, t, t.length(), v); }

	/**
	 * The font is ignored.
	 */
	public Text(float x, float y, IFont f, CharSequence t, int pCharactersMaximum, VertexBufferObjectManager v) {
		super(x, y);
		mMax = pCharactersMaximum;
		setText(t);
	}

	public void setText(CharSequence t) {
		// Throws IllegalArgumentException here; AndEngine throws its OutOfCharactersException.
		if (t.length() > mMax) throw new IllegalArgumentException("More than " + mMax + " characters: " + t);
		mText = t;
	}

	public CharSequence getText() { return mText; }
}
