/*
 * Tests Select_Level's pages, the music and resuming a game under way. Pages run from 0, the
 * challenge, to 7, moved by the left and right arrows; each page shows its background, its
 * stations and Play, Unlock or Credit according to the level's lock. Stations are drawn from the
 * status and station tables, which the screen reads when it is created. Play on a level with a
 * game under way goes through CheckPlay, which resumes it or starts the chosen level anew.
 */
package ww.narwhal.mysteryfindit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Host;

/** Choose a level, start or resume it, the unlock panel. */
public class LevelSelectTest extends GameTestBase {

	@Test
	public void showsTheLevelsPageStationsAndButtonsByLockAndTheArrowsPageZeroToSeven() {
		Select_Level select = login(); // locks 11100000
		// Marks level 1 as at page 2 and its station 2 at 7 points.
		Center.SQLUpdate(select, "UPDATE status SET level_status = 2 WHERE level_id = 1;");
		Center.SQLUpdate(select, "UPDATE station SET station_point = 7 WHERE level_id = 1 AND station_id = 2;");
		Activity play = play(select);
		back(play); // back to a new Select_Level, which reads status and station
		select = (Select_Level) host.follow();
		assertEquals(R.drawable.select_level_01, drawableOf((ImageView) select.findViewById(R.id.img_bg_select_level)));
		// With level_status 2, station 2 is drawn with circle_3 and station 3 with circle_2.
		assertEquals(R.drawable.circle_3, drawableOf((ImageView) select.findViewById(R.id.station_02)));
		assertEquals(R.drawable.circle_2, drawableOf((ImageView) select.findViewById(R.id.station_03)));
		// Each station's text is its points out of 10.
		assertEquals("0/10", text(select, R.id.station_txt_01));
		assertEquals("7/10", text(select, R.id.station_txt_02));
		assertEquals("0/10", text(select, R.id.station_txt_03));
		assertTrue(shown(select, R.id.bt_play));

		click(select, R.id.bt_left); // page 0, the challenge: open
		assertEquals(R.drawable.select_level_00, drawableOf((ImageView) select.findViewById(R.id.img_bg_select_level)));
		assertFalse(shown(select, R.id.station_01));
		assertFalse(shown(select, R.id.bt_left));
		assertTrue(shown(select, R.id.bt_play));
		assertFalse(shown(select, R.id.bt_credit));
		// Seven rights from page 0 reach page 7, the last: no right arrow, and since it is locked,
		// Unlock replaces Play.
		for (int page = 1; page <= 7; page++)
			click(select, R.id.bt_right);
		assertEquals(R.drawable.select_level_07, drawableOf((ImageView) select.findViewById(R.id.img_bg_select_level)));
		assertFalse(shown(select, R.id.bt_right));
		assertTrue(shown(select, R.id.bt_unlock));
		assertFalse(shown(select, R.id.bt_play));
		assertEquals(R.drawable.circle_2, drawableOf((ImageView) select.findViewById(R.id.station_01)));
	}

	@Test
	public void theMenuMusicPausesWithTheScreenAndResumesTheSameTrack() {
		Select_Level select = login();
		// Media._media is the current player; pause and resume must keep this same one.
		MediaPlayer music = Media._media;
		assertTrue(music.isPlaying());
		assertEquals(R.raw.menu, Media._resId);
		host.current().pause();
		assertFalse(music.isPlaying());
		host.current().resume();
		assertSame(music, Media._media);
		assertTrue(music.isPlaying());
		play(select);
		// Entering Play switches to a new player on the play track.
		assertNotSame(music, Media._media);
		assertEquals(R.raw.play, Media._resId);
	}

	@Test
	public void aGameUnderWayAsksToResumeOrStartTheChosenLevelAnew() {
		Activity play = play(login());
		// All boxes found and Perfect leave level 1 under way at page 2 with 10000 points.
		findAll(play);
		click(play, R.id.bt_perfact); // level 1, page 2
		// Three seconds off the clock, so the saved time is below 200.
		Host.advance(Duration.ofSeconds(3));
		back(play);
		Select_Level select = (Select_Level) host.follow();
		// Play on a level with a game under way opens CheckPlay instead of Play.
		Activity check = play(select);
		assertTrue(check instanceof CheckPlay);
		click(check, R.id.bt_resume);
		play = host.follow();
		assertEquals(1, Center.level);
		assertEquals(2, Center.page);
		assertEquals(10000, Center.score);
		assertTrue(Center.time < 200);

		back(play);
		select = (Select_Level) host.follow();
		click(select, R.id.bt_right); // level 2
		check = play(select);
		// Continue on another level asks to confirm; Yes starts level 2 at page 1 with score 0,
		// its own picture and no boxes found.
		click(check, R.id.bt_continue);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		play = host.follow();
		assertTrue(play instanceof Play);
		assertEquals(2, Center.level);
		assertEquals(1, Center.page);
		assertEquals(0, Center.score);
		assertEquals(R.drawable.img_bg_02_01, drawableOf((ImageView) play.findViewById(R.id.img_bg)));
		assertFalse(Center.box_memory[0]);
		assertTrue(shown(play, R.id.bt_hint)); // the hint count starts afresh: tick 1
	}

	@Test
	public void unlockOnALockedLevelShowsTheBannerPanelAndNextOrBackHidesIt() {
		Select_Level select = login();
		for (int page = 1; page <= 3; page++)
			click(select, R.id.bt_right); // level 4: locked
		// Unlock shows the banner panel; Next hides it, and so does Back, without finishing the
		// screen.
		click(select, R.id.bt_unlock);
		assertTrue(shown(select, R.id.fl_include_spbanner_level));
		click(select, R.id.bt_next_splashbanner);
		assertFalse(shown(select, R.id.fl_include_spbanner_level));
		click(select, R.id.bt_unlock);
		back(select);
		assertFalse(shown(select, R.id.fl_include_spbanner_level));
		assertFalse(select.isFinishing());
	}
}
