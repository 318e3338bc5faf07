/*
 * Keeps every texture region, font, sound and music handle the game uses in one lazily created
 * singleton, grouped into three inner holders. Each holder's loadResource fills its public fields
 * through ResourceLoader. loadGameResource fills only the image and font group, while the audio
 * group is filled as a side effect of loading the loading-scene group, so both must run before
 * their fields are read. Other classes read the fields directly; for example, the sprite buttons
 * fetch mAudioResource.mButton on every release. A holder's fields keep their default null until
 * that holder has been loaded.
 */
package com.teltetec.JewelsStar.manager;

import android.graphics.Color;

import com.teltetec.JewelsStar.util.ResourceLoader;

import org.andengine.audio.music.Music;
import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;

public class ResourceManager {

	private static final String		IMAGES_PROFIX_PATH	= "images/";

	/**
	 * The holders are created together with the manager but stay empty until their loadResource
	 * runs. Because they are inner classes, they share this manager instance, which is how
	 * LoadingSceneResource reaches mAudioResource.
	 */
	public final GlobalResource mGlobalResource = new GlobalResource();
	
	public final AudioResource mAudioResource = new AudioResource();
	
	public final LoadingSceneResource mLoadingSceneResource = new LoadingSceneResource();
	
	//初始化资源管理器
	private static ResourceManager sResourceManager = null;

	/**
	 * The method is synchronized, so two threads asking at once cannot each build a manager. The
	 * first call creates it, and every later call returns that same object.
	 */
	public static synchronized ResourceManager getInstance() {
		if (sResourceManager == null) {
			sResourceManager = new ResourceManager();

		}
		return sResourceManager;
	}

	/**
	 * A private constructor leaves getInstance as the only way to obtain the manager.
	 */
	private ResourceManager() {

	}

	/**
	 * Loads only GlobalResource. Sounds, music and the loading background come from
	 * mLoadingSceneResource.loadResource, which has to be called separately.
	 */
	public void loadGameResource() {
		mGlobalResource.loadResource();
	}

	/**
	 * 音频资源
	 * 
	 */
	public class AudioResource implements GameResource {

		/**
		 * Played by both sprite button classes on each touch release while their audio flag is on.
		 */
		public Sound	mButton;

		/**
		 * This is the one Music field in the group; every other audio handle here is a Sound.
		 */
		public Music	mBackground;

		public Sound	mBlitz;

		public Sound	mBombEffect;

		public Sound	mEliminateJewels;

		public Sound	mJewelFall;

		public Sound	mEliminateRowAndColumn;

		public Sound mIlegalSwapSound;
		
		public Sound mNoMoveSound;
		
		public Sound mLandEliminate;
		
		public Sound mComboSound;
		
		public Sound mGameOverSymbolDash;
		
		public Sound mSuccessfully;
		
		public Sound mFailed;
		
		@Override
		public void loadResource() {
			// Each line hands a bare file name to ResourceLoader, which decides where files are
			// read from. The assignments do not depend on one another, except that mBackground
			// must be loaded before setLooping is called on it.
			mButton = ResourceLoader.loadSound("button.ogg");
			
			mBackground = ResourceLoader.loadMusic("background.mp3");
			// Looping is set once at load time, so the track repeats each time it is started until
			// it is stopped.
			mBackground.setLooping(true);
			
			mIlegalSwapSound = ResourceLoader.loadSound("ic_illegal_move.ogg");
			mBombEffect = ResourceLoader.loadSound("bomb.ogg");
			mBlitz = ResourceLoader.loadSound("blitz.ogg");
			
			mEliminateJewels = ResourceLoader.loadSound("jewels.ogg");
			
			mJewelFall = ResourceLoader.loadSound("fall.ogg");
			
			// File names do not always follow field names: mGameOverSymbolDash reads dash.ogg and
			// mEliminateRowAndColumn reads elec_row.ogg. Search by file when swapping an asset.
			mGameOverSymbolDash = ResourceLoader.loadSound("dash.ogg");
			
			mEliminateRowAndColumn = ResourceLoader.loadSound("elec_row.ogg");
			
			mNoMoveSound = ResourceLoader.loadSound("nomove.ogg");
			
			mComboSound = ResourceLoader.loadSound("jewel_combo.ogg");
			
			mLandEliminate = ResourceLoader.loadSound("ic_land_fall.ogg");
			
			mSuccessfully = ResourceLoader.loadSound("ic_successfully.ogg");
			
			mFailed = ResourceLoader.loadSound("ic_failed.ogg");
			
		}

	}

