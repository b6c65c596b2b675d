/*
 * Reacts to the result of a score submission made from MScore. Both outcomes close the submit
 * dialog if it is still showing and show a short toast. A success also opens the game center
 * screen.
 */
package com.galririx.games;

import android.content.Intent;
import android.widget.Toast;

import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.ScoreSubmit;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;

final class ScoreSubmitCallback implements ScoreSubmit.onSubmitScoreListener {
	private MScore activity;
	ScoreSubmitCallback(MScore activity)
	{
		this.activity = activity;
	}
        @Override
        public void onFailed(int errorCode) {
                // submit: Submit score to GameCenter failed!
  	   		if(activity.submitDialog.isShowing())
  	   			activity.submitDialog.dismiss();
  	   		Toast.makeText(activity, "submit score failed", Toast.LENGTH_SHORT).show();        
        }
        @Override
        public void onSuccess() {
          
  	   		// submit: Submit score to GameCenter successed!
  	   		if(activity.submitDialog.isShowing())
  	   		{
  	   			// The screen is opened only when the dialog was still showing, while the success
  	   			// toast below appears either way.
  	   			activity.submitDialog.dismiss();
  	   			
  	   			Intent intent = new Intent(activity,
						GameCenterActivity.class);
  	   		// The classname extra names the screen to open: the profile screen while the
  	   		// first-open flag is set, otherwise the leaderboard.
  	   		if (GameCenterPrefences.getIsFirstOpen()) {

				intent.putExtra("classname",
						"com.doodlemobile.gamecenter.ProfileActivity");

			} else {

				intent.putExtra("classname",
						"com.doodlemobile.gamecenter.LeaderBoardActivity");
			}

			activity.startActivity(intent);
  	   		}
  	   		Toast.makeText(activity, "submit score success", Toast.LENGTH_SHORT).show();
        }

}
