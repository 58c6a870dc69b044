/*
 * Maps a price plan item to and from XML, with two attributes, apId and billingID, and eight
 * optional child elements. getAttributes and getElements add to the maps built by the superclass
 * for writing, while putAttribute and putElement read one name/value pair at a time. On reading,
 * the superclass claims a pair first, and false means no name matched. The getObjectFor methods
 * take a passed object, an ApPricePlan for charges, and return related objects from it. Each turns
 * any exception into message 3009 on the session message stack and returns null or an empty set.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiPricePlanDefinition;
import mellano.oms.pc.Relation;

import java.util.Map;

public class OpiPricePlan extends OpiItem
{
        public static final String atch$apId$XMLAttributeName  = "apId";
        public static final String atch$apId$XMLAttributeType = "CDATA";
	public static final String atch$apId$XMLAtrType = "REQUIRED";
        public static final String atch$billingID$XMLAttributeName  = "billingID";
        public static final String atch$billingID$XMLAttributeType = "CDATA";
	public static final String atch$pricePlanDefinition$XMLElementName = "pricePlanDefinition";
	public static final String atch$itemDetails$XMLElementName = "itemDetails";
	public static final String atch$pricePlanDetails$XMLElementName = "pricePlanDetails";
	public static final String atch$chargeCodes$XMLElementName = "chargeCodes";
	public static final String atch$chargeInfos$XMLElementName = "chargeInfos";
	public static final String atch$usersRefs$XMLElementName = "usersRefs";
	public static final String atch$ownerRef$XMLElementName = "ownerRef";
	public static final String atch$payersRefs$XMLElementName = "payersRefs";
	public static final String atch$OpiPricePlan$XMLElementName = "pricePlan";
	public static final String atch$OpiPricePlan$DOCTYPE = "service";

        /**
         * The grammar comes from OpiResponseGrammar.create() on each call; this class keeps none
         * of its own.
         */
        public Grammar getGrammar() throws IllegalValueException
        {
                return OpiResponseGrammar.create();
        }

	/**
	 * The methods below use the literal names "apId" and "billingID" rather than these constants,
	 * so a rename has to change both places.
	 */
	public static final String apIdCN="apId"; 
	public static final String billingIDCN="billingID"; 
	public java.util.Map getAttributes() throws IllegalValueException
	{       
		// Both attributes are put even when their values are null, so the returned map always has
		// these two keys, and any entry the superclass made under the same key is replaced.
		Map attList=super.getAttributes();
		attList.put("apId",new NameValuePair("apId",getapId()));
		attList.put("billingID",new NameValuePair("billingID",getbillingID()));
		return attList;
	}
	public boolean putAttribute(NameValuePair pair) throws IllegalValueException 
	{
		// The superclass gets the first chance at the pair, so a name it handles never reaches the
		// checks below.
		if (super.putAttribute(pair)==true)
			return true;
		if (pair.getName().equals("apId"))
		{
			// The stored text is the pair's toString() result, not getValue().
			setapId(pair.toString());
			return true;
		}
		if (pair.getName().equals("billingID"))
		{
			setbillingID(pair.toString());
			return true;
		}
		return false;
	}
	public Map getElements() throws IllegalValueException
	{
		// Unlike attributes, a child is added only when it is non-null, so an unset element leaves
		// no key in the map.
		Map elmMap=super.getElements();
		if (getpricePlanDefinition()!=null)
			elmMap.put("pricePlanDefinition",new NameValuePair("pricePlanDefinition",getpricePlanDefinition()));
		if (getitemDetails()!=null)
			elmMap.put("itemDetails",new NameValuePair("itemDetails",getitemDetails()));
		if (getpricePlanDetails()!=null)
			elmMap.put("pricePlanDetails",new NameValuePair("pricePlanDetails",getpricePlanDetails()));
		if (getchargeCodes()!=null)
			elmMap.put("chargeCodes",new NameValuePair("chargeCodes",getchargeCodes()));
		if (getchargeInfos()!=null)
			elmMap.put("chargeInfos",new NameValuePair("chargeInfos",getchargeInfos()));
		if (getusersRefs()!=null)
			elmMap.put("usersRefs",new NameValuePair("usersRefs",getusersRefs()));
		if (getownerRef()!=null)
			elmMap.put("ownerRef",new NameValuePair("ownerRef",getownerRef()));
		if (getpayersRefs()!=null)
			elmMap.put("payersRefs",new NameValuePair("payersRefs",getpayersRefs()));
		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException 
	{
		if (super.putElement(pair)==true)
			return true;
		if (pair.getName().equals("pricePlanDefinition"))
		{
			// Each branch casts getValue() to the expected child type; a value of another type
			// throws ClassCastException to the caller, since nothing here catches it.
			setpricePlanDefinition((OpiPricePlanDefinition)pair.getValue());
			return true;
		}
		if (pair.getName().equals("itemDetails"))
		{
			setitemDetails((OpiItemDetails)pair.getValue());
			return true;
		}
		if (pair.getName().equals("pricePlanDetails"))
		{
			setpricePlanDetails((OpiPricePlanDetails)pair.getValue());
			return true;
		}
		if (pair.getName().equals("chargeCodes"))
		{
			setchargeCodes((OpiChargeCodes)pair.getValue());
			return true;
		}
		if (pair.getName().equals("chargeInfos"))
		{
			setchargeInfos((OpiChargeInfos)pair.getValue());
			return true;
		}
		if (pair.getName().equals("usersRefs"))
		{
			setusersRefs((OpiUsersRefs)pair.getValue());
			return true;
		}
		if (pair.getName().equals("ownerRef"))
		{
			setownerRef((OpiOwnerRef)pair.getValue());
			return true;
		}
		if (pair.getName().equals("payersRefs"))
		{
			setpayersRefs((OpiPayersRefs)pair.getValue());
			return true;
		}
		return false;
	}
	public boolean hasData()
	{	try
		{
			// getElements is checked first, and the attribute map is built only when the element
			// map is empty; an exception from either counts as no data.
			if (getElements().size()>0 || getAttributes().size()>0)
				return true;
		}
		catch(Exception E)
		{
			return false;
		}
		return false;
	}


/**
 * All attribute and element fields start null; getElements skips null children, but getAttributes
 * still writes null attributes.
 */
private String apId=null;

	public String getapId()
	{
		return this.apId;
	}

	public void setapId(String data)
	{
		this.apId=data;
	}

	private String billingID=null;

	public String getbillingID()
	{
		return this.billingID;
	}

	public void setbillingID(String data)
	{
		this.billingID=data;
	}

	private OpiPricePlanDefinition pricePlanDefinition=null;

	public OpiPricePlanDefinition getpricePlanDefinition()
	{
		return this.pricePlanDefinition;
	}

	public void setpricePlanDefinition(OpiPricePlanDefinition data)
	{
		this.pricePlanDefinition=data;
	}

	private OpiItemDetails itemDetails=null;

	public OpiItemDetails getitemDetails()
	{
		return this.itemDetails;
	}

	public void setitemDetails(OpiItemDetails data)
	{
		this.itemDetails=data;
	}

	private OpiPricePlanDetails pricePlanDetails=null;

	public OpiPricePlanDetails getpricePlanDetails()
	{
		return this.pricePlanDetails;
	}

	public void setpricePlanDetails(OpiPricePlanDetails data)
	{
		this.pricePlanDetails=data;
	}

	private OpiChargeCodes chargeCodes=null;

	public OpiChargeCodes getchargeCodes()
	{
		return this.chargeCodes;
	}

	public void setchargeCodes(OpiChargeCodes data)
	{
		this.chargeCodes=data;
	}

	private OpiChargeInfos chargeInfos=null;

	public OpiChargeInfos getchargeInfos()
	{
		return this.chargeInfos;
	}

	public void setchargeInfos(OpiChargeInfos data)
	{
		this.chargeInfos=data;
	}

	private OpiUsersRefs usersRefs=null;

	public OpiUsersRefs getusersRefs()
	{
		return this.usersRefs;
	}

	public void setusersRefs(OpiUsersRefs data)
	{
		this.usersRefs=data;
	}

	private OpiOwnerRef ownerRef=null;

	public OpiOwnerRef getownerRef()
	{
		return this.ownerRef;
	}

	public void setownerRef(OpiOwnerRef data)
	{
		this.ownerRef=data;
	}

	private OpiPayersRefs payersRefs=null;

	public OpiPayersRefs getpayersRefs()
	{
		return this.payersRefs;
	}

	public void setpayersRefs(OpiPayersRefs data)
	{
		this.payersRefs=data;
	}

	public Relation getObjectForPricePlanDefinition(Object obj)
	{
		try{
			// Passes obj to the inherited getItemDefinition; a failure yields null rather than an
			// empty value, so callers must handle null.
			return getItemDefinition(obj);
		}catch(Exception e){			
			   IlMessage msg = new IlMessage(3009, e, true);
           		 IlSession.getSession().getMessageStack().push(msg);
           		 return null;
		}
	}
	public ListSet getObjectsForChargeCodes(Object obj)
	{
		try{
			ApPricePlan pricePlan = null;
			// Anything other than an ApPricePlan fails the cast, and the catch turns that into
			// message 3009 and an empty set; a null obj passes the cast and is caught by the check
			// below.
			pricePlan =(ApPricePlan) obj;
	    		if(pricePlan == null)
			    	return EpiCollections.EMPTY_LISTSET;
	    		return pricePlan.getCharges();
		}catch(Exception e){			
			IlMessage msg = new IlMessage(3009, e, true);
            		IlSession.getSession().getMessageStack().push(msg);
            		return EpiCollections.EMPTY_LISTSET;
		}

	}
	public ListSet getObjectsForChargeInfos(Object obj)
	{
		try{
			ApPricePlan pricePlan = null;
			// Works the same way as getObjectsForChargeCodes, but returns getChargeInfos from the
			// plan.
			pricePlan =(ApPricePlan) obj;
    			if(pricePlan == null)
	    			return EpiCollections.EMPTY_LISTSET;
    			return pricePlan.getChargeInfos();
		}catch(Exception e){			
			IlMessage msg = new IlMessage(3009, e, true);
            		IlSession.getSession().getMessageStack().push(msg);
            		return EpiCollections.EMPTY_LISTSET;
		}

	}

}
