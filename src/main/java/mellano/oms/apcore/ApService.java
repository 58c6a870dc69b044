/*
 * Base for services attached to an ApItem: it keeps the parent item and a map of services by
 * Integer key, and forwards item lookups to the parent. setServices must run before
 * getServiceByKey, which returns null for an absent key.
 */
package mellano.oms.apcore;

import java.util.Map;

public abstract class ApService{

	@SuppressWarnings("rawtypes")
	protected Map services;
	protected ApItem parent;

	@SuppressWarnings("rawtypes")
	public void setServices(Map newValue) {
		services = newValue;
	}

	protected void setParentItem(ApItem item) {
		parent = item;
	}

	public ApItem getParentItem() {
		return parent;
	}

	protected ApService getServiceByKey(Integer key) {
		Object service = services.get(key);
		return service == null ? null : (ApService)service;
	}

	protected ApItem getMainItem() {
		return parent.getMainItem();
	}

	protected ApObj getOBJ() {
		return parent.getOBJ();
	}

	protected ApObj getObjVal() {
		return parent.getObjVal();
	}

	protected boolean isMain() {
		return parent.isMain();
	}
}
