/*
 * Runs the game in an AndEngine activity that shows a loading scene first and then moves between
 * the home, level-choice and game scenes by swapping the single child of one root scene. Each
 * switch starts the outgoing scene's dismiss animation, builds the incoming scene when that
 * animation starts, and attaches it and plays its display animation when the dismiss ends. Scenes
 * that are left behind are recycled on the update thread. Listener fields route scene events back
 * to these switch methods, while the lifecycle hooks forward to the ad SDK, pause a running game
 * and pass the back key to the current scene.
 */
package com.teltetec.JewelsStar;

import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.teltetec.JewelsStar.audiomanager.AudioManager;
import com.teltetec.JewelsStar.entity.MTAnimationScene;
import com.teltetec.JewelsStar.entity.MTAnimationScene.MTSceneChangeAnimationListener;
import com.teltetec.JewelsStar.manager.ResourceManager;
import com.teltetec.JewelsStar.util.EntityRecycleUtil;
import com.teltetec.JewelsStar.util.GameContants;
import com.teltetec.JewelsStar.util.SNSUtil;
import com.teltetec.JewelsStar.util.rating.RatingUtil;
import com.teltetec.jewelslegend2.R;
import com.evsara.sdk.SDKUtil;
import com.evsara.sdk.ad.LoopFullAd;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.SimpleLayoutGameActivity;

public class MainActivity extends SimpleLayoutGameActivity{

	/**
	 * Built in onCreateResources and attached as the first child of mMainScene in onCreateScene.
	 */
	private LoadingScene mLoadingScene;

	private HomeScene mHomeScene;
	/**
	 * Replaced by a new instance each time level choice is entered, and recycled after it is left.
	 */
	public LevelScene mLevelScene;
	/**
	 * Replaced by a new instance for every game started; after returning home it still points at
	 * the recycled scene until the next game.
	 */
	public GameScene mGameScene;

	// /////////////////////////////////////////////////////////////
	// Game Lifecycle
	// /////////////////////////////////////////////////////////////

	/**
	 * The root scene.
	 */
	public Scene mMainScene;

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		// Android requires the super call to run first.
		super.onCreate(pSavedInstanceState);

		SDKUtil.onCreate(this);
		LoopFullAd.loadingLoopInterstitialAd(MainActivity.this);

