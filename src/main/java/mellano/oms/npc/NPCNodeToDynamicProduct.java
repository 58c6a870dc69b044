/*
 * Converts an NPC component tree, starting at its main node, into a DynamicProduct interface
 * object. Callers set the main node with setMainNode before the service executes. executeImpl then
 * builds the product and walks the tree recursively through initComponent, which fills ids, the
 * catalog item, item details, attributes and child components for each node. Catalog items are
 * cached per component definition in catalogItemMap, so nodes sharing a definition share one
 * CatalogItem object. The result is read back with getDynamicProduct.
 */
package mellano.oms.npc;

import mellano.epi.util.TypedList;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemDetails;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.pc.PcComponentDefinition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NPCNodeToDynamicProduct  extends InnerServiceBase 
{

	/**
	 * Root of the tree to convert. It must be set before execution, because executeImpl
	 * dereferences it without a check.
	 */
	protected NPCMainNode mainNode;
	protected DynamicProduct dynamicProduct;
	protected ProductConfigurationServices pcs = ProductConfigurationServices.getInstance();
	protected Map<PcComponentDefinition, CatalogItem> catalogItemMap = new HashMap<PcComponentDefinition, CatalogItem>();
	protected IlSession session;
	/**
	 * @return the dynamicProduct
	 */
	public DynamicProduct getDynamicProduct()
	{
		return dynamicProduct;
	}

	public void setMainNode(NPCMainNode mainNode)
	{
		this.mainNode = mainNode;
	}

	protected ErrorCode executeImpl()
	{
		ErrorCode status = ErrorCode.successCN;
		// The session is kept in a field because createItemDetails reads its locale at every level
		// of the recursive walk.
		session = IlSession.getSession();
		dynamicProduct = new DynamicProduct();
		// The main node is passed as a component node, so the product is filled by the same
		// recursive routine as its children.
		initComponent(mainNode, dynamicProduct);
		if (mainNode.getOrderAction() != null)
		{
			dynamicProduct.setorderActionID(mainNode.getOrderAction().getOrderUnitIdVal());
		}
		if (mainNode.getMlCustomer() != null)
		{
			dynamicProduct.setcustomerID(mainNode.getMlCustomer().getCustomerIdVal());
		}

		return status;
	}

	protected void initComponent(NPCComponentNode cmpNode, Component cmp)
	{
		// APID is set only when the node already has an item. A node without an item leaves it
		// unset.
		if (cmpNode.getItem() != null)
		{
			cmp.setAPID(cmpNode.getAPId());
		}
		cmp.setrelationID(cmpNode.getRelationToParent().getRelationIdVal());
		// The catalog definition is the child end of the node's relation to its parent. Every
		// node, including the main node, must therefore have that relation, since it is
		// dereferenced without a null check.
		PcComponentDefinition pcComp = (PcComponentDefinition) cmpNode.getRelationToParent().getCHILDVal();
		CatalogItem catItem = createCatalogItem(pcComp);
		cmp.setCatalogItem(catItem);
		ItemDetails itemDetails = createItemDetails(cmpNode);
		cmp.setItemDetails(itemDetails);
		cmp.setserviceID(cmpNode.getServiceID());
		if (cmpNode.getParent() != null)
		{
			cmp.setparentId(cmpNode.getParent().getAPId());
		}

		// fill attributes
		TypedList iprops = new TypedList(ItemProperty.class);
		// Properties are added in the order returned by getSortedAttributes.
		for (NPCAttribute attr : cmpNode.getSortedAttributes())
		{
			ItemProperty ip = new ItemProperty();
			ip.setpropertyID(attr.getPcItemProperty().getPropertyIdVal());
			ip.setpropertyName(attr.getPcItemProperty().getPropertyName());
			ip.setvalue(attr.getSelectedValue());
			iprops.add(ip);
		}
		cmp.setItemProperty(iprops);

		// Removed children are included as well, so the output carries the components being
		// removed alongside the current ones. Current children come first, then removed ones.
		List<NPCNode> allChildren = new ArrayList<NPCNode>();
		allChildren.addAll(cmpNode.getChildren());
		allChildren.addAll(cmpNode.getRemovedChildren());
		TypedList childList = new TypedList(Component.class);
		for (NPCNode childNode : allChildren)
		{

			// Only component nodes become child Components, and other node kinds are skipped.
			if (childNode.isComponent())
			{
				NPCComponentNode childCmpNode = (NPCComponentNode) childNode;
				Component childCmp = new Component();
				// The hook runs before the child is filled and receives parent and child in both
				// node and output form. The base version does nothing.
				_preChildInit(cmpNode,(NPCComponentNode)childNode,cmp,childCmp);
				initComponent(childCmpNode, childCmp);
				childList.add(childCmp);
			}
		}
		cmp.setComponent(childList);
	}
	
	protected void _preChildInit(NPCComponentNode cmpNode,NPCComponentNode childNode,Component cmp,Component childCmp){}

	protected CatalogItem createCatalogItem(PcComponentDefinition pcComp)
	{
		// For example, two nodes pointing to the same definition receive the very same CatalogItem
		// instance. The cache lasts as long as this service object.
		CatalogItem catItem = catalogItemMap.get(pcComp);
		if (catItem == null)
		{
			catItem = new CatalogItem();
			catItem.setcatalogID(pcComp.getCIdVal());
			catItem.setcode(pcComp.getCaptionVal());
			catItem.setname(pcComp.getNameForGUIVal());
			catItem.setserviceType(pcs._custCodeToString(pcComp.getServiceType()));
			catalogItemMap.put(pcComp, catItem);
		}
		return catItem;
	}

	protected ItemDetails createItemDetails(NPCComponentNode cmpNode)
	{
		ItemDetails itemDetails = new ItemDetails();
		// Both the raw status code and its text localized with the session locale are set.
		itemDetails.setItemStatusCode(cmpNode.getItemStatus().getCode());
		itemDetails.setItemStatus(cmpNode.getItemStatus().getDecode(session.getLocale()));
		return itemDetails;
	}
}
