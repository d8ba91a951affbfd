/* Stand-in for com.chud.chudlibs.DataStorage: strings kept in SharedPreferences. */
package com.chud.chudlibs;

import android.content.Context;

public class DataStorage {
	private static final String NAME = "DataStorage";

	public static void setData(Context context, String key, String value) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static String getData(Context context, String key, String defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
	}
}
