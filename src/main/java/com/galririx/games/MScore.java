package com.galririx.games;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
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
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.doodlemobile.gamecenter.ScoreSubmit;

/**
 * Shows the best times per difficulty level. It stores a finished game passed in the intent
 * extras, and it recomputes MMenu.highScore from the stored record counts.
 */
public class MScore extends Activity {

	/**
	 * These defaults match the 480x800 reference layout. onCreate replaces them with the display
	 * size.
	 */
	private int screenWidth = 480;
	private int screenHeight = 800;
	private float scaleX = 1;
	private float scaleY = 1;
	// display settings
	private final static int TABLE_ROW_NUMBER = 8;

	// x positions
	private int titleLeft;
	private int easyLeft;
	private int mediumLeft;
	private int hardLeft;
	private int frameLeft;
	private int tableLeft;
	private int submitLeft;
	// y postions
	private int titleTop;
	private int easyTop;
	private int mediumTop;
	private int hardTop;
	private int frameTop;
	private int tableTop;
	private int submitTop;
	// width and height of the components
	private int titleWidth;
	private int titleHeight;
	private int easyWidth;
	private int easyHeight;
	private int mediumWidth;
	private int mediumHeight;
	private int hardWidth;
	private int hardHeight;
	private int frameWidth;
	private int frameHeight;
	private int tableWidth;
	private int tableHeight;
	private int submitWidth;
	private int submitHeight;
	// sizes of table layout
	private int rankColumnWidth;
	private int nameColumnWidth;
	private int timeColumnWidth;
	private int rowHeight;
	private int nameRowHeight;
	private int timeRowHeight;
	private int nameTextPadding;
	private int timePaddingRight;
	// and for text
	private int textSize;

	// UI components
	private ImageView titleImage;
	private ImageButton buttonEasy;
	private ImageButton buttonMedium;
	private ImageButton buttonHard;
	private ImageView frameImage;
	private TableLayout scoreTable;
	private ImageView submitButton;

	// level
	int currentLevel;

	// press buttons
	ImageView levelIcon1;
	ImageView levelIcon2;
	ImageView levelIcon3;

	// click listener for UI component
	private View.OnClickListener clickListener = new MenuClickListener(this);

	ScoreDatabase dbHelper;
	Dialog submitDialog;

	private String userName;
	private long timeCost;

	// ////////////////////////////////////////////////////////////////////////////////

	// this is a width converting method,
	// it's used for adapting to different screen resolution
	private int scaleX(int x) {
		// The cast truncates toward zero, so at scale 0.5 a width of 315 becomes 157.
		return (int) (scaleX * x);
	}

	// calculate the height
	private int scaleY(int y) {
		return (int) (scaleY * y);
	}

