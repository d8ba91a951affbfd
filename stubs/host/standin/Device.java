/* Stand-in for the phone that the game runs on, inside Robolectric: a new process of the app,
 * network on or off, a Google account, media info for MediaPlayer's sources, and the database
 * folder that MyDBAdapter writes to, emptied. */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chud.chudlibs.Information;
import com.facebook.android.AsyncFacebookRunner;
import com.torsavia.splashbanner2.SplashBanner;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import ww.narwhal.mysteryfindit.Center;
import ww.narwhal.mysteryfindit.Media;

public class Device {
	public static final File DATABASES = new File("/data/data/ww.narwhal.mysteryfindit/databases");

	public static void setUp(boolean network, String email) {
		Context context = RuntimeEnvironment.getApplication();
		setNetwork(network);
		if (email != null)
			shadowOf(AccountManager.get(context)).addAccount(new Account(email, "com.google"));
		// Every source that a MediaPlayer opens reports a duration of 24 × 3600 × 1000 =
		// 86,400,000 ms (one day) with no preparation delay, whatever the file holds.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 0));
		DATABASES.mkdirs();
		for (File file : DATABASES.listFiles())
			file.delete();
		newProcess();
	}

	public static void setNetwork(boolean network) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			// Only Wi-Fi is ever reported as connected; mobile data stays disconnected even when
			// network is true, unlike a phone that can have both.
			boolean connected = network && type == ConnectivityManager.TYPE_WIFI;
			shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
					: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected));
		}
	}

	/** The app's static state as a new process starts it. */
	private static void newProcess() {
		Center.level = 1;
		Center.level_new = 0;
		Center.page = 1;
		Center.time = 200;
		Center.time_hint = 0;
		Center.score = 0;
		Center.score_old = 0;
		Center.OnOff_Sound = true;
		Center.Custom_Level_Unlock_Index = 0;
		Center.height_footer_2 = 0;
		Center.box_memory = new boolean[10];
		Center.level_lock = new int[8];
		Center.level_status = new int[8];
		Center.challenge_image_bg = null;
		Center.EmailUser = null;
		Media._media = null;
		Media._resId = 0;
		Media.OnOff_Music = true;
		SplashBanner.Instance = null;
		Information.close_dialog();
		AsyncFacebookRunner.posted.clear();
		AsyncFacebookRunner.failure = null;
	}
}
