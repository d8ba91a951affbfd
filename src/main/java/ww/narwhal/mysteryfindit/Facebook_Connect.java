/*
 * Screen that links a Facebook session and posts a message with the player's score to the user's
 * wall. On create it restores any saved session and marks the checkbox with the stored name.
 * Clicking the checkbox either asks to log out or starts an authorize dialog. A successful login
 * saves the session and fetches the user's name on a worker thread, then returns the result to
 * mFbHandler. Posting runs through AsyncFacebookRunner, whose callbacks are moved to the UI thread
 * through mRunOnUi. One ProgressDialog is shared by login, posting and logout. A successful post
 * or the back key clears Center.score and returns to Select_Level.
 */
package ww.narwhal.mysteryfindit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.BaseRequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.SessionStore;

import java.io.IOException;

import org.json.JSONObject;
import org.json.JSONTokener;

public class Facebook_Connect extends Activity {
    /**
     * Read from Center once, when this class is initialised.
     */
    private static final String APP_ID = Center.AppId_Facebook;
    
    //Authorize with permissions that Android is allowed to access
    private static final String[] PERMISSIONS = new String[] {
    "publish_stream", "read_stream", "offline_access" };
     
    private Facebook mFacebook;
     
    private CheckBox mFacebookBtn;
     
    private ProgressDialog mProgress;
    /**
     * Created with the activity on the main thread, so Runnables posted to it run on the UI
     * thread.
     */
    private Handler mRunOnUi = new Handler();
     
