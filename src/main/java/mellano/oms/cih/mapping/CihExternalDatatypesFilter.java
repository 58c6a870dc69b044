/*
 * Converts between the order system's own objects (addresses, root customers, order items, orders,
 * order actions) and the external CIH datatypes (address headers, customer profile headers,
 * subscription and site IDs, charge attributes), in both directions. Most ID conversions wrap a
 * non-empty string into a new ID object through EntityIDBaseAssist.setOMSMasterId and return null
 * for null or empty input. Customer and address lookups first read the shared DataMapper map
 * contexts "RSAPRootCustomers" and "RSAPAddresses", which hold objects keyed by ID. When a context
 * is absent, they fall back to Address or MlCustomer lookups or to DataMapper.map, so results
 * depend on whether the caller has filled those contexts first. The getCustomer overloads resolve
 * an MlCustomer from profile and subscription group IDs and turn a missing ID or a failed lookup
 * into InvalidUsageException.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApOwnerReference;
import mellano.oms.billingconnector.ABPServices;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.omsinterface.AddressLine;
import mellano.oms.omsinterface.Customer;
import mellano.oms.omsinterface.OrderAction;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.MlCustomer;

import com.mellano.cih.billing.common.lib.ComplexAttribute;
import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.rvt.Country;
import com.mellano.cih.common.datatypes.rvt.StateProv;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.address.lib.PhysicalAddressDetails;
import com.mellano.cih.services.address.lib.PhysicalAddressHeader;
import com.mellano.cih.services.address.lib.PhysicalAddressID;
import com.mellano.cih.services.customerprofile.lib.CustomerProfile;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileID;
import com.mellano.cih.services.site.lib.SiteID;
import com.mellano.cih.services.subscription.lib.SubscriptionGroup;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;
import com.mellano.cih.services.subscription.lib.SubscriptionHeader;
import com.mellano.cih.services.subscription.lib.SubscriptionID;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static conversion helpers plus a no-argument constructor; no instance state is kept.
 */
public class CihExternalDatatypesFilter implements ValueMapFilter {
	

    public CihExternalDatatypesFilter() {
    }

    /**
     * Loads the address by ID and maps it into a new header through DataMapper with the current
     * session; returns null when no address is found for the ID.
     */
    public static PhysicalAddressHeader addressID2PhysicalAddressHeader(String parinstallationAddressId)
    {
        Address address = null;
        PhysicalAddressHeader phyAddress = null;
        address = Address.getAddressById(parinstallationAddressId);
        if(address != null)
        {
            phyAddress = new PhysicalAddressHeader();
            DataMapper.map(IlSession.getCurrentSession(), address,phyAddress);
        }
        return phyAddress;
    }



    /**
     * Builds a one-element attribute array whose single attribute is named by
     * ABPServices.getchargeDescription and carries the description as its only value, null
     * included.
     */
    public static ComplexAttribute[] RCdescription2Atrs(String pardescription)
    {

        ComplexAttribute comAters[] = new ComplexAttribute[1];
        ComplexAttribute comAttr = new ComplexAttribute();

        comAttr.setName(ABPServices.getchargeDescription());
        comAttr.setValues(new String[]{
            pardescription
        });
        comAters[0] = comAttr;
        return comAters;
    }

    /**
     * Returns two attributes in fixed order: index 0 is the original amount, index 1 is the charge
     * description. The amount is stored as Double.toString text, so 12.5 becomes "12.5".
     */
    public static ComplexAttribute[] OCdescription2Atrs(String pardescription, Double paroriginalPrice)
    {
        ComplexAttribute comAters[] = new ComplexAttribute[2];
        ComplexAttribute comAttr1 = new ComplexAttribute();
        ComplexAttribute comAttr2 = new ComplexAttribute();

        comAttr1.setName(ABPServices.getoriginalAmount());
        // A missing price is reported as "0.0" rather than leaving the attribute without a value.
        if(paroriginalPrice == null)
            paroriginalPrice = new Double(0.0D);
        comAttr1.setValues(new String[]{
            paroriginalPrice.toString()
        });

        comAttr2.setName(ABPServices.getchargeDescription());
        comAttr2.setValues(new String[]{
            pardescription
        });

        comAters[0] = comAttr1;
        comAters[1] = comAttr2;

        return comAters;
    }

