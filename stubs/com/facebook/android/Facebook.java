// Stand-in for the Facebook sign-in client: it takes the app id and signs in nobody.
package com.facebook.android;

public class Facebook {
	public Facebook(String appId) {
	}
}