	/**
	 * 图片资源
	 * 
	 * 
	 */
	public class GlobalResource implements GameResource {

		/**
		 * ITextureRegion fields hold one whole image, while ITiledTextureRegion fields hold an
		 * image split into tiles that a TiledSprite picks by index.
		 */
		public ITextureRegion	mBakcgroundITextureRegion;

		public ITextureRegion	mGameGridBg;

		public ITiledTextureRegion	mGameOverSymbolJewel;
		
		public ITextureRegion	mTimerModeBackground;

		public ITextureRegion	mArcadeButton;

		public ITextureRegion	mMineralButton;

		public ITextureRegion	mTimerButton;

		public ITiledTextureRegion	mPauseGameButton;

		public ITextureRegion	mPauseGameTitle;

		public ITextureRegion	mRestartButton;

		public ITextureRegion	mMenuButton;

		public ITextureRegion	mResumeButton;

		public ITiledTextureRegion	mJewels1;

		public ITiledTextureRegion	mJewels2;

		public ITiledTextureRegion	mJewels3;

		public ITiledTextureRegion	mJewels4;

		public ITiledTextureRegion	mJewels5;

		public ITiledTextureRegion	mJewels6;

		public ITiledTextureRegion	mJewelEliminate1;

		public ITiledTextureRegion	mJewelEliminate2;

		public ITiledTextureRegion	mJewelEliminate3;

		public ITiledTextureRegion	mJewelEliminate4;

		public ITiledTextureRegion	mJewelElimiante5;

		public ITiledTextureRegion	mJewelEliminate6;

		public ITiledTextureRegion	mEliminateLightingJewel;

		public ITiledTextureRegion	mEliminateTimerJewel;

		public ITiledTextureRegion	mEliminateLightingAnimation;

		/**
		 * mCustomeGameFont and mScoreFont are built from the same TTF file and differ only in size
		 * and colour, 20 in white versus 35 in yellow.
		 */
		public Font					mCustomeGameFont;

		public Font					mScoreFont;

		public ITiledTextureRegion	mEliminateItemBg;

		public ITiledTextureRegion	mSelectionBorderBg;

		public ITiledTextureRegion mBombJewelAnimation;

		public ITiledTextureRegion mEliminateRowLightingAnimation;

		public ITiledTextureRegion mEliminateColumnLightingAniamtion;

		public ITextureRegion mLevelComplete;
		
		public ITextureRegion mBestScore;
		
		public ITextureRegion mYourScore;
		
		public ITextureRegion mTimeBonus;
		
		public ITextureRegion mStarGray;
		
		public ITextureRegion mStarLighting;
		
		public ITextureRegion mContinueButton;
		
		public ITextureRegion mLeftProgressBar;
		
		public ITextureRegion mRightProgressBar;
		
		public ITextureRegion mMiddleProgressBar;
		
		public ITextureRegion mProgressBarBg;
		
		public ITextureRegion mGameOverTitle;
		
		public ITextureRegion mYourDepth;
		
		public ITextureRegion mMineralModeBackground;
		
		public ITiledTextureRegion mComboScore;
		
		public ITiledTextureRegion mNormalScore;
		
		public ITiledTextureRegion mNormalScoreEffect;

		public ITextureRegion mExcellent;

		public ITextureRegion mExcellent2;

		public ITextureRegion mPerfect;

		public ITextureRegion mPerfect2;

		public ITextureRegion mGood;

		public ITextureRegion mGood2;
		
		public ITextureRegion mTimerAdder;
		
		public ITiledTextureRegion mMineralJewel;
		
		public ITiledTextureRegion mMineralLand;
		
		public ITextureRegion mNoMovableJewelTips;
		
		public ITextureRegion mBestDepth;
		
		public ITextureRegion mTotalTime;
		
		public ITiledTextureRegion mSwapTips;
		
		public ITextureRegion mTitleSeparato;
		