    /**
     * Primitive-double overload; boxing the value means the null-price default never applies on
     * this path.
     */
    public static ComplexAttribute[] OCdescription2AtrsDub(String pardescription, double paroriginalPrice)
    {
        return OCdescription2Atrs(pardescription, new Double(paroriginalPrice));
    }

    /**
     * Wraps the ID without checking it, so unlike the header helpers below it never returns null.
     */
    public static PhysicalAddressID addressID2PhysicalAddress(String paraddressId)
    {
        PhysicalAddressID phyAddressID = new PhysicalAddressID();
        EntityIDBaseAssist.setOMSMasterId(phyAddressID, paraddressId);
        return phyAddressID;
    }

    /**
     * The ID string goes straight into setCustomerId rather than through setOMSMasterId, unlike
     * the subscription, group and site helpers.
     */
    public static CustomerProfileHeader customerProfileIDStr2CustomerProfileHeader(String customerProfileIDStr)
    {
        if(customerProfileIDStr != null && customerProfileIDStr.length() > 0)
        {
            CustomerProfileHeader customerProfileHeader = new CustomerProfileHeader();
            CustomerProfileID customerProfileID = new CustomerProfileID();
            customerProfileID.setCustomerId(customerProfileIDStr);
            customerProfileHeader.setCustomerProfileID(customerProfileID);
            return customerProfileHeader;
        } else
        {
            return null;
        }
    }

    /**
     * Returns null for null or empty input; otherwise a header holding only the subscription ID.
     */
    public static SubscriptionHeader subscriptionIDStr2SubscriptionHeader(String subscriptionIDStr)
    {
        if(subscriptionIDStr != null && subscriptionIDStr.length() > 0)
        {
            SubscriptionHeader subscriptionHeader = new SubscriptionHeader();
            SubscriptionID subscriptionID = new SubscriptionID();
            EntityIDBaseAssist.setOMSMasterId(subscriptionID, subscriptionIDStr);
            subscriptionHeader.setSubscriptionID(subscriptionID);
            return subscriptionHeader;
        } else
        {
            return null;
        }
    }

    /**
     * Despite its name, this converts a subscription group ID string; null or "" yields null.
     */
    public static SubscriptionGroupID subscriptionIDStr2SubscriptionGroupID(String subscriptionGroupIDStr)
    {
        if(subscriptionGroupIDStr != null && subscriptionGroupIDStr.length() > 0)
        {
            SubscriptionGroupID subscriptionGroupID = new SubscriptionGroupID();
            EntityIDBaseAssist.setOMSMasterId(subscriptionGroupID, subscriptionGroupIDStr);
            return subscriptionGroupID;
        } else
        {
            return null;
        }
    }

    public static SiteID siteIDStr2SiteID(String siteIDStr)
    {
        if(siteIDStr != null && siteIDStr.length() > 0)
        {
            SiteID siteID = new SiteID();
            EntityIDBaseAssist.setOMSMasterId(siteID, siteIDStr);
            return siteID;
        } else
        {
            return null;
        }
    }

    /**
     * Reads the root customer ID from the item's owner; a null item, a null owner or an empty ID
     * gives a null header. The name is filled only when the root customer is in the
     * "RSAPRootCustomers" context.
     */
    public static CustomerProfileHeader ApItem2CustomerProfileHeaderComplete(ApItem item)
    {

        ApOwnerReference owner = null;

        String customerProfileIDStr = null;
        CustomerProfileHeader customerProfileHeader = null;

        if(null != item)
        {
            owner = item.getOwner();

            if (null != owner)
            {
                customerProfileIDStr = owner.getrootCustomerID();
            }
        }

        if(customerProfileIDStr != null && customerProfileIDStr.length() > 0)
        {
            customerProfileHeader = new CustomerProfileHeader();
            CustomerProfileID customerProfileID = new CustomerProfileID();
            customerProfileID.setCustomerId(customerProfileIDStr);
            customerProfileHeader.setCustomerProfileID(customerProfileID);

            Customer cust = null;
            String custName = null;

            // Without the map context or a matching entry, the header still carries the ID but no
            // name.
            cust = getRootCustomer(customerProfileIDStr);

            if(null != cust)
            {
                // getCustomerName never returns null, so a customer with no first or last name
                // gets an empty name.
                custName = getCustomerName(cust.getfirstName(), cust.getlastName());

                if(null != custName)
                {
                    customerProfileHeader.setCustomerName(custName);
                }
            }
        }

        return customerProfileHeader;
    }
    
