/*
 * Tests the daily challenge, the top-scores panel and unlocking a level by score. The challenge is
 * page 0 of Select_Level, one left of level 1. The test server keeps today's scores in
 * server.scores, keyed by the date and then by email. It refuses requests for emails in
 * server.refused and holds each player's lock string. Center's static fields (ArrDataAnswer,
 * challenge_image_bg, score) are read to check what the game took from the server.
 */
package ww.narwhal.mysteryfindit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Document;

import standin.Host;

/** The daily challenge, the top scores and the unlock by score, against the stand-in server. */
public class ChallengeAndScoresTest extends GameTestBase {

	/**
	 * One left from level 1 is the challenge page; Play there opens it.
	 */
	Activity challenge(Select_Level select) {
		click(select, R.id.bt_left);
		return play(select);
	}

	@Test
	public void theDailyChallengeLoadsTheServersBoxesAndPictureAndRanksTheScore() {
		// Seeds today's ranking with a rival scoring 99999, above the player.
		server.scores.put(LocalDate.now().toString(), new HashMap<String, Integer>(Map.of("rival@example.com", 99999)));
		Activity play = challenge(login());
		assertTrue(play instanceof Play);
		// Fetches the same challenge straight from the server, to compare it with what the game
		// stored.
		Document challenge = new XMLParser().getDomElement(Center.PostData("http://api.example/mystery/api_en/updatechallenge",
				"test", Arrays.<NameValuePair>asList(new BasicNameValuePair("email", EMAIL))));
		// Point 10 is four comma-separated numbers matching columns x1, y1, x2, y2 of the position
		// row with pos_id 10; the first and last are checked.
		String[] point = challenge.getElementsByTagName("point").item(9).getTextContent().split(",");
		assertEquals(Integer.parseInt(point[0]), queryInt("SELECT x1 FROM position WHERE level_id = 0 AND level_no = 1 AND pos_id = 10"));
		assertEquals(Integer.parseInt(point[3]), queryInt("SELECT y2 FROM position WHERE level_id = 0 AND level_no = 1 AND pos_id = 10"));
		assertEquals(challenge.getElementsByTagName("box_name").item(0).getTextContent(), Center.ArrDataAnswer[0]);
		assertEquals(challenge.getElementsByTagName("image").item(0).getTextContent(), Center.challenge_image_bg);
		ImageView picture = (ImageView) play.findViewById(R.id.img_bg);
		Host.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
		// The loaded bitmap must be the server picture's 80 pixels wide.
		assertEquals(80, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());

		findAll(play);
		// Finding all ten boxes ends the challenge; the panel shows once the score is posted and
		// the ranking is read back.
		Host.waitFor(() -> shown(play, R.id.fl_include_cong_chllng));
		int score = Center.score;
		// The score is saved on the server under today's date and the player's email.
		assertEquals(Integer.valueOf(score), server.scores.get(LocalDate.now().toString()).get(EMAIL));
		assertEquals("Your Score: " + score, text(play, R.id.txt_your_score));
		// The range is the rank: the rival's 99999 is higher, so the player ranks 2.
		assertEquals("Your range is: 2", text(play, R.id.txt_your_range));
		assertEquals("1.rival", text(play, R.id.txt_name_01));
		assertEquals("2.player", text(play, R.id.txt_name_02));
		assertEquals(String.valueOf(score), text(play, R.id.txt_score_02));

		click(play, R.id.bt_ok_congrat_chllng);
		assertTrue(host.follow() instanceof Select_Level);
		// OK returns to the levels and resets the score to 0.
		assertEquals(0, Center.score);
	}

