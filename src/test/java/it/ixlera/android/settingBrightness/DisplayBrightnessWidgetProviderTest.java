/*
 * Checks that a standard app widget update broadcast for widget id 1 reaches the widget provider
 * and makes it start UpdateService.
 */
package it.ixlera.android.settingBrightness;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayBrightnessWidgetProviderTest
{
	@Test
	public void widgetUpdateStartsUpdateService()
	{
		Application app = RuntimeEnvironment.getApplication();

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 1 }));
		// Delivery is queued on the main looper, so idle runs onReceive before the check.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
