// Stand-in for OpenIAB's inventory: the SKUs that the account owns.
package org.onepf.oms.appstore.googleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Inventory {
	private final List<String> ownedSkus;

	public Inventory(Collection<String> ownedSkus) {
		this.ownedSkus = new ArrayList<String>(ownedSkus);
	}

	public List<String> getAllOwnedSkus() {
		return ownedSkus;
	}
}
