/*
 * Binds a product record to an XML element named "product", on top of OpiItem. getAttributes and
 * getElements turn the fields into a name-to-NameValuePair map for output. putAttribute and
 * putElement fill the fields back from parsed pairs, and each asks the superclass first. The
 * getObjectFor... and getObjectsFor... support functions take an ApItem, or a QsCollapsedTree, and
 * derive the value of one child element, such as the customer, offer, pending orders or versions.
 * Every support function except the collapsed-tree conversion catches any exception, pushes an
 * IlMessage with code 3009 onto the current session's message stack, and returns null or
 * EpiCollections.EMPTY_LISTSET.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apqs.QsCollapsedTree;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.customer.OpiCustomer;
import mellano.oms.opi.order.OpiTrackingApplications;
import mellano.oms.opi.pc.OpiProductDefinition;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.Relation;

import java.util.Map;

public class OpiProduct extends OpiItem 
{
	/**
	 * Each instance reports the shared response grammar from OpiResponseGrammar.create, not a
	 * grammar of its own.
	 */
	@Override
	public Grammar getGrammar ()throws IllegalValueException
{
		return OpiResponseGrammar.create();	
}
/* Attributes support -Begin*/

	public final static String atch$apId$XMLAttributeName = "apId";
	/**
	 * Each attribute is described by three constants: name, type, and whether it is REQUIRED or
	 * IMPLIED. apId is the only REQUIRED one here, and getAttributes writes it on every call.
	 */
	public final static String atch$apId$XMLAttributeType = "CDATA";
	
	public final static String atch$apId$XMLAtrType = "REQUIRED";
	
	public final static String atch$serviceId$XMLAttributeName = "serviceId";
	public final static String atch$serviceId$XMLAttributeType = "CDATA";
	
	/**
	 * serviceId and serviceType are IMPLIED, and getAttributes leaves them out whenever
	 * XmlString.isNull reports no value.
	 */
	public final static String atch$serviceId$XMLAtrType = "IMPLIED";
	public final static String atch$serviceType$XMLAttributeName ="serviceType";	
	public final static String atch$serviceType$XMLAttributeType="CDATA";
	
	public final static String atch$serviceType$XMLAtrType = "IMPLIED";
	
	public final static String atch$subscriberId$XMLAttributeName = "subscriberId";
	public final static String atch$subscriberId$XMLAttributeType = "CDATA";
	
	
	/**
	 * subscriberId is IMPLIED, but getAttributes still puts it in the map on every call with
	 * whatever the field holds, null included.
	 */
	public final static String atch$subscriberId$XMLAtrType = "IMPLIED";

	
	/**
	Returns map of the attributes, instances of NameValuePair,
	of the element
	@return Map
*/

@Override
public Map getAttributes() throws IllegalValueException
{
	// Starts from the map built by OpiItem and adds this class's attributes to it. Keys are the
	// attribute names, so a put whose name the superclass already used replaces that entry.
	Map attList = super.getAttributes();
	
	// serviceType and serviceId are added only when XmlString.isNull says they hold a value, so an
	// unset field produces no attribute at all.
	if (!XmlString.isNull(getserviceType()))
		attList.put(atch$serviceType$XMLAttributeName,new NameValuePair(atch$serviceType$XMLAttributeName,getserviceType()));
	if (!XmlString.isNull(getserviceId()))
		attList.put(atch$serviceId$XMLAttributeName,new NameValuePair(atch$serviceId$XMLAttributeName,getserviceId()));
	
	// apId and subscriberId are added unconditionally, so the returned map always holds at least
	// these two keys.
	attList.put(atch$apId$XMLAttributeName,new NameValuePair(atch$apId$XMLAttributeName,getapId()));
	
	attList.put(atch$subscriberId$XMLAttributeName,new NameValuePair(atch$subscriberId$XMLAttributeName,getsubscriberId()));
	return attList;

}	
	/**
		puts the NameValuePair object into the instance 
		name of the pair holds the attribute name,and
		value of the pair holds instance of specific 
		class that represens a value of specific type
		@param	pair: name of the pair holds the attribute name,and
		value of the pair holds instance of specific 
		class that represens a value of specific type
		@return boolean, true when this attribute belongs to the 
		element, othewise false
*/

