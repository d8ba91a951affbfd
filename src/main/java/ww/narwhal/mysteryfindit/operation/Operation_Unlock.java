/*
 * Asks the unlock endpoint to unlock the level indexed by Center.Custom_Level_Unlock_Index. On
 * success it marks that level unlocked in Center.level_lock. If a network is reachable, it also
 * starts an Operation_ReLogin, which reloads all lock flags from the server and moves the Play
 * screen to Select_Level. Success depends only on the length of the first status element's text.
 */
package ww.narwhal.mysteryfindit.operation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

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
import ww.narwhal.mysteryfindit.Play;
import ww.narwhal.mysteryfindit.XMLParser;
import ww.narwhal.mysteryfindit.data.MyDBAdapter;

public class Operation_Unlock extends AsyncTask<String, Void, String>
{
	public Context context;
	public MyDBAdapter adapter;
	public Play play;
	
	public Operation_Unlock(Context _context, MyDBAdapter _adapter, Play _play)
	{
		context = _context;
		adapter = _adapter;
		play = _play;
	}
	
	@Override
	protected String doInBackground(String... params)
	{
		// Everything runs inside doInBackground, and the task returns null whatever the outcome,
		// so the caller learns of success only through the shared Center state.
		if(SetStateCatLock_Server(Center.Custom_Level_Unlock_Index,55))
		{
			if(Center.CheckConnectNetwork())
			{
		    	Operation_ReLogin oper_reLogin = new Operation_ReLogin(context,adapter);
		    	oper_reLogin.execute(play);
			}
			// Set right after starting the re-login. That task rewrites Center.level_lock from the
			// server reply when it finishes, so its value may later replace this one.
			Center.level_lock[Center.Custom_Level_Unlock_Index] = 1;
			Log.d("MySteryFindIt","OperUnlock:    Custom_Level_Unlock_Index:"+Center.Custom_Level_Unlock_Index+
					"|  lock:"+Center.level_lock[Center.Custom_Level_Unlock_Index]);
		}
		return null;
	}
	private boolean SetStateCatLock_Server(int _cat_id,int _currencyAmount)
	{
		String URL = "http://game-api.example/mystery/api_en/unlock";
		String UA = Build.MODEL;
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("email",Center.EmailUser));
		nameValuePairs.add(new BasicNameValuePair("app_version",Center.VersionName));
		
		String xml = Center.PostData(URL, UA, nameValuePairs);
		Log.d("MySteryFindIt","xml:"+xml);
		
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml); // getting DOM element
		
		NodeList nodes = doc.getElementsByTagName("status");
		Log.d("MySteryFindIt","nodes:"+nodes.getLength());
		// With no status element the request counts as failed; with one, only a seven-character
		// text counts as success.
		if(nodes.getLength() > 0)
		{
			Element e_success = (Element) nodes.item(0);
			String element_sucess = getCharacterDataFromElement(e_success);
			
			Log.d("MySteryFindIt","element_sucess:"+element_sucess+"|leng:"+element_sucess.length());
			
			if(element_sucess.length() == 7)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			Log.d("MySteryFindIt","false,0");
			return  false;
		}
	}
	/**
	 * Returns the first child's data when it is character data, or an empty string for an element
	 * with no child or a non-text first child, which makes the length check fail.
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
	
}
