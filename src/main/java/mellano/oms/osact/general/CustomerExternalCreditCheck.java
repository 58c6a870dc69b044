/*
 * An external credit check activity that fills in three hooks inherited from CreditCheckBase,
 * working on the customer and credit info that the base holds. isCreditcheckRequired decides, from
 * the customer's last recorded check date, whether a new check is due. activateContract sends the
 * customer and credit info to the CmInterface external check. handleContractResponse turns the
 * returned credit status into a success or referral completion and stamps the current date as the
 * customer's last check date, which is the date the next isCreditcheckRequired call measures from.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.DoubleHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.osmediation.CmInterface;
import mellano.oms.osmediation.MlCustomer;

import java.util.Date;

public abstract class CustomerExternalCreditCheck extends CreditCheckBase implements BusinessObject, NeedsAssignment, NonTransactional {


    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(CustomerExternalCreditCheck.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(CustomerExternalCreditCheck.class, pk);
    }

    //---------- CLASS ATTRIBUTES ----------
    private static final String goodCN = "Good";


    //---------- METHODS ----------
    @Override
    protected ErrorCode handleContractResponse(ActivityCompletionStatusHolder oStatus) {

        try {
            String status = getm_creditInfo().getCreditStatusVal();
            // Exact, case-sensitive match on "Good". Null or any other status, including a
            // different letter case, leads to referral.
            if (status != null && status.equals(goodCN)) {
                oStatus.value = Base.completionStatusSuccessCN;
            } else {
                oStatus.value = Base.completionStatusReferralCN;
            }

            //sets when the credit check occured.
            DateHolder lCurrentDateH = new DateHolder();

            // The date is stamped whatever the outcome, so a referral also restarts the interval
            // that isCreditcheckRequired measures.
            DateTime.getCurrentDate(lCurrentDateH);
            getm_customer().setLastPrevntelCheckVal(lCurrentDateH.value);

            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;
    }

    @Override
    protected ErrorCode activateContract() {
        try {
            // Only an explicit errorCN counts as failure; any other returned code is treated as
            // success.
            if (CmInterface.getCmInstance().externalCreditCheck(getm_customer(), getm_creditInfo()) == ErrorCode.errorCN) {
                return ErrorCode.errorCN;
            }
            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return ErrorCode.errorCN;

    }

    @Override
    protected boolean isCreditcheckRequired() {
        try {
            Date lLastCheck = null;
            Date lCurrentDate = null;
            double lDiffInDays = java.lang.Double.NaN;

            DateHolder lCurrentDateH = new DateHolder(lCurrentDate);

            DateTime.getCurrentDate(lCurrentDateH);
            lCurrentDate = lCurrentDateH.value;
            lLastCheck = getm_customer().getLastPrevntelCheckVal();

            // A customer who has never been checked always needs a check.
            if (lLastCheck == null) {
                return true;
            }

            DoubleHolder lDiffInDaysH = new DoubleHolder(lDiffInDays);
            // The difference is taken as current date against last check and comes back as a
            // fractional day count.
            DateTime.getDiffInDays(lCurrentDate, lLastCheck, lDiffInDaysH);
            lDiffInDays = lDiffInDaysH.value;


            // The boundary is inclusive. With a frequency of 30, a difference of 30.0 days skips
            // the check and 30.5 days requires one.
            if (lDiffInDays <= MlCustomer.freqExtCreditCheck) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            // After an exception the method falls through to return false, so the check is treated
            // as not required.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

        return false;
    }


    /**
     * Static entry point that hands the workflow step to the shared ActivityManager instance.
     */
    public static void run(StepInst step) {
        ActivityManager.getInstance().runActivity(step);
    }

    public static final String atch$CustomerExternalCreditCheck$NoTransaction = "yes";
    public static final String atch$CustomerExternalCreditCheck$PrimaryKey = "ObjName";

}
