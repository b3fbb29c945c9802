package it.ixlera.android.settingBrightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayBrightnessBroadcastReceiverTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	private void send(String action)
	{
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String systemBrightness()
	{
		return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1)
				+ "/" + Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	/** A tap moves the brightness on, redraws the widget and starts the refresh activity. */
	private String tap()
	{
		send(DisplayBrightnessBroadcastReceiver.CLICK_INTENT);
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Intent refresh = shadowOf(app).getNextStartedActivity();
		assertEquals(FakeBrightnessActivity.class.getName(), refresh.getComponent().getClassName());
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION;
		assertEquals(flags, refresh.getFlags() & flags);
		return systemBrightness();
	}

	@Test
	public void tapsCycleZeroMaxAuto()
	{
		String manualZero = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL + "/0";
		// The receiver's step lives as long as the process, so earlier tests may have moved it:
		// tap on to ZERO first, which takes at most three taps.
		String state = tap();
		for (int i = 0; i < 2 && !state.equals(manualZero); i++) {
			state = tap();
		}
		assertEquals(manualZero, state);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL + "/255", tap());
		// Back in AUTO the manual level stays where it was, not 0, for when auto mode is turned off.
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC + "/255", tap());
		assertEquals(manualZero, tap());
	}

	@Test
	public void updateOnlyRedrawsTheWidget()
	{
		String before = systemBrightness();

		send(DisplayBrightnessBroadcastReceiver.UPDATE_INTENT);

		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(before, systemBrightness());
	}
}