		public ITextureRegion mTittleDeep;
		
		public ITextureRegion mTitleScore;
		
		public ITextureRegion mTitleBestScore;
		
		public ITextureRegion mTitleLevel;
		
		public ITiledTextureRegion mLandEliminateAnimation;
		
		public ITiledTextureRegion mLandEliminateAnimation2;
		
		public ITiledTextureRegion mLandEliminateAnimation3;
		
		public ITextureRegion mTitleSharkingAnimation;
		
		public ITiledTextureRegion mHotApp;
		
		/**
		 * Despite their names, mGameBackgroundMusic and mGameEffectSound are tiled image regions;
		 * the actual audio lives in AudioResource.
		 */
		public ITiledTextureRegion mGameBackgroundMusic;
		
		public ITiledTextureRegion mGameEffectSound;
		
		public ITiledTextureRegion mShare;
		
		public ITiledTextureRegion mLevelItemBg;
		
		public ITiledTextureRegion mLevelNumber;
		
		public ITiledTextureRegion mLevelStarState;
		
		public ITextureRegion mLevelSceneBackground;
		
		public ITiledTextureRegion mLevelPage1;
		
		public ITiledTextureRegion mLevelPage2;
		
		public ITiledTextureRegion mLevelPage3;
		
		public ITiledTextureRegion mLevelPage4;
		
		public ITiledTextureRegion mLevelPage5;
		
		public ITextureRegion mMineralModeBackground2;
		
		public ITextureRegion mSharkingAnimation;
		
		public ITextureRegion mAddTimeBonus;
		
		public ITextureRegion mAracadeModeBackground;
		