	@Test
	public void aChallengeRefusedByTheServerToastsAndShowsTheLevelsAgain() {
		Select_Level select = login();
		// The refusal is added after login, so only the challenge request fails.
		server.refused.add(EMAIL);
		click(select, R.id.bt_left);
		click(select, R.id.bt_play);
		Activity next = host.follow();
		assertTrue(next instanceof Select_Level);
		assertEquals(select.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aScoreTheServerRefusesToastsAndReturnsToTheLevels() {
		Activity play = challenge(login());
		server.refused.add(EMAIL);
		timeOut();
		assertTrue(host.follow() instanceof Select_Level);
		assertEquals(play.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
		// Nothing was stored for today.
		assertNull(server.scores.get(LocalDate.now().toString()));
	}

	@Test
	public void creditOnALockedChallengeShowsTheDaysRankingAndOkClosesIt() {
		// One character per level from 0, '1' for open; the '0' first locks the challenge, so
		// Credit is offered instead of Play.
		server.newLocks = "01100000";
		Select_Level select = login();
		click(select, R.id.bt_left);
		assertTrue(shown(select, R.id.bt_credit));
		click(select, R.id.bt_credit); // no score today: nothing to show
		Host.settle();
		assertFalse(shown(select, R.id.fl_include_cong_chllng));

		server.scores.put(LocalDate.now().toString(), new HashMap<String, Integer>(Map.of("amy@example.com", 8800, "bob.b@example.com", 4200)));
		click(select, R.id.bt_credit); // the player has no score today: after everyone, with 0
		Host.waitFor(() -> shown(select, R.id.fl_include_cong_chllng));
		assertEquals("Your Score: 0", text(select, R.id.txt_your_score));
		// 8800 and 4200 both rank above the player's 0, giving range 3; bob.b keeps its dot
		// because only the part after the @ is dropped.
		assertEquals("Your range is: 3", text(select, R.id.txt_your_range));
		assertEquals("2.bob.b", text(select, R.id.txt_name_02));
		click(select, R.id.bt_ok_congrat_chllng);
		assertFalse(shown(select, R.id.fl_include_cong_chllng));

		// The player's 900 beats the rival's 700: range 1, and the rival's score on the second
		// line.
		server.scores.put(LocalDate.now().toString(), new HashMap<String, Integer>(Map.of("rival@example.com", 700, EMAIL, 900)));
		click(select, R.id.bt_credit);
		Host.waitFor(() -> shown(select, R.id.fl_include_cong_chllng));
		assertEquals("Your Score: 900", text(select, R.id.txt_your_score));
		assertEquals("Your range is: 1", text(select, R.id.txt_your_range));
		assertEquals("1.player", text(select, R.id.txt_name_01));
		assertEquals("700", text(select, R.id.txt_score_02));
	}

	@Test
	public void okOnAResultAbove40000UnlocksTheLastLockedLevelAndTheLevelsShowIt() {
		Activity play = play(login()); // locks 11100000
		// Pages 1 to 4 are found in full and Perfect moves on; page 4 first needs its banner panel
		// closed, and finding page 5 ends the level.
		for (int page = 1; page <= 5; page++) {
			if (page == 4)
				click(play, R.id.bt_next_splashbanner);
			findAll(play);
			if (page < 5)
				click(play, R.id.bt_perfact);
		}
		assertTrue(shown(play, R.id.fl_include_cong));
		// All fifty boxes found quickly put the score above 40000, which picks the congrat_03
		// background.
		assertTrue(Center.score > 40000);
		assertEquals(R.drawable.congrat_03, background(play, R.id.fl_congratulation));
		click(play, R.id.bt_ok);
		host.follow();
		Select_Level select = (Select_Level) host.follow(); // started again by the re-login
		// The last character, level 7, turned from '0' to '1' on the server and in the status
		// table.
		assertEquals("11100001", new String(server.locks.get(EMAIL)));
		assertEquals(1, queryInt("SELECT level_lock FROM status WHERE level_id = 7"));
		// Six rights from level 1 reach page 7, the newly opened level, where Play shows; one left
		// back shows level 6 still locked.
		for (int page = 1; page <= 6; page++)
			click(select, R.id.bt_right);
		assertTrue(shown(select, R.id.bt_play));
		click(select, R.id.bt_left);
		assertTrue(shown(select, R.id.bt_unlock));
	}

	@Test
	public void okAt40000UnlocksNothing() {
		Activity play = play(login());
		for (int page = 1; page <= 5; page++) {
			if (page == 4)
				click(play, R.id.bt_next_splashbanner);
			// Every page times out; the score is then set to exactly 40000 to test the boundary.
			timeOut();
			if (page < 5)
				click(play, R.id.bt_next);
		}
		assertTrue(shown(play, R.id.fl_include_cong));
		Center.score = 40000;
		click(play, R.id.bt_ok);
		host.follow();
		Host.settle();
		// At exactly 40000 the locks stay as they were and nothing more is started after the
		// return.
		assertEquals("11100000", new String(server.locks.get(EMAIL)));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
