/* Plain stand-in for the old Facebook SDK's request listener. */
package com.facebook.android;

import java.io.IOException;

public abstract class BaseRequestListener {
	public abstract void onComplete(String response);

	/** The request could not be sent. */
	public void onIOException(IOException e) {
	}
}
