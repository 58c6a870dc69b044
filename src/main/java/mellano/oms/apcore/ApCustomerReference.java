/*
 * Stores which customer and contact an item version refers to: the customer and contact are kept
 * as ID fields, along with purpose, name and the referenced ITEM object, and each is looked up
 * again from its ID when read. The public get/set wrappers call the abstract field accessors or
 * setField inside try/catch. On an exception they push message 3009 on the session message stack
 * and return null or errorCN instead of throwing. createNewCustomerRef builds the first version
 * and then sets the customer, ITEM and MAIN_ITEM on it. Several association and rule operations
 * inherited from the version base are refused with message 237. isOAofMyProduct walks from ITEM to
 * its main product's version headers.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.customizeproxies.ApCustomerProxy;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CustomerRoleTP;
import mellano.oms.infra.domains.RuleTypeTP;
import mellano.oms.infra.domains.dynamic.DynAssignmentPurposeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.Contact;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

abstract public class ApCustomerReference  extends ApCustomerReferenceOrig
	implements Persistent, HasMacroLock
{
   public static final String atch$ApCustomerReference$CacheManagedClass = "Yes";
   public static final String atch$ApCustomerReference$PrimaryKey = "ObjName";
   /**
    * MacroLock names MAIN_ITEM, the attribute that createNewCustomerRef sets on each new reference
    * and on its object.
    */
   public static final String atch$ApCustomerReference$MacroLock = "MAIN_ITEM";

   /**
    * Looks up an existing entity by its ObjName primary key through the data manager and returns
    * it as IlEntity.
    */
   public static IlEntity find(String pk)
   { return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ApCustomerReference.class, pk); }

   public static IlEntity create(String pk) throws DataManagerException
   { return (IlEntity) DataManagerFactory.get().create(ApCustomerReference.class, pk); }

   @Override
   protected abstract ApObj getITEM();
   protected abstract void setITEM(ApObj value);

   protected abstract DynAssignmentPurposeTP.DynAssignmentPurpose getpurpose();
   protected abstract void setpurpose(DynAssignmentPurposeTP.DynAssignmentPurpose value);
   protected abstract String getname();
   protected abstract void setname(String value);
   protected abstract void setcustomerID(String value);
   protected abstract void setrootCustomerID(String value);
   protected abstract String getcustomerID();
   protected abstract String getrootCustomerID();
   protected abstract String getcontactId();
   protected abstract void setcontactId(String value);

	/**
	 * Attribute handles are resolved once at class load; the setters pass them to setField rather
	 * than calling the abstract setters directly.
	 */
	public static final Attribute _ITEM = Utils.requireAttribute(ApCustomerReference.class,"ITEM");
	public static final Attribute _CUSTOMER_REF = Utils.requireAttribute(ApCustomerReference.class,"CUSTOMER_REF");
	public static final Attribute _CONTACT_REF = Utils.requireAttribute(ApCustomerReference.class,"CONTACT_REF");

	public static final Attribute _purpose = Utils.requireAttribute(ApCustomerReference.class, "purpose");
	public static final Attribute _name = Utils.requireAttribute(ApCustomerReference.class, "name");
	public static final Attribute _customerID = Utils.requireAttribute(ApCustomerReference.class, "customerID");
	public static final Attribute _rootCustomerID = Utils.requireAttribute(ApCustomerReference.class, "rootCustomerID");
	public static final Attribute _contactId = Utils.requireAttribute(ApCustomerReference.class, "contactId");
	
/**
 * A null result means either no customer ID is stored or reading it failed; in the failure case
 * message 3009 is on the stack.
 */
public  java.lang.String getCustomerIdVal()
{
			
		try {
        			
			return getcustomerID();		
			
    	} catch (Exception exception) { 	
    		
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
        	return null;
		}
 }
public  ErrorCode setCustomerIdVal(String iCustomer)
{
			
		try {
        		
			// Returns whatever ErrorCode setField produces; only a thrown exception is turned into
			// errorCN.
			return setField(_customerID, iCustomer);
			
    	} catch (Exception exception) {
    		
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
        	return ErrorCode.errorCN;
		}
	}
public  java.lang.String getNameVal()
{
			
		try {
 			
			return getname();
			
     	} catch (Exception exception) {
     		
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
        	return null;
		}
 }

 
/**
 * Like the other setters, the code from setField is returned, and an exception yields errorCN.
 */
