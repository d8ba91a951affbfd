package ww.narwhal.mysteryfindit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import standin.GameServer;
import standin.Host;

/**
 * Starts the game as a phone would: the stand-in server, the device, then Splash from the
 * launcher, until Select_Level is on screen; prints what the screen shows. Run with the README's
 * start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

	@Test
	public void start() throws Exception {
		GameServer server = new GameServer().start();
		try {
			Device.setUp(true, "player@example.com");
			Host host = new Host();
			Activity screen = host.launch();
			print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
			screen = host.follow();
			Dialog banner = ShadowDialog.getLatestDialog();
			Host.waitFor(() -> banner != null && banner.findViewById(com.torsavia.splashbanner2s.R.id.banner_iv) != null);
			print(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
			print("banner dialog", banner.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static void print(String title, View root) {
		System.out.println("== " + title);
		print(root);
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
