/*
 * Holds the game's process-wide state (player progress, screen and layout sizes, level tables and
 * the current account email) and offers static helpers for the screens. These helpers build a
 * loading dialog, send form-encoded HTTP POSTs and return the body or null, check for a network
 * connection and an email-shaped device account while showing a toast on failure, and run one SQL
 * update through a MyDBAdapter they open and close themselves. CheckConnecNet chains the network
 * check before the account check, and SQLUpdate goes through CheckDatabase, so the database is
 * created if needed before it is opened.
 */
package ww.narwhal.mysteryfindit;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;
import android.util.Patterns;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import ww.narwhal.mysteryfindit.data.MyDBAdapter;

/**
 * Process-wide static state shared by every screen. The static helpers below read context, which
 * Splash.init and each screen's init assign, so they must not run before that.
 */
public class Center 
{
	
	public final static String appID = "23";   
	public static Context context;
	public static String PackageName;
	public static String VersionName;
	public static String EmailUser;
	
	/*----------------------------Facebook---------------------------------*/
	public static String AppId_Facebook = "YOUR_FACEBOOK_APP_ID";
	public static String LinkPostToFacebook = "https://play.google.com/store/apps/details?id=ww.narwhal.mysteryfindit";
	
	public static String LinkPicture ="http://cdn.example/files/icon.jpg";
	/*----------------------------Player Data---------------------------------*/
	public static boolean OpenFirstApp;
	public static int width;
	public static int height;
	public static int width_image = 800;
	public static int height_image = 1080;
	public static int level = 1; //level of lock
	public static int level_new; //level of lock
	public static int page = 1;		//station level in lock
	public static int time = 200;
	public static int time_hint = 0;
	public static int score = 0;
	public static int score_old = 0;
	public static boolean OnOff_Sound = true;
	public static int Custom_Level_Unlock_Index = 0;
	
	/*----------------------------Layout---------------------------------*/
	public static int height_header;
	public static int height_footer;
	public static int height_footer_2;
	
	/**
	 * Not filled here; it stays null until some screen assigns it.
	 */
	public static Integer[][] level_station_point;
	
	public static String ArrDataAnswer[];
	/**
	 * box_memory has ten slots, and CheckPlay.Clear_BoxMemory resets each of them for a new game.
	 */
	public static int ArrDataPosition[][];
	public static boolean box_memory[] = new boolean[10];
	public static int[] level_id = {0, 1, 2, 3, 4, 5, 6, 7};
	/**
	 * level_lock and level_status both have eight entries, one for each value in level_id.
	 */
	public static int[] level_lock = new int[8];
	public static int[] level_status = new int[8];

	/*----------------------------Auto_Load---------------------------------*/
	public static String challenge_image_bg;

	/**
	 * Build the progress dialog for loading
	 */
	public static ProgressDialog drawProgressDialogs(Context context) {
		// The dialog is shown before it is returned and cannot be cancelled by the user, so the
		// caller must dismiss it when loading ends.
		ProgressDialog mProgress = new ProgressDialog(context);
		mProgress.setCancelable(false);
		mProgress.setTitle("MyStery Find It");
		mProgress.setMessage("Loading...");
		mProgress.show();
		return mProgress;
	}

