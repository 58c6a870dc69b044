package mellano.oms.osact.osswitch;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.GeneralNotification;
import mellano.oms.osorder.OaNpImport;
import mellano.oms.osorder.OaNpImportHolder;

import java.util.List;

/**
 * Referral for a rejected NP import.
 *
 * Its description is built from the reject type, code and message of the
 * rejected OaNpImport information.
 */


 public abstract class AskNpImportRejectReferral extends GeneralNotification
                 implements BusinessObject, NeedsAssignment {

    /**
     * Name of the primary key attribute.
     */
    public static final String atch$AskNpImportRejectReferral$PrimaryKey = "ObjName";

    /**
     * @return instance of AskNpImportRejectReferral
     */
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AskNpImportRejectReferral.class, pk);
    }

    /**
     * @return new instance of AskNpImportRejectReferral
     */
    public static IlEntity create(String pk)
            throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(AskNpImportRejectReferral.class, pk);
    }

    /**
     * Initializes the referral and sets its description from the rejected NP import information.
     * @param ioIsToPromptForm whether the form is to be prompted, updated by the superclass init
     * @param oStatus the completion status, updated by the superclass init
     * @return ErrorCode.successCN on success or ErrorCode.errorCN on error
     */
    @Override
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
        try {
            OaNpImport npImportMessage = null;
            List msgParameters = new TypedList(String.class);

            IlMessage newMsg = null;
            OrderActionParentRelationTP.OrderActionParentRelation parentRelation = null;
            OmOrderAction orderAction = null;

            // Initialize the referral
            BooleanHolder ioIsToPromptFormCopy = new BooleanHolder(ioIsToPromptForm.value);
            // The superclass works on copies. Both values are copied back whether it succeeds or
            // fails, so the caller always sees its updates.
            ActivityCompletionStatusHolder oStatusCopy =
                new ActivityCompletionStatusHolder(oStatus.value);

            // If the superclass init fails, no description is set.
            if (super.init(ioIsToPromptFormCopy,oStatusCopy) != ErrorCode.successCN) {
                ioIsToPromptForm.value = ioIsToPromptFormCopy.value;
                oStatus.value = oStatusCopy.value;

                return ErrorCode.errorCN;
            }
            ioIsToPromptForm.value = ioIsToPromptFormCopy.value;
            oStatus.value = oStatusCopy.value;


            // Get the rejected OaNpImport information with RejectType, RejectCode and RejectMessage
            OaNpImportHolder npImportMessageHolder = new OaNpImportHolder(npImportMessage);
            // The reject data is looked up by this referral's order action id. If the lookup
            // fails, init stops with errorCN.
            if (OaNpImport.retrieveRejectedInformation(getOrderActionIdVal(),
                                                       npImportMessageHolder) != ErrorCode.successCN) {
                npImportMessage = npImportMessageHolder.value;

                return ErrorCode.errorCN;
            }
            npImportMessage = npImportMessageHolder.value;


            // Get the parent relation of the order action
            OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(orderAction);

            // The result code is ignored. A missing order action leaves parentRelation null, which
            // selects message 997.
            getOrderAction(orderActionHolder);
            orderAction = orderActionHolder.value;
            if (orderAction != null) {
                parentRelation = orderAction.getParentRelationVal();

            }

            // Set the description based on the parent relation
            if (npImportMessage != null) {
                // The parameters go in this order: reject type, reject code, reject message.
                msgParameters.add(Utils.strCast(npImportMessage.getRejectTypeVal()));
                msgParameters.add(Utils.strCast(npImportMessage.getRejectCodeVal()));
                msgParameters.add(Utils.strCast(npImportMessage.getRejectMessageVal()));
                // Only the CA parent relation uses message 1022; any other value, including null,
                // uses 997.
                if (parentRelation == OrderActionParentRelationTP.CA) {
                    newMsg = new IlMessage(1022,
                                           msgParameters.toArray(), null, null, null, null, null);
                } else {
                    newMsg = new IlMessage(997,
                                           msgParameters.toArray(), null, null, null, null, null);
                }
                setDescriptionMessageVal(newMsg.getMsgText());

            } else {

                // A successful lookup that yields no import information still fails init.
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @return always true
     */
    @Override
    public boolean lockBeforeInit() {
        // The entity is always locked before init.
        return true;
    }


    /**
     * Sets the completion status to Failure, pushes message 1023 and reports an error.
     * @param oStatus receives the completion status
     * @return always ErrorCode.errorCN
     */
    @Override
    public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
        // This check never passes. The status is set to Failure before the push, so it stays
        // Failure even if pushing message 1023 throws.
        try {
            // Set the completion status to failure
            oStatus.value = ActivityCompletionStatusTP.Failure;
            IlSession.getSession().getMESSAGE_STACKVal().push(1023,
                                                              new mellano.epi.util.TypedList(String.class), null, null, null, null,
                                                              0);
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return mellano.oms.infra.ErrorCode.errorCN;
        }
        return mellano.oms.infra.ErrorCode.errorCN;

    }


    /**
     * Delegates execution of the workflow step to the ActivityManager singleton.
     */
    public static void run(StepInst step) {
        ActivityManager.getInstance().runActivity(step);
    }


}
