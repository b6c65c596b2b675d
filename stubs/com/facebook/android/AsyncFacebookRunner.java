// Stand-in for the Facebook asynchronous request runner: a type only, nothing calls it.
package com.facebook.android;

public class AsyncFacebookRunner {
}
