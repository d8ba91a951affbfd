/*
 * Runs the level selection screen. It loads each level's progress and lock flags from the local
 * database into the shared Center arrays, then draws one page per level: a background image, five
 * station markers with score texts, and footer buttons chosen by the lock flag. The arrow buttons
 * change Page_Level_Now and redraw the page; page 0 is the challenge page. Play either resumes a
 * game in progress or resets Center's game state and opens Play, and page 0 first downloads the
 * challenge box positions in a background task. Two overlay frames block some buttons while
 * visible, and the lifecycle methods handle background music and analytics.
 */
package ww.narwhal.mysteryfindit;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chud.datahandler.BaseActivity;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.torsavia.splashbanner2.SplashBanner;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import ww.narwhal.mysteryfindit.data.MyDBAdapter;
import ww.narwhal.mysteryfindit.operation.Operation_CreditScore;

/**
 * Implements OnClickListener so the five arrow and footer buttons registered in init share the
 * single onClick switch below.
 */
public class Select_Level extends BaseActivity implements OnClickListener {

	/**
	 * Five station markers and their score labels, filled in order from the first five rows the
	 * station table returns for the shown level.
	 */
	private ImageView img_bg,station_01,station_02,station_03,station_04,station_05;
	private TextView station_txt_01,station_txt_02,station_txt_03,station_txt_04,station_txt_05;
	private Button bt_left,bt_right,bt_play,bt_unlock,bt_credit,bt_next_splashbanner;
	/**
	 * Slide-in and slide-out animations for the unlock banner overlay; init sets both to 500 ms.
	 */
	private Animation animation_upTobuttom,animation_buttomToup;
	/**
	 * Each CheckDatabase call replaces this with a newly opened adapter, so it holds the most
	 * recently opened connection.
	 */
	public MyDBAdapter adapter;
	/**
	 * While either overlay is VISIBLE, onClick ignores the buttons it covers and the back key
	 * closes it before anything else.
	 */
	public FrameLayout fl_include_cong_chllng,fl_include_spbanner_level;
	ViewTreeObserver vto_fl_header;
	
	/**
	 * Sample IDs come from SoundPool.load in init; of these, only s_slide is played, by
	 * Function_Unlock.
	 */
	public SoundPool sound; 
	public int s_slide;
	private int s_true, s_false;

	/**
	 * startConnection creates this dialog, and Operation.onProgressUpdate cancels it once the
	 * challenge download returns.
	 */
	ProgressDialog dialog;
	/**
	 * Music track for this screen. init sets it to R.raw.menu, and ManageMediaResume compares it
	 * with Media._resId.
	 */
	private int resId=0;
	/**
	 * Stays null when there was no network during onCreate, so onStart checks it before sending a
	 * view.
	 */
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;
	/**
	 * The level page on screen: 0 is the challenge page and 1 to 7 are normal levels.
	 * set_Show_BtFooter keeps it in this range by hiding the arrow at each end.
	 */
	public int Page_Level_Now = 1;
	
