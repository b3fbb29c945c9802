/*
 * Tests how UpdateService draws the widget from the system brightness settings and wires its tap.
 * drawWidget writes the mode and level into Settings.System, builds the RemoteViews and inflates
 * it into a view, which assertShows inspects by icon resource id, label and visibility.
 */
package it.ixlera.android.settingBrightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/** Sets the system brightness, then draws the widget as UpdateService does and applies it to a view. */
	private View drawWidget(int mode, int bright)
	{
		ContentResolver cr = app.getContentResolver();
		// Written through Robolectric's content resolver, where UpdateService reads them back.
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, bright);
		return new UpdateService().buildUpdate(app).apply(app, null);
	}

	private void assertShows(View widget, int icon, String label)
	{
		ImageView image = widget.findViewById(R.id.btnWidget);
		// The drawable's resource id is compared rather than pixels.
		assertEquals(icon, shadowOf(image.getDrawable()).getCreatedFromResId());
		TextView text = widget.findViewById(R.id.tvStato);
		assertEquals(label, text.getText().toString());
		assertEquals(View.VISIBLE, text.getVisibility());
	}

	@Test
	public void widgetShowsTheSystemBrightnessState()
	{
		View auto = drawWidget(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 0);
		// No options are stored here, so the background is expected to be present.
		assertNotNull(auto.getBackground());
		assertShows(auto, R.drawable.icon_auto, "AUTO");
		// In AUTO mode the level of 0 is ignored, while in manual mode 0 shows ZERO and 128, not
		// just 255, shows MAX.
		assertShows(drawWidget(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 0), R.drawable.icon_zero, "ZERO");
		assertShows(drawWidget(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, 128), R.drawable.icon_max, "MAX");
	}

	@Test
	public void tapOnTheWidgetSendsTheClickBroadcast()
	{
		View widget = drawWidget(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, 0);

		// Clicking the frame fires the pending intent set on the widget; idle lets its broadcast
		// be recorded.
		widget.findViewById(R.id.frameLayout1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(DisplayBrightnessBroadcastReceiver.CLICK_INTENT, shadowOf(app).getBroadcastIntents().get(0).getAction());
	}
}
