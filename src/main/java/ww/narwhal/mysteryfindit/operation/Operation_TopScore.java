/*
 * Loads the leaderboard for the stored email and today's date, then fills the congratulation panel
 * of a Play screen with it. GetTopScore runs in the background, parses the XML reply and keeps the
 * Item, range, name and score node lists in fields; onPostExecute reads them on the UI thread. The
 * last name, range and score entries are shown as the player's own result. Each Item row i is
 * written into the TextViews whose R.id field names are txt_name_ or txt_score_ followed by i
 * padded to two digits, resolved by reflection.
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
import ww.narwhal.mysteryfindit.Play;
import ww.narwhal.mysteryfindit.R;
import ww.narwhal.mysteryfindit.XMLParser;

public class Operation_TopScore extends AsyncTask<String, Void, String>
{
	/**
	 * Set in the background step and read in onPostExecute; the node list fields are handed over
	 * the same way.
	 */
	boolean process_topscore;
	Play _play;
	NodeList nl_error;
	NodeList nl_item;
	NodeList nl_range;
	NodeList nl_name;
	NodeList nl_score;
	
	public Operation_TopScore(Play m_play)
	{
		_play = m_play;
	}
	
	@Override
	protected String doInBackground(String... params) {
		process_topscore = GetTopScore();
		return null;
	}
	@Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // When an error element was found, GetTopScore returns false before assigning nl_item, and
        // the && short-circuit then keeps the unassigned nl_item from being read.
        if(process_topscore && nl_item.getLength() > 0)
        {
        	// The name index is taken from nl_range's length, so this relies on the name and range
        	// lists having the same count.
        	String your_name = nl_name.item(nl_range.getLength()-1).getFirstChild().getNodeValue();
        	String your_range = nl_range.item(nl_range.getLength()-1).getFirstChild().getNodeValue();
        	String your_score = nl_score.item(nl_score.getLength()-1).getFirstChild().getNodeValue();
        	Log.d("MySteryFindIt","your_name:"+your_name);
        	Log.d("MySteryFindIt","your_range:"+your_range);
        	Log.d("MySteryFindIt","your_score:"+your_score);
        		
        	try 
			{
				_play.sound.play(_play.s_slide, 1, 1, 0, 0, 1.5f);
				_play.fl_include_cong_chllng.setVisibility(View.VISIBLE);
				_play.fl_include_cong_chllng.startAnimation(_play.animation_fade_in);
        		// Index 0 makes ControlTextView fill the player's own score and range fields
        		// instead of a numbered row.
        		ControlTextView(your_name, your_range, your_score, 0);
			}
			catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			}
			catch (SecurityException e1) {
				e1.printStackTrace();
			}
			catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}
			catch (NoSuchFieldException e1) {
				e1.printStackTrace();
			}
        	
			// Rows are numbered from 1 because 0 is the player's own entry, and the lists are read
			// at i-1; 3 Items fill txt_name_01 to txt_name_03.
			for(int i = 1;i <= nl_item.getLength() ; i++)
			{
				String name = nl_name.item(i-1).getFirstChild().getNodeValue();
	        	String range = nl_range.item(i-1).getFirstChild().getNodeValue();
	        	String score = nl_score.item(i-1).getFirstChild().getNodeValue();
	        	Log.d("MySteryFindIt", i+": your_name:"+your_name);
	        	Log.d("MySteryFindIt", i+": your_range:"+your_range);
	        	Log.d("MySteryFindIt", i+": your_score:"+your_score);
	        	// A row with no matching R.id field throws NoSuchFieldException; it is printed,
	        	// and that row is skipped while the loop carries on.
	        	try 
				{
	        		ControlTextView(name, range, score, i);
				}
				catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
				catch (SecurityException e1) {
					e1.printStackTrace();
				}
				catch (IllegalAccessException e1) {
					e1.printStackTrace();
				}
				catch (NoSuchFieldException e1) {
					e1.printStackTrace();
				}
			}
        }
        
    }
	
	public boolean GetTopScore()
	{
		String URL = "http://game-api.example/mystery/api_en/topscore";
		String UA = Build.MODEL;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("email",Center.EmailUser));
		// The challenge date is today's date on the device, so the server is asked for the current
		// day's board.
		nameValuePairs.add(new BasicNameValuePair("challenge_date",GetDateTimeNow()));
		
		String xml = Center.PostData(URL, UA, nameValuePairs);
		Log.d("MySteryFindIt", "xml:"+xml);
		
		String KEY_ERROR = "error";
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		
		nl_error = doc.getElementsByTagName(KEY_ERROR);
		// One error element anywhere in the reply fails the whole request, whatever else it
		// contains.
		if(nl_error.getLength() > 0)
		{
			return false;
		}
		else
		{
			String KEY_ITEM = "Item";
			String KEY_RANGE = "range";
			String KEY_NAME = "name";
			String KEY_SCORE = "score";
			
			// getElementsByTagName searches the whole document in order, so the i-th range, name
			// and score are paired only by position, not by the Item that holds them.
			nl_item= doc.getElementsByTagName(KEY_ITEM);
			nl_range= doc.getElementsByTagName(KEY_RANGE);
			nl_name = doc.getElementsByTagName(KEY_NAME);
			nl_score = doc.getElementsByTagName(KEY_SCORE);
			
			Log.d("MySteryFindIt", "nl_item:"+nl_item.getLength());
			Log.d("MySteryFindIt", "nl_range:"+nl_range.getLength());
			Log.d("MySteryFindIt", "nl_name"+nl_name.getLength());
			Log.d("MySteryFindIt", "nl_score"+nl_score.getLength());
			
			return true;
		}
	}
	
	/**
	 * Formats the current date in the device's default time zone as a four-digit year, two-digit
	 * month and two-digit day joined by hyphens.
	 */
	private String GetDateTimeNow()
	{
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String formattedDate = df.format(c.getTime());
		return formattedDate;
	}
	
	private void ControlTextView(String name, String range ,String score ,int index)
		throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
	{
		// A positive index writes a numbered leaderboard row, so row 3 with name X shows "3.X".
		// Index 0 writes the fixed "Your Score" and "Your range" fields of Play.
		if(index > 0)
		{
        	TextView tv_name = FindTextView("txt_name_"+FillZero(index));
        		tv_name.setText(index+"."+name);
        	
        	TextView tv_score = FindTextView("txt_score_"+FillZero(index));
        		tv_score.setText(score);
		}
		else
		{
			_play.txt_your_score.setText("Your Score: "+score);
			_play.txt_your_range.setText("Your range is: "+range);
		}
	}
	
	/**
	 * Pads to two digits to match the view id names: 7 gives "07", while 10 and above are
	 * unchanged, so 12 gives "12".
	 */
	public String FillZero(int _int)
	{
		String _return;
		if(_int >= 10)
		{
			_return = String.valueOf(_int);
		}
		else
		{
			_return = "0"+String.valueOf(_int);
		}
		return _return;
	}
	
	public TextView FindTextView(String id)
		throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException
	{
		// The numeric id comes from Find_R_id; the view is looked up in the Play activity's
		// current content.
		TextView tv = (TextView) _play.findViewById(Find_R_id(id));
		Log.d("MySteryFindIt", "FindTextView:"+tv);
		return tv;
	}
		
	public Integer Find_R_id(String _str)
		throws IllegalArgumentException, IllegalAccessException, SecurityException, NoSuchFieldException
	{
		// The instance exists only so getClass can reach the R.id class.
		R.id clazz = new R.id();
		Log.d("MySteryFindIt", "clazz:"+clazz);
		
		// resolves the view id by its field name in R.id
		Field field = clazz.getClass().getField(_str);
		Log.d("MySteryFindIt", "field:"+field);
		// R.id fields are static, so getInt ignores the object passed to it. getField throws
		// NoSuchFieldException for an unknown name, which propagates to the caller.
		Integer _return = field.getInt(field);
		Log.d("MySteryFindIt", "_return:"+_return);
		return _return;
	}
}