	public Animation animation_fade_in;
	public Animation animation_fade_out;
	/**
	 * Controls of the challenge congratulation overlay.
	 */
	public TextView txt_your_range,txt_your_score;
	private Button bt_facebook_chllng,bt_ok_congrat_chllng;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_level);
		// init must run before Set_Level, because Set_Level draws into the views that init looks
		// up.
		init();
		Set_Level();
		//google analytics
		if(Center.CheckConnecNet()) {
			mGaInstance = GoogleAnalytics.getInstance(this);
			Log.d("iampiknik", "trackingId:"+getString(R.string.ga_trackingId));
			mGaTracker = mGaInstance.getTracker(getString(R.string.ga_trackingId));
			
			//Intent data may carry campaign tracking parameters
			Intent intent = getIntent();
			Uri uri = intent.getData();
			
			EasyTracker.getInstance().setContext(this);
			Log.d("iampiknik", "[google analytics] trackingId:"+EasyTracker.getTracker().getTrackingId());
			
			// A URI carrying utm_source passes its whole string as the campaign; otherwise only a
			// referrer parameter is used. For example, ?referrer=abc sets the referrer to "abc".
			if(uri != null){
				// Get inputs tracking campaign and set the parameters to tracker 
				if(uri.getQueryParameter("utm_source") != null) 
					EasyTracker.getTracker().setCampaign( uri.toString());
				else
					if(uri.getQueryParameter("referrer") != null) 
						EasyTracker.getTracker().setReferrer(uri.getQueryParameter("referrer"));  // "Example: utm_source=example&utm_medium=display&utm_campaign=mycampaign
			}
			// The banner shows only while Center.OpenFirstApp is set, and any exception from it is
			// printed rather than ending onCreate.
			try{
				if(Center.OpenFirstApp){
					SplashBanner splashBanner = SplashBanner.getInstance(Center.appID,"1",false);
		    			splashBanner.start(this);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Cleared whether or not the network was up, so a later visit to this screen in the same
		// process does not start the first-launch banner.
		Center.OpenFirstApp = false;
		
		// Hides the congratulation overlay with a fade-out, which unblocks Play, Credit and the
		// right arrow.
		bt_ok_congrat_chllng.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				fl_include_cong_chllng.setVisibility(View.INVISIBLE);
				fl_include_cong_chllng.startAnimation(animation_fade_out);
			}
		});	
		
		bt_facebook_chllng.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				ShareFacebook();
			}
		});	
		
		// Closes the banner overlay without an animation, unlike the back key, which slides it
		// out.
		bt_next_splashbanner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fl_include_spbanner_level.setVisibility(View.INVISIBLE);
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		// A button acts only when the overlays that can cover it are hidden; INVISIBLE and GONE
		// both count as hidden. Play and the right arrow need both overlays hidden, Credit needs
		// only the congratulation overlay hidden, and Unlock and the left arrow need only the
		// banner hidden.
		switch (v.getId()) {
			case R.id.bt_play:
				if((fl_include_spbanner_level.getVisibility() == View.INVISIBLE || fl_include_spbanner_level.getVisibility() == View.GONE) 
					&& (fl_include_cong_chllng.getVisibility() == View.INVISIBLE || fl_include_cong_chllng.getVisibility() == View.GONE) ) {
					Active_Play();
				}
				break;
			case R.id.bt_credit:				
				if((fl_include_cong_chllng.getVisibility() == View.INVISIBLE || fl_include_cong_chllng.getVisibility() == View.GONE)) {
					Function_Credit();
				}
				break;
			case R.id.bt_unlock:				
				if(fl_include_spbanner_level.getVisibility() == View.INVISIBLE || fl_include_spbanner_level.getVisibility() == View.GONE){
					Function_Unlock();
				}
				break;
			case R.id.bt_left:				
				if(fl_include_spbanner_level.getVisibility() == View.INVISIBLE || fl_include_spbanner_level.getVisibility() == View.GONE){
					// The left arrow is hidden at page 0, so this decrement does not take the page
					// below 0 through normal taps.
					Page_Level_Now--;
					Function_OnClick_Button();
				}
				break;
			case R.id.bt_right:				
				if((fl_include_spbanner_level.getVisibility() == View.INVISIBLE || fl_include_spbanner_level.getVisibility() == View.GONE) 
					&& (fl_include_cong_chllng.getVisibility() == View.INVISIBLE || fl_include_cong_chllng.getVisibility() == View.GONE) ) {
					Page_Level_Now++;
					Function_OnClick_Button();
				}
				break;	
		}
	}
	
/**
 * Finishes this activity after opening Facebook_Connect, so coming back means starting a new
 * Select_Level.
 */
public void ShareFacebook() {
		
		Intent goPost_Fb = new Intent(getApplicationContext(),Facebook_Connect.class);
		startActivity(goPost_Fb);
		finish();
	
	}

/**
 * Starts Operation_CreditScore with "start"; any exception thrown while starting it is swallowed
 * and the screen stays as it is.
 */
