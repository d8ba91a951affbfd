/*
 * Starts the app by storing the application context, a first-open flag, the package name and the
 * version name in Center's static fields. It then runs Operation_Login if the network check
 * passes, or else shows an error toast and closes itself after five seconds.
 */
package ww.narwhal.mysteryfindit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Toast;

import ww.narwhal.mysteryfindit.data.MyDBAdapter;
import ww.narwhal.mysteryfindit.operation.Operation_Login;

public class Splash extends Activity{

	public MyDBAdapter adapter;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
				
		// Runs first so that Center.context is set before Operation_Login receives it.
		init();
		
		if(Center.CheckConnecNet()){
			new Operation_Login(Center.context, adapter).execute(this);
		}else{
			
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();	
			DoProgress();
		}
		
	}
	
	private void DoProgress(){
		// Runs for 5000 ms with 300 ms ticks; only onFinish does anything.
		new CountDownTimer(5000, 300) {
			
			@Override
			public void onTick(long millisUntilFinished) {
				
			}
			
			@Override
			public void onFinish() {
				Splash.this.finish();
			}
		}.start();
	}
	
	private void init(){
		Center.context = getApplicationContext();
		Center.OpenFirstApp = true;
		try {
			
			Center.VersionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			Center.PackageName = this.getPackageName();
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
	}
}
