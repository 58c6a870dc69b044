package mellano.oms.osact.foundation;

import mellano.epi.util.params.BooleanHolder;
import mellano.oms.ahi.Base;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;

/** Standard Activity for a Commit Order step, 
	 *	Common behavior of the Commit steps is defined in SubmitOrderActivity.
	 *	 This class is prepared for extensions */
abstract public class CommitOrderAction extends SubmitOrderActivity {	

	/** The method controls the passage of the process through control station
	*     In general the common behavior relies on the SubmitOrderActivity class.
	*@param oCompleteActivity This parameter is an Output parameter. In case
	*				it is set to true the activity will be completed otherwise
	*				it will be paused at the end of the run.
	*@param oStatus The completion status of the activity
	*@return ErrorCode errorCN or successCN
	*/
	public ErrorCode run(BooleanHolder oCompleteActivity,
			ActivityCompletionStatusHolder oStatus) {
		try {
			ErrorCode runStatus = ErrorCode.successCN;
			// Call super.run() to continue processing the simple step.
			runStatus = super.run(oCompleteActivity, oStatus);
			// Any non-success from the common run goes through setErrorStatusValue, which in a
			// server session can still turn it into success.
			if (runStatus != ErrorCode.successCN)
				runStatus = setErrorStatusValue(oStatus);
			return runStatus;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/** Controls the behavior of Submit Steps after the form is prompted
	 * to the user.
	 * The method initialize class attributes according to the values
	 * defined on the step.
	 *@param ioIsToPromptForm this parameter gets the value true if the form
	 *	 should be prompted or false if not.
	 *@return ErrorCode errorCN or successCN	 
	 */
	public ErrorCode load(BooleanHolder ioIsToPromptForm) {
		try {
			ErrorCode loadStatus = ErrorCode.successCN;
			loadStatus = super.load(ioIsToPromptForm);
			// Redo and back flags are copied from the step after super.load, whatever status it
			// returned.
			setRedoAllowedVal(getTask().getStep().getRedoAllowedIndVal());
	        setBackAllowedVal(getTask().getStep().getBackAllowedIndVal());
			
	        return loadStatus;
		} catch(Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Handles a failed run of the commit step. In a server session the step
	 * is completed with a referral status; if that succeeds, success is returned.
	 * Otherwise the status is set to failure and an error is returned.
	 */
	protected ErrorCode setErrorStatusValue(ActivityCompletionStatusHolder oStatus) {	
		if (IlSession.getSession().isServerSession()) {
			setLastNegotiableStep(false);	// disallow re-try of the step
			setLastStepInd(false);		
			oStatus.value = Base.completionStatusReferralCN;
			// If completing with referral fails, oStatus is overwritten with failure below, so a
			// caller never sees referral together with errorCN.
			if (complete(oStatus.value) == ErrorCode.successCN)
				return ErrorCode.successCN;
	   }
	   oStatus.value = Base.completionStatusFailureCN;
	   return ErrorCode.errorCN;	   
	}
	/**
	 * Static and mutable, so a new value applies to every instance in the JVM. The default is 1.
	 */
	public static int reEnterProceesOnCommitOA = 1;
	public static int getreEnterProceesOnCommitOA() {
		return reEnterProceesOnCommitOA;
	}
	public static void setreEnterProceesOnCommitOA(int newVal) {
		reEnterProceesOnCommitOA = newVal;
	}
	
	/**
	 * Static and mutable like the flag above, shared by all instances. The default is 1.
	 */
	public static int checkExpiryDateInCommitOA = 1;
	public static int getcheckExpiryDateInCommitOA() {
		return checkExpiryDateInCommitOA;
	}
	public static void setcheckExpiryDateInCommitOA(int newVal) {
		checkExpiryDateInCommitOA = newVal;
	}
	

}
