/*
 * Tests the Play screen: finding boxes, scoring, the 200-second clock, pages, hints, the result,
 * pause and sound. Center holds the game state in static fields that the tests read directly:
 * score, time, page, level, box_memory, ArrDataPosition and the answers. A tap on a box inside
 * fl_body marks it and scores it, and a miss costs time. Finding all ten boxes or the clock
 * running out saves the page's points to the station table and shows Perfect, Next or Replay. A
 * level has five pages, and the last ends in a result panel whose background depends on the score
 * band.
 */
package ww.narwhal.mysteryfindit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

import standin.Host;

/** Find the objects, pages, hints, results, pause and sound. */
public class PlayTest extends GameTestBase {

	/**
	 * Answers are written by background tasks, so the check waits for the tenth answer and then
	 * checks the first.
	 */
	static void answersShown(Activity play) {
		Host.waitFor(() -> ((Button) play.findViewById(R.id.choice_10)).getText().toString().equals(Center.ArrDataAnswer[9]));
		assertEquals(Center.ArrDataAnswer[0], ((Button) play.findViewById(R.id.choice_01)).getText().toString());
	}

	@Test
	public void findingABoxMarksItAndScoresAMissCostsNineSeconds() {
		Activity play = play(login());
		answersShown(play);
		// Three seconds pass first, leaving 197, above the 190 a first box needs for the full
		// 1000.
		Host.advance(Duration.ofSeconds(3));
		tapBox(play, 0);
		assertTrue(Center.box_memory[0]);
		assertNotNull(play.findViewById(R.id.circle_01).getAnimation());
		// A found box's choice button turns to choice_d; the others stay choice.
		assertEquals(R.drawable.choice_d, background(play, R.id.choice_01));
		assertEquals(R.drawable.choice, background(play, R.id.choice_02));
		assertEquals(1000, Center.score);
		assertEquals(": 1000", ((TextView) play.findViewById(R.id.txt_score)).getText().toString());
		int time = Center.time;
		// A miss takes 9 seconds off the clock.
		tapOutside(play);
		assertEquals(time - 9, Center.time);
		tapBox(play, 0); // found already: nothing changes
		assertEquals(1000, Center.score);
		assertEquals(time - 9, Center.time);
	}

	@Test
	public void allTenFoundStopsTheClockAndSavesTenPoints() {
		Activity play = play(login());
		// Box corners are in fl_body coordinates: rows 0 to 3 are left, top, right and bottom, and
		// column i is box i.
		int[][] box = Center.ArrDataPosition;
		int[] body = new int[2], picture = new int[2];
		play.findViewById(R.id.fl_body).getLocationInWindow(body);
		View img = play.findViewById(R.id.img_bg);
		img.getLocationInWindow(picture);
		for (int i = 0; i < 10; i++) // each box, where its mark is drawn, lies on the picture
			assertTrue(new Rect(picture[0], picture[1], picture[0] + img.getWidth(), picture[1] + img.getHeight())
					.contains(new Rect(body[0] + box[0][i], body[1] + box[1][i], body[0] + box[2][i], body[1] + box[3][i])));
		findAll(play);
		int time = Center.time;
		// With all ten found the clock stops, so 10 seconds later the time is unchanged.
		Host.advance(Duration.ofSeconds(10));
		assertEquals(time, Center.time);
		// Ten points are saved as page 1's station points.
		assertEquals(10, queryInt("SELECT station_point FROM station WHERE level_id = 1 AND station_id = 1"));
		// A fully found page offers Perfect and Replay, not Next.
		assertTrue(shown(play, R.id.bt_perfact));
		assertTrue(shown(play, R.id.bt_replay));
		assertFalse(shown(play, R.id.bt_next));
	}

