/*
 * Home-screen widget provider whose only real work is in onUpdate, where it starts UpdateService
 * to redraw the widget. The other lifecycle callbacks only log.
 */
package it.ixlera.android.settingBrightness;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * The desktop widget provider for the brightness widget.
 */
public class DisplayBrightnessWidgetProvider extends AppWidgetProvider
{
	public static final String TAG = "DisplayBrightnessWidgetProvider";

	@Override
	public void onEnabled(Context context)
	{
		Log.d(TAG, "++onEnabled()");
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds)
	{
		Log.d(TAG, "+onUpdate()");
		
		// appWidgetIds is not passed on because UpdateService updates by component name, which
		// covers every placed instance.
		Intent updateIntent = new Intent(context, UpdateService.class);
		context.startService(updateIntent);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.d(TAG, "-onDeleted()");
	}

	@Override
	public void onDisabled(Context context)
	{
		Log.d(TAG, "--onDisabled()");
	}
}
