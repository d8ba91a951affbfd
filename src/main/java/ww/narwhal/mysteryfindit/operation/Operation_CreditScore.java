/*
 * Fetches today's top-score table for the user's email from a score service, parses the XML reply
 * into tag lists and fills the Select_Level challenge panel on the UI thread. doInBackground only
 * runs GetTopScore, which stores the NodeLists in fields that onPostExecute reads later. The item,
 * range, name and score lists are set only when the reply has no error element. The last range,
 * name and score entries are shown as the user's own result, with a sound and a fade-in. Each Item
 * row then fills text views named txt_name_NN and txt_score_NN, which are looked up by reflection
 * on R.id.
 */
package ww.narwhal.mysteryfindit.operation;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import ww.narwhal.mysteryfindit.Center;
import ww.narwhal.mysteryfindit.R;
import ww.narwhal.mysteryfindit.Select_Level;
import ww.narwhal.mysteryfindit.XMLParser;

public class Operation_CreditScore extends AsyncTask<String, Void, String>{
	Select_Level _select_level;
	boolean process_topscore;
	NodeList nl_item,nl_range,nl_name,nl_score,nl_error;
	public Operation_CreditScore (Select_Level select_level){
		_select_level = select_level;
	}

	@Override
	protected String doInBackground(String... params) {
		process_topscore = GetTopScore();	
		
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);		
		// nl_item is assigned only on the success path, so process_topscore is checked first; with
		// zero items nothing is shown.
		if(process_topscore == true && nl_item.getLength() > 0){		
			// The last entry of each list is taken as the user's own row and fills the summary
			// texts through round 0.
			String your_name = nl_name.item(nl_range.getLength()-1).getFirstChild().getNodeValue();
			String your_range = nl_range.item(nl_range.getLength()-1).getFirstChild().getNodeValue();
			String your_score = nl_score.item(nl_score.getLength()-1).getFirstChild().getNodeValue();
			Log.d("MySteryFindIt","your_name:"+your_name);
			Log.d("MySteryFindIt","your_range:"+your_range);
			Log.d("MySteryFindIt","your_score:"+your_score);
			
			try {
				/* Start Animatioin */			
				_select_level.sound.play(_select_level.s_slide,1.0F, 1.0F, 0, 0, 1.5f);
				_select_level.fl_include_cong_chllng.setVisibility(View.VISIBLE);
				_select_level.fl_include_cong_chllng.startAnimation(_select_level.animation_fade_in);
				ControlTextView(your_name,your_range,your_score,0);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
			// Rows are numbered from 1, so round 1 reads the first list entries at index 0 and
			// fills txt_name_01 and txt_score_01.
			for (int i=1;i <= nl_item.getLength();i++){
				String name = nl_name.item(i-1).getFirstChild().getNodeValue();
				String range = nl_range.item(i-1).getFirstChild().getNodeValue();
				String score = nl_score.item(i-1).getFirstChild().getNodeValue();
				Log.d("MySteryFindIt",i+": your_name:"+your_name);
				Log.d("MySteryFindIt",i+": your_range:"+your_range);
				Log.d("MySteryFindIt",i+": your_score:"+your_score);
				try {
					ControlTextView(name,range,score,i);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	public boolean GetTopScore(){
		boolean _return = false;
		String xml,URL;
		URL = "http://scores.example/mystery/api_en/topscore";
		String UA = Build.MODEL;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("email", Center.EmailUser));
		// challenge_date is today in yyyy-MM-dd form, in the device's default time zone.
		nameValuePairs.add(new BasicNameValuePair("challenge_date", GetDateTimeNow()));
		xml = Center.PostData(URL, UA, nameValuePairs);
		Log.d("MySteryFindIt","xml:"+xml);
		String KEY_ERROR = "error";
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		nl_error = doc.getElementsByTagName(KEY_ERROR);
		// Any error element in the reply makes the whole result count as failed.
		if (nl_error.getLength() > 0){
			// Error
			_return = false;
		}else{
			// Success
			String KEY_ITEM = "Item";
			String KEY_RANGE = "range";
			String KEY_NAME = "name"; // Get Name's
			String KEY_SCORE = "score"; // Get Score's
			nl_item = doc.getElementsByTagName(KEY_ITEM);
			nl_range = doc.getElementsByTagName(KEY_RANGE);
			nl_name = doc.getElementsByTagName(KEY_NAME);
			nl_score = doc.getElementsByTagName(KEY_SCORE);
			Log.d("MySteryFindIt","nl_item:"+nl_item.getLength());
			Log.d("MySteryFindIt","nl_range:"+nl_range.getLength());
			Log.d("MySteryFindIt","nl_name"+nl_name.getLength());
			Log.d("MySteryFindIt","nl_score"+nl_score.getLength());
			_return = true;
		}
		return _return;
	}
	
	private String GetDateTimeNow(){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		
		return formattedDate;
	}
	
	/**
	 * Round 0 writes the summary fields. Any positive round writes one numbered row and puts the
	 * round and a dot before the name, so round 3 shows "3." and then the name.
	 */
	private void ControlTextView(String name,String range,String score,int round) 
			throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException{
		if (round > 0){
			TextView tv_name = FindTextView("txt_name_"+FillZero(round));
			tv_name.setText(round+"."+name);
			TextView tv_score = FindTextView("txt_score_"+FillZero(round));
			tv_score.setText(score);
		}else{
			_select_level.txt_your_score.setText("Your Score: "+score);
			_select_level.txt_your_range.setText("Your range is: "+range);
		}
	}
	
	/**
	 * Pads to two digits: 7 gives "07" and 12 stays "12"; values of 100 or more keep all their
	 * digits.
	 */
	public String FillZero(int value){
		String result;
		if (value >= 10){
			result = String.valueOf(value);
		}else{
			result = "0"+String.valueOf(value);
		}
		return result;
	}
	
	public TextView FindTextView(String id) throws IllegalArgumentException, 
	SecurityException, IllegalAccessException, NoSuchFieldException{
		TextView tv = (TextView) _select_level.findViewById(Find_R_id(id));
		Log.d("MySteryFindIt","FindTextView:"+tv);
		return tv;
	}
	
	/**
	 * Resolves a resource id by reading the public static field of that name on R.id; getInt
	 * ignores its argument because the field is static. An unknown name throws
	 * NoSuchFieldException, which the callers print before going on.
	 */
	public Integer Find_R_id(String idName) throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException{		   
		R.id id=new R.id();
		Log.d("MySteryFindIt","clazz:"+id);
		Field field = id.getClass().getField(idName);
		Log.d("MySteryFindIt","field:"+field);
		Integer _return = field.getInt(field);
		Log.d("MySteryFindIt","_return:"+_return);
		return _return;
	}
}
