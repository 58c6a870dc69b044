/*
 * Persistent, non-transactional automatic activity that picks a BAN for an order's main item.
 * initNegotiableActivity clears the fields, fetches the order action and its main product into
 * m_mainItem, and presets banId from that item's first payer. checkEntityData then requires banId
 * to be set, and editEntityData either copies the first payer's BAN or creates a payer for the
 * order action's customer from banId and banName. getRootBans and getChildBans list the customer's
 * BANs one level at a time. Every method except create catches exceptions, pushes message 3009 on
 * the session stack and returns a failure value instead of throwing.
 */
package mellano.oms.gndemo;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osmediation.MlCustomer;

import java.util.List;

/**
 * Declared abstract with abstract property accessors, so instances are obtained through the data
 * manager's find and create rather than constructed here.
 */
public abstract class NegotiateBan extends AutomaticActivity implements Persistent, NonTransactional
{
   
   // PERSISTENT 

   // _NoTransaction
   public static final String atch$NegotiateBan$NoTransaction = "Yes";

   // _PrimaryKey
   public static final String atch$NegotiateBan$PrimaryKey = "ObjName";



  
   /**
    * Looks up a stored NegotiateBan by its ObjName primary key through the data manager and casts
    * the result to IlEntity.
    */
   public static IlEntity find(String pk)
   {
       return (IlEntity)DataManagerFactory.get().findByPrimaryKey(NegotiateBan.class, pk);
   }

   /**
    * Creates a stored instance under the given primary key; data-manager failures propagate as
    * DataManagerException instead of being pushed on the message stack as elsewhere in this class.
    */
   public static IlEntity create(String pk)  throws DataManagerException
   {
       return (IlEntity)DataManagerFactory.get().create(NegotiateBan.class, pk);
   }
   
   
   
  
   // PERSISTENT  

   public abstract String getbanId();
   public abstract void setbanId(String value);


   public abstract String getbanName();
   public abstract void setbanName(String value);


   /**
    * The main order item the activity works on; initNegotiableActivity fills it and editEntityData
    * reads it, so if it is still null there the edit throws and fails through its catch.
    */
   protected abstract ApItem getm_mainItem();
   protected abstract void setm_mainItem(ApItem value);


   
   

   /* IL ATTRIBUTES */

   // IL ATT <banId>
	public static final Attribute _banId = 
        Utils.requireAttribute(NegotiateBan.class, "banId");
	
   // IL ATT <banName>
	public static final Attribute _banName = 
        Utils.requireAttribute(NegotiateBan.class, "banName");
	
   // IL ATT <m_mainItem>
	public static final Attribute _m_mainItem = 
        Utils.requireAttribute(NegotiateBan.class, "m_mainItem");

	/**
	 * Text signatures of the two business methods getRootBans and getChildBans.
	 */
	public static final String atch$getRootBans$Signature = "mellano.oms.gndemo.DispBans[] getRootBans()";
	public static final String atch$getChildBans$Signature = "mellano.oms.gndemo.DispBans[] getChildBans( java.lang.String )";
	


   /* ATTRIBUTE - Accessors */

	// ATT GETTER <banIdVal>
	public String getBanIdVal()
    {
       // getField is invoked with the attribute handle before the abstract getter is read; its
       // return value is not used, and an exception from either call is pushed as message 3009 and
       // yields null.
       try {
           getField(_banId);
           return getbanId();
       } catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
    }

	// ATT SETTER <banIdVal>
    public ErrorCode setBanIdVal(String newval)
    {
   		// Returns setField's own ErrorCode; only an exception is turned into message 3009 and
   		// errorCN.
   		try {
   		    return setField(_banId, newval);
   		} catch (Exception e) {
   		    IlMessage msg = new IlMessage(3009, e, true);
   		    IlSession.getSession().getMessageStack().push(msg);
   		    return ErrorCode.errorCN;
        }
    }

    // GUI METHOD <banIdVal>
    public void setBanIdForGUI(String newval)
	
