package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.dynamic.DynOrderActionNameTP;
import mellano.oms.oem.OmRemark;
import mellano.oms.oem.db.TBREMARK;
import mellano.oms.osact.foundation.db.TBORDER_CONTACT;
import mellano.oms.osact.general.InstAddressAdditionalInfo;
import mellano.oms.osact.general.InstAddressDetails;
import mellano.oms.osact.general.NegDocumentsAddressTab;
import mellano.oms.osact.general.NegDocumentsDetailsTab;
import mellano.oms.osorder.OmOaContact;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * This is a collection of member functions that can serve as "filter"
 * functions for ENF mapping/conversion function.
 */
public class OsFilter implements ValueMapFilter {
    /**
     * The pattern is read from Ilinitializer once, when the class loads, so a later change to the
     * GUI date format does not reach this formatter.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat(Ilinitializer
            .getGUIDateFormat());

/**
 * All filters are static; an instance only serves as the ValueMapFilter.
 */
public OsFilter() {
    super();
}

/**
 * This filter-function takes as its input a string argument. The argument
 * is represented by the display-entity (i.e. DispContact) 
 * The function looks it up in the Display and converts
 * it into the underlying Database-Entity (i.e. TBORDER_CONTACT)  
 * 
 * @param objName java.lang.String
 */
public static void contactObjNameToOrderIDAndContactID(String objName, TBORDER_CONTACT tboc)
{
  // Nothing is caught here, so a failed lookup or cast reaches the caller. If reading the contact
  // id fails, tboc keeps the ORDER_UNIT_ID already set.
  DispContact contact = (DispContact) DispContact.find(objName);
  tboc.setORDER_UNIT_ID(contact.getm_orderUnitId());
  tboc.setCONTACT_ID(contact.getm_contactId());
}

/**
 * The procedure gets a DispRemark object and fills the corresponding
 * TBREMARK object (it is stored in "trgObj" parameter).
 * 
 * @param objName String DispRemark objName
 * @param trgObj TBREMARK - the target object
 */
public static void dispRemarkToRemarkId_ElementId(String objName, TBREMARK trgObj) {
    // Failures are not thrown: message 3009 is pushed on the session stack and the call returns
    // normally. If reading the element id fails, trgObj keeps the REMARK_ID already set.
    try {
        DispRemark dispRemark = (DispRemark) DispRemark.find(objName);
        trgObj.setREMARK_ID(dispRemark.getremarkId());
        trgObj.setELEMENT_ID(dispRemark.getelementId());
    } catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
    }
}

/**
 * The AHINST_ADDRESS_ADDITIONAL_INFO UI is specific for INST_ADDR Template,
 * and it does not hold the ORDER_ACTION_ID information which the 
 * INST_ADDR_ADDITIONAL_INFO TB does and requires for its FK.
 * The following iMethod gets this ORDER_ACTION_ID from the AHI.  
 *
 */
public static String AHINST_ADDRESS_ADDITIONAL_INFOtoOrdActionId(String objName) throws DataMapException
{
    // This is used only as a prefix in error texts, so the failing filter can be told apart.
    String srcMName = "AHINST_ADDRESS_ADDITIONAL_INFOtoOrdActionId()"; 
    
	// Every failure, including the DataMapException thrown inside this block, lands in the catch
	// below and is wrapped again. Callers therefore always get a DataMapException with the generic
	// "ERROR" text, and the specific message sits only in its cause.
	try
	{
		// get the InstAddressAdditionalInfo AH UI
		InstAddressAdditionalInfo srcObj = (InstAddressAdditionalInfo) InstAddressAdditionalInfo.find(objName);
		// help debug - in case the UI is not found
		if(srcObj == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot find InstAddressAdditionalInfo with the PK - " + objName);
		}
		// get the activity which this UI is a part of
		NegotiableActivity ahi = srcObj.getahi();
		// help debug - in case the mandatory relation is empty 
		if(ahi == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot the mandatory field - InstAddressAdditionalInfo.getahi() is null.");
		}
		
		// get the mandatory id 
		String id = ahi.getOrderActionIdVal();
		// check the result obtained
		if(id == null || id.length() == 0)
		{
			// An empty id is rejected just like null, since the id is needed as a foreign key
			// value.
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot obtainm the mandatory - ORDER_ACTION_ID.");
		}
		// return the retrieved id
		return id;		
	}
	catch(Exception e)
	{
		// This wraps both unexpected failures and the checks above.
		throw new DataMapException("OsFilter." + srcMName + " ERROR", e);
	}
}

