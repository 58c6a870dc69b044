/*
 * Abstract persistent view of one product component: subclasses supply storage for the attribute
 * and sub-grouping maps, dates and IDs, while this class adds presentation data, quick actions and
 * derived navigation. Children are looked up through pv by this component's AP ID. Attributes are
 * exposed as a list built once, on first request, that links each AttributeView to its catalog
 * property. create and find go through the data manager keyed by ObjName, and clone yields an
 * anonymous instance with copied attributes.
 */
package mellano.oms.customerview;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.AttributeCopy;
import mellano.oms.apcore.AttributeInstance;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.npc.ComponentIfcEx;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class ComponentView extends ItemViewBase implements  ComponentViewInterface, ComponentIfcEx, AttributeCopy {
	
	private String presentationGroup;
	private List<QuickAction> quickActions = new ArrayList<QuickAction>();
	// Cache for getAttributes; null until the first call, after which entries added to the
	// attributes map are no longer reflected in it.
	private List<AttributeInstance> attributes = null;

	public static final String atch$ComponentView$PrimaryKey = "ObjName";
		
	
	// Creates a new persistent ComponentView keyed by pk through the data manager and can throw
	// DataManagerException.
	public static ComponentView create(String pk) throws DataManagerException {
		return (ComponentView) DataManagerFactory.get().create(ComponentView.class, pk);
	}

	public static ComponentView find(String pk) {
		return (ComponentView) DataManagerFactory.get().findByPrimaryKey(ComponentView.class, pk);
	}
	
	@Override
	public boolean isComponent() {
		return true;
	}
	public String getPresentationGroup() {
		return presentationGroup;
	}
	public void setPresentationGroup(String presentationGroup) {
		this.presentationGroup = presentationGroup;
	}
	public List<QuickAction> getQuickActions() {
		return quickActions;
	}
	public void addQuickAction(QuickAction componentQuickAction) {
		this.quickActions.add(componentQuickAction);
	}
	
	
	
	public abstract Map<String,AttributeView> getAttributesMap();
	public abstract void setAttributesMap(Map<String,AttributeView> attributesMap);

	public abstract Map<String,SubGroupingDataView> getSubGroupingData();
	public abstract void setSubGroupingData(Map<String,SubGroupingDataView> subGroupingData);
		
	public abstract Date getStartDate();
	public abstract void setStartDate(Date startDate);

	public abstract String getServiceID();
	public abstract void setServiceID(String serviceID);

	public abstract void setLastModifierId_(String lastModifierId_);
	
	@Override
	public List<ComponentViewInterface> getChildrenComponents() {
		List<ComponentViewInterface> childrenCV = new ArrayList<ComponentViewInterface>();
		// A null children result gives an empty list, never null; the children are fetched once
		// for the check and again to iterate.
		if(pv.getChildren(getApID()) != null){
			for (ComponentView component : pv.getChildren(getApID())) {
				childrenCV.add(component);
			}
		}
		return childrenCV;
	}

	@Override
	public String getAttribute(String attrName) {		
		// Returns the attribute's string value, or null when the name has no entry or the entry
		// holds no value.
		AttributeView attribute = getAttributesMap().get(attrName);
		if(attribute != null){
			return attribute.getValue();
		}
		else{
			return null;
		}
	}
	
	@Override
	public int getCatalogVersionID() {		
		// Every component reports the global catalog version ID held in VersionManager, not a
		// version of its own.
		return VersionManager.ms_PcVersionId;
	}
	
	@Override
	public List<? extends AttributeInstance> getAttributes() {
		// The first call gives each same-named AttributeView its catalog property, then copies all
		// map values in; attributes whose name matches no catalog property keep their current
		// property.
		if(attributes == null){
			attributes = new ArrayList<AttributeInstance>();
			List<PcItemProperty> itemProps = getCatalogItem().getAllItemPropertys();
			for(PcItemProperty ip : itemProps){
				AttributeView attribute = getAttributesMap().get(ip.getPropertyName());
				if(attribute != null){
					attribute.setProperty(ip);
				}
			}
			attributes.addAll(getAttributesMap().values());
		}
		return attributes;
	}

	@Override
	public int getBulkQuantity() {
		// A component always counts as a single unit.
		return 1;
	}
	@Override
	public ItemActionTP.ItemAction calculateAction4ChargeEvents() {
		return null;
	}
	@Override
	public String getTemporaryID() {
		// The temporary ID is simply the AP ID from the base class.
		return super.getAPId();
	}

	@Override
	public ComponentView clone() {
		// Builds a fresh anonymous instance through Factory and copies this view's attributes into
		// it with setAugmentedAtrsFrom, rather than calling Object.clone.
		ComponentView clonedComponentView = (ComponentView) Factory.CreateAnon(ComponentView.class);
		clonedComponentView.setAugmentedAtrsFrom(this);
		return clonedComponentView;
	}
	
}
