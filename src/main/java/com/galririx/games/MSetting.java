package com.galririx.games;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Settings screen with sound and music toggles and four scene buttons. A pointer marks the
 * selected scene, which is applied and saved on pause.
 */
public class MSetting extends Activity {

	private float scaleX = 1;
	private float scaleY = 1;
	// x positions
	private int titleLeft;
	private int labelLeft;
	private int musicLeft;
	private int soundLeft;
	private int frameLeft;
	private int pointerLeft;

	private int button1Left;
	private int button2Left;
	private int button3Left;
	private int button4Left;
	// y postions
	private int titleTop;
	private int labelTop;
	private int musicTop;
	private int soundTop;
	private int frameTop;
	private int pointerTop;

	private int button1Top;
	private int button2Top;
	private int button3Top;
	private int button4Top;
	// width and height of the components
	private int titleWidth;
	private int titleHeight;
	private int labelWidth;
	private int labelHeight;
	private int musicWidth;
	private int musicHeight;
	private int soundWidth;
	private int soundHeight;
	private int frameWidth;
	private int frameHeight;
	private int pointerWidth;
	private int pointerHeight;

	private int button1Width;
	private int button1Height;
	private int button2Width;
	private int button2Height;
	private int button3Width;
	private int button3Height;
	private int button4Width;
	private int button4Height;

	// UI components
	private ImageView titleImage;
	private ImageView labelImage;
	ImageButton musicButton;
	ImageButton soundButton;
	private ImageView frameImage;
	private ImageButton buttonFirst;
	private ImageButton buttonSecond;
	private ImageButton buttonThird;
	private ImageButton buttonFourth;
	private ImageView pointerImage;

	// click listener for UI component
	private View.OnClickListener clickListener = new SettingClickListener(this);

	/**
	 * This is set to null in onPause after saving and created again in onResume, so every pause
	 * saves the scene.
	 */
	private Settings displaySettings = null;

	/**
	 * This is the index of the selected scene button. The pointer follows it only for values 0 to
	 * 3.
	 */
	int selectedIndex = 0;
	
	// ////////////////////////////////////////////////////////////////////////////////

	// this is a width converting method,
	// it's used for adapting to different screen resolution
	private int scaleX(int x) {
		return (int) (scaleX * x);
	}

	// calculate the height
	private int scaleY(int y) {
		return (int) (scaleY * y);
	}

	/**
	 * Rebuilds all layout params from reference coordinates. The pointer position is recomputed
	 * from selectedIndex, so calling this again after a change moves the pointer.
	 */
	final void layoutButtons() {
		// set layout params to title (logo) image
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				scaleX(titleWidth), scaleY(titleHeight));
		params.setMargins(scaleX(titleLeft), scaleY(titleTop), 0, 0);
		titleImage.setLayoutParams(params);

