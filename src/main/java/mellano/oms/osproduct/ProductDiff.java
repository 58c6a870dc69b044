package mellano.oms.osproduct;

import mellano.oms.apcore.ApItem;

import java.util.Map;

/**
 * 
 * Items difference context information, contains 
 * the configuration which associated to the Subscribed product.
 * The product is represented by the Configuration Tree,
 * each node represents item which includes configuration difference
 * 
 *
 */
public class ProductDiff {
	/**
	 * map of component item difference
	 */
	protected Map<String,ItemDiff> configurationMap;
	
	/**
	 * is changed
	 */
	protected boolean isChanged;
	/**
	 * is relevant
	 */
	protected boolean isRelevant;
	
	public boolean isChanged() {
		return isChanged;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}
	
	public boolean isRelevant() {
		return isRelevant;
	}

	public void setRelevant(boolean isRelevant) {
		this.isRelevant = isRelevant;
	}

	public ProductDiff(){}
	
	public Map<String, ItemDiff> getConfigurationMap() {
		return configurationMap;
	}

	public void setConfigurationMap(Map<String, ItemDiff> configurationMap) {
		this.configurationMap = configurationMap;
	}

	/**
	 * Returns ItemDiff corresponding to the given component
	 * 
	 * @param apItem The item in order to find its corresponding ItemDiff which its content to compare
	 * 
	 * @return The corresponding ItemDiff to the given item
	 */
	public ItemDiff getCorrespondingItemDiff(ApItem apItem) {

		ItemDiff itemDiff = null;
		// A null or empty map gives null without reading apItem. Otherwise the map is keyed by AP
		// id, so apItem must not be null.
		if (configurationMap != null && !configurationMap.isEmpty())
			itemDiff = configurationMap.get(apItem.getAPIdVal());
		return itemDiff;
	}
	
	
}
