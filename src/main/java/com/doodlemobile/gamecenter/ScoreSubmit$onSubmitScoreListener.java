package com.doodlemobile.gamecenter;

/**
 * Told how a score submission ended: onFailed gets the APICode of the failure.
 */
public interface ScoreSubmit$onSubmitScoreListener {
	void onSuccess();

	void onFailed(int errorCode);
}