		// set layout params to label image
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				scaleX(labelWidth), scaleY(labelHeight));
		params1.setMargins(scaleX(labelLeft), scaleY(labelTop), 0, 0);
		labelImage.setLayoutParams(params1);

		// set layout params to music button
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				scaleX(musicWidth), scaleY(musicHeight));
		params2.setMargins(scaleX(musicLeft), scaleY(musicTop), 0, 0);
		musicButton.setLayoutParams(params2);

		// set layout params to sound button
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				scaleX(soundWidth), scaleY(soundHeight));
		params3.setMargins(scaleX(soundLeft), scaleY(soundTop), 0, 0);
		soundButton.setLayoutParams(params3);

		// set layout params to frame image
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				scaleX(frameWidth), scaleY(frameHeight));
		params4.setMargins(scaleX(frameLeft), scaleY(frameTop), 0, 0);
		frameImage.setLayoutParams(params4);

		// set layout params to button 1
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				scaleX(button1Width), scaleY(button1Height));
		params5.setMargins(scaleX(button1Left), scaleY(button1Top), 0, 0);
		buttonFirst.setLayoutParams(params5);

		// set layout params to button 2
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				scaleX(button2Width), scaleY(button2Height));
		params6.setMargins(scaleX(button2Left), scaleY(button2Top), 0, 0);
		buttonSecond.setLayoutParams(params6);

		// set layout params to button 3
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
				scaleX(button3Width), scaleY(button3Height));
		params7.setMargins(scaleX(button3Left), scaleY(button3Top), 0, 0);
		buttonThird.setLayoutParams(params7);

		// set layout params to button 4
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
				scaleX(button4Width), scaleY(button4Height));
		params8.setMargins(scaleX(button4Left), scaleY(button4Top), 0, 0);
		buttonFourth.setLayoutParams(params8);

		// set layout params to pointer image
		// reset the pointer
		switch (selectedIndex) {
		case 0:
			// This centres the 62-pixel pointer on a 48-pixel button with an offset of (62 - 48) /
			// 2 = 7.
			pointerLeft = button1Left - (pointerWidth - button1Width) / 2;
			pointerTop = button1Top - (pointerHeight - button1Height) / 2;
			break;
		case 1:
			pointerLeft = button2Left - (pointerWidth - button2Width) / 2;
			pointerTop = button2Top - (pointerHeight - button2Height) / 2;
			break;
		case 2:
			pointerLeft = button3Left - (pointerWidth - button3Width) / 2;
			pointerTop = button3Top - (pointerHeight - button3Height) / 2;
			break;
		case 3:
			pointerLeft = button4Left - (pointerWidth - button4Width) / 2;
			pointerTop = button4Top - (pointerHeight - button4Height) / 2;
			break;
		// An index outside 0..3 keeps the previous pointer position, which starts over button 1.
		default:
			break;
		}
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(
				scaleX(pointerWidth), scaleY(pointerHeight));
		params9.setMargins(scaleX(pointerLeft), scaleY(pointerTop), 0, 0);
		pointerImage.setLayoutParams(params9);
	}

	// go up entry animation
	private void startEntryAnimation() {

		Animation startAnimation;

		// The title slides up from 353 reference pixels below its place.
		startAnimation = new TranslateAnimation(0, 0, scaleY(353 - 0),
				scaleY(0));
		startAnimation.setDuration(500);
		startAnimation.setInterpolator(new AccelerateInterpolator());
		titleImage.startAnimation(startAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		// The fade starts at 600 ms, after the 500 ms title slide.
		alphaAnimation.setStartOffset(500 + 100);
		alphaAnimation.setDuration(500);
		labelImage.startAnimation(alphaAnimation);
		musicButton.startAnimation(alphaAnimation);
		soundButton.startAnimation(alphaAnimation);
		frameImage.startAnimation(alphaAnimation);
		buttonFirst.startAnimation(alphaAnimation);
		buttonSecond.startAnimation(alphaAnimation);
		buttonThird.startAnimation(alphaAnimation);
		buttonFourth.startAnimation(alphaAnimation);
		pointerImage.startAnimation(alphaAnimation);
	}

	// ////////////////////////////////////////////////////////////////////////////////

	// onCreate,initialising views and components,
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// defined in Activity.java
		super.onCreate(savedInstanceState);
		// Allow volume buttons
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// don't set the title for each activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature above must be called before setContentView.
		setContentView(R.layout.msetting);
		
		// initialise the settings
		displaySettings = new Settings(this);
		// read the saved scene type
		if (displaySettings != null) {
			// The saved scene is read before layoutButtons, so the pointer starts over the saved
			// choice.
			selectedIndex = displaySettings.getSceneType();
		}

		// Initialize and get the instance of widget objects
		titleImage = (ImageView) findViewById(R.id.msetting_title);
		labelImage = (ImageView) findViewById(R.id.msetting_audio);

		musicButton = (ImageButton) findViewById(R.id.msetting_btnMusic);
		soundButton = (ImageButton) findViewById(R.id.msetting_btnSound);
		frameImage = (ImageView) findViewById(R.id.msetting_skintitle);
		buttonFirst = (ImageButton) findViewById(R.id.msetting_skinmetal);
		buttonSecond = (ImageButton) findViewById(R.id.msetting_skinbeach);
		buttonThird = (ImageButton) findViewById(R.id.msetting_skingrass);
		buttonFourth = (ImageButton) findViewById(R.id.msetting_skinsnow);
		pointerImage = (ImageButton) findViewById(R.id.msetting_skinbox);

		// add listener
		musicButton.setOnClickListener(clickListener);
		soundButton.setOnClickListener(clickListener);

		buttonFirst.setOnClickListener(clickListener);
		buttonSecond.setOnClickListener(clickListener);
		buttonThird.setOnClickListener(clickListener);
		buttonFourth.setOnClickListener(clickListener);

		// calculate the position of images
		// and set the layout for components
		titleWidth = 315;
		titleHeight = 103;
		titleLeft = (480 - titleWidth) / 2;
		titleTop = 100;

		labelWidth = 128;
		labelHeight = 139;
		labelLeft = 110;
		labelTop = 240;

		musicWidth = 63;
		musicHeight = 63;
		// The music button sits 70 pixels right of the label, at 110 + 70 + 128 = 308.
		musicLeft = labelLeft + 70 + labelWidth;
		musicTop = labelTop;

		soundWidth = musicWidth;
		soundHeight = musicHeight;
		soundLeft = musicLeft;
		// The sound button sits 25 pixels below the music button, at 240 + 25 + 63 = 328.
		soundTop = musicTop + 25 + musicHeight;

		frameWidth = 209;
		frameHeight = 45;
		frameLeft = (480 - frameWidth) / 2;
		// The frame starts at 240 + 50 + 139 = 429, and it is centred at (480 - 209) / 2 = 135.
		frameTop = labelTop + 50 + labelHeight;

		button1Width = 48;
		button1Height = 48;
		button1Left = 99;
		// The button row starts at 429 + 30 + 45 = 504.
		button1Top = frameTop + 30 + frameHeight;

		button2Width = button1Width;
		button2Height = button1Height;
		// Buttons are 48 wide with 30-pixel gaps, giving lefts 99, 177, 255 and 333.
		button2Left = button1Left + 30 + button1Width;
		button2Top = button1Top;

		button3Width = button1Width;
		button3Height = button1Height;
		button3Left = button2Left + 30 + button3Width;
		button3Top = button1Top;

		button4Width = button1Width;
		button4Height = button1Height;
		button4Left = button3Left + 30 + button4Width;
		button4Top = button1Top;

		pointerWidth = 62;
		pointerHeight = pointerWidth;
		// The starting pointer is over button 1 at 99 - 7 = 92 and 504 - 7 = 497.
		pointerLeft = button1Left - (pointerWidth - button1Width) / 2;
		pointerTop = button1Top - (pointerHeight - button1Height) / 2;

		// calculate the screen size to adapt to different resolution
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		scaleX = screenWidth / 480f;
		scaleY = screenHeight / 800f;

		// This must run after the scale factors are set. Otherwise every view would be placed at
		// raw reference pixels.
		layoutButtons();

		// start go up entry animation
		startEntryAnimation();

		// show the current music and sound state on the buttons
		if (SoundManager.musicEnabled) {
			musicButton.setBackgroundResource(R.drawable.msetting_audio_yes);
		} else {
			musicButton.setBackgroundResource(R.drawable.msetting_audio_no);
		}

		if (SoundManager.soundEnabled) {
			soundButton.setBackgroundResource(R.drawable.msetting_audio_yes);
		} else {
			soundButton.setBackgroundResource(R.drawable.msetting_audio_no);
		}

	}

	// callback methods
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing MMenu.pauseMusicOnLeave makes onPause skip pausing the music while leaving.
			MMenu.pauseMusicOnLeave = false;
			this.finish();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		// Pause the music when the activity not on the foreground
		if (MMenu.pauseMusicOnLeave) {
			if (SoundManager.musicEnabled) {
				SoundManager.pauseMusic();
			}
		}
		
		// The theme is applied on every pause from the current selectedIndex.
		MineApplication.loadTheme(selectedIndex, this);
		
		// save the selected scene
		if (displaySettings != null) {
			// The scene is saved, and then the reference is dropped until onResume.
			displaySettings.setSceneType(selectedIndex);
			displaySettings = null;
		}
		super.onPause();

	}

	@Override
	public void onResume() {
		// resume the music when the activity returns to the foreground
		if (MMenu.pauseMusicOnLeave) {
			if (SoundManager.musicEnabled) {
				SoundManager.playMusic();
			}
		}
		// The flag is reset after the check, so only later resumes here restart the music.
		MMenu.pauseMusicOnLeave = true;
		displaySettings = new Settings(this);
		super.onResume();
	}
}
