/*
 * Drives the app under Robolectric to check what follows the licence refusal: crash reporting set
 * up at start, the delayed ad banner, the pro-only dialogs, the free and Pro preference entries,
 * and where store links lead. Each test starts through AppDriver, after which the licence has been
 * refused, so the free edition comes first; tests that need Pro call allow on the ProLicense and
 * restart. Link checks rely on Robolectric recording started intents until checkActivities(true)
 * makes unresolved ones fail, which is what sends the app to its copy-the-link prompt.
 */
package com.renvetor.isopix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;

import com.google.ads.AdView;
import com.renvetor.isopix.licensing.ProLicense;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 1 (licence check and crash reporting) and 21 (the free edition after the licence refusal). */
@RunWith(RobolectricTestRunner.class)
public class EditionTest {
	/**
	 * Web page of the Pro listing, opened when no store app claims the store-scheme link.
	 */
	private static final String PRO_WEB = "http://market.android.com/details?id=com.renvetor.isopix.pro";

	/**
	 * Clicks OK, drains pending work and returns the newest dialog, so a caller can chain into the
	 * dialog the click opened.
	 */
	private static AlertDialog clickPositive(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startChecksTheLicenceAndStartsCrashReporting() {
		AppDriver.start();
		// ACRA must already be configured when start returns: toast mode, the report form address,
		// and toast text from the Pro package's resources, even in the free edition.
		assertEquals(ReportingInteractionMode.TOAST, ACRA.getConfig().mode());
		assertEquals("http://anonymouscrashreport.example/crash-report/acra-isopixpro", ACRA.getConfig().formUri());
		assertEquals(com.renvetor.isopix.pro.R.string.crash_toast_text, ACRA.getConfig().resToastText());

		// The server's refusal has arrived: the free edition.
		assertFalse(IsoPixApplication.license.isPro());
	}

	@Test
	public void freeEditionShowsBannerProOnlyDialogAndMarketLink() {
		AppDriver app = AppDriver.start();
		// No banner at first; only after the main looper is advanced two minutes of fake time is
		// the ad view attached.
		assertNull(PreferencesTest.find(app.activity.getWindow().getDecorView(), AdView.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		assertNotNull(PreferencesTest.find(app.activity.getWindow().getDecorView(), AdView.class));

		Menu menu = app.menu();
		// Pro-only menu titles end with a space followed by the pro_only string.
		String proOnly = " " + app.activity.getString(StringResourceIds.pro_only);
		assertTrue(menu.findItem(IdRes.paste_from_another_image_file).getTitle().toString().endsWith(proOnly));
		app.activity.onOptionsItemSelected(menu.findItem(IdRes.paste_from_another_image_file));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The pro-only dialog joins the option summary and the upgrade summary with a blank line.
		assertEquals(app.activity.getString(StringResourceIds.pro_only_option_summary) + "\n\n"
				+ app.activity.getString(StringResourceIds.pro_upgrade_summary), shadowOf(dialog).getMessage().toString());
		clickPositive(dialog);
		// With no store app registered the app chose the web link; Robolectric records the intent
		// without resolving it.
		assertEquals(PRO_WEB, shadowOf(app.activity).getNextStartedActivity().getDataString());

		// Nothing opens the link: it is shown with a copy button.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// The canvas-size item is pro-only too; OK on its dialog now finds no activity for the
		// link, and the returned dialog is the copy prompt, whose message ends with the link on
		// its own line.
		app.activity.onOptionsItemSelected(menu.findItem(IdRes.change_image_canvas_size_menu_item));
		AlertDialog copy = clickPositive(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(copy).getMessage().toString().endsWith("\n" + PRO_WEB));
		clickPositive(copy);
		ClipboardManager clipboard = (ClipboardManager) app.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(PRO_WEB, clipboard.getText().toString());
		assertEquals(app.activity.getString(StringResourceIds.link_cannot_be_opened_dialog_copy_done), ShadowToast.getTextOfLatestToast());
	}

	private static final String[] PRO_ENTRIES = {"is_show_info_bar", "is_show_18_color_palette_slots",
			"app_background_color", "grid_color", "grid_width", "grid_height"};
	private static final String[] FREE_ENTRIES = {"free_more_options", "free_grid_options", "pro_upgrade"};

	/** The free screen has the teaser entries instead of the Pro ones; the test's allow brings the Pro ones back. */
	@Test
	public void preferenceEntriesFollowTheEdition() {
		AppDriver app = AppDriver.start();
		IsoPixPreferenceActivity prefs = PreferencesTest.openPreferences(app).get();
		// A null row means the key is absent from the screen; the key doubles as the failure
		// message.
		for (String key : PRO_ENTRIES) assertNull(key, PreferencesTest.row(prefs, key));
		for (String key : FREE_ENTRIES) assertNotNull(key, PreferencesTest.row(prefs, key));
		PreferencesTest.click(prefs, "free_grid_options");
		clickPositive(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(PRO_WEB, shadowOf(prefs).getNextStartedActivity().getDataString());
		PreferencesTest.click(prefs, "rate");
		// Rate points at the free package's page, not the Pro one.
		assertEquals("http://market.android.com/details?id=com.renvetor.isopix", shadowOf(prefs).getNextStartedActivity().getDataString());

		((ProLicense) IsoPixApplication.license).allow();
		// Restarting and resuming lets the editor pick up the allowed licence before the
		// preferences are reopened.
		app.controller.restart().resume();
		prefs = PreferencesTest.openPreferences(app).get();
		for (String key : PRO_ENTRIES) assertNotNull(key, PreferencesTest.row(prefs, key));
		for (String key : FREE_ENTRIES) assertNull(key, PreferencesTest.row(prefs, key));
	}

	/** Links open in the store app when one is installed, else on the web; when nothing opens them they can be copied. */
	@Test
	public void marketLinksFallBackFromStoreAppToWebToCopy() {
		// A handler for the store-scheme link of both packages makes upgrade and rate open the
		// store app instead of the web page.
		for (String id : new String[] {"com.renvetor.isopix", "com.renvetor.isopix.pro"}) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)), new ResolveInfo());
		}
		AppDriver app = AppDriver.start();
		app.activity.onOptionsItemSelected(app.menu().findItem(IdRes.paste_from_another_image_file));
		clickPositive(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("market://details?id=com.renvetor.isopix.pro", shadowOf(app.activity).getNextStartedActivity().getDataString());
		IsoPixPreferenceActivity prefs = PreferencesTest.openPreferences(app).get();
		PreferencesTest.click(prefs, "rate");
		assertEquals("market://details?id=com.renvetor.isopix", shadowOf(prefs).getNextStartedActivity().getDataString());
		PreferencesTest.click(prefs, "pro_upgrade");
		assertEquals("market://details?id=com.renvetor.isopix.pro", shadowOf(prefs).getNextStartedActivity().getDataString());

		// From here an intent without a handler fails; nothing handles the FAQ web address, so the
		// app offers the copy prompt.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		PreferencesTest.click(prefs, "faq");
		AlertDialog copy = ShadowAlertDialog.getLatestAlertDialog();
		String faq = prefs.getString(StringResourceIds.renvetor_faq_url);
		assertTrue(shadowOf(copy).getMessage().toString().endsWith("\n" + faq));
		clickPositive(copy);
		assertEquals(faq, ((ClipboardManager) prefs.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}
}
