/*
 * Reads and writes the game's options in the app's default SharedPreferences, using one key per
 * option; each setter calls commit, so the value is written before it returns.
 */
package com.galririx.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class Settings {

    private SharedPreferences prefs;

    public Settings(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The getters return these defaults when a key was never written: scene type 0, music off,
     * sound on, volume 0.5 and high score 0.
     */
    public final int getSceneType() {
        return this.prefs.getInt("scene_type",0);
    }

    public final void setVolume(float value) {
        this.prefs.edit().putFloat("volume_audio", value).commit();
    }

    public final void setSceneType(int value){
        this.prefs.edit().putInt("scene_type", value).commit();
    }
    
    public final void setMusicOpen(boolean b) {
        this.prefs.edit().putBoolean("is_musicopen", b).commit();
    }

    public final void setHighScore(int value) {
        this.prefs.edit().putInt("score_highscore", value).commit();
    }

    public final void setSoundOpen(boolean b) {
        this.prefs.edit().putBoolean("is_soundopen", b).commit();
    }

    public final boolean isMusicOpen() {
        return this.prefs.getBoolean("is_musicopen", false);
    }

    public final boolean isSoundOpen() {
        return this.prefs.getBoolean("is_soundopen", true);
    }

    public final float getVolume() {
        return this.prefs.getFloat("volume_audio", 0.5F);
    }

    public final int getHighScore() {
        return this.prefs.getInt("score_highscore", 0);
    }
}