	@Test
	public void timeOutSavesTheBoxesFoundThenNextLoadsTheNextPage() {
		Activity play = play(login());
		tapBox(play, 2);
		tapBox(play, 5);
		// The timeout saves the two boxes found as 2 points and stops the clock at 0.
		timeOut();
		assertEquals(0, Center.time);
		assertEquals(2, queryInt("SELECT station_point FROM station WHERE level_id = 1 AND station_id = 1"));
		assertTrue(shown(play, R.id.bt_next));
		assertTrue(shown(play, R.id.bt_replay));
		tapBox(play, 0); // no taps once time is out
		assertFalse(Center.box_memory[0]);

		// Next sets level 1's status to 1 and loads page 2 with its own picture and answers, and
		// clears the boxes found.
		click(play, R.id.bt_next);
		assertEquals(1, queryInt("SELECT level_status FROM status WHERE level_id = 1"));
		assertEquals(2, Center.page);
		assertEquals(R.drawable.img_bg_01_02, drawableOf((ImageView) play.findViewById(R.id.img_bg)));
		answersShown(play);
		assertFalse(Center.box_memory[2]);
		assertFalse(shown(play, R.id.bt_next));
		Host.advance(Duration.ofSeconds(1));
		// The clock restarts at 200, so one second later it is 199 or more.
		assertTrue(Center.time >= 199);
	}

	@Test
	public void replayRestartsThePageAndTakesBackItsPoints() {
		Activity play = play(login());
		findAll(play);
		click(play, R.id.bt_perfact);
		// Score at page 2's start; Replay must restore it.
		int pageStart = Center.score;
		findAll(play);
		assertTrue(Center.score > pageStart);
		click(play, R.id.bt_replay);
		assertEquals(pageStart, Center.score);
		assertEquals(": " + pageStart, ((TextView) play.findViewById(R.id.txt_score)).getText().toString());
		assertFalse(Center.box_memory[0]);
		assertEquals(R.drawable.choice, background(play, R.id.choice_01));
		assertEquals(2, Center.page);
		Host.advance(Duration.ofSeconds(1));
		assertTrue(Center.time >= 199);
	}

	@Test
	public void scoreFallsWithTimeAndWithTheBoxesAlreadyFound() {
		Activity play = play(login());
		Host.advance(Duration.ofSeconds(12));
		// 200 minus 12 seconds.
		assertEquals(188, Center.time);
		tapBox(play, 0); // the first box needs 190 for 1000
		// Two seconds below the 190 threshold, the box earns 100 less.
		assertEquals(900, Center.score);
		tapBox(play, 1); // 187 s: the second box needs only 185
		assertEquals(1900, Center.score);
		// 50 more seconds take the clock below 140.
		Host.advance(Duration.ofSeconds(50));
		assertTrue(Center.time < 140);
		tapBox(play, 2); // the floor
		assertEquals(2000, Center.score);
	}

	@Test
	public void hintShowsAtTheFirstTickAndEveryThirtyAndCirclesTheFirstBoxNotFound() {
		Activity play = play(login());
		assertTrue(shown(play, R.id.bt_hint)); // tick 1
		tapBox(play, 0);
		int time = Center.time;
		// A hint costs 5 seconds and circles box 2, the first not yet found.
		play.findViewById(R.id.bt_hint).performClick();
		assertEquals(time - 5, Center.time);
		Host.idle();
		assertNotNull(play.findViewById(R.id.circle_02).getAnimation());
		assertFalse(shown(play, R.id.bt_hint));
		// The button returns after 30 ticks, when time_hint reaches 30.
		while (!shown(play, R.id.bt_hint))
			Host.advance(Duration.ofSeconds(1));
		assertEquals(30, Center.time_hint);
	}

	@Test
	public void pageFourShowsTheBannerPanelWhileALevelIsLockedAndItsButtonResumesTheClock() {
		Activity play = play(login());
		for (int page = 1; page <= 3; page++) {
			timeOut();
			click(play, R.id.bt_next);
		}
		// On page 4, while a level is locked, the banner panel shows and holds the clock at 200.
		assertEquals(4, Center.page);
		assertTrue(shown(play, R.id.fl_include_spbanner));
		Host.advance(Duration.ofSeconds(5));
		assertEquals(200, Center.time);
		tapBox(play, 0); // the clock is stopped: taps are ignored
		assertFalse(Center.box_memory[0]);
		click(play, R.id.bt_next_splashbanner);
		assertFalse(shown(play, R.id.fl_include_spbanner));
		int time = Center.time;
		Host.advance(Duration.ofSeconds(5));
		assertEquals(time - 5, Center.time);

		// Replaying page 4 shows the panel again; Back hides it and restarts the clock without
		// leaving Play.
		timeOut();
		click(play, R.id.bt_replay); // page 4 again: the panel again, and Back hides it
		assertTrue(shown(play, R.id.fl_include_spbanner));
		back(play);
		assertFalse(shown(play, R.id.fl_include_spbanner));
		assertFalse(play.isFinishing());
		time = Center.time;
		Host.advance(Duration.ofSeconds(5));
		assertEquals(time - 5, Center.time);
	}

