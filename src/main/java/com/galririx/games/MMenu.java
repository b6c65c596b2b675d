/*
 * Runs the game's start screen, which has two sets of image buttons: a main menu and an options
 * menu. Both sets share one layout and are placed in a 480 by 800 reference space, then scaled to
 * the real display. onCreate binds the views, computes every slot, reads the display scale and
 * loads the saved sound, music and high-score settings into SoundManager's static fields. After
 * that, showMainMenu and showOptionsMenu swap the visible set, and the static mainMenuShown flag
 * records which set is showing across resumes and recreations. The back key walks from options to
 * main, then writes the settings back and finishes.
 */
package com.galririx.games;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.doodlemobile.gamecenter.DoodleMobile;
import com.doodlemobile.gamecenter.DoodleMobileAnaylise;
import com.doodlemobile.gamecenter.DoodleMobileSettings;

/**
 * An Activity whose public static fields hold the menu state and game parameters, so other classes
 * can read or change them without a reference to the instance.
 */
public class MMenu extends Activity {

    /**
     * Read in onPause to decide whether leaving the screen pauses the music.
     */
    public static boolean pauseMusicOnLeave = true;

    public static int difficulty = 1;

    /**
     * rows, columns and mineTotal give the dialog seek bars their starting positions, offset by
     * 10, 10 and 12.
     */
    public static int rows = 10;

    public static int columns = 10;

    public static int mineTotal = 12;

    /**
     * Loaded from Settings in onCreate and saved back only when the back key is pressed on the
     * main menu.
     */
    public static int highScore = 0;

    /**
     * True while the main set is showing; being static, it outlives the activity, so a recreated
     * screen reopens the last shown set.
     */
    public static boolean mainMenuShown = true;

    /**
     * When set, the next onResume shows the options set and clears the flag again.
     */
    public static boolean returningFromGame = false;

    private ImageButton resetButton;

    private ImageButton shareButton;

    /**
     * Each icon is laid over an options button one slot below its own name; for example, soundIcon
     * sits on musicButton.
     */
    ImageView soundIcon;
    ImageView musicIcon;
    ImageView backIcon;
    ImageView resetIcon;

    /**
     * Keeps the 480 reference width while onCreate centers the buttons, and is replaced by the
     * real display width only afterwards.
     */
    private int screenWidth = 480;
    private int screenHeight = 800;

    /**
     * Duration in milliseconds, used by every slide and fade in both menus.
     */
    private int animationDuration = 500;

    /**
     * Created in onCreate and set to null in onDestroy.
     */
    private Settings settingsStore = null;

