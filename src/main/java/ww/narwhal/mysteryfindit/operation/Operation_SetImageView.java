/*
 * Downloads the image at the first URL passed to execute, decodes it into a Bitmap and shows it in
 * the given ImageView. publishProgress serves only as a signal: onProgressUpdate cancels the
 * progress dialog on the UI thread once the download attempt ends, before onPostExecute sets the
 * bitmap.
 */
package ww.narwhal.mysteryfindit.operation;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class Operation_SetImageView extends AsyncTask<String, Void, Bitmap>
{
	ImageView iv;
	ProgressDialog dialog;
	
	public Operation_SetImageView(ImageView _iv,ProgressDialog _dialog)
	{
		iv = _iv;
		dialog = _dialog;
	}
	
	@Override
	protected Bitmap doInBackground(String... urls) 
	{
		String urldisplay = urls[0];
        Bitmap mBitmap = null;
        // On any exception mBitmap stays null. BitmapFactory also returns null for data it cannot
        // decode, and that null is then set on the ImageView.
        try
        {
          InputStream in = new URL(urldisplay).openStream();
          mBitmap = BitmapFactory.decodeStream(in);
         }
       catch(Exception e)
       {
           Log.e("Error", e.getMessage());
           e.printStackTrace();
       }
        publishProgress();
        return mBitmap;
	}
	@Override
    protected void onPostExecute(Bitmap _bm)
    {
		
		Log.d("MySteryFindIt","_bm:"+_bm+"   &   iv:"+iv);
		iv.setImageBitmap(_bm);
    }
	@Override
    protected void onProgressUpdate(Void... values)
	{
		dialog.cancel();
    }

}
