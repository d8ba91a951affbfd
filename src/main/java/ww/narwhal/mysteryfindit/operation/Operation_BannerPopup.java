/*
 * Fetches a banner description for one placement from a banner service in the background, then on
 * the UI thread dismisses the loading dialog and, unless the reply is the empty JSON array "[]",
 * shows the banner in an AlertDialog built on the Select_Level activity. The banner JSON gives an
 * image address, a click target and a stat address. DownloadImageTask fetches the image, finding
 * its address in the ImageView's tag. Each click on the banner, and each press of its download
 * button, first posts a stat report through OpenBannerTask. The optional download button fetches a
 * file with DownloadFileAsync and hands it to the package installer, while mClose makes the
 * empty-reply path, the close button and the end of a download each end the process.
 */
package ww.narwhal.mysteryfindit.operation;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import ww.narwhal.mysteryfindit.Center;
import ww.narwhal.mysteryfindit.R;
import ww.narwhal.mysteryfindit.Select_Level;

public class Operation_BannerPopup extends AsyncTask<String, Void, String> {
	public Context context;
	public boolean mClose = false;
	String mURL = "https://banners.example/banners/api_getbanner2/";
	public String position_id;
	String mUser = "BANNER_API_USER";
	String mPass = "BANNER_API_PASSWORD";
	/**
	 * Shared loading dialog. onProgressUpdate cancels it once the reply arrives, and closeLoading
	 * then dismisses it and sets the field to null. showLoading builds a new dialog only when the
	 * field is null.
	 */
	public ProgressDialog mDialog = null;
	public Select_Level select_level;
	
	public Operation_BannerPopup(String _position_id, boolean _mClose, Context _context,
			ProgressDialog _mDialog, Select_Level _select_level) {
		Log.d("MySteryFindIt_2","Operation_BannerPopup()");
		context = _context;
		mClose = _mClose;
		position_id = _position_id;
		mDialog = _mDialog;
		select_level = _select_level;
	}