    /**
     * Returns null both when the "RSAPRootCustomers" context is missing and when it has no entry
     * for the ID.
     */
    public static Customer getRootCustomer(String customerProfileIDStr)
    {
      Map rootCustomersMap = (Map)DataMapper.getMapContext("RSAPRootCustomers");
      
      Customer rootCust = null;
      if (null != rootCustomersMap)
          rootCust = (Customer) rootCustomersMap.get(customerProfileIDStr);
    	
    	return rootCust;
    }

    /**
     * Joins the parts with one space only when both are present: ("Ann", "Lee") gives "Ann Lee",
     * (null, "Lee") gives "Lee", and (null, null) gives "".
     */
    public static String getCustomerName(String firstName, String lastName)
    {
        String custName = "";
        if(null != firstName)
            custName += firstName;

        if(null != lastName)
            if(custName.length() > 0)
                custName += " " + lastName;
            else
                custName = lastName;

        return custName;
    }
    
    
    /**
     * Same owner and root-customer lookup as ApItem2CustomerProfileHeaderComplete, but returns
     * only the name, or null when the ID or the cached customer is missing.
     */
    public static String apItem2PartyName(ApItem item)
    {
    	
    	Customer rootCust = null;
        ApOwnerReference owner = null;
    	
    	String customerIDStr = null;
    	String custName = null;
    	
    	if(null != item)
        {
            owner = item.getOwner();

            if(null != owner)
            {
                customerIDStr = owner.getrootCustomerID();
            }
        }
    	
    	
    	if(customerIDStr != null && customerIDStr.length() > 0)
        {
        		rootCust =  getRootCustomer(customerIDStr);
        		
        		if(null != rootCust)
            {
                custName = getCustomerName(rootCust.getfirstName(), rootCust.getlastName());
            }
        }
    	
    	return custName;
    	
    }

    /**
     * Null or empty ID gives null. When the "RSAPAddresses" context exists, the result is a
     * non-null header that stays empty if the ID is not in the map; only when the context is
     * missing does it fall back to the direct Address lookup.
     */
    public static PhysicalAddressHeader addressID2PhysicalAddressHeaderComplete(String installationAddressId)
    {
    	
    	Map addressMap = null;
    	
    	mellano.oms.omsinterface.Address address = null;
    	
    	PhysicalAddressHeader addressHeader = null;
    	
        if(installationAddressId != null && installationAddressId.length() > 0)
        {
            addressMap = (Map)DataMapper.getMapContext("RSAPAddresses");
            
            // Created before the lookup, so a cache miss still returns an empty header rather than
            // null.
            addressHeader = new PhysicalAddressHeader();
            if(addressMap != null)
            {
              address = (mellano.oms.omsinterface.Address) addressMap.get(installationAddressId);

              if(null != address)
                populateAddress(address, addressHeader);
            }
            
            // The fallback may return null when the address cannot be loaded.
            if(null == addressMap)
              addressHeader = addressID2PhysicalAddressHeader(installationAddressId);
        }
        
        return addressHeader;
    }
    
