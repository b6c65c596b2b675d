/*
 * Posts a score request as a UTF-8 form body to the server address read from the app's manifest
 * meta-data, and turns the outcome into an APICode. A 200 status gives SUCCESS and any other
 * status gives ERROR. A refused connection or an unknown host gives NETWORK_UNREACHABLE, and any
 * other exception gives ERROR.
 */
package com.doodlemobile.gamecenter.net;

import android.content.Context;
import android.content.pm.PackageManager;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import java.net.ConnectException;
import java.net.UnknownHostException;

/**
 * Posts requests to the game-centre server whose address the manifest's meta-data
 * "com.doodlemobile.gamecenter.SERVER" names.
 */
public class Client {
	public static final String SERVER_KEY = "com.doodlemobile.gamecenter.SERVER";

	public static int connect(Context context, SubmitScore request) {
		HttpClient client = new DefaultHttpClient();
		try {
			String server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(SERVER_KEY);
			HttpPost post = new HttpPost(server);
			post.setEntity(new UrlEncodedFormEntity(request.params, "UTF-8"));
			HttpResponse response = client.execute(post);
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? APICode.SUCCESS
					: APICode.ERROR;
		} catch (ConnectException | UnknownHostException e) {
			return APICode.NETWORK_UNREACHABLE;
		} catch (Exception e) {
			return APICode.ERROR;
		} finally {
			// Runs on every path, the returns in try and catch included, so each call's client
			// releases its connections.
			client.getConnectionManager().shutdown();
		}
	}
}
