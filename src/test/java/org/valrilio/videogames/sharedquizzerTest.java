/*
 * Drives the sharedquizzer activity under Robolectric and checks what it tells the native game,
 * read from ShadowJniconnector's call log, along with the dialogs, banner, vibration and lifecycle
 * effects it leaves behind. Every test starts from a freshly set-up activity with an empty store
 * account and no banner. The static state that outlives an activity (sharedquizzer's singleton,
 * banner and store, the owned SKUs, the shadow's store index and log) is reset in launch and
 * storeBack. gameGot compares the log in order and then empties it, so each check sees only the
 * calls since the last one.
 */
package org.valrilio.videogames;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.StoreAccount;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.valrilio.ShadowJniconnector;

@RunWith(RobolectricTestRunner.class)
public class sharedquizzerTest {
	private ActivityController<sharedquizzer> controller;
	private sharedquizzer activity;

	@Before
	public void launch() {
		// OpenIabHelper.owned is static, so without this a previous test's SKUs would be restored
		// to the game.
		StoreAccount.owns();
		// mAdView is static and outlives the activity; without this, bannerStates would find the
		// previous test's banner after an empty unit id.
		sharedquizzer.mAdView = null;
		controller = Robolectric.buildActivity(sharedquizzer.class).setup();
		activity = controller.get();
		// Drops the calls the launch itself made, such as getActiveAndroidStore, so tests see only
		// their own.
		ShadowJniconnector.calls.clear();
	}

	@After
	public void storeBack() {
		// The store index is static; a test that sets 2 would otherwise make every later launch
		// pick SamsungApps.
		ShadowJniconnector.activeAndroidStore = 0;
	}

	/**
	 * Called with no arguments, it asserts that the game heard nothing since the last check.
	 */
	private static void gameGot(String... calls) {
		assertEquals(asList(calls), ShadowJniconnector.calls);
		ShadowJniconnector.calls.clear();
	}

	@Test
	public void startTakesTheStoreFromTheGame() {
		assertSame(activity, sharedquizzer.mSingleton);
		assertEquals(sharedquizzer.AndroidAppStore.GooglePlay, sharedquizzer.activeAndroidStore);

		// Index 2 gives SamsungApps: the second launch asks the game once and overwrites the
		// static store that the first launch set.
		ShadowJniconnector.activeAndroidStore = 2;
		Robolectric.buildActivity(sharedquizzer.class).setup();
		gameGot("getActiveAndroidStore");
		assertEquals(sharedquizzer.AndroidAppStore.SamsungApps, sharedquizzer.activeAndroidStore);
	}

	@Test
	public void setupRestoresEveryOwnedPurchase() {
		activity.setupOpenIAB();
		gameGot();

		StoreAccount.owns("org.valrilio.videogames.worlds", "org.valrilio.videogames.devs");
		activity.setupOpenIAB();
		// The calls follow the order given to owns, since owned is a LinkedHashSet that the
		// inventory copies in order.
		gameGot("iapPurchaseRestored org.valrilio.videogames.worlds", "iapPurchaseRestored org.valrilio.videogames.devs");
	}

	@Test
	public void finishedPurchaseReachesTheGame() {
		activity.setupOpenIAB();
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), new Purchase("org.valrilio.videogames.worlds"));
		gameGot("iapPurchaseSuccessful org.valrilio.videogames.worlds");
	}

	@Test
	public void purchaseListenerBranches() {
		StoreAccount.owns("org.valrilio.videogames.power_pack");
		activity.setupOpenIAB();
		// Clears the restore call for the owned pack, so the branches below start from an empty
		// log.
		ShadowJniconnector.calls.clear();

		// Response -1005 reports a cancel and any other failure, such as 6, a plain failure; a
		// null purchase reaches the game as an empty SKU, not the text null.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(-1005, "cancelled"), new Purchase("a_small"));
		gameGot("iapPurchaseCancelled a_small");
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(6, "error"), new Purchase("a_small"));
		gameGot("iapPurchaseFailed a_small");
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(6, "error"), null);
		gameGot("iapPurchaseFailed ");

		//owned consumable: consumed, then successful; consumed again it is no longer owned
		Purchase pack = new Purchase("org.valrilio.videogames.power_pack");
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), pack);
		gameGot("iapPurchaseSuccessful org.valrilio.videogames.power_pack");
		// The first success removed the SKU from the owned set, so this consume answers 8 and the
		// game hears a failure instead.
		activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(0, "OK"), pack);
		gameGot("iapPurchaseFailed org.valrilio.videogames.power_pack");

		//no purchase in flight: the helper finishes nothing
		activity.onActivityResult(10001, Activity.RESULT_OK, new Intent());
		gameGot();
	}

	@Test
	public void okDialogTellsTheGame() {
		activity.showDialog("t", "", "OK");
		activity.showDialog("t", "m", "");
		// An empty message or button text shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.showDialog("Title", "Message", "OK");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click is delivered through the main looper, so the looper must run before
		// the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		gameGot("dialogCallOkCallback");
	}

	@Test
	public void okCancelDialogTellsTheGame() {
		activity.showDialog("Title", "Message", "OK", "");
		// An empty cancel text likewise shows nothing.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		activity.showDialog("Title", "Message", "OK", "Cancel");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog is not cancelable, so back or an outside tap cannot dismiss it without a
		// callback to the game.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		gameGot("dialogCallCancelCallback");
	}

	@Test
	public void bannerStates() {
		activity.setBannerAd(0);
		activity.addMoPubBannerView("");
		// Hiding with no banner must not fail, and an empty unit id creates no banner.
		assertNull(sharedquizzer.mAdView);

		activity.addMoPubBannerView("banner-id");
		View banner = sharedquizzer.mAdView;
		ViewGroup frame = activity.findViewById(android.R.id.content);
		// The banner goes into the content view's first child, the frame layout that
		// Cocos2dxActivity sets up.
		assertSame(frame.getChildAt(0), banner.getParent());
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, banner.getLayoutParams().width);
		// The height is 24% of the screen width, truncated: a 480-pixel width gives 115.
		assertEquals((int) (width * 0.24), banner.getLayoutParams().height);
		// A new banner stays hidden until setBannerAd(0).
		assertEquals(View.INVISIBLE, banner.getVisibility());

		activity.setBannerAd(0);
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Being the first MoPub log line, this shows the ad loads on the first show, not when the
		// view is added.
		assertEquals("loadAd banner-id", ShadowLog.getLogsForTag("MoPub").get(0).msg);
		activity.setBannerAd(1);
		// 1 hides the banner but keeps its space; 2 takes it out of the layout.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		activity.setBannerAd(2);
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void vibrates100ms() {
		activity.doVibration();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		// The shadow vibrator keeps the last requested duration.
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void stopAndDestroy() {
		activity.addMoPubBannerView("banner-id");
		controller.pause().stop();
		// Stopping ends the Flurry session.
		assertFalse(FlurryAgent.isSessionActive());
		controller.destroy();
		assertNull(sharedquizzer.mSingleton);
		// Destroy clears the singleton and destroys the banner; this is the first MoPub log line,
		// since adding the view loads nothing.
		assertEquals("destroy banner-id", ShadowLog.getLogsForTag("MoPub").get(0).msg);
	}
}
