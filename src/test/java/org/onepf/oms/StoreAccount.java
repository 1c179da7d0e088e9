/*
 * Replaces the owned SKUs wholesale; called with none, the account owns nothing.
 */
package org.onepf.oms;

import java.util.Arrays;

//tests only: sets what the billing stand-in's account owns
public class StoreAccount {
	public static void owns(String... skus) {
		OpenIabHelper.owned.clear();
		OpenIabHelper.owned.addAll(Arrays.asList(skus));
	}
}
