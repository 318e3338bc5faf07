// Stand-in for AndEngine's SimpleLayoutGameActivity: no GL; the update loop runs on the main Looper.
package org.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.audio.music.MusicManager;
import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends Activity {
	Engine mEngine;
	VertexBufferObjectManager mVbom = new VertexBufferObjectManager();
	TextureManager mTextures = new TextureManager();
	FontManager mFonts = new FontManager();
	SoundManager mSounds = new SoundManager();
	MusicManager mMusic = new MusicManager();
	Handler mHandler = new Handler(Looper.getMainLooper());
	long mLastTick;

	Runnable mTick = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			if (mEngine.getScene() != null) mEngine.onUpdate((now - mLastTick) / 1000f);
			mLastTick = now;
			mHandler.postDelayed(this, 16);
		}
	};

	public abstract EngineOptions onCreateEngineOptions();
	protected abstract void onCreateResources();
	protected abstract Scene onCreateScene();
	protected abstract int getLayoutID();
	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		mEngine = new Engine(onCreateEngineOptions());
		setContentView(getLayoutID());
		((RenderSurfaceView) findViewById(getRenderSurfaceViewID())).setRenderer(mEngine);
		// Later, as when the GL surface appears.
		mHandler.post(() -> {
			onCreateResources();
			mEngine.setScene(onCreateScene());
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		mHandler.removeCallbacks(mTick);
		mLastTick = SystemClock.uptimeMillis();
		mHandler.postDelayed(mTick, 16);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mTick);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only this hook runs here, while AndEngine's activity first destroys the engine and calls
		// onDestroyResources.
		onGameDestroyed();
	}

	public void onGameDestroyed() {}
	public void runOnUpdateThread(Runnable r) { mEngine.runOnUpdateThread(r); }
	public Engine getEngine() { return mEngine; }
	public VertexBufferObjectManager getVertexBufferObjectManager() { return mVbom; }
	public TextureManager getTextureManager() { return mTextures; }
	public FontManager getFontManager() { return mFonts; }
	public SoundManager getSoundManager() { return mSounds; }
	public MusicManager getMusicManager() { return mMusic; }
}
