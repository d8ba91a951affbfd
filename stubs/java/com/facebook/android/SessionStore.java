/* Stand-in for the Facebook sample's SessionStore: keeps the session's token and the user's name
 * in SharedPreferences. */
package com.facebook.android;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionStore {
	private static final String KEY = "facebook-session";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
	}

	/**
	 * Only the access token is stored here, while the Facebook SDK sample's SessionStore also
	 * saves and restores the token's expiry time.
	 */
	public static boolean save(Facebook session, Context context) {
		return prefs(context).edit().putString("access_token", session.getAccessToken()).commit();
	}

	public static boolean restore(Facebook session, Context context) {
		session.setAccessToken(prefs(context).getString("access_token", null));
		return session.isSessionValid();
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}

	public static void saveName(String name, Context context) {
		prefs(context).edit().putString("name", name).commit();
	}

	public static String getName(Context context) {
		return prefs(context).getString("name", "");
	}
}
