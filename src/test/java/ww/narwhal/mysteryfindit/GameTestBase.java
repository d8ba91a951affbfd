package ww.narwhal.mysteryfindit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Device;
import standin.GameServer;
import standin.Host;

/** Starts the stand-in server and the host for each test, and reads the game's database. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	static final String EMAIL = "player@example.com";
	GameServer server;
	Host host = new Host();

	@Before
	public void startServer() throws Exception {
		server = new GameServer().start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in from Splash with network and an account, up to Select_Level. */
	Select_Level login() {
		Device.setUp(true, EMAIL);
		host.launch();
		Activity next = host.follow();
		assertTrue(next instanceof Select_Level);
		return (Select_Level) next;
	}

	/** Play on Select_Level, up to the screen it opens. */
	Activity play(Select_Level select) {
		click(select, R.id.bt_play);
		return host.follow();
	}

	/** A tap at x, y of a view, as MotionEvents on the window. */
	static void tap(Activity activity, int id, int x, int y) {
		int[] at = new int[2];
		activity.findViewById(id).getLocationInWindow(at);
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
		Host.idle();
	}

	/** A tap in the middle of box i at its scaled position. */
	static void tapBox(Activity play, int i) {
		int[][] box = Center.ArrDataPosition;
		tap(play, R.id.fl_body, (box[0][i] + box[2][i]) / 2, (box[1][i] + box[3][i]) / 2);
	}

	/** A tap between the two columns of boxes, on no box. */
	static void tapOutside(Activity play) {
		int[][] box = Center.ArrDataPosition;
		tap(play, R.id.fl_body, (box[2][0] + box[0][1]) / 2, (box[1][0] + box[3][0]) / 2);
	}

	static void findAll(Activity play) {
		for (int i = 0; i < 10; i++)
			tapBox(play, i);
	}

	/** Lets the page's 200 s run out. */
	static void timeOut() {
		Host.advance(Duration.ofSeconds(202));
	}

	static int drawableOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.idle();
	}

	static int background(Activity play, int id) {
		return shadowOf(play.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static int queryInt(String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(Device.DATABASES, "MyDB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery(sql, null);
		cursor.moveToFirst();
		int value = cursor.getInt(0);
		cursor.close();
		db.close();
		return value;
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Host.idle();
	}
}