		{
	       // Drops setBanIdVal's ErrorCode, so a failure reported only as a code is lost here;
	       // exceptions are already caught inside setBanIdVal.
	       try 
		  	{
		        setBanIdVal(newval);
		  	} 
			catch (Exception e) 
			{
			   IlMessage msg = new IlMessage(3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			}
		}
	
	


	// ATT GETTER <banNameVal>
	public String getBanNameVal()
    {
       // Same access pattern as getBanIdVal, for the banName attribute.
       try {
           getField(_banName);
           return getbanName();
       } catch (Exception e) {
           IlMessage msg = new IlMessage(3009, e, true);
           IlSession.getSession().getMessageStack().push(msg);
           return null;
       }
    }

	// ATT SETTER <banNameVal>
    public ErrorCode setBanNameVal(String newval)
    {
   		try {
   		    return setField(_banName, newval);
   		} catch (Exception e) {
   		    IlMessage msg = new IlMessage(3009, e, true);
   		    IlSession.getSession().getMessageStack().push(msg);
   		    return ErrorCode.errorCN;
        }
    }

    // GUI METHOD <banNameVal>
    public void setBanNameForGUI(String newval)
	
		{
	       try 
		  	{
		        setBanNameVal(newval);
		  	} 
			catch (Exception e) 
			{
			   IlMessage msg = new IlMessage(3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			}
		}
	
	



   /* ACTIVITY METHODS */


  // ACTIVITY INIT <initNegotiableActivity>
  protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, 
	ActivityCompletionStatusHolder oStatus)
    {
        // setDefaultValues runs first so banId, banName and m_mainItem left from an earlier run do
        // not carry into this one.
        try {
            setDefaultValues();
			ErrorCode returnValue = null;
			List payersList = new TypedList(ApPayerReference.class);
			// Status starts as Failure so every early return below reports failure; only the end
			// of the successful path sets Success.
			oStatus.value = ActivityCompletionStatusTP.Failure;
			// With activity config C the order lookups are skipped and the activity succeeds with
			// all fields null, so checkEntityData will fail until a BAN is set.
			if (        (getActivityConfigVal() != AssignmentConfigTP.C) ) {
				OmOrderAction lOrderAction = null;
				// getOrderAction fills the holder rather than returning the order action, so its
				// value is read back after the call.
				OmOrderActionHolder lOrderActionH = new OmOrderActionHolder(lOrderAction);
				returnValue = getOrderAction(lOrderActionH);
				lOrderAction = lOrderActionH.value;
				// Either a non-success code or an empty holder aborts with message 596 and an
				// empty argument list.
				if (                                 (returnValue != ErrorCode.successCN) ||                                 (lOrderAction == null  ) ) {
						IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
							596,
							new TypedList(String.class),
							null,
							null,
							null,
							null,
							0);
					return (ErrorCode.errorCN);
				}
				// The current m_mainItem, null after setDefaultValues, is passed in a holder and
				// getProduct's result is written back into the field.
				ApItemHolder getm_mainItem__H = new ApItemHolder(getm_mainItem());
				returnValue = getProduct(getm_mainItem__H);
				setm_mainItem(getm_mainItem__H.value);
				// Only errorCN counts as failure here, unlike the order-action check above;
				// message 60 carries this activity's class name as its single argument.
				if (        (returnValue == ErrorCode.errorCN) ||         (getm_mainItem() == null) ) {
						IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
							60,
							EpiCollections.singletonTypedList(
								String.class,
								Uti.GetClassNameFromMem(this)),
							null,
							null,
							null,
							null,
							0);
					return (ErrorCode.errorCN);
				}

				payersList =
					new ProtectableList(getm_mainItem().getPayers());
				// preset the BAN from the first payer of the main item
				if (!payersList.isEmpty()) {
					ApPayerReference payRef =
						(ApPayerReference) payersList.get(0);
					// Example: payers [P1 with BAN X, P2 with BAN Y] preset banId to X while
					// banName stays null.
					setBanIdVal(payRef.getBanVal());
				}
			}
			oStatus.value = ActivityCompletionStatusTP.Success;
			return (ErrorCode.successCN);
			
 
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }



    // ACTIVITY EDIT 
	public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
	
