/*
 * Tests the launch from Splash: login with the test server, a refused login and a device without
 * network. A successful login writes the server's lock string into the status table and moves on
 * to Select_Level. A refused login or a missing network shows the error_network toast and starts
 * no other activity. Without network, Splash also finishes itself after five seconds.
 */
package ww.narwhal.mysteryfindit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.Host;

/** Launch and log in. */
public class LoginTest extends GameTestBase {

	@Test
	public void loginWritesTheServersLocksAndShowsTheLevels() {
		// One character per level 0 to 7, '1' for open: 10110000 opens levels 0, 2 and 3.
		server.newLocks = "10110000";
		Select_Level select = login();
		assertEquals(1, queryInt("SELECT level_lock FROM status WHERE level_id = 0"));
		assertEquals(0, queryInt("SELECT level_lock FROM status WHERE level_id = 1"));
		assertEquals(1, queryInt("SELECT level_lock FROM status WHERE level_id = 3"));
		assertEquals(0, queryInt("SELECT level_lock FROM status WHERE level_id = 7"));
		// level 1 is locked: Unlock instead of Play
		assertTrue(shown(select, R.id.bt_unlock));
		assertFalse(shown(select, R.id.bt_play));
	}

	@Test
	public void refusedLoginToastsAndStaysOnSplash() {
		// Refusing the player's email makes the login request fail.
		server.refused.add(EMAIL);
		Device.setUp(true, EMAIL);
		Activity splash = host.launch();
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().equals(splash.getString(R.string.error_network)));
		// No activity was started, so the game stays on Splash.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void withoutNetworkSplashToastsAndClosesAfterFiveSeconds() {
		// Without network the toast shows at once, and Splash closes five seconds later.
		Device.setUp(false, EMAIL);
		Activity splash = host.launch();
		assertEquals(splash.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		// 4.9 s is still short of the delay; another 0.2 s crosses it.
		Host.advance(Duration.ofMillis(4900));
		assertFalse(splash.isFinishing());
		Host.advance(Duration.ofMillis(200));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aDeviceWithoutMobileDataAndWifiOffToastsToo() {
		Device.setUp(false, EMAIL);
		// Removes the mobile network entry as well, so neither mobile nor wifi info is present.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		Activity splash = host.launch();
		assertEquals(splash.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
	}
}
