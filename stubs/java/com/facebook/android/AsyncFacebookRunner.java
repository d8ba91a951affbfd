/* Plain stand-in for the old Facebook SDK's AsyncFacebookRunner: sends on a thread, keeps what
 * was posted and answers the listener, or fails as a test sets. */
package com.facebook.android;

import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AsyncFacebookRunner {
	public static final List<Bundle> posted = new ArrayList<Bundle>();
	/** Set by a test: requests fail with it, as with no connection to Facebook. */
	public static IOException failure = null;

	public AsyncFacebookRunner(Facebook facebook) {
	}

	public void request(final String graphPath, final Bundle params, final String method,
			final BaseRequestListener listener) {
		new Thread() {
			@Override
			public void run() {
				if (failure != null) {
					listener.onIOException(failure);
					return;
				}
				synchronized (posted) {
					posted.add(params);
					listener.onComplete("{\"id\":\"" + posted.size() + "\"}");
				}
			}
		}.start();
	}
}
