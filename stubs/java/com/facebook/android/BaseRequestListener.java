/* Plain stand-in for the old Facebook SDK's request listener. */
package com.facebook.android;

public abstract class BaseRequestListener {
	public abstract void onComplete(String response);
}
