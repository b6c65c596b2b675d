package com.doodlemobile.gamecenter;

import android.os.AsyncTask;

import com.doodlemobile.gamecenter.api.APICode;

/**
 * Sends the score in the background, then clears the in-progress flag and tells the listener.
 */
class SubmitScoreTask extends AsyncTask<Void, Void, Integer> {
	private ScoreSubmit submit;

	SubmitScoreTask(ScoreSubmit submit) {
		this.submit = submit;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return ScoreSubmit.submitScoreToServer(submit);
	}

	@Override
	protected void onPostExecute(Integer result) {
		ScoreSubmit.clearSubmitting(submit);
		if (submit.listener == null) {
			return;
		}
		if (result == APICode.SUCCESS) {
			submit.listener.onSuccess();
		} else {
			submit.listener.onFailed(result);
		}
	}
}
