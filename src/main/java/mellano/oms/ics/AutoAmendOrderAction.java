/*
 * Amends a source order action automatically and links it to the order action that the amend
 * produces. doPreNegotiation loads the OmOrderAction keyed by the source order unit id and amends
 * it through doAutoAmend. It then returns the first child of the amended order action in its
 * holder and creates each constraint configured between the source and result order types for the
 * AU activity. Failures before the result is found push a message and return an error, while
 * constraint lookup or creation failures only push messages. Instances are stored and found by the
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
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApOaConstraint;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.ocs.AmendOrderActionHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;

import java.util.Iterator;
import java.util.List;

/**
 * Automatically amends the source order action and creates the
 * constraints between it and the resulting order action.
 *
 */
public abstract class AutoAmendOrderAction extends AutoProcessRequestBase implements BusinessObject  {
	/**
	 * ObjName is the primary key used by find and create.
	 */
	public static final String atch$AutoAmendOrderAction$PrimaryKey = "ObjName";

/**
 * Loads a stored instance by its primary key through the data manager.
 */
public static IlEntity find(String i_objName)
{
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AutoAmendOrderAction.class, i_objName);
}
       
/**
 * Creates a stored instance under the given primary key, and may throw DataManagerException.
 */
public static IlEntity create(String i_objName) throws DataManagerException
{
    return (IlEntity)DataManagerFactory.get().create(AutoAmendOrderAction.class, i_objName);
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
        // Any exception, such as a null source order action or an amended order action without
        // children, becomes message 3009 and an error.
        try   {
            //-----------------------------------------------------------------
            // Local Defs

            ErrorCode oStatus = null;
            OmOrderAction lOa = null;
            ListSet lOAs = new TypedListSet(OmOrderAction.class);
            List lMsgParams = new TypedList(String.class);
            ListSet lListOfConstraints = new TypedListSet(ApOaConstraint.class);

            //-----------------------------------------------------------------
            // Main Section

            if (this.getm_sourceOrderUnitId() == null) {
                // A source order unit id is required, and its absence is reported as message 350.
                IlSession.getSession().getMESSAGE_STACKVal().push(350, new TypedList(String.class),null,null ,null ,null ,0 ) ;
                return ErrorCode.errorCN;
            }

            //-----------------------------------------------------------------
            // Get OMOrderAction for Specified order unit.
            AnyObjectHolder lOaH = new AnyObjectHolder(lOa);
            // The order unit id, cast to a string, is the key of the order action.
            oStatus = IlQuery.getEntityByKey(OmOrderAction.class, Utils.strCast(this.getm_sourceOrderUnitId()), lOaH);
            lOa = (OmOrderAction) lOaH.value;

            // A failed lookup and a lookup that finds nothing are both reported as message 350.
            if ((oStatus != ErrorCode.successCN) || (lOa == null)) {
                IlSession.getSession().getMESSAGE_STACKVal().push(350, new TypedList(String.class),null,null ,null ,null ,0 ) ;
                return ErrorCode.errorCN;
            }

            //-----------------------------------------------------------------
            // Invoke Amendservice on the OrderAction

            // Check amend service has completed successfully
            OmOrderActionHolder l_OaH = new OmOrderActionHolder(lOa);
            // The amend may replace the order action held in l_OaH, so lOa is refreshed from the
            // holder.
            oStatus = doAutoAmend(l_OaH);
            lOa = l_OaH.value;
            // doAutoAmend pushes no message when the amend service cannot be created, and this
            // push covers that case too.
            if (oStatus != ErrorCode.successCN) {
                // Place the appropriate messages onto the stack
                IlSession.getSession().getMESSAGE_STACKVal().push(374, new TypedList(String.class),null,null ,null ,null ,0 ) ;
                return ErrorCode.errorCN;
            }

            //-----------------------------------------------------------------
            // Get the ListOfOrderAction
            ListSetHolder lOAsH = new ListSetHolder(lOAs);
            // The children of the amended order action are read into the holder, and the first one
            // becomes the result. An empty child list throws at get(0) and ends in the 3009 path.
            lOa.getOMORDER_ACTION_CHILDsVal(true, lOAsH);
            lOAs = new ProtectableListSet(lOAsH.value);
            oOa.value = ((OmOrderAction)lOAs.get(0));

            //-----------------------------------------------------------------
            // Call Constraint Resolution       
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            // The constraint list comes back directly, while its status comes back through
            // oStatusH.
            lListOfConstraints = new ProtectableListSet(
            		ApOaConstraintList.getConstraintByOAType(this.getm_sourceOrderAction().getOrderTypeNameVal(), oOa.value.getOrderTypeNameVal(),ActivityNameForConstraintsTP.AU,oStatusH));
            oStatus = oStatusH.value;

            // A failed lookup pushes 379 with both reference numbers, and processing continues
            // with whatever list was returned.
            if (oStatus != ErrorCode.successCN ) {
                //Place the appropriate Message
                lMsgParams.add(this.getm_sourceOrderAction().getReferenceNumberVal());
                lMsgParams.add(oOa.value.getReferenceNumberVal());
                IlSession.getSession().getMESSAGE_STACKVal().push(379, lMsgParams,null,null ,null ,null ,0 ) ;
            }

            // Loop through the ListOfConst
            Iterator _itr_c = lListOfConstraints.iterator();
            while (_itr_c.hasNext())    {
                ApOaConstraint c = (ApOaConstraint)_itr_c.next();
                
                oStatus = c.createConstraint(this.getm_sourceOrderAction(), oOa.value,null);
                // The parameter list is cleared first so that no reference numbers left from
                // message 379 or from an earlier failure are sent with message 380.
                if (oStatus != ErrorCode.successCN)    {
                    //Place the appropriate Message onto stack
                    lMsgParams.clear();
                    lMsgParams.add(this.getm_sourceOrderAction().getOrderTypeNameVal());
                    lMsgParams.add(oOa.value.getOrderTypeNameVal());
                    IlSession.getSession().getMESSAGE_STACKVal().push(380, lMsgParams,null,null ,null ,null ,0 ) ;
                }
            }

            // Success is returned even when constraint lookup or creation failed, since those
            // failures only push messages.
            oOa.value.setOriginatingOAVal(this.getm_sourceOrderAction());
            return ErrorCode.successCN;
        }   catch (Exception e){
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

    /**
     * This method invokes the ocs service amend  action
     * on the bussiness object.
     * @return error status.
     */
	private ErrorCode doAutoAmend(final OmOrderActionHolder ioOa)   {

		try {
	        mellano.oms.ocs.AmendOrderAction lAmendService = null;
	        AmendOrderActionHolder lAmendServiceH = new AmendOrderActionHolder(lAmendService);
	        // A null service in the holder counts as failure even when createObject reports
	        // success.
	        if(mellano.oms.ocs.AmendOrderAction.createObject(lAmendServiceH) != ErrorCode.successCN || lAmendServiceH.value == null ){
	        	lAmendService = lAmendServiceH.value;
	        	return ErrorCode.errorCN;
	        } 
	        lAmendService = lAmendServiceH.value;
	        // The amend works on a separate holder, whose value is copied back to ioOa on both
	        // failure and success.
	        OmOrderActionHolder ioOa_valueH = new OmOrderActionHolder(ioOa.value);
	        if (lAmendService.doAmendOrderAction(ioOa_valueH) != ErrorCode.successCN)    {
	            ioOa.value = ioOa_valueH.value;
	            // Amend failure pushes message 374 here, before the status goes back to
	            // doPreNegotiation.
	            IlSession.getSession().getMESSAGE_STACKVal().push(374, new TypedList(String.class),null,null ,null ,null ,0 ) ;
	            return ErrorCode.errorCN;
	        }
	        ioOa.value = ioOa_valueH.value;
	        return (ErrorCode.successCN);
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

    }
}
