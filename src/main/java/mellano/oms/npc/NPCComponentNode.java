/*
 * Represents one component in a tree of order nodes: it holds the component's attribute values,
 * display views and identifiers, and writes them back to its stored item on save. init() loads the
 * temporary ID, bulk quantity and service ID from the existing item, or creates defaults for a new
 * node. Then, unless the main node limits handling to the top level, it builds the component
 * display view and the attribute list. Display views are shared among siblings through maps on the
 * parent component keyed by relation ID, and attribute sorting reads those views, so attribute
 * views must exist before sortAttributes runs. Attribute reads and writes go through getAttribute
 * and setAdvanceNPCAttributeValue, which convert dates between GUI, AP and PC formats; setting the
 * equipment identifier on a reference catalog item rewrites constant attributes and price-plan
 * children.
 */
package mellano.oms.npc;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.ApVersionHeader;
import mellano.oms.apcore.Apattribute;
import mellano.oms.apcore.AttributeInstance;
import mellano.oms.apcore.ComponentInstance;
import mellano.oms.apcore.rule_services.om.ApItemCreationException;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.apcore.rule_services.rules.RTNTemporaryID;
import mellano.oms.apcore.rule_services.rules.RuleInfoGeneral;
import mellano.oms.apcore.rule_services.rules.RulesImplementation;
import mellano.oms.customerview.ComponentViewInterface;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.SalesChannelBehaviorTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.foundation.SalesChannelBehaviorRef;
import mellano.oms.osact.services.ResourceManagementUtils;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.DisplayPropertiesParams;
import mellano.oms.pc.PCInitializer;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;
import mellano.oms.pc.RelationsParameters;
import mellano.oms.pc.VersionManager;
import mellano.oms.rmconnector.RMServices;

