/*
 * Mutable holder that groups an item, its order action, a resource type, a resource activity name
 * and three attributes: resource, temporary number and porting indicator. The getters and setters
 * pass values through unchanged, except that the activity name is stored as a domain value and
 * decoded only when read.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ResourceActivityNameTP;
import mellano.oms.oem.OmOrderAction;

public class ApResourceAttrInfo {

	private ApItem item;
	private Apattribute rescourceAttr;
	private Apattribute tempNumberAttr;
	private Apattribute portingIndAttr;
	private String resourceType;
	/**
	 * Stored as the domain value; the readable text is produced on each call to
	 * getResourceActivityName.
	 */
	private ResourceActivityNameTP.ResourceActivityName activityName;
	private OmOrderAction oa;
	
	
	public Apattribute getPortingIndAttr() {
		return portingIndAttr;
	}

	public void setPortingIndAttr(Apattribute portingIndAttr) {
		this.portingIndAttr = portingIndAttr;
	}

	
	public Apattribute getRescourceAttr() {
		return rescourceAttr;
	}

	public void setRescourceAttr(Apattribute rescourceAttr) {
		this.rescourceAttr = rescourceAttr;
	}

	public Apattribute getTempNumberAttr() {
		return tempNumberAttr;
	}

	public void setTempNumberAttr(Apattribute tempNumberAttr) {
		this.tempNumberAttr = tempNumberAttr;
	}

	public ApItem getItem() {
		return item;
	}

	public void setItem(ApItem item) {
		this.item = item;
	}
	
	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	
	
	public OmOrderAction getOa() {
		return oa;
	}

	public void setOa(OmOrderAction oa) {
		this.oa = oa;
	}

	/**
	 * Decodes using the current session's locale, so the same stored value can read differently
	 * per session. This throws NullPointerException if setResourceActivityName was never called.
	 */
	public String getResourceActivityName() {
		return activityName.getDecode(IlSession.getSession().getLocale());

	}

	public void setResourceActivityName(ResourceActivityNameTP.ResourceActivityName actName) {
		this.activityName = actName;
	}

	
}
