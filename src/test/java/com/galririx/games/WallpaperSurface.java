package com.galririx.games;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;

import com.android.internal.view.BaseSurfaceHolder;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/**
 * Starts the live wallpaper as Android does: the service, its engine, a surface of the given size
 * that the engine may draw on, and its callbacks up to visibility on. Each posted frame is kept.
 */
final class WallpaperSurface extends Surface {
	final LuncherWallpaper service = Robolectric.setupService(LuncherWallpaper.class);
	final WallpaperService.Engine engine = service.onCreateEngine();
	private final Bitmap pixels;
	Bitmap frame;
	int frames;

	WallpaperSurface(int width, int height) throws Exception {
		pixels = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		BaseSurfaceHolder holder = (BaseSurfaceHolder) engine.getSurfaceHolder();
		holder.mSurface = this;
		holder.setSurfaceFrameSize(width, height);
		Field drawing = WallpaperService.Engine.class.getDeclaredField("mDrawingAllowed");
		drawing.setAccessible(true);
		drawing.setBoolean(engine, true);
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, width, height);
		engine.onVisibilityChanged(true);
	}

	@Override
	public Canvas lockCanvas(Rect dirty) {
		pixels.eraseColor(0);
		return new Canvas(pixels);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		frame = pixels.copy(Bitmap.Config.ARGB_8888, false);
		frames++;
	}
}
