/*
 * Runs one round of a spot-finding game: the player taps an image, and each tap is hit-tested
 * against ten rectangles read from the database for the current level and page. Most game state
 * lives in static fields of Center (level, page, time, score, box_memory, ArrDataPosition), so it
 * outlasts this activity when it is finished and recreated. A one-shot pre-draw listener measures
 * the layout first, and only then are rectangles scaled, found marks redrawn and completion
 * checked. A MyCounter countdown drives the clock and the hint button. Hits add time-tiered points
 * and misses cost nine seconds; finishing or timing out a page writes station points and shows
 * next and replay buttons, or the congratulation panel on page 5.
 */
package ww.narwhal.mysteryfindit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.IOException;
import java.lang.reflect.Field;

import ww.narwhal.mysteryfindit.data.MyDBAdapter;
import ww.narwhal.mysteryfindit.operation.Operation_ReLogin;
import ww.narwhal.mysteryfindit.operation.Operation_SetImageView;
import ww.narwhal.mysteryfindit.operation.Operation_SetScore;
import ww.narwhal.mysteryfindit.operation.Operation_SetTextAnswer;
import ww.narwhal.mysteryfindit.operation.Operation_Unlock;

public class Play extends Activity {
	// Attribute
	// MyDB
	public MyDBAdapter adapter;
	// Layout
	private FrameLayout fl_img_bg;
	/**
	 * The ImageView whose measured size becomes Center.width and Center.height, the targets every
	 * hit rectangle is scaled to.
	 */
	private ImageView img_bg;
	/**
	 * Measured once for Center.height_header, which shifts every scaled y coordinate; its
	 * ViewTreeObserver also hosts the pre-draw setup.
	 */
	private FrameLayout fl_header;
	private FrameLayout fl_body;
	private FrameLayout fl_footer;
	private FrameLayout fl_footer_2;
	private Button bt_next_splashbanner; 
	public FrameLayout fl_include_cong ;
	public FrameLayout fl_include_cong_chllng ;
	/**
	 * Overlay shown on page 4 under the conditions in Show_SplashBanner; while it is visible the
	 * countdown is stopped and hint taps are refused.
	 */
	private FrameLayout fl_include_spbanner;
	private Button bt_facebook_congrat;
	
	// Banner
	protected AdView adView;
	
	// Sound
	public SoundPool sound;
	/**
	 * Sample IDs returned by SoundPool.load in init, played on a hit, a miss and when a panel
	 * slides in.
	 */
	private int s_true;
	private int s_false;
	public int s_slide;
	private ImageView bt_sound_d;
	private ImageView bt_sound_e;
	
	// Move Circle
	private ImageView circle_01, circle_02, circle_03, circle_04, circle_05, circle_06, circle_07, circle_08, circle_09, circle_10;
	/**
	 * Rebuilt by each SetTranslate_ call before the helper that fills it runs, so it only ever
	 * holds the set for the marker being animated.
	 */
	private AnimationSet animatSet;
	
	// Footer
	private Button choice_01, choice_02, choice_03, choice_04, choice_05, choice_06, choice_07, choice_08, choice_09, choice_10;
	/**
	 * bt_next appears after a timed-out page and bt_perfact after a fully solved one; both advance
	 * through Active_ChangePage, and bt_replay, shown in both cases, reruns the page.
	 */
	private Button bt_next;
	private Button bt_perfact;
	private Button bt_replay;
	private Button bt_pause;
	private Button bt_ok;
	private Button bt_hint;
	
	// Animation
	private Animation animation_upTobuttom;
	private Animation animation_buttomToup;
	public Animation animation_fade_in;
	public Animation animation_fade_out;
	
	// Congratulation
	public FrameLayout fl_congratulation;
	private TextView txt_total_score;
	private Button bt_ok_congrat_chllng;
	private Button bt_facebook_chllng;
	
	// Congratulation Challenge
	public TextView txt_name_01, txt_name_02, txt_name_03, txt_name_04, txt_name_05, txt_name_06, txt_name_07, txt_name_08, txt_name_09, txt_name_10;
	public TextView txt_score_01, txt_score_02, txt_score_03, txt_score_04, txt_score_05, txt_score_06, txt_score_07, txt_score_08, txt_score_09, txt_score_10;
	public TextView txt_your_range, txt_your_score;
	
	// Timer
	private TextView txt_time;
	private TextView txt_score;
	/**
	 * Null whenever no countdown should run: after onPause, after a full solve, or while the
	 * banner is shown. The touch handler uses that null to ignore taps.
	 */
	private MyCounter timer;
	
	// ViewTreeObserve
	ViewTreeObserver vto_fl_header_footer;
	
	//Define Position Array
	public final int x1 = 0;
	/**
	 * x1, y1, x2 and y2 index the first dimension of Center.ArrDataPosition, naming a rectangle's
	 * left, top, right and bottom edges.
	 */
	public final int y1 = 1;
	public final int x2 = 2;
	public final int y2 = 3;
	// Position
	public final int pos_01 = 0;
	/**
	 * The pos_ constants index the second dimension of ArrDataPosition and the entries of
	 * Center.box_memory, one per findable spot.
	 */
	public final int pos_02 = 1;
	public final int pos_03 = 2;
	public final int pos_04 = 3;
	public final int pos_05 = 4;
	public final int pos_06 = 5;
	public final int pos_07 = 6;
	public final int pos_08 = 7;
	public final int pos_09 = 8;
	public final int pos_10 = 9;

	// Memory
	public final int mem_01 = 0;
	/**
	 * The mem_ constants hold the same 0 to 9 indexes as pos_ and are used only when clearing
	 * box_memory.
	 */
	public final int mem_02 = 1;
	public final int mem_03 = 2;
	public final int mem_04 = 3;
	public final int mem_05 = 4;
	public final int mem_06 = 5;
	public final int mem_07 = 6;
	public final int mem_08 = 7;
	public final int mem_09 = 8;
	public final int mem_10 = 9;

	// Point
	private int _NumTickPoint = 0;
	
	// media
	private int resId = 0;
	