    @Override
    public void onCreate(Bundle savedInstanceState){
         super.onCreate(savedInstanceState);
         setContentView(R.layout.facebook);
         final EditText reviewEdit  = (EditText)findViewById(R.id.revieew);
         
         mFacebookBtn = (CheckBox) findViewById(R.id.cb_facebook);
         
         mProgress = new ProgressDialog(this);
         
         mFacebook = new Facebook(APP_ID); 
         // Restoring the stored session lets a returning user appear logged in without authorizing
         // again.
         SessionStore.restore(mFacebook, this);
 
         if (mFacebook.isSessionValid()) {
             mFacebookBtn.setChecked(true);
             String name = SessionStore.getName(this);
             // A stored empty name is shown as "Unknown".
             name = (name.equals("")) ? "Unknown" : name;
             mFacebookBtn.setText("          Facebook (" +name+ ")");
             mFacebookBtn.setTextColor(Color.WHITE);
         }
 
         mFacebookBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                 onFacebookClick();
            }
         });
         
         
         Button btn = (Button)findViewById(R.id.button1);
         btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mess = reviewEdit.getText().toString();
				// Only an exactly empty string is rejected, so text made only of spaces is still
				// posted.
				if(mess.equals("")){
					Toast.makeText( getApplicationContext(),"Error: Text not empty", Toast.LENGTH_SHORT ).show();			
				}else{					
					 // If the box is unchecked or the session has expired, nothing is posted and
					 // no message is shown.
					 if (mFacebookBtn.isChecked() && mFacebook.isSessionValid()){
	                     postToFacebook(mess);
					 }
				}
			}
         });	 
     }
	 
     /*
 	  *Prompt user to log out of Facebook, or log in when there is no valid session. 
 	  */
 	 private void onFacebookClick() {
 		  // The click has already toggled the checkbox. The No button and the login branch each
 		  // set it back to match the real session state until a result arrives.
 		  if (mFacebook.isSessionValid()) {
 			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
 			  builder.setMessage("Are you sure log out Facebook?")
 			  .setCancelable(false)
 			  .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
 				  
 				  public void onClick(DialogInterface dialog, int id) {
 			    	 fbLogout();
 				  }
 			  })
 			  .setNegativeButton("No", new DialogInterface.OnClickListener() {
 				  public void onClick(DialogInterface dialog, int id) {
 				       dialog.cancel();
 					   mFacebookBtn.setChecked(true);
 				  }
 			  });
 			  AlertDialog alert = builder.create();
		      alert.show();
         } else {            
            mFacebookBtn.setChecked(false);
            // The result of the login arrives in FbLoginDialogListener, which sets the checkbox
            // again on success, error or cancel.
            mFacebook.authorize(this, PERMISSIONS, Facebook.FORCE_DIALOG_AUTH, new FbLoginDialogListener());        	 
         }
            
     }
 	    
 	 /*
 	  * Show name of log in user
 	  */
     private void getFbName() {
         mProgress.setMessage("Finalizing ...");
         mProgress.show();
         // The "me" request is a blocking network call, so it runs off the UI thread and passes
         // its result through mFbHandler.
         new Thread() {
             @Override 
             public void run() {
                 String name = "";
                 // what stays 1 (failure) unless both the request and the JSON parse succeed, and
                 // it becomes 0 only after the name is read.
                 int what = 1;
                 try {
                     String me = mFacebook.request("me");
                     JSONObject jsonObj = (JSONObject) new JSONTokener(me).nextValue();
                     name = jsonObj.getString("name");
                     what = 0;
                 } catch(Exception ex) {
                     ex.printStackTrace();
                  }     	
                mFbHandler.sendMessage(mFbHandler.obtainMessage(what, name));
              }
        }.start();
    }
     
     
    /**
     * Runs on the UI thread. what 0 means the name was fetched, and any other value shows the
     * failure toast.
     */
    private Handler mFbHandler = new Handler() {	
    	 @Override
    	 public void handleMessage(Message msg) {
             mProgress.dismiss();
             
             if (msg.what == 0) {
                 String username = (String) msg.obj;
                 // An empty name is saved and shown as "No Name".
                 username = (username.equals("")) ? "No Name" : username;
                 
                 SessionStore.saveName(username, Facebook_Connect.this);    
                 
                 mFacebookBtn.setText("          Facebook (" +username+ ")");
                 Toast.makeText(Facebook_Connect.this, "Log in Facebook Success: " + username,
                 Toast.LENGTH_SHORT).show();
             } else {
                 Toast.makeText(Facebook_Connect.this, "Log in Facebook Fail",
                 Toast.LENGTH_SHORT).show();
             }
        }
    };
    
    private final class FbLoginDialogListener implements Facebook.DialogListener {
         public void onComplete(Bundle values) {
             // The session is saved before the name is fetched, so the login is kept even if
             // getFbName fails.
             SessionStore.save(mFacebook, Facebook_Connect.this);    
                 
            mFacebookBtn.setText("          Facebook (No Name)");
            mFacebookBtn.setChecked(true);
            mFacebookBtn.setTextColor(Color.WHITE);
                 
            getFbName();
         }
            
        public void onFacebookError(FacebookError error) {
            Toast.makeText(Facebook_Connect.this, "Facebook connection failed",Toast.LENGTH_SHORT).show();
            mFacebookBtn.setChecked(false);
        }
        
        public void onError(DialogError e) {
        	Toast.makeText(Facebook_Connect.this, "Facebook connection failed",Toast.LENGTH_SHORT).show();
            mFacebookBtn.setChecked(false);
        }
        
        public void onCancel() {
        	mFacebookBtn.setChecked(false);
        }
    }
    
    /**
     * POST mess to Facebook
     * 
     * @param mess   The text to push to user wall
     */
    private void postToFacebook(String mess) {
    	// The dialog is cancelled in WallPostListener when the post is sent or fails.
    	mProgress.setMessage("Posting ...");
    	mProgress.show();
    	
    	// The runner calls WallPostListener on a background thread, which is why its methods post
    	// their UI work to mRunOnUi.
    	AsyncFacebookRunner mAsyncFbRunner = new AsyncFacebookRunner(mFacebook);
        Bundle params = new Bundle();
        params.putString("message", mess);
        params.putString("name", getResources().getString(R.string.app_name) + " Fan.");
        // The caption ends with the current score; for example, Center.score 1200 gives "... point
        // : 1200".
        params.putString("caption", "Congratulation! Your " + getResources().getString(R.string.app_name) + " point : " + Center.score);
        params.putString("link", Center.LinkPostToFacebook);
        params.putString("description", "Post Facebook Android......");
        params.putString("picture", SetPicture_FB());
        
        mAsyncFbRunner.request("me/feed", params, "POST", new WallPostListener());
    }
    
    /*
     * Call Picture to Show on Facebook 
    */
   private String SetPicture_FB() {
          // Every score range returns the same Center.LinkPicture value.
          String link_picture ="";
        if(Center.score< 25000)
        {
           link_picture = Center.LinkPicture; 
   	}else if(Center.score< 40000){
   		   link_picture = Center.LinkPicture;            
   	}else{
   		  link_picture = Center.LinkPicture; 
   	}
   	   return link_picture;
    }
     
    private final class WallPostListener extends BaseRequestListener {
        public void onComplete(final String response) {
            mRunOnUi.post(new Runnable() {
                @Override
                public void run() {
                	mProgress.cancel();
                    Toast.makeText(Facebook_Connect.this.getApplicationContext(),
                            "Post Facebook Success ", Toast.LENGTH_SHORT).show();
                            // The score is cleared only after a confirmed post; a failed post
                            // keeps it so the user can try again.
                            Center.score = 0;
                            
                            Intent goMain = new Intent(getApplicationContext(),Select_Level.class);
                			startActivity(goMain);
                			finish();
                }
            });
        }

        public void onIOException(IOException e) {
            mRunOnUi.post(new Runnable() {
                @Override
                public void run() {
                	// The dialog is cancelled here too, so it does not stay on screen after a
                	// failed post.
                	mProgress.cancel();
                    Toast.makeText(Facebook_Connect.this.getApplicationContext(),
                            "Post Facebook failed", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
 
 /**
  * Invalidate the current Facebook session and reset UI
  */
    private void fbLogout() {
       mProgress.setMessage("Log Out Facebook...");
       mProgress.show();
       new Thread() {
            @Override 
            public void run() {
               // Stored credentials are wiped before the logout call, so they are gone even if
               // logout then throws.
               SessionStore.clear(Facebook_Connect.this);
               int what = 1;
               try{
                    mFacebook.logout(Facebook_Connect.this);
                    what = 0;
               } catch(Exception ex) {
            	   ex.printStackTrace();
               }
               
               // what is 0 only when logout returned without an exception.
               mHandler.sendMessage(mHandler.obtainMessage(what));
            }
        }.start();
    }
 
    
    /*
      * Log out Facebook 
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
           mProgress.dismiss();
               
           // On failure the checkbox and label are left as they were.
           if(msg.what == 1) {
        	   Toast.makeText(Facebook_Connect.this, "Log out Facebook Fail",Toast.LENGTH_SHORT).show();
           } else {
        	   mFacebookBtn.setChecked(false);
               mFacebookBtn.setText("          Facebook (Not connected)");
               mFacebookBtn.setTextColor(Color.GRAY);
                    
               Toast.makeText(Facebook_Connect.this, "Log out Facebook Success", Toast.LENGTH_SHORT).show();
           }
     }
 };    
 
 public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Leaving by Back also drops the score, the same as after a successful post.
			Center.score = 0;
			Intent goMain = new Intent(getApplicationContext(),Select_Level.class);
			startActivity(goMain);
			finish();
		}
		return super.onKeyDown(keyCode, event);
 }
}