	// Going up entry animation
	private void startEntryAnimation() {

		Animation startAnimation;
		// The title starts 235 reference pixels below its place and slides up. At a vertical scale
		// of 0.6 that is 141 pixels.
		startAnimation = new TranslateAnimation(0, 0, scaleY(235 - 0),
				scaleY(0));
		startAnimation.setDuration(500);
		startAnimation.setInterpolator(new AccelerateInterpolator());
		titleImage.startAnimation(startAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		// The fade starts 100 ms after the 500 ms title slide ends, so the other views appear from
		// 600 ms to 1100 ms.
		alphaAnimation.setStartOffset(500 + 100);
		alphaAnimation.setDuration(500);
		// All views share one AlphaAnimation instance, so they fade in together.
		buttonEasy.startAnimation(alphaAnimation);
		buttonMedium.startAnimation(alphaAnimation);
		buttonHard.startAnimation(alphaAnimation);
		frameImage.startAnimation(alphaAnimation);
		scoreTable.startAnimation(alphaAnimation);
		submitButton.startAnimation(alphaAnimation);

		// hide the icon over the selected level button
		switch (currentLevel) {
		case 1:
			levelIcon1.setVisibility(ImageView.INVISIBLE);
			levelIcon2.setVisibility(ImageView.VISIBLE);
			levelIcon3.setVisibility(ImageView.VISIBLE);
			break;
		case 2:
			levelIcon1.setVisibility(ImageView.VISIBLE);
			levelIcon2.setVisibility(ImageView.INVISIBLE);
			levelIcon3.setVisibility(ImageView.VISIBLE);
			break;
		case 3:
			levelIcon1.setVisibility(ImageView.VISIBLE);
			levelIcon2.setVisibility(ImageView.VISIBLE);
			levelIcon3.setVisibility(ImageView.INVISIBLE);
			break;
		default:
			levelIcon1.setVisibility(ImageView.INVISIBLE);
			levelIcon2.setVisibility(ImageView.VISIBLE);
			levelIcon3.setVisibility(ImageView.VISIBLE);
			break;
		}
		levelIcon1.startAnimation(alphaAnimation);
		levelIcon2.startAnimation(alphaAnimation);
		levelIcon3.startAnimation(alphaAnimation);
	}

	// load the current high score record from the database, and show on the
	// table layout
	final void loadScores(int keyLevel) {
		// get the instance of score database
		Cursor dbCursor = null;
		// Shows at most TABLE_ROW_NUMBER (8) records of the level, lowest time cost first. On any
		// exception the table stays empty or partly filled and the error is only printed.
		SQLiteDatabase db = null;
		// remove the table elements first, then add the new one
		scoreTable.removeAllViews();
		try {
			db = dbHelper.getReadableDatabase();
			// read database
			dbCursor = db.query(false, "score_TABLE", null,
					"scroe_GameLevel = " + keyLevel, null, null,
					null, "scroe_TimeCost asc",
					String.valueOf(TABLE_ROW_NUMBER));

			int nameColumnIndex = dbCursor.getColumnIndex("scroe_UserName");
			int timeColumnIndex = dbCursor.getColumnIndex("scroe_TimeCost");

			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// never runs and the table stays empty.
			dbCursor.moveToFirst();

			Typeface fontIndex;
			int row = 0;
			// populate the difficulty data into the table layout
			while (dbCursor.isAfterLast() == false) {
				// Rank starts at 1 and follows the cursor's ascending time order.
				++row;
				// using font for numbers
				fontIndex = Typeface.createFromAsset(getAssets(),
						"fonts/fontTime.ttf");
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(new TableRow.LayoutParams(
						scaleX(tableWidth), scaleY(tableHeight)));
				TextView rank = new TextView(this);
				rank.setTextSize(textSize);
				rank.setLayoutParams(new TableRow.LayoutParams(
						scaleX(rankColumnWidth), scaleY(rowHeight)));
				rank.setGravity(Gravity.CENTER);
				rank.setTypeface(fontIndex);
				rank.setText("" + row);
				TextView name = new TextView(this);
				name.setTextSize(textSize);
				name.setLayoutParams(new TableRow.LayoutParams(
						scaleX(nameColumnWidth), scaleY(nameRowHeight)));
				name.setPadding(scaleX(nameTextPadding), scaleY(0), 0, 0);
				name.setGravity(Gravity.LEFT);
				name.setTypeface(fontIndex);
				name.setText("" + dbCursor.getString(nameColumnIndex));

				TextView time = new TextView(this);
				time.setTextSize(textSize);
				time.setLayoutParams(new TableRow.LayoutParams(
						scaleX(timeColumnWidth), scaleY(timeRowHeight)));
				time.setPadding(scaleX(0), 0, scaleY(timePaddingRight), 0);
				time.setGravity(Gravity.RIGHT);
				time.setTypeface(fontIndex);
				// The stored time cost is shown divided by 10, so a stored 1234 appears as 123.4.
				time.setText("" + dbCursor.getInt(timeColumnIndex) / 10.0f);

				// Columns are always added in the order rank, name, time, at indexes 0, 1 and 2.
				tableRow.addView(rank, 0);
				tableRow.addView(name, 1);
				tableRow.addView(time, 2);

				scoreTable.addView(tableRow);
				dbCursor.moveToNext();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (dbCursor != null)
				dbCursor.close();
			if (db != null) {
				db.close();
			}

		}
	}

	// delete all records of the given level
	void clearScores(int level) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.delete("score_TABLE", "scroe_GameLevel = " + level, null);
		} catch (Exception e) {
			// failures are ignored
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	// submit the total score and show a progress dialog until it is done
	void submitScores() {
		ScoreSubmit submit = new ScoreSubmit();
		// This submits MMenu.highScore as computed in onCreate, including any game just recorded.
		submit.submit(getBaseContext(), MMenu.highScore);
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("Submit Score");
		dialog.setMessage("Submitting score...\n\nScore is successful mines\n10: easy\n40: medium\n99: hard");
		dialog.setCancelable(true);
		submitDialog = dialog;
		submitDialog.show();
		submit.setOnSubmitScoreListener(new ScoreSubmitCallback(this));
	}

	// ////////////////////////////////////////////////////////////////////////////////

	// onCreate,initialising views and components,
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// don't set the title for each activity
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature above must be called before setContentView.
		setContentView(R.layout.mscore);
		// volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Initialize and get the instance of widget objects
		titleImage = (ImageView) findViewById(R.id.mscore_title);
		frameImage = (ImageView) findViewById(R.id.mscore_scorebox);
		scoreTable = (TableLayout) findViewById(R.id.mscore_tblscore);
		// button
		buttonEasy = (ImageButton) findViewById(R.id.mscore_easy);
		buttonMedium = (ImageButton) findViewById(R.id.mscore_medium);
		buttonHard = (ImageButton) findViewById(R.id.mscore_hard);
		// level icon
		levelIcon1 = (ImageView) findViewById(R.id.mscore_easy_mask);
		levelIcon2 = (ImageView) findViewById(R.id.mscore_medium_mask);
		levelIcon3 = (ImageView) findViewById(R.id.mscore_hard_mask);
		// submit button
		submitButton = (ImageView) findViewById(R.id.mscore_submitscore);

		// add listener
		buttonEasy.setOnClickListener(clickListener);
		buttonMedium.setOnClickListener(clickListener);
		buttonHard.setOnClickListener(clickListener);
		submitButton.setOnClickListener(clickListener);
		findViewById(R.id.refresh).setOnClickListener(clickListener);

		// calculate the position of images
		// and set the layout for components
		titleWidth = 315;
		titleHeight = 103;
		titleLeft = (480 - titleWidth) / 2;
		titleTop = 100;

		easyWidth = 106;
		easyHeight = 65;
		easyLeft = 49;
		// Positions are in 480x800 reference pixels, stacked top down. The level row starts at 100
		// + 10 + 103 = 213.
		easyTop = titleTop + 10 + titleHeight;

		mediumWidth = 169;
		mediumHeight = easyHeight;
		// The level buttons sit edge to edge: medium at 49 + 106 = 155, and hard at 155 + 169 =
		// 324, ending at 430.
		mediumLeft = easyLeft + easyWidth;
		mediumTop = easyTop;

		hardWidth = 106;
		hardHeight = easyHeight;
		hardLeft = mediumLeft + mediumWidth;
		hardTop = easyTop;

		frameWidth = 372;
		frameHeight = 392;
		frameLeft = (480 - frameWidth) / 2;
		// The frame starts at 213 + 6 + 65 = 284, and it is centred at (480 - 372) / 2 = 54.
		frameTop = easyTop + 6 + easyHeight;

		tableWidth = frameWidth;
		tableHeight = frameHeight;
		tableLeft = frameLeft;
		// The table uses the frame's box but starts 62 lower, at 346.
		tableTop = frameTop + 62;

		rankColumnWidth = 90;
		// This value is replaced by the screen-width branches below.
		rowHeight = 42;

		nameColumnWidth = 160;
		nameRowHeight = rowHeight;
		nameTextPadding = 30;

		timeColumnWidth = 112;
		timeRowHeight = rowHeight;
		timePaddingRight = 26;
		
		submitWidth = 253;
		submitHeight = 68;
		submitLeft = (480 - submitWidth) / 2;
		submitTop = 680;
		
		// calculate the screen size to adapt to different resolution
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// These factors map the 480x800 reference layout to the real display. A 720x1280 screen
		// gives 1.5 and 1.6.
		scaleX = screenWidth / 480f;
		scaleY = screenHeight / 800f;

		// set text size and cell height of table layout
		// depending on the screen resolution
		textSize = 16;
		// Text size follows screen width only: 12 up to 240, 14 up to 480, 18 up to 540, 22 up to
		// 800, and 24 above that. The starting 16 is always overwritten.
		if (screenWidth <= 240) {
			textSize = 12;
			rowHeight = 40;
			nameRowHeight = rowHeight;
			timeRowHeight = rowHeight;
		} else if (screenWidth <= 480) {
			textSize = 14;
			rowHeight = 41;
			nameRowHeight = rowHeight;
			timeRowHeight = rowHeight;
		} else if (screenWidth <= 540) {
			textSize = 18;
			rowHeight = 41;
			nameRowHeight = rowHeight;
			timeRowHeight = rowHeight;
		} else if (screenWidth <= 800) {
			textSize = 22;
			rowHeight = 41;
			nameRowHeight = rowHeight;
			timeRowHeight = rowHeight;
		} else {
			textSize = 24;
			rowHeight = 41;
			nameRowHeight = rowHeight;
			timeRowHeight = rowHeight;
		}

		// set layout params to title (logo) image
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				scaleX(titleWidth), scaleY(titleHeight));
		params.setMargins(scaleX(titleLeft), scaleY(titleTop), 0, 0);
		titleImage.setLayoutParams(params);

		// set level icon
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				scaleX(easyWidth), scaleY(easyHeight));
		params1.setMargins(scaleX(easyLeft), scaleY(easyTop), 0, 0);
		buttonEasy.setLayoutParams(params1);
		// Each level icon shares its button's layout params, so it covers that button exactly.
		levelIcon1.setLayoutParams(params1);