    /**
     * Fills the given header in place from an order-side address; both arguments must be non-null,
     * as must the address's line list, which is iterated directly.
     */
    public static void populateAddress(mellano.oms.omsinterface.Address address, PhysicalAddressHeader addressHeader)
    {
    	PhysicalAddressID addressID = new PhysicalAddressID();  
    	// The header's ID is rebuilt from the address's own ID through the same master-ID wrapper
    	// as addressID2PhysicalAddress.
    	addressID = addressID2PhysicalAddress(address.getID());
    	addressHeader.setPhysicalAddressID(addressID);  
    	  
    	addressHeader.setCountry(new Country(address.getcountry()));  
    	addressHeader.setPostcode(address.getpostCode());  
    	addressHeader.setState(new StateProv(address.getstate()));  
    	addressHeader.setStreetName(address.getstreetName());  
    	addressHeader.setStreetNumber(address.getstreetNumber());  
    	  
    	// Lines are joined with ", " into a single formatted line; for example " 10 Main St ", "
    	// " and "Apt 4" become "10 Main St, Apt 4".
    	TypedList addressLine = (TypedList)address.getAddressLine();  
    	Iterator addrItr = addressLine.iterator();  
    	StringBuffer formattedAddress = new StringBuffer();  
    	AddressLine addrLine = null;  
    	String addrLineText = null;  
    	while(addrItr.hasNext())  
    	{  
    	  addrLine = (AddressLine)addrItr.next();  
    	  addrLineText = addrLine.getaddressLineText();  
    	  // Null and whitespace-only lines are skipped. Kept lines are stored trimmed, because the
    	  // assignment inside the condition replaces addrLineText with its trimmed value.
    	  if(	(null != addrLineText) && (addrLineText = addrLineText.trim()).length() > 0)  
    	  	{  
    		  formattedAddress.append(addrLineText).append(", ");  
    	  	}  
    	}  
    	  
    	// drop the trailing ", " separator
    	if(formattedAddress.length() > 0)  
    	 {  
    	  formattedAddress.delete(formattedAddress.length() - 2, formattedAddress.length());  
    	 }  
    	  
    	// An address with no kept lines gets an empty string here, not null.
    	addressHeader.setFormattedAddress1(formattedAddress.substring(0));  
    }
        
    /**
     * Copies an existing order-system address into the supplied target by looking it up through
     * the master ID held in the details' physical address reference.
     */
    public static void physicalAddressDetails2Address(PhysicalAddressDetails phAddressDetails, mellano.oms.omsinterface.Address address)  throws InvalidUsageException  {  
    	
    	Address osAddress=null;  
    	IlMessage  msg = null;
    	
    	// A missing master ID is reported with message 1000391 naming "PhysicalAddressID".
    	String id = EntityIDBaseAssist.getOMSMasterId(phAddressDetails.getPhysicalAddressRef().getPhysicalAddressID());    
    	if(id == null) {
    	  msg = new IlMessage(1000391,"PhysicalAddressID");
    	  throw new InvalidUsageException(msg.getMsgText());
    	}
    	// An ID with no matching address raises the same 1000391 message as a missing ID, so
    	// callers cannot tell the two apart.
    	osAddress = Address.getAddressById(id);  
    	if(osAddress == null) {
    	  msg = new IlMessage(1000391,"PhysicalAddressID");
    	  throw new InvalidUsageException(msg.getMsgText());
    	}
    	  
    	 // The mapping writes into the caller's address object; nothing is returned.
    	 DataMapper.map(IlSession.getSession(), osAddress, address);  
    	}

    
    /**
     * Uses the item's customer ID value as the group's master ID; a null item or null customer ID
     * gives null.
     */
    public static SubscriptionGroupID fillSubscriptionGroupID(ApItem parAPITEM_REL)
    {
    	SubscriptionGroupID retVal = null;

        if(parAPITEM_REL != null && parAPITEM_REL.getCustomerIdVal() != null)
        {
        	SubscriptionGroupID subscriptionGroupID = new SubscriptionGroupID();
        	EntityIDBaseAssist.setOMSMasterId(subscriptionGroupID, parAPITEM_REL.getCustomerIdVal());

        	retVal = subscriptionGroupID;
        }

        return retVal;
    }

    /**
     * The order must be non-null. With the "RSAPRootCustomers" context present, the header gets
     * the order's root customer ID and, if that customer is cached, its name; otherwise the named
     * mapping "OmOrder_CustomerProfileHeader" fills it.
     */
    public static CustomerProfileHeader omOrder2CustomerProfileHeader(OmOrder order)
    {
        CustomerProfileHeader custHeader = new CustomerProfileHeader();
        
        // The header is always returned non-null, even when neither branch finds a name.
        Map rootCustomerMap = (Map)DataMapper.getMapContext("RSAPRootCustomers");
        
        if(null != rootCustomerMap)
        {
            CustomerProfileID customerProfileID = new CustomerProfileID();
            customerProfileID.setCustomerId(order.getrootCustomerIdVal());
            custHeader.setCustomerProfileID(customerProfileID);
            
            Customer cust = (Customer)rootCustomerMap.get(order.getrootCustomerIdVal());
           
            String custName = null;

            if(null != cust)
            {
                custName = getCustomerName(cust.getfirstName(), cust.getlastName());
                if(null != custName)
                {
                	custHeader.setCustomerName(custName);
                }
            }
        }
        else
        	DataMapper.map(IlSession.getSession(), "OmOrder_CustomerProfileHeader", order, custHeader);
        
        return custHeader;
    }