	// --------------------------------Activity AND Method-------------------------------//
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: init binds views and creates the sound pool, the pre-draw setup is then
		// registered, and only after that are the footer buttons hidden for a level of zero or
		// below. Every listener below assumes init has run.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		init();
		SetWidthHeightLayout_AND_QueryPositionAndChangePicture();
		SetChallengeMode_Footer();
		// EasyTracker gets its context only with a network connection; onStart and onStop make the
		// same check.
		if(Center.CheckConnectNetwork()){
			EasyTracker.getInstance().setContext(this);
		}
		// Only the release coordinates are used. Returning true consumes ACTION_DOWN, which
		// Android requires for this view to receive the later ACTION_UP.
		fl_body.setOnTouchListener(new View.OnTouchListener() {
			int x,y;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					//get action down
					x = (int) event.getX();
					y = (int) event.getY();
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					//get action up
					x = (int) event.getX();
					y = (int) event.getY();
					// Taps count only while a countdown exists and time is left, so a timed-out
					// page, a solved page and an open banner all ignore them. The calls run in
					// order: mark the hit, react to a full solve, stop the clock if solved, then
					// show the closing panel on page 5.
					if (Center.time != 0 && timer!=null) {
						ActiveBoxMark(x, y);
						ActiveExcellent();
						Set_Time_Stop();
						Show_Point();
					}
				}
				return true;
			}
		});
		
		bt_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resample Info 
				if (Center.height_footer_2 == 0) {
					if (adView.getMeasuredHeight() != 0) {
						Center.height_footer_2 = adView.getMeasuredHeight();
					} else {
						Center.height_footer_2 = 100;
					}
				}
				Active_ChangePage();
			}
		});
		bt_perfact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resample Info
				if (Center.height_footer_2 == 0) {
					if (adView.getMeasuredHeight() != 0) {
						Center.height_footer_2 = adView.getMeasuredHeight();
					} else {
						Center.height_footer_2 = 100;
					}
				}
				Active_ChangePage();
			}
		});
		bt_replay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Active_RePlay puts Center.score back to score_old, so the label is rewritten
				// from that same value.
				Active_RePlay();
				txt_score.setText(": " + Center.score_old);
			}
		});
		bt_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Center's statics, box_memory included, are not reset here, so a later Play can
				// rebuild found marks through ResumePosition.
				Intent goPause = new Intent(getApplicationContext(), Pause.class);
				startActivity(goPause);
				finish();
			}
		});
		
		bt_sound_d.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// bt_sound_d is the icon shown while sound is off; pressing swaps the icons at
				// once, and the settings switch on release.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					bt_sound_d.setVisibility(View.INVISIBLE);
					bt_sound_e.setVisibility(View.VISIBLE);
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					Center.OnOff_Sound = true;
					Media.OnOff_Music =true;
					ManageMediaResume();
				}
				return true;
			}
		});
		
		bt_sound_e.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					bt_sound_e.setVisibility(View.INVISIBLE);
					bt_sound_d.setVisibility(View.VISIBLE);
				}
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					Center.OnOff_Sound = false;
					Media.OnOff_Music =false;
					
					ManageMediaResume();
				}
				return true;
			}
		});
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startConnection_unlock runs before the reset because it reads Center.score,
				// which the following lines set to 0.
				startConnection_unlock();
				Center.level = 0;
				Center.page = 0;
				Center.time = 0;
				Center.time_hint = 0;
				Center.score = 0;
				Clear_BoxMemory();
				Clear_Choice();
				Intent goSelect_Level = new Intent(getApplicationContext(), Select_Level.class);
				startActivity(goSelect_Level);
				finish();
			}
		});
		
		bt_ok_congrat_chllng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same reset as bt_ok but without an unlock attempt or navigation; the relogin
				// operation receives this activity and runs only with a network connection.
				Center.level = 0;
				Center.page = 0;
				Center.time = 0;
				Center.time_hint = 0;
				Center.score = 0;
				Clear_BoxMemory();
				Clear_Choice();
				
				if(Center.CheckConnectNetwork() ==true){
					Connect_Operation_ReLogin();
				}
			}
		});
		
		bt_hint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A hint is allowed only when no hint circle is VISIBLE and none of the three
				// overlays is shown. It animates the first unfound spot, costs five seconds and
				// restarts the countdown from the reduced time; the button stays hidden until
				// SetShowHint shows it again.
				if (CheckInVisibleCircle() && fl_include_spbanner.getVisibility() != View.VISIBLE && fl_include_cong.getVisibility()!=View.VISIBLE&&fl_include_cong_chllng.getVisibility()!=View.VISIBLE) {
					ActiveCircle();
					Center.time -= 5;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timer = new MyCounter((Center.time + 1) * 1000, 1000);
					timer.start();
					bt_hint.setVisibility(View.INVISIBLE);
				}
			}
		});
		
		bt_facebook_congrat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The unlock is attempted first, because ShareFacebook resets level and page and
				// finishes the activity.
				startConnection_unlock();
				ShareFacebook();
			}
		});
		
		bt_facebook_chllng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareFacebook();
			}
		});
		
		bt_next_splashbanner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resumes the countdown from the Center.time value left when Show_SplashBanner
				// cancelled the timer.
				fl_include_spbanner.setVisibility(View.INVISIBLE);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				timer = new MyCounter((Center.time + 1) * 1000, 1000);
				timer.start();
				
				
			}
		});
	}
	
	// --------------------------------OnCreate Method-----------------------------------//
	private void SetWidthHeightLayout_AND_QueryPositionAndChangePicture() { // Set
																			// width
																			// height
																			// Layout
																			// AND
																			// Query
																			// Position
																			// and
																			// Change
																			// Picture Default
		
		vto_fl_header_footer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			// onPreDraw fires before every frame; this flag limits the setup to the first pass,
			// when header, footer and image sizes are measured but nothing has been drawn yet.
			boolean checkstate_PreDrawListener = false;

			public boolean onPreDraw() {
				if (!checkstate_PreDrawListener) {
					checkstate_PreDrawListener = true;
					// Measurement must come first, because SetPosition_XY_Standard, reached
					// through QueryPosition_Answer, scales by Center.width, height, height_header
					// and height_footer_2.
					Center.height_header = fl_header.getMeasuredHeight();
					Center.height_footer = fl_footer.getMeasuredHeight();

					if (Center.height_footer_2 == 0) {
						if (adView.getMeasuredHeight() != 0) {
							Center.height_footer_2 = adView.getMeasuredHeight();
						} else {
							Center.height_footer_2 = 100;
						}
					}
					Center.width = img_bg.getMeasuredWidth();
					Center.height = img_bg.getMeasuredHeight();
					
					
					Log.d("MySteryFindIt", "height_header:" + Center.height_header);
					Log.d("MySteryFindIt", "height_footer:" + Center.height_footer);
					Log.d("MySteryFindIt", "height_footer_2:" + Center.height_footer_2);
					Log.d("MySteryFindIt", "width:" + Center.width);
					Log.d("MySteryFindIt", "height:" + Center.height);
					Log.d("MySteryFindIt", "width_screen:" + Center.width);
					Log.d("MySteryFindIt", "height_screen:" + fl_img_bg.getHeight());
					Log.d("MySteryFindIt", "LEVEL:" + Center.level);
					
					// Order: load the page image (level 3, page 2 gives img_bg_03_02), read and
					// scale the rectangles, label the choices, redraw spots already in box_memory,
					// then check whether the restored page is already fully solved.
					SetImageResource(img_bg, R.id.img_bg, "img_bg_" + FillZero(Center.level) + "_" + FillZero(Center.page));
					QueryPosition_Answer();
					SetTextView_Answer();
					ResumePosition();
					ActiveExcellent();
					
				}
				// Returning true lets every frame draw; only the flag gates the setup.
				return true;
			}
		});
	}
	
	// --------------------------------onKeyDown Method----------------------------------//
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the banner open, back closes it and resumes the countdown instead of leaving, and
		// returning before super.onKeyDown skips the default back handling. Otherwise the timer is
		// stopped and the player goes to Select_Level with Center's state left as it is.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.d("debug", "-------Score:" + Center.score + "--|| Time:" + Center.time + "------");
			if(fl_include_spbanner.getVisibility() == View.VISIBLE){
				fl_include_spbanner.startAnimation(animation_buttomToup);
				fl_include_spbanner.setVisibility(View.INVISIBLE);
				
				// The timer was cancelled when the banner was shown; one that onResume started
				// since then is cancelled before it is replaced.
				if (timer != null) {
					timer.cancel();
				}
				timer = new MyCounter((Center.time + 1) * 1000, 1000);
				timer.start();
				return false;
			}else{
				if (timer != null) {
					timer.cancel();
					timer = null;	
				}
				Intent goList = new Intent(getApplicationContext(), Select_Level.class);
				startActivity(goList);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Resets level, page and time and clears found spots but keeps Center.score, then hands over
	 * to Facebook_Connect and finishes.
	 */
	public void ShareFacebook() {
		Center.level = 0;
		Center.page = 0;
		Center.time = 0;
		Clear_BoxMemory();
		Clear_Choice();
		Intent goPost_Fb = new Intent(getApplicationContext(), Facebook_Connect.class);
		startActivity(goPost_Fb);
		finish();
	}

	/**
	 * Runs Operation_ReLogin with the adapter last opened by CheckDatabase; adapter stays null
	 * until QueryPosition_Answer has run once.
	 */
	public void Connect_Operation_ReLogin() {
		// ------Interlocking DB------//
		Operation_ReLogin oper_reLogin = new Operation_ReLogin(getApplicationContext(), adapter);
		oper_reLogin.execute(this);
		
	}
	
	// Check
	private void SetChallengeMode_Footer() {
		// A level of zero or below finishes pages through Operation_setscore instead of station
		// points, so the hint, next, replay and perfect buttons are hidden from the start.
		if (Center.level <= 0) {
			bt_hint.setVisibility(View.INVISIBLE);
			bt_next.setVisibility(View.INVISIBLE);
			bt_replay.setVisibility(View.INVISIBLE);
			bt_perfact.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Returns true only when none of the ten circles has visibility VISIBLE; the fade in
	 * Animation_Circle changes alpha, not visibility.
	 */
	private Boolean CheckInVisibleCircle() {
		boolean _return = true;
		if (circle_01.getVisibility() == View.VISIBLE || circle_02.getVisibility() == View.VISIBLE || circle_03.getVisibility() == View.VISIBLE || circle_04.getVisibility() == View.VISIBLE
				|| circle_05.getVisibility() == View.VISIBLE || circle_06.getVisibility() == View.VISIBLE || circle_07.getVisibility() == View.VISIBLE || circle_08.getVisibility() == View.VISIBLE
				|| circle_09.getVisibility() == View.VISIBLE || circle_10.getVisibility() == View.VISIBLE) {
			_return = false;
		}
		return _return;
	}
	
	/**
	 * Picks the lowest-index spot not yet in box_memory and plays the fading circle at its
	 * top-left corner; with all ten found nothing is animated. Example: spots 0 and 1 found, spot
	 * 2 open, so circle_03 goes to (ArrDataPosition[0][2], ArrDataPosition[1][2]).
	 */
	private void ActiveCircle() {
		if (!Center.box_memory[pos_01]) {
			Log.d("MySteryFindIt", "hint_circle_01");
			SetTranslate_circle(circle_01, Center.ArrDataPosition[x1][pos_01], Center.ArrDataPosition[y1][pos_01]);
		} else if (!Center.box_memory[pos_02]) {
			Log.d("MySteryFindIt", "hint_circle_02");
			SetTranslate_circle(circle_02, Center.ArrDataPosition[x1][pos_02], Center.ArrDataPosition[y1][pos_02]);
		} else if (!Center.box_memory[pos_03]) {
			Log.d("MySteryFindIt", "hint_circle_03");
			SetTranslate_circle(circle_03, Center.ArrDataPosition[x1][pos_03], Center.ArrDataPosition[y1][pos_03]);
		} else if (!Center.box_memory[pos_04]) {
			Log.d("MySteryFindIt", "hint_circle_04");
			SetTranslate_circle(circle_04, Center.ArrDataPosition[x1][pos_04], Center.ArrDataPosition[y1][pos_04]);
		} else if (!Center.box_memory[pos_05]) {
			Log.d("MySteryFindIt", "hint_circle_05");
			SetTranslate_circle(circle_05, Center.ArrDataPosition[x1][pos_05], Center.ArrDataPosition[y1][pos_05]);
		} else if (!Center.box_memory[pos_06]) {
			Log.d("MySteryFindIt", "hint_circle_06");
			SetTranslate_circle(circle_06, Center.ArrDataPosition[x1][pos_06], Center.ArrDataPosition[y1][pos_06]);
		} else if (!Center.box_memory[pos_07]) {
			Log.d("MySteryFindIt", "hint_circle_07");
			SetTranslate_circle(circle_07, Center.ArrDataPosition[x1][pos_07], Center.ArrDataPosition[y1][pos_07]);
		} else if (!Center.box_memory[pos_08]) {
			Log.d("MySteryFindIt", "hint_circle_08");
			SetTranslate_circle(circle_08, Center.ArrDataPosition[x1][pos_08], Center.ArrDataPosition[y1][pos_08]);
		} else if (!Center.box_memory[pos_09]) {
			Log.d("MySteryFindIt", "hint_circle_09");
			SetTranslate_circle(circle_09, Center.ArrDataPosition[x1][pos_09], Center.ArrDataPosition[y1][pos_09]);
		} else if (!Center.box_memory[pos_10]) {
			Log.d("MySteryFindIt", "hint_circle_10");
			SetTranslate_circle(circle_10, Center.ArrDataPosition[x1][pos_10], Center.ArrDataPosition[y1][pos_10]);
		}
	}
	
	/**
	 * Stores the current page number as level_status for Center.level, so a caller moving on has
	 * to call this before changing the page.
	 */
	private void Active_Update_LevelStatus_Db() {
		Log.d("MySteryFindIt", "[update level status]page:"+Center.page+"|| level_status:"+Center.level_status[Center.page]);
		String Str_sql = "UPDATE status SET level_status = "+Center.page+" WHERE level_id = "+Center.level+";";
		Log.d("MySteryFindIt", "[Play] Str_sql:" + Str_sql);
		Center.SQLUpdate(getApplicationContext(), Str_sql);
		Log.d("MySteryFindIt", "[Play] level_status:" + Center.level_status[Center.page]);
	}
	
	/**
	 * Records the finished page, then moves to the next one with a fresh clock. Clear_BoxMemory
	 * has to run before Set_Time_Start, which only starts a countdown while some spot is unmarked.
	 * score_old is saved so a replay of the new page restores the score it began with.
	 */
	private void Active_ChangePage() {
		
		Active_Update_LevelStatus_Db();
		Center.page++;

		// 200 seconds is the start value for every page, and the tiers in calculate_point count
		// down from it.
		Center.time = 200;
		Center.time_hint = 0;

		SetImageResource(img_bg, R.id.img_bg, "img_bg_" + FillZero(Center.level) + "_" + FillZero(Center.page));
		
		bt_perfact.setVisibility(View.INVISIBLE);
		bt_next.setVisibility(View.INVISIBLE);
		bt_replay.setVisibility(View.INVISIBLE);

		ClearAnimationBoxMark();
		Clear_BoxMemory();
		Clear_Choice();

		QueryPosition_Answer();
		SetTextView_Answer();
		Set_Time_Start();

		_NumTickPoint = 0;
		Center.score_old = Center.score;
		
		Show_SplashBanner();
	}
	
	/**
	 * Reruns the same page: spots, markers and choice colors reset, the clock returns to 200, and
	 * Center.score goes back to the value stored when the page began.
	 */
	private void Active_RePlay() {
		Center.time = 200;
		Center.time_hint = 0;
		bt_perfact.setVisibility(View.INVISIBLE);
		bt_next.setVisibility(View.INVISIBLE);
		bt_replay.setVisibility(View.INVISIBLE);
		ClearAnimationBoxMark();
		Clear_BoxMemory();
		Clear_Choice();
		Set_Time_Start();
		_NumTickPoint = 0;
		Center.score = Center.score_old;
		Show_SplashBanner();
	}

	/**
	 * Shown only with a network connection, on page 4, and when Center.level_lock holds an entry
	 * of 0. Cancelling the timer holds the clock still behind the banner; bt_next_splashbanner or
	 * the back key starts it again.
	 */
	private void Show_SplashBanner(){
		if(Center.CheckConnectNetwork() && Center.page==4&&Check_LevelLock()){
			if(Center.OnOff_Sound){
				sound.play(s_slide, 1, 1, 0, 0, 1.5f);
			}
			fl_include_spbanner.setVisibility(View.VISIBLE);
			fl_include_spbanner.startAnimation(animation_upTobuttom);
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
		
	}
	/**
	 * Tests the tap against the ten rectangles in index order with inclusive edges, and the first
	 * rectangle that contains it decides. An unfound spot gets its marker, _NumTickPoint rises
	 * before calculate_point so the tier uses the new count, box_memory is set and its choice
	 * button switches to choice_d with black text. Tapping an already found spot does nothing.
	 */
	private void ActiveBoxMark(int x, int y) {
		if (Center.ArrDataPosition[x1][pos_01] <= x && x <= Center.ArrDataPosition[x2][pos_01] && Center.ArrDataPosition[y1][pos_01] <= y && y <= Center.ArrDataPosition[y2][pos_01]) {
			
			if (!Center.box_memory[pos_01]) {
				SetTranslate_picture(circle_01, Center.ArrDataPosition[x1][pos_01], Center.ArrDataPosition[y1][pos_01]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_01] = true; 
				choice_01.setBackgroundResource(R.drawable.choice_d);
				choice_01.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_02] <= x && x <= Center.ArrDataPosition[x2][pos_02] && Center.ArrDataPosition[y1][pos_02] <= y && y <= Center.ArrDataPosition[y2][pos_02]) {
			if (!Center.box_memory[pos_02]) {
				SetTranslate_picture(circle_02, Center.ArrDataPosition[x1][pos_02], Center.ArrDataPosition[y1][pos_02]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_02] = true;
				choice_02.setBackgroundResource(R.drawable.choice_d);
				choice_02.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_03] <= x && x <= Center.ArrDataPosition[x2][pos_03] && Center.ArrDataPosition[y1][pos_03] <= y && y <= Center.ArrDataPosition[y2][pos_03]) {
			if (!Center.box_memory[pos_03]) {
				SetTranslate_picture(circle_03, Center.ArrDataPosition[x1][pos_03], Center.ArrDataPosition[y1][pos_03]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_03] = true;
				choice_03.setBackgroundResource(R.drawable.choice_d);
				choice_03.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_04] <= x && x <= Center.ArrDataPosition[x2][pos_04] && Center.ArrDataPosition[y1][pos_04] <= y && y <= Center.ArrDataPosition[y2][pos_04]) {
			if (!Center.box_memory[pos_04]) {
				SetTranslate_picture(circle_04, Center.ArrDataPosition[x1][pos_04], Center.ArrDataPosition[y1][pos_04]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_04] = true;
				choice_04.setBackgroundResource(R.drawable.choice_d);
				choice_04.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_05] <= x && x <= Center.ArrDataPosition[x2][pos_05] && Center.ArrDataPosition[y1][pos_05] <= y && y <= Center.ArrDataPosition[y2][pos_05]) {
			if (!Center.box_memory[pos_05]) {
				SetTranslate_picture(circle_05, Center.ArrDataPosition[x1][pos_05], Center.ArrDataPosition[y1][pos_05]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_05] = true;
				choice_05.setBackgroundResource(R.drawable.choice_d);
				choice_05.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_06] <= x && x <= Center.ArrDataPosition[x2][pos_06] && Center.ArrDataPosition[y1][pos_06] <= y && y <= Center.ArrDataPosition[y2][pos_06]) {
			if (!Center.box_memory[pos_06]) {
				SetTranslate_picture(circle_06, Center.ArrDataPosition[x1][pos_06], Center.ArrDataPosition[y1][pos_06]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_06] = true;
				choice_06.setBackgroundResource(R.drawable.choice_d);
				choice_06.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_07] <= x && x <= Center.ArrDataPosition[x2][pos_07] && Center.ArrDataPosition[y1][pos_07] <= y && y <= Center.ArrDataPosition[y2][pos_07]) {
			if (!Center.box_memory[pos_07]) {
				SetTranslate_picture(circle_07, Center.ArrDataPosition[x1][pos_07], Center.ArrDataPosition[y1][pos_07]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_07] = true;
				choice_07.setBackgroundResource(R.drawable.choice_d);
				choice_07.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_08] <= x && x <= Center.ArrDataPosition[x2][pos_08] && Center.ArrDataPosition[y1][pos_08] <= y && y <= Center.ArrDataPosition[y2][pos_08]) {
			if (!Center.box_memory[pos_08]) {
				SetTranslate_picture(circle_08, Center.ArrDataPosition[x1][pos_08], Center.ArrDataPosition[y1][pos_08]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_08] = true;
				choice_08.setBackgroundResource(R.drawable.choice_d);
				choice_08.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_09] <= x && x <= Center.ArrDataPosition[x2][pos_09] && Center.ArrDataPosition[y1][pos_09] <= y && y <= Center.ArrDataPosition[y2][pos_09]) {
			if (!Center.box_memory[pos_09]) {
				SetTranslate_picture(circle_09, Center.ArrDataPosition[x1][pos_09], Center.ArrDataPosition[y1][pos_09]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_09] = true;
				choice_09.setBackgroundResource(R.drawable.choice_d);
				choice_09.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.ArrDataPosition[x1][pos_10] <= x && x <= Center.ArrDataPosition[x2][pos_10] && Center.ArrDataPosition[y1][pos_10] <= y && y <= Center.ArrDataPosition[y2][pos_10]) {
			if (!Center.box_memory[pos_10]) {
				SetTranslate_picture(circle_10, Center.ArrDataPosition[x1][pos_10], Center.ArrDataPosition[y1][pos_10]);
				_NumTickPoint++;
				calculate_point();
				Center.box_memory[pos_10] = true;
				choice_10.setBackgroundResource(R.drawable.choice_d);
				choice_10.setTextColor(Color.parseColor("#000000"));
				if(Center.OnOff_Sound){
					sound.play(s_true, 1, 1, 0, 0, 1.5f);
				}
			}
		} else if (Center.box_memory[pos_01]==true && Center.box_memory[pos_02]==true && Center.box_memory[pos_03]==true && Center.box_memory[pos_04]==true && Center.box_memory[pos_05]==true && Center.box_memory[pos_06]==true && Center.box_memory[pos_07]==true && Center.box_memory[pos_08]==true && Center.box_memory[pos_09]==true && Center.box_memory[pos_10]==true) {

		} else {
			// Reached only when the tap missed every rectangle and at least one spot is still
			// open.
			Click_False_Position();
			if(Center.OnOff_Sound){
				sound.play(s_false, 1, 1, 0, 0, 1.5f);
			}
		}

	}
	
	/**
	 * True when any entry of Center.level_lock equals 0; an empty array gives false.
	 */
	private boolean Check_LevelLock() {
		boolean _ret = false;
		for(int i=0; i<Center.level_lock.length;i++){
			if(Center.level_lock[i]==0){
				_ret = true;
			}
		}
		return _ret;
	}

	/**
	 * Unmarks all ten spots; markers and choice colors are reset separately by
	 * ClearAnimationBoxMark and Clear_Choice.
	 */
	public void Clear_BoxMemory() {
		Center.box_memory[mem_01] = false;
		Center.box_memory[mem_02] = false;
		Center.box_memory[mem_03] = false;
		Center.box_memory[mem_04] = false;
		Center.box_memory[mem_05] = false;
		Center.box_memory[mem_06] = false;
		Center.box_memory[mem_07] = false;
		Center.box_memory[mem_08] = false;
		Center.box_memory[mem_09] = false;
		Center.box_memory[mem_10] = false;
	}

	/**
	 * Acts only when all ten spots are found. Off page 5, a level above 0 records ten station
	 * points and shows perfect and replay, while any other level hands scoring to
	 * Operation_setscore; page 5 records ten points and the level status and leaves the panel to
	 * Show_Point. It also runs from the pre-draw setup, so reopening a solved page repeats these
	 * steps.
	 */
	private void ActiveExcellent() {
		if (Center.box_memory[pos_01]==true && Center.box_memory[pos_02]==true && Center.box_memory[pos_03]==true && Center.box_memory[pos_04]==true && Center.box_memory[pos_05]==true && Center.box_memory[pos_06]==true && Center.box_memory[pos_07]==true && Center.box_memory[pos_08]==true && Center.box_memory[pos_09]==true && Center.box_memory[pos_10]==true) {
			if (Center.page != 5) {
				if(Center.level>0){
					bt_perfact.setVisibility(View.VISIBLE);
					bt_replay.setVisibility(View.VISIBLE);
					String sql = "UPDATE station SET station_point = 10 WHERE level_id = "+Center.level+" AND station_id = "+Center.page+";";
					Log.d("MySteryFindIt", "ActiveExcellent:" + sql);
					Center.SQLUpdate(getApplicationContext(), sql);
				}else{
					Operation_setscore();
				}
				
			} else if (Center.page == 5) {
				String sql = "UPDATE station SET station_point = 10 WHERE level_id = "+Center.level+" AND station_id = "+Center.page+";";
				Log.d("MySteryFindIt", "ActiveExcellent finish:" + sql);
				Center.SQLUpdate(getApplicationContext(), sql);
				Active_Update_LevelStatus_Db();
			}
		}
	}
	
	/**
	 * Adds points for the _NumTickPoint-th find from the time left: the 1000 tier needs at least
	 * 195 minus 5 per find seconds, and each 5 seconds below that drops 100, down to a floor of
	 * 100. Example: the third find at 163 seconds meets thresholds 180, 175, 170, 165, 160 only at
	 * 160, so it earns 600. A count above 10 adds nothing but still refreshes the label.
	 */
	private void calculate_point() {
		if (_NumTickPoint == 1) {
			if (Center.time >= 190) {
				Center.score += 1000;
			} else if (Center.time >= 185) {
				Center.score += 900;
			} else if (Center.time >= 180) {
				Center.score += 800;
			} else if (Center.time >= 175) {
				Center.score += 700;
			} else if (Center.time >= 170) {
				Center.score += 600;
			} else if (Center.time >= 165) {
				Center.score += 500;
			} else if (Center.time >= 160) {
				Center.score += 400;
			} else if (Center.time >= 155) {
				Center.score += 300;
			} else if (Center.time >= 150) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 2) {
			if (Center.time >= 185) {
				Center.score += 1000;
			} else if (Center.time >= 180) {
				Center.score += 900;
			} else if (Center.time >= 175) {
				Center.score += 800;
			} else if (Center.time >= 170) {
				Center.score += 700;
			} else if (Center.time >= 165) {
				Center.score += 600;
			} else if (Center.time >= 160) {
				Center.score += 500;
			} else if (Center.time >= 155) {
				Center.score += 400;
			} else if (Center.time >= 150) {
				Center.score += 300;
			} else if (Center.time >= 145) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 3) {
			if (Center.time >= 180) {
				Center.score += 1000;
			} else if (Center.time >= 175) {
				Center.score += 900;
			} else if (Center.time >= 170) {
				Center.score += 800;
			} else if (Center.time >= 165) {
				Center.score += 700;
			} else if (Center.time >= 160) {
				Center.score += 600;
			} else if (Center.time >= 155) {
				Center.score += 500;
			} else if (Center.time >= 150) {
				Center.score += 400;
			} else if (Center.time >= 145) {
				Center.score += 300;
			} else if (Center.time >= 140) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 4) {
			if (Center.time >= 175) {
				Center.score += 1000;
			} else if (Center.time >= 170) {
				Center.score += 900;
			} else if (Center.time >= 165) {
				Center.score += 800;
			} else if (Center.time >= 160) {
				Center.score += 700;
			} else if (Center.time >= 155) {
				Center.score += 600;
			} else if (Center.time >= 150) {
				Center.score += 500;
			} else if (Center.time >= 145) {
				Center.score += 400;
			} else if (Center.time >= 140) {
				Center.score += 300;
			} else if (Center.time >= 135) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 5) {
			if (Center.time >= 170) {
				Center.score += 1000;
			} else if (Center.time >= 165) {
				Center.score += 900;
			} else if (Center.time >= 160) {
				Center.score += 800;
			} else if (Center.time >= 155) {
				Center.score += 700;
			} else if (Center.time >= 150) {
				Center.score += 600;
			} else if (Center.time >= 145) {
				Center.score += 500;
			} else if (Center.time >= 140) {
				Center.score += 400;
			} else if (Center.time >= 135) {
				Center.score += 300;
			} else if (Center.time >= 130) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 6) {
			if (Center.time >= 165) {
				Center.score += 1000;
			} else if (Center.time >= 160) {
				Center.score += 900;
			} else if (Center.time >= 155) {
				Center.score += 800;
			} else if (Center.time >= 150) {
				Center.score += 700;
			} else if (Center.time >= 145) {
				Center.score += 600;
			} else if (Center.time >= 140) {
				Center.score += 500;
			} else if (Center.time >= 135) {
				Center.score += 400;
			} else if (Center.time >= 130) {
				Center.score += 300;
			} else if (Center.time >= 125) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 7) {
			if (Center.time >= 160) {
				Center.score += 1000;
			} else if (Center.time >= 155) {
				Center.score += 900;
			} else if (Center.time >= 150) {
				Center.score += 800;
			} else if (Center.time >= 145) {
				Center.score += 700;
			} else if (Center.time >= 140) {
				Center.score += 600;
			} else if (Center.time >= 135) {
				Center.score += 500;
			} else if (Center.time >= 130) {
				Center.score += 400;
			} else if (Center.time >= 125) {
				Center.score += 300;
			} else if (Center.time >= 120) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 8) {
			if (Center.time >= 155) {
				Center.score += 1000;
			} else if (Center.time >= 150) {
				Center.score += 900;
			} else if (Center.time >= 145) {
				Center.score += 800;
			} else if (Center.time >= 140) {
				Center.score += 700;
			} else if (Center.time >= 135) {
				Center.score += 600;
			} else if (Center.time >= 130) {
				Center.score += 500;
			} else if (Center.time >= 125) {
				Center.score += 400;
			} else if (Center.time >= 120) {
				Center.score += 300;
			} else if (Center.time >= 115) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 9) {
			if (Center.time >= 150) {
				Center.score += 1000;
			} else if (Center.time >= 145) {
				Center.score += 900;
			} else if (Center.time >= 140) {
				Center.score += 800;
			} else if (Center.time >= 135) {
				Center.score += 700;
			} else if (Center.time >= 130) {
				Center.score += 600;
			} else if (Center.time >= 125) {
				Center.score += 500;
			} else if (Center.time >= 120) {
				Center.score += 400;
			} else if (Center.time >= 115) {
				Center.score += 300;
			} else if (Center.time >= 110) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		} else if (_NumTickPoint == 10) {
			if (Center.time >= 145) {
				Center.score += 1000;
			} else if (Center.time >= 140) {
				Center.score += 900;
			} else if (Center.time >= 135) {
				Center.score += 800;
			} else if (Center.time >= 130) {
				Center.score += 700;
			} else if (Center.time >= 125) {
				Center.score += 600;
			} else if (Center.time >= 120) {
				Center.score += 500;
			} else if (Center.time >= 115) {
				Center.score += 400;
			} else if (Center.time >= 110) {
				Center.score += 300;
			} else if (Center.time >= 105) {
				Center.score += 200;
			} else {
				Center.score += 100;
			}
		}
		txt_score.setText(": " + Center.score);
	}

	/**
	 * Drops the fill-after animations that hold markers and hint circles in place, so none stays
	 * at the previous page's positions.
	 */
	private void ClearAnimationBoxMark() {
		circle_01.clearAnimation();
		circle_02.clearAnimation();
		circle_03.clearAnimation();
		circle_04.clearAnimation();
		circle_05.clearAnimation();
		circle_06.clearAnimation();
		circle_07.clearAnimation();
		circle_08.clearAnimation();
		circle_09.clearAnimation();
		circle_10.clearAnimation();
	}

	/**
	 * Shows the closing panel only on page 5, once all ten spots are found or the clock reads 0;
	 * both the touch handler and MyCounter.onFinish call it.
	 */
	private void Show_Point() {
		if (Center.page == 5 && ((Center.box_memory[pos_01] == true && Center.box_memory[pos_02] == true && Center.box_memory[pos_03] == true && Center.box_memory[pos_04] == true && Center.box_memory[pos_05] == true
				&& Center.box_memory[pos_06] == true && Center.box_memory[pos_07] == true && Center.box_memory[pos_08] == true && Center.box_memory[pos_09] == true && Center.box_memory[pos_10] == true) || Center.time == 0)) {
			if(Center.OnOff_Sound){
				sound.play(s_slide, 1, 1, 0, 0, 1.5f);
			}
			fl_include_cong.setVisibility(View.VISIBLE);
			fl_include_cong.startAnimation(animation_upTobuttom);
			SetVisible_BackgroundCongrat();
			txt_total_score.setText("Total Score : " + Center.score);
		}
	}

	/**
	 * Picks the panel background by score: below 25000 congrat_01, 25000 to 39999 congrat_02,
	 * 40000 and up congrat_03.
	 */
	private void SetVisible_BackgroundCongrat() {
		if (Center.score < 25000) {
			SetImageBg_Framlayout(fl_congratulation, R.id.fl_congratulation, "congrat_01");
		} else if (Center.score < 40000) {
			SetImageBg_Framlayout(fl_congratulation, R.id.fl_congratulation, "congrat_02");
		} else {
			SetImageBg_Framlayout(fl_congratulation, R.id.fl_congratulation, "congrat_03");
		}
	}

	/**
	 * time_hint counts ticks, not seconds left, so the hint button reappears on the 1st, 30th,
	 * 60th up to the 270th tick. A hint restarts the countdown without resetting time_hint, so the
	 * schedule keeps counting.
	 */
	private void SetShowHint() {
		int[] _time = { 1, 30, 60, 90, 120, 150, 180, 210, 240, 270 };
		for (int i = 0; i < _time.length; i++) {
			if (Center.time_hint == _time[i]) {
				bt_hint.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reached only after the touch handler's non-null check and ActiveBoxMark, which may replace
	 * timer but never leaves it null, so cancel always has a live timer. Nulling it after a full
	 * solve makes the touch handler ignore further taps.
	 */
	private void Set_Time_Stop() {
		if (Center.box_memory[pos_01] == true && Center.box_memory[pos_02] == true && Center.box_memory[pos_03] == true && Center.box_memory[pos_04] == true
				&& Center.box_memory[pos_05] == true && Center.box_memory[pos_06] == true && Center.box_memory[pos_07] == true && Center.box_memory[pos_08] == true && Center.box_memory[pos_09] == true && Center.box_memory[pos_10] == true) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Starts a fresh countdown from Center.time unless every spot is found, in which case it only
	 * shows the frozen time. The extra second offsets the truncating division in onTick: with time
	 * 200 the timer runs 201000 ms, so the first tick shows 200 rather than 199.
	 */
	private void Set_Time_Start() {
		if (Center.box_memory[pos_01] == true && Center.box_memory[pos_02] == true && Center.box_memory[pos_03] == true && Center.box_memory[pos_04] == true && Center.box_memory[pos_05] == true
				&& Center.box_memory[pos_06] == true && Center.box_memory[pos_07] == true && Center.box_memory[pos_08] == true && Center.box_memory[pos_09] == true && Center.box_memory[pos_10] == true) {
			txt_time.setText(String.valueOf(Center.time));
		} else {
			timer = new MyCounter((Center.time + 1) * 1000, 1000);
			timer.start();
		}
	}

	/**
	 * Rebuilds the display for spots already in box_memory, as when the activity is recreated
	 * mid-page. It places markers, restores choice colors and recounts _NumTickPoint so the next
	 * find is scored at the right tier, but adds no points.
	 */
	private void ResumePosition() {
		if (Center.box_memory[pos_01] == true) {
			SetTranslate_picture(circle_01, Center.ArrDataPosition[x1][pos_01], Center.ArrDataPosition[y1][pos_01]);
			_NumTickPoint++;
			choice_01.setBackgroundResource(R.drawable.choice_d);
			choice_01.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_02] == true) {
			SetTranslate_picture(circle_02, Center.ArrDataPosition[x1][pos_02], Center.ArrDataPosition[y1][pos_02]);
			_NumTickPoint++;
			choice_02.setBackgroundResource(R.drawable.choice_d);
			choice_02.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_03] == true) {
			SetTranslate_picture(circle_03, Center.ArrDataPosition[x1][pos_03], Center.ArrDataPosition[y1][pos_03]);
			_NumTickPoint++;
			choice_03.setBackgroundResource(R.drawable.choice_d);
			choice_03.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_04] == true) {
			SetTranslate_picture(circle_04, Center.ArrDataPosition[x1][pos_04], Center.ArrDataPosition[y1][pos_04]);
			_NumTickPoint++;
			choice_04.setBackgroundResource(R.drawable.choice_d);
			choice_04.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_05] == true) {
			SetTranslate_picture(circle_05, Center.ArrDataPosition[x1][pos_05], Center.ArrDataPosition[y1][pos_05]);
			_NumTickPoint++;
			choice_05.setBackgroundResource(R.drawable.choice_d);
			choice_05.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_06] == true) {
			SetTranslate_picture(circle_06, Center.ArrDataPosition[x1][pos_06], Center.ArrDataPosition[y1][pos_06]);
			_NumTickPoint++;
			choice_06.setBackgroundResource(R.drawable.choice_d);
			choice_06.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_07] == true) {
			SetTranslate_picture(circle_07, Center.ArrDataPosition[x1][pos_07], Center.ArrDataPosition[y1][pos_07]);
			_NumTickPoint++;
			choice_07.setBackgroundResource(R.drawable.choice_d);
			choice_07.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_08] == true) {
			SetTranslate_picture(circle_08, Center.ArrDataPosition[x1][pos_08], Center.ArrDataPosition[y1][pos_08]);
			_NumTickPoint++;
			choice_08.setBackgroundResource(R.drawable.choice_d);
			choice_08.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_09] == true) {
			SetTranslate_picture(circle_09, Center.ArrDataPosition[x1][pos_09], Center.ArrDataPosition[y1][pos_09]);
			_NumTickPoint++;
			choice_09.setBackgroundResource(R.drawable.choice_d);
			choice_09.setTextColor(Color.parseColor("#000000"));
		}
		if (Center.box_memory[pos_10] == true) {
			SetTranslate_picture(circle_10, Center.ArrDataPosition[x1][pos_10], Center.ArrDataPosition[y1][pos_10]);
			_NumTickPoint++;
			choice_10.setBackgroundResource(R.drawable.choice_d);
			choice_10.setTextColor(Color.parseColor("#000000"));
		}
	}

	/**
	 * A miss takes nine seconds and restarts the countdown from the new value, so 120 becomes 111.
	 */
	private void Click_False_Position() {
		Center.time -= 9;
		timer.cancel();
		timer = null;
		timer = new MyCounter(Center.time * 1000, 1000);
		timer.start();
	}

	// ----------------------------------- Method
	// Animation-------------------------------//
	/**
	 * ***** SetTranslate *****
	 */
	public void SetTranslate_circle(ImageView box_mark, float x1, float y1) {
		// The parameters x1 and y1 shadow the index constants and hold pixel coordinates here.
		// From and to deltas are equal, so the circle jumps to that point and fill-after keeps it
		// there, while the set fades it from full to zero alpha in 800 ms of the 1000 ms move.
		box_mark.clearAnimation();
		animatSet = new AnimationSet(true);
		try {
			Animation_Circle(x1, x1, y1, y1);
			box_mark.startAnimation(animatSet);
			box_mark.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.FILL));
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
	}

	// Image Animation Process
	private void Animation_Circle(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);

		AlphaAnimation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(800);
		animatSet.addAnimation(translateAnimation);
		animatSet.addAnimation(alpha);
		animatSet.setFillAfter(true);
	}

	public void SetTranslate_picture(ImageView box_mark, float x1, float y1) {
		box_mark.clearAnimation();
		animatSet = new AnimationSet(true);
		try {
			// Same placement as SetTranslate_circle without the fade, so a found spot's marker
			// stays visible until ClearAnimationBoxMark.
			CheckTranslateAnimation(x1, x1, y1, y1);
			box_mark.startAnimation(animatSet);
			box_mark.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.FILL));
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
	}

	private void CheckTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
		TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		animatSet.addAnimation(translateAnimation);
		animatSet.setFillAfter(true);
	}

	// ---------------------------------- Method Find
	// Resource -----------------------------//
	/**
	 * ***** Find R.Drawable Image Method *****
	 */
	private void SetImageBg_Framlayout(FrameLayout fl_img, int id, String resName) {
		// Looks the layout up by id and sets its background to the drawable named resName via
		// reflection; with no such drawable field the exception is printed and the background
		// stays as it was.
		try {
			fl_img = (FrameLayout) findViewById(id);
			fl_img.setBackgroundResource(Find_R_drawable(resName));
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A level above 0 loads a bundled drawable by name, such as img_bg_03_02. Any other level
	 * ignores resName, and Operation_SetImageView fills the view from Center.challenge_image_bg
	 * behind a progress dialog.
	 */
	private void SetImageResource(ImageView img, int id, String resName) {
		if(Center.level>0){
			try {
				img = (ImageView) findViewById(id);
				img.setImageResource(Find_R_drawable(resName));
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			} catch (SecurityException ex) {
				ex.printStackTrace();
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
			} catch (NoSuchFieldException ex) {
				ex.printStackTrace();
			}
		}else{
			ImageView img1 = (ImageView) findViewById(id);
			ProgressDialog dialog = Center.drawProgressDialogs(Play.this);
			new Operation_SetImageView(img1,dialog).execute(Center.challenge_image_bg); 
		}
		
	}

	private void SetTextView_Answer() {
		// One Operation_SetTextAnswer runs per choice button, given the button and its index 0 to
		// 9; both callers run this after QueryPosition_Answer has filled Center.ArrDataAnswer.
		Button[] arrBt = { choice_01, choice_02, choice_03, choice_04, choice_05, choice_06, choice_07, choice_08, choice_09, choice_10 };
		for (int i = 0; i < arrBt.length; i++) {
			new Operation_SetTextAnswer(arrBt[i],i).execute("");
		}
	}
	
	public Button FindButton(String id) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		// Resolves a Button from its resource id name through Find_R_id; reflection exceptions
		// reach the caller.
		Button bt = ((Button) findViewById(Find_R_id(id)));
		Log.d("MySteryFindIt", "FindTextView:" + bt);
		return bt;
	}

	/**
	 * ***** Find R.id ***** Method Find ID Resource Layout
	 * 
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws NoSuchFieldException
	 * @throws SecurityException
	 */
	public Integer Find_R_id(String _str) throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException {
		// Reads the public static int field named _str from R.id. Field.getInt ignores its
		// argument for a static field, so passing the Field itself works; an unknown name throws
		// NoSuchFieldException.
		R.id clazz = new R.id();
		Log.d("MySteryFindIt", "clazz:" + clazz);
		Field field = clazz.getClass().getField(_str);
		Log.d("MySteryFindIt", "field:" + field);
		Integer _return = field.getInt(field);
		Log.d("MySteryFindIt", "_return:" + _return);
		return _return;
	}

	// ---------------------------------- Method Query AND
	// Calculate Position -----------------------//
	/**
	 * ***** Read Position *****
	 */
	private void QueryPosition_Answer() {
		// CheckDatabase opens a new adapter for each query. Each row for Center.level and
		// Center.page becomes one column of ArrDataPosition, whose first dimension is the cursor's
		// five columns. The rest of the class reads indexes 0 to 9, so a page is expected to have
		// ten rows. An empty result leaves the previous arrays in place, and an exception ends the
		// fill without a message.
		CheckDatabase();
		try {

			String Str_sql = "SELECT pos.x1, pos.y1, pos.x2, pos.y2, pos.answer FROM position as pos  ";
			Str_sql += "WHERE pos.level_id = " + Center.level + " AND ";
			Str_sql += "pos.level_no = " + Center.page + " ";
			Cursor cursor = adapter.Query(Str_sql);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int _sizeCol = cursor.getColumnCount();
					int _sizeRows = cursor.getCount();
					Center.ArrDataPosition = new int[_sizeCol][_sizeRows];
					Center.ArrDataAnswer = new String[_sizeRows];
					int i = 0;
					do {
						Center.ArrDataPosition[x1][i] = SetPosition_XY_Standard(cursor.getInt(0), 0);
						Center.ArrDataPosition[y1][i] = SetPosition_XY_Standard(cursor.getInt(1), 1);
						Center.ArrDataPosition[x2][i] = SetPosition_XY_Standard(cursor.getInt(2), 2);
						Center.ArrDataPosition[y2][i] = SetPosition_XY_Standard(cursor.getInt(3), 3);
						Center.ArrDataAnswer[i] = cursor.getString(4); // Answer
						i++;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		} catch (Exception ex) {
		}
	}

	// ---------------------------------- Set Position ----------------------------------------------//
	/**
	 * Scales an image coordinate to the screen
	 * 
	 * @param value coordinate on the source image
	 * @param index 0 or 2 for x, otherwise y
	 * @return scaled coordinate
	 */
	private int SetPosition_XY_Standard(int value, int index) {
		// Maps a coordinate from the source image size (Center.width_image, height_image) to the
		// measured view. For x, 400 on an 800-wide image over a 480-wide view gives 240. For y,
		// height_header is added, height_footer_2 subtracted and 25 added: 300 on a 600-high image
		// over a 400-high view, with header 80 and footer_2 100, gives 200 + 80 - 100 + 25 = 205.
		int value_int;
		if (index == 0 || index == 2) {
			float value_float = (float) value / Center.width_image;
			float ratio_float = value_float * Center.width;
			value_int = (int) ratio_float;

		} else {
			float value_float = (float) value / Center.height_image;
			float ratio_float = value_float * Center.height;
			value_int = (int) ratio_float + Center.height_header - Center.height_footer_2 + 25;
		}
		return value_int;
	}

	// Check
	public void CheckDatabase() {
		// Each call replaces adapter with a new MyDBAdapter; a createDataBase failure is only
		// printed, and openDataBase runs either way.
		adapter = new MyDBAdapter(getApplicationContext());
		try {
			adapter.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter.openDataBase();
	}

	// ---------------------------------------------------------------------------------------------//
	public Integer Find_R_drawable(String _str) throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException {
		// Same static-field reflection as Find_R_id, against R.drawable.
		Field field = R.drawable.class.getField(_str);
		return field.getInt(field);
	}

	/**
	 * Pads to two digits for resource names: 7 gives 07, 12 gives 12.
	 */
	public String FillZero(int _int) {
		String _return;
		if (_int < 10) {
			_return = "0" + String.valueOf(_int);
		} else {
			_return = String.valueOf(_int);
		}
		return _return;
	}

	// Time
	public class MyCounter extends CountDownTimer
	{
		/**
		 * Countdown whose callbacks read and write Center.time and Center.time_hint and update
		 * txt_time; this class always builds it with a one-second interval.
		 */
		public MyCounter(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Sets the clock to 0, then stores the number of found spots as station points, so 7 found
		 * gives station_point 7. On page 5 it also stores the level status and shows the closing
		 * panel, which Show_Point allows because time is now 0. On other pages a level above 0
		 * shows next and replay; any other level goes to Operation_setscore.
		 */
		@Override
		public void onFinish() {
			Center.time = 0;
			Center.time_hint = 0;
			txt_time.setText(String.valueOf(Center.time));
			
			if (Center.page == 5) {
				int num_box_point = Check_Number_BoxMem();
				Log.d("MySteryFindIt", "num_box_point:"+num_box_point);
				String sql = "UPDATE station SET station_point = " + num_box_point + " WHERE level_id = " + Center.level + " AND station_id = " + Center.page + ";";
				Log.d("MySteryFindIt", "time finish:" + sql);
				Center.SQLUpdate(getApplicationContext(), sql);
				Active_Update_LevelStatus_Db();
				Show_Point();
			} else {
				if(Center.level>0){
					bt_next.setVisibility(View.VISIBLE);
					bt_replay.setVisibility(View.VISIBLE);
					int num_box_point = Check_Number_BoxMem();
					String sql = "UPDATE station SET station_point = " + num_box_point + " WHERE level_id = " + Center.level + " AND station_id = " + Center.page + ";";
					Log.d("MySteryFindIt", "finish:" + sql);
					Center.SQLUpdate(getApplicationContext(), sql);
				}else{
					Operation_setscore();
				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds left, truncated; txt_time shows it, and SetShowHint checks the tick
			// count after each update.
			Center.time = (int) (millisUntilFinished / 1000);
			
			// Smart Hint
			Center.time_hint += 1;
			Log.d("debug2", "check key down  ->timer_hint:" + Center.time_hint);

			txt_time.setText(String.valueOf(Center.time));
			SetShowHint();
			
		}
	}
	
	/**
	 * Counts the set entries among the ten box_memory slots, giving 0 to 10 station points.
	 */
	private int Check_Number_BoxMem(){
		int num = 0;
		for(int i=0;i<10;i++){
			if(Center.box_memory[i] == true){
				num++;
			}
		}
		return num;
	}

	public void startConnection_unlock() {
		// Runs only at a score of 40001 or more with Center.CheckConnecNet() true.
		// CheckHave_LevelLock first sets Center.Custom_Level_Unlock_Index, then Operation_Unlock
		// runs with the current adapter and this activity.
		if (Center.score >= 40001 && Center.CheckConnecNet() == true) {
			CheckHave_LevelLock();
			Operation_Unlock oper = new Operation_Unlock(getApplicationContext(), adapter,this);
			oper.execute("start");
		}
	}
	private void CheckHave_LevelLock() {
		// Leaves the index of the last 0 entry in level_lock, so {1, 0, 1, 0} gives 3; with no 0
		// entry the previous value stays.
		for(int i=0;i<Center.level_lock.length;i++){
			if(Center.level_lock[i]==0){
				Center.Custom_Level_Unlock_Index = i;
			}
		}
	}


	private void Operation_setscore() {
		// Takes the place of the station-point update when a level of zero or below finishes a
		// page, passing the challenge panel layout and this activity to Operation_SetScore.
		Log.d("MySteryFindIt", "Operation_setscore");
		ProgressDialog Pdialog = new ProgressDialog(getApplicationContext());
		new Operation_SetScore(getApplicationContext(),fl_include_cong_chllng,Pdialog).execute(this);
	}
	
	
	
	private void init() {
		// Binds every view and resource the handlers use, so it has to run right after
		// setContentView.
		Center.context = getApplicationContext();
		
		Center.PackageName = this.getPackageName();

		// Layout
		fl_img_bg = (FrameLayout) findViewById(R.id.fl_img_Bg);
		img_bg = (ImageView) findViewById(R.id.img_bg);
		fl_header = (FrameLayout) findViewById(R.id.fl_header);
		fl_body = (FrameLayout) findViewById(R.id.fl_body);
		fl_footer = (FrameLayout) findViewById(R.id.fl_footer);
		fl_footer_2 = (FrameLayout) findViewById(R.id.fl_footer_2);
		bt_facebook_congrat = (Button) findViewById(R.id.bt_facebook_congrat);

		// Congratulation
		fl_congratulation = (FrameLayout) findViewById(R.id.fl_congratulation);
		fl_include_cong = (FrameLayout) findViewById(R.id.fl_include_cong);
		
		// Move Circle
		circle_01 = (ImageView) findViewById(R.id.circle_01);
		circle_02 = (ImageView) findViewById(R.id.circle_02);
		circle_03 = (ImageView) findViewById(R.id.circle_03);
		circle_04 = (ImageView) findViewById(R.id.circle_04);
		circle_05 = (ImageView) findViewById(R.id.circle_05);
		circle_06 = (ImageView) findViewById(R.id.circle_06);
		circle_07 = (ImageView) findViewById(R.id.circle_07);
		circle_08 = (ImageView) findViewById(R.id.circle_08);
		circle_09 = (ImageView) findViewById(R.id.circle_09);
		circle_10 = (ImageView) findViewById(R.id.circle_10);

		// Button
		choice_01 = (Button) findViewById(R.id.choice_01);
		choice_02 = (Button) findViewById(R.id.choice_02);
		choice_03 = (Button) findViewById(R.id.choice_03);
		choice_04 = (Button) findViewById(R.id.choice_04);
		choice_05 = (Button) findViewById(R.id.choice_05);
		choice_06 = (Button) findViewById(R.id.choice_06);
		choice_07 = (Button) findViewById(R.id.choice_07);
		choice_08 = (Button) findViewById(R.id.choice_08);
		choice_09 = (Button) findViewById(R.id.choice_09);
		choice_10 = (Button) findViewById(R.id.choice_10);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_perfact = (Button) findViewById(R.id.bt_perfact);
		bt_replay = (Button) findViewById(R.id.bt_replay);
		bt_pause = (Button) findViewById(R.id.bt_pause);
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_hint = (Button) findViewById(R.id.bt_hint);

		// Button Congratulation
		txt_total_score = (TextView) findViewById(R.id.txt_total_score);
		
		//Layout Challenge
		fl_include_cong_chllng = (FrameLayout)findViewById(R.id.fl_include_cong_chllng);
		bt_ok_congrat_chllng = (Button)findViewById(R.id.bt_ok_congrat_chllng);
		bt_facebook_chllng = (Button) findViewById(R.id.bt_facebook_chllng);
		
		//Challenge TextView
		txt_name_01 = (TextView) findViewById(R.id.txt_name_01);
		txt_name_02 = (TextView) findViewById(R.id.txt_name_02);
		txt_name_03 = (TextView) findViewById(R.id.txt_name_03);
		txt_name_04 = (TextView) findViewById(R.id.txt_name_04);
		txt_name_05 = (TextView) findViewById(R.id.txt_name_05);
		txt_name_06 = (TextView) findViewById(R.id.txt_name_06);
		txt_name_07 = (TextView) findViewById(R.id.txt_name_07);
		txt_name_08 = (TextView) findViewById(R.id.txt_name_08);
		txt_name_09 = (TextView) findViewById(R.id.txt_name_09);
		txt_name_10 = (TextView) findViewById(R.id.txt_name_10);
		
		// Score Challenge TextView
		txt_score_01 = (TextView) findViewById(R.id.txt_score_01);
		txt_score_02 = (TextView) findViewById(R.id.txt_score_02);
		txt_score_03 = (TextView) findViewById(R.id.txt_score_03);
		txt_score_04 = (TextView) findViewById(R.id.txt_score_04);
		txt_score_05 = (TextView) findViewById(R.id.txt_score_05);
		txt_score_06 = (TextView) findViewById(R.id.txt_score_06);
		txt_score_07 = (TextView) findViewById(R.id.txt_score_07);
		txt_score_08 = (TextView) findViewById(R.id.txt_score_08);
		txt_score_09 = (TextView) findViewById(R.id.txt_score_09);
		txt_score_10 = (TextView) findViewById(R.id.txt_score_10);
		
		//TextView range Your score
		txt_your_range = (TextView) findViewById(R.id.txt_your_range);
		txt_your_score = (TextView) findViewById(R.id.txt_your_score);
		
		//Button SplashBanner
		bt_next_splashbanner = (Button) findViewById(R.id.bt_next_splashbanner);
		fl_include_spbanner = (FrameLayout) findViewById(R.id.fl_include_spbanner);

		// Sound
		sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		s_true = sound.load(getApplicationContext(), R.raw.click_yes, 1);
		s_false = sound.load(getApplicationContext(), R.raw.click_no, 1);
		s_slide = sound.load(getApplicationContext(), R.raw.slide, 1);

		bt_sound_d = (ImageView) findViewById(R.id.bt_sound_d);
		bt_sound_e = (ImageView) findViewById(R.id.bt_sound_e);
		// The sound icons and the music flag follow Center.OnOff_Sound, so both toggles start in
		// the matching state.
		if(Center.OnOff_Sound){
			bt_sound_d.setVisibility(View.INVISIBLE);
			bt_sound_e.setVisibility(View.VISIBLE);
			Media.OnOff_Music = true;
		}else{
			bt_sound_d.setVisibility(View.VISIBLE);
			bt_sound_e.setVisibility(View.INVISIBLE);
			Media.OnOff_Music = false;
		}

		// Animation
		animation_upTobuttom = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom);
		animation_upTobuttom.setDuration(500);
		animation_buttomToup = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
		animation_buttomToup.setDuration(500);
		animation_fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		animation_fade_in.setDuration(500);
		animation_fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		animation_fade_out.setDuration(500);

		// Timer
		timer = new MyCounter((Center.time + 1) * 1000, 1000);
		txt_time = (TextView) findViewById(R.id.txt_time);
		Typeface face_time = Typeface.createFromAsset(getAssets(), "fonts/SignPainter-HouseScript.ttf");
		txt_time.setTypeface(face_time);

		// Score
		txt_score = (TextView) findViewById(R.id.txt_score);
		Typeface face_score = Typeface.createFromAsset(getAssets(), "fonts/SignPainter-HouseScript.ttf");
		txt_score.setTypeface(face_score);
		txt_score.setText(": " + Center.score);

		// Banner
		adView = (AdView) findViewById(R.id.ad);
		// adView's measured height later becomes Center.height_footer_2.
		adView.loadAd(new AdRequest());

		// ViewTreeObserver
		vto_fl_header_footer = fl_header.getViewTreeObserver();

		// Sound Background
		resId = R.raw.play;
		
		Clear_Choice();
	}

	/**
	 * Returns all ten choice buttons to the unselected look: the choice background with white
	 * text.
	 */
	public void Clear_Choice() {
		choice_01.setBackgroundResource(R.drawable.choice);
		choice_02.setBackgroundResource(R.drawable.choice);
		choice_03.setBackgroundResource(R.drawable.choice);
		choice_04.setBackgroundResource(R.drawable.choice);
		choice_05.setBackgroundResource(R.drawable.choice);
		choice_06.setBackgroundResource(R.drawable.choice);
		choice_07.setBackgroundResource(R.drawable.choice);
		choice_08.setBackgroundResource(R.drawable.choice);
		choice_09.setBackgroundResource(R.drawable.choice);
		choice_10.setBackgroundResource(R.drawable.choice);
		
		choice_01.setTextColor(Color.parseColor("#FFFFFF"));
		choice_02.setTextColor(Color.parseColor("#FFFFFF"));
		choice_03.setTextColor(Color.parseColor("#FFFFFF"));
		choice_04.setTextColor(Color.parseColor("#FFFFFF"));
		choice_05.setTextColor(Color.parseColor("#FFFFFF"));
		choice_06.setTextColor(Color.parseColor("#FFFFFF"));
		choice_07.setTextColor(Color.parseColor("#FFFFFF"));
		choice_08.setTextColor(Color.parseColor("#FFFFFF"));
		choice_09.setTextColor(Color.parseColor("#FFFFFF"));
		choice_10.setTextColor(Color.parseColor("#FFFFFF"));
	}

	// Keep background music in step with the sound setting
	
	private void ManageMediaResume(){
		// With music on, it creates and loops a player for resId when none exists, recreates it
		// when Media holds another track, and otherwise resumes a paused one. With music off it
		// stops any player. onResume and both sound toggles call it.
		if(Media.OnOff_Music){
			if (Media._media == null) {
				Log.d("debug2", "---Media._media == null---");
				Media.created(getApplicationContext(),resId);
				Media.setLooping(true);
				Media.play();
			} else if (Media._resId != resId) {
					if (Media.getMedia() != null) {
						Media.stop();
						Log.d("debug2", "---Media._media != null---Media.getMedia() != null => stop");
					}
					Media.created(getApplicationContext(),resId);
					Media.setLooping(true);
					Media.play();
					Log.d("debug2", "---Media._media != null---Media.getMedia() != null => play");
				
			} else {
				if (!Media.isPlaying()) {
					Media.play();
					Log.d("debug2", "---Media.isPlaying() == false---");
				}
			}
		}else{
			if(Media._media!=null){
				Media.stop();
			}	
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling keeps the clock from running in the background; Center.time keeps the last
		// tick, and onResume restarts from it.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(Media.OnOff_Music){
			if (Media._media != null) {
				Media.pause();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the countdown and music after onPause. On first launch this runs before the
		// pre-draw setup, reading box_memory as Center holds it.
		Set_Time_Start();
		ManageMediaResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts only when Center.CheckConnectNetwork() reports a connection,
		// the same check onStop uses.
		if(Center.CheckConnectNetwork()){
			EasyTracker.getInstance().activityStart(this); 
		}
	}

	// Stop activity tracking when the activity stops.
	@Override
	public void onStop() {
		super.onStop();
		// Stops tracking under the same network check used in onStart.
		if(Center.CheckConnectNetwork()){
			EasyTracker.getInstance().activityStop(this);
		}
	}

}
