/*
 * An automatic activity that decides whether an order action must wait for customer authorization
 * before it can go on. During init it first resolves the product and order action references and
 * reads the provisioning info from the order action, then tests that info and finally completes
 * the activity with the resulting status. The order matters: the check dereferences the
 * provisioning info and order action that initiateAttrValues stores, so it can only run after that
 * step succeeds. Failures do not throw; each step pushes a message onto the session message stack
 * and returns errorCN, which makes init stop early.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.OmOaStatusTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmStatus;
import mellano.oms.oem.OmStatusHolder;

public abstract class CustomerAuthorizationIsRequired extends AutomaticActivity implements BusinessObject, NeedsAssignment, NonTransactional, OnCreate {

    /**
     * Clears the provisioning info on creation so that it only ever holds what initiateAttrValues
     * reads from the current order action.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        //field initialization code


        setm_provisioningInfo(null);
    }

    /**
     * Looks up a persisted instance of this activity through the data manager by its primary key.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CustomerAuthorizationIsRequired.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(CustomerAuthorizationIsRequired.class, pk);
    }

    //---------- ATTRIBUTES ----------
    protected abstract OmProvisioningInfo getm_provisioningInfo();

    protected abstract void setm_provisioningInfo(OmProvisioningInfo value);
    /**
     * Attribute descriptor for the provisioning info, resolved once per class; the public
     * getProvisioningInfo and setProvisioningInfo pass it to getField and setField.
     */
    public static final Attribute _m_provisioningInfo = Utils.requireAttribute(CustomerAuthorizationIsRequired.class, "m_provisioningInfo");

   

    //---------- METHODS ----------
    @Override
    protected ErrorCode init(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {

        try {
            ErrorCode lReturnValue = null;

            lReturnValue = initiateAttrValues();
            if (lReturnValue != ErrorCode.successCN) {
                return ErrorCode.errorCN;
            }
            
            // The check writes its completion status into its own holder, and the value is copied
            // back before the result is tested. So oStatus carries the check's status even when
            // the check fails.
            ActivityCompletionStatusHolder oStatus_valueH = new ActivityCompletionStatusHolder(oStatus.value);
            lReturnValue = checkIfCustomerAuthorizationRequired(oStatus_valueH);
                oStatus.value = oStatus_valueH.value;
            if (lReturnValue != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47));
                return ErrorCode.errorCN;
            }
            
            // The status handed on here is whatever the check chose: success for the ordinary
            // case, referral when authorization is needed.
            lReturnValue = completeActivity(oStatus.value);
            if (lReturnValue != ErrorCode.successCN) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47));
                return ErrorCode.errorCN;
            }


            return ErrorCode.successCN;

        } catch (Exception e) {
            // Any unexpected exception in the three steps becomes a message on the stack and an
            // errorCN result.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    protected ErrorCode initiateAttrValues() {
        try {
            ErrorCode lInitStatus = ErrorCode.errorCN;

            // getProduct may replace the reference in the holder, so the holder's value is written
            // back before it is validated.
            ApItemHolder productHolder = new ApItemHolder(getproductRef());
            lInitStatus = getProduct(productHolder);
            setproductRef(productHolder.value);

            // Either an errorCN status or a null reference counts as failure.
            if ((lInitStatus == ErrorCode.errorCN) || (getproductRef() == null)) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47));
                return ErrorCode.errorCN;
            }

            OmOrderActionHolder orderActionHolder = new OmOrderActionHolder(getorderActionRef());
            lInitStatus = getOrderAction(orderActionHolder);
            setorderActionRef(orderActionHolder.value);

            if ((lInitStatus == ErrorCode.errorCN) || (getorderActionRef() == null)) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47));
                return ErrorCode.errorCN;
            }

            // Safe to dereference only because the null order action case returned above.
            setm_provisioningInfo(getorderActionRef().getPROVISIONING_INFO());
            if (getm_provisioningInfo() == null) {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(47));
                return ErrorCode.errorCN;
            }

            // At this point the result is the status returned by getOrderAction.
            return lInitStatus;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    protected ErrorCode checkIfCustomerAuthorizationRequired(ActivityCompletionStatusHolder oStatus) {
        try {
            OmStatus lOaStatusObj = null;

            // Defaults to success, so any order action that fails the condition below passes
            // straight through.
            oStatus.value = Base.completionStatusSuccessCN;

            // an imported porting without LOA that may not close unauthorized needs customer authorization
            if (!getm_provisioningInfo().getCloseWithoutAuthoVal() && getm_provisioningInfo().getOperatorPortingImportIndVal() == OperatorPortingTP.I && !getm_provisioningInfo().getLoaVal()) {


                oStatus.value = Base.completionStatusReferralCN;

                OmStatusHolder lOaStatusObjH = new OmStatusHolder(lOaStatusObj);
                // Records a CA status for the order action's order unit. If that fails, oStatus is
                // already referral but errorCN is returned, so init pushes a message and never
                // calls completeActivity.
                if (OmStatus.createOMSTATUS((getorderActionRef().getOrderUnitIdVal()), OmOaStatusTP.CA, lOaStatusObjH) != ErrorCode.successCN) {
                    lOaStatusObj = lOaStatusObjH.value;
                    return ErrorCode.errorCN;
                }
                // The created status object is not used after this point.
                lOaStatusObj = lOaStatusObjH.value;


            }


            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return ErrorCode.errorCN;
    }

    /**
     * Reads through getField with the attribute descriptor before returning the stored value. On
     * an exception it pushes a message and returns null instead of throwing.
     */
    public OmProvisioningInfo getProvisioningInfo() {
        try {
            getField(CustomerAuthorizationIsRequired._m_provisioningInfo);
            return getm_provisioningInfo();
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;

    }

    /**
     * Writes through setField rather than the abstract setter. Errors are only reported on the
     * message stack, so callers cannot tell whether the write took effect.
     */
    public void setProvisioningInfo(OmProvisioningInfo newval) {
        try {
            setField(CustomerAuthorizationIsRequired._m_provisioningInfo, newval);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }



    /**
     * Static entry point that hands the workflow step to the shared ActivityManager instance.
     */
    public static void run(StepInst step) {
        ActivityManager.getInstance().runActivity(step);
    }

    public static final String atch$CustomerAuthorizationIsRequired$NoTransaction = "yes";
    public static final String atch$CustomerAuthorizationIsRequired$PrimaryKey = "ObjName";

}
