/*
 * Logs the player in from the splash screen on a background thread. doInBackground posts the
 * stored email and app version to the login endpoint, parses the XML reply, and writes each
 * level's lock flag into the shared Center arrays and the status table through Center.SQLUpdate.
 * It keeps the outcome in process_login. onPostExecute then runs on the UI thread and either shows
 * a network error toast or opens Select_Level and closes the splash activity.
 */
package ww.narwhal.mysteryfindit.operation;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ww.narwhal.mysteryfindit.Center;
import ww.narwhal.mysteryfindit.R;
import ww.narwhal.mysteryfindit.Select_Level;
import ww.narwhal.mysteryfindit.Splash;
import ww.narwhal.mysteryfindit.XMLParser;
import ww.narwhal.mysteryfindit.data.MyDBAdapter;

public class Operation_Login extends AsyncTask<Splash, Void, Splash>
{
	MyDBAdapter adapter;
	/**
	 * Written by doInBackground and read by onPostExecute; AsyncTask runs the two in that order,
	 * so the read sees the background result.
	 */
	boolean process_login;
	Context context_login;
	
	public Operation_Login(Context _context,MyDBAdapter _adapter)
	{
		adapter = _adapter;
		context_login = _context;
	}
	
	@Override
	protected Splash doInBackground(Splash... _splash) 
	{
		process_login = GetLogin_Server();
		// Only the first Splash argument is used and handed back as the result, so execute must be
		// given at least one.
		return _splash[0];
	}
	@Override
    protected void onPostExecute(Splash _splashPost)
	{
		if(process_login == false)
		{
			Toast.makeText(context_login,context_login.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
		}
		else
		{
			Intent goSelectlevel = new Intent(_splashPost,Select_Level.class);
			_splashPost.startActivity(goSelectlevel);
			// The splash activity is finished after starting Select_Level, so it leaves the back
			// stack.
			_splashPost.finish();
		}
    }
	@Override
    protected void onProgressUpdate(Void... values)
	{
		
    }
	
	/**
	 * Returns the text of e's first child when that child is character data such as text or CDATA;
	 * with no child, or an element child, it returns an empty string.
	 */
	public static String getCharacterDataFromElement(Element e)
	{
    	Node child = e.getFirstChild();
	    if (child instanceof CharacterData)
	    {
	      CharacterData cd = (CharacterData) child;
	      return cd.getData();
	    }
	    return "";
	}  
	
	/**
	 * Returns true only when the first status text is not five characters long and at least one
	 * level element is present.
	 */
	public boolean GetLogin_Server()
	{
		String URL = "http://game-api.example/mystery/api_en/login";
		String UA = Build.MODEL;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("email",Center.EmailUser));
		nameValuePairs.add(new BasicNameValuePair("app_version",Center.VersionName));
		Log.d("MySteryFindIt", "email:"+Center.EmailUser);
		Log.d("MySteryFindIt", "app_version:"+Center.VersionName);
		String xml = Center.PostData(URL, UA, nameValuePairs);
		Log.d("MySteryFindIt", "xml:"+xml);
		
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		String KEY_LEVEL = "level";
		String KEY_STATUS = "status";
		
		NodeList nl2 =doc.getElementsByTagName(KEY_STATUS);
		// item(0) is read before any length check, so the reply must hold a status element with a
		// text child.
		Log.d("MySteryFindIt_2", "nl:"+ nl2.item(0).getFirstChild().getNodeValue());
		if(nl2.item(0).getFirstChild().getNodeValue().length() == 5)
		{
			return false;
		}
		
		NodeList nl = doc.getElementsByTagName(KEY_LEVEL);
		nl2 =doc.getElementsByTagName(KEY_STATUS);
		Log.d("MySteryFindIt", "nl:"+nl.getLength());
		Log.d("MySteryFindIt", "nl2:"+nl2.getLength());
		if(nl.getLength() > 0)
		{
			// Clamps the loop to the shortest of the two node lists and the three Center arrays,
			// so no index runs past any of them; 12 level tags, 10 status tags and arrays of 8
			// give 8 passes.
			int count = Math.min(Math.min(nl.getLength(), nl2.getLength()),
					Math.min(Center.level_lock.length, Math.min(Center.level_status.length, Center.level_id.length)));
			for(int i = 0;i < count ; i++)
			{
				// The level tags are only counted. The i-th status text, parsed as an integer,
				// becomes the lock flag for Center.level_id[i], so the pairing is purely
				// positional.
				Center.level_lock[i] = Integer.valueOf(nl2.item(i).getFirstChild().getNodeValue());
				// A lock of 0 also resets level_status to 0 in memory and in the table; any other
				// value updates only the level_lock column.
				if(Center.level_lock[i] == 0)
				{
					Center.level_status[i] = 0;
					String Str_sql = "UPDATE status" +
							" SET level_status = "+Center.level_status[i]+", level_lock = "+Center.level_lock[i]+
							" WHERE level_id = "+Center.level_id[i]+";";
					Log.d("MySteryFindIt", "[oper_login] Str_sql:"+Str_sql );
					Center.SQLUpdate(context_login, Str_sql);
				}
				else
				{
					String Str_sql = "UPDATE status" +
							" SET level_lock = "+Center.level_lock[i]+
							" WHERE level_id = "+Center.level_id[i]+";";
					Center.SQLUpdate(context_login, Str_sql);
				}
				
			}

			return true;
		}
		else
		{
			return false;
		}
	}
	
}