public  ErrorCode setNameVal(String iName)
{
			
		try {
        		
        	return setField(_name, iName);
			
    	} catch (Exception exception) {
    		
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}

public  MlCustomer getCustomer()
{
			
		try {
        	
			// Resolves the customer from the stored IDs on every call; the result is null when no
			// customer ID is stored.
			return getCustomerRef(getCustomerIdVal(),getRootCustomerIdVal());
 			
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
        	return null;
		}
 }

 public MlCustomer getCUSTOMER_REF()
 {
   // Has no try/catch of its own, but getCustomerRef already catches lookup failures, so errors
   // come back as null with message 3009.
   return getCustomerRef(getCustomerIdVal(), getRootCustomerIdVal());
 }

 public void setCUSTOMER_REF(MlCustomer i_customerRef)
 {
   // A null customer is ignored and the stored IDs stay unchanged.
   if ( i_customerRef != null )
   {
     String custID = i_customerRef.getcustomerId();
     String rootCustID = i_customerRef.getrootCustomerId();
     
     // A customer without a root is stored as its own root; for example, customer C1 with a null
     // root stores customerID C1 and rootCustomerID C1.
     if ( rootCustID == null )
       rootCustID = custID;
     
     // The ErrorCodes of both setters are discarded, so a failed write is visible only through the
     // message stack.
     setCustomerIdVal(custID);
     setRootCustomerIdVal(rootCustID);
   }
 }

 /**
	 * Returns MlCustomer class.
	 * @param customerId - of the MlCustomer ref
	 * @return MlCustomer class
	 */
 protected MlCustomer getCustomerRef(String customerId, String rootCustomerId)
	{
		MlCustomer o_customer = null;
		try
		{
			// With no customer ID, no lookup is made and null is returned.
			if (customerId != null)
			{
				// Reverses the convention of setCUSTOMER_REF: equal IDs mean there is no separate
				// root. For example, stored C1/C1 is looked up as (C1, null).
				if ( customerId.equals(rootCustomerId) )
        {
          rootCustomerId = null;
        }
				
        o_customer = MlCustomer.GetCustomerByIDs(customerId,rootCustomerId,null,null);
			}
		}	
		catch (Exception exception)
		{
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
			
		return o_customer;
	}

 
 public Contact getContact()
 {
   try
   {
     // Wraps getCONTACT_REF so that any exception escaping it becomes null plus message 3009.
     return getCONTACT_REF();
   }
   catch (Exception exception)
   {
     IlMessage msg = new IlMessage(3009, exception, true);
     IlSession.getSession().getMessageStack().push(msg);
     return null;
   }
 }
 
 
	/**
	 *
	 * @return DynAssignmentPurposeTP.DynAssignmentPurpose
	 */
	public DynAssignmentPurposeTP.DynAssignmentPurpose getPurposeVal()
	{

		try
		{
			return getpurpose();
		}
                 catch (Exception exception)
		{
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
        
        
 
 /**
	 *
	 * @return ErrorCode
	 */
 
 public ErrorCode setContact(Contact iContact)
 {
   try
   {
     // successCN is returned whenever nothing throws, including for a null contact, which changes
     // nothing, and when setContactIdVal reports an error code.
     setCONTACT_REF(iContact);
     return ErrorCode.successCN;
   }
   catch (Exception exception)
   {
     IlMessage msg = new IlMessage(3009, exception, true);
     IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }

protected Contact getContactREF(String icontactId)
{
  Contact o_contactRef = null;
  
  try
  {
    // A null contact ID returns null without calling the contact lookup; lookup exceptions are
    // reported and also return null.
    if (icontactId != null)
    {
      o_contactRef = Contact.getContactByContactId(icontactId);
    }
  }
  
  catch (Exception exception)
  {
    IlMessage msg = new IlMessage(3009, exception, true);
    IlSession.getSession().getMessageStack().push(msg);
  }
  
  return o_contactRef;
}

public void setCONTACT_REF(Contact io_contactRef)
{
  // A null contact leaves contactId unchanged; otherwise only the contact's ID is stored, not the
  // object.
  if ( io_contactRef != null )
  {
    setContactIdVal(io_contactRef.getcontactId());
  }
  
}

public Contact getCONTACT_REF()
{
  // Reads the raw getter rather than getContactIdVal, so a failure here reaches the catch in
  // getContactREF's caller chain, not this method.
  return getContactREF(getcontactId());
}



 public ErrorCode setContactIdVal(String i_contact)
{
    try
    {
        return setField(_contactId, i_contact);
    }

    catch (Exception exception)
    {
        IlMessage msg = new IlMessage(3009, exception, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
}

 public java.lang.String getContactIdVal()
{
    try
    {
        return getcontactId();
    }

    catch (Exception exception)
    {
        IlMessage msg = new IlMessage(3009, exception, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
    
}
 
     /**
	 * Sets ApCustomerReference Purpose value.
	 * @param iPurpose 
	 * @return  ErrorCode	 
	 */
 public  ErrorCode setPurposeVal(DynAssignmentPurposeTP.DynAssignmentPurpose iPurpose) {
 				
		try {
       			
			// Like the other setters, the code from setField is returned, and an exception yields
			// errorCN.
			return setField(_purpose, iPurpose);
				
    	} catch (Exception exception) { 
    		
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
        	return ErrorCode.errorCN;
		}
	}
 public  ErrorCode setItemVal(ApObj iItem)
 {
	 		
			
		try {
       			
			// ITEM holds an ApObj, the item object, rather than one of its versions; getItemVal
			// resolves a version from it.
			return setField(_ITEM, iItem);
			
    	} catch (Exception exception) {
    		
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
        	return ErrorCode.errorCN;
		}
}
 
 
 /**
  * sets Customer_Ref
  * @param iCustomer
  * @return ErrorCode
  */
  public ErrorCode setCustomer(MlCustomer iCustomer)
 {
   try
   {
       // As with setContact, successCN is returned even for a null customer and even if the
       // underlying ID writes failed.
       setCUSTOMER_REF(iCustomer);
       return ErrorCode.successCN;
   }
   
   catch (Exception exception)
   {
     IlMessage msg = new IlMessage(3009, exception, true);
     IlSession.getSession().getMessageStack().push(msg);
     return ErrorCode.errorCN;
   }
 }
  
 public  ErrorCode setRootCustomerIdVal(String i_rootCustomer)
 {
			
  try
  {
   return setField(_rootCustomerID, i_rootCustomer);
  }
  
  catch (Exception exception)
  {
		IlMessage msg = new IlMessage(3009, exception, true);
		IlSession.getSession().getMessageStack().push(msg);
    return ErrorCode.errorCN;
  }
}
 
 public  java.lang.String getRootCustomerIdVal()
 {
			
		try {
        			
			return getrootCustomerID();
			
    	} catch (Exception exception) { 
    		
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
        	return null;
		}
 }
        
	/**
	 * getItemVal - Returns the ApItem of the ApCustomerReference.
	 * @return ApItem
	 */
	@Override
	public ApItem getItemVal() {
		
		try {
			
			ApItem item = null;
			ApVersion version = null;
			
			// No ITEM returns null without pushing a message.
			if (getITEM() == null) return null;
			
			// get the latest or specific version
			version = getITEM().getVersionByVersionContext(this);
			
			// A missing version, or a version that is not an ApItem, pushes message 258 and
			// returns null.
			if (version == null || !(version instanceof ApItem)) {
				IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
				return null;
			}
	
			item = (ApItem)version;
	
			return item;
	
		} catch (Exception exception) {
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Creates new first version of ApCustomerReference object.
	 * @param iType
	 * @param iItem
	 * @param iCustomer
	 * @param iOrderAction
	 * @param oStatus
	 * @return ApCustomerReference
	 */
	static public ApCustomerReference createNewCustomerRef(String iType, ApItem iItem, MlCustomer iCustomer, OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
			
		try {	
		
			// The first version is created for the ApObjCustomerRef object class, the same name
			// that getObjectName and getApObjClassName return.
			ApVersion version = ApVersion.createFirstVersion(iType, iOrderAction, "mellano.oms.apcore.ApObjCustomerRef", oStatus);
				
			// Anything other than an ApCustomerReference pushes message 258 and returns null, so
			// oStatus alone may not show the failure.
			if (version == null || !(version instanceof ApCustomerReference)) {
				IlSession.getSession().getMESSAGE_STACKVal().push(258, new TypedList(String.class), null, null, null, null, 0);
				return null;
			}
			
			// cast the new class to ApCustomerReference
			ApCustomerReference ref = (ApCustomerReference)version; 
	
			// set values.
			ref.setCUSTOMER_REF(iCustomer);
			
			ref.setITEM(iItem.getObjVal());
			
			// The main item is copied onto both the version and its object so that both point at
			// the same main product.
			ref.setMAIN_ITEM(iItem.getMAIN_ITEMObj());
			// set the main item on the new version's obj too
			ref.getObjVal().setMAIN_ITEM(iItem.getMAIN_ITEMObj());
			
			return ref;
	
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * get Customer Reference Class Name match to given customer role.
	 * @param iRole
	 * @return String 
	 */
	public static String getCustomerRefClassName(CustomerRoleTP.CustomerRole iRole) {
		
		try {

			Class<? extends ApCustomerReference> toClass;
			
			// Maps a role to its reference subclass, allowing Factory to substitute a replacement
			// class. OW gives ApOwnerReference, US gives ApUserReference and PA gives
			// ApPayerReference; null or any other role gives ApCustomerReference.
			if (iRole == null)
				toClass = Factory.substituteClass(ApCustomerReference.class);
			else if (iRole == CustomerRoleTP.OW)
				toClass = Factory.substituteClass(ApOwnerReference.class);
			else if (iRole == CustomerRoleTP.US)
				toClass = Factory.substituteClass(ApUserReference.class);
			else if (iRole == CustomerRoleTP.PA)
				toClass = Factory.substituteClass(ApPayerReference.class);
			else
				toClass = Factory.substituteClass(ApCustomerReference.class);
	        
	        return toClass.getName();
	        		
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * Initializes and gets the local value of the SchedulingDate.
	 * The date is taken from the order action's ApItem, else from the version's ApItem.
	 * If neither is found, the date is the current system date.
	 * @return Date - the scheduling date 
	 */
	@Override
	public Date getLastSchedulingDateVal() {
	
		// Only a thrown exception yields null; the current-date fallback applies when neither item
		// can be found.
		try {

			ApItem mainItem = null;
			OmOrderAction orderAction = null;
			//get the order action date .
			orderAction = getOrderAction();
			
			if(orderAction != null) {
			
				// The order action's related ApItem takes priority over this reference's own item.
				mainItem = orderAction.getAPITEM_RELVal();
				
			}
			if(mainItem != null) {
			
				return mainItem.getLastSchedulingDateVal();
			
			} else {
				
					mainItem = getItemVal();
					
					if(mainItem != null)
						return mainItem.getLastSchedulingDateVal();
					else
						return ApDatetime.getCurrent();
				}
			
			
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * is Mandatory Component
	 * @return boolean
	 */
	@Override
	public boolean isMandatoryComponent() {
		
		try {

			ApItem item = null;
			// Only a stored true counts as already decided. A stored false is re-derived from the
			// item on every call, because false and not-yet-determined look the same.
			boolean mandatory =  getMandatoryComponentVal();
			//if mandatory was already determined, return it.
			if (mandatory) 
				return mandatory;
			//else get the mandatory from itemVal
			else {
				item = getItemVal();
				// With no item the answer is false and nothing is stored.
				if (item == null) return false;
				else {
					// The item's answer is written back, so a true result is cached for later
					// calls.
					setMandatoryComponentVal(item.isMandatoryComponent());
					return getMandatoryComponentVal();
				}
			}
					
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	
	/**
	 * checkAssociationValues - not applicable on ApObjCustomerReference.
	 * @param asDominant
	 * @param iRelationTypes
	 * @param iRoles
	 * @param iItemTypes
	 * @param mandatory
	 * @param iStatus
	 * @return ErrorCode
	 */
	public ErrorCode checkAssociationValues(boolean asDominant, List iRelationTypes, List iRoles, List iItemTypes, boolean mandatory, APStatusTP.APStatus iStatus) {
		
		try {
			
			// Always refuses: pushes message 237 and returns errorCN.
			IlSession.getSession().getMESSAGE_STACKVal().push(237, new TypedList(String.class), null, null, null, null, 0);
			return ErrorCode.errorCN;
			
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * removeVersion: not applicable here; the super implementation is not called.
	 */
	@Override
	public void removeVersion() {
		
		try {
			
			// Pushes message 237 and returns, so no version is removed.
			IlSession.getSession().getMESSAGE_STACKVal().push(237, new TypedList(String.class), null, null, null, null, 0);
			return;
			
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return;
		}
	}
	
	/**
	 * getNewVersionForRule
	 * @param iExpression
	 * @param iParentDirection
	 * @param ioDominant
	 * @param ioSubordinate
	 * @param ioPerformAction
	 * @return ApVersion
	 */
	@Override
	protected ApVersion getNewVersionForRule(PcExpression iExpression, boolean iParentDirection, ApItemHolder ioDominant, ApItemHolder ioSubordinate, BooleanHolder ioPerformAction) {
		
		try {
			
			// Refuses with message 237 and returns null, leaving the holders and ioPerformAction
			// untouched.
			IlSession.getSession().getMESSAGE_STACKVal().push(237, new TypedList(String.class), null, null, null, null, 0);
			return null;
			
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
	/**
	 * checkRulesForCustomerOnAssociation : Not applicable
	 * @param iCustomer
	 * @param iContextRelation
	 * @param iRuleType
	 * @param iParentDirection
	 * @param iDisplayMsg
	 * @return ErrorCode
	 */
	@Override
	public ErrorCode checkRulesForCustomerOnAssociation(ApCustomerProxy iCustomer, Relation iContextRelation, RuleTypeTP.RuleType iRuleType, boolean iParentDirection, boolean iDisplayMsg) {
		
		try {
			
			// Refuses with message 237 and returns errorCN whatever the arguments.
			IlSession.getSession().getMESSAGE_STACKVal().push(237, new TypedList(String.class), null, null, null, null, 0);
			return ErrorCode.errorCN;
			
		} catch (Exception exception) {
			
			IlMessage msg = new IlMessage(3009, exception, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}
	
	/**
	 * hasAssociation : always false
	 * @return boolean
	 */
	@Override
	public boolean hasAssociation() {
		return false;
	}
	
	/**
	 * getObjectName
	 * @return String
	 */
	@Override
	public String getObjectName() {
		// Must stay equal to the class name passed to createFirstVersion in createNewCustomerRef.
		return "mellano.oms.apcore.ApObjCustomerRef";
	}
	
	@Override
	public boolean isOAofMyProduct( String iOAId )
	{
	  // The old mechanism delegates to ApCustomerReferenceOrig, which matches each full version's
	  // order action by order unit ID. The branch below matches the order action ID stored on each
	  // version header.
	  if( Ilinitializer.isOldVersioningMechanism() )
	    return super.isOAofMyProduct(iOAId);
	  else
	  {
	    try
	    {
	      ApObj obj = null;
	      ListSet versions = new TypedListSet(ApVersion.class);
	      ApItem prod = null;
		  
	      String orderActionID = null;
		  
	      obj = getITEM(); // for customer reference the ref. to product is ITEM
	      if ( obj == null )
	      {
	        return false;
	      }

	      // A last version that is not an ApItem throws ClassCastException, which is caught,
	      // reported as 3009, and gives false.
	      prod = (ApItem)obj.getLastVersion();//the last version is ok for us
	      if ( prod == null )
	      {
	        return false;
	      }

	      obj = prod.getMAIN_ITEMObj();//go up to the main product object
	      if ( obj == null )
	      {
	        return false;
	      }

	      // Iterates the headers only, so full versions are not loaded. For example, if the
	      // headers hold order action IDs A1 and A2, an iOAId of A2 returns true on the second
	      // header.
	      versions = new ProtectableListSet(obj.getAllVersionHeaders());//we can use the headers
	      Iterator itr = versions.iterator();
	      while ( itr.hasNext() )
	      {
			ApVersionHeader v = (ApVersionHeader)itr.next();

			orderActionID = v.getOrderActionIdVal();
			
			// A null iOAId throws on equals, which is reported as 3009 and returns false.
			if(iOAId.equals(orderActionID))
	        {
	          return true;
	        }
	        
	      }
	    }
	    catch( Exception e )
	    {
	      IlMessage msg = new IlMessage(3009, e, true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }
	    return false;
	  }

	}

	  /**
	   * @return String
	   */
	  @Override
	  public String getApObjClassName() {
	    return "mellano.oms.apcore.ApObjCustomerRef";
	  }

	  /**
	    * getDOMINANTVal
	    * @return ApObj
	    */
	   @Override
	   public ApObj getDOMINANTVal() {
	       // The dominant side of this reference is the item object held in ITEM.
	       return getITEM(); 
	   }

}
