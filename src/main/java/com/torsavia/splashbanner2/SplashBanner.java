/*
 * Fetches a banner description as JSON from an API path built from an app id and position id, then
 * shows it in a dialog with an image, a close button and, when a download URL is present, a
 * download button. A static singleton holds the request URL, app id and close flag; start stores
 * the activity and button styles, then runs ProgressTask. The parsed result reaches
 * setSplashBannerData, which attaches the click listeners and builds the dialog. The download
 * button starts AppDownloadAsync, whose result reaches onDownloadDidFinish to launch the package
 * installer, and onActivityResult afterwards deletes the downloaded file.
 */
package com.torsavia.splashbanner2;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chud.chudlibs.ButtonData;
import com.chud.chudlibs.DataStorage;
import com.chud.chudlibs.Information;
import com.chud.datahandler.BaseActivity;
import com.chud.datahandler.DrawableManager;
import com.chud.datahandler.HttpConnection;
import com.torsavia.splashbanner2s.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashBanner {
	private static String url_api		= "https://www.banner-api.example/banners/api_getbanner2/";
	/**
	 * Built by setData; empty until a getInstance overload with ids has run, and start uses
	 * whatever value it holds.
	 */
	private static String url			= "";
	private static String mApp_id		= "";
	/**
	 * When true, closing the banner or getting no JSON finishes the host activity.
	 */
	private static Boolean mIsClose		= false;

	/**
	 * Request code for the installer, checked again in onActivityResult.
	 */
	private static final int AFTER_INSTALL_PACKAGE		= 0;

	public static SplashBanner	Instance = null;
	public static SplashBanner getInstance(){
		if(Instance == null) {
			Instance = new SplashBanner();
		}
		return Instance;
	}
	public static SplashBanner getInstance(String app_id, String position_id){
		if(Instance == null) {
			Instance = new SplashBanner();
		}
		// The URL is rebuilt on every call, even when the instance already exists.
		setData(app_id, position_id);
		return Instance;
	}
	public static SplashBanner getInstance(String app_id, String position_id, Boolean isClose){
		if(Instance == null) {
			Instance = new SplashBanner();
		}
		setData(app_id, position_id);
		mIsClose = isClose;
		return Instance;
	}

	/**
	 * The three start overloads differ only in button styling: defaults, a caller download style
	 * with a blank close style, or both from the caller.
	 */
	public void start(BaseActivity activity){
		setActivity(activity);
		setButton();

		Information.logDEBUG("url: "+url);
		new ProgressTask(activity).execute(url);
	}
	public void start(BaseActivity activity, ButtonData btnDL){
		setActivity(activity);
		setButton(btnDL);

		Information.logDEBUG("url: "+url);
		new ProgressTask(activity).execute(url);
	}
	public void start(BaseActivity activity, ButtonData btnDL, ButtonData btnCL){
		setActivity(activity);
		setButton(btnDL, btnCL);

		Information.logDEBUG("url: "+url);
		new ProgressTask(activity).execute(url);
	}
	public void setDialogScreen(BaseActivity activity, SplashBannerData data, View.OnClickListener iv, 
			ButtonData btnDL, ButtonData btnCL){
		try{
			// Any exception while building the dialog is caught and ignored below, and the banner
			// is then not shown.
			Information.showActivityDialog_notitle(activity, R.layout.dialog_splash_banner);
			Dialog dl = Information.getInstanceDialog(activity);
			ImageView dlIV = (ImageView) dl.findViewById(R.id.banner_iv);
			Button dlBTN_DL = (Button) dl.findViewById(R.id.banner_btn_download);
			Button dlBTN_CL = (Button) dl.findViewById(R.id.banner_btn_close);

			dlIV.setVisibility(View.VISIBLE);
			dlBTN_DL.setVisibility(View.GONE);
			dlBTN_CL.setVisibility(View.VISIBLE);

			// With a null btnDL the download button stays GONE as set just above; otherwise its
			// visibility comes from btnDL.visibility.
			if (btnDL != null)
				setButton(dlBTN_DL, btnDL);

			if(data.image_path != null && !data.image_path.equals(""))
				DrawableManager.getInstance().fetchDrawableOnThread(iv, 
						data.image_path, dlIV, R.drawable.default_banner2);
			else
				dlIV.setImageResource(R.drawable.default_banner2);
			setButton(dlBTN_CL, btnCL);
		} catch (Exception e) {
		}
	}
	private BaseActivity mActivity;
	private ButtonData mButtonDownload;
	private ButtonData mButtonClose;
	private static String mPackageInstalledName = null;

	/**
	 * A background Drawable takes precedence over the resource id, and text is only replaced when
	 * non-null.
	 */
	public void setButton(Button bt, ButtonData btnDL){
		if(btnDL.background != null)
			bt.setBackground(btnDL.background);
		else
			bt.setBackgroundResource(btnDL.backgroundResource);
		if(btnDL.text != null)
			bt.setText(btnDL.text);
		bt.setTextColor(btnDL.textColor);
		if(btnDL.listener != null)
			bt.setOnClickListener(btnDL.listener);
		bt.setVisibility(btnDL.visibility);
	}

	public static void setData(String id, String position){
		mApp_id 	= id;
		// For example, id "12" and position "top" give url_api followed by "12/top".
		url				= url_api+id+"/"+position;
	}
	public void setActivity(BaseActivity activity){
		mActivity = activity;
	}
	public void setButton(ButtonData btnDL, ButtonData btnCL){
		mButtonDownload 	= btnDL;
		mButtonClose		= btnCL;
	}
	public void setButton(ButtonData btnDL){
		// The close button gets a ButtonData with its default field values.
		ButtonData btnCL = new ButtonData();
		setButton(btnDL, btnCL);
	}
	/**
	 * Default look: green download button with white text, grey close button with black text.
	 */
	public void setButton(){
		mButtonDownload 	= new ButtonData();
		mButtonDownload.backgroundResource = R.drawable.btn_green;
		mButtonDownload.textColor = Color.WHITE;
		mButtonClose		= new ButtonData();
		mButtonClose.backgroundResource = R.drawable.gradient_grey;
		mButtonClose.textColor 			= Color.BLACK;
	}

	/**
	 * Needs mButtonDownload and mButtonClose set first, which every start overload does. The
	 * download button is offered only for a non-empty download_url.
	 */
	public void setSplashBannerData(SplashBannerData data){
		mButtonDownload.listener 	= new btnDL(mActivity, data);
		mButtonClose.listener		= new btnCancel(mActivity);
		if (data.download_url != null && !data.download_url.equals(""))
			setDialogScreen(mActivity, data, new btnIV(mActivity, data), mButtonDownload, mButtonClose);
		else
			setDialogScreen(mActivity, data, new btnIV(mActivity, data), null, mButtonClose);
	}

	public void checkCloseDialog(){
		if(mIsClose) mActivity.finish();
	}

	public static final String KEY_URL_DOWNLOAD = "KEY_URL_DOWNLOAD";
	public static final String KEY_PATH = "KEY_PATH";
	public static final String KEY_PACKAGE = "KEY_PACKAGE";

	/**
	 * The method code is passed through to HttpConnection: btnDL uses 0 with no body, and btnIV
	 * uses 1 with a query string.
	 */
	public void startConnection(String url, String data, int method){
		Log.d("chud", "url: "+url);
		Log.d("chud", "data: "+data);
		HttpConnection con = new HttpConnection();
		con.create(method, url, data);
	}

	private class ProgressTask extends AsyncTask<String, Void, Boolean> {
		private BaseActivity activity;
		private SplashBannerData data;


		public ProgressTask(BaseActivity activity) {
			this.activity = activity;

			// Filled in by doInBackground, or set to null when no JSON comes back.
			data = new SplashBannerData();
		}

		@Override
		protected void onPreExecute() {
			activity.showDialog(0);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			activity.dismissDialog(0);
			// A null data means the API returned nothing, so only the close flag is checked.
			if(data != null)
				setSplashBannerData(data);
			else{
				checkCloseDialog();
			}
		}
		@Override
		protected Boolean doInBackground(String... args) {
			JSONParser jParser 		= new JSONParser();
			JSONObject jsonData 	= null;

			jsonData = jParser.getJSONOBJFromUrl(args[0]);

			try {
				if(jsonData != null) {
					// getString throws JSONException for a missing key; the catch keeps data
					// non-null with the fields read so far, so the dialog is still shown.
					data.id 		= jsonData.getString("id").trim();
					data.image_path = jsonData.getString("image_path").trim();
					data.url 		= jsonData.getString("url").trim();
					data.stat 		= jsonData.getString("stat").trim();
					data.download_url 	= jsonData.getString("download_url").trim();
					data.download_stat 	= jsonData.getString("download_stat").trim();
				} else 
					data			= null;
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			// The result is unused; onPostExecute decides by looking at data.
			return null;
		}
	}
	/**
	 * Reads the package name from the downloaded archive and keeps it both in
	 * mPackageInstalledName and in DataStorage. It then opens the installer with request code
	 * AFTER_INSTALL_PACKAGE, which makes the host's activity result reach onActivityResult. Any
	 * exception, including a null PackageInfo from an unreadable archive, shows the alert instead.
	 */
	public static void onDownloadDidFinish(BaseActivity activity, String filepath) {
		activity.dismissDialog(0);

		try{
			Uri uri = Uri.fromFile(activity.getFileStreamPath(filepath));
			PackageInfo info = activity.getPackageManager()
					.getPackageArchiveInfo(activity.getFileStreamPath(filepath).toString(), 0);
			mPackageInstalledName = info.packageName;
			DataStorage.setData(activity, SplashBanner.KEY_PACKAGE, info.packageName);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivityForResult(intent, AFTER_INSTALL_PACKAGE);
		}catch(Exception e){
			activity.showAlertBox("Attention", "There is no network connection right now. Please try again later.");
		}
	}
	/**
	 * Must be forwarded from the host activity's onActivityResult; it deletes the file named under
	 * KEY_PATH once the installer returns.
	 */
	public void onActivityResult(BaseActivity activity, int requestCode){
		switch(requestCode){	
		case AFTER_INSTALL_PACKAGE:	
			String path = DataStorage.getData(activity, KEY_PATH, null);
			if(path != null)
				activity.getFileStreamPath(path).delete();

			String package_install = DataStorage.getData(activity, KEY_PACKAGE, null);
			List<PackageInfo> pacs = activity.getPackageManager().getInstalledPackages(0);
			for(int i=0; i<pacs.size(); i++){
				PackageInfo p = pacs.get(i);
				// Matches either the static name from this process or the stored KEY_PACKAGE
				// value, which survives a restart of the process.
				if(p.packageName.equals(mPackageInstalledName)||
						p.packageName.equals(package_install)){
					return;
				}
			}
			break;
		}
	}

	/**
	 * Closes the banner dialog and, when mIsClose is set, also finishes the activity.
	 */
	public final class btnCancel implements View.OnClickListener {
		private BaseActivity activity;

		public btnCancel(BaseActivity activity){
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Information.close_dialog();
			if(mIsClose)
				activity.finish();
		}
	}
	public final class btnDL implements View.OnClickListener {
		private SplashBannerData data;
		private BaseActivity activity;

		public btnDL(BaseActivity activity, SplashBannerData data){
			this.data = data;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Information.close_dialog();

			// The download_stat URL is contacted with method 0 and no body before the download
			// starts.
			startConnection(data.download_stat, null, 0);		
			new AppDownloadAsync(activity).execute(data.download_url);
		}
	}
	public final class btnIV implements View.OnClickListener {
		private BaseActivity activity;
		private SplashBannerData splashBannerData;

		public btnIV(BaseActivity activity, SplashBannerData data){
			splashBannerData = data;
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Information.close_dialog();
			String urlStat = "";
			// Builds a query such as "app_id=12&app_version=...&account=...&ua=..." from the app
			// id and device information.
			urlStat = "app_id="+mApp_id;
			urlStat += "&app_version="+Information.getAppVersion(mActivity);
			urlStat += "&account="+Information.getEmail(mActivity);
			urlStat += "&ua="+Information.getUA();
			// With an empty url the click only closes the dialog: no stat request is sent and no
			// browser is opened.
			if(splashBannerData.url != null && !splashBannerData.url.equals("")) {
				startConnection(splashBannerData.stat, urlStat, 1);

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(splashBannerData.url));
				activity.startActivity(i);
			}
		}
	}

}
