/*
 * Builds an offer node from a Map.Entry whose key is a ProductOfferDefinition and whose value is a
 * list of ApItem products. Initialization sets type "Offer", the offer id as "objid", the offer's
 * GUI name as "service", and the level and type attributes. The tree node id is the same offer id,
 * cached under "KeyID". Children are one EmbeddedProductNodeInfo per product, in list order, one
 * level deeper.
 */
package mellano.oms.osact.bo;

import mellano.oms.apcore.ApItem;
import mellano.oms.infra.Factory;
import mellano.oms.infra.TreeNode;
import mellano.oms.osact.services.EmbeddedAttribute;
import mellano.oms.osact.services.EmbeddedNodeInfo;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** A representation of a product offer and its products. */
public class EmbeddedOfferNodeInfo extends EmbeddedNodeInfo
{
	public static EmbeddedOfferNodeInfo createEmbeddedOfferNodeInfo(Object dataSource, int level)
	{
		EmbeddedOfferNodeInfo nodeInfo =  (EmbeddedOfferNodeInfo) Factory.CreateAnon(EmbeddedOfferNodeInfo.class);
		if (nodeInfo != null) {
			nodeInfo.initClassAttributes(dataSource, level);
		}
		return nodeInfo;
	}

	public void initClassAttributes(Object dataSource, int level) {
		init(dataSource, level);
		
		//set the Type
		setType("Offer");
		
		//set the needed Attributes
		Map.Entry entry = (Map.Entry) this.getDataSource();
		// The data source must be a Map.Entry with a ProductOfferDefinition key, otherwise this
		// cast throws ClassCastException.
		ProductOfferDefinition offerDefinition = (ProductOfferDefinition) entry.getKey();		
		
		setAttribute("objid", offerDefinition.getCIdVal());
		setAttribute("service", offerDefinition.getNameForGUIVal());
		setAttribute("hierarchy_level", new Integer(super.getLevel()).toString());
		setAttribute("hierarchy_type", this.getType());
		setIsVisible(true);
	}
	
	public String generateTreeNodeId()
	{
		EmbeddedAttribute idAttr = (EmbeddedAttribute) getAttribute("KeyID");
		if (idAttr == null)
		{
			Map.Entry entry = (Map.Entry) this.getDataSource();
			ProductOfferDefinition offerDefinition = (ProductOfferDefinition) entry.getKey();		
			String id =  offerDefinition.getCIdVal();
			setAttribute("KeyID", id);
			return id;
		}
		else
		{
			return (String) idAttr.getValue();
		}
	}

	public Collection getChildrenNodeInfo()
	{
		List nodeInfos = new ArrayList();
		Map.Entry entry = (Map.Entry) this.getDataSource();
		// The entry's value must be an ArrayList, not just any List, for this cast to succeed. An
		// empty list gives no children.
		ArrayList products = (ArrayList) entry.getValue();
		for (Iterator itr = products.iterator(); itr.hasNext(); ) {
			ApItem subProduct = (ApItem)itr.next();
			nodeInfos.add( EmbeddedProductNodeInfo.createEmbeddedProductNodeInfo(subProduct, getLevel()+1) );
			
		}
		return nodeInfos;
	}

  	public boolean updateNode(TreeNode parent) { return false; }
}
