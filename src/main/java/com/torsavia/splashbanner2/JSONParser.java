package com.torsavia.splashbanner2;

import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class JSONParser {

	/**
	 * The JSON object that url answers, or null when it cannot be read or is no object.
	 */
	public JSONObject getJSONOBJFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			String json = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(json);
		} catch (Exception e) {
			Log.d("chud", "JSONParser: " + e);
			return null;
		}
	}
}
