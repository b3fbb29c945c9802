/*
 * Redraws the brightness widget off the main thread. Each onStartCommand starts a thread that runs
 * run. run builds RemoteViews from the widget preferences and the current system brightness
 * settings, pushes them to every instance of the widget provider, and then stops the service. The
 * provider and the broadcast receiver start it whenever the widget needs refreshing.
 */
package it.ixlera.android.settingBrightness;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

public class UpdateService extends Service implements Runnable
{
	public static final String TAG = "UpdateService";
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// Started only, never bound.
		return null;
	}

	@Override
    public void onCreate() {
        super.onCreate();
		Log.d(TAG, "+++onCreate()");
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "---onDestroy()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	Log.d(TAG, "onStartCommand()");
		// Every start launches its own thread, so two quick starts can build and push views
		// concurrently. START_NOT_STICKY means a killed service is not restarted.
		new Thread(this).start();
        return START_NOT_STICKY;
    }

	@Override
	public void run()
	{
		Log.d(TAG, "run()");
		RemoteViews updateViews = buildUpdate(this);
		ComponentName thisWidget = new ComponentName(this, DisplayBrightnessWidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		// Updating by ComponentName replaces the views of all instances at once.
		manager.updateAppWidget(thisWidget, updateViews);
		stopSelf();
	}
	
	public RemoteViews buildUpdate(Context context)
	{
		Log.d(TAG, "buildUpdate()");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		boolean showSfondo = prefs.getBoolean("showSfondo", true);
		boolean showTesto = prefs.getBoolean("showTesto", true);
		Log.d(TAG, "showSfondo = " + showSfondo);
		Log.d(TAG, "showTesto = " + showTesto);

		PendingIntent pendingIntent;
		// A tap on the widget broadcasts CLICK_INTENT, which the receiver uses to step the
		// brightness cycle and then start this service again.
		pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(DisplayBrightnessBroadcastReceiver.CLICK_INTENT), 0);

		RemoteViews rviews = new RemoteViews(context.getPackageName(), R.layout.widget);
		RemoteViews rviews_noback = new RemoteViews(context.getPackageName(), R.layout.widget_noback);
		
		// Both layouts are inflated, and the no-background one replaces the default when the
		// preference is off.
		if(showSfondo == false) {
			rviews = rviews_noback;
		}

		rviews.setOnClickPendingIntent(R.id.frameLayout1, pendingIntent);

		ContentResolver cr = context.getContentResolver();
		// A missing setting reads as manual.
		int mode = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		// A missing level reads as 0, which combined with manual mode is shown as ZERO.
		int bright = Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 0);

		Log.d(TAG, "mode = " + mode);
		Log.d(TAG, "bright = " + bright);

		// The icon follows the real system settings, not the receiver's cycle. Automatic mode
		// shows AUTO whatever the level. In manual mode, 0 shows ZERO and any other level, for
		// example 128, shows MAX.
		if(mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			rviews.setImageViewResource(R.id.btnWidget, R.drawable.icon_auto);
			rviews.setTextViewText(R.id.tvStato, "AUTO");
		}
		else {
			if(bright == 0) {
				rviews.setImageViewResource(R.id.btnWidget, R.drawable.icon_zero);
				rviews.setTextViewText(R.id.tvStato, "ZERO");
			}
			else {
				rviews.setImageViewResource(R.id.btnWidget, R.drawable.icon_max);
				rviews.setTextViewText(R.id.tvStato, "MAX");
	
			}
		}
		
		// GONE rather than INVISIBLE, so the hidden label takes no space in the layout.
		if(showTesto == true) {
			rviews.setViewVisibility(R.id.tvStato, View.VISIBLE);
		}
		else {
			rviews.setViewVisibility(R.id.tvStato, View.GONE);
		}
		
		return(rviews);
	}
}
