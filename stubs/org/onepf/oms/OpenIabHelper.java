// Stand-in for OpenIAB's billing helper (no store is reached): setup succeeds and the account is
// unpaid, owning nothing; consuming works only on an owned purchase.
package org.onepf.oms;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class OpenIabHelper {
	public static final String NAME_GOOGLE = "com.google.play";
	public static final String NAME_AMAZON = "com.amazon.apps";
	public static final String NAME_SAMSUNG = "com.samsung.apps";

	//SKUs that the store account owns
	static final Set<String> owned = new LinkedHashSet<String>();

	//no store is reached: the options choose none
	public OpenIabHelper(Context context, Options options) {
	}

	/**
	 * Answers at once on the caller's thread, where OpenIAB finishes setup in the background and
	 * calls back later; queries and consumes here are synchronous too.
	 */
	public void startSetup(IabHelper.OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(IabHelper.QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(owned));
	}

	//response 0 is OK, 8 is item not owned
	public void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener listener) {
		if (owned.remove(purchase.getSku()))
			listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
		else
			listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.getSku()));
	}

	//no purchase flow is ever in flight
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static class Options {
		public static class Builder {
			/**
			 * Builder settings are ignored, unlike OpenIAB's Options, which keep them.
			 */
			public Builder addAvailableStoreNames(String... names) {
				return this;
			}

			public Builder addPreferredStoreName(String... names) {
				return this;
			}

			public Builder addStoreKeys(Map<String, String> storeKeys) {
				return this;
			}

			public Builder setStoreSearchStrategy(int strategy) {
				return this;
			}

			public Builder setVerifyMode(int verifyMode) {
				return this;
			}

			public Options build() {
				return new Options();
			}
		}
	}
}
