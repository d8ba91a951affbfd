/* Stand-in for the banner maker's com.chud.datahandler library: the base screen that SplashBanner
 * drives. Dialog 0 is a loading spinner, dialog 1 the download progress. */
package com.chud.datahandler;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

public class BaseActivity extends Activity {
	private ProgressDialog mDownloadDialog;

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = new ProgressDialog(this);
		if (id == 1) {
			dialog.setMessage("Downloading...");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
			mDownloadDialog = dialog;
		} else {
			dialog.setMessage("Loading...");
			dialog.setIndeterminate(true);
		}
		return dialog;
	}

	public ProgressDialog downloadDialog() {
		return mDownloadDialog;
	}

	public void showAlertBox(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
