/*
 * Shows a pause screen with two exits: the continue button opens Play and the back key opens
 * Select_Level, and each finishes this activity so it does not stay on the back stack. It also
 * offers a method that resets the first ten flags of the shared Center.box_memory array.
 */
package ww.narwhal.mysteryfindit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

@SuppressWarnings("deprecation")
public class Pause extends Activity{

	private Button bt_continue;
	/**
	 * Indices 0 to 9 into Center.box_memory for Clear_BoxMemory, so mem_01 maps to 0 and mem_10 to
	 * 9.
	 */
	public final int mem_01 = 0;		public final int mem_02 = 1;
	public final int mem_03 = 2;		public final int mem_04 = 3;
	public final int mem_05 = 4;		public final int mem_06 = 5;
	public final int mem_07 = 6;		public final int mem_08 = 7;
	public final int mem_09 = 8;		public final int mem_10 = 9;

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView( R.layout.pause_play);
		
		// Runs after setContentView because findViewById searches the layout just set; called
		// earlier, bt_continue would be null and setting its listener would throw.
		init();
		
		bt_continue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent gotoPlay = new Intent(getApplicationContext(), Play.class);
				startActivity( gotoPlay );
				finish();
				
			}
		});
		
	}

	/**
	 * Sets entries 0 through 9 to false; the array needs at least ten elements or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public void Clear_BoxMemory(){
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
	
	private void init(){
		bt_continue = (Button) findViewById(R.id.bt_continue);		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			
			Intent goList = new Intent(getApplicationContext(), Select_Level.class);
			startActivity( goList );
			finish();
			
		}
		// After the back key starts Select_Level, the key still goes on to the default handling,
		// as every other key does.
		return super.onKeyDown(keyCode, event);
	}
	
}
