package com.galririx.games;

import android.os.Handler;
import android.service.wallpaper.WallpaperService;

/**
 * Live wallpaper service; its engines post their redraws to this handler.
 */
public class LuncherWallpaper extends WallpaperService {
	final Handler handler = new Handler();

	@Override
	public Engine onCreateEngine() {
		return new WallpaperEngine(this);
	}
}