/**
 * The AHINST_ADDRESS_DETAILS UI is specific for INST_ADDR Template,
 * and it does not hold the ORDER_ACTION_ID information which the 
 * INST_ADDR TB does and requires for its FK.
 * The following iMethod gets this ORDER_ACTION_ID from the AHI.  
 *
 */
public static String AHINST_ADDRESS_DETAILStoOrdActionId(String objName) throws DataMapException
{
    String srcMName = "AHINST_ADDRESS_DETAILStoOrdActionId()"; 
    
	// These are the same steps as AHINST_ADDRESS_ADDITIONAL_INFOtoOrdActionId, and every failure
	// is rethrown wrapped.
	try
	{
		// get the InstAddressDetails AH UI
		InstAddressDetails srcObj = (InstAddressDetails) InstAddressDetails.find(objName);
		// help debug - in case the UI is not found
		if(srcObj == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot find InstAddressDetails with the PK - " + objName);
		}
		// get the activity which this UI is a part of
		NegotiableActivity ahi = srcObj.getahi();
		// help debug - in case the mandatory relation is empty 
		if(ahi == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot the mandatory field - InstAddressDetails.getahi() is null.");
		}
		
		// get the mandatory id 
		String id = ahi.getOrderActionIdVal();
		// check the result obtained
		if(id == null || id.length() == 0)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot obtainm the mandatory - ORDER_ACTION_ID.");
		}
		// return the retrieved id
		return id;		
	}
	catch(Exception e)
	{
		throw new DataMapException("OsFilter." + srcMName + " ERROR", e);
	}
}

/**
 * The AHNEG_DOCUMENTS_ADDR UI is specific for INST_ADDR Template,
 * and it does not hold the ORDER_ACTION_ID information which the 
 * NEG_DOCUMENTS_ADDRESS_TAB TB does and requires for its FK.
 * The following iMethod gets this ORDER_ACTION_ID from the AHI.  
 *
 */
public static String AHNEG_DOCUMENTS_ADDRtoOrdActionId(String objName) throws DataMapException
{
    String srcMName = "AHNEG_DOCUMENTS_ADDRtoOrdActionId()"; 
    
	// These are the same steps for NegDocumentsAddressTab, and every failure is rethrown wrapped.
	try
	{
		// get the NegDocumentsAddressTab AH UI
		NegDocumentsAddressTab srcObj = (NegDocumentsAddressTab) NegDocumentsAddressTab.find(objName);
		// help debug - in case the UI is not found
		if(srcObj == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot find NegDocumentsAddressTab with the PK - " + objName);
		}
		// get the activity which this UI is a part of
		NegotiableActivity ahi = srcObj.getahi();
		// help debug - in case the mandatory relation is empty 
		if(ahi == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot the mandatory field - NegDocumentsAddressTab.getahi() is null.");
		}
		
		// get the mandatory id 
		String id = ahi.getOrderActionIdVal();
		// check the result obtained
		if(id == null || id.length() == 0)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot obtainm the mandatory - ORDER_ACTION_ID.");
		}
		// return the retrieved id
		return id;		
	}
	catch(Exception e)
	{
		throw new DataMapException("OsFilter." + srcMName + " ERROR", e);
	}
}

/**
 * The AHNEG_DOCUMENTS_DETAILS UI is specific for INST_ADDR Template,
 * and it does not hold the ORDER_ACTION_ID information which the 
 * NEG_DOCUMENTS_DETAILS_TAB TB does and requires for its FK.
 * The following iMethod gets this ORDER_ACTION_ID from the AHI.  
 *
 */