@Override
public boolean putAttribute(NameValuePair pair) throws IllegalValueException
{
	// The superclass gets the first chance to claim the pair; only names it rejects are matched
	// against this class's four attributes.
	if(super.putAttribute(pair)) return true;
		if (pair.getName().equals(atch$serviceType$XMLAttributeName))
		{	
			// The stored value is what pair.toString() returns, not pair.getValue(), and it goes
			// into the String field without further checks here.
			setserviceType(pair.toString()); 
			return true;
		}	
		if (pair.getName().equals(atch$serviceId$XMLAttributeName))
		{
			setserviceId(pair.toString());
			return true;
		}	
		if (pair.getName().equals(atch$apId$XMLAttributeName))
		{
			setapId(pair.toString());
			return true;
		}	
		if (pair.getName().equals(atch$subscriberId$XMLAttributeName))
		{
			setsubscriberId(pair.toString());
			return true;
		}	
	// False means the name belongs neither to OpiItem nor to this class, and the caller decides
	// what to do with it.
	return false;
	
	}	

/* - end Attributes Support*/


/* Elements Support -Begin*/

	public final static String atch$productDefinition$XMLElementName = "productDefinition";
	
	/**
	 * Child element names; each maps to one typed field below and to one branch in getElements and
	 * in putElement.
	 */
	public final static String atch$offer$XMLElementName = "offer";
	
	public final static String atch$component$XMLElementName = "component";
	
	public final static String atch$usersRefs$XMLElementName = "usersRefs";
	
	public final static String atch$ownerRef$XMLElementName = "ownerRef";
	
	public final static String atch$payersRefs$XMLElementName = "payersRefs";
	
	public final static String atch$businessItems$XMLElementName = "businessItems";
	
	public final static String atch$pendingOrders$XMLElementName = "pendingOrders";
	
	public final static String atch$versions$XMLElementName = "versions";
	
	public final static String atch$trackingApplications$XMLElementName = "trackingApplications";
	
	public final static String atch$customer$XMLElementName = "customer";
	
	/**
	Returns map of the Elements, instances of NameValuePair,
	of the element
	@return Map
*/
@Override
public Map getElements() throws IllegalValueException
{
	// Extends the inherited element map. Each child is written only while its field is non-null,
	// so a product with no children set yields just what OpiItem supplies.
	Map elmMap = super.getElements();
	if (getproductDefinition() != null)
		elmMap.put(atch$productDefinition$XMLElementName,new NameValuePair(atch$productDefinition$XMLElementName,getproductDefinition()));
	if (getoffer() != null)
		elmMap.put(atch$offer$XMLElementName,new NameValuePair(atch$offer$XMLElementName,getoffer()));
	if (getcomponent() != null)
		elmMap.put(atch$component$XMLElementName,new NameValuePair(atch$component$XMLElementName,getcomponent()));
	if (getusersRefs() != null)
		elmMap.put(atch$usersRefs$XMLElementName,new NameValuePair(atch$usersRefs$XMLElementName,getusersRefs()));
	if (getownerRef() != null)
		elmMap.put(atch$ownerRef$XMLElementName,new NameValuePair(atch$ownerRef$XMLElementName,getownerRef()));
	if (getpayersRefs() != null)
		elmMap.put(atch$payersRefs$XMLElementName,new NameValuePair(atch$payersRefs$XMLElementName,getpayersRefs()));
	if (getbusinessItems() != null)
		elmMap.put(atch$businessItems$XMLElementName,new NameValuePair(atch$businessItems$XMLElementName,getbusinessItems()));
	if (getpendingOrders() != null)
		elmMap.put(atch$pendingOrders$XMLElementName,new NameValuePair(atch$pendingOrders$XMLElementName,getpendingOrders()));
	if (getversions() != null)
		elmMap.put(atch$versions$XMLElementName,new NameValuePair(atch$versions$XMLElementName,getversions()));
	if (gettrackingApplications() != null)
		elmMap.put(atch$trackingApplications$XMLElementName,new NameValuePair(atch$trackingApplications$XMLElementName,gettrackingApplications()));
	if (getcustomer() != null)
		elmMap.put(atch$customer$XMLElementName,new NameValuePair(atch$customer$XMLElementName,getcustomer()));
	return elmMap;
}

