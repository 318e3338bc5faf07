/*
 * Each image becomes its own texture, and regions are cut from the whole texture, either as one
 * region or as an equal grid of tiles. Every IOException is rethrown as IllegalStateException
 * carrying the asset name, so a failure stops loading at once. Sounds and music are both read from
 * the sounds/ folder; fonts get their own texture.
 */
package com.teltetec.JewelsStar.util;

import com.teltetec.JewelsStar.MainActivity;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;

import java.io.IOException;

/**
 * Loads textures, sounds, music and fonts from assets (images/, sounds/, fonts/) through the
 * engine of GameContants.sMainActivity. A missing or unreadable asset fails at once.
 */
public class ResourceLoader {

	private static final String IMAGES_PATH = "images/";
	private static final String SOUNDS_PATH = "sounds/";
	private static final String FONTS_PATH = "fonts/";

	/**
	 * The texture size comes from the bitmap; load() hands it to the texture manager so that
	 * regions cut from it can be drawn.
	 */
	private static ITexture loadTexture(String pName) {
		MainActivity activity = GameContants.sMainActivity;
		try {
			ITexture texture = new AssetBitmapTexture(activity.getTextureManager(), activity.getAssets(), IMAGES_PATH + pName);
			texture.load();
			return texture;
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load image " + pName, e);
		}
	}

	public static ITextureRegion loadResources(String pName) {
		// The region covers the entire image.
		return TextureRegionFactory.extractFromTexture(loadTexture(pName));
	}

	public static ITiledTextureRegion loadTileResources(String pName, int pTileColumns, int pTileRows) {
		// Example: a 300x100 image split into 3 columns and 1 row gives three tiles of 100x100,
		// indexed 0 to 2.
		return TextureRegionFactory.extractTiledFromTexture(loadTexture(pName), pTileColumns, pTileRows);
	}

	public static Sound loadSound(String pName) {
		try {
			// Sound goes through the SoundManager for short effects; loadMusic uses the
			// MusicManager for streamed tracks.
			return SoundFactory.createSoundFromAsset(GameContants.sMainActivity.getSoundManager(), GameContants.sMainActivity, SOUNDS_PATH + pName);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load sound " + pName, e);
		}
	}

	public static Music loadMusic(String pName) {
		try {
			return MusicFactory.createMusicFromAsset(GameContants.sMainActivity.getMusicManager(), GameContants.sMainActivity, SOUNDS_PATH + pName);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load music " + pName, e);
		}
	}

	public static Font loadTTFFont(String pName, float pSize, int pColor) {
		MainActivity activity = GameContants.sMainActivity;
		// Glyphs are rendered into a 256x256 antialiased texture in the given colour; font.load()
		// registers the font so text can use it.
		Font font = FontFactory.createFromAsset(activity.getFontManager(), activity.getTextureManager(), 256, 256, activity.getAssets(), FONTS_PATH + pName, pSize, true, pColor);
		font.load();
		return font;
	}
}
