// Stand-in for OpenIAB's purchase: the SKU bought.
package org.onepf.oms.appstore.googleUtils;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}

	@Override
	public String toString() {
		return "Purchase: " + sku;
	}
}
