/* Stand-in for Android's activity manager in Robolectric: starts the launcher activity, then
 * brings each activity that the app starts to the front as the system would, pausing, stopping
 * and (when it finished) destroying the one before it. */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Host {
	private ActivityController<? extends Activity> current;

	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(intent, 0).getComponentInfo().getComponentName());
		return show(intent);
	}

	public ActivityController<? extends Activity> current() {
		return current;
	}

	/** Runs the main looper, letting background work finish, until the app has started an
	 * activity, then shows it. */
	public Activity follow() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return show(next[0]);
	}

	@SuppressWarnings("unchecked")
	private Activity show(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> before = current;
			if (before != null)
				before.pause();
			current = Robolectric.buildActivity(type, intent).setup();
			if (before != null) {
				before.stop();
				if (before.get().isFinishing())
					before.destroy();
			}
			idle();
			return current.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Moves the main looper's clock on. */
	public static void advance(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	/** Runs the main looper until every AsyncTask queued so far has finished. */
	public static void settle() {
		boolean[] done = new boolean[1];
		AsyncTask.SERIAL_EXECUTOR.execute(() -> done[0] = true);
		waitFor(() -> done[0]);
		idle();
	}

	/** Runs the main looper until the condition holds, giving background threads up to 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting on the app");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
