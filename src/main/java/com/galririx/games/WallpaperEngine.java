/*
 * Live wallpaper engine that repaints every half second while visible, each frame drawing a
 * full-screen background and one of three tile sprites at a random spot. onSurfaceChanged records
 * the surface size, derives the scale factors and decodes the images; drawFrame paints and
 * reschedules itself through the wallpaper's handler via drawTask; visibility and surface
 * callbacks start or stop that loop. drawFrame relies on onSurfaceChanged having set background
 * and sprites first.
 */
package com.galririx.games;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.util.Random;

/**
 * Live wallpaper engine drawing a random sprite over a background
 */
final class WallpaperEngine extends WallpaperService.Engine
{
    private LuncherWallpaper wallpaper;
    private Bitmap[] sprites = new Bitmap[3];
    private Bitmap background;
    private int screenHeight;
    private int screenWidth;
    /**
     * Ratios of the surface to a 480 by 800 layout; sprite size is 48 pixels times these,
     * truncated.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private int getSpriteWidth()
    {
        return (int) (scaleX * 48);
    }
    private int getSpriteHeight()
    {
        return (int) (scaleY * 48);
    }
    /**
     * drawFrame schedules the next frame only while this is true; the surface going away clears
     * it.
     */
    private boolean visible;
    /**
     * One shared Runnable, so removeCallbacks cancels exactly the pending frame.
     */
    private final Runnable drawTask = new EngineDrawTask(this);
    WallpaperEngine(LuncherWallpaper inWallpaper)
    {
        // Engine is an inner class of WallpaperService, so its constructor is called on the
        // enclosing service instance.
        inWallpaper.super();
        this.wallpaper = inWallpaper;
    }
    final void drawFrame()
    {
        SurfaceHolder holder = this.getSurfaceHolder();
        Canvas c = null;
        try
        {
            // lockCanvas can return null; then nothing is drawn but the next frame is still
            // scheduled below.
            c = holder.lockCanvas();
            if( c != null )
            {
            	c.drawBitmap( this.background, 0, 0, null );
                Random r = new Random();
                int token = r.nextInt(3);
                
                //a random cell
                int x = r.nextInt(480);
                // x and y range over 0 to 479 whatever the screen size, then are pulled back so
                // the sprite fits. On a 480 by 800 surface the sprite is 48 by 48; x = 460 exceeds
                // 480 − 48 = 432, so x becomes 432 and right becomes 480.
                int y = r.nextInt(480);
                int right = x+getSpriteWidth();
                int bottom = y+getSpriteHeight();
                if(x>this.screenWidth-getSpriteWidth()){
                	x = this.screenWidth-getSpriteWidth();
                	right = x+getSpriteWidth();
                }
                if(y>this.screenHeight-getSpriteHeight()){
                	y = this.screenHeight-getSpriteHeight();
                	bottom = y+getSpriteHeight();
                }         
                Rect rect = new Rect(x, y, right, bottom);
                c.drawBitmap( this.sprites[token], null, rect, null );
            }
        }
        finally
        {
            if( c != null )
            {
               // Unlocking in finally posts the frame even when drawing throws.
               holder.unlockCanvasAndPost(c);
            }
        }
        // The pending frame is removed before posting, so at most one drawTask is queued at a
        // time.
        this.wallpaper.handler.removeCallbacks(this.drawTask);
        if( this.visible )
        {
            this.wallpaper.handler.postDelayed(this.drawTask, 500);
        }
    }
    @Override
    public final void onCreate( SurfaceHolder surfaceHolder )
    {
        super.onCreate(surfaceHolder);
    }
    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        for(int i=0;i<sprites.length;i++){
        	if(sprites[i] != null && !sprites[i].isRecycled())
        	{
        		sprites[i].recycle();
        		sprites[i] = null;
        	}
        }
        this.wallpaper.handler.removeCallbacks( this.drawTask );
    }
    @Override
    public final void onSurfaceChanged( SurfaceHolder holder, int format, int width, int height )
    {
        super.onSurfaceChanged( holder, format, width, height );
        this.screenWidth = width;
        this.screenHeight = height;
        // A 720 by 1280 surface gives 1.5 and 1.6, so sprites are 72 by 76.
        this.scaleX = width / 480F;
        this.scaleY = height / 800F;
        if(this.background != null && !this.background.isRecycled())
        	this.background.recycle();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = true;
        options.inScaled = true;
        Bitmap bgImg = BitmapFactory.decodeResource(this.wallpaper.getResources(), R.drawable.mhelp_img1, options);		
        // Scaled to exactly the surface size so drawing it at 0, 0 covers the surface; the
        // unscaled decode is recycled once the copy exists.
        this.background = Bitmap.createScaledBitmap(bgImg, width, height, true);
        bgImg.recycle();
        this.wallpaper.getResources();
        options = new BitmapFactory.Options();
        options.inDither = true;
        options.inScaled = true;
        this.sprites[0] = BitmapFactory.decodeResource(this.wallpaper.getResources(), R.drawable.metal_10_flag_yes);
        this.sprites[1] = BitmapFactory.decodeResource(this.wallpaper.getResources(), R.drawable.metal_11);
        this.sprites[2] = BitmapFactory.decodeResource(this.wallpaper.getResources(), R.drawable.metal_12);
    }
    @Override
    public final void onSurfaceCreated( SurfaceHolder holder )
    {
        super.onSurfaceCreated( holder );
    }
    @Override
    public final void onSurfaceDestroyed( SurfaceHolder holder )
    {
        super.onSurfaceDestroyed( holder );
        this.visible = false;
        this.wallpaper.handler.removeCallbacks( this.drawTask );
    }
    @Override
    public final void onVisibilityChanged( boolean visible )
    {
        this.visible = visible;
        // Becoming visible draws at once and restarts the loop; hiding cancels the pending frame.
        if( visible )
        {
            this.drawFrame();
        }
        else
        {
            this.wallpaper.handler.removeCallbacks( this.drawTask );
        }
    }
}
