/*
 * Cancels a source order unit automatically and links the source order action to the order action
 * that the cancel produces. doPreNegotiation starts the cancel order unit service by name for the
 * source order unit, runs its batch step, and commits its entity data. It then returns the first
 * child of the cancel's order action in its holder and marks it as originating from the source
 * order action. Finally it creates each constraint configured between the two order types for the
 * AU activity. Failures up to the commit push a message or end the transaction and return an
 * error, while constraint failures only push messages. Instances are stored and found by the
 * ObjName primary key.
 */
package mellano.oms.ics;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.DisplayFieldInformation;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.ahi.NegotiableActivityHolder;
import mellano.oms.alcore.Controller;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.foundation.CancelOrderUnit;

import java.util.Iterator;
import java.util.List;

/**
 * Automatically cancels the source order unit and creates the
 * constraints between the source order action and the resulting order action.
 *
 */
public abstract class AutoCancelOrderAction extends AutoProcessRequestBase
								implements BusinessObject  {
	/**
	 * ObjName is the primary key used by find and create.
	 */
	public static final String atch$AutoCancelOrderAction$PrimaryKey = "ObjName";

/**
 * Loads a stored instance by its primary key through the data manager.
 */
public static IlEntity find(String i_objName)
{
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AutoCancelOrderAction.class, i_objName);
}
       
/**
 * Creates a stored instance under the given primary key, and may throw DataManagerException.
 */
