/*
 * Settings screen for the brightness widget. Two checkboxes store "showSfondo" and "showTesto" in
 * the default shared preferences, and each change broadcasts the UPDATE action so the widget is
 * redrawn through UpdateService. Three text links open the app's store page, an email composer and
 * the privacy page, and show a toast when no app can handle the request. onStart shows a privacy
 * dialog until its close button has been pressed.
 */
package it.ixlera.android.settingBrightness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class DisplayBrightnessActivity extends Activity
{
	public static final String TAG = "DisplayBrightnessActivity";

	private AdView mAdViewTop;
	private AlertDialog mFirstRunDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// Built once and shared by both checkbox listeners; the receiver answers this action by
		// starting UpdateService, which rereads the preferences.
		final Intent intent = new Intent(DisplayBrightnessBroadcastReceiver.UPDATE_INTENT);
		// These are the same default preferences that UpdateService.buildUpdate reads, so the keys
		// and defaults here must match it.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		//------------------------------------------------------------------------------------------
		// Banner
		//
		mAdViewTop = (AdView) findViewById(R.id.adTop); 
		// The layout may not contain the banner view, so the ad is requested only when the view is
		// found.
		if(mAdViewTop != null) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdViewTop.loadAd(adRequest);
		}

		// The initial state is set before any listener is attached, so opening the screen does not
		// write preferences or broadcast an update.
		CheckBox cbSfondo = (CheckBox)findViewById(R.id.cbSfondo);
		// The default of true matches buildUpdate, so on a fresh install the checkboxes and the
		// widget agree that the background is shown.
		cbSfondo.setChecked(prefs.getBoolean("showSfondo", true));

		CheckBox cbTesto = (CheckBox)findViewById(R.id.cbTesto);
		cbTesto.setChecked(prefs.getBoolean("showTesto", true));

		final TextView tvRate  = (TextView) findViewById(R.id.tvRate);
		final TextView tvEmail = (TextView) findViewById(R.id.tvEmail);
		final TextView tvPrivacy = (TextView) findViewById(R.id.tvPrivacy);
		
		//----------------------------------------------------------------------
		// cbSfondo click
		//
		cbSfondo.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Log.d(TAG, "cbSfondo.onCheckedChanged() " + isChecked);
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean("showSfondo", isChecked);
				// commit writes synchronously, so the new value is stored before the broadcast
				// below makes UpdateService read it.
				ed.commit();

				// notifica che c'è un aggiornamento
				sendBroadcast(intent);
			}			
		});

		//----------------------------------------------------------------------
		// cbTesto click
		//
		cbTesto.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				Log.d(TAG, "cbTesto.onCheckedChanged() " + isChecked);
				SharedPreferences.Editor ed = prefs.edit();
				ed.putBoolean("showTesto", isChecked);
				ed.commit();

				// notifica che c'è un aggiornamento
				sendBroadcast(intent);
			}			
		});

		//----------------------------------------------------------------------
		// Rate click -> market://details?id=
		//
		tvRate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// The package name is appended so the store page opened is this app's own.
				i.setData(Uri.parse("market://details?id="+getPackageName()));

				// Without a store app, startActivity throws ActivityNotFoundException and the user
				// sees a toast.
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(DisplayBrightnessActivity.this, "Rate not supported.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//----------------------------------------------------------------------
		// Email click
		//
		tvEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String appname = getString(R.string.app_name);
				// ACTION_SENDTO with a mailto URI offers only email apps, with the app name
				// prefilled as the subject.
				Intent i = new Intent(Intent.ACTION_SENDTO);
				i.putExtra(Intent.EXTRA_SUBJECT, appname);

				i.setData(Uri.parse("mailto:support@widgetapp.example"));

				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(DisplayBrightnessActivity.this, "Email not supported.", Toast.LENGTH_SHORT).show();
				}
			}
		});

		//----------------------------------------------------------------------
		// Privacy click -> privacy policy page
		//
		tvPrivacy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
	        	Intent i = new Intent(Intent.ACTION_VIEW, 
	        			Uri.parse("https://www.widgetapp.example/policy/privacy.php?app=brightness"));
				// If no browser is installed, the exception is caught here rather than crashing
				// the screen.
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(DisplayBrightnessActivity.this, "Privacy not supported.", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	//--------------------------------------------------------------------------------------------
	// First run: show the privacy notice
	//
	@Override
	public void onStart()
	{
		super.onStart();
      
		// The first-run flag lives in its own private "localPreferences" file, apart from the
		// default preferences the widget reads.
		final SharedPreferences settings = getSharedPreferences("localPreferences", MODE_PRIVATE);
		// The flag is cleared only by the close button. If the dialog is dismissed any other way,
		// it is shown again on the next onStart. One still open from before is not shown twice.
		if(settings.getBoolean("isFirstRun", true) && (mFirstRunDialog == null || !mFirstRunDialog.isShowing())) {
			// The dialog is kept in a field so a later onStart can tell that it is still showing.
			mFirstRunDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK).setTitle(getString(R.string.privacy_title)).setMessage(getString(R.string.privacy_short))
			.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton)
				{
					// Writing false makes every later onStart skip the dialog.
					settings.edit().putBoolean("isFirstRun", false).commit();
				}
			}).show();
		}
	}	
}