	@Test
	public void lastPageShowsTheResultWithTheBackgroundOfItsBandAndOkReturnsToTheLevels() {
		Activity play = play(login());
		// Pages 1 to 3 found in full, with pages 4 and 5 timed out finding nothing, give a score
		// from 25000 up to but not including 40000, the congrat_02 band.
		for (int page = 1; page <= 3; page++) {
			findAll(play);
			click(play, R.id.bt_perfact);
		}
		click(play, R.id.bt_next_splashbanner);
		timeOut();
		click(play, R.id.bt_next);
		assertEquals(5, Center.page);
		timeOut();
		assertTrue(shown(play, R.id.fl_include_cong));
		assertTrue(Center.score >= 25000 && Center.score < 40000);
		assertEquals("Total Score : " + Center.score, ((TextView) play.findViewById(R.id.txt_total_score)).getText().toString());
		assertEquals(R.drawable.congrat_02, background(play, R.id.fl_congratulation));
		// Page 5, with nothing found, saves 0 points; the level's status reaches 5.
		assertEquals(0, queryInt("SELECT station_point FROM station WHERE level_id = 1 AND station_id = 5"));
		assertEquals(5, queryInt("SELECT level_status FROM status WHERE level_id = 1"));

		click(play, R.id.bt_ok);
		Select_Level select = (Select_Level) host.follow();
		// Back on the levels, station 5 shows circle_3, station 3 shows 10/10 and station 4 shows
		// 0/10.
		assertEquals(R.drawable.circle_3, drawableOf((ImageView) select.findViewById(R.id.station_05)));
		assertEquals("10/10", ((TextView) select.findViewById(R.id.station_txt_03)).getText().toString());
		assertEquals("0/10", ((TextView) select.findViewById(R.id.station_txt_04)).getText().toString());

		play = play(select); // the level anew: Replay on its page 1 gives back none of the last level's points
		tapBox(play, 0);
		timeOut();
		click(play, R.id.bt_replay);
		// Replay on page 1 takes back only this page's points, leaving 0.
		assertEquals(0, Center.score);
	}

	@Test
	public void pauseThenContinueRestoresTheBoxesFound() {
		Activity play = play(login());
		tapBox(play, 3);
		int score = Center.score;
		click(play, R.id.bt_pause);
		Activity pause = host.follow();
		assertTrue(pause instanceof Pause);
		// Continue returns to Play with the found box's button and circle restored.
		click(pause, R.id.bt_continue);
		play = host.follow();
		assertTrue(play instanceof Play);
		assertEquals(R.drawable.choice_d, background(play, R.id.choice_04));
		assertNotNull(play.findViewById(R.id.circle_04).getAnimation());
		assertEquals(score, Center.score);

		click(play, R.id.bt_pause);
		pause = host.follow();
		// Back on Pause leaves the game for the levels.
		pause.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.follow() instanceof Select_Level);
	}

	@Test
	public void theSoundIconsSwitchTheMusicAndEffects() {
		Activity play = play(login());
		assertTrue(Media._media.isPlaying());
		assertEquals(R.raw.play, Media._resId);
		// Tapping the sound-on icon turns off both music and effects and drops the player; the
		// sound-off icon then shows.
		tap(play, R.id.bt_sound_e, 5, 5);
		assertFalse(Center.OnOff_Sound);
		assertFalse(Media.OnOff_Music);
		assertNull(Media._media);
		assertTrue(shown(play, R.id.bt_sound_d));
		// Tapping the sound-off icon turns both back on.
		tap(play, R.id.bt_sound_d, 5, 5);
		assertTrue(Center.OnOff_Sound);
		assertTrue(Media._media.isPlaying());
		assertTrue(shown(play, R.id.bt_sound_e));
	}
}
