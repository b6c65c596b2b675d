/*
 * Turns clicks on the score screen's buttons into calls on the owning MScore: each level button
 * loads that level's scores and marks it selected, refresh calls clearScores and then loadScores
 * for the selected level, and submit starts a score submission.
 */
package com.galririx.games;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {

	private MScore activity;

	MenuClickListener(MScore mScore) {
		this.activity = mScore;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		// Each level case hides its own icon and shows the other two, so one icon is invisible and
		// marks the current level; for example, medium leaves icons 1 and 3 visible.
		case R.id.mscore_easy:
			activity.loadScores(1);
			activity.currentLevel = 1;
			activity.levelIcon1.setVisibility(View.INVISIBLE);
			activity.levelIcon2.setVisibility(View.VISIBLE);
			activity.levelIcon3.setVisibility(View.VISIBLE);
			break;
		case R.id.mscore_medium:
			activity.loadScores(2);
			activity.currentLevel = 2;
			activity.levelIcon1.setVisibility(View.VISIBLE);
			activity.levelIcon2.setVisibility(View.INVISIBLE);
			activity.levelIcon3.setVisibility(View.VISIBLE);
			break;
		case R.id.mscore_hard:
			activity.loadScores(3);
			activity.currentLevel = 3;
			activity.levelIcon1.setVisibility(View.VISIBLE);
			activity.levelIcon2.setVisibility(View.VISIBLE);
			activity.levelIcon3.setVisibility(View.INVISIBLE);
			break;
		case R.id.refresh:
			activity.clearScores(activity.currentLevel);
			activity.loadScores(activity.currentLevel);
			break;
		case R.id.mscore_submitscore:
			activity.submitScores();
			break;
		}
	}
}
