package it.ixlera.android.settingBrightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DisplayBrightnessActivityTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the settings screen as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	private Activity startFromLauncher() throws Exception
	{
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, launch).setup().get();
	}

	@Test
	public void launcherOpensSettingsScreenWithStoredOptions() throws Exception
	{
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showSfondo", false).commit();

		Activity activity = startFromLauncher();

		assertEquals(DisplayBrightnessActivity.class, activity.getClass());
		assertFalse(((CheckBox) activity.findViewById(R.id.cbSfondo)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.cbTesto)).isChecked());
	}
}
