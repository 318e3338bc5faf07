package com.teltetec.JewelsStar;

import android.view.KeyEvent;

import com.teltetec.JewelsStar.entity.MTAnimationScene;
import com.teltetec.JewelsStar.manager.ResourceManager;

import org.andengine.entity.sprite.Sprite;

/**
 * Shows the loading background while the game resources load on an engine update.
 */
public class LoadingScene extends MTAnimationScene {

	private final MainActivity mMainActivity;

	private MTLoadingListener mLoadingListener;

	public LoadingScene(MainActivity pMainActivity) {
		this.mMainActivity = pMainActivity;
	}

	public void createScene() {
		this.attachChild(new Sprite(0, 0, ResourceManager.getInstance().mLoadingSceneResource.mLoadingBg,
				this.mMainActivity.getVertexBufferObjectManager()));
	}

	public void setMTLoadingListener(MTLoadingListener pLoadingListener) {
		this.mLoadingListener = pLoadingListener;
	}

	/**
	 * Queues the loading for the next engine update, so the listener set after this call is the
	 * one told.
	 */
	public void loadResource() {
		this.mMainActivity.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if (LoadingScene.this.mLoadingListener != null) {
					LoadingScene.this.mLoadingListener.onStartLoading();
				}
				ResourceManager.getInstance().loadGameResource();
				if (LoadingScene.this.mLoadingListener != null) {
					LoadingScene.this.mLoadingListener.onFinishLoading();
				}
			}
		});
	}

	/**
	 * Back is ignored while loading.
	 */
	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		return true;
	}

	@Override
	public void recycle() {
		this.mLoadingListener = null;
	}

	public interface MTLoadingListener {
		public void onStartLoading();

		public void onFinishLoading();
	}
}
