/* Stand-in for com.chud.chudlibs.Information: logging, the one dialog without a title that
 * SplashBanner shows, and what the banner's stat hit tells of the device. */
package com.chud.chudlibs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Window;

public class Information {
	private static Dialog dialog;

	public static void logDEBUG(String message) {
		Log.d("chud", message);
	}

	public static void showActivityDialog_notitle(Activity activity, int layout) {
		close_dialog();
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		dialog.show();
	}

	public static Dialog getInstanceDialog(Activity activity) {
		return dialog;
	}

	public static void close_dialog() {
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getEmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}

	public static String getUA() {
		return Build.MODEL;
	}
}