public static String AHNEG_DOCUMENTS_DETAILStoOrdActionId(String objName) throws DataMapException
{
    String srcMName = "AHNEG_DOCUMENTS_DETAILStoOrdActionId()"; 
    
	// These are the same steps for NegDocumentsDetailsTab, and every failure is rethrown wrapped.
	try
	{
		// get the NegDocumentsDetailsTab AH UI
		NegDocumentsDetailsTab srcObj = (NegDocumentsDetailsTab) NegDocumentsDetailsTab.find(objName);
		// help debug - in case the UI is not found
		if(srcObj == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot find NegDocumentsDetailsTab with the PK - " + objName);
		}
		// get the activity which this UI is a part of
		NegotiableActivity ahi = srcObj.getahi();
		// help debug - in case the mandatory relation is empty 
		if(ahi == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot the mandatory field - NegDocumentsDetailsTab.getahi() is null.");
		}
		
		// get the mandatory id 
		String id = ahi.getOrderActionIdVal();
		// check the result obtained
		if(id == null || id.length() == 0)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot obtainm the mandatory - ORDER_ACTION_ID.");
		}
		// return the retrieved id
		return id;		
	}
	catch(Exception e)
	{
		throw new DataMapException("OsFilter." + srcMName + " ERROR", e);
	}
}

/**
 * The AHORDER_ACTION_ADDITIONS_TAB UI is specific for INST_ADDR Template,
 * and it does not hold the ORDER_ACTION_ID information which the 
 * ORDER_ACTION_ADDITIONS_TAB TB does and requires for its FK.
 * The following iMethod gets this ORDER_ACTION_ID from the AHI.  
 *
 */
public static String AHORDER_ACTION_ADDITIONS_TABtoOrdActionId(String objName) throws DataMapException
{
    String srcMName = "AHORDER_ACTION_ADDITIONS_TABtoOrdActionId()"; 
    
	// The checks are the same as in the address filters, but the activity is read through
	// getm_activity().
	try
	{
		// get the OrderActionAdditionsTab AH UI
		OrderActionAdditionsTab srcObj = (OrderActionAdditionsTab) OrderActionAdditionsTab.find(objName);
		// help debug - in case the UI is not found
		if(srcObj == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot find OrderActionAdditionsTab with the PK - " + objName);
		}
		// get the activity which this UI is a part of
		NegotiableActivity ahi = srcObj.getm_activity();
		// help debug - in case the mandatory relation is empty 
		if(ahi == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot the mandatory field - OrderActionAdditionsTab.getm_activity() is null.");
		}
		
		// get the mandatory id 
		String id = ahi.getOrderActionIdVal();
		// check the result obtained
		if(id == null || id.length() == 0)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot obtainm the mandatory - ORDER_ACTION_ID.");
		}
		// return the retrieved id
		return id;		
	}
	catch(Exception e)
	{
		throw new DataMapException("OsFilter." + srcMName + " ERROR", e);
	}
}


/**
 * The AHORDER_ACTION_RETROACTIVE_TAB UI is specific for INST_ADDR Template,
 * and it does not hold the ORDER_ACTION_ID information which the 
 * ORDER_ACTION_RETROACTIVE_TAB TB does and requires for its FK.
 * The following iMethod gets this ORDER_ACTION_ID from the AHI.  
 *
 */
public static String AHORDER_ACTION_RETROACTIVE_TABtoOrdActionId(String objName) throws DataMapException
{
    String srcMName = "AHORDER_ACTION_RETROACTIVE_TABtoOrdActionId()"; 
    
	// The checks are the same, but the activity is read through getAhi().
	try
	{
		// get the OrderActionRetroactiveTab AH UI
		OrderActionRetroactiveTab srcObj = (OrderActionRetroactiveTab) OrderActionRetroactiveTab.find(objName);
		// help debug - in case the UI is not found
		if(srcObj == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot find OrderActionRetroactiveTab with the PK - " + objName);
		}
		// get the activity which this UI is a part of
		NegotiableActivity ahi = srcObj.getAhi();
		// help debug - in case the mandatory relation is empty 
		if(ahi == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot the mandatory field - OrderActionRetroactiveTab.getm_activity() is null.");
		}
		
		// get the mandatory id 
		String id = ahi.getOrderActionIdVal();
		// check the result obtained
		if(id == null || id.length() == 0)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot obtainm the mandatory - ORDER_ACTION_ID.");
		}
		// return the retrieved id
		return id;		
	}
	catch(Exception e)
	{
		throw new DataMapException("OsFilter." + srcMName + " ERROR", e);
	}
}



