/*
 * Screen that lets the player choose between a new game and resuming the current one. Resume opens
 * Play with every progress field in Center left as it is. New game first asks for confirmation. On
 * Yes it copies level_new into level, resets page, time, hint time and both scores, clears all ten
 * box_memory slots and then opens Play. Back returns to Select_Level, and each path finishes this
 * activity.
 */
package ww.narwhal.mysteryfindit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

public class CheckPlay extends Activity {
	private Button bt_new ;
	private Button  bt_resume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_play);

		// This must run before the listeners are attached, because it binds both buttons and also
		// assigns Center.context.
		init();

		bt_new.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialogConfirm();
			}// end onClick
		});
		
		// Resume changes no state, so Play continues from whatever level, page, time and score
		// Center already holds.
		bt_resume.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d("debug","---resume---Center.timer:"+Center.time);
				Log.d("MySteryFindIt","[resume]level:"+Center.level);
				
				Intent gotoPlay = new Intent(
						getApplicationContext(),
						Play.class);
				startActivity(gotoPlay);
				finish();
			}// end onClick
		});
	
	}
	
	public void Clear_BoxMemory()
	{
		Center.box_memory[0] = false;
		Center.box_memory[1] = false;
		Center.box_memory[2] = false;
		Center.box_memory[3] = false;
		Center.box_memory[4] = false;
		Center.box_memory[5] = false;
		Center.box_memory[6] = false;
		Center.box_memory[7] = false;
		Center.box_memory[8] = false;
		Center.box_memory[9] = false;
	}
		
	// ///////////////////////////// confirm_Dialog/////////////////////////////////////////////////
	private void showDialogConfirm() {
		// Build Dialog
		AlertDialog.Builder checkAlert = new AlertDialog.Builder(this);
		checkAlert.setTitle("Notice");
		checkAlert.setMessage(getResources().getString(R.string.notis_newgame_1)
						+ "\n"
						+ getResources().getString(R.string.notis_newgame_2));
		checkAlert.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// These values match Center's starting defaults (page 1, time 200, zero
						// hint time and scores), so a confirmed new game starts like a fresh run
						// at level_new.
						Center.level = Center.level_new;
						Center.page=1;
						Center.time=200;
						Center.time_hint=0;
						Center.score=0;
						Center.score_old=0;
						Clear_BoxMemory();
						
						Intent gotoPlay = new Intent(
								getApplicationContext(),
								Play.class);
						startActivity(gotoPlay);
						finish();
					}// end onClick
				});// end
		checkAlert.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		checkAlert.show();

	}// end method showDialogConfirm
		
	private void init()
	{
		Center.context = getApplicationContext();
		Center.PackageName = getPackageName();
		
		// bt_new is bound to the view with id bt_continue, and its click opens the new-game
		// confirmation.
		bt_new = (Button) findViewById(R.id.bt_continue);
		bt_resume = (Button) findViewById(R.id.bt_resume);	
		
	}// end init method
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The activity is finished before the event is passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent goList = new Intent(getApplicationContext(),
					Select_Level.class);
			startActivity(goList);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}// end class CheckPlay