import com.mellano.ordering.rules.AllDiscounts;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NPCComponentNode extends NPCNode implements ComponentViewInterface, ComponentInstance, mellano.oms.npc.ComponentIfcEx
{

	/**
	 * Identifier of the node: init() takes it from the stored item or generates one with
	 * RTNTemporaryID, and save() copies it onto a writable item that lacks one.
	 */
	private String temporaryID;

	/**
	 * Set only when the relation to the parent is bulk: from the item for existing components, or
	 * from the relation's default quantity for new ones; otherwise it stays 0.
	 */
	private int bulkQuantity;

	private String primaryIdentifier;

	private String serviceID;

	private String subscriberID;

	private NPCComponentDisplayView displayView;

	/**
	 * Attribute display views keyed by full property name. initAttributesDisplayView replaces this
	 * map with the one the parent stores for the same relation, so siblings on one relation share
	 * a single map.
	 */
	private Map<String, NPCAttributeDisplayView> attributesDisplayView =
		new HashMap<String, NPCAttributeDisplayView>();

	private static final Log _log = LogManagerFactory.get().find(NPCComponentNode.class);

	/**
	 * Resource types loaded once when the class loads; an attribute whose dynamic billing
	 * properties match one of them counts as a captured resource.
	 */
	private static List<String> handleResourcesTypes = RMServices.getHandleResourcesTypes();

	/**
	 * Attributes grouped by property name with any numeric suffix after the last underscore
	 * removed, so indexed properties X_1 and X_2 share one list under X.
	 */
	private Map<String, List<NPCAttribute>> attributesMap = new HashMap<String, List<NPCAttribute>>();

	/**
	 * Display views of child components keyed by the child's relation ID, filled by the children's
	 * initDisplayView.
	 */
	private Map<String, NPCComponentDisplayView> childrenDisplayViewMap = new HashMap<String, NPCComponentDisplayView>();

	/**
	 * Attribute display view maps of child components keyed by relation ID, filled by the
	 * children's initAttributesDisplayView.
	 */
	private Map<String, Map<String, NPCAttributeDisplayView>> childrenAttributesDisplayView =
		new HashMap<String, Map<String, NPCAttributeDisplayView>>();

	/**
	 * Every attribute added by addAttribute, in insertion order, until sortAttributes reorders the
	 * same list in place.
	 */
	private List<NPCAttribute> sortedAttributes = new ArrayList<NPCAttribute>();

	/**
	 * Display view manager looked up with a null sales channel when the node is constructed.
	 */
	private NPCDisplayViewManager dvManager = NPCManager.getDisplayViewManagerForSalesChannel(null);

	public String getTemporaryID()
	{
		return temporaryID;
	}

	public void setTemporaryID(String temporaryID)
	{
		this.temporaryID = temporaryID;
	}

	public int getBulkQuantity()
	{
		return bulkQuantity;
	}

	public void setBulkQuantity(int bulkQuantity)
	{
		this.bulkQuantity = bulkQuantity;
	}

	public String getPrimaryIdentifier()
	{
		return primaryIdentifier;
	}

	public void setPrimaryIdentifier(String primaryIdentifier)
	{
		this.primaryIdentifier = primaryIdentifier;
	}

	public String getServiceID()
	{
		return serviceID;
	}

	public void setServiceID(String serviceID)
	{
		this.serviceID = serviceID;
	}

	public String getSubscriberID()
	{
		return subscriberID;
	}

	public void setSubscriberID(String subscriberID)
	{
		this.subscriberID = subscriberID;
	}

	public Map<String, NPCAttributeDisplayView> getAttributesDisplayView()
	{
		return attributesDisplayView;
	}

	public void setAttributesDisplayView(Map<String, NPCAttributeDisplayView> attributesDisplayView)
	{
		this.attributesDisplayView = attributesDisplayView;
	}

	public Map<String, List<NPCAttribute>> getAttributesMap()
	{
		return attributesMap;
	}

	public void setAttributesMap(Map<String, List<NPCAttribute>> attributesMap)
	{
		this.attributesMap = attributesMap;
	}

	public Map<String, Map<String, NPCAttributeDisplayView>> getChildrenAttributesDisplayView()
	{
		return childrenAttributesDisplayView;
	}

	public void setChildrenAttributesDisplayView(
		Map<String, Map<String, NPCAttributeDisplayView>> childrenAttributesDisplayView)
	{
		this.childrenAttributesDisplayView = childrenAttributesDisplayView;
	}

	public Map<String, NPCComponentDisplayView> getChildrenDisplayViewMap()
	{
		return childrenDisplayViewMap;
	}

	public void setChildrenDisplayViewMap(Map<String, NPCComponentDisplayView> childrenDisplayViewMap)
	{
		this.childrenDisplayViewMap = childrenDisplayViewMap;
	}

	public NPCComponentDisplayView getDisplayView()
	{
		return displayView;
	}

	public void setDisplayView(NPCComponentDisplayView displayView)
	{
		this.displayView = displayView;
	}

	public List<NPCAttribute> getAttributesByName(String attrName)
	{
		return attributesMap.get(attrName);
	}

	public NPCAttributeDisplayView getAttributeDisplayView(String attrName)
	{
		return attributesDisplayView.get(attrName);
	}

	public List<NPCAttribute> getSortedAttributes()
	{
		return sortedAttributes;
	}

	public void setSortedAttributes(List<NPCAttribute> sortedAttributes)
	{
		this.sortedAttributes = sortedAttributes;
	}

	public void init()
	{
		// Read from the relation before super.init() runs; only bulk relations carry a quantity.
		boolean isBulk = getRelationToParent().getIsBulkVal();

		super.init();

		if (getItem() != null)
		{
			//Existing child. Load temporary ID, bulk quantity and service ID.
			temporaryID = getItem().getTemporaryIdVal();
			// A stored item can lack a temporary ID, so one is generated here; save() later stores
			// it on a writable item.
			if (temporaryID == null)
			{
				temporaryID = RTNTemporaryID.getNewID();
			}

			if (isBulk)
			{
				bulkQuantity = getItem().getBulkQuantityVal();
			}

			setServiceID(getItem().getServiceIdVal());
		}
		else
		{
			//New child of the tree.
			temporaryID = RTNTemporaryID.getNewID();

			if (isBulk)
			{
				bulkQuantity = getRelationToParent().getDefaultQuantityVal();
			}
		}

		// When the main node handles only the top level, nothing is built here: displayView stays
		// null and the attribute maps stay empty.
		if (!getMainNode().isHandleTopLevelOnly())
		{

			if (getMainNode().isInitializeComponentDisplayView())
			{
				initDisplayView();
			}

			if (getMainNode().isInitializeAttributes())
			{
				initAttributes();
			}
		}
	}

	protected void initDisplayView()
	{
		NPCComponentNode parCmp = (NPCComponentNode) getParent();

		String relID = getRelationToParent().getRelationIdVal();

		NPCComponentDisplayView dv = null;

		if (parCmp != null)
		{
			dv = parCmp.getChildrenDisplayViewMap().get(relID);
		}

		// The first sibling on a relation creates the view and stores it on the parent. Later
		// siblings reuse it as is, so the locked check made at creation applies to all of them.
		if (dv == null)
		{
			DisplayPropertiesParams params = getMainNode().getDisplayPropertiesParams();
			dv = dvManager.getOrCreateComponentDisplayView(getRelationToParent(), params);

			if (isLocked())
			{
				dv.setEnabled(false);
			}
			if (parCmp != null)
			{
				parCmp.getChildrenDisplayViewMap().put(relID, dv);
			}
		}
		displayView = dv;
	}

	public void initAttributes()
	{
		//Get the catalog item of the relation from parent PC catalog item (the item may be not in sync).
		PcCatalogItem curCatalogItem = getRelationToParent().getCHILDVal();

		if (curCatalogItem == null)
		{
			curCatalogItem = getItem().getCATALOG_ITEM();
		}

		// For an existing item, only stored attributes that still match a catalog property by name
		// are added, with their stored values. For a new component, every catalog property is
		// added with its default value.
		List<PcItemProperty> itemProps = curCatalogItem.getAllItemPropertys();

		if (getItem() != null)
		{
			List<Apattribute> properties = getItem().getItemAttributeList();

			if (properties != null && !properties.isEmpty())
			{
				Map<String, PcItemProperty> itemPropByName = new HashMap<String, PcItemProperty>();
				for (PcItemProperty ip : itemProps)
				{
					itemPropByName.put(ip.getPropertyName(), ip);
				}

				for (Apattribute attr : properties)
				{
					PcItemProperty ip = itemPropByName.get(attr.getName());

					//The JSP expects to be able to get dds data from item property.
					if (ip == null)
					{
						// Stored attributes without a catalog property are logged and skipped, so
						// they never enter attributesMap and updateAttributeValues never writes
						// them back.
						printMissingAPAtrributesMessages(attr);
						continue;
					}

					String value = Utils.strCast(attr.getAtrVal());
					addAttribute(ip, value);
				}

			}
		}
		else
		{
			for (Iterator it = itemProps.iterator(); it.hasNext();)
			{
				PcItemProperty ip = (PcItemProperty) it.next();
				String value = ip.getDefaultValueVal();

				addAttribute(ip, value);
			}
		}
		// Views are built before sorting because the comparator looks up each attribute's display
		// order in attributesDisplayView.
		initAttributesDisplayView();

		if (getMainNode().isInitializeAttributeDisplayView())
		{
			sortAttributes();
		}
	}

	protected void printMissingAPAtrributesMessages(Apattribute attr)
	{
		//Get the catalog item of the relation from parent PC catalog item (the item may be not in sync).
		PcCatalogItem curCatalogItem = getRelationToParent().getCHILDVal();

		if (curCatalogItem == null)
		{
			curCatalogItem = getItem().getCATALOG_ITEM();
		}
		// Reports the unmatched attribute with the catalog item ID and version, resolved as in
		// initAttributes, followed by the AP item ID.
		_log.error(
			"Attribute  " + attr.getName() + " not found for catalog Item: " + curCatalogItem.getCIdVal() + "version_id: " + curCatalogItem.getVersionIdVal());
		_log.error("For APItem " + getItem().getAPIdVal());

	}

	protected void initAttributesDisplayView()
	{
		initAttributesDisplayView(false);
	}

	protected void initAttributesDisplayView(boolean isForce)
	{
		NPCComponentNode parCmp = (NPCComponentNode) getParent();

		Map<String, NPCAttributeDisplayView> attrDVMap = null;

		String relID = getRelationToParent().getRelationIdVal();

		if (parCmp != null)
		{
			attrDVMap = parCmp.getChildrenAttributesDisplayView().get(relID);
		}

		if (getMainNode().isInitializeAttributeDisplayView())
		{
			// With isForce the parent's shared map is replaced by a fresh one. Otherwise existing
			// entries are kept, and only attributes missing from the map get a view.
			if (attrDVMap == null || isForce)
			{
				attrDVMap = new HashMap<String, NPCAttributeDisplayView>();
			}
			{
				DisplayPropertiesParams params = getMainNode().getDisplayPropertiesParams();
				boolean isDeletedOrUnsellable = isDeletedOrUnsellable();
				for (List<NPCAttribute> attrList : attributesMap.values())
				{
					for (NPCAttribute attr : attrList)
					{
						// Each indexed instance has its own entry, keyed by its full property
						// name, so an instance seen through a sibling is not rebuilt.
						if (attrDVMap.containsKey(attr.getPcItemProperty().getPropertyName()))
						{
							continue;
						}
						NPCDisplayViewManager.AttributeRelationKey key =
							new NPCDisplayViewManager.AttributeRelationKey(getRelationToParent(), attr.getPcItemProperty());
						NPCAttributeDisplayView attrDV = dvManager.getOrCreateAttributeDisplayView(key, params);

						// A view is disabled when the component is deleted or unsellable, locked
						// by role, or when the attribute is a resource that must not be captured
						// for this customer.
						if (isDeletedOrUnsellable ||
							isLocked() ||
							isResourceShouldNotBeCaptured(attr))
						{
							attrDV.setEnabled(false);
						}

						String attrName = attr.getPcItemProperty().getPropertyName();
						attrDVMap.put(attrName, attrDV);
					}
				}
			}
		}

		// If the main node does not initialise attribute views, attrDVMap is whatever the parent
		// held for this relation, possibly null, and that value is adopted and stored back.
		attributesDisplayView = attrDVMap;

		if (parCmp != null)
		{
			parCmp.getChildrenAttributesDisplayView().put(relID, attrDVMap);
		}
	}

	/**
	 * @return Is the component deleted or unsellable (not exist in current version or the current catalog item is missing).
	 */
	private boolean isDeletedOrUnsellable()
	{
		// Looks the relation up again within the current catalog version; no match means the
		// component counts as deleted.
		Relation r = Relation.getRelationByRidDBVidAndSpecificVid(getRelationToParent().getRelationIdVal(),
			-2147483647, getCatalogVersionID());

		if (r == null)
		{
			return true;
		}

		//Get the catalog item of the relation from parent PC catalog item (the item may be not in sync).
		PcCatalogItem curCatalogItem = getRelationToParent().getCHILDVal();

		if (curCatalogItem == null)
		{
			curCatalogItem = getItem().getCATALOG_ITEM();
		}
		// The same version check for the catalog item itself; after that, the sellability service
		// decides the remaining case.
		PcCatalogItem ci =
			PcCatalogItem.getCatalogItemByCidDBVidAndSpecificVid(curCatalogItem.getCIdVal(),
				-2147483647, getCatalogVersionID());

		if (ci == null)
			return true;

		boolean isSellable = ProductConfigurationServices.getInstance().isPcCatalogItemSellable(
			(curCatalogItem),getRelationToParent());
		if (!isSellable)
			return true;

		return false;

	}

	/*
	 * Should capture the resource or not?
	 */
	protected boolean isResourceShouldNotBeCaptured(NPCAttribute attr)
	{
		// All three conditions must hold: call-center sales channel behavior, an anonymous
		// customer, and resource management not allowing capture by anonymous customers. Only then
		// does any dynamic billing property of a handled resource type block capture.
		if (shouldBlockResourceCaptureForAnonCustomerHook() && getMainNode().getCustomer().getIsAnonymous() &&
			!RMServices.isCaptureNumbersByAnonymousCustomer())
		{
			List<PcDynBillProp> dynProps = attr.getPcItemProperty().getPROPERTYVal().getDynBillPropsVal();
			for (Iterator it = dynProps.iterator(); it.hasNext();)
			{
				PcDynBillProp dynProp = (PcDynBillProp) it.next();
				if (ResourceManagementUtils.getInstance().isResourceType(dynProp, handleResourcesTypes))
				{
					return true;
				}
			}
		}

		return false;
	}

	protected boolean shouldBlockResourceCaptureForAnonCustomerHook()
	{
		// True only when the general behavior of the session's sales channel is call-center.
		String salesChannel = IlSession.getSession().getSalesChannel();
		SalesChannelBehaviorTP.SalesChannelBehavior behavior =
			SalesChannelBehaviorRef.getGeneralBehavior(salesChannel);

		if (behavior == SalesChannelBehaviorTP.CallCenterBehavior)
		{
			return true;
		}

		return false;
	}

	public boolean isLocked()
	{
		// If the relation roles require further capture on parent but we are not one of them
		List<RoleTP.Role> roles = getMainNode().getRelationRoles();

		// Example: if the main node's roles are [A, B] and this relation's role is C, the
		// component is locked. A null or empty role list never locks.
		if (roles != null && !roles.isEmpty() && !roles.contains(getRelationToParent().getRoleVal()))
		{
			return true;
		}
		return false;
	}

	public boolean isResumeAllowed()
	{
		return OmHooks.isResumeAllowed(this);
	}

	public boolean isSuspendAllowed()
	{
		// Suspension needs both the component-level hook and the order-action hook to allow it.
		if (!OmHooks.isSuspendAllowed(this))
		{
			return false;
		}

		if (!OmHooks.isSuspendAllowedByOA(getMainNode().getOrderAction()))
		{
			return false;
		}

		return true;
	}

	protected void sortAttributes()
	{
		// Sorts a copy in an array and refills the same list object, so anyone holding
		// sortedAttributes sees the new order.
		NPCAttribute[] attrArr = sortedAttributes.toArray(new NPCAttribute[sortedAttributes.size()]);
		sortedAttributes.clear();
		Arrays.sort(attrArr, attributesComparator);
		sortedAttributes.addAll(Arrays.asList(attrArr));
	}

	/**
	 * Orders by display order. On a tie, attributes whose property IDs share the segment before
	 * the first underscore are ordered by index in group, and others by property name. Every
	 * attribute must have a view in attributesDisplayView.
	 */
	private Comparator<NPCAttribute> attributesComparator = new Comparator<NPCAttribute>()
	{
		public int compare(NPCAttribute a1, NPCAttribute a2)
		{
			Integer val1 =
				attributesDisplayView.get(a1.getPcItemProperty().getPropertyName()).getDisplayOrder();

			Integer val2 =
				attributesDisplayView.get(a2.getPcItemProperty().getPropertyName()).getDisplayOrder();

			if (val1.compareTo(val2) == 0)
			{
				String[] att1 = a1.getPcItemProperty().getPropertyIdVal().split("_");
				String[] att2 = a2.getPcItemProperty().getPropertyIdVal().split("_");

				if (att1[0].equals(att2[0]))
				{
					Integer index1 = a1.getPcItemProperty().getPROPERTY().getindexInGroupVal();
					Integer index2 = a2.getPcItemProperty().getPROPERTY().getindexInGroupVal();
					return index1.compareTo(index2);
				}
				else
				{
					return a1.getPcItemProperty().getPropertyName().compareTo(a2.getPcItemProperty().getPropertyName());
				}
			}
			else
			{
				return val1.compareTo(val2);
			}
		}
	};

	protected void save()
		throws ApItemCreationException
	{
		// Captured before super.save(), so the decision below uses the change state from before
		// the base class saves.
		boolean wasChanged = isChanged();

		super.save();

		// Skipped only when the node is removed and its item is not writable. Attribute values are
		// written only when something changed and the node is not cancelled.
		if (!isRemoved() || getItem().isWritable())
		{
			if (getRelationToParent().getIsBulkVal())
			{
				getItem().setBulkIndicatorVal(true);
				getItem().setBulkQuantityVal(getBulkQuantity());
			}

			if (wasChanged && !isCancelled())
			{
				updateAttributeValues();
			}
		}
		if (getItem().getTemporaryIdVal() == null && getItem().isWritable())
		{
			getItem().setTemporaryIdVal(getTemporaryID());
		}
	}

	protected void updateAttributeValues()
	{
		if (getPrimaryIdentifier() != null)
		{
			getItem().setprimaryIdentifierVal(getPrimaryIdentifier());
		}

		// The service ID is always written, even when null; the primary identifier is written only
		// when it is set.
		getItem().setServiceIdVal(getServiceID());

		for (List<NPCAttribute> attrList : getAttributesMap().values())
		{
			for (NPCAttribute attr : attrList)
			{
				String propName = attr.getPcItemProperty().getPropertyName();
				String oldValue = getItem().getAttribute(propName);
				String newValue = attr.getSelectedValue();

				// Date values are held in GUI format on the node and are converted to AP format
				// before being compared with the stored value.
				if (attr.getPcItemProperty().getDYNAMIC_DOMAINVal().getDataTypeVal() == DdsDataTypeTP.DT)
				{
					newValue = Apattribute.convertDateFromGUIToApFormat(newValue);
				}

				// Writes only non-null values that differ from the stored one; a null value always
				// clears the stored attribute.
				if (newValue != null && !newValue.equals(oldValue))
				{
					getItem().setAttribute(propName, newValue);
				}
				else
				{
					if (newValue == null)
					{
						getItem().setAttribute(propName, null);
					}
				}
			}
		}
	}

	protected void addAttribute(PcItemProperty ip, String value)
	{
		NPCAttribute npcAttr = (NPCAttribute) Factory.CreateAnon(NPCAttribute.class);

		npcAttr.setPcItemProperty(ip);
		// The value goes through setNPCAttributeValue, so date conversion and the service ID and
		// primary identifier updates also happen during loading.
		setNPCAttributeValue(npcAttr, value);

		String propName = ip.getPROPERTYVal().getPropertyNameVal();
		// Groups under the name without its numeric suffix, matching the key that getNPCAttribute
		// and setAttribute look up.
		propName = getAttributeNameWithoutIndex(propName);

		List<NPCAttribute> attrList = attributesMap.get(propName);
		if (attrList == null)
		{
			attrList = new ArrayList<NPCAttribute>();
			attributesMap.put(propName, attrList);
		}
		attrList.add(npcAttr);

		sortedAttributes.add(npcAttr);
	}

	private String getAttributeNameWithoutIndex(String attrName)
	{
		// Removes the last underscore segment when it parses as an integer. Example: SPEED_LIMIT_3
		// splits into SPEED, LIMIT and 3; 3 parses, so SPEED_LIMIT is returned. SPEED_LIMIT comes
		// back unchanged because LIMIT throws NumberFormatException, which is swallowed. A name
		// with no underscore is returned as is.
		String[] propNameParts = attrName.split("_");

		try
		{
			if (propNameParts.length > 1)
			{
				if (Integer.valueOf(propNameParts[propNameParts.length - 1]) != null)
				{
					StringBuilder buf = new StringBuilder();
					boolean isFirst = true;
					for (int i = 0; i < propNameParts.length - 1; ++i)
					{
						if (!isFirst)
						{
							buf.append("_");
						}
						buf.append(propNameParts[i]);
						isFirst = false;
					}
					attrName = buf.toString();
				}
			}
		}
		catch (NumberFormatException e)
		{ // NAN
		}

		return attrName;
	}

	public ItemActionTP.ItemAction calculateAction4ChargeEvents()
	{
		// Chooses the header to compare against. When the item's version state is OR and it
		// belongs to the current order action, that is the previous version header; otherwise it
		// is the item's version header.
		ApVersionHeader prevItemHeader = null;
		if (getItem() != null)
		{
			OmOrderAction oa = getMainNode().getOrderAction();
			//if in the same OA then look at latest. otherwise look for the last.
			if (oa != null && getItem().getVersionStateVal() == APStateTP.OR &&
				getItem().getOrderActionVal() == oa)
			{
				//getVersionHeader works on item headers. getPreviousVersionHeader on items without header!!!
				prevItemHeader = getItem().getPreviousVersionHeader();
			}
			else
			{
				prevItemHeader = getItem().getVersionHeader();
			}
		}

		// With no header the node has no earlier status: SU if its status is SU, otherwise AD.
		if (prevItemHeader == null)
		{
			//Sup View (Order without status).
			if (getItemStatus() == APStatusTP.SU)
			{
				return ItemActionTP.SU;
			}
			//Provision - no status yet.
			return ItemActionTP.AD;
		}

		APStatusTP.APStatus prevStatus = prevItemHeader.getItemStatusVal();
		// Status transitions take precedence over plain changes. Example: a previous CE gives AD.
		// A previous SU with a different current status gives RS, unless the node is removed,
		// which gives RM first.
		if (prevStatus != getItemStatus())
		{
			if (prevStatus == APStatusTP.CE)
			{
				return ItemActionTP.AD;
			}
			else if (isRemoved())
			{
				return ItemActionTP.RM;
			}
			else if (prevStatus == APStatusTP.SU)
			{
				return ItemActionTP.RS;
			}
			else if (getItemStatus() == APStatusTP.SU)
			{
				return ItemActionTP.SU;
			}
		}

		// When the status is equal, or a transition matches none of the cases, a changed node
		// gives UP and an unchanged one NONE.
		if (isChanged())
		{
			return ItemActionTP.UP;
		}

		return ItemActionTP.NONE;
	}

	/**
	 * Depth-first search over this node and its component descendants. Each found ID is removed
	 * from the caller's set, which prevents duplicate matches and stops the descent once the set
	 * is empty; the caller's set is consumed.
	 */
	public Map<String, NPCComponentNode> findComponentNodesByTemporaryIDs(Set<String> temporaryIDs)
	{
		Map<String, NPCComponentNode> resMap = new HashMap<String, NPCComponentNode>();
		if (temporaryIDs.contains(getTemporaryID()))
		{
			resMap.put(getTemporaryID(), this);
			temporaryIDs.remove(getTemporaryID());
		}

		if (temporaryIDs.isEmpty())
		{
			return resMap;
		}

		for (NPCNode childNode : getChildren())
		{
			if (childNode.isComponent())
			{
				NPCComponentNode cmpChildNode = (NPCComponentNode) childNode;
				resMap.putAll(cmpChildNode.findComponentNodesByTemporaryIDs(temporaryIDs));
			}
		}

		return resMap;
	}

	public NPCComponentDisplayView getDisplayViewForChild(Relation rel2Child)
	{
		// Unlike initDisplayView, a view created here is not stored in childrenDisplayViewMap, so
		// the next call asks the manager again.
		NPCComponentDisplayView childDV = getChildrenDisplayViewMap().get(
			rel2Child.getRelationIdVal());
		if (childDV == null)
		{
			childDV = dvManager.getOrCreateComponentDisplayView(rel2Child,
				getMainNode().getDisplayPropertiesParams());
		}
		return childDV;
	}

	public boolean isComponent()
	{
		return true;
	}

	public boolean isFromTemplateType(String iTemplate)
	{
		// Casts the relation's child catalog item to a component definition and compares its
		// simple implemented name exactly; a null name gives false.
		PcComponentDefinition comp = (PcComponentDefinition) getRelationToParent().getCHILDVal();
		String compName = comp.getImplementedComponentNameSimple();
		if (compName != null && compName.equals(iTemplate))
		{
			return true;
		}
		return false;
	}

	public void makeAttributeDisabled(String attributeName)
	{
		// The named attribute must have a view; its button is disabled too when it has one.
		NPCAttributeDisplayView attrDV = getAttributeDisplayView(attributeName);
		attrDV.setEnabled(false);
		if (attrDV.getButton() != null)
		{
			attrDV.getButton().setEnabled(false);
		}
	}

	public void makeAttributeHidden(String attributeName)
	{
		getAttributeDisplayView(attributeName).setVisible(false);
	}

	public void makeAttributeMandatory(String attributeName)
	{
		getAttributeDisplayView(attributeName).setMandatory(true);
	}

	public void makeComponentAttributesDisabled()
	{
		// Disables every attribute view and its button; makeComponentDisabled calls this after
		// disabling the component view.
		for (NPCAttributeDisplayView attrDV : attributesDisplayView.values())
		{
			attrDV.setEnabled(false);
			if (attrDV.getButton() != null)
			{
				attrDV.getButton().setEnabled(false);
			}
		}
	}

	public void makeComponentDisabled()
	{
		getDisplayView().setEnabled(false);
		makeComponentAttributesDisabled();
	}

	public void makeComponentHidden()
	{
		getDisplayView().setVisible(false);
	}

	public void makeComponentMandatory()
	{
		getDisplayView().setMandatory(true);
	}

	public void setAttribute(String iAtrName, int index, Object iNewVal)
	{
		// The name is used as the attributesMap key without stripping a suffix, so it must be the
		// base name.
		List<NPCAttribute> attrList = getAttributesByName(iAtrName);
		for (NPCAttribute attr : attrList)
		{
			//iAtrName can have "index as suffix"
			boolean updateAttr = false;
			// Index -1 updates every instance. Otherwise only property names with exactly two
			// parts whose second part equals the index match. Example: SPEED_2 with index 2
			// matches; MAX_SPEED_2 has three parts and never matches.
			if (index == -1)
			{
				updateAttr = true;
			}
			else
			{
				String[] seperatedName = attr.getPcItemProperty().getPropertyName().split("_");
				try
				{
					if ((seperatedName.length == 2) && (Integer.valueOf(seperatedName[1]) == index))
						updateAttr = true;
				}
				catch (NumberFormatException e)
				{
					updateAttr = false;
				}
			}

			if (updateAttr)
			{
				String oldVal = Utils.strCast(attr.getSelectedValue());
				setNPCAttributeValue(attr, iNewVal);
				String newVal = Utils.strCast(attr.getSelectedValue());
				// The node is marked changed only when the string form of the value actually
				// differs.
				if (!oldVal.equals(newVal))
				{
					setChanged(true);
				}
			}
		}
	}

	public NPCAttribute getNPCAttribute(String propertyName)
	{
		// Finds the group by the suffix-free name, then the member whose full property name equals
		// the argument; returns null when either is missing.
		String attrName = getAttributeNameWithoutIndex(propertyName);

		List<NPCAttribute> attrsList = getAttributesByName(attrName);
		if (attrsList == null)
		{
			return null;
		}

		for (NPCAttribute attr : attrsList)
		{
			if (attr.getPcItemProperty().getPropertyName().equals(propertyName))
			{
				return attr;
			}
		}

		return null;
	}
	
	public String getAttribute(String propertyName)
	{
		String retVal = null;

		try
		{
			String attrName = getAttributeNameWithoutIndex(propertyName);

			List<NPCAttribute> attrsList = getAttributesByName(attrName);
			if (attrsList == null)
			{
				return null;
			}

			for (NPCAttribute attr : attrsList)
			{
				if (attr.getPcItemProperty().getPropertyName().equals(propertyName))
				{
					// Date values held in GUI format are returned in PC format; other data types
					// are returned as stored.
					if (attr.getSelectedValue() != null &&
						attr.getPcItemProperty().getDYNAMIC_DOMAINVal().getDataTypeVal() == DdsDataTypeTP.DT)
					{
						retVal =
							ProductConfigurationServices.getInstance()._convertDateToPCFormat(
								attr.getSelectedValue());
						return retVal;
					}
					else
					{ // No need to format the attribute to the PC format when the domain is
						// string or numeric
						retVal = attr.getSelectedValue();
						return retVal;
					}
				}
			}
		}
		finally
		{
			// Runs on every exit, including the early returns, recording the call and its result
			// when rule messages are displayed.
			if (RulesImplementation.isDisplayRuleMessages())
			{
				List inpArg = new ArrayList();
				inpArg.add(this);
				inpArg.add(propertyName);
				RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getAttribute", retVal, inpArg);
			}
		}

		// Reached only when a group exists but no member has the exact property name.
		return null;
	}

	public Double getAttributeAsDouble(String iAtrName)
	{
		return getDoubleAttribute(iAtrName);
	}

	public Integer getAttributeAsInteger(String iAtrName)
	{
		return getIntegerAttribute(iAtrName);
	}

	public String getStringAttribute(String iAtrName)
	{
		String retVal = null;
		try
		{
			retVal = Utils.strCast(getAttribute(iAtrName));
			return retVal;
		}
		finally
		{
			// Records the string result under getStringAttribute when rule messages are displayed.
			if (RulesImplementation.isDisplayRuleMessages())
			{
				List inpArg = new ArrayList();
				inpArg.add(this);
				RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("getStringAttribute",
					(retVal != "unknown") ? retVal : null, inpArg);
			}
		}
	}

	public int getIntegerAttribute(String iAtrName)
	{
		String val = getAttribute(iAtrName);
		if (val != null)
		{
			// A non-numeric value throws NumberFormatException from Integer.valueOf; a missing
			// value returns -2147483647.
			return Integer.valueOf(val).intValue();
		}
		return -2147483647;
	}

	public boolean getBooleanAttribute(String iAtrName)
	{
		String val = getAttribute(iAtrName);
		if (val != null)
		{
			// Boolean.valueOf gives true only for true in any letter case; missing or other text
			// gives false.
			return Boolean.valueOf(val).booleanValue();
		}
		return false;
	}

	public Date getDateAttribute(String iAtrName)
	{
		String val = getAttribute(iAtrName);
		if (val != null)
		{
			// Parsed by ApVersion.toDate; null when the attribute has no value.
			return ApVersion.toDate(val);
		}
		return null;
	}

	public double getDoubleAttribute(String iAtrName)
	{
		String val = getAttribute(iAtrName);
		if (val != null)
		{
			// A non-numeric value throws NumberFormatException; a missing value gives NaN.
			return Double.valueOf(val).doubleValue();
		}
		return Double.NaN;
	}

	public double getDoubleAttributeForRule(String iAtrName)
	{
		return getDoubleAttribute(iAtrName);
	}

	public int getComplexAttributeLength(String iAtrName)
	{
		// Counts the indexed instances stored under a base name; the name must be present in
		// attributesMap.
		return getAttributesByName(iAtrName).size();
	}

	public void setAttribute(String iAtrName, Object iNewVal)
	{
		try
		{
			// Unlike the indexed overload, takes the full property name: it strips the suffix to
			// find the group and then updates only the exact match. A missing group or property is
			// logged at debug level and ignored.
			String attrName = getAttributeNameWithoutIndex(iAtrName);

			List<NPCAttribute> attrsList = getAttributesByName(attrName);
			if (attrsList != null)
			{
				for (NPCAttribute attr : attrsList)
				{
					if (attr != null && attr.getPcItemProperty() != null)
					{
						String oldVal = Utils.strCast(attr.getSelectedValue());

						if (attr.getPcItemProperty().getPropertyName().equals(iAtrName))
						{

							setNPCAttributeValue(attr, iNewVal);
							String newVal = Utils.strCast(attr.getSelectedValue());

							if (!oldVal.equals(newVal))
							{
								setChanged(true);
							}

						}

					}
					else
					{
						if (_log.canLogDebug())
						{
							_log.debug(
								"NPCComponentNode.setAttribute : PcItemProperty missing for attribute : " +
								attrName);
						}
					}

				}
			}
			else
			{
				if (_log.canLogDebug())
				{
					_log.debug("NPCComponentNode.setAttribute : getAttributesByName null for attribute : " +
						attrName);
				}
			}
		}
		finally
		{
			// The call and its new value are recorded for rule messages whether or not an
			// attribute was updated.
			if (RulesImplementation.isDisplayRuleMessages())
			{
				List inpArg = new ArrayList();
				inpArg.add(this);
				inpArg.add(iAtrName);
				inpArg.add(iNewVal);
				RuleInfoGeneral.getRuleInfoExp().storePcRulesInformation("setAttribute", null, inpArg);
			}
		}
	}

	public void setAdvanceNPCAttributeValue(NPCAttribute attr, Object val, boolean isConvert)
	{
		String newVal = (val == null) ? null : Utils.strCast(val);

		// The literal unknown is treated as no value.
		if (newVal != null && newVal.equals("unknown"))
		{
			newVal = null;
		}

		// Service ID and primary identifier take the value before any date formatting, and the
		// primary identifier is also pushed to the main node.
		if (attr.getPcItemProperty().getUseAsServiceId())
		{
			setServiceID(newVal);
		}

		if (attr.getPcItemProperty().getPrimaryIdentifierVal())
		{
			setPrimaryIdentifier(newVal);
			getMainNode().setPrimaryIdentifier(newVal);
		}

		// With isConvert, a Date object is formatted in the session's GUI date format. A string on
		// a date property is converted from AP to GUI format when the node has a stored item, or
		// through the configuration services when it is new.
		if ((newVal != null) && (isConvert))
		{
			if (val instanceof Date)
			{
				SimpleDateFormat sdf =
					IlSession.getSession().getSimpleDateFormat(Ilinitializer.getGUIDateFormat());
				newVal = sdf.format(((Date) val));
			}
			else if (attr.getPcItemProperty().getDYNAMIC_DOMAINVal().getDataTypeVal() == DdsDataTypeTP.DT)
			{
				if (getItem() != null)
				{
					newVal = convertDateFromApToGUIFormat(newVal);
				}
				else
				{
					newVal = ProductConfigurationServices.getInstance()._convertDateToGUIFormat(newVal);
				}
			}
		}

		attr.setSelectedValue(newVal);

		// On a reference catalog item, setting the equipment identifier attribute reloads constant
		// attributes and price plans from the catalog item named by the value.
		if ((newVal != null) &&
			getCatalogItem().isReferenceCatalogItem())
		{
			if (PCInitializer.getEquipmentAttributeIdentifier().equals(
				attr.getPcItemProperty().getPropertyName()))
			{
				updateReferenceComponent(newVal);
			}
		}
	}

	private String convertDateFromApToGUIFormat(String dateStr)
	{
		return Apattribute.convertDateFromApToGUIFormat(dateStr);
	}

	private String convertDateFromGUIToApFormat(String dateStr)
	{
		return Apattribute.convertDateFromGUIToApFormat(dateStr);
	}

	public void setNPCAttributeValue(NPCAttribute attr, Object val)
	{
		// Always converts; calling setAdvanceNPCAttributeValue with false stores the string form
		// as given.
		setAdvanceNPCAttributeValue(attr, val, true);
	}

	public boolean valueExistForComplexAttribute(String iAtrName, String value)
	{
		// Compares each instance's selected value by exact string equality; the name must exist in
		// attributesMap.
		List<NPCAttribute> attrsList = getAttributesByName(iAtrName);
		for (NPCAttribute attr : attrsList)
		{
			if (value.equals(attr.getSelectedValue()))
			{
				return true;
			}
		}
		return false;

	}

	public String getNameForMessage()
	{
		String name = super.getNameForMessage();
		// Appends the service ID, when set, to the base class name.
		if (getServiceID() != null)
		{
			name += " " + Utils.strCast(getServiceID());
		}

		return name;
	}

	public String getTemporaryIDForMessage()
	{
		return getTemporaryID();
	}

	public String getApID()
	{
		return getAPId();
	}

	public String getCatalogID()
	{
		return getCatalogItem().getCIdVal();
	}

	public String getMainItemID()
	{
		return getMainNode().getAPId();
	}

	public List<ComponentViewInterface> getChildrenComponents()
	{
		List<ComponentViewInterface> childComponentView = new ArrayList<ComponentViewInterface>();

		// Builds a new list holding only children whose isComponent is true.
		for (NPCNode childNode : getChildren())
		{
			if (childNode.isComponent())
			{
				NPCComponentNode componentNode = (NPCComponentNode) childNode;
				childComponentView.add(componentNode);
			}
		}

		return childComponentView;
	}

	public NPCComponentNode getParentComponent()
	{
		NPCNode parent = getParent();
		// Null for a root node or for a parent that is not a component.
		if (parent != null)
		{
			if (parent.isComponent())
			{
				return (NPCComponentNode) parent;
			}
		}
		return null;
	}

	public String getRelationID()
	{
		return getRelationToParent().getRelationIdVal();
	}

	protected ErrorCode updateReferenceComponent(String refCID)
	{
		// refCID is a catalog item key whose item must be composite; its first sub relation with a
		// CO-type child supplies the device component. errorCN is returned when either is missing.
		CompositeCatalogItem deviceCatalogItem = (CompositeCatalogItem) PcCatalogItem.getCatalogItemByKey(refCID);
		if (deviceCatalogItem == null)
		{
			return ErrorCode.errorCN;
		}

		CompositeCatalogItem deviceCatalogComponent = null;
		List<Relation> equipmentCompList = deviceCatalogItem.getSubRelations();
		for (Relation rel : equipmentCompList)
		{
			PcCatalogItem ci = rel.getCHILDVal();
			if (ci.getItemTypeVal() == CatalogItemTypeTP.CO)
			{
				deviceCatalogComponent = (CompositeCatalogItem) rel.getCHILDVal();
				break;
			}
		}

		if (deviceCatalogComponent == null)
		{
			return ErrorCode.errorCN;
		}

		for (Object obj : deviceCatalogComponent.getAllItemPropertys())
		{
			PcItemProperty prop = (PcItemProperty) obj;

			// Copies the default value of each constant property into the attributes of the same
			// name, then synchronises price plans.
			if (prop.getIsConstantVal() == BooleanValTP._1)
			{
				List<NPCAttribute> propAttrList = getAttributesByName(prop.getPropertyName());
				if (propAttrList != null)
				{
					for (NPCAttribute propAttr : propAttrList)
					{
						setNPCAttributeValue(propAttr, prop.getDefaultValueVal());
					}
				}
			}
		}

		updatePricePlansForReferencedCatalogItem(deviceCatalogComponent);
		return ErrorCode.successCN;
	}

	protected Map<String, NPCPricePlanNode> createPricePlanMap()
	{
		IlSession session = IlSession.getSession();
		// Keys price-plan children by relation ID, keeping invisible plans only when the sales
		// channel retrieves invisible configuration. For relations added later the child catalog
		// item is null, so the plan comes from the stored item.
		boolean retrieveInvisible =
			SalesChannelBehaviorRef.isRetrieveInvisibleConfiguration(session.getsalesChannel());

		Map<String, NPCPricePlanNode> ppNodeMap = new HashMap<String, NPCPricePlanNode>();
		for (NPCNode childNode : getChildren())
		{
			if (childNode.isPricePlan())
			{
				NPCPricePlanNode ppNode = (NPCPricePlanNode) childNode;
				PcPricePlan pcPP = (PcPricePlan) ppNode.getRelationToParent().getCHILDVal();
				if (pcPP == null)
				{ // Added relation
					pcPP = (PcPricePlan) ppNode.getItemVal().getCatalogItem();
				}
				if (pcPP.getisVisible() || retrieveInvisible)
				{
					ppNodeMap.put(childNode.getRelationToParent().getRelationIdVal(), ppNode);
				}

			}
		}
		return ppNodeMap;
	}

	@SuppressWarnings("unchecked")
	protected void updatePricePlansForReferencedCatalogItem(CompositeCatalogItem equipmentItem)
	{
		Map<String, NPCPricePlanNode> ppNodeMap = createPricePlanMap();

		// Gather from equipment catalog item relations of PP type
		Map<String, Relation> relationsOfEquipIndexedOnPPCID = new HashMap<String, Relation>();
		Set<Relation> relationsOfGenericComponent = new HashSet<Relation>();

		// Indexes the equipment's price-plan relations by child catalog ID, resolved against the
		// root relation and the previous relation of its first sub relation.
		if ((equipmentItem.getSubRelations() != null) && (equipmentItem.getSubRelations().size() != 0))
		{
			Relation subRelation = (Relation) equipmentItem.getSubRelations().get(0);
			Relation iPreviousRelation = subRelation.getPREVIOUS_RELATIONVal();
			ListSet list = subRelation.getROOT_ITEMVal().getRelationsByNativeQuery(false);
			Relation iRootRelation = (Relation) list.get(0);
			RelationsParameters relsParam =
				RelationsParameters.createRelationsParameters(iRootRelation, iPreviousRelation, null);
			for (Object obj : equipmentItem.getRelevantSubRelations(relsParam))
			{
				Relation rel = (Relation) obj;
				if (rel.getCHILDVal().getItemTypeVal() == CatalogItemTypeTP.PP)
				{
					relationsOfEquipIndexedOnPPCID.put(rel.getchildId(), rel);
				}
			}
		}

		// Gather the relations of generic component whose equipment is part of it.
		List<CatalogItemTypeTP.CatalogItemType> itemTypes = new ArrayList<CatalogItemTypeTP.CatalogItemType>();
		itemTypes.add(CatalogItemTypeTP.PP);
		relationsOfGenericComponent.addAll(getRelevantRelations(null, itemTypes));

		// Go over PP relations of generic component and save only the relevants (by equipment pp relations)
		Set<Relation> relationsToPreserveOrCreate = new HashSet<Relation>();
		// Keeps the component's own price-plan relations whose plan also appears on the equipment;
		// plans found only on the equipment are never created. Example: equipment PP1 and PP2 with
		// component relations to PP2 and PP3 keep only PP2.
		for (Relation genericRel : relationsOfGenericComponent)
		{
			if (relationsOfEquipIndexedOnPPCID.containsKey(genericRel.getchildId()))
			{
				// Add relation and remove from equipment map (to avoid creation rel)
				relationsToPreserveOrCreate.add(genericRel);
				relationsOfEquipIndexedOnPPCID.remove(genericRel.getchildId());
			}
		}

		NPCMainNode mainNode = getMainNode();

		// Create pp relation not in list
		for (Relation validRel : relationsToPreserveOrCreate)
		{
			// Removing a node from ppNodeMap marks it as kept. A missing node is created,
			// attached, flagged as copied from equipment, and rules are marked for update.
			NPCPricePlanNode ppNode = ppNodeMap.remove(validRel.getRelationIdVal());
			if (ppNode == null)
			{
				ppNode = (NPCPricePlanNode) Factory.CreateAnon(NPCPricePlanNode.class);
				ppNode.setRelationToParent(validRel);
				ppNode.setParent(this);
				ppNode.setMainNode(mainNode);
				ppNode.init();
				addChild(ppNode);
				ppNode.setJustCopiedFromEquipment(true);
				mainNode.setRulesUpdated(false);
			}
		}

		// Now remove the left nodes (they are not part of the generic PP)

		if (!ppNodeMap.isEmpty())
		{
			// Leftover price-plan nodes are removed unless the hook marks them as reference
			// component price plans; each removal marks rules for update.
			for (NPCPricePlanNode ppNode : ppNodeMap.values())
			{
				if (!OmHooks.isReferenceCompPP(ppNode.getRelationToParent(), ppNode.getItemActionType()))
				{
					removeChild(ppNode);
					mainNode.setRulesUpdated(false);
				}
			}
		}
	}
	
	public int getCatalogVersionID()
	{
		// Uses the effective catalog version of the order action's item relation, or the global
		// version when there is no order action.
		OmOrderAction orderAction = getMainNode().getOrderAction();
		if (orderAction != null)
		{
			return orderAction.getAPITEM_RELVal().getEffectivePCVerVal();
		}
		else
		{
			return VersionManager.ms_PcVersionId;
		}
	}

	@Override
	public List<? extends AttributeInstance> getAttributes()
	{
		// Returns the live sorted list when it has entries; otherwise builds a new flat list from
		// attributesMap in map iteration order.
		if (!sortedAttributes.isEmpty())
		{
			return sortedAttributes;
		}
		List<AttributeInstance> attributes = new ArrayList<AttributeInstance>();
		for (List<NPCAttribute> attrList : attributesMap.values())
		{
			attributes.addAll(attrList);
		}
		return attributes;
	}

	public void getAllDiscounts(AllDiscounts oAllDiscounts) {
		// Recurses through component children, putting cross-product discount price plans with a
		// stored item in the existing list and those without one in the new list.
		for (NPCNode child : getChildren())
		{
			if (child.isPricePlan() && ((NPCPricePlanNode) child).isCrossProductDiscount()) {
				if (child.getItem() != null)
				{
					oAllDiscounts.getExistingDiscountList().add((PricePlanIfc) child);
				}
				else 
				{
					oAllDiscounts.getNewDiscountList().add((PricePlanIfc) child);
				}
			}
			else 
			{
				if (child.isComponent()) 
				{
					NPCComponentNode cmp = (NPCComponentNode) child;
					cmp.getAllDiscounts(oAllDiscounts);
				}
			}
		}
		// Removed cross-product discounts go to the removed list. Removed components are still
		// recursed, and their discounts are classified by the same existing or new rule.
		for (NPCNode child : getRemovedChildren())
		{
			if (child.isPricePlan() && ((NPCPricePlanNode) child).isCrossProductDiscount()) {
				oAllDiscounts.getRemovedDiscountList().add((PricePlanIfc) child);
			}
			else 
			{
				if (child.isComponent()) 
				{
					NPCComponentNode cmp = (NPCComponentNode) child;
					cmp.getAllDiscounts(oAllDiscounts);
				}
			}
		}
	}
}