		@Override
		public void loadResource() {
			
			// Single images go through loadResources with just a file name. Tiled images go
			// through loadTileResources with a name plus two integers handed to ResourceLoader.
			// Each assignment stands alone, so the order of these lines carries no dependency.
			mSharkingAnimation = ResourceLoader.loadResources("ic_sharking_animation.npk");
			
			mTitleSharkingAnimation = ResourceLoader.loadResources("ic_title_sharking_animation.npk");
			
			mBakcgroundITextureRegion = ResourceLoader.loadResources("ic_background.npk");
			
			mLevelSceneBackground = ResourceLoader.loadResources("ic_level_scene_bg.npk");
			
			mAracadeModeBackground = ResourceLoader.loadResources("ic_arcade_scene_bg.npk");
			
			mTimerModeBackground = ResourceLoader.loadResources("ic_timer_scene_bg.npk");
			
			mMineralModeBackground = ResourceLoader.loadResources("ic_mineral_scene_bg.npk");
			
			mMineralModeBackground2 = ResourceLoader.loadResources("ic_mineral_scene_bg2.npk");
			
			mGameBackgroundMusic = ResourceLoader.loadTileResources("ic_music.npk", 2, 1);
			
			mGameEffectSound = ResourceLoader.loadTileResources("ic_sound.npk", 2, 1);
			
			mHotApp = ResourceLoader.loadTileResources("ic_top_app.npk", 1, 1);
			
			mShare = ResourceLoader.loadTileResources("ic_share.npk", 1, 1);
			
			mLevelItemBg = ResourceLoader.loadTileResources("ic_level_item_bg.npk", 2, 1);
			
			mLevelNumber = ResourceLoader.loadTileResources("ic_level_number.npk", 9, 5);
			
			mLevelStarState = ResourceLoader.loadTileResources("ic_level_start.npk", 1, 3);
			
			mLevelPage1 = ResourceLoader.loadTileResources("ic_level_page1.npk", 2, 1);
			
			mLevelPage2 = ResourceLoader.loadTileResources("ic_level_page2.npk", 2, 1);
			
			mLevelPage3 = ResourceLoader.loadTileResources("ic_level_page3.npk", 2, 1);
			
			mLevelPage4 = ResourceLoader.loadTileResources("ic_level_page4.npk", 2, 1);
			
			mLevelPage5 = ResourceLoader.loadTileResources("ic_level_page5.npk", 2, 1);
			
			mArcadeButton = ResourceLoader.loadResources("ic_arcade.npk");
			
			mMineralButton = ResourceLoader.loadResources("ic_mineral.npk");
			
			mTimerButton = ResourceLoader.loadResources("ic_timer.npk");
			
			mPauseGameButton = ResourceLoader.loadTileResources("ic_game_pause.npk", 1, 2);
			
			mPauseGameTitle = ResourceLoader.loadResources("ic_pause_title.npk");
			
			mRestartButton = ResourceLoader.loadResources("ic_restart.npk");
			
			mMenuButton = ResourceLoader.loadResources("ic_menu.npk");
			
			mResumeButton = ResourceLoader.loadResources("ic_resume.npk");
			
			// The six jewel regions all pass the same integer pair, as do the six matching
			// eliminate regions below, so a replacement image should keep its siblings' arguments.
			mJewels1 = ResourceLoader.loadTileResources("ic_jewel1.npk", 3, 4);
			
			mJewels2 = ResourceLoader.loadTileResources("ic_jewel2.npk", 3, 4);
			
			mJewels3 = ResourceLoader.loadTileResources("ic_jewel3.npk", 3, 4);
			
			mJewels4 = ResourceLoader.loadTileResources("ic_jewel4.npk", 3, 4);
			
			mJewels5 = ResourceLoader.loadTileResources("ic_jewel5.npk", 3, 4);
			
			mJewels6 = ResourceLoader.loadTileResources("ic_jewel6.npk", 3, 4);
			
			mJewelEliminate1 = ResourceLoader.loadTileResources("ic_jewel_eliminate_1.npk", 3, 2);
			
			mJewelEliminate2 = ResourceLoader.loadTileResources("ic_jewel_eliminate_2.npk", 3, 2);
			
			mJewelEliminate3 = ResourceLoader.loadTileResources("ic_jewel_eliminate_3.npk", 3, 2);
			
			mJewelEliminate4 = ResourceLoader.loadTileResources("ic_jewel_eliminate_4.npk", 3, 2);
			
			mJewelElimiante5 = ResourceLoader.loadTileResources("ic_jewel_eliminate_5.npk", 3, 2);
			
			mJewelEliminate6 = ResourceLoader.loadTileResources("ic_jewel_eliminate_6.npk", 3, 2);
			
			mEliminateLightingJewel = ResourceLoader.loadTileResources("ic_lighting_jewel.npk", 3, 2);
			
			mEliminateTimerJewel = ResourceLoader.loadTileResources("ic_timer_jewel.npk", 4, 3);
			
			mGameOverSymbolJewel = ResourceLoader.loadTileResources("ic_gameover_star.npk", 3, 2);
			
			mEliminateLightingAnimation = ResourceLoader.loadTileResources("ic_eliminate_lighting.npk", 4, 1);
			
			mGameGridBg = ResourceLoader.loadResources("ic_game_chessboard.npk");
			
			// The font file is loaded twice, once per size and colour, because each Font here
			// fixes a single size and colour.
			mCustomeGameFont = ResourceLoader.loadTTFFont("custome_font.TTF", 20, Color.WHITE);
			
			mScoreFont = ResourceLoader.loadTTFFont("custome_font.TTF", 35, Color.YELLOW);
			
			mEliminateItemBg = ResourceLoader.loadTileResources("ic_grid_item_eliminate_bg.npk", 4, 1);
			
			mSelectionBorderBg = ResourceLoader.loadTileResources("ic_selection_border.npk", 2, 1);
			
			mBombJewelAnimation = ResourceLoader.loadTileResources("ic_fire_jewel_animation.npk", 3, 3);
			
			// The row and column animations pass the same two numbers in opposite order, so the
			// order of the pair matters and must not be swapped when copying a line.
			mEliminateRowLightingAnimation = ResourceLoader.loadTileResources("ic_eliminate_row_animation.npk", 1, 4);
			
			mEliminateColumnLightingAniamtion = ResourceLoader.loadTileResources("ic_eliminate_column_animation.npk", 4, 1);
			
			mLevelComplete = ResourceLoader.loadResources("ic_level_complete.npk");
			
			mBestScore = ResourceLoader.loadResources("ic_best_score.npk");
			
			mYourScore = ResourceLoader.loadResources("ic_your_score.npk");
			
			mTimeBonus = ResourceLoader.loadResources("ic_time_bonus.npk");
			
			mStarGray = ResourceLoader.loadResources("ic_star_gray.npk");
			
			mStarLighting = ResourceLoader.loadResources("ic_star_lighting.npk");
			
			mContinueButton = ResourceLoader.loadResources("ic_continue.npk");
			
			mLeftProgressBar = ResourceLoader.loadResources("ic_level_progress_left.npk");
			
			mMiddleProgressBar = ResourceLoader.loadResources("ic_level_progress_middle.npk");
			
			mRightProgressBar = ResourceLoader.loadResources("ic_level_progress_right.npk");
			
			mProgressBarBg = ResourceLoader.loadResources("ic_progress_bg.npk");
			
			mGameOverTitle = ResourceLoader.loadResources("ic_game_over.npk");
			
			mYourDepth = ResourceLoader.loadResources("ic_your_depth.npk");
			
			mBestDepth = ResourceLoader.loadResources("ic_best_depth.npk");
			
			mTotalTime = ResourceLoader.loadResources("ic_total_time.npk");
			
			mComboScore = ResourceLoader.loadTileResources("ic_combo_animation.npk", 3, 5);
			
			mNormalScore = ResourceLoader.loadTileResources("ic_normal_score.npk", 3, 5);
			
			mNormalScoreEffect = ResourceLoader.loadTileResources("ic_normal_score_effect.npk", 3, 5);
			
			mExcellent = ResourceLoader.loadResources("ic_reward_excellent.npk");
			
			mExcellent2 = ResourceLoader.loadResources("ic_reward_excellent_2.npk");
			
			mPerfect = ResourceLoader.loadResources("ic_reward_perfect.npk");
			
			mPerfect2 = ResourceLoader.loadResources("ic_reward_perfect2.npk");
			
			mGood = ResourceLoader.loadResources("ic_reward_good.npk");
			
			mGood2 = ResourceLoader.loadResources("ic_reward_good2.npk");
			
			mTimerAdder = ResourceLoader.loadResources("ic_timer_adder.npk");
			
			mMineralJewel = ResourceLoader.loadTileResources("ic_mineral_jewel.npk", 3, 3);
		
			mMineralLand = ResourceLoader.loadTileResources("ic_mineral_land.npk", 2, 2);
			
			mNoMovableJewelTips = ResourceLoader.loadResources("ic_no_movable_jewels.npk");
			
			mSwapTips = ResourceLoader.loadTileResources("ic_swap_tips.npk", 2, 2);
			
			mTitleSeparato = ResourceLoader.loadResources("ic_title_separator.npk");
			
			mTittleDeep = ResourceLoader.loadResources("ic_title_deep.npk");
			
			mTitleScore = ResourceLoader.loadResources("ic_title_score.npk");
			
			mTitleBestScore = ResourceLoader.loadResources("ic_title_best_score.npk");
			
			mTitleLevel = ResourceLoader.loadResources("ic_title_level.npk");
			
			mLandEliminateAnimation = ResourceLoader.loadTileResources("ic_land_elimination.npk", 3, 2);
			
			mLandEliminateAnimation2 = ResourceLoader.loadTileResources("ic_land2_elimination.npk", 3, 2);
			
			mLandEliminateAnimation3 = ResourceLoader.loadTileResources("ic_land3_elimination.npk", 3, 2);
			
			mAddTimeBonus = ResourceLoader.loadResources("ic_add_time_bonus.npk");
			
		}
	}

	/**
	 * Holds what the loading screen shows, and its loadResource is also where every sound and the
	 * background music get loaded.
	 */
	public class LoadingSceneResource implements GameResource {

		public ITextureRegion mLoadingBg;
		
		@Override
		public void loadResource() {
			// Loading audio here ties it to the loading scene. Calling this again would reload
			// every sound and overwrite the handles already held in mAudioResource.
			mAudioResource.loadResource();
			
			mLoadingBg = ResourceLoader.loadResources("ic_loading.npk");
		}

	}
	
	/**
	 * The shared contract lets each holder fill its own fields through the same no-argument call.
	 * It returns nothing, so callers learn that loading happened only by reading the fields
	 * afterwards.
	 */
	public interface GameResource {
		public void loadResource();
	}
}
