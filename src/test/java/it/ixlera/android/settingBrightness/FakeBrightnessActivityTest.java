/*
 * Checks that FakeBrightnessActivity sets its window to full brightness and then finishes without
 * any outside call.
 */
package it.ixlera.android.settingBrightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FakeBrightnessActivityTest
{
	@Test
	public void setsFullWindowBrightnessAndFinishes() throws InterruptedException
	{
		Activity activity = Robolectric.buildActivity(FakeBrightnessActivity.class).setup().get();

		// Finishing happens some time after setup, so this polls every 100 ms for at most 5 s (50
		// × 100) and stops early once finishing.
		for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
			Thread.sleep(100);
		}

		assertTrue(activity.isFinishing());
		// A delta of 0 demands exactly 1.0f.
		assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
	}
}