	/**
	 * Post Data http to Url
	 */
	public static String PostData(String url, String USER_AGENT,
			List<NameValuePair> nameValuePairs) {
		// Stays null if encoding, protocol or I/O fails, because each of those exceptions is only
		// printed, so callers must handle a null result.
		String response = null;
		try {
			DefaultHttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(url);
			// add header
			post.setHeader("User-Agent", USER_AGENT);
			// Add your data
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// A new DefaultHttpClient is made on each call, so no cookies or connections carry
			// over between posts.
			HttpResponse httpResponse = client.execute(post);
			HttpEntity entity = httpResponse.getEntity();
			response = EntityUtils.toString(entity, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Post Data http to Url with authentication username and password
	 */
	public static String PostDataWithAuthen(String url, String username,
			String password, String USER_AGENT,
			List<NameValuePair> nameValuePairs) {
		// Returns the trimmed body, or null if an encoding, protocol or I/O exception occurs.
		String response = null;
		try {
			Log.d("MySteryFindIt", "PostDataWithAuthen");
				CredentialsProvider creProvider = new BasicCredentialsProvider();
				// AuthScope.ANY_HOST with port -1 matches any host and any port, so these
				// credentials are offered to whichever server asks for them.
				creProvider
						.setCredentials(new AuthScope(AuthScope.ANY_HOST, -1),
								new UsernamePasswordCredentials(username,
										password));
				Log.d("MySteryFindIt", "creProvider:" + creProvider);
				
				DefaultHttpClient client = new DefaultHttpClient();
				client.setCredentialsProvider(creProvider);
				HttpPost post = new HttpPost(url);
				// add header
				post.setHeader("User-Agent", USER_AGENT);
				// Add your data
				Log.d("MySteryFindIt", "nameValuePairs:" + nameValuePairs);
				// With a null list the POST is sent with no body instead of failing.
				if (nameValuePairs != null) {
					Log.d("MySteryFindIt", "nameValuePairs_in:");
					post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				}

				HttpResponse httpResponse = client.execute(post);
				HttpEntity entity = httpResponse.getEntity();
				response = EntityUtils.toString(entity, "UTF-8");
				Log.d("MySteryFindIt", "data:" + response);
				Log.d("MySteryFindIt", "data.trim():" + response.trim());
				// Trimmed so that surrounding whitespace or newlines in the server reply do not
				// affect the caller; PostData does not trim its result.
				response = response.trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * getIdentifier returns 0 when no string resource has that name, and getString(0) then throws
	 * Resources.NotFoundException.
	 */
	public static String getStringResourceByName(String aString) {
		String packageName = context.getPackageName();
		int resId = context.getResources().getIdentifier(aString, "string",
				packageName);
		return context.getString(resId);
	}

	/**
	 * Check connection network and email account
	 */
	public static boolean CheckConnecNet() {

		// Check Connect to Network
		if (CheckConnectNetwork() == false) {
			// The toast uses the shared Center.context, so this needs that field to be set.
			Toast toast = Toast.makeText(context,
					"Connect to network for unlock new pack of the game",
					Toast.LENGTH_LONG);
			toast.show();
			return false;
		}// end check connect to network
		else
		{
			// Check_Email_Acounts
			if (GetEmailAccount() == false) {
				// This is only reached when the network is up; it fails if no account name looks
				// like an email.
				Toast toast = Toast
						.makeText(
								context,
								"Check email setting for unlock new pack of the game",
								Toast.LENGTH_LONG);
				toast.show();
				return false;
			}// end emal acount
			return true;
		}// end else
	}

	/**
	 * Check connection network
	 */
	public static boolean CheckConnectNetwork() {
		// The initial true is overwritten on every branch below.
		boolean result = true;
		ConnectivityManager connect = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo wifiNetwork = connect
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		android.net.NetworkInfo mobileNetwork = connect
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// Wi-Fi is checked first. The mobile entry is null-guarded because getNetworkInfo returns
		// null for a network type the device lacks.
		if (wifiNetwork.isConnected()) {
			result = true;
		} else if (mobileNetwork != null && mobileNetwork.isConnected()) {
			result = true;
		} else {
			result = false;
		}
		return result;

	}

	/**
	 * Check email of account
	 */
	public static boolean GetEmailAccount() {
		// Stays false when no account exists or none matches, and EmailUser is then left as it
		// was.
		boolean result = false;

		Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+

		AccountManager accountManager = AccountManager.get(context);
		Account[] accounts = accountManager.getAccounts();

		// Every account is scanned, so the last email-shaped name decides both EmailUser and the
		// result, not the first one.
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				EmailUser = account.name;
				if (EmailUser.equalsIgnoreCase("null")) {
					EmailUser = "";
					result = false;
				} else {
					result = true;
				}
			}
		} // end forEach

		return result;
	}

	/**
	 * Create the database if needed and open it
	 */
	public static void CheckDatabase(MyDBAdapter mDbHelper) {
		// Check DATABASE */
		try {
			// If creation throws, the error is only logged and the database is still opened below.
			mDbHelper.createDataBase();
			Log.d("MySteryFindIt", "---------create DB SUCCESS-----------");
		} catch (IOException ioe) {
			ioe.printStackTrace();
			Log.d("MySteryFindIt",
					"------------------fail create DB--------------------");
		}
		mDbHelper.openDataBase();
	}

	/**
	 * Each call opens its own adapter, runs one statement and closes it, so nothing is held open
	 * between calls.
	 */
	public static void SQLUpdate(Context _context, String Str_sql) {
		MyDBAdapter mDbHelper = new MyDBAdapter(_context);
		CheckDatabase(mDbHelper);
		mDbHelper.Update(Str_sql);
		mDbHelper.close();
	}

	/**
	 * Unlike GetEmailAccount, this reads only the first "com.google" account, does not touch
	 * EmailUser, and returns null on any exception or when no such account exists.
	 */
	public static String getEmail(Context context) {
		try {
			AccountManager accountManager = AccountManager.get(context);
			Account account = getAccount(accountManager);
			if (account == null) {
				return null;
			} else {
				return account.name;
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static Account getAccount(AccountManager accountManager) {
		try {
			Account[] accounts = accountManager
					.getAccountsByType("com.google");
			Account account;
			// With several Google accounts, the first one in the array is used.
			if (accounts.length > 0) {
				account = accounts[0];
			} else {
				account = null;
			}
			return account;
		} catch (Exception e) {
			return null;
		}
	}

}
