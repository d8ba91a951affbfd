/*
 * Tests sharing the level result on Facebook. facebookFromTheResult plays level 1 through to its
 * result panel and opens Facebook_Connect from it. The check box logs in or out through the
 * Facebook runner, whose static posted list and failure field let the tests read what was sent and
 * force an error. A successful post, or Back, returns to Select_Level with Center.score reset.
 */
package ww.narwhal.mysteryfindit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.android.AsyncFacebookRunner;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** Share the result on Facebook. */
public class FacebookTest extends GameTestBase {

	/** Plays level 1 to its result panel, finding the boxes of page 5 only, then Facebook. */
	Activity facebookFromTheResult() {
		Activity play = play(login());
		for (int page = 1; page <= 4; page++) {
			// Page 4 opens with the banner panel, which must be closed before the clock runs.
			if (page == 4)
				click(play, R.id.bt_next_splashbanner);
			// Pages 1 to 4 each time out, then Next.
			timeOut();
			click(play, R.id.bt_next);
		}
		findAll(play);
		assertTrue(shown(play, R.id.fl_include_cong));
		click(play, R.id.bt_facebook_congrat);
		Activity facebook = host.follow();
		assertTrue(facebook instanceof Facebook_Connect);
		return facebook;
	}

	/**
	 * Types the message into the review box and presses the post button.
	 */
	static void post(Activity facebook, String message) {
		((EditText) facebook.findViewById(R.id.revieew)).setText(message);
		click(facebook, R.id.button1);
	}

	@Test
	public void logInThenPostTheScoreAndReturnToTheLevels() {
		Activity facebook = facebookFromTheResult();
		int score = Center.score;
		CheckBox box = (CheckBox) facebook.findViewById(R.id.cb_facebook);
		assertFalse(box.isChecked());
		post(facebook, "unchecked"); // not logged in: nothing is posted
		assertTrue(AsyncFacebookRunner.posted.isEmpty());

		// Checking the box logs in; the label then shows the account name.
		box.performClick();
		Host.waitFor(() -> box.getText().toString().contains("Facebook (Facebook Player)"));
		assertTrue(box.isChecked());
		// An empty message is refused with a toast and nothing is posted.
		post(facebook, "");
		assertEquals("Error: Text not empty", ShadowToast.getTextOfLatestToast());
		// The next post fails with this exception, which ends in a failure toast and a closed
		// progress dialog.
		AsyncFacebookRunner.failure = new IOException("no connection");
		post(facebook, "Found them all!");
		Host.waitFor(() -> "Post Facebook failed".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		AsyncFacebookRunner.failure = null;
		post(facebook, "Found them all!");
		// A successful post returns to the levels and resets the score.
		assertTrue(host.follow() instanceof Select_Level);
		Bundle sent = AsyncFacebookRunner.posted.get(0);
		assertEquals("Found them all!", sent.getString("message"));
		// The caption carries the score read before posting.
		assertEquals("Congratulation! Your MyStery Find It point : " + score, sent.getString("caption"));
		assertEquals(Center.LinkPostToFacebook, sent.getString("link"));
		assertEquals(0, Center.score);
	}

	@Test
	public void theCheckBoxLogsOutAfterYesAndBackResetsTheScore() {
		Activity facebook = facebookFromTheResult();
		CheckBox box = (CheckBox) facebook.findViewById(R.id.cb_facebook);
		box.performClick();
		Host.waitFor(() -> box.getText().toString().contains("Facebook Player"));
		// Unchecking asks first; No keeps the login and the box checked.
		box.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertTrue(box.isChecked());
		box.performClick();
		// Yes logs out, and the label goes back to Not connected.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> box.getText().toString().contains("Not connected"));
		assertFalse(box.isChecked());

		assertTrue(Center.score > 0);
		// Back from the Facebook screen also resets the score.
		back(facebook);
		assertTrue(host.follow() instanceof Select_Level);
		assertEquals(0, Center.score);
	}
}
