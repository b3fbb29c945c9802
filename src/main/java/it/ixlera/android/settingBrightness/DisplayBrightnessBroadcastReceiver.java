package it.ixlera.android.settingBrightness;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

/**
 * CLICK_INTENT from a widget tap moves the system brightness to the next step. UPDATE_INTENT only
 * redraws the widget.
 */
public class DisplayBrightnessBroadcastReceiver extends BroadcastReceiver
{
	public static final String TAG = "DisplayBrightnessBroadcastReceiver";
	public static final String UPDATE_INTENT = "it.ixlera.android.settingBrightness.UPDATE";
	public static final String CLICK_INTENT = "it.ixlera.android.settingBrightness.CLICK";
		
	private enum BrightnessStatus { AUTO, ZERO, MAX };
	/**
	 * This step is kept only in memory and starts at AUTO in each new process. It is never
	 * restored from the system settings.
	 */
	private static BrightnessStatus brightnessStatus = BrightnessStatus.AUTO;
	
	//-------------------------------------------------------------------------------------------
	// Calcola lo stato successivo in base allo stato corrente
	// Stato iniziale: AUTO
	//
	private BrightnessStatus getNextStatus()
	{
		if(brightnessStatus == BrightnessStatus.AUTO) {
			return BrightnessStatus.ZERO;
		}
		if(brightnessStatus == BrightnessStatus.ZERO) {
			return BrightnessStatus.MAX;
		}
		return BrightnessStatus.AUTO;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		Log.d(TAG, "onReceive() - " + action);

		//----------------------------------------------------------------------------------------
		// onClick() sull'immagine del widget
		//
		if(action.equals(CLICK_INTENT) == true)
		{
			ContentResolver cr = context.getContentResolver();

			BrightnessStatus nextStatus = getNextStatus();
			
			Log.d(TAG, "brightnessStatus - " + brightnessStatus);
			Log.d(TAG, "nextStatus - " + nextStatus);
			
			//----------------------------------------------------------------------------------------------
			// Modifica la luminosità in base al nuovo stato:
			// 1) modo di adattamento (automatico o manuale)
			// 2) luminosità valore compreso fra [0 - 255]
			//
			int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
			int bright = 0;
			
			if(nextStatus == BrightnessStatus.ZERO) {
				bright = 0;
				mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
			}
			if(nextStatus == BrightnessStatus.MAX) {
				bright = 255;
				mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
			}
			
			// Writing system settings requires the WRITE_SETTINGS permission.
			Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
			// AUTO leaves the manual level as it is, so turning auto mode off later does not drop
			// the screen to 0.
			if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, bright);
			}
			
			// The step advances only after the writes, so if putInt throws, the cycle stays where
			// it was.
			brightnessStatus = nextStatus;

			//----------------------------------------------------------------------------------------------
			// Aggiorna il widget
			//
			Intent updateIntent = new Intent(context, UpdateService.class);
			context.startService(updateIntent);
			
			//----------------------------------------------------------------------------------------------
			// Avvia un'activity che imposta la luminosità della propria finestra e si chiude
			//
			Intent i = new Intent(context, FakeBrightnessActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// NEW_TASK is required because a receiver context is not an Activity. Without it,
			// startActivity throws.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		
		//----------------------------------------------------------------------------------------
		// New config or INIT
		//
		if(action.equals(UPDATE_INTENT) == true) {
			Intent updateIntent = new Intent(context, UpdateService.class);
			context.startService(updateIntent);
		}
	}
}