private void Function_Credit () {
	try{	
		new Operation_CreditScore(Select_Level.this).execute(new String[] {"start"});
	}catch(Exception e){}
	
}
	
	/**
	 * Resets entries 0 to 9 of Center.box_memory; Active_Play calls it before a challenge game.
	 */
	public void Clear_BoxMemory(){
		for(int i=0;i<=9;i++) {
			Center.box_memory[i] = false;
		}
	}
	
	/**
	 * A game counts as in progress when the score is non-negative, time is below 200 and page is
	 * at least 1. In that case a normal level page goes to CheckPlay with Center.level_new set.
	 * Any other case resets the shared game state first. Example: score 5, time 120, page 2 on
	 * level page 3 opens CheckPlay with level_new 3. The same state on page 0 fails Page_Level_Now
	 * > 0 and falls into the reset branch.
	 */
	private void Active_Play() {
		if(((Center.score >= 0) && (Center.time<200)) && (Center.page>=1) && (Page_Level_Now > 0)) {
			Center.level_new = Page_Level_Now; 
			Intent gotoCheckPlay = new Intent(getApplicationContext(),CheckPlay.class);
			startActivity(gotoCheckPlay);
			finish();
		}else{
			Center.level = Page_Level_Now;
			Center.page=1;
			Center.time=200;
			Center.time_hint=0;	
			Center.score=0;
			Center.score_old = 0;
			
			// The challenge page needs fresh positions from the server. Play opens only from
			// Operation.onPostExecute, and without a network the user gets a toast and stays here.
			if(Center.level<=0){
				Clear_BoxMemory();
				if(Center.CheckConnecNet()){
					startConnection ();
				}else{
					Toast.makeText(getApplicationContext(),"Connect to network for play challege mode",Toast.LENGTH_LONG).show();
				}
			}else{
				Intent goplay = new Intent(getApplicationContext(), Play.class);
				startActivity(goplay);
				finish();
			}	
		}		
	}

	
	private void Function_Unlock () {
		// Plays the slide sample once (loop 0) at 1.5x speed and full volume on both channels,
		// then drops the banner in from the top.
		sound.play(s_slide, 1, 1, 0, 0, 1.5f);
		fl_include_spbanner_level.setVisibility(View.VISIBLE);
		fl_include_spbanner_level.startAnimation(animation_upTobuttom);		
	}
	
	/**
	 * Redraws after a page change in the same order as Set_Level (background, stations, footer),
	 * but without reloading status from the database.
	 */
	private void Function_OnClick_Button () {
		// The drawable name is built from the page; for example, page 3 gives "select_level_03"
		// and page 0 gives "select_level_00".
		SetPicture_image_bg(img_bg, R.id.img_bg_select_level, "select_level_"+FillZero(Page_Level_Now));
		Set_Station(Page_Level_Now);
		set_Show_BtFooter();
	}
	
	/**
	 * Reads Center.level_lock at the current page, so QueryStatusLevel must have filled it first.
	 * On a normal page a lock of 0 shows Unlock instead of Play. On page 0 a lock of 0 shows
	 * Credit instead of Play. Whatever the lock, the button that does not belong to the page type
	 * is hidden.
	 */
	private void set_Show_BtFooter () {
		if(Page_Level_Now>0){
			if (Center.level_lock[Page_Level_Now]==0) {
				bt_unlock.setVisibility(View.VISIBLE);
				bt_play.setVisibility(View.INVISIBLE);
			}else{
				bt_unlock.setVisibility(View.INVISIBLE);
				bt_play.setVisibility(View.VISIBLE);
			}
			bt_credit.setVisibility(View.INVISIBLE);
		}else{
			if (Center.level_lock[Page_Level_Now]==0) {
				bt_credit.setVisibility(View.VISIBLE);
				bt_play.setVisibility(View.INVISIBLE);
			}else{
				bt_credit.setVisibility(View.INVISIBLE);
				bt_play.setVisibility(View.VISIBLE);
			}
			bt_unlock.setVisibility(View.INVISIBLE); 
		}
		
		// From page 7 upward the right arrow is hidden, and from page 0 downward the left arrow is
		// hidden, so the two arrows bound the range to 0 through 7.
		if (Page_Level_Now>=7) {
			bt_right.setVisibility(View.INVISIBLE);
		}else{
			bt_right.setVisibility(View.VISIBLE);
		}
		
		if (Page_Level_Now<=0) {
			bt_left.setVisibility(View.INVISIBLE);
		}else{
			bt_left.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Initial draw: status and lock flags are loaded before anything reads level_status or
	 * level_lock.
	 */
	private void Set_Level() {
		QueryStatusLevel();
		SetPicture_image_bg(img_bg, R.id.img_bg_select_level, "select_level_"+FillZero(Page_Level_Now));
		Set_Station(Page_Level_Now);
		set_Show_BtFooter();
	}
	
	/**
	 * level_status for the page gives the number of played stations, from 0 to 5. The first n
	 * markers get circle_3 and show their station_point as "p/10"; the rest get circle_2 and
	 * "0/10". Example: status 2 with points 7 and 4 shows "7/10", "4/10", "0/10", "0/10", "0/10".
	 * Any other status value leaves the markers as last drawn. Page 0 hides every marker and
	 * label.
	 */
	private void Set_Station (int page_level_now) {
		if(page_level_now>0) {
			// Score texts follow the row order of this result: row 0 fills station 1, row 1 fills
			// station 2, and so on.
			String str_sql = "SELECT station_point FROM station WHERE level_id = " + page_level_now + ";";
			Integer station_point[] = SelectSQL(str_sql);			
			String str_null = "0/10";
			String circle_2 = "circle_2";//	station not played
			String circle_3 = "circle_3";//	station played
			
			station_01.setVisibility(View.VISIBLE);
			station_02.setVisibility(View.VISIBLE);
			station_03.setVisibility(View.VISIBLE);
			station_04.setVisibility(View.VISIBLE);
			station_05.setVisibility(View.VISIBLE);
			station_txt_01.setVisibility(View.VISIBLE);
			station_txt_02.setVisibility(View.VISIBLE);
			station_txt_03.setVisibility(View.VISIBLE);
			station_txt_04.setVisibility(View.VISIBLE);
			station_txt_05.setVisibility(View.VISIBLE);
		
			if (Center.level_status[page_level_now] == 0){
				SetPicture_image_bg(station_01, R.id.station_01, circle_2);
				SetPicture_image_bg(station_02, R.id.station_02, circle_2);
				SetPicture_image_bg(station_03, R.id.station_03, circle_2);
				SetPicture_image_bg(station_04, R.id.station_04, circle_2);
				SetPicture_image_bg(station_05, R.id.station_05, circle_2);
				station_txt_01.setText(str_null);
				station_txt_02.setText(str_null);
				station_txt_03.setText(str_null);
				station_txt_04.setText(str_null);
				station_txt_05.setText(str_null);
			}else if (Center.level_status[page_level_now] == 1){
				SetPicture_image_bg(station_01, R.id.station_01, circle_3);
				SetPicture_image_bg(station_02, R.id.station_02, circle_2);
				SetPicture_image_bg(station_03, R.id.station_03, circle_2);
				SetPicture_image_bg(station_04, R.id.station_04, circle_2);
				SetPicture_image_bg(station_05, R.id.station_05, circle_2);
				station_txt_01.setText(station_point[0] + "/10");
				station_txt_02.setText(str_null);
				station_txt_03.setText(str_null);
				station_txt_04.setText(str_null);
				station_txt_05.setText(str_null);
			}else if (Center.level_status[page_level_now] == 2){
				SetPicture_image_bg(station_01, R.id.station_01, circle_3);
				SetPicture_image_bg(station_02, R.id.station_02, circle_3);
				SetPicture_image_bg(station_03, R.id.station_03, circle_2);
				SetPicture_image_bg(station_04, R.id.station_04, circle_2);
				SetPicture_image_bg(station_05, R.id.station_05, circle_2);
				station_txt_01.setText(station_point[0] + "/10");
				station_txt_02.setText(station_point[1] + "/10");
				station_txt_03.setText(str_null);
				station_txt_04.setText(str_null);
				station_txt_05.setText(str_null);
			}else if (Center.level_status[page_level_now] == 3){
				SetPicture_image_bg(station_01, R.id.station_01, circle_3);
				SetPicture_image_bg(station_02, R.id.station_02, circle_3);
				SetPicture_image_bg(station_03, R.id.station_03, circle_3);
				SetPicture_image_bg(station_04, R.id.station_04, circle_2);
				SetPicture_image_bg(station_05, R.id.station_05, circle_2);
				station_txt_01.setText(station_point[0] + "/10");
				station_txt_02.setText(station_point[1] + "/10");
				station_txt_03.setText(station_point[2] + "/10");
				station_txt_04.setText(str_null);
				station_txt_05.setText(str_null);
			}else if (Center.level_status[page_level_now] == 4){
				SetPicture_image_bg(station_01, R.id.station_01, circle_3);
				SetPicture_image_bg(station_02, R.id.station_02, circle_3);
				SetPicture_image_bg(station_03, R.id.station_03, circle_3);
				SetPicture_image_bg(station_04, R.id.station_04, circle_3);
				SetPicture_image_bg(station_05, R.id.station_05, circle_2);
				station_txt_01.setText(station_point[0] + "/10");
				station_txt_02.setText(station_point[1] + "/10");
				station_txt_03.setText(station_point[2] + "/10");
				station_txt_04.setText(station_point[3] + "/10");
				station_txt_05.setText(str_null);
			}else if (Center.level_status[page_level_now] == 5){
				SetPicture_image_bg(station_01, R.id.station_01, circle_3);
				SetPicture_image_bg(station_02, R.id.station_02, circle_3);
				SetPicture_image_bg(station_03, R.id.station_03, circle_3);
				SetPicture_image_bg(station_04, R.id.station_04, circle_3);
				SetPicture_image_bg(station_05, R.id.station_05, circle_3);
				station_txt_01.setText(station_point[0] + "/10");
				station_txt_02.setText(station_point[1] + "/10");
				station_txt_03.setText(station_point[2] + "/10");
				station_txt_04.setText(station_point[3] + "/10");
				station_txt_05.setText(station_point[4] + "/10");
			}
		}else{
			station_01.setVisibility(View.INVISIBLE);
			station_02.setVisibility(View.INVISIBLE);
			station_03.setVisibility(View.INVISIBLE);
			station_04.setVisibility(View.INVISIBLE);
			station_05.setVisibility(View.INVISIBLE);
			station_txt_01.setVisibility(View.INVISIBLE);
			station_txt_02.setVisibility(View.INVISIBLE);
			station_txt_03.setVisibility(View.INVISIBLE);
			station_txt_04.setVisibility(View.INVISIBLE);
			station_txt_05.setVisibility(View.INVISIBLE);
		}	
	}
	
	/**
	 * Opens the database through CheckDatabase and copies the first column of every row into an
	 * array, in cursor order. It returns null when the cursor is null or has no rows. The adapter
	 * stays open afterwards.
	 */
	private Integer[] SelectSQL(String Str_sql) {	
		CheckDatabase();
		Integer[] _return = null;
		Cursor cursor = adapter.Query(Str_sql);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				_return = new Integer[cursor.getCount()];				
				int i = 0;
				do {
					_return[i] = cursor.getInt(0);
					i++;
				} while (cursor.moveToNext());
			} cursor.close();
		} else _return = null;		
		return _return;
	}
	
	/**
	 * Row i of the status table fills index i: column 1 goes into level_status and column 2 into
	 * level_lock, for as many rows as level_status has entries. Row order therefore decides which
	 * level each row describes, with row 0 the challenge page. If the query fails or returns
	 * nothing, both arrays keep their old values.
	 */
	private void QueryStatusLevel () {
		String Str_sql = "SELECT * FROM status ";
		Integer[][] arrData_status = SelectAllData(Str_sql);
		
		if (arrData_status!=null) {
			for (int i=0;i<Center.level_status.length;i++) {
				Center.level_status[i] = arrData_status[1][i];
				Center.level_lock[i] = arrData_status[2][i];
				Log.d("MySteryFindIt", "["+i+"]station:"+Center.level_status[i]+"||lock:"+Center.level_lock[i]);
			}
		}
	}
	
	/**
	 * Returns a [column][row] grid sized by the cursor's column count, but only columns 0 to 2 are
	 * filled. Any exception during the query or the reads gives null.
	 */
	private Integer[][] SelectAllData(String Str_sql) {	
		CheckDatabase();
		Integer[][] _return = null;
        try {    
			Cursor cursor = adapter.Query(Str_sql);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					_return = new Integer[cursor.getColumnCount()][cursor.getCount()];				
					int i = 0;
					do {
						_return[0][i] = cursor.getInt(0);
						_return[1][i] = cursor.getInt(1);
						_return[2][i] = cursor.getInt(2);
						i++;
					} while (cursor.moveToNext());
				} cursor.close();
			} else _return = null;
		} catch (Exception e) {
			_return = null;
		}		
		return _return;
	}
	
	/**
	 * Opens a fresh adapter, runs the statement and closes that adapter. GetStateChallenge calls
	 * this once per box.
	 */
	public void SQLUpdate(String Str_sql) {
		CheckDatabase();
		adapter.Update(Str_sql);
		adapter.close();		
	}
	
	
	/**
	 * An IOException from createDataBase is printed, and the database is still opened afterwards.
	 */
	public void CheckDatabase() {
		adapter = new MyDBAdapter(getApplicationContext());		
		try {
			adapter.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		adapter.openDataBase();
	}	
	
	/**
	 * Looks the view up again by id, so the passed ImageView serves only as a local variable. If
	 * no drawable has that name, the exception is printed and the image stays unchanged.
	 */
	private void SetPicture_image_bg(ImageView img, int id, String resName) {
		try{
			img = (ImageView) findViewById(id);
			img.setImageResource(Find_R_drawable(resName));
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Resolves a drawable name to its resource id by reading the public static int field of that
	 * name on R.drawable. Because the field is static, the object passed to getInt is ignored. A
	 * missing name throws NoSuchFieldException.
	 */
	public Integer Find_R_drawable(String _str)
			throws IllegalArgumentException, IllegalAccessException,
			SecurityException, NoSuchFieldException {
		Class<R.drawable> res = R.drawable.class;
		Field field = res.getField(_str);
		int drawableId = field.getInt(field);
		return drawableId;
	}

	/**
	 * Pads to two digits: 3 becomes "03" and 12 stays "12".
	 */
	public String FillZero(int _int) {
		String _return ="";
		if (_int>=10) {
			_return = String.valueOf(_int);
		}else {
			_return = "0"+String.valueOf(_int);
		}
		
		return _return;
	}
	
	/**
	 * With music on, it does one of three things. With no player, it creates, loops and plays this
	 * screen's track. If a different track is loaded, it stops that one and starts this one. If
	 * the same track is loaded but not playing, it resumes it. With music off, it stops any
	 * existing player.
	 */
	private void ManageMediaResume () {
		if (Media.OnOff_Music == true) {
			if (Media._media == null) {
				Media.created(getApplicationContext(), resId);
				Media.setLooping(true);
				Media.play();
			}else{
				if (Media._resId != resId) {
					if (Media.getMedia() != null) {
						Media.stop();
					}
					Media.created(getApplicationContext(), resId);
					Media.setLooping(true);
					Media.play();
				}else{
					if (!Media.isPlaying()) {
						Media.play();
					}
				}
			}
		}else{
			if (Media._media != null) {
				Media.stop();
			}
		}
	}
		
	/**
	 * The dialog must exist before the task starts, because onProgressUpdate cancels it.
	 */
	public void startConnection () {
		dialog = Center.drawProgressDialogs(Select_Level.this);
		Operation oper = new Operation();
		oper.execute(new String[] {"start"});
	}
	
	/**
	 * Runs on the Operation background thread. It posts the user's email and app version and
	 * parses the XML reply. Any error element gives false, and so does a reply with no image
	 * element. Otherwise, box i's point and box_name update position row pos_id i+1 of level 0,
	 * number 1, and the first image's text goes into Center.challenge_image_bg. The point,
	 * box_name and box_number lists must have matching lengths.
	 */
	public boolean GetStateChallenge() {
		String URL = "http://api.example/mystery/api_en/updatechallenge";
		// The device model is sent as the user agent.
		String UA = Build.MODEL;
		String xml ="";
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

	    nameValuePairs.add(new BasicNameValuePair("email", Center.EmailUser));
	    nameValuePairs.add(new BasicNameValuePair("app_version",Center.VersionName)); 
	    	
		xml = Center.PostData(URL, UA, nameValuePairs);			
		Log.d("MySteryFindIt", "url:"+URL);	
		Log.d("MySteryFindIt", "xml:"+xml);
		

		String KEY_ERROR = "error";
		String KEY_IMAGE = "image";		
		String KEY_BOX_NUMBER = "box_number";
		String KEY_BOX_NAME = "box_name";
		String KEY_POINT = "point";
		
		
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);
		Log.d("MySteryFindIt", "doc:"+doc);
		NodeList nl_error = doc.getElementsByTagName(KEY_ERROR);
		
		if(nl_error.getLength()>0){
			return false;
		}else{
			NodeList nl_image = doc.getElementsByTagName(KEY_IMAGE);
			NodeList nl_box_number = doc.getElementsByTagName(KEY_BOX_NUMBER);
			NodeList nl_box_name = doc.getElementsByTagName(KEY_BOX_NAME);
			NodeList nl_point = doc.getElementsByTagName(KEY_POINT);
			if(nl_image.getLength()>0){				
				for (int i = 0; i < nl_box_number.getLength(); i++) {					
				    // point holds "x1,y1,x2,y2"
				    String point = nl_point.item(i).getFirstChild().getNodeValue();
				    String[] result = point.split(",");  
				    String answer = nl_box_name.item(i).getFirstChild().getNodeValue();
				    // escape quotes so the answer stays inside its SQL literal
				    answer = answer.replace("'", "''");
				    
				    // Example: point "10,20,110,80" and name "hat" at i=0 build UPDATE position
				    // SET x1=10, y1=20, x2=110, y2=80, answer='hat' WHERE level_id = 0 AND
				    // level_no = 1 AND pos_id = 1;
				    String Str_sql = "UPDATE position ";
				    Str_sql = Str_sql + "SET x1="+result[0]+", y1="+result[1]+", x2="+result[2]+", y2="+result[3]+", answer='"+answer+"' ";
				    Str_sql = Str_sql + "WHERE level_id = 0 AND level_no = 1 AND pos_id = " + (i+1)+";";
				    SQLUpdate(Str_sql);
				}
				Center.challenge_image_bg = nl_image.item(0).getFirstChild().getNodeValue();
				return true;
			}else{
				return false;
			}
		}		
	}
	
	/**
	 * Yes finishes this activity; No only dismisses the dialog.
	 */
	private void showDialogConfirm(){
		AlertDialog.Builder checkAlert = new AlertDialog.Builder(this);
		checkAlert.setTitle("Exit Application");
		checkAlert.setMessage("Are you sure want to exit?");
		checkAlert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		checkAlert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		checkAlert.show();
	}

	/**
	 * Must run after setContentView, because every findViewById here reads the inflated layout.
	 * Center.context and Center.PackageName are set first for the shared Center code.
	 */
	private void init() {
		Center.context = getApplicationContext();
		Center.PackageName = getPackageName();
		
		img_bg = (ImageView) findViewById(R.id.img_bg_select_level);
		station_01 = (ImageView) findViewById(R.id.station_01);
		station_02 = (ImageView) findViewById(R.id.station_02);
		station_03 = (ImageView) findViewById(R.id.station_03);
		station_04 = (ImageView) findViewById(R.id.station_04);
		station_05 = (ImageView) findViewById(R.id.station_05);
		
		station_txt_01 = (TextView) findViewById(R.id.station_txt_01);
		station_txt_02 = (TextView) findViewById(R.id.station_txt_02);
		station_txt_03 = (TextView) findViewById(R.id.station_txt_03);
		station_txt_04 = (TextView) findViewById(R.id.station_txt_04);
		station_txt_05 = (TextView) findViewById(R.id.station_txt_05);
		
		bt_left = (Button) findViewById(R.id.bt_left);
		bt_right = (Button) findViewById(R.id.bt_right);
		bt_play  = (Button) findViewById(R.id.bt_play);
		bt_unlock  = (Button) findViewById(R.id.bt_unlock);
		bt_credit = (Button)findViewById(R.id.bt_credit);
		bt_left.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		bt_play.setOnClickListener(this);
		bt_unlock.setOnClickListener(this);
		bt_credit.setOnClickListener(this);
		
		fl_include_spbanner_level = (FrameLayout) findViewById(R.id.fl_include_spbanner_level);
		bt_next_splashbanner = (Button) findViewById(R.id.bt_next_splashbanner);
				
		fl_include_cong_chllng = (FrameLayout) findViewById(R.id.fl_include_cong_chllng);
		txt_your_range 	=   (TextView) findViewById(R.id.txt_your_range);
		txt_your_score 	=   (TextView) findViewById(R.id.txt_your_score);
		bt_facebook_chllng =   (Button) findViewById(R.id.bt_facebook_chllng);
		bt_ok_congrat_chllng =   (Button) findViewById(R.id.bt_ok_congrat_chllng);
		
		resId = R.raw.menu ;
		//sound setting
		sound = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		s_true = sound.load(getApplicationContext(), R.raw.click_yes, 1);
		s_false = sound.load(getApplicationContext(), R.raw.click_no, 1);
		s_slide = sound.load(getApplicationContext(), R.raw.slide, 1);
		
		// Each animation's duration is forced to 500 ms, whatever the XML resources set.
		animation_upTobuttom = AnimationUtils.loadAnimation(this, R.anim.slide_top_to_bottom );
		animation_upTobuttom.setDuration(500);
		animation_buttomToup = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
		animation_buttomToup.setDuration(500);
		animation_fade_in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		animation_fade_in.setDuration(500);
		animation_fade_out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		animation_fade_out.setDuration(500);
	}
	
	/**
	 * Back closes the banner first, then the congratulation overlay. With neither open, it shows
	 * the exit banner when online or the confirm dialog when offline. Other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean val = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(fl_include_spbanner_level.getVisibility() == View.VISIBLE){
				fl_include_spbanner_level.startAnimation(animation_buttomToup);
				fl_include_spbanner_level.setVisibility(View.INVISIBLE);				
			}else if(fl_include_cong_chllng.getVisibility() == View.VISIBLE){
				fl_include_cong_chllng.startAnimation(animation_fade_out);
				fl_include_cong_chllng.setVisibility(View.INVISIBLE);				
			}else{
				if (Center.CheckConnectNetwork()) {
					SplashBanner splashBanner = SplashBanner.getInstance(Center.appID,"2",true);
		    			splashBanner.start(this);
				}else{
					showDialogConfirm();
				}
				// Handled: the banner's Close or the dialog's Yes closes the screen.
				val = true;
			}			
		}else{
			val = super.onKeyDown(keyCode, event);	
		}		
		return val;
	}
	
	/**
	 * Restarts or resumes the menu music each time the screen comes to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ManageMediaResume();
	}

	/**
	 * Pauses the player only when music is on and a player exists; onResume resumes it through
	 * ManageMediaResume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (Media.OnOff_Music == true) {
			if (Media._media != null) {
				Media.pause();
			}
		}
	}

	/**
	 * The view is sent only when onCreate created mGaTracker, which needs the network to have been
	 * up at that point.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if(Center.CheckConnectNetwork()){
			EasyTracker.getInstance().activityStart(this);
			//google analytics
			if (mGaTracker != null) {
				mGaTracker.sendView("/SeclectLevel");
			}
		}
	}

	/**
	 * Pairs with the activityStart call in onStart, under the same network check.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(Center.CheckConnectNetwork()){
			EasyTracker.getInstance().activityStop(this);
		}
	}	
	
	/**
	 * Downloads the challenge data off the UI thread. publishProgress cancels the dialog on the UI
	 * thread, and onPostExecute either opens Play or shows an error and restarts this screen.
	 */
	class Operation extends AsyncTask<String, Void, String> {

		/**
		 * Written in doInBackground and read in onPostExecute on the UI thread.
		 */
		boolean state_challenge; 
		
		@Override
		protected String doInBackground(String... urls) {			
			state_challenge  = GetStateChallenge ();
			// This triggers onProgressUpdate, which cancels the progress dialog before
			// onPostExecute runs.
			publishProgress();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if(state_challenge){
					Intent goplay= new Intent(getApplicationContext(),Play.class);
					startActivity(goplay);
					finish();
				}else{
					// On failure a new Select_Level starts, which reloads status from the
					// database, and this instance finishes.
					Toast.makeText(Select_Level.this.getApplicationContext(), getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
					Intent goThis = new Intent(getApplicationContext(),Select_Level.class);
					startActivity(goThis);
					finish();
				}
			} catch (Exception e) {
			}			
		}
		
		@Override
	    protected void onProgressUpdate(Void... values) {
	      dialog.cancel();
	    }
		
	}
	
	/**
	 * Forwards the request code to the SplashBanner singleton, which needs it for results from
	 * activities the banner started.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		SplashBanner splashBanner = SplashBanner.getInstance();
		splashBanner.onActivityResult(this, requestCode);
	}		
	
}