		// 展示广告条
		addBannerBottom();
	}

	@Override
	public EngineOptions onCreateEngineOptions() {
		// The game world is a fixed 480x800 portrait area; FillResolutionPolicy stretches it to
		// the whole screen whatever its aspect ratio.
		final Camera camera = new Camera(0, 0, 480, 800);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new FillResolutionPolicy(),
				camera);
		// AndEngine refuses to create Music or Sound objects unless these options are enabled
		// before the engine starts.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		camera.setZClippingPlanes(-100, 100);
		return engineOptions;
	}

	@Override
	protected void onCreateResources() {

		// Runs before any scene or audio use, so the shared constants, including the
		// GameContants.sMainActivity context that AudioManager and the share action read, are
		// ready.
		GameContants.initContants(this);
		// At this stage only the loading scene's resources are loaded, which is enough to build
		// and show that scene.
		ResourceManager.getInstance().mLoadingSceneResource.loadResource();
		this.mLoadingScene = new LoadingScene(this);
	}

	@Override
	protected Scene onCreateScene() {

		// The root scene never changes; what appears on screen is its child scene, which is
		// swapped with setChildScene.
		this.mMainScene = new Scene();
		this.mLoadingScene.createScene();
		this.mMainScene.setChildScene(this.mLoadingScene);
		// The loading scene's own resource loading is posted to the UI thread instead of running
		// inside this callback.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.this.mLoadingScene.loadResource();
			}
		});

		// 展示五星评分对话框
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				RatingUtil ratingUtil = new RatingUtil(MainActivity.this);
				ratingUtil.rating();
			}
		});

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});

		// The listener receives onFinishLoading, which starts the move to the home scene.
		this.mLoadingScene.setMTLoadingListener(this.mLoadingListener);
		return this.mMainScene;
	}

	private final LoadingScene.MTLoadingListener mLoadingListener = new LoadingScene.MTLoadingListener() {

		@Override
		public void onStartLoading() {

		}

		@Override
		public void onFinishLoading() {
			// The scene switch is posted to the UI thread, while the background music starts
			// directly in this callback.
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showMainSceneFromLoadingScene();
				}
			});
			AudioManager.getInstance().playBackgroundSound();
		}
	};

	private final LevelScene.OnGameLevelSelectedListener mGameLevelSelectedListener = new LevelScene.OnGameLevelSelectedListener() {

		@Override
		public void onGameLevelSelected(final int levelIndex) {
			MainActivity.this.showGameSceneFromLevelScene(levelIndex);
		}
	};

	private final HomeScene.OnHomeActionListener mHomeActionListener = new HomeScene.OnHomeActionListener() {

		@Override
		public void onHomeActionClick(final int actionID) {

			// Home action IDs: 0 opens level choice, 5 and 6 start game modes 1 and 2 at level 1,
			// 4 shares, and 3 opens rating; any other ID is ignored.
			switch (actionID) {
			case 0:
				MainActivity.this.showLevelChooseSceneFromMainScene();
				break;
			case 5:
				MainActivity.this.showGameSceneFromMainScene(
						1, 1);
				break;
			case 6:
				MainActivity.this.showGameSceneFromMainScene(
						2, 1);
				break;
			case 4:
				SNSUtil.share(
						GameContants.sMainActivity,
						"A Amazing game for you!",
						"Hi,Sweetie,I am enjoying a amazing game named \"Egypt Jewels "
								+ "Legend 2\"!It's so wonderful,you can't miss it!Please join me!You can search \"Egypt Jewels Legend 2\" "
								+ "to get it!");

				break;
			case 3:
				// 启动五星评论界面
				SDKUtil.rateMe(MainActivity.this);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The home scene is built while the loading scene plays its exit animation; its action
	 * listener is attached only once that animation ends and the home scene has become the child.
	 */
	private void showMainSceneFromLoadingScene() {
		this.mLoadingScene
				.startSwitchSceneDismissAnimation(new MTSceneChangeAnimationListener() {
					@Override
					public void onSceneChangeAnimationStart() {
						MainActivity.this.mHomeScene = new HomeScene(
								MainActivity.this);
						MainActivity.this.mHomeScene.createScene();
					}

					@Override
					public void onSceneChangeAnimationEnd() {
						MainActivity.this.mMainScene
								.setChildScene(MainActivity.this.mHomeScene);
						MainActivity.this.mHomeScene
								.setOnHomeActionListener(MainActivity.this.mHomeActionListener);
						MainActivity.this.mHomeScene
								.startSwitchSceneDisplayAnimation(null);
					}
				});
	}

	@Override
	public void onBackPressed() {
		// 触发快速退出对话框
		SDKUtil.sendShowPromoteDialogMessage();
	}

	@Override
	protected synchronized void onResume() {
		super.onResume();

		// The music resumes only once the home scene exists and is not in the middle of a
		// transition, which rules out the loading phase.
		if (this.mHomeScene != null && !this.mHomeScene.isPlayingAnimation()) {

			// Restores the shared constants if the static activity reference has been cleared,
			// before AudioManager might read it.
			if (GameContants.sMainActivity == null) {
				GameContants.initContants(this);
			}

			AudioManager.getInstance().playBackgroundSound();
		}

		SDKUtil.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (GameContants.sMainActivity == null) {
			GameContants.initContants(this);
		} else {
			// The instance is only fetched, which builds the singleton if it does not exist yet.
			AudioManager.getInstance();
		}

		// The pause dialog opens only when the game scene is the current child, is not animating,
		// and is not already paused.
		if (this.mGameScene != null
				&& this.mMainScene.getChildScene().equals(this.mGameScene)
				&& !this.mGameScene.isPlayingAnimation()
				&& !this.mGameScene.isGamePause()) {
			this.mGameScene.showPauseDialog();
		}

		SDKUtil.onPause(this);
	}

	@Override
	public boolean onKeyDown(int pKeyCode, final KeyEvent pEvent) {
		// Every key press plays the button sound, the back key included.
		AudioManager.getInstance().playGameEffectSound(
				ResourceManager.getInstance().mAudioResource.mButton);
		// The cast assumes that every child set on mMainScene is an MTAnimationScene; the current
		// scene decides what back does.
		if (pKeyCode == KeyEvent.KEYCODE_BACK
				&& this.mMainScene != null) {
			// 按返回键，交给当前场景处理
			return ((MTAnimationScene) this.mMainScene.getChildScene())
					.onKeyDown(pKeyCode, pEvent);
		} else {
			return super.onKeyDown(pKeyCode, pEvent);
		}
	}

	@Override
	public synchronized void onGameDestroyed() {
		super.onGameDestroyed();

		// Recycling is queued on the update thread; the process exit then follows directly.
		this.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.this.mLoadingScene.recycle();
				MainActivity.this.mHomeScene.recycle();

				// 以下加速释放内存
				EntityRecycleUtil.recycleEntity(MainActivity.this.mHomeScene);
				EntityRecycleUtil.recycleEntity(MainActivity.this.mLoadingScene);
			}
		});

		System.gc();
		System.exit(0);

	}

	// /////////////////////////////////////////////////////////////
	// Scene Switching
	// /////////////////////////////////////////////////////////////
	private void addBannerBottom() {
		// 添加banner
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The banner spans the full width and sits centred at the bottom of the layout.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		SDKUtil.addBanner(this, layoutParams);

	}

	/**
	 * The home scene is reused rather than rebuilt; its audio state is refreshed during the game
	 * scene's exit animation.
	 */
	public void showMainSceneFromGameScene() {
		this.mGameScene
				.startSwitchSceneDismissAnimation(new MTSceneChangeAnimationListener() {
					@Override
					public void onSceneChangeAnimationStart() {
						MainActivity.this.mHomeScene
								.refreshGameAudioState();
					}

					@Override
					public void onSceneChangeAnimationEnd() {
						MainActivity.this.mMainScene
								.setChildScene(MainActivity.this.mHomeScene);
						MainActivity.this.mHomeScene
								.startSwitchSceneDisplayAnimation(null);

						/* 回收GameScene内存 */
						MainActivity.this.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								MainActivity.this.mGameScene.recycle();

								// 以下加速释放内存
								EntityRecycleUtil
										.release(MainActivity.this.mGameScene);
							}
						});
					}
				});
	}

	/**
	 * The game starts only after the game scene's display animation has ended, not when it is
	 * attached.
	 */
	public void showGameSceneFromMainScene(final int gameMode,
			final int gameLevel) {
		this.mHomeScene
				.startSwitchSceneDismissAnimation(new MTSceneChangeAnimationListener() {
					@Override
					public void onSceneChangeAnimationStart() {
						MainActivity.this.mGameScene = new GameScene(
								MainActivity.this);
						MainActivity.this.mGameScene.createScene(gameMode,
								gameLevel);
					}

					@Override
					public void onSceneChangeAnimationEnd() {
						MainActivity.this.mMainScene
								.setChildScene(MainActivity.this.mGameScene);
						MainActivity.this.mGameScene
								.startSwitchSceneDisplayAnimation(new MTSceneChangeAnimationListener() {
									@Override
									public void onSceneChangeAnimationStart() {
									}

									@Override
									public void onSceneChangeAnimationEnd() {
										MainActivity.this.mGameScene.startGame();
									}
								});
					}
				});
	}

	/**
	 * Games started from level choice always use mode 0, with the chosen level index passed as the
	 * level.
	 */
	public void showGameSceneFromLevelScene(final int levelIndex) {
		this.mLevelScene
		.startSwitchSceneDismissAnimation(new MTSceneChangeAnimationListener() {
			@Override
			public void onSceneChangeAnimationStart() {
				MainActivity.this.mGameScene = new GameScene(
						MainActivity.this);
				MainActivity.this.mGameScene.createScene(0,
						levelIndex);
			}

			@Override
			public void onSceneChangeAnimationEnd() {
				// Recycling of the level scene is queued before the game scene is attached as the
				// child.
				MainActivity.this.runOnUpdateThread(new Runnable() {
					@Override
					public void run() {
						MainActivity.this.mLevelScene.recycle();

						// 以下加速释放内存
						EntityRecycleUtil
								.release(MainActivity.this.mLevelScene);
					}
				});

				MainActivity.this.mMainScene
						.setChildScene(MainActivity.this.mGameScene);
				MainActivity.this.mGameScene
						.startSwitchSceneDisplayAnimation(new MTSceneChangeAnimationListener() {
							@Override
							public void onSceneChangeAnimationStart() {
							}

							@Override
							public void onSceneChangeAnimationEnd() {
								MainActivity.this.mGameScene.startGame();
							}
						});
			}
		});
	}

	/**
	 * A fresh LevelScene is built and wired to mGameLevelSelectedListener during the home scene's
	 * exit animation.
	 */
	public void showLevelChooseSceneFromMainScene() {
		this.mHomeScene
				.startSwitchSceneDismissAnimation(new MTSceneChangeAnimationListener() {
					@Override
					public void onSceneChangeAnimationStart() {
						MainActivity.this.mLevelScene = new LevelScene(
								MainActivity.this);
						MainActivity.this.mLevelScene.createScene();
						MainActivity.this.mLevelScene
								.setOnGameLevelSelectedListener(MainActivity.this.mGameLevelSelectedListener);
					}

					@Override
					public void onSceneChangeAnimationEnd() {
						MainActivity.this.mMainScene
								.setChildScene(MainActivity.this.mLevelScene);
						MainActivity.this.mLevelScene
						.startSwitchSceneDisplayAnimation(null);
					}
				});
	}

	/**
	 * Returns to the existing home scene, which is never recycled here, and then releases the
	 * level scene.
	 */
	public void showMainSceneFromMainLevelChooseScene() {
		this.mLevelScene
				.startSwitchSceneDismissAnimation(new MTSceneChangeAnimationListener() {
					@Override
					public void onSceneChangeAnimationStart() {
					}

					@Override
					public void onSceneChangeAnimationEnd() {
						MainActivity.this.mMainScene
								.setChildScene(MainActivity.this.mHomeScene);
						MainActivity.this.mHomeScene
								.startSwitchSceneDisplayAnimation(null);

						MainActivity.this.runOnUpdateThread(new Runnable() {
							@Override
							public void run() {
								MainActivity.this.mLevelScene.recycle();

								// 以下加速释放内存
								EntityRecycleUtil
										.release(MainActivity.this.mLevelScene);
							}
						});
					}
				});
	}

	@Override
	protected int getLayoutID() {
		// The layout must contain the render surface view whose ID getRenderSurfaceViewID returns.
		return R.layout.main;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}

}
