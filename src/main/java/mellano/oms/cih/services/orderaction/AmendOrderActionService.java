package mellano.oms.cih.services.orderaction;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.cih.mapping.CihOrderActionFilter;
import mellano.oms.customerview.ValidateQuickAction;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.AmendOrderAction;
import mellano.oms.ocs.AmendOrderActionHolder;
import mellano.oms.ocs.InitOrderActionAttrsService;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.ocs.OrderActionOperationService;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.CheckPointOfNoReturn;
import mellano.oms.pc.QuickAction;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.CreateRequestFailedException;
import com.mellano.cih.exception.DataNotFoundException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.order.lib.OrderOperationValidation;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionInput;
import com.mellano.cih.services.orderaction.lib.AmendOrderActionOutput;
import com.mellano.cih.services.orderaction.lib.OrderActionRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* This service allows to amend a single or multiple order actions.
*/
public class AmendOrderActionService extends AmendOrderActionServiceBase
{
    /** Out parameter.*/
    protected AmendOrderActionOutput mAmendOrderActionOutput;
  
  	/** In parameter.*/
    protected AmendOrderActionInput mAmendOrderActionInput;

    /** ProcessID list.*/
    protected List mProcessIDs;

    /** Input quickActionID .*/
    protected int quickActionID;

    /**
	* Implement in this method the service logic needed for this operation.
    * @throws CihBaseException 	if an error occurs
    * @return ErrorCode - successCN/errorCN
	*/
    protected ErrorCode executeImpl()throws CihBaseException 
    {
        // if order actions are undefined then return without any operation
        if( (null == getOrderActions()) || (getOrderActions().isEmpty()) )
        {
            // Returns success with no messages. mProcessIDs stays null, so the output carries no
            // process IDs.
            return ErrorCode.successCN;
        }

        // Order actions amend verification
        //holds the order ID of the current order action
        String orderID = null;

        //holds the current order action
        OmOrderAction orderAction = null;

        // In this stage, the current order actions are not amended
        Iterator it = getOrderActions().iterator();

        // Iterator for order actions
        while(it.hasNext())
        {
            // Get order action instance
            orderAction = (OmOrderAction)it.next();

            // Get order action table key
            orderID = orderAction.getorder().getId();

			// Verify if order action can be amended
           	if(isValidForAmend(orderAction)) 
            {
                // adding as valid order action
                addValidOrderAction(orderAction, orderID);
            } 
            else 
            {
                // order action cant be amended
                setAllValid(false);
                // adding as not valid order action
                addNotValidOrderAction(orderAction, orderID);
            }
        }

        // Check, if all order actions are valid for amend
        // if it is false add error message and return error code
        if( ! isAllValid() )
        {
            // if some of selected order actions cant be amended
            addImformationMessage(1000118, null, ErrorCode.errorCN);
            // Every order action was checked first, so each invalid one got its own reject reason.
            // The method returns before the transaction starts, so nothing is amended when any
            // single order action is invalid.
            return ErrorCode.errorCN;
        }

        QuickAction quickAction = null;
        // An ID of 0 means no quick action; quickAction stays null and null is set on every
        // amending order action. Validation runs before the transaction, so a bad quick action
        // throws without opening one.
        if (quickActionID != 0)
            quickAction = validateQuickAction(); //can throws Exception

        // Amend and process creation run in a single transaction
        boolean commit = true;
        // From here to endTransaction, every amendment, process start and operation update shares
        // one transaction. commit stays true only if the loop completes, so any exception rolls
        // back all order actions already amended.
        IlSession.startTransaction();

        try
        {
            // initialise process ID list
            mProcessIDs = new ArrayList();
            it = getOrderActions().iterator();
	        while(it.hasNext())
	        {
	            orderAction = (OmOrderAction)it.next();
	            // call amend process
	            ErrorCode status = doAmend(orderAction);
	            // Throwing rather than returning lets the finally block roll back the amendments
	            // made in earlier iterations.
	            if (status==ErrorCode.errorCN)
				{
		            // a single failed OA fails the whole amend
		            IlMessage msg = new IlMessage(374);
		            throw new InvalidUsageException(msg.getMsgText());
	            }
		        OmOrderAction amendingOA = getAmendingOA(orderAction);
		        if (amendingOA==null)
		        {
					// a single failed OA fails the whole amend
					IlMessage msg = new IlMessage(374);
		            throw new InvalidUsageException(msg.getMsgText());
				}
		        // Start process for amending OA - simulate Create OA process start
		        InitOrderActionAttrsService.getInstance().initAttributes(amendingOA);
		        InitialProcessService.getInstance().handleAmendProcess(amendingOA);
		        amendingOA.setQuickActionVal(quickAction);
		        // The map is rebuilt from the same input for each order action, so all amending
		        // order actions get the same dynamic attributes.
		        Map<String,String> dynamicAttributes = CihOrderActionFilter.createDynamicAttributesMap(mAmendOrderActionInput.getDynamicAttributes());
		        amendingOA.setDynamicAttributes(dynamicAttributes);
		        // These are the amending order actions' IDs, in the same order as the input order
		        // actions.
		        mProcessIDs.add(amendingOA.getId());
		        OrderActionOperationService.getInstance().updateOrderActionOperationInAmend(orderAction, amendingOA);
	        }
        }
        catch(OmsInvalidUsageException oue)
        {
            // Each OMS exception is rethrown as the matching CIH exception. Clearing the flag
            // makes the finally block roll back.
            commit = false;
            throw new InvalidUsageException(oue.getMessage());
        }
        catch(OmsDataNotFoundException oue)
        {
            commit = false;
            throw new DataNotFoundException(oue.getMessage());
        }
	    catch(OmsCreateRequestFailedException oue)
        {
            commit = false;
            throw new CreateRequestFailedException(oue.getMessage());
        }
	    catch (CihBaseException cbe)
        {
            commit = false;
            throw cbe;
        }
        catch(RuntimeException re)
        {
            commit = false;
            throw re;
        }
        catch(Error er)
        {
            // Errors also roll back before being rethrown.
            commit = false;
            throw er;
        }
        finally
        {
            // Commits only when no exception left the try block.
            IlSession.endTransaction(commit);
        }

        return ErrorCode.successCN;
    }