	@Override
	protected String doInBackground(String... params) {
		String respond_getbanner = "";
		// The request address is the base plus the app ID, "/" and the position, so app ID "7"
		// with position "3" ends in .../api_getbanner2/7/3.
		mURL += Center.appID + "/";
		mURL += position_id;
		Log.d("MySterFindIt_2","mURL:"+mURL);
		String mUA = Build.MODEL;
		// No form fields are passed; only the credentials and the device model as user agent go to
		// PostDataWithAuthen.
		List<NameValuePair> nameValuePairs = null;
		respond_getbanner = Center.PostDataWithAuthen(mURL, mUser, mPass, mUA, nameValuePairs);
		Log.d("MySterFindIt_2","respond:"+respond_getbanner);
		
		// publishProgress makes onProgressUpdate run on the UI thread, which cancels the loading
		// dialog as soon as the reply is in, before onPostExecute runs.
		publishProgress();
		return respond_getbanner;
	}
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
		Log.d("MySteryFindIt_2","onProgress()");
		mDialog.cancel();
	}	
	@Override
	protected void onPreExecute() {
		Log.d("MySteryFindIt_2","onPre()");
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d("MySteryFindIt_2","onPost(): result:"+result);
		closeLoading();
		// A null reply or the literal "[]" means there is no banner for this placement; any other
		// text is parsed as banner JSON.
		if(result != null && result.compareTo("[]") != 0){
			try {
				Log.d("MySteryFindIt_2","in_showBanner");
				showBanner(result);
				Log.d("MySteryFindIt_2","post_showBanner");
			} catch (Exception ex) {
				Log.d("MySteryFindIt_2","error showbanner onpost:"+ex);
				throw new EmptyStackException();
			}
		}
		else{
			// With no banner to show, a closing run ends the process right away.
			if (mClose){
				System.exit(0);
			}
		}
	}
	
	public void showLoading() {

		// Creates a non-cancelable, indeterminate dialog only when none exists; an existing but
		// hidden one is just shown again.
		if (mDialog == null) {
			mDialog = new ProgressDialog(select_level);
			mDialog.setIndeterminate(true);
			String message = "Loading...";
			mDialog.setMessage(message);
			mDialog.setCancelable(false);
			mDialog.show();
		} else if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}
	
	/**
	 * A null dialog throws here and the exception is ignored, so the banner still gets shown;
	 * setting the field to null lets showLoading build a fresh dialog later.
	 */
	private void closeLoading() {
		try{
			mDialog.dismiss();
			mDialog = null;
		}catch(Exception ex){
			
		}
	}
	private void showBanner(String json){
		View v = View.inflate(select_level, R.layout.banner, null);
		
		
		Log.d("MySteryFindIt_2","showBanner Context:"+context+" |view:"+v);
		
		AlertDialog.Builder mainDialog = new AlertDialog.Builder(select_level);
		mainDialog.setView(v);
		// The close button dismisses the dialog and, for a closing run, ends the process.
		mainDialog.setPositiveButton(R.string.close,  new DialogInterface.OnClickListener() {
	           public void onClick(DialogInterface dialog, int whichButton) {
	             dialog.dismiss();   
	             if (mClose){
						System.exit(0);
	          }
	          }
	      });
			
		try {
			Log.d("MySteryFindIt_2","json.compareTo([]):"+json.compareTo("[]"));
			if (json.compareTo("[]") !=0){
				
				// getString throws JSONException when a key is missing, which jumps to the catch
				// below, so no dialog is shown.
				JSONObject jObject  = new JSONObject(json);
				String Url= jObject.getString("url");
				String imageUrl = jObject.getString("image_path");
				String statUrl = jObject.getString("stat");
				
				Log.d("MySteryFindIt_2","url:"+Url+"  |img_url:"+imageUrl+"  |startUrl:"+statUrl);
				
				ImageView imageBanner = (ImageView)v.findViewById(R.id.imageBanner);
				Log.d("MySteryFindIt_2","imageBanner pre:"+imageBanner);
				
				// The image address reaches DownloadImageTask through the view's tag, which its
				// doInBackground casts back to a String.
				imageBanner.setTag(imageUrl);
									
				LinearLayout.LayoutParams lp = getLP();
				imageBanner.setLayoutParams(lp);
				
				// The app's versionName goes with every stat report sent from this banner.
				final String app_version = context.getPackageManager().getPackageInfo(select_level.getPackageName(), 0 ).versionName;
				
				Log.d("MySteryFindIt_2","load banner image__Url___:"+Url);
				Log.d("MySteryFindIt_2","imageBanner:"+imageBanner);
				if (Url != null)
				{
					imageBanner.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
								try {
									// The stat report is posted in the background while the click
									// target opens in a viewer activity through ACTION_VIEW.
									new OpenBannerTask().execute(statUrl,Center.appID,app_version,Center.getEmail(context));
									select_level.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(Url)));
								} catch (Exception e) {
									e.printStackTrace();
								}
				         }
				     });			
				}
				new DownloadImageTask().execute(imageBanner);

				
				// These two keys are required too: if either is missing, the exception skips
				// show() below even though the image download has already started.
				final String download_url = jObject.getString("download_url");
				final String download_stat = jObject.getString("download_stat");
				Log.d("MySteryFindIt_2","download_url:"+download_url+"|download_stat:"+download_stat);
				// An empty download_url leaves the dialog with only the close button.
				if (download_url.compareTo("") !=0){
					Log.d("MySteryFindIt_2","download_url __in__mainDialog:"+mainDialog);
					
					mainDialog.setNegativeButton(R.string.download,  new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							new OpenBannerTask().execute(download_stat,Center.appID,app_version, Center.getEmail(select_level));
							new DownloadFileAsync().execute(download_url);
						}
					});
				}
				Log.d("MySteryFindIt_2","mainDialog:"+mainDialog);
				mainDialog.show();
				
	        }	
		}catch(Exception e){
			e.printStackTrace();
			Log.d("MySteryFindIt_2","error showBanner:"+e);
			
		}
	}
	
	/**
	 * Converts density-independent units to pixels, dropping any fraction: 240 at density 1.5
	 * gives 360.
	 */
	private int getDensity(int full_size){
		float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int)(full_size * scale);
        
        return pixels;
	}
	
	private LinearLayout.LayoutParams getLP(){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getDensity(240),getDensity(320));
		// The margins are raw pixels, not scaled by density like the width and height.
		lp.setMargins(3, 3, 3, 3);
		
		return lp;
	}
	
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		private String mFilePath = null;
		@Override
	  protected void onPreExecute() {
	    super.onPreExecute();   
	  }

	  @Override
	  protected String doInBackground(String... aurl) {
	    int count;

	    try { 
	      URL url = new URL(aurl[0]);
	      URLConnection conexion = url.openConnection();
	      conexion.connect();

	      int lenghtOfFile = conexion.getContentLength();

	      InputStream input = new BufferedInputStream(url.openStream());
	      // The local file name is the URL's last path segment, so .../files/game.apk is saved as
	      // game.apk.
	      String fileName = url.toString().substring(url.toString().lastIndexOf('/') + 1,
					url.toString().length());
	      if (Environment.getExternalStorageState() == null) {
						mFilePath = Environment.getDataDirectory().getPath() + "/" + fileName;
				} else{
					mFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + fileName;
				}
	      
	      OutputStream output = new FileOutputStream(mFilePath);

	      byte data[] = new byte[1024];

	      long total = 0;

	      while ((count = input.read(data)) != -1) {
	        total += count;

	        // Percent done is total*100/length in long arithmetic: 524288 of 1048576 bytes gives
	        // 50. onProgressUpdate ignores the value.
	        publishProgress(""+(int)((total*100)/lenghtOfFile));

	        output.write(data, 0, count);
	      }

	      output.flush();
	      output.close();
	      input.close();
	    } catch (Exception e) {
	      // Nothing to install: onPostExecute opens the installer only for a path.
	      mFilePath = null;
	    }
	    return null;

	  }
	  protected void onProgressUpdate(String... progress) {
	   
	  }

	  @Override
	  protected void onPostExecute(String unused) {
			// Launch the package installer for the downloaded file
			if (mFilePath != null) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(new File(mFilePath)), "application/vnd.android.package-archive");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The install intent is started from Select_Level as a new task; a closing run
				// then exits right after starting it.
				select_level.startActivity(i);
			}
			if (mClose){
				System.exit(0);
			}
				
				
	  	}
	}
	
	/**
	 * Fetches a Drawable from the address stored in the ImageView's tag and sets it on that view
	 * on the UI thread.
	 */
	private class DownloadImageTask extends AsyncTask<ImageView, Void, Drawable> {
	    ImageView imageView = null;

		private Drawable loadImageFromNetwork(String url){
			Drawable drawable=null;
			try {
				// Any load failure is logged and gives null, and onPostExecute then leaves the
				// view unchanged.
				drawable = Drawable.createFromStream(((InputStream) new URL(url).getContent()), "src name");
				Log.d("MySteryFindIt_2","DownloadImageTask drawable:"+drawable);
			}
			catch (Exception e) {
				System.out.println("Exc="+e);
				Log.d("MySteryFindIt_2","error load DownloadImageTask:"+e);
			}
			return drawable;
		}
	    @Override
	    protected Drawable doInBackground(ImageView... imageViews) {
	       try {
	    	 
	    	// The view is kept in a field so onPostExecute can reach it after the background step.
	    	this.imageView = imageViews[0];
	    	 Log.d("MySteryFindIt_2","DownloadImageTask doIn imgview:"+imageView);
	    	String Url = (String)imageView.getTag();
	    	 Log.d("MySteryFindIt_2","DownloadImageTask url:"+Url);
	         
	    	return loadImageFromNetwork(Url);
		  } catch (Exception e) {
			  Log.d("MySteryFindIt_2","error DownloadImageTask doin");
			  throw new EmptyStackException();
		  }
	    }

	    @Override
	    protected void onPostExecute(Drawable result) {
	    	
	    	Log.d("MySteryFindIt_2","drawable result:"+result);
	    	
	    	if ( result != null)
	    	try {
	    		imageView.setImageDrawable(result);
				Log.d("MySteryFindIt_2","setImagedrawable imageView:"+imageView);
				
	    		result.setCallback(null);	
			} catch (Exception e) {
				Log.d("MySteryFindIt_2","error DownloadImageTask onpost");
				throw new EmptyStackException();
			}
	    }
	}
	 
	/**
	 * Posts one banner stat report. The params must come in the order stat URL, app ID, app
	 * version, account, and any failure is only logged.
	 */
	private class OpenBannerTask extends AsyncTask<String, Void, Void>{
	
		String mURL,mAppID,mAppVersion,mAccount;
		
		@Override
		protected Void doInBackground(String... params) {
			Log.d("MySteryFindIt_2","OpenBannerTask_doIn");
			try {
				mURL =  params[0];
				mAppID = params[1];
				mAppVersion = params[2];
				mAccount = params[3];
			
				Log.d("MySteryFindIt_2","mURL:"+params[0]+"|mAppID:"+params[1]
				              +"|mAppVersion"+params[2]+"|mAccount"+params[3]);
				
				
				OpenBanner();
			} catch (Exception ex) {
				Log.d("MySteryFindIt_2","error OpenBannerTask:"+ex);
			}
			
			return null;
		}
		
		private void OpenBanner(){
			try {
				// Four fields go in the form body: app_id, app_version, account and ua, the last
				// being the device model.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        	nameValuePairs.add(new BasicNameValuePair("app_id", mAppID));
	        	nameValuePairs.add(new BasicNameValuePair("app_version", mAppVersion));
	        	nameValuePairs.add(new BasicNameValuePair("account", mAccount));
	        	nameValuePairs.add(new BasicNameValuePair("ua",Build.MODEL));
	        	                
				Log.d("MySteryFindIt_2","OpenBannerTask openbanner namevalue:"+nameValuePairs);
				Center.PostData(mURL,  Build.MODEL, nameValuePairs);
				
				
			} catch (Exception ex) {
				Log.d("MySteryFindIt_2","error OpenBannerTask:"+ex);
			}
			
		}
	}
}