    /**
     * One listener instance handles touches for eight of the menu buttons; playButton and
     * soundButton are not given it here.
     */
    private View.OnTouchListener menuTouchListener = new MenuButtonTouchListener(this);

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DoodleMobileSettings
                .getInstance(this);
        DoodleMobileAnaylise.onCreate(this);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mmenu);

        // Makes the hardware volume keys change the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        titleImage = (ImageView) findViewById(R.id.mmenu_animmine);
        playButton = (ImageButton) findViewById(R.id.mmenu_title);
        optionsButton = (ImageButton) findViewById(R.id.mmenu_newgame);
        helpButton = (ImageButton) findViewById(R.id.mmenu_setting);
        scoresButton = (ImageButton) findViewById(R.id.mmenu_help);
        exitButton = (ImageButton) findViewById(R.id.mmenu_score);

        playButtonShadow = (ImageView) findViewById(R.id.mmenu_newgame_mask);
        optionsButtonShadow = (ImageView) findViewById(R.id.mmenu_setting_mask);
        helpButtonShadow = (ImageView) findViewById(R.id.mmenu_help_mask);
        scoresButtonShadow = (ImageView) findViewById(R.id.mmenu_score_mask);

        optionsButton.setOnTouchListener(menuTouchListener);
        helpButton.setOnTouchListener(menuTouchListener);
        scoresButton.setOnTouchListener(menuTouchListener);
        exitButton.setOnTouchListener(menuTouchListener);

        // Options set: the five buttons and the four icon views that overlay them.
        soundButton = (ImageButton) findViewById(R.id.mmenu_lmenu_title);
        musicButton = (ImageButton) findViewById(R.id.mmenu_lmenu_newgame);
        backButton = (ImageButton) findViewById(R.id.mmenu_lmenu_score);
        resetButton = (ImageButton) findViewById(R.id.mmenu_lmenu_setting);
        shareButton = (ImageButton) findViewById(R.id.mmenu_lmenu_help);

        soundIcon = (ImageView) findViewById(R.id.mmenu_lmenu_newgame_mask);
        musicIcon = (ImageView) findViewById(R.id.mmenu_lmenu_score_mask);
        backIcon = (ImageView) findViewById(R.id.mmenu_lmenu_setting_mask);
        resetIcon = (ImageView) findViewById(R.id.mmenu_lmenu_help_mask);

        musicButton.setOnTouchListener(menuTouchListener);
        backButton.setOnTouchListener(menuTouchListener);
        resetButton.setOnTouchListener(menuTouchListener);
        shareButton.setOnTouchListener(menuTouchListener);

        playWidth = 367;
        playHeight = 154;
        playX = 76;
        playY = 100;

        titleWidth = 56;
        titleHeight = 56;
        // Title example: titleX is 76 + 10 = 86, and titleY is 100 - 25 + 154 - 56 = 173, which
        // places the 56 by 56 title inside the lower left of the play banner.
        titleX = playX + 10;
        titleY = playY - 25 + playHeight - titleHeight;

        optionsWidth = 315;
        optionsHeight = 103;
        // screenWidth still holds 480 here, so optionsX is (480 - 315) / 2 = 82 in reference
        // units, and scaleWidth later maps it to the real screen.
        optionsX = (screenWidth - optionsWidth) / 2;
        // The four main buttons stack 15 units apart: optionsY is 100 + 25 + 154 = 279, helpY is
        // 397, scoresY is 515 and exitY is 633, so the last one ends at 736, inside 800.
        optionsY = playY + 25 + playHeight;

        helpWidth = optionsWidth;
        helpHeight = optionsHeight;
        helpX = optionsX;
        helpY = optionsY + 15 + optionsHeight;

        scoresWidth = optionsWidth;
        scoresHeight = optionsHeight;
        scoresX = optionsX;
        scoresY = helpY + 15 + helpHeight;

        exitWidth = optionsWidth;
        exitHeight = optionsHeight;
        exitX = optionsX;
        exitY = scoresY + 15 + scoresHeight;

        soundWidth = optionsWidth;
        soundHeight = optionsHeight;
        soundY = 100;
        soundX = (screenWidth - soundWidth) / 2;

        musicWidth = 249;
        musicHeight = 90;
        // musicX is (480 - 249) / 2 = 115 after integer division; musicY is 100 + 35 + 103 = 238,
        // and back, reset and share follow 115 units apart at 353, 468 and 583.
        musicX = (screenWidth - musicWidth) / 2;
        musicY = soundY + 35 + soundHeight;

        backWidth = musicWidth;
        backHeight = musicHeight;
        backX = musicX;
        backY = musicY + 25 + musicHeight;

        resetWidth = musicWidth;
        resetHeight = musicHeight;
        resetX = musicX;
        resetY = backY + 25 + backHeight;

        shareWidth = musicWidth;
        shareHeight = musicHeight;
        shareX = musicX;
        shareY = resetY + 25 + resetHeight;


        /* Get window size and calculate scaling */
        Display display = getWindowManager().getDefaultDisplay();
        // From here on, screenWidth and screenHeight hold real pixels, so no reference position
        // may be derived from them after this point.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // Example: on a 720 by 1280 display, scaleX is 1.5 and scaleY is 1.6. The show methods
        // rely on these being set first, because both fields are zero before this line.
        scaleX = screenWidth / 480.0f;
        scaleY = screenHeight / 800.0f;

        // The constructed instance is not kept; SoundManager is used through its static members,
        // and initMusic is called only after construction.
        new SoundManager(this);
        settingsStore = new Settings(this);
        SoundManager.initMusic();

        if (settingsStore != null) {
            // Stored preferences are copied into SoundManager before the music decision below
            // reads musicEnabled.
            SoundManager.volume = settingsStore.getVolume();
            SoundManager.musicEnabled = settingsStore.isMusicOpen();
            SoundManager.soundEnabled = settingsStore.isSoundOpen();
            highScore = settingsStore.getHighScore();
        }
        if (SoundManager.musicEnabled)
            SoundManager.playMusic();
        else
            SoundManager.pauseMusic();

        // The static flag picks the set. After a recreation while options were showing, this opens
        // straight into the options set.
        if (mainMenuShown == true) {
            showMainMenu();
            mainMenuShown = true;
        } else {
            showOptionsMenu();
            mainMenuShown = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the music when the screen is destroyed. Settings are not saved on this path.
        SoundManager.stopMusic();
        if (settingsStore != null) {
            settingsStore = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the first press only switches from options back
        // to the main set.
        if (keyCode == KeyEvent.KEYCODE_BACK && !mainMenuShown) {
            mainMenuShown = true;
            showMainMenu();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && mainMenuShown) {
            if (settingsStore != null) {
                // Copies the current SoundManager state and high score into Settings before
                // finishing. This is the only place in this class that writes settings.
                settingsStore.setVolume(SoundManager.volume);
                settingsStore.setMusicOpen(SoundManager.musicEnabled);
                settingsStore.setSoundOpen(SoundManager.soundEnabled);
                settingsStore.setHighScore(highScore);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // Music is paused only while pauseMusicOnLeave is set; onResume always sets it again.
        if (pauseMusicOnLeave && SoundManager.musicEnabled) {
            SoundManager.pauseMusic();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        pauseMusicOnLeave = true;
        // Android also calls onResume right after onCreate, so the set chosen there is laid out
        // and animated again here from the same flags.
        if (returningFromGame == true) {
            showOptionsMenu();
            mainMenuShown = false;
            returningFromGame = false;
        } else if (mainMenuShown == false) {
            showOptionsMenu();
            mainMenuShown = false;
        } else {
            showMainMenu();
            mainMenuShown = true;
        }
        // Restarts music that onPause may have paused, as long as music is enabled.
        if (SoundManager.musicEnabled) {
            SoundManager.playMusic();
        }
        super.onResume();
    }

    // Main menu variables
    private ImageView titleImage;

    private ImageButton playButton;

    private ImageButton optionsButton;

    private ImageButton helpButton;

    private ImageButton scoresButton;

    private ImageButton exitButton;

    ImageView playButtonShadow;
    ImageView optionsButtonShadow;
    ImageView helpButtonShadow;
    ImageView scoresButtonShadow;

    // Helper methods
    private int scaleWidth(int w) {
        // The cast truncates toward zero. For example, 315 at scale 1.5 gives 472, and -480 gives
        // -720, which is a full screen width to the left.
        return (int) ((w) * scaleX);
    }

    private int scaleHeight(int h) {
        return (int) ((h) * scaleY);
    }

    // Options menu buttons.
    private ImageButton soundButton;

    private ImageButton musicButton;

    private ImageButton backButton;

    /**
     * Hides all options views, shows the main views, places each one at its scaled slot, then
     * starts their entrance animations. The scale fields must already be set.
     */
    private void showMainMenu() {

        // Hide options menu buttons.
        soundButton.setVisibility(Button.GONE);
        musicButton.setVisibility(Button.GONE);
        backButton.setVisibility(Button.GONE);
        resetButton.setVisibility(Button.GONE);
        shareButton.setVisibility(Button.GONE);

        soundIcon.setVisibility(Button.GONE);
        musicIcon.setVisibility(Button.GONE);
        backIcon.setVisibility(Button.GONE);
        resetIcon.setVisibility(Button.GONE);

        // Show title menu buttons.
        titleImage.setVisibility(Button.VISIBLE);
        playButton.setVisibility(Button.VISIBLE);
        optionsButton.setVisibility(Button.VISIBLE);
        helpButton.setVisibility(Button.VISIBLE);
        scoresButton.setVisibility(Button.VISIBLE);
        exitButton.setVisibility(Button.VISIBLE);

        // INVISIBLE keeps the shadows in the layout while they are hidden, whereas showOptionsMenu
        // uses GONE for them.
        playButtonShadow.setVisibility(View.INVISIBLE);
        optionsButtonShadow.setVisibility(View.INVISIBLE);
        helpButtonShadow.setVisibility(View.INVISIBLE);
        scoresButtonShadow.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams playButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(playWidth), scaleHeight(playHeight));
        playButtonLP.setMargins(scaleWidth(playX), scaleHeight(playY), 0, 0);
        playButton.setLayoutParams(playButtonLP);

        RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
                scaleWidth(titleWidth), scaleHeight(titleHeight));
        titleLP.setMargins(scaleWidth(titleX), scaleHeight(titleY), 0, 0);
        titleImage.setLayoutParams(titleLP);

        RelativeLayout.LayoutParams optionsButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(optionsWidth), scaleHeight(optionsHeight));
        optionsButtonLP.setMargins(scaleWidth(optionsX), scaleHeight(optionsY),
                0, 0);
        optionsButton.setLayoutParams(optionsButtonLP);
        // The shadows share the params of the next button down, so playButtonShadow covers
        // optionsButton, and so on down to scoresButtonShadow over exitButton.
        playButtonShadow.setLayoutParams(optionsButtonLP);

        RelativeLayout.LayoutParams helpButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(helpWidth), scaleHeight(helpHeight));
        helpButtonLP.setMargins(scaleWidth(helpX), scaleHeight(helpY), 0, 0);
        helpButton.setLayoutParams(helpButtonLP);
        optionsButtonShadow.setLayoutParams(helpButtonLP);

        RelativeLayout.LayoutParams scoresButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(scoresWidth), scaleHeight(scoresHeight));
        scoresButtonLP.setMargins(scaleWidth(scoresX), scaleHeight(scoresY), 0,
                0);
        scoresButton.setLayoutParams(scoresButtonLP);
        helpButtonShadow.setLayoutParams(scoresButtonLP);

        RelativeLayout.LayoutParams exitButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(exitWidth), scaleHeight(exitHeight));
        exitButtonLP.setMargins(scaleWidth(exitX), scaleHeight(exitY), 0, 0);
        exitButton.setLayoutParams(exitButtonLP);
        scoresButtonShadow.setLayoutParams(exitButtonLP);

        Animation animation = new TranslateAnimation(0, 0, scaleHeight(0),
                scaleHeight(playHeight + 10));
        animation.setDuration(animationDuration);

        // The same fade-in instance is started on playButton and titleImage, so the two fade
        // together.
        animation = new AlphaAnimation(0, 1);
        animation.setDuration(animationDuration);
        playButton.startAnimation(animation);

        // The title background becomes the frame-animation list. Its drawable is passed to
        // AnimationStarter and posted on a Handler to run 50 ms later on the current thread's
        // looper.
        titleImage.setBackgroundResource(R.anim.anim_list_mine);
        AnimationDrawable frameAnimation = (AnimationDrawable) titleImage
                .getBackground();
        Handler handler = new Handler();
        handler.postDelayed(new AnimationStarter(this, frameAnimation), 50);

        titleImage.startAnimation(animation);

        // Starts one full scaled screen width off to the left. Options and scores slide in from
        // the left, while help and exit use the mirrored animation from the right.
        animation = new TranslateAnimation(scaleWidth(-480), scaleWidth(0), 0,
                0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(animationDuration);
        optionsButton.startAnimation(animation);
        scoresButton.startAnimation(animation);

        animation = new TranslateAnimation(scaleWidth(480), scaleWidth(0), 0, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(animationDuration);
        helpButton.startAnimation(animation);
        exitButton.startAnimation(animation);
    }

    // Various dimensions for the ui on the main and options menu. All of these
    // may be adjusted in the onCreate() method
    private int playWidth;
    private int playHeight;
    private int playX;
    private int playY;
    private int titleWidth;
    private int titleHeight;
    private int titleX;
    private int titleY;
    private int optionsWidth;
    private int optionsHeight;
    private int optionsX;
    private int optionsY;
    private int helpWidth;
    private int helpHeight;
    private int helpX;
    private int helpY;
    private int scoresWidth;
    private int scoresHeight;
    private int scoresX;
    private int scoresY;
    private int exitWidth;
    private int exitHeight;
    private int exitX;
    private int exitY;
    private int soundWidth;
    private int soundHeight;
    private int soundY;
    private int soundX;
    private int musicWidth;
    private int musicHeight;
    private int musicX;
    private int musicY;
    private int backWidth;
    private int backHeight;
    private int backX;
    private int backY;
    private int resetWidth;
    private int resetHeight;
    private int resetX;
    private int resetY;
    private int shareWidth;
    private int shareHeight;
    private int shareX;
    private int shareY;

    /**
     * The ratio of the real display to the 480 by 800 reference; both stay zero until onCreate
     * reads the display.
     */
    private float scaleX;
    private float scaleY;

    // Dialog options menu Views
    View customView;

    Dialog customDialog;

    SeekBar rowsSeekBar;

    SeekBar columnsSeekBar;

    SeekBar minesSeekBar;

    TextView rowsLabel;

    TextView columnsLabel;

    TextView minesLabel;

    ImageButton okButton;

    ImageButton cancelButton;

    ImageView okMask;

    ImageView cancelMask;

    /**
     * Hides the main buttons and shadows, shows the options set at its scaled slots and slides it
     * in. The fades and the slide for soundButton run only while mainMenuShown still reports the
     * main set.
     */
    final void showOptionsMenu() {
        optionsButton.setVisibility(Button.GONE);
        helpButton.setVisibility(Button.GONE);
        scoresButton.setVisibility(Button.GONE);
        exitButton.setVisibility(Button.GONE);

        playButtonShadow.setVisibility(View.GONE);
        optionsButtonShadow.setVisibility(View.GONE);
        helpButtonShadow.setVisibility(View.GONE);
        scoresButtonShadow.setVisibility(View.GONE);

        // The icons stay INVISIBLE rather than GONE, so they keep their place over the buttons.
        soundIcon.setVisibility(View.INVISIBLE);
        musicIcon.setVisibility(View.INVISIBLE);
        backIcon.setVisibility(View.INVISIBLE);
        resetIcon.setVisibility(View.INVISIBLE);

        soundButton.setVisibility(Button.VISIBLE);
        musicButton.setVisibility(Button.VISIBLE);
        backButton.setVisibility(Button.VISIBLE);
        resetButton.setVisibility(Button.VISIBLE);
        shareButton.setVisibility(Button.VISIBLE);

        RelativeLayout.LayoutParams soundButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(soundWidth), scaleHeight(soundHeight));
        soundButtonLP.setMargins(scaleWidth(soundX), scaleHeight(soundY), 0, 0);
        soundButton.setLayoutParams(soundButtonLP);

        RelativeLayout.LayoutParams musicButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(musicWidth), scaleHeight(musicHeight));
        musicButtonLP.setMargins(scaleWidth(musicX), scaleHeight(musicY), 0, 0);
        musicButton.setLayoutParams(musicButtonLP);
        soundIcon.setLayoutParams(musicButtonLP);

        // This slot uses the back size and position; it goes to backButton, and musicIcon is laid
        // over it.
        RelativeLayout.LayoutParams resetButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(backWidth), scaleHeight(backHeight));
        resetButtonLP.setMargins(scaleWidth(backX), scaleHeight(backY), 0, 0);
        backButton.setLayoutParams(resetButtonLP);
        musicIcon.setLayoutParams(resetButtonLP);

        // The music size equals the reset size, because onCreate copies it. These params sit at
        // the reset position and serve resetButton and backIcon.
        RelativeLayout.LayoutParams backButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(musicWidth), scaleHeight(musicHeight));
        backButtonLP.setMargins(scaleWidth(resetX), scaleHeight(resetY), 0, 0);
        resetButton.setLayoutParams(backButtonLP);
        backIcon.setLayoutParams(backButtonLP);

        RelativeLayout.LayoutParams aboutButtonLP = new RelativeLayout.LayoutParams(
                scaleWidth(shareWidth), scaleHeight(shareHeight));
        aboutButtonLP.setMargins(scaleWidth(shareX), scaleHeight(shareY), 0, 0);
        shareButton.setLayoutParams(aboutButtonLP);
        resetIcon.setLayoutParams(aboutButtonLP);

        // Moves soundButton up from playHeight + 10 units below its slot. At scaleY 1.6 that is
        // 164 reference units, or 262 pixels.
        Animation animation = new TranslateAnimation(0, 0, scaleHeight(playHeight
                + 10), scaleHeight(0));
        animation.setDuration(animationDuration);
        // Callers here set mainMenuShown to false only after this call, so the flag still says
        // whether the main set was visible just before.
        if (mainMenuShown == true) {
            soundButton.startAnimation(animation);
            mainMenuShown = true;
        }

        // Fades the play banner and title out only when leaving the main set, then hides them at
        // once with GONE.
        animation = new AlphaAnimation(1, 0);
        animation.setDuration(animationDuration);
        if (mainMenuShown == true) {
            playButton.startAnimation(animation);
            playButton.setVisibility(Button.GONE);
            titleImage.startAnimation(animation);
            titleImage.setVisibility(Button.GONE);
        }

        // The options buttons alternate directions like the main set: music and reset come from
        // the left, while back and share come from the right.
        animation = new TranslateAnimation(scaleWidth(-480), scaleWidth(0), 0, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(animationDuration);
        musicButton.startAnimation(animation);
        resetButton.startAnimation(animation);

        animation = new TranslateAnimation(scaleWidth(480), scaleWidth(0), 0, 0);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(animationDuration);
        backButton.startAnimation(animation);
        shareButton.startAnimation(animation);
    }

    // Binds the options dialog views and sets the seek bars from the current settings.
    static void initCustomDialog(MMenu menu, View view) {
        // The views are looked up in the dialog's inflated view, not the activity layout, and are
        // stored on the given menu instance.
        menu.rowsSeekBar = (SeekBar) view.findViewById(R.id.lcustom_barRows);
        menu.columnsSeekBar = (SeekBar) view.findViewById(R.id.lcustom_barCols);
        menu.minesSeekBar = (SeekBar) view.findViewById(R.id.lcustom_barMines);
        menu.rowsLabel = (TextView) view.findViewById(R.id.lcustom_tvRows);
        menu.columnsLabel = (TextView) view.findViewById(R.id.lcustom_tvCols);
        menu.minesLabel = (TextView) view.findViewById(R.id.lcustom_tvMines);
        menu.okButton = (ImageButton) view.findViewById(R.id.lcustom_btnOk);
        menu.cancelButton = (ImageButton) view.findViewById(R.id.lcustom_btnCancel);
        menu.okMask = (ImageView) view.findViewById(R.id.lcustom_btnOk_mask);
        menu.cancelMask = (ImageView) view.findViewById(R.id.lcustom_btnCancel_mask);
        menu.okMask.setVisibility(View.INVISIBLE);
        menu.cancelMask.setVisibility(View.INVISIBLE);
        // The listeners are attached before setProgress below, so any change callback raised by
        // these first values reaches seekBarListener.
        menu.rowsSeekBar.setOnSeekBarChangeListener(menu.seekBarListener);
        menu.columnsSeekBar.setOnSeekBarChangeListener(menu.seekBarListener);
        menu.minesSeekBar.setOnSeekBarChangeListener(menu.seekBarListener);
        // Only the OK and Cancel buttons get touch handling; their masks start hidden.
        menu.okButton.setOnTouchListener(menu.dialogTouchListener);
        menu.cancelButton.setOnTouchListener(menu.dialogTouchListener);
        // Progress is counted from the lowest level of each setting.
        menu.rowsSeekBar.setProgress(rows - 10);
        menu.columnsSeekBar.setProgress(columns - 10);
        menu.minesSeekBar.setProgress(mineTotal - 12);
    }

    /**
     * Created once per activity instance with a reference back to it, and shared by the dialog's
     * OK and Cancel buttons.
     */
    View.OnTouchListener dialogTouchListener = new MenuDialogTouchListener(
            this);

    /**
     * A single listener instance serves all three seek bars, so it tells them apart by the bar
     * passed in.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new MenuSeekBarListener(
            this);

    /**
     * The defaults of 10 and 12 match the lowest levels that the seek bar offsets assume.
     */
    int customRows = 10;

    int customColumns = 10;

    int customMineTotal = 12;

    int customMineLimit = 90;


    @Override
    public void onStart() {
        super.onStart();
        // Starts the game-center session on each start, which is paired with the end-session call
        // in onStop.
        DoodleMobile.onStartSession(MMenu.this, "YOUR_APP_ID");

    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the session that onStart opened and passes onStop to the analytics hook that was
        // first called in onCreate.
        DoodleMobile.onEndSession(this);
        DoodleMobileAnaylise.onStop(this);

    }
}