    /*
	* get amending OA
	* returns OmOrderAction object that represents the amending OA. 
	* Assuming we get only one object.
    */
    protected OmOrderAction getAmendingOA(OmOrderAction orderAction)
    {
	    ListSet amendingOAs = new TypedListSet(OmOrderAction.class);
	    ListSetHolder amendingOAsH = new ListSetHolder(amendingOAs);
	    orderAction.getAmendingOA(amendingOAsH);
	    amendingOAs = new ProtectableListSet(amendingOAsH.value);
	    // Only the first amending order action is used.
	    return (OmOrderAction)amendingOAs.get(0);
    }
    
    /**
	* Verify if order action can be amended.
    * @return true if order acction can be amended
    */
    protected boolean isValidForAmend(OmOrderAction orderAction)
    {
        boolean amendValid = true;

		// Start transaction caching
    	CheckPointOfNoReturn.startCaching(orderAction);
        //verify the a certain OA can be amended
        if(!orderAction.doIsValidForAmend()) 
        {
            // Valid for amend : No
            addRejectReason(1000120, null, ErrorCode.errorCN, orderAction.getId());
            // The reject reason carries the order action ID, so each rejected order action can be
            // identified.
            amendValid = false;
        }
		// End transaction caching
		CheckPointOfNoReturn.endCaching(orderAction);

		return amendValid;
    }