/**
 * The AHORDER_ACTION_XML_TAB UI is specific for INST_ADDR Template,
 * and it does not hold the ORDER_ACTION_ID information which the 
 * ORDER_ACTION_XML_TAB TB does and requires for its FK.
 * The following iMethod gets this ORDER_ACTION_ID from the AHI.  
 *
 */
public static String AHORDER_ACTION_XML_TABtoOrdActionId(String objName) throws DataMapException
{
    String srcMName = "AHORDER_ACTION_XML_TABtoOrdActionId()"; 
    
	// The checks are the same, and the activity is read through getm_activity().
	try
	{
		// get the OrderActionXmlTab AH UI
		OrderActionXmlTab srcObj = (OrderActionXmlTab) OrderActionXmlTab.find(objName);
		// help debug - in case the UI is not found
		if(srcObj == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot find OrderActionXmlTab with the PK - " + objName);
		}
		// get the activity which this UI is a part of
		NegotiableActivity ahi = srcObj.getm_activity();
		// help debug - in case the mandatory relation is empty 
		if(ahi == null)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot the mandatory field - OrderActionXmlTab.getm_activity() is null.");
		}
		
		// get the mandatory id 
		String id = ahi.getOrderActionIdVal();
		// check the result obtained
		if(id == null || id.length() == 0)
		{
			throw new DataMapException("OsFilter." + srcMName + " ERROR: Cannot obtainm the mandatory - ORDER_ACTION_ID.");
		}
		// return the retrieved id
		return id;		
	}
	catch(Exception e)
	{
		throw new DataMapException("OsFilter." + srcMName + " ERROR", e);
	}
}


/**
 * This filter-function takes an remarkId as an input string
 * and returns the corresponding entityType String.
 * It achives that by mapping the Remark Entity to a temporary and obtaining
 * its class name.
 *  
 * @param remarkId java.lang.String
 * @exception mellano.epi.datamanager.DataManagerException de
 * @return entityType java.lang.String
 */
private static Class remarkCls = null;
/**
 * The same entity type comes back for every remarkId, because the result depends only on the
 * cached class.
 */
public static String remarkIdToEntityType(String remarkId) 
throws DataManagerException
{
  // The class is looked up once and cached in a static field; createTemporary only runs while
  // remarkCls is still null.
  if (remarkCls == null) {
    DataManager dm = DataManagerFactory.get();
    // A temporary is made only to learn the concrete class the data manager builds for OmRemark;
    // getClass() on it gives that class rather than OmRemark itself.
    remarkCls = dm.createTemporary(OmRemark.class).getClass();
  }
  return ApFilter.classToEntType(remarkCls);
}

/**
 * This filter-function takes an contactId as an input string
 * and returns the corresponding entityType String.
 * It achives that by mapping the Contact Entity to a temporary and obtaining
 * its class name.
 *  
 * @param contacId java.lang.String
 * @return entityType java.lang.String
 */
private static Class contactCls = null;
/**
 * This works like remarkIdToEntityType, but for OmOaContact, and the result does not depend on
 * contacId.
 */
public static String contactIdToEntityType(String contacId) 
throws DataManagerException
{
  // The class is cached like remarkCls; the temporary is created only while contactCls is null.
  if (contactCls == null) {
    DataManager dm = DataManagerFactory.get();
    contactCls = dm.createTemporary(OmOaContact.class).getClass();
  }
  return ApFilter.classToEntType(contactCls);
}


public static DynOrderActionNameTP.DynOrderActionName setPendingOrdersTypeDecode(String code) throws DataManagerException
{
  // A stored code is mapped to its DynOrderActionNameTP value; the cast assumes findByCode returns
  // that type.
  return (DynOrderActionNameTP.DynOrderActionName) DynOrderActionNameTP.def.findByCode(code);
}

/**
 * This is the same code lookup, for order action status.
 */
public static OrderActionStatusTP.OrderActionStatus setPendingOrdersStatusDecode(String code) throws DataManagerException
{
  return (OrderActionStatusTP.OrderActionStatus) OrderActionStatusTP.def.findByCode(code);
}


public static String setPendingOrdersCreationDate(Timestamp date) throws DataManagerException
{
  // Only the fields in the GUI pattern are printed, so the nanoseconds of the Timestamp are
  // dropped. A null date makes format throw NullPointerException.
  synchronized (sdf) {
    return sdf.format(date);
  }
}
}
