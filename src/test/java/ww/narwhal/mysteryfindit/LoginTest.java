package ww.narwhal.mysteryfindit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.GameServer;
import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	GameServer server;
	Host host = new Host();

	@Before
	public void setUp() throws Exception {
		server = new GameServer().start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void logsInAndShowsLevels() {
		Device.setUp(true, "player@example.com");
		host.launch();
		Activity next = host.follow();
		assertTrue(next instanceof Select_Level);
	}
}