    /**
     * Null ID gives null; an empty ID is still wrapped. The name comes from the cached root
     * customer when the context exists, otherwise from MlCustomer.getCustomerNameById.
     */
    public static CustomerProfileHeader rootCustomerID2CustomerProfileHeader(String rootCustomerId)
    {
    	CustomerProfileHeader custHeader = null;
    	if(rootCustomerId != null)
    	{
	    	custHeader = new CustomerProfileHeader();
	    	
	    	CustomerProfileID customerProfileID = new CustomerProfileID();
	        customerProfileID.setCustomerId(rootCustomerId);
	        custHeader.setCustomerProfileID(customerProfileID);
	        String customerName = null;
	        
	    	// When the context exists but lacks the ID, no MlCustomer fallback is tried, so the
	    	// header has an ID and no name.
	    	Map rootCustomerMap = (Map)DataMapper.getMapContext("RSAPRootCustomers");
	    	if(null != rootCustomerMap)
	    	{
	    		Customer cust = (Customer) rootCustomerMap.get(rootCustomerId);
	    		
	    		if(cust != null)
	    		{
	    			customerName = getCustomerName(cust.getfirstName(), cust.getlastName());
	    			if(customerName != null)
	    			{
	    				custHeader.setCustomerName(customerName);
	    			}
	    		}
	    	}
	    	else
	    		customerName = MlCustomer.getCustomerNameById(rootCustomerId);
	    	
	    	if(customerName != null)
	    	{
	    		custHeader.setCustomerName(customerName);
	    	}
    	}
    	return custHeader;
    }
    
    /* This method returns the root customer name for the Cust Id */
    
    public static String rootCustomerID2PartyName(String rootCustomerId)
    {
    	String custName=null;
    	// Unlike rootCustomerID2CustomerProfileHeader, this reads only the cache and has no
    	// MlCustomer fallback; an empty ID or an uncached customer gives null.
    	if(rootCustomerId != null && rootCustomerId.length() > 0)
    	{
    		Customer rootCust = getRootCustomer(rootCustomerId);
    		if( rootCust != null)
    		{
    			custName = getCustomerName(rootCust.getfirstName(), rootCust.getlastName());
    		}
    	}
    	
    	return custName;
    	
    }

    /**
     * Either argument may be null; a null argument is simply not used as a lookup key. A present
     * argument whose master ID is missing raises message 1000391 naming that ID type.
     */
    public static MlCustomer getCustomer(CustomerProfile customerProfile, SubscriptionGroup subscriptionGroup) throws InvalidUsageException
    {
    	MlCustomer customer = null;
    	
    	Message cihMsg = null;
    	IlMessage  msg = null;

        String subscriptionId=null;
        String customerProfileID = null;
        
        if(subscriptionGroup != null)
        {
        	subscriptionId = EntityIDBaseAssist.getOMSMasterId(subscriptionGroup.getSubscriptionGroupID());
        		
        	if(subscriptionId == null) {
    	  		msg = new IlMessage(1000391,"SubscriptionGroupID");
	        	throw new InvalidUsageException(msg.getMsgText());
        	}
        }
        
        if(customerProfile != null)
        {
        	// Assumes the profile has a non-null reference with an ID object before the master ID
        	// is read.
        	customerProfileID = EntityIDBaseAssist.getOMSMasterId(customerProfile.getCustomerProfileRef().getCustomerProfileID());

        	if(customerProfileID == null) {
    	  	  msg = new IlMessage(1000391,"CustomerProfileID");
        	  throw new InvalidUsageException(msg.getMsgText());
          	}
        }
        
        // Delegates to the string overload, which picks the lookup keys from whichever IDs are
        // present.
        customer = getCustomer(customerProfileID,subscriptionId);  
        if(customer == null) {
        	// Builds the text for message 1000033: profile "C1" and group "S1" give "C1, S1", and
        	// a group alone gives "S1". When both are null nothing is thrown and null is returned.
        	String id = customerProfileID;
        	if(id == null)
        		id = subscriptionId;
        	else if(subscriptionId != null)
        		id = id + ", " + subscriptionId;

        	if(id != null) {
        	  msg = new IlMessage(1000033, id);
          	  cihMsg = new Message();     
          	  // The IlMessage is mapped into a CIH Message so the exception carries the structured
          	  // message rather than plain text.
          	  DataMapper.map(IlSession.getSession(), msg, cihMsg);
        	  
          	  throw new InvalidUsageException(cihMsg);
        	}
        }  

    	return customer;
    }
    
