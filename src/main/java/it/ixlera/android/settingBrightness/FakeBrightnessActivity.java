package it.ixlera.android.settingBrightness;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

/**
 * Short-lived activity that sets its own window brightness to full (1.0f) and finishes about 100
 * ms later.
 */
public class FakeBrightnessActivity extends Activity implements Runnable
{
	public static final String TAG = "FakeBrightnessActivity";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_fake);

		Log.d(TAG, "onCreate()");

		// The window belongs to the UI thread: once it is shown, touching it from the thread
		// below throws.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.screenBrightness = 1.0f;
		getWindow().setAttributes( lp );

		new Thread(this).start();
	}

	@Override
	public void run()
	{
		Log.d(TAG, "run()");
		
		try {
			Thread.sleep(100);
		}
		catch(Exception ex) {};
		
		finish();
	}	
}
