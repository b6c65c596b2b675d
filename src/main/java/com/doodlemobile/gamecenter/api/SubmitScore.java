package com.doodlemobile.gamecenter.api;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The request that submits a score: the game's package and the score, as form parameters.
 */
public class SubmitScore {
	public final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public SubmitScore(Context context, int score) {
		params.add(new BasicNameValuePair("package", context.getPackageName()));
		params.add(new BasicNameValuePair("score", String.valueOf(score)));
	}
}