    /**
     * Chooses how MlCustomer.GetCustomerByIDs is called based on which IDs are present and whether
     * they match.
     */
    public static MlCustomer getCustomer(String customerProfileID, String subscriptionGroupID)
    {
    	MlCustomer customer = null;
    	
        // Equal IDs collapse to a single-key lookup; for example ("C1", "C1") looks up "C1" alone.
        if(subscriptionGroupID != null && customerProfileID != null)
        {
        	if(subscriptionGroupID.equals(customerProfileID))
        	{
        		customer = MlCustomer.GetCustomerByIDs(subscriptionGroupID, null, null, null);
        		return customer;
        	}
        }
        else if(customerProfileID != null )
        {
        	customer = MlCustomer.GetCustomerByIDs(customerProfileID, null, null, null);
        	return customer;
        }
        
        	// Reached when the IDs differ, when only the group ID is set, or when both are null;
        	// the group ID goes first and the profile ID second, so ("C1", "S1") calls with ("S1",
        	// "C1").
        	customer = MlCustomer.GetCustomerByIDs(subscriptionGroupID, customerProfileID, null, null);     	
        
		return customer;
    }

    /**
     * Always returns a new Customer filled by DataMapper from the given MlCustomer using the
     * current session.
     */
    public static Customer mlCustomer2Customer(MlCustomer mlCustomer)
    {
    	
    	Customer customer = new Customer();
    	DataMapper.map(IlSession.getSession(), mlCustomer, customer);
    	
    	return customer;
    }

    
    /**
     * Produces a fresh interface-side OrderAction mapped from the order-engine action; the source
     * is not modified.
     */
    public static OrderAction omOrderAction2OrderAction(OmOrderAction oa)
    {
    	OrderAction OA = new OrderAction();
        DataMapper.map(IlSession.getSession(), oa, OA);
        return OA;
    }

    /**
     * Spreads the collection's lines across the header's four formatted-address slots in iteration
     * order, leaving the header unchanged when the header or collection is null or empty.
     */
    public static void AddressLineList2formattedAddress(TypedCollection parAddressLine, PhysicalAddressHeader objAddress)
    {
        if(objAddress == null || parAddressLine == null || parAddressLine.size() == 0)
            return;
        int count = 0;
        String currentAddress = null;
        Object object = null;
        Iterator itr;
        // only the first four address lines are mapped
        for(itr = parAddressLine.iterator(); itr.hasNext();)
        {
            object = itr.next();
            // Null entries and objects that are not AddressLine are skipped without using up a
            // slot, so a list [null, A, B] puts A in slot 1 and B in slot 2; a line with null text
            // fills its slot with "".
            if(object != null && (object instanceof AddressLine))
            {
                count++;
                currentAddress = ((AddressLine)object).getaddressLineText();
                if(count == 1)
                {
                    if(currentAddress == null)
                        objAddress.setFormattedAddress1("");
                    else
                        objAddress.setFormattedAddress1(currentAddress);
                    continue;
                }
                if(count == 2)
                {
                    if(currentAddress == null)
                        objAddress.setFormattedAddress2("");
                    else
                        objAddress.setFormattedAddress2(currentAddress);
                    continue;
                }
                if(count == 3)
                {
                    if(currentAddress == null)
                        objAddress.setFormattedAddress3("");
                    else
                        objAddress.setFormattedAddress3(currentAddress);
                    continue;
                }
                if(count == 4)
                {
                    if(currentAddress == null)
                        objAddress.setFormattedAddress4("");
                    else
                        objAddress.setFormattedAddress4(currentAddress);
                }
            }
        }

    }

}
