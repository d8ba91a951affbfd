/*
 * Uploads the current Center.score for the stored email to the setscore endpoint on a background
 * thread. After the call returns, the progress dialog is cancelled through publishProgress.
 * onPostExecute then either reports a network error and sends the player back to Select_Level, or
 * chains an Operation_TopScore task on the same Play screen to show the leaderboard.
 */
package ww.narwhal.mysteryfindit.operation;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import ww.narwhal.mysteryfindit.Center;
import ww.narwhal.mysteryfindit.Play;
import ww.narwhal.mysteryfindit.R;
import ww.narwhal.mysteryfindit.Select_Level;
import ww.narwhal.mysteryfindit.XMLParser;

public class Operation_SetScore extends AsyncTask<Play, Void, Play>
{
	Context context_setscore;
	boolean process_setscore;
	FrameLayout fl_include_cong_chllenge;
	ProgressDialog Pdialog;
	public Operation_SetScore(Context _context,FrameLayout fl_congrat,ProgressDialog _Pdialog)
	{
		Pdialog = _Pdialog;
		fl_include_cong_chllenge = fl_congrat;
		context_setscore = _context;
		
	}
	
	@Override
	protected Play doInBackground(Play... param) 
	{
		Log.d("MySteryFindIt","setscore");
		process_setscore = SetScore_Server();
		// The dialog is cancelled through onProgressUpdate, which runs on the UI thread, so it
		// closes as soon as the upload ends rather than waiting for onPostExecute.
		publishProgress();
		return param[0];
	}
	@Override
    protected void onPostExecute(Play play_class)
	{
		// On failure the toast is shown, and the Play activity is replaced by Select_Level.
		if(process_setscore == false)
		{
			Toast.makeText(context_setscore,context_setscore.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
			Intent goSelect = new Intent(play_class,Select_Level.class);
			play_class.startActivity(goSelect);
			play_class.finish();
		}
		else
		{
			// Any exception from creating or starting the leaderboard task is swallowed, leaving
			// the screen unchanged and showing no message.
			try
			{
				Operation_TopScore oper_TopScore = new Operation_TopScore(play_class);
				oper_TopScore.execute("start");
			}
			catch (Exception e)
			{
				
			}
		}
    }
	@Override
    protected void onProgressUpdate(Void... values)
	{
		Pdialog.cancel();
    }
	
	/**
	 * Uses the same rule as the login tasks: a five-character status text is failure and any other
	 * length is success. The reply must contain a status element with a text child, or item(0)
	 * fails.
	 */
	public boolean SetScore_Server()
	{
		String URL = "http://game-api.example/mystery/api_en/setscore";
		String UA = Build.MODEL;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("email",Center.EmailUser));
		nameValuePairs.add(new BasicNameValuePair("score",String.valueOf(Center.score)));
		
		String xml = Center.PostData(URL, UA, nameValuePairs);
		Log.d("MySteryFindIt", "xml:"+xml);
		
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		String KEY_STATUS = "status";
		
		NodeList nl =doc.getElementsByTagName(KEY_STATUS);
		
		if(nl.item(0).getFirstChild().getNodeValue().length() == 5)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
}
