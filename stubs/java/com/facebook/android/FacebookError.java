/* Plain stand-in for the old Facebook SDK's error. */
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
