// Stand-in for AndEngine's Sprite; draws nothing.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity implements ITouchArea {
	ITextureRegion mRegion;

	public Sprite(float x, float y, ITextureRegion r, VertexBufferObjectManager v) { super(x, y); mRegion = r; }

	public ITextureRegion getTextureRegion() { return mRegion; }

	public boolean contains(float x, float y) {
		float[] p = convertSceneToLocalCoordinates(x, y);
		// Tests only the unscaled region rectangle, while AndEngine's check follows the sprite's
		// scale and rotation.
		return p[0] >= 0 && p[1] >= 0 && p[0] <= mRegion.getWidth() && p[1] <= mRegion.getHeight();
	}

	// Scale is ignored: local = scene point minus the positions of this and all parents.
	public float[] convertSceneToLocalCoordinates(float x, float y) {
		for (IEntity e = this; e != null; e = e.getParent()) {
			x -= e.getX();
			y -= e.getY();
		}
		return new float[] { x, y };
	}

	public boolean onAreaTouched(TouchEvent e, float x, float y) { return false; }
}
