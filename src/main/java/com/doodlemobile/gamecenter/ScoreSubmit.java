/*
 * Submits one score in the background. submit stores the context and score on the instance, raises
 * the submitting flag and starts a new task that is given this object. The static helpers take the
 * instance and work on that same state: one sends the stored score through the client, and one
 * clears the flag.
 */
package com.doodlemobile.gamecenter;

import android.content.Context;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;
import com.doodlemobile.gamecenter.net.Client;

public class ScoreSubmit {
	
	Context context;
	public static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	public com.facebook.android.Facebook mFacebook = new com.facebook.android.Facebook(APP_ID);
	public com.facebook.android.AsyncFacebookRunner mAsyncRunner; 
	private boolean active = true;
	private SubmitScoreTask submitTask = null;
	onSubmitScoreListener listener = null;
	int score;
	boolean submitting;
	
	// Sends the stored score to the server and maps the result to SUCCESS, NETWORK_UNREACHABLE or ERROR.
	static int submitScoreToServer(ScoreSubmit submit) {
		SubmitScore request = new SubmitScore(submit.context, submit.score);
		int result = Client.connect(submit.context, request);
		if (result == APICode.SUCCESS) {
			return APICode.SUCCESS;
		}
		// Any code other than SUCCESS or NETWORK_UNREACHABLE collapses to ERROR.
		return APICode.NETWORK_UNREACHABLE == result ? APICode.NETWORK_UNREACHABLE : APICode.ERROR;
	}
	
	/**
	 * This always returns false, so a caller can clear the flag and yield false in one expression.
	 */
	static boolean clearSubmitting(ScoreSubmit submit) {
		submit.submitting = false;
		return false;
	}
	
	public void setOnSubmitScoreListener(onSubmitScoreListener ll) {
		listener = ll;
	}
	
	/**
	 * Each call overwrites the stored context and score and starts a fresh task; nothing here
	 * cancels an earlier task.
	 */
	public void submit(Context context, int score) {
		this.context = context;
		this.score = score;
		submitting = true;
		
		submitTask = new SubmitScoreTask(this);
		submitTask.execute();
	}

	/**
	 * Told how a score submission ended: onFailed gets the APICode of the failure.
	 */
	public interface onSubmitScoreListener {
		void onSuccess();

		void onFailed(int errorCode);
	}

}