    /**
	* Method operates amend process
    * @return error status
    */
    protected ErrorCode doAmend(OmOrderAction orderAction)
    {
        AmendOrderActionHolder amendOrderActionH = new AmendOrderActionHolder();
        ErrorCode oStatus = null;
        oStatus = AmendOrderAction.createObject(amendOrderActionH);

        // A failed creation or an empty holder is reported as errorCN, which executeImpl turns
        // into an exception.
        if( oStatus != ErrorCode.errorCN && amendOrderActionH.value != null) 
        {
            AmendOrderAction amendOrderAction = amendOrderActionH.value;
        	// The amend itself does not start the process. executeImpl starts it afterwards
        	// through handleAmendProcess, once attributes are initialised.
        	amendOrderAction.setStartProcess(false);
        	OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
            oStatus = amendOrderAction.amendOrderAction(orderActionH);
            return oStatus;
        }
        else
        {
            return ErrorCode.errorCN;
        }
    }

    /**
    * Executes the mapping between the requested input to the service input.
	* @throws CihBaseException 	if an error occurs
	*/
    protected void inputMapping()throws CihBaseException 
    {
        //extract the orderActionRef from the input
        OrderActionRef[] orderActionRefArr = mAmendOrderActionInput.getOrderActionRef();
        //call the base class after completion it will fill the base members for the logic
        //implementation function
        inputMapping(orderActionRefArr);
        // Read after the base mapping; a value of 0 leaves the quick action unset.
        quickActionID = mAmendOrderActionInput.getQuickActionID();
    }

    /**
    * Executes the mapping between the service results to the service output.
	* @throws CihBaseException 	if an error occurs
    * @return output AmendOrderActionOutput
    */
    protected Object outputMapping()throws CihBaseException 
    {
        mAmendOrderActionOutput = new AmendOrderActionOutput();

        //base class function for setting the base output parameters
        OrderOperationValidation orderOperationValidation = outputMappingBase();

        mAmendOrderActionOutput.setOrderOperationValidation(orderOperationValidation);

        // Process IDs are returned only when every order action was valid and the amend loop
        // started.
        if( isAllValid() && (null != mProcessIDs) )
        {
            mAmendOrderActionOutput.setProcessID((String[])mProcessIDs.toArray(new String[0]));
        }

        //invalid messages
        mAmendOrderActionOutput.setInformationMessages((Message[])getMessageList().toArray(new Message[0]));

        return mAmendOrderActionOutput;
    }

	/** Holds the service input.
    * @return In parameter.
    */
    public AmendOrderActionInput getAmendOrderActionInput() 
    {
       return mAmendOrderActionInput;
    }

    /** Holds the service input.
    * @param in parameter.
    */
    public void setAmendOrderActionInput (AmendOrderActionInput amendOrderActionInput) 
    {
       this.mAmendOrderActionInput = amendOrderActionInput;
    }

    /** Holds the service output.
    * @return Out parameter.
    */
    public AmendOrderActionOutput getAmendOrderActionOutput() 
    {
       return mAmendOrderActionOutput;
    }

    /**
    * Validate that quickAction exist and effective to the current user.
    * @throws CihBaseException 	if an error occurs
    */
    protected QuickAction validateQuickAction() throws CihBaseException
    {
        QuickAction quickAction = QuickAction.getQuickActionByID(quickActionID);
        // An unknown ID fails with DataNotFoundException before effectiveness is checked.
        if(quickAction == null)
        {
            IlMessage msg = new IlMessage(1000642, Integer.valueOf(quickActionID));
            throw new DataNotFoundException(msg.getMsgText());
        }

        //for quick action in input verify QA is effective
        ValidateQuickAction validateQA = (ValidateQuickAction)Factory.CreateAnon(ValidateQuickAction.class);
        if(! validateQA.isQuickActionEffective(quickAction))
        {
            IlMessage msg = new IlMessage(1000632, quickAction.getNameByLanguage(IlSession.getCorrectLanguage()));
            throw new InvalidUsageException(msg.getMsgText());
        }
        //for quick action in input verify quick action basic conditions
        if(! validateQA.validateQuickActionBasicConditions(quickAction))
        {
            // Effectiveness and basic-condition failures raise the same message, naming the quick
            // action in the session's language.
            IlMessage msg = new IlMessage(1000632, quickAction.getNameByLanguage(IlSession.getCorrectLanguage()));
            throw new InvalidUsageException(msg.getMsgText());
        }
        return quickAction;
    }

}
