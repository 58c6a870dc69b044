package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.AssignmentConfigTP;
import mellano.oms.infra.domains.ProvisionRejectReasonTP;
import mellano.oms.infra.domains.TSIProductCheckTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osmediation.OssInterface;
import mellano.oms.osproduct.ApTech;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract activity for preforming product validity check for network products.
 */

public abstract class CheckNwResources extends AutomaticActivity implements Persistent, NonTransactional,
		OnCreate {

	/**
	 * The no_transaction_c.
	 */
	public static final java.lang.String atch$CheckNwResources$NoTransaction = "yes";

	/**
	 * The primary_key_c.
	 */
	public static final java.lang.String atch$CheckNwResources$PrimaryKey = "ObjName";

    /**
     * find method.
     */
    public static IlEntity find (java.lang.String pk) {
        return (IlEntity)DataManagerFactory.get ().findByPrimaryKey (CheckNwResources.class, pk);
    }

    /**
     * create method.
     */
    public static IlEntity create (java.lang.String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get ().create (CheckNwResources.class, pk);
    }
    /**
     * Method is called by framework when the entity is created
     */
    @Override
    public void onCreate () {
        // The base initialisation runs first; every new instance then starts with check type AD
        // and no contract prompt.
        super.onCreate ();
        setm_tsiCheckType(mellano.oms.infra.domains.TSIProductCheckTP.AD);
        setm_fromContract(false);

    }

    /**
     * getm_product method
     *
     * @return   ApItem
     */
    protected abstract ApItem getm_product();

    /**
     * setm_product method
     *
     * @param    m_product
     */
    protected abstract void setm_product(ApItem m_product);

    /**
     * getm_errMessage method
     *
     * @return   ProvisionRejectReasonTP.ProvisionRejectReason
     */
    protected abstract mellano.oms.infra.domains.ProvisionRejectReasonTP.ProvisionRejectReason getm_errMessage();

    /**
     * setm_errMessage method
     *
     * @param    m_errMessage
     */
    protected abstract void setm_errMessage(mellano.oms.infra.domains.ProvisionRejectReasonTP.ProvisionRejectReason m_errMessage);

    /**
     * abstract m_guiErrMessage attribute - used to pass error messages to the GUI
     * @return java.lang.String
     */
    public abstract java.lang.String getm_guiErrMessage();

    /**
     * abstract m_guiErrMessage attribute - used to pass error messages to the GUI
     * @return void
     */
    public abstract void setm_guiErrMessage(java.lang.String m_guiErrMessage);

    /**
     * getm_tsiCheckType method
     *
     * @return   TSIProductCheckTP.TSIProductCheck
     */
    protected abstract mellano.oms.infra.domains.TSIProductCheckTP.TSIProductCheck getm_tsiCheckType();

    /**
     * setm_tsiCheckType method
     *
     * @param    m_tsiCheckType
     */
    protected abstract void setm_tsiCheckType(mellano.oms.infra.domains.TSIProductCheckTP.TSIProductCheck m_tsiCheckType);

    /**
     * getm_isTSICheckOK method
     *
     * @return   boolean
     */
    protected abstract boolean getm_isTSICheckOK();

    /**
     * setm_isTSICheckOK method
     *
     * @param    m_isTSICheckOK
     */
    protected abstract void setm_isTSICheckOK(boolean m_isTSICheckOK);

    /**
     * getm_fromContract method
     *
     * @return   boolean
     */
    protected abstract boolean getm_fromContract();

    /**
     * setm_fromContract method
     *
     * @param    m_fromContract
     */
    protected abstract void setm_fromContract(boolean m_fromContract);

    /**
         * static field instance for m_product
         */
        public static final Attribute _m_product =
            Utils.requireAttribute(CheckNwResources.class, "m_product");
                
        /**
         * static field instance for m_errMessage
         */
        public static final Attribute _m_errMessage =
            Utils.requireAttribute(CheckNwResources.class, "m_errMessage");
                
        /**
         * static field instance for m_guiErrMessage
         */
        public static final Attribute _m_guiErrMessage =
            Utils.requireAttribute(CheckNwResources.class, "m_guiErrMessage");
                
        /**
         * static field instance for m_tsiCheckType
         */
        public static final Attribute _m_tsiCheckType =
            Utils.requireAttribute(CheckNwResources.class, "m_tsiCheckType");
                
        /**
         * static field instance for m_isTSICheckOK
         */
        public static final Attribute _m_isTSICheckOK =
            Utils.requireAttribute(CheckNwResources.class, "m_isTSICheckOK");
                
        /**
         * static field instance for m_fromContract
         */
        public static final Attribute _m_fromContract =
            Utils.requireAttribute(CheckNwResources.class, "m_fromContract");
                


    /**
     * static method to run the activity
     *
     * @param    in_step             StepInst
     */
    public static void run(StepInst in_step) {
        // The activity manager drives the step; this class adds no logic of its own here.
        ActivityManager.getInstance().runActivity(in_step);
    }

	/**
	 * OnBack is not supported, the method always returns true.
	 */
	@Override
	public boolean isSkipOnBack() {
		return true;
	}

	/**
	 * Implementation of AutomaticActivity<tt>initNegotiableActivity</tt>
	 * method for validating product.
	 * 
	 * @param ioIsToPromptForm
	 *            comparable to a call with a data form
	 * @param oStatus
	 *            status (10...60) successful(10):
	 *            mellano.oms.infra.domains.ActivityCompletionStatusTP.Success
	 * @return ErrorCode successful(0): ErrorCode.successCN; error(1):
	 *         ErrorCode.errorCN
	 */

	@Override
	protected ErrorCode initNegotiableActivity(
			BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) {
		try {
			// Work on copies so the caller's holders change only when doInitActivity returns
			// normally; if it throws, both keep their incoming values.
			BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(
					ioIsToPromptForm.value);
			ActivityCompletionStatusHolder oStatusHolder = new ActivityCompletionStatusHolder(
					oStatus.value);

			ErrorCode rc = doInitActivity(ioIsToPromptFormHolder,
					oStatusHolder);
			ioIsToPromptForm.value = ioIsToPromptFormHolder.value;
			oStatus.value = oStatusHolder.value;
			return rc;
		} catch (Exception e) {
			// Any exception becomes message 3009 on the session stack plus an error code, so
			// callers never see it thrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Internal defualt method for validating LM product.
	 * @param ioIsToPromptForm
	 *            comparable to a call with a data form
	 * @param oStatus
	 *            status (10...60) successful(10):
	 *            mellano.oms.infra.domains.ActivityCompletionStatusTP.Success
	 * @return ErrorCode successful(0): ErrorCode.successCN; error(1):
	 *         ErrorCode.errorCN
	 */

	protected ErrorCode doInitActivity(BooleanHolder ioIsToPromptForm,
			ActivityCompletionStatusHolder oStatus) {
                        
		try {
		

			ErrorCode retStatus = null;
			//initializing parameters, otherwise an error may occur if the
			// params are empty.
			ioIsToPromptForm.value = false;

			// In configuration Q the activity succeeds at once, with no product, circuit or
			// contract check, and oStatus is left as it came in.
			if (getActivityConfigVal() == AssignmentConfigTP.Q) {
				//if not using the Root activity mode then that's it return
				// successfully
				return ErrorCode.successCN;
			}

			ApItemHolder productHolder = new ApItemHolder(getm_product());
			// Only a null product ends the flow below; the code returned here is overwritten by
			// the primary checks.
			retStatus = getProduct(productHolder);
			// Store the holder's value back so every later getm_product call sees the product that
			// getProduct resolved.
			setm_product(productHolder.value);

			if (getm_product() == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(60,
						new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			// The contract check needs the order action, so a missing one stops the activity here,
			// after the product check.
			if (getorderActionRef() == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(842,
						new TypedList(String.class), null, null, null, null, 0);
				return ErrorCode.errorCN;
			}
			
			//perform primary (OMS) checks
            BooleanHolder ioIsToPromptFormHolder = new BooleanHolder(ioIsToPromptForm.value);
            // Must run before hasToActivateContract: a circuit problem sets the GUI message, and
            // by default that skips the contract check.
            retStatus = doPrimaryChecks(ioIsToPromptFormHolder);
            ioIsToPromptForm.value = ioIsToPromptFormHolder.value;

            // On failure the prompt flag is passed on, but handleGUIscreen is not called and
            // oStatus is not set.
            if (retStatus != ErrorCode.successCN)
                return retStatus;

            

            // check with the TSI if the contract entry exists
            if (hasToActivateContract()) {
                retStatus = doActivateContract();
                if (retStatus != ErrorCode.successCN) {
                    return retStatus;
                }
                // checkTsi has run with this activity by now, and on failure parseErrorMessage has
                // already filled the GUI message that checkEntityData will reject.
                if (!getm_isTSICheckOK()) { // means that we have to prompt
                    // Marks the prompt as coming from the contract check rather than the circuit
                    // check.
                    setm_fromContract(true);
                    ioIsToPromptForm.value = true;
                }
            }
		

			// Apply is blocked whenever a form is to be shown; the status is still Success, so
			// prompting is not a failure.
			handleGUIscreen(ioIsToPromptForm.value);
			//set completion status to Success
			oStatus.value = ActivityCompletionStatusTP.Success;
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

    /**
     * by default returns true only when no GUI error message is set. You may override this method.
     */
    protected boolean hasToActivateContract() {
        try {

            // A thrown exception returns false, which also skips the contract check.
            return (getm_guiErrMessage() == null);
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

	protected void handleGUIscreen(boolean ioIsToPromptForm) {
		try {
			if (ioIsToPromptForm == true)
				setIsApplyAllowedVal(false);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

    public String getConfirmationButtons() {
		return "0,0,1,1";
	}

    /**
     * Performs primary checks. Returns the status of the circuit validity check.
     */
    protected ErrorCode doPrimaryChecks (BooleanHolder ioIsToPromptForm) {

        try {

            // Reset first so a product with no circuit problems never prompts.
            ioIsToPromptForm.value = false;

            // perform validity checks on the circuit (for the product)
            //
            ArrayList arr = new ArrayList();
            // The product must be an ApTech; any other type throws and ends as an error code. The
            // checker fills arr with the texts of the problems it finds.
            ErrorCode rc = ((ApTech)getm_product()) .checkCircuitValidity(arr);
            if (!arr.isEmpty() ) {
                // The problems become the parameters of message 848, whose text becomes the GUI
                // message and forces a prompt. The checker's own code is still returned, so
                // success with problems means a prompt, not a failure.
                IlMessage msg = new IlMessage(848, arr.toArray(), true);
                setm_guiErrMessage(Utils.strCast(msg.getMsgText()));
                ioIsToPromptForm.value = true;

            }

            return rc;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }

    }

	/**
	 * Validates entity data provided in gui
	 * 
	 * @param oStatus
	 *            status (10...60) successful(10):
	 *            mellano.oms.infra.domains.ActivityCompletionStatusTP.Success
	 * @return ErrorCode successful(0): ErrorCode.successCN; error(1):
	 *         ErrorCode.errorCN
	 */
	@Override
	public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus) {
		try {
			List msgParams = new TypedList(String.class);
			// Any GUI message, from the circuit or the contract check, blocks confirmation; it is
			// passed as the sole parameter of message 850.
			if (getm_guiErrMessage() != null) {
  
			   msgParams
							.add(getm_guiErrMessage());
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(850, msgParams, null, null, null, null, 0);
					return ErrorCode.errorCN;
			   }
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

    public void parseErrorMessage () {
        try {
            String contractTxt = null;
            //get the error Message text
            List msgParams = new TypedList (String.class);
            IlMessage retMsg = null;

            if (getm_errMessage() != null) {
                // Decoded in the current session's locale; with no reject reason, contractTxt
                // stays null when passed to message 849.
                contractTxt = getm_errMessage().getDecode(IlSession.getCurrentSession().getLocale());
            }
           
            msgParams.add(Utils.strCast(contractTxt));
            retMsg = new IlMessage (849, msgParams);
            addMessageParameters(retMsg);
            setm_guiErrMessage(Utils.strCast(retMsg.getMsgText()));
            return;
        } catch (Exception e) {
            IlMessage msg = new IlMessage (3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return;
        }
    }

    /**
     * perform specific message parameters for contract error message. by default does nothing - but allows addition of
     * specific parameters to error message
     */
    protected void addMessageParameters (IlMessage retMsg) {
        //  OVERRIDE
    }

	public ErrorCode doActivateContract() {
		try {

			ErrorCode retStatus = ErrorCode.successCN;

			retStatus = OssInterface.getOssInstance().checkTsi(
					EpiCollections.singletonTypedListSet(OmOrderAction.class,
							getorderActionRef()), this, this);

			if (!getm_isTSICheckOK())
				parseErrorMessage();
			// The checkTsi status is returned even when the check flag reports failure; a failed
			// check is signalled through the flag and the GUI message, not through this code.
			return retStatus;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}

	}

}