		// set level icon 2
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				scaleX(mediumWidth), scaleY(mediumHeight));
		params2.setMargins(scaleX(mediumLeft), scaleY(mediumTop), 0, 0);
		buttonMedium.setLayoutParams(params2);
		levelIcon2.setLayoutParams(params2);

		// set level icon 3
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				scaleX(hardWidth), scaleY(hardHeight));
		params3.setMargins(scaleX(hardLeft), scaleY(hardTop), 0, 0);
		buttonHard.setLayoutParams(params3);
		levelIcon3.setLayoutParams(params3);

		// set frame image view
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				scaleX(frameWidth), scaleY(frameHeight));
		params4.setMargins(scaleX(frameLeft), scaleY(frameTop), 0, 0);
		frameImage.setLayoutParams(params4);

		// set table
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				scaleX(tableWidth), scaleY(tableHeight));
		params5.setMargins(scaleX(tableLeft), scaleY(tableTop), 0, 0);
		scoreTable.setLayoutParams(params5);
		
		// set submit button
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams(
				scaleX(submitWidth), scaleY(submitHeight));
		params6.setMargins(scaleX(submitLeft), scaleY(submitTop), 0, 0);
		submitButton.setLayoutParams(params6);

		// start go up entry animation
		startEntryAnimation();

		// get the level
		int scoreView = MMenu.difficulty;
		// level range test
		if (scoreView > 0 && scoreView <= 3) {
			// currentLevel is still 0 when the entry animation above runs. Its default case shows
			// the icons as for level 1.
			currentLevel = scoreView;
		} else {
			currentLevel = 1;
		}

		// create the database helper instance
		dbHelper = new ScoreDatabase(this, "score_DB");

		if (dbHelper != null) {
			Cursor dbCursor = null;
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				// populate the total counts for each level and write them to
				// the high scores
				dbCursor = db.rawQuery("select count(*) from "
						+ "score_TABLE" + " where "
						+ "scroe_GameLevel = "
						+ "1", null);
				dbCursor.moveToFirst();
				int easyCount = dbCursor.getInt(0);
				if (dbCursor != null) {
					dbCursor.close();
					dbCursor = null;
				}

				// medium level
				dbCursor = db.rawQuery("select count(*) from "
						+ "score_TABLE" + " where "
						+ "scroe_GameLevel = "
						+ "2", null);
				dbCursor.moveToFirst();
				int mediumCount = dbCursor.getInt(0);
				if (dbCursor != null) {
					dbCursor.close();
					dbCursor = null;
				}

				// hard level
				dbCursor = db.rawQuery("select count(*) from "
						+ "score_TABLE" + " where "
						+ "scroe_GameLevel = "
						+ "3", null);
				dbCursor.moveToFirst();
				// Example for the total below: 3 easy, 2 medium and 1 hard records give 3*10 +
				// 2*40 + 1*99 = 209.
				int hardCount = dbCursor.getInt(0);
				if (dbCursor != null) {
					dbCursor.close();
					dbCursor = null;
				}

				// total score: 10 per easy, 40 per medium, 99 per hard record
				MMenu.highScore = easyCount * 10 + mediumCount * 40
						+ hardCount * 99;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dbCursor != null)
					dbCursor.close();
				if (db != null) {
					db.close();
				}

			}

			// If the result activity is called, we can get some information via
			// Bundle
			if (scoreView > 0 && scoreView <= 3) {
				// A record is inserted only when the intent carries extras, and only on the first
				// creation, not when the activity is re-created with the same intent. Opening with
				// a valid difficulty but no extras just shows that level's table.
				Bundle bundle = getIntent().getExtras();
				// get the Bundle
				if (bundle != null && savedInstanceState == null) {
					// add score
					switch (scoreView) {
					case 1:
						// The counts above were taken before this game's insert, so its points are
						// added here by hand. A medium win adds 40.
						MMenu.highScore += 10;
						break;
					case 2:
						MMenu.highScore += 40;
						break;
					case 3:
						MMenu.highScore += 99;
						break;
					default:
						break;
					}

					// get the player's name and time cost
					userName = bundle.getString("scroe_UserName");
					// Bundle returns null for a missing name key and 0 for a missing time key, and
					// those values are stored as they are.
					timeCost = bundle.getLong("scroe_TimeCost");

					SQLiteDatabase insertdb = null;
					try {
						insertdb = dbHelper.getWritableDatabase();
						// tuple
						ContentValues values = new ContentValues();
						// value
						values.put("scroe_GameLevel", scoreView);
						values.put("scroe_UserName", userName);
						values.put("scroe_TimeCost", timeCost);
						insertdb.insert("score_TABLE",
								"id", values);
						// clear data
						values.clear();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (insertdb != null) {
							insertdb.close();
						}
					}
				}

				// Loading runs after the insert, so the new record can appear in the table if it
				// is among the 8 fastest.
				loadScores(scoreView);
			} else {
				loadScores(1);
			}

		}

	}

	// called when the activity is destroyed
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// callback methods
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Clearing MMenu.pauseMusicOnLeave before finishing makes onPause skip pausing the
			// music, so it keeps playing while the user leaves this screen.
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
		super.onPause();

	}

	@Override
	protected void onResume() {
		// resume the music when the activity returns to the foreground
		if (MMenu.pauseMusicOnLeave) {
			if (SoundManager.musicEnabled) {
				SoundManager.playMusic();
			}
		}
		// The flag is reset only after the check. A resume that follows a screen which cleared it
		// does not restart the music, but later pauses and resumes here do.
		MMenu.pauseMusicOnLeave = true;
		// The animation runs on every return to the foreground. On first start it also follows the
		// call in onCreate.
		startEntryAnimation();
		super.onResume();
	}
}
