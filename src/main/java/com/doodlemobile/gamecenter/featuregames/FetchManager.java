/*
 * Downloads the bytes at a URL with an HTTP GET, using a new Apache HTTP client per call. Only a
 * status 200 returns the body; any other status or any exception yields null, and the client's
 * connections are shut down on every path.
 */
package com.doodlemobile.gamecenter.featuregames;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FetchManager {
	public static byte[] getImageFromNet(String url) {
		byte[] buf = null;
		HttpClient client = null;
		try {
			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			client = new DefaultHttpClient();
			URI orig = new URI(url);
			// Only the scheme, host, port and path of url are kept, and the query comes from an
			// empty pair list, so any query or fragment in url is not sent.
			URI uri = URIUtils.createURI(orig.getScheme(), orig.getHost(),
					orig.getPort(), orig.getPath(),
					URLEncodedUtils.format(nameValuePairList, "UTF-8"), null);
			HttpGet get = new HttpGet(uri);

			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				buf = EntityUtils.toByteArray(response.getEntity());
			} else {
				// Aborting releases the connection without reading the body.
				get.abort();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return buf;
	}
}
