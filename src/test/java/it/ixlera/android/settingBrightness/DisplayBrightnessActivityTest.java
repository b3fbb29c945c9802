/*
 * Robolectric tests of the brightness settings screen, reached through the package's launch
 * intent. Ticking the two option boxes should write "showSfondo" and "showTesto" to the default
 * shared preferences and start UpdateService, and the widget drawn afterwards should follow those
 * options. Each link should start its own intent, or show a toast when no app resolves it. A
 * privacy notice should appear on first run, survive a stop and restart without stacking, and stay
 * away once its close button has written "isFirstRun" to "localPreferences".
 */
package it.ixlera.android.settingBrightness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisplayBrightnessActivityTest
{
	/**
	 * Robolectric's application; its package manager, preferences and shadow record the services
	 * and activities the screen starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Starts the settings screen as the launcher does: the manifest's MAIN/LAUNCHER activity. */
	private Activity startFromLauncher()
	{
		// This resolves the manifest's MAIN/LAUNCHER entry, so the tests fail if the launcher
		// points anywhere but the settings screen; with no launcher entry it returns null and the
		// next line throws NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		try {
			// asSubclass throws ClassCastException if the launcher class is not an Activity.
			Class<? extends Activity> screen =
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup() runs create, start and resume, so views exist and the first-run notice can
			// show; the launch intent is handed over as the launcher would.
			return Robolectric.buildActivity(screen, launch).setup().get();
		} catch (ClassNotFoundException e) {
			// Wrapping keeps the checked exception out of every test's signature and reports it as
			// a plain failure.
			throw new AssertionError(e);
		}
	}

	@Test
	public void launcherOpensSettingsScreenWithStoredOptions()
	{
		// commit() writes synchronously, so the value is stored before the screen reads it;
		// "showTesto" is left unset, so the next assertions expect a checked box for it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("showSfondo", false).commit();

		Activity activity = startFromLauncher();

		assertEquals(DisplayBrightnessActivity.class, activity.getClass());
		assertFalse(((CheckBox) activity.findViewById(R.id.cbSfondo)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.cbTesto)).isChecked());
	}

	@Test
	public void displayOptionsAreStoredAndTheWidgetRedrawsWithThem()
	{
		Activity activity = startFromLauncher();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

		// One click flips the box, and reading back with a default of true passes only if false
		// was really written.
		activity.findViewById(R.id.cbSfondo).performClick();
		// Runs the main looper's posted work so the listener's write and service start finish
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("showSfondo", true));
		// getNextStartedService removes the start it returns, so the check after the second click
		// sees only that click's start.
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		activity.findViewById(R.id.cbTesto).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("showTesto", true));
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Both options are now off: the RemoteViews is inflated with no parent and should have no
		// background and a hidden status label.
		View widget = new UpdateService().buildUpdate(app).apply(app, null);
		assertNull(widget.getBackground());
		assertEquals(View.GONE, widget.findViewById(R.id.tvStato).getVisibility());
	}

	@Test
	public void linksOpenTheStorePageMailAndPrivacyPage()
	{
		Activity activity = startFromLauncher();

		activity.findViewById(R.id.tvRate).performClick();
		// The store link uses the market scheme with this package's id.
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.tvEmail).performClick();
		// Started intents are consumed in order, so each click is checked against its own intent.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@widgetapp.example", mail.getDataString());
		assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));

		activity.findViewById(R.id.tvPrivacy).performClick();
		Intent privacy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertEquals("https://www.widgetapp.example/policy/privacy.php?app=brightness", privacy.getDataString());
	}

	@Test
	public void linksWithNoAppToHandleThemShowAToast()
	{
		Activity activity = startFromLauncher();
		// With activity checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException, and no app here handles these links, so every click must end
		// in a toast.
		shadowOf(app).checkActivities(true);

		activity.findViewById(R.id.tvRate).performClick();
		// Only the latest toast is readable, hence each check right after its click.
		assertEquals("Rate not supported.", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.tvEmail).performClick();
		assertEquals("Email not supported.", ShadowToast.getTextOfLatestToast());

		activity.findViewById(R.id.tvPrivacy).performClick();
		assertEquals("Privacy not supported.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privacyNoticeShowsUntilItsCloseButtonIsPressed()
	{
		// Built directly, keeping the controller so the lifecycle can be driven by hand.
		ActivityController<DisplayBrightnessActivity> screen =
				Robolectric.buildActivity(DisplayBrightnessActivity.class).setup();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(notice.isShowing());

		// Leaving the screen and coming back keeps the one open notice, with none stacked on it.
		screen.pause().stop().restart().start().resume();
		// Same object still latest means the restart opened no second notice.
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());

		notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Default true, so false proves the close button stored the flag.
		assertFalse(app.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true));

		startFromLauncher();
		// The latest dialog is still the old, dismissed notice; a new notice on this launch would
		// be latest and showing.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