public static IlEntity create(String i_objName) throws DataManagerException
{
    return (IlEntity)DataManagerFactory.get().create(AutoCancelOrderAction.class, i_objName);
}       
       
    //-----------------------------------------------------------------------
    // Operations

    /**
    * Pre negotiation step, performed before the negotiation.
    *
    * @return error status.
    */
    @Override
    public ErrorCode doPreNegotiation(final OmOrderActionHolder oOa)   {
        // Any exception, such as a service instance that is not a CancelOrderUnit or an order
        // action without children, becomes message 3009 and an error.
        try {
            //-----------------------------------------------------------------
            // Local Defs

            boolean lIsToPromptForm = false;
            ListSet lDisplayInfo = new TypedListSet(DisplayFieldInformation.class);
            NegotiableActivity lActivityInstance = null;
            CancelOrderUnit lCancelOrder = null;
            ActivityCompletionStatusTP.ActivityCompletionStatus lTmpStatus = null;
            ErrorCode lReturnStatus = null;
            ListSet lOAs = new TypedListSet(OmOrderAction.class);
            OmOrderAction lOa = null;
            ListSet lListOfConstraints = new TypedListSet(ApOaConstraint.class);
            List lMsgParams = new TypedList(String.class);

            // A source order unit id is required, and its absence is reported as message 350.
            if (this.getm_sourceOrderUnitId() == null) {
                IlSession.getSession().getMESSAGE_STACKVal().
                    push(350, new TypedList(String.class),null,null ,null ,null ,0 ) ;
                return ErrorCode.errorCN;
            }

            //-----------------------------------------------------------------
            //Invoke the Cancel order service
            BooleanHolder lIsToPromptFormH = new BooleanHolder(lIsToPromptForm);
            ListSetHolder lDisplayInfoH = new ListSetHolder(lDisplayInfo);
            NegotiableActivityHolder lActivityInstanceH = new NegotiableActivityHolder(lActivityInstance);
            
            // The controller creates and initialises the service named by the class-name string
            // for the source order unit. It returns a prompt flag, display information and the
            // activity instance through the three holders.
            if (Controller.instantiateAndInitService("mellano.oms.osact.foundation.CancelOrderUnit",
                                                     this.getm_sourceOrderUnitId(),null,lIsToPromptFormH, lDisplayInfoH, lActivityInstanceH)
                                                      !=  ErrorCode.successCN)  {
            	 // On failure the holder values are read back before message 351 is pushed and an
            	 // error is returned.
            	 lIsToPromptForm = lIsToPromptFormH.value; 
            	 lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
            	 lActivityInstance = lActivityInstanceH.value;
                // Put the appropriate message onto the stack
                IlSession.getSession().getMESSAGE_STACKVal().push(351, new TypedList(String.class),null,null ,null ,null ,0 ) ;
                return ErrorCode.errorCN;
            }
            lIsToPromptForm = lIsToPromptFormH.value; 
            lDisplayInfo = new ProtectableListSet(lDisplayInfoH.value);
            lActivityInstance = lActivityInstanceH.value;          

            // The activity instance is used as a CancelOrderUnit from here on, and a cast failure
            // ends in the 3009 path.
            lCancelOrder = (CancelOrderUnit)lActivityInstance;


            //-----------------------------------------------------------------
            //Invoke CFT Processservice
            if (lCancelOrder.doIcsBatch()!= ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(352, new TypedList(String.class),null,null ,null ,null ,0 ) ;
                IlSession.endTransaction(false);
                return ErrorCode.errorCN;
            }

            ActivityCompletionStatusHolder lTmpStatusH = new ActivityCompletionStatusHolder(lTmpStatus);
            // The commit's completion status comes back through lTmpStatusH, while the returned
            // code decides whether to continue.
            lReturnStatus = lCancelOrder.commitEntityData(lTmpStatusH);
            lTmpStatus = lTmpStatusH.value;
             if (lReturnStatus != ErrorCode.successCN) {
                // Only a warning also ends the transaction with false. Every non-success result,
                // warning included, returns an error.
                if (lReturnStatus == ErrorCode.warningCN) {
                    IlSession.endTransaction(false);
                }
                return (ErrorCode.errorCN);
            }

            //-----------------------------------------------------------------
            //Get the ListOfOrderActions
            OmOrderActionHolder lOaH = new OmOrderActionHolder(lOa);
            // The cancel service supplies its order action through the holder. The first of that
            // order action's children becomes the result, and an empty child list throws at
            // get(0).
            lCancelOrder.getOrderAction(lOaH);
            lOa = lOaH.value;

            ListSetHolder lOAsH = new ListSetHolder(lOAs);
            lOa.getOMORDER_ACTION_CHILDsVal(true, lOAsH);
            lOAs = new ProtectableListSet(lOAsH.value);
            oOa.value = ((OmOrderAction)lOAs.get(0));
            // The originating order action is set before constraint resolution, so it stays set
            // even if a later step fails.
            oOa.value.setOriginatingOAVal(this.getm_sourceOrderAction());

            //-----------------------------------------------------------------
            //Invoke constraint resolution
            ErrorCodeHolder lReturnStatusH = new ErrorCodeHolder(lReturnStatus);
            // The constraint list comes back directly, while its status comes back through
            // lReturnStatusH.
            lListOfConstraints = new ProtectableListSet(
            		ApOaConstraintList.getConstraintByOAType(this.getm_sourceOrderAction().getOrderTypeNameVal(), oOa.value.getOrderTypeNameVal(),ActivityNameForConstraintsTP.AU,lReturnStatusH));
            lReturnStatus = lReturnStatusH.value;

            // A failed lookup pushes 379 with both reference numbers, and processing continues
            // with whatever list was returned.
            if (lReturnStatus != ErrorCode.successCN) {
                //:Place the appropriate Message onto the stack
                lMsgParams.add(this.getm_sourceOrderAction().getReferenceNumberVal());
                lMsgParams.add(oOa.value.getReferenceNumberVal());
                IlSession.getSession().getMESSAGE_STACKVal().push(379, lMsgParams,null,null ,null ,null ,0 ) ;
            }

            // Loop through the ListOfConst
            Iterator _itr_c = lListOfConstraints.iterator();
            while (_itr_c.hasNext())    {
                ApOaConstraint c = (ApOaConstraint)_itr_c.next();
            	
                lReturnStatus = c.createConstraint(this.getm_sourceOrderAction(), oOa.value, null);
                // Each failing constraint pushes 380 with both order type names after clearing
                // leftover parameters, and the loop continues.
                if (lReturnStatus != ErrorCode.successCN) {
                    lMsgParams.clear();
                    lMsgParams.add(this.getm_sourceOrderAction().getOrderTypeNameVal());
                    lMsgParams.add(oOa.value.getOrderTypeNameVal());
                    IlSession.getSession().getMESSAGE_STACKVal().push(380, lMsgParams,null,null ,null ,null ,0 ) ;
                }
            }
            // Success is returned even when constraint lookup or creation failed, since those
            // failures only push messages.
            return ErrorCode.successCN;
        }   catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
}
