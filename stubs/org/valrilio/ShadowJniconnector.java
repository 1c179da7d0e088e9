// Stand-in for the native game (libgame.so): a Robolectric shadow of jniconnector that answers the
// active store and records and logs each call it receives.
package org.valrilio;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(jniconnector.class)
public class ShadowJniconnector {
	//index of the store in sharedquizzer.AndroidAppStore; 0 is Google Play
	public static int activeAndroidStore = 0;
	public static final List<String> calls = new ArrayList<String>();

	private static void receive(String call) {
		calls.add(call);
		Log.d("game", call);
	}

	@Implementation
	protected int getActiveAndroidStore() {
		receive("getActiveAndroidStore");
		return activeAndroidStore;
	}

	@Implementation
	protected void iapPurchaseRestored(String sku) { receive("iapPurchaseRestored " + sku); }

	@Implementation
	protected void iapPurchaseSuccessful(String sku) { receive("iapPurchaseSuccessful " + sku); }

	@Implementation
	protected void iapPurchaseFailed(String sku) { receive("iapPurchaseFailed " + sku); }

	@Implementation
	protected void iapPurchaseCancelled(String sku) { receive("iapPurchaseCancelled " + sku); }

	@Implementation
	protected void dialogCallOkCallback() { receive("dialogCallOkCallback"); }

	@Implementation
	protected void dialogCallCancelCallback() { receive("dialogCallCancelCallback"); }
}
