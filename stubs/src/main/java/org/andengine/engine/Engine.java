// Stand-in for AndEngine's Engine: onUpdate runs one frame.
package org.andengine.engine;

import java.util.ArrayList;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine {
	Camera mCamera;
	Scene mScene;
	ArrayList<Runnable> mRunnables = new ArrayList<>();
	ArrayList<IUpdateHandler> mHandlers = new ArrayList<>();
	VertexBufferObjectManager mVbom = new VertexBufferObjectManager();
	TextureManager mTextures = new TextureManager();
	FontManager mFonts = new FontManager();
	SoundManager mSounds = new SoundManager();
	MusicManager mMusic = new MusicManager();

	public Engine(EngineOptions o) { mCamera = o.getCamera(); }

	public void onUpdate(float s) {
		ArrayList<Runnable> runnables = mRunnables;
		mRunnables = new ArrayList<>();
		for (Runnable r : runnables) r.run();
		for (IUpdateHandler h : new ArrayList<>(mHandlers)) h.onUpdate(s);
		if (mScene != null) mScene.onUpdate(s);
	}

	public Camera getCamera() { return mCamera; }
	public Scene getScene() { return mScene; }
	public void setScene(Scene s) { mScene = s; }
	public void runOnUpdateThread(Runnable r) { mRunnables.add(r); }
	public void registerUpdateHandler(IUpdateHandler h) { mHandlers.add(h); }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVbom; }
	public TextureManager getTextureManager() { return mTextures; }
	public FontManager getFontManager() { return mFonts; }
	public SoundManager getSoundManager() { return mSounds; }
	public MusicManager getMusicManager() { return mMusic; }
}