	{
		try {
			// Failure is set first so the early returns for an unknown customer or a failed payer
			// creation report it.
			oStatus.value = ActivityCompletionStatusTP.Failure;
			// Relies on m_mainItem from initNegotiableActivity; when it is null this call throws
			// and the catch returns errorCN.
			List payersList = new ProtectableList(getm_mainItem().getPayers());
			if (!payersList.isEmpty()) {
				ApPayerReference payRef =
					(ApPayerReference) payersList.get(0);
				// When the item already has payers, the first payer's BAN overwrites whatever
				// banId holds and banName is not applied.
				setBanIdVal(payRef.getBanVal());
			} else {
				// no payer yet: create one for the order action's customer with the chosen BAN
				String lCustomerId =
					getm_mainItem().getOrderAction().getCustomerIdVal();
				// The customer comes from the main item's order action; an unknown customer id
				// ends the edit with errorCN.
				MlCustomer lCustomer =
					MlCustomer.GetCustomerByCustomerId(lCustomerId);
				if (lCustomer == null) {
					return (ErrorCode.errorCN);
				}
				ErrorCode returnValue = null;
				ErrorCodeHolder returnValueH = new ErrorCodeHolder(returnValue);
				// createNewPayer reports its outcome through the holder; anything other than
				// successCN fails the edit.
				ApPayerReference payerRef =
					getm_mainItem().createNewPayer(
						lCustomer,
						getbanId(),
						returnValueH);
				returnValue = returnValueH.value;
				if (returnValue != ErrorCode.successCN) {
					return (ErrorCode.errorCN);
				}
				// The new payer is named after banName, which may still be null if no name was
				// chosen.
				payerRef.setNameVal(getbanName());

			}
			oStatus.value = ActivityCompletionStatusTP.Success;
			return (ErrorCode.successCN);
			
 
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

    // ACTIVITY CHECK  <checkEntityData>
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
	
	{
        try {
            // Only a null banId is rejected, with message 329; an empty string passes.
            if (getbanId() == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(
                    329, new TypedList(String.class),
                    null, null, null, null, 0);

                oStatus.value = ActivityCompletionStatusTP.Failure;
                return (ErrorCode.errorCN);

            }

            oStatus.value = ActivityCompletionStatusTP.Success;

            return (ErrorCode.successCN);
            

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
 
            return ErrorCode.errorCN;
        }
    }

    

    // BUSINESS METHOD  <methodName="getRootBans" impl="getRootBans">
    public ListSet getRootBans()
	
	{

    	try {
            OmOrder lOrder = null;
            OmOrderHolder lOrderH = new OmOrderHolder(lOrder);
            // The order is located by this activity's order id and returned through a holder; any
            // failure here, including a null order, ends in the catch with the empty set.
            OmOrder.getOrderByUnitId(getOrderIdVal(),false,lOrderH);
            lOrder = lOrderH.value;
            String lCustomerId = lOrder.getCustomerIdVal();
            // With no customer id there is nothing to list, so the shared empty set is returned.
            if (lCustomerId == null) {
                return EpiCollections.EMPTY_LISTSET;
            }
            // parent BAN id "0" stands for the root level
            return CustServices.getCustomerBans(Utils.strCast(lCustomerId), "0");

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
         
            return (EpiCollections.EMPTY_LISTSET);
        }
    }
    // BUSINESS METHOD  <methodName="getChildBans" impl="getChildBans">
    public ListSet getChildBans(String iParentBanId)
	
	{

    	try {
            OmOrder lOrder = null;
            OmOrderHolder lOrderH = new OmOrderHolder(lOrder);
            OmOrder.getOrderByUnitId(getOrderIdVal(),false,lOrderH);
            lOrder = lOrderH.value;
            String lCustomerId = lOrder.getCustomerIdVal();
            if (lCustomerId == null) {
                return EpiCollections.EMPTY_LISTSET;
            }
            return CustServices.getCustomerBans(Utils.strCast(lCustomerId), iParentBanId);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
         
            return (EpiCollections.EMPTY_LISTSET);
        }
    }
    

    // BUSINESS METHOD  <methodName="setDefaultValues" impl="setDefaultValues">
    public void setDefaultValues()
	
	{

    	try {
            // The three fields share one try, so an exception on one skips clearing the rest.
            setbanId(null);

            setbanName(null);

            setm_mainItem(null);

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
         
        }
    }


  
    /* ACTIVITY DESC GET */
    public String getActDisplayNameVal() {
        // Both description getters return resource keys, not display text.
        return "ACTIVITY_DISP_NAME_acActNegBAN";
    }

    public String getActDescriptionVal() {
        return "ACTIVITY_DESCRIPTION_acActNegBAN";
    }

}