/**
		puts the NameValuePair object into the instance 
		name of the pair holds the Element name,and
		value of the pair holds instance of specific 
		class that represens a value of specific type
		@param	pair: name of the pair holds the Element name,and
		value of the pair holds instance of specific 
		class that represens a value of specific type
		@return boolean, true when this Element belongs to the 
		element, othewise false
*/

@Override
public boolean putElement(NameValuePair pair) throws IllegalValueException
{
	// Superclass first, then the element name picks the field. The value is cast to that field's
	// type, so a pair whose value has another class throws ClassCastException out of this method.
	if(super.putElement(pair)) return true;
		if (pair.getName().equals(atch$productDefinition$XMLElementName))
		{	
			setproductDefinition((OpiProductDefinition)pair.getValue()); 
			return true;
		}	
		if (pair.getName().equals(atch$offer$XMLElementName))
		{
			setoffer((OpiOffer)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$component$XMLElementName))
		{
			setcomponent((OpiComponent)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$usersRefs$XMLElementName))
		{
			setusersRefs((OpiUsersRefs)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$ownerRef$XMLElementName))
		{
			setownerRef((OpiOwnerRef)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$payersRefs$XMLElementName))
		{
			setpayersRefs((OpiPayersRefs)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$businessItems$XMLElementName))
		{
			setbusinessItems((OpiBusinessItems)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$pendingOrders$XMLElementName))
		{
			setpendingOrders((OpiPendingOrders)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$versions$XMLElementName))
		{
			setversions((OpiVersions)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$trackingApplications$XMLElementName))
		{
			settrackingApplications((OpiTrackingApplications)pair.getValue());
			return true;
		}	
		if (pair.getName().equals(atch$customer$XMLElementName))
		{
			setcustomer((OpiCustomer)pair.getValue());
			return true;
		}	
	// An unknown element name returns false and leaves every field untouched.
	return false;
	
	}	


/* - end Elements Support*/



		public final static String atch$OpiProduct$XMLElementName="product";
		/**
		 * The DOCTYPE given for this element is "service", while the element name is "product".
		 */
		public final static String atch$OpiProduct$DOCTYPE="service";
		
			/**
		Check for data in object
		@return boolean
*/

@Override
public boolean hasData()
{
	// Any exception while building either map is treated as having no data.
	try
	{
		// Elements are checked before attributes. This class's getAttributes always adds apId and
		// subscriberId, so a normal return gives true here and false comes from the catch.
		if (this.getElements().size() > 0 || this.getAttributes().size() > 0)
			return true;
	}
	catch(Exception e)
	{
		return false;
	}
	return false;
}
					
