/*
 * Downloads the file at the URL given as the first execute argument into the app's file area under
 * the last path segment of that URL. A progress dialog (id 1) shows the byte count, and a full
 * wake lock is held for the whole download. onPreExecute opens the dialog and takes the lock, then
 * doInBackground streams the bytes and records the file name in DataStorage under
 * SplashBanner.KEY_PATH. onPostExecute or onCancelled releases the lock, closes the dialog and
 * passes the name to SplashBanner.onDownloadDidFinish.
 */
package com.torsavia.splashbanner2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

import com.chud.chudlibs.DataStorage;
import com.chud.datahandler.BaseActivity;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Progress values are the running byte total as decimal strings; the result is always null, and
 * filePath carries the outcome instead.
 */
public class AppDownloadAsync extends AsyncTask<String, String, String> {
	private BaseActivity activity 				= null;
	/**
	 * AsyncTask runs only one of onPostExecute and onCancelled per task, so this lock is released
	 * exactly once.
	 */
	private PowerManager.WakeLock wl 			= null;

	public AppDownloadAsync(BaseActivity activity){
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.showDialog(1);
		activity.downloadDialog().setProgress(0);
		
		PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "Download item.");
		wl.acquire();
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	protected String doInBackground(String... aurl) {
		try{
			URL url = new URL(aurl[0]);
			URLConnection conexion = url.openConnection();
			// 90,000 ms connect timeout.
			conexion.setConnectTimeout(1000*90);
			conexion.connect();
			
			Log.e("chud", "conexion.getConnectTimeout(): " + conexion.getConnectTimeout());

			// this will be useful so that you can show a tipical 0-100% progress bar
			int lenghtOfFile = conexion.getContentLength();
			Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
			// The name is the text after the last '/', e.g. "a/b/game.apk" gives "game.apk".
			String[] separated = aurl[0].split("/");
			String fileName = separated[separated.length-1];
			
			filePath = fileName;
			// Stored before any bytes arrive so SplashBanner.onActivityResult can find and delete
			// the file later.
			DataStorage.setData(activity, SplashBanner.KEY_PATH, fileName);
			Log.d("chud", "Save file path: " + filePath);
			Log.d("ANDRO_ASYNC", "Save file path: " + filePath);

			// The URL is opened a second time for the body; the first connection only supplies the
			// length.
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = activity.openFileOutput(fileName, Context.MODE_WORLD_READABLE);

			byte data[] = new byte[1024];

			long total = 0;
			int count=0;
			activity.downloadDialog().setMax(lenghtOfFile);

			while ((count = input.read(data)) != -1) {
				total += count;
				// The total is sent as a string because of the task's progress type;
				// onProgressUpdate parses it back with Integer.parseInt.
				publishProgress(""+total);
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();
		}catch(Exception e){
			e.printStackTrace();
			Log.e("chud", "" + e.getMessage());
			// Nothing to install: onDownloadDidFinish shows the error for a null path.
			filePath = null;
		}

		return null;
	}
	/**
	 * Written on the background thread and read in onPostExecute or onCancelled; null marks a
	 * failed download.
	 */
	private String filePath = null;

	protected void onPostExecute(String result){
		wl.release();
		wl = null;
		
		activity.dismissDialog(1);
		String path = DataStorage.getData(activity, SplashBanner.KEY_PATH, null);
		Log.d("chud", "onPostExecute filePath path: "+path);
		Log.d("chud", "onPostExecute Data_Storage path: "+path);

		// Hands over the field rather than the DataStorage value read above.
		SplashBanner.onDownloadDidFinish(activity, filePath);
			
	}
	protected void onProgressUpdate(String... progress){
		int total = Integer.parseInt(progress[0]);
		activity.downloadDialog().setProgress(total);
	}
	
	/**
	 * Same teardown as onPostExecute, for a cancelled task.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		wl.release();
		wl = null;
		
		activity.dismissDialog(1);
		String path = DataStorage.getData(activity, SplashBanner.KEY_PATH, null);
		Log.d("chud", "onPostExecute filePath path: "+path);
		Log.d("chud", "onPostExecute Data_Storage path: "+path);

		SplashBanner.onDownloadDidFinish(activity, filePath);
			
	}
}
