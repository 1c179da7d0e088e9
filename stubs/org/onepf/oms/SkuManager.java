// Stand-in for OpenIAB's SKU manager: keeps the map from the app's SKUs to each store's SKUs.
package org.onepf.oms;

import java.util.HashMap;
import java.util.Map;

public class SkuManager {
	private static final SkuManager instance = new SkuManager();

	//store name -> (app SKU -> store SKU)
	private final Map<String, Map<String, String>> storeSkus = new HashMap<String, Map<String, String>>();

	public static SkuManager getInstance() {
		return instance;
	}

	/**
	 * Checks no argument, where OpenIAB's mapSku rejects empty SKUs and store names.
	 */
	public SkuManager mapSku(String sku, String storeName, String storeSku) {
		Map<String, String> skus = storeSkus.get(storeName);
		if (skus == null) {
			skus = new HashMap<String, String>();
			storeSkus.put(storeName, skus);
		}
		skus.put(sku, storeSku);
		return this;
	}
}
