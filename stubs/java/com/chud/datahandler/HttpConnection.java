/* Stand-in for com.chud.datahandler.HttpConnection: sends a GET (method 0) or a form POST
 * (method 1) on a thread and drops the answer. */
package com.chud.datahandler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnection {
	public void create(final int method, final String url, final String data) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
					if (method == 1) {
						con.setRequestMethod("POST");
						con.setDoOutput(true);
						con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream out = con.getOutputStream();
						out.write(data == null ? new byte[0] : data.getBytes("UTF-8"));
						out.close();
					}
					InputStream in = con.getInputStream();
					while (in.read() != -1) {
					}
					in.close();
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