/* support objects functions - begin */

	public static final String serviceTypeCN="serviceType";

	/**
	 * Names for the four string fields; their text matches the XML attribute names.
	 */
	public static final String serviceIdCN="serviceId";

	public static final String apIdCN="apId";

	public static final String subscriberIdCN="subscriberId";

	/**
	 * All fields start null, and null is the absent state that getAttributes and getElements test
	 * for.
	 */
	private String serviceType=null; 

	public String getserviceType() { return serviceType;}

	public void setserviceType(String _data) { serviceType=_data;}

	private String serviceId=null; 

	public String getserviceId() { return serviceId;}

	public void setserviceId(String _data) { serviceId=_data;}

	private String apId=null; 

	public String getapId() { return apId;}

	public void setapId(String _data) { apId=_data;}

	private String subscriberId=null; 

	public String getsubscriberId() { return subscriberId;}

	public void setsubscriberId(String _data) { subscriberId=_data;}

		/**
		 * Child element fields, filled by putElement or the setters and read by getElements, which
		 * skips each one while it is null.
		 */
		private OpiProductDefinition productDefinition=null;

	public OpiProductDefinition getproductDefinition() { return productDefinition;}

	public void setproductDefinition(OpiProductDefinition _data) { productDefinition=_data;}

		private OpiOffer offer=null;

	public OpiOffer getoffer() { return offer;}

	public void setoffer(OpiOffer _data) { offer=_data;}

		private OpiComponent component=null;

	public OpiComponent getcomponent() { return component;}

	public void setcomponent(OpiComponent _data) { component=_data;}

		private OpiUsersRefs usersRefs=null;

	public OpiUsersRefs getusersRefs() { return usersRefs;}

	public void setusersRefs(OpiUsersRefs _data) { usersRefs=_data;}

		private OpiOwnerRef ownerRef=null;

	public OpiOwnerRef getownerRef() { return ownerRef;}

	public void setownerRef(OpiOwnerRef _data) { ownerRef=_data;}

		private OpiPayersRefs payersRefs=null;

	public OpiPayersRefs getpayersRefs() { return payersRefs;}

	public void setpayersRefs(OpiPayersRefs _data) { payersRefs=_data;}

		private OpiBusinessItems businessItems=null;

	public OpiBusinessItems getbusinessItems() { return businessItems;}

	public void setbusinessItems(OpiBusinessItems _data) { businessItems=_data;}

		private OpiPendingOrders pendingOrders=null;

	public OpiPendingOrders getpendingOrders() { return pendingOrders;}

	public void setpendingOrders(OpiPendingOrders _data) { pendingOrders=_data;}

		private OpiVersions versions=null;

	public OpiVersions getversions() { return versions;}

	public void setversions(OpiVersions _data) { versions=_data;}

		private OpiTrackingApplications trackingApplications=null;

	public OpiTrackingApplications gettrackingApplications() { return trackingApplications;}

	public void settrackingApplications(OpiTrackingApplications _data) { trackingApplications=_data;}

		private OpiCustomer customer=null;

	public OpiCustomer getcustomer() { return customer;}

	public void setcustomer(OpiCustomer _data) { customer=_data;}

		/**
		 * Support function for the customer child: treats obj as an ApItem, reads its customer id
		 * and looks the customer up through MlCustomer. A null obj leaves custId null, and that
		 * null is still passed to the lookup.
		 */
		public Object getObjectForCustomer(Object obj)
{
	try
	{
		ApItem item = null;
		String custId = null;
	
		item = (ApItem) obj;  
	
		if(item != null)
			custId = item.getCustomerIdVal();
	
		return MlCustomer.GetCustomerByCustomerId(custId);
	
	}
	catch(Exception e)
	{
		// Failures are reported, not thrown: the exception is wrapped in message 3009, pushed on
		// the session's message stack, and null is returned.
		IlMessage msg = new IlMessage(3009, e,true);
	
		IlSession.getSession().getMessageStack().push(msg);
	}
	return null;
}
	/**
	 * Support function for the offer child: returns the ApItem's own offer, or null when obj is
	 * null; an obj of another class ends in the catch.
	 */
	public Object getObjectForOffer(Object obj)
	{
		try
		{	
			ApOffer lOffer=null;
			ApItem item =null;
			 
			item=(ApItem)obj;
			if(item !=null)
				lOffer=item.getOffer();
			return lOffer;
		}
			catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,true);
		
			IlSession.getSession().getMessageStack().push(msg);
		}
			
			return null;
	} 
	
	
	/**
	 * Support function for productDefinition: returns the item's root relation, typed Relation
	 * although the field it feeds holds an OpiProductDefinition. A null obj gives null.
	 */
	public Relation getObjectForProductDefinition(Object obj)
	{
		try
		{	
			ApItem item =null;
			item=(ApItem)obj;
			if(item ==null)
				return null;
			Relation RootRelation=null;
			RootRelation = item.getRootRelationVal();
			return RootRelation;
		}
			catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,true);
		
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}
	
	/**
	 * Alias that forwards to getObjectFromQsCollapsedTree, so both names convert the same way.
	 */
	public ApItem getObjectFromAPQS_COLLAPSED_TREE(Object obj)
	{
		return getObjectFromQsCollapsedTree(obj);
	}
	
	/**
	 * Converts a stored collapsed-tree row into its ApItem, together with the context it was
	 * stored under. Nothing is caught here, so a null obj or one of another class throws to the
	 * caller, unlike the other support functions.
	 */
	public ApItem getObjectFromQsCollapsedTree(Object obj)
	{
		QsCollapsedTree collapsedTree=(QsCollapsedTree)obj;
		ApItem item = collapsedTree.getITEMVal();

		/* get the ap context of the item stored in table and set it to the retrieved object */
		String contextUser = collapsedTree.getContextIdVal();
		// The stored context id is the ApContext user only while getContext runs, then it is
		// reset. The context is resolved for that user, and later ApContext calls do not keep
		// running as it.
		ApContext.setUser(contextUser);
		ApContext context = ApContext.getContext(item);
		ApContext.resetUser();
		
		// Attaches the resolved context to the item so callers receive both together.
		item.setContext(context);
		
		return item;
	}
	
	/**
	 * Support function for pendingOrders: passes the item's AP id to DisplayPendingOrder to build
	 * the matching orders. The status holder wraps null and is not read afterwards. A null obj
	 * fails on getAPId, lands in the catch and yields EMPTY_LISTSET.
	 */
	public ListSet getObjectsForOrdersInPendingOrders(Object obj)
	{
		try
		{	
			ApItem item =null; 
			String id=null;
			ErrorCode oStatus=null;
			 
			item=(ApItem)obj;
			id = item.getAPId();
			
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			return DisplayPendingOrder.factoryPendingOrders(id, oStatusH);
		}
			catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,true);
		
			IlSession.getSession().getMessageStack().push(msg);
		
			
		}
		
		return EpiCollections.EMPTY_LISTSET;	
	}
	/**
	 * Support function for versions: creates a QsCollapsedTree entity through Factory, which fills
	 * the holder and reports through its return code, then asks that entity for the versions
	 * stored under the item's AP id.
	 */
	public ListSet getObjectsForProductsInVersions(Object obj)
	{
		try
		{
			QsCollapsedTree collapsedTreeObj = null;
			ErrorCode retStatus = null;
			
			String apId = ((ApItem) obj).getAPId();
			
			// generate the collapsedTreeObj
			IlEntityHolder collapsedTreeObjH = new IlEntityHolder(collapsedTreeObj);
			retStatus = Factory.createEntity(QsCollapsedTree.class,collapsedTreeObjH);
			collapsedTreeObj = (QsCollapsedTree) collapsedTreeObjH.value;

			
			// Compared by reference against ErrorCode.successCN. Any other code returns
			// EMPTY_LISTSET without pushing a message.
			if(retStatus!= ErrorCode.successCN)
			{
				return EpiCollections.EMPTY_LISTSET;
			}
			
			return collapsedTreeObj.getVersionsByApId(apId);
			
		}
		catch (Exception e)
		{
			IlMessage msg  = new IlMessage(3009, e,true);
			IlSession.getSession().getMessageStack().push(msg);
		
		}
		
		return EpiCollections.EMPTY_LISTSET;
		
	}
	
	 /**
	  * Support function for trackingApplications: returns the list the ApItem holds, or
	  * EMPTY_LISTSET for a null obj; a cast failure is caught and reported like the others.
	  */
	 public ListSet getObjectsForTrackingApplications(Object obj)
	{	
		try
		{
			ApItem item = null;
			item =(ApItem)obj;
			
			if(item != null)
			{
				
				return item.getTrackingApplications();
			}
			else
			{
				return EpiCollections.EMPTY_LISTSET;
			}
			
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e,true);
		
			IlSession.getSession().getMessageStack().push(msg);
		}
		
		return EpiCollections.EMPTY_LISTSET;
	}

/* support objects function - end */


}
