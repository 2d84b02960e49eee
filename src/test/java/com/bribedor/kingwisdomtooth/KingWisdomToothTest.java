/*
 * Launches the KingWisdomTooth activity under Robolectric and checks its startup screen, its web
 * layer and its key and exit-dialog handling. Each test gets a fresh activity from start() and
 * reads its public m_topLayout field, which holds the web layer that openWebview() adds. Tests
 * idle the main looper after steps whose effects are only checked once queued work has run.
 */
package com.bribedor.kingwisdomtooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class KingWisdomToothTest {

	private KingWisdomTooth activity;

	/** Starts the activity that the manifest names as launcher, as the device would. */
	@Before
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.bribedor.kingwisdomtooth");
		// Class.forName yields Class<?>, hence the unchecked cast; if the launcher activity is not
		// KingWisdomTooth, the cast below throws ClassCastException. setup() takes the activity
		// through create, start and resume.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class
				.forName(launch.getComponent().getClassName());
		activity = (KingWisdomTooth) Robolectric.buildActivity(launcher, launch).setup().get();
	}

	@Test
	public void startShowsTopLayerBannerAndMoreGames() {
		assertSame(activity, KingWisdomTooth.getInstance());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content view's children are ordered: the top layer at index 0 and the banner's
		// container at index 1.
		assertSame(activity.m_topLayout, content.getChildAt(0));
		ViewGroup banner = (ViewGroup) content.getChildAt(1);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// The latest dialog is the "More Games" dialog shown during startup.
		AlertDialog moreGames = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(moreGames.isShowing());
		assertEquals("More Games", shadowOf(moreGames).getTitle());
	}

	@Test
	public void openWebviewAddsOneLaidOutWebLayout() {
		KingWisdomTooth.getInstance().openWebview();
		// Calling twice checks that a second open adds no second layer, since the count below must
		// be 1.
		KingWisdomTooth.getInstance().openWebview();
		// Idling lets queued layout run, so the width and height checks below see real sizes
		// rather than zero.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, activity.m_topLayout.getChildCount());
		RelativeLayout web = (RelativeLayout) activity.m_topLayout.getChildAt(0);
		assertEquals(3, web.getChildCount());
		ImageView background = (ImageView) web.getChildAt(0);
		WebView page = (WebView) web.getChildAt(1);
		Button close = (Button) web.getChildAt(2);
		assertEquals("http://apps.example/MoreApps.aspx", shadowOf(page).getLastLoadedUrl());
		assertTrue(page.getSettings().getJavaScriptEnabled());

		assertTrue(activity.m_topLayout.getWidth() > 0);
		assertEquals(activity.m_topLayout.getWidth(), background.getWidth());
		assertEquals(activity.m_topLayout.getHeight(), background.getHeight());
		// Background and page share one LayoutParams object, so the page fills the same area as
		// the background.
		assertSame(background.getLayoutParams(), page.getLayoutParams());
		assertTrue(close.getWidth() > 0 && close.getHeight() > 0);
		assertEquals(web.getHeight(), close.getBottom());
	}

	@Test
	public void closeButtonEmptiesTopLayerAndAllowsReopening() {
		activity.openWebview();
		ViewGroup web = (ViewGroup) activity.m_topLayout.getChildAt(0);
		web.getChildAt(2).performClick();
		assertEquals(0, activity.m_topLayout.getChildCount());

		activity.openWebview();
		assertEquals(1, activity.m_topLayout.getChildCount());
	}

	/**
	 * Returns onKeyDown's result; the tests expect false for both menu and back.
	 */
	private boolean pressKey(int keyCode) {
		return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	@Test
	public void backAsksOnceAndNoDismissesClosesWebAndAsksAgain() {
		// Startup has already shown the "More Games" dialog, so counts are measured from this
		// baseline.
		int shown = ShadowDialog.getShownDialogs().size();
		assertFalse(pressKey(KeyEvent.KEYCODE_MENU));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		activity.openWebview();
		assertFalse(pressKey(KeyEvent.KEYCODE_BACK));
		assertFalse(pressKey(KeyEvent.KEYCODE_BACK));
		// Two back presses add only one dialog, so a second press while the question is showing
		// does not ask again.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage());

		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertEquals(0, activity.m_topLayout.getChildCount());

		// Once the dialog is dismissed, back shows a new dialog, giving shown + 2.
		pressKey(KeyEvent.KEYCODE_BACK);
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	@SuppressWarnings("removal")
	public void yesExitsTheProcess() {
		pressKey(KeyEvent.KEYCODE_BACK);
		Dialog exit = ShadowDialog.getLatestDialog();
		SecurityManager previous = System.getSecurityManager();
		Integer[] status = new Integer[1];
		// Allows every permission check so the manager can be replaced again. It records the exit
		// code and throws instead of exiting, which keeps the test JVM alive.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			((AlertDialog) exit).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException expected) {
		} finally {
			// Restoring the earlier manager in finally keeps later tests running under normal
			// rules, even if the click throws.
			System.setSecurityManager(previous);
		}
		// A non-null status proves that System.exit was attempted, here with code 0.
		assertNotNull(status[0]);
		assertEquals(0, status[0].intValue());
	}
}
