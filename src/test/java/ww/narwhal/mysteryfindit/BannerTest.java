/*
 * Tests the promotion banner dialog that Select_Level shows after login, and the Back-key exit
 * flow. Each test logs in first, then waits through banner() until the dialog's picture has
 * loaded. Clicks on the picture, the download button and the close button are checked against what
 * the test server records (statHits) and what Android records (started activities, dialogs, stored
 * data). Back on Select_Level either shows a second banner, finishes at once or asks first,
 * depending on the server's banner positions and the network.
 */
package ww.narwhal.mysteryfindit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.chud.chudlibs.DataStorage;
import com.torsavia.splashbanner2.SplashBanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import standin.Host;

/** The promotion banner and the exit dialog. */
public class BannerTest extends GameTestBase {

	/**
	 * Id of the banner's picture view, from the banner library's resources; the waits below look
	 * for it.
	 */
	static final int PICTURE = com.torsavia.splashbanner2s.R.id.banner_iv;

	/** The banner dialog, once its picture has come. */
	static Dialog banner() {
		// The picture loads in the background, so the wait holds until the latest dialog is
		// showing, contains the picture view and that view holds a bitmap drawable.
		Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(PICTURE) != null
				&& ((ImageView) ShadowDialog.getLatestDialog().findViewById(PICTURE)).getDrawable() instanceof BitmapDrawable);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * The next activity start recorded for the application.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theFirstLevelsScreenShowsTheBannerWhosePictureCountsAHitAndOpensItsUrl() {
		login();
		Dialog banner = banner();
		assertTrue(banner.findViewById(com.torsavia.splashbanner2s.R.id.banner_btn_download).isShown());
		banner.findViewById(PICTURE).performClick();
		// The hit is sent in the background, so the test waits until the server has recorded it.
		Host.waitFor(() -> server.statHits.size() == 1);
		// The path carries the banner id 231 and the open action, and the query carries the
		// player's account.
		assertTrue(server.statHits.get(0).startsWith("/banners/stat/231/open"));
		assertTrue(server.statHits.get(0).contains("account=" + EMAIL));
		assertFalse(banner.isShowing());
		Intent open = nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://cdn.example/promo/231", open.getDataString());
	}

	@Test
	public void downloadCountsAHitFetchesTheAppOpensTheInstallerAndRemovesTheFileAfter() {
		Select_Level select = login();
		banner().findViewById(com.torsavia.splashbanner2s.R.id.banner_btn_download).performClick();
		ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		// Polls until an activity is started for a result with request code 0, the installer; the
		// one-slot array lets the lambda keep what it found.
		Host.waitFor(() -> (started[0] = shadowOf(select).getNextStartedActivityForResult()) != null && started[0].requestCode == 0);
		ShadowActivity.IntentForResult install = started[0];
		assertEquals("application/vnd.android.package-archive", install.intent.getType());
		// Download stores the promoted app's package under KEY_PACKAGE.
		assertEquals("com.example.promo", DataStorage.getData(select, SplashBanner.KEY_PACKAGE, null));
		assertTrue(server.statHits.contains("/banners/stat/231/download"));
		assertTrue(select.getFileStreamPath("promo.apk").exists());
		// The installer's RESULT_OK is what deletes the saved promo.apk.
		shadowOf(select).receiveResult(install.intent, Activity.RESULT_OK, null);
		assertFalse(select.getFileStreamPath("promo.apk").exists());
	}

	@Test
	public void aDownloadThatCannotConnectShowsTheErrorAndInstallsNothing() {
		Select_Level select = login();
		Dialog banner = banner();
		// With the server stopped before the click, the download cannot connect.
		server.stop();
		banner.findViewById(com.torsavia.splashbanner2s.R.id.banner_btn_download).performClick();
		// Lets the failing download finish and post its alert.
		Host.settle();
		assertEquals("Attention", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(DataStorage.getData(select, SplashBanner.KEY_PACKAGE, null));
	}

	@Test
	public void closeClosesTheBannerAndOnlyThePositionTwoBannerFinishesTheScreen() {
		Select_Level select = login();
		banner().findViewById(com.torsavia.splashbanner2s.R.id.banner_btn_close).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(select.isFinishing());

		// Back on Select_Level shows the position-2 banner instead of finishing.
		back(select); // position 2
		Dialog second = banner();
		assertFalse(select.isFinishing());
		second.findViewById(com.torsavia.splashbanner2s.R.id.banner_btn_close).performClick();
		// Only this second banner's close finishes the screen.
		assertTrue(select.isFinishing());
	}

	@Test
	public void backWithoutABannerForPositionTwoFinishesAtOnce() {
		// With no banner for position 2, Back has nothing to show, so the screen finishes.
		server.bannerPositions.remove("2");
		Select_Level select = login();
		back(select);
		Host.settle();
		assertTrue(select.isFinishing());
	}

	@Test
	public void backWithoutNetworkAsksBeforeExiting() {
		Select_Level select = login();
		// Network is turned off after login, so Back asks before exiting.
		Device.setNetwork(false);
		back(select);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit Application", shadowOf(ask).getTitle());
		// No keeps the screen; Host.idle runs the click's queued work before the check.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertFalse(select.isFinishing());
		back(select);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertTrue(select.isFinishing());
	}
}
