package mellano.oms.cih.services.processmanager;

import mellano.ofc.ui.NegotiableUI;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.CloseOptionsTP;
import mellano.oms.osact.services.CancelAndCreateActivityPOs;

import com.mellano.cih.common.datatypes.ValidValue;
import com.mellano.cih.common.datatypes.ValidationFeedback;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.lib.CloseStepInput;
import com.mellano.cih.services.oms.lib.CloseStepOutput;
import com.mellano.cih.services.oms.lib.SaveStepDataInput;
import com.mellano.cih.services.processmanager.lib.NavigationResultInfo;

/**
 * Save step data service.
 */
public class SaveStepService extends SaveServiceBase {
  /**
   * Data container: isValidateStepData.
   */
  protected boolean m_validateStepData;
  
  /**
   * isSaveFromCancel flag
   */
  protected boolean m_isSaveFromCancel;
  
  /**
   * Starts false. setSaveStepDataInput always sets it to true.
   */
  protected boolean m_ReloadStepData = false;

  /**
   * Getter for ValidateStepData.
   * 
   * @return ValidateStepData
   */
  protected boolean isValidateStepData() {

    return m_validateStepData;
  }

  /**
   * Setter for ValidateStepData.
   * 
   * @param validateStepData
   *          New ValidateStepData value
   */
  public void setValidateStepData(boolean validateStepData) {
    m_validateStepData = validateStepData;
  }

  /**
   * Get reload step data indication.
   * @return the m_ReloadStepData
   */
  protected boolean isReloadStepData() {
    return m_ReloadStepData;
  }

  /**
   * Set reload step data indication.
   * @param reloadStepData the m_ReloadStepData to set
   */
  public void setReloadStepData(boolean reloadStepData) {
    m_ReloadStepData = reloadStepData;
  }

  /**
   * Set the service input.
   * 
   * @param parameter
   *          Service input parameter
   */
  public void setSaveStepDataInput(SaveStepDataInput parameter) {
    // Copies every field of the input, so the parameter must not be null.
    setSharedStepInstancesData(parameter.getSharedStepInstancesData());
    setCurrentStepInstancesArray(parameter.getStepInstances());
    setValidateStepData(parameter.isValidateStepData());
    setReloadStepData(true);
    setIsSaveFromCancel(parameter.isSaveFromCancel());
  }

  /**
   * Set isSaveFromCancel flag
   */  
  public void setIsSaveFromCancel(boolean isSaveFromCancel) {
    m_isSaveFromCancel = isSaveFromCancel;    
  }

  @SuppressWarnings("deprecation")
  @Override
  protected ErrorCode executeImpl() throws CihBaseException {

    if (m_activity == null) {
      IlMessage msg = new IlMessage(3095);
      throw new InvalidUsageException(msg.getMsgText());
    }
    
    // Approved confirmation checks are recorded on the activity before applyData or saveData runs.
    if(isConfirmationChecksApproved()) {
      m_activity.setIsConfirmed(true);      
    }
    
    NegotiableUI negotiableUI = NegotiableUI.createForNegotiable(m_activity);
    // With validation on, the data goes through applyData; otherwise saveData stores it.
    // m_stayOpen is true unless set otherwise, and it is passed to both.
    if (isValidateStepData()) {
      m_errorCode = negotiableUI.applyData(m_stayOpen);
    } else {
      m_errorCode = negotiableUI.saveData(m_stayOpen);
    }

    // A save error stops here. Neither the step close nor the process object cancellation takes
    // place.
    if (m_errorCode == ErrorCode.errorCN) {
      return m_errorCode;

    }
    
    //no related process objects to cancel after saving step data
    if (m_isSaveFromCancel && m_activity.getInputToCreatePOAfterSave() == null || m_activity == null
        || m_activity.getProcessObjectsToCancelAfterSave() == null
        || m_activity.getProcessObjectsToCancelAfterSave().isEmpty()) {
      return m_errorCode;
    }
    // The step is closed only after a successful save and before process objects are cancelled. A
    // close error skips the cancellation.
    if (isToCloseStep()) {
      m_errorCode = closeStep();
      if (m_errorCode == ErrorCode.errorCN) {
          return m_errorCode;
      }      
    }
    // The hooks run directly around the cancellation. The post hook runs only if execute returns
    // without throwing.
    CancelAndCreateActivityPOs obj =
        (CancelAndCreateActivityPOs) Factory
            .CreateAnon(CancelAndCreateActivityPOs.class);
    obj.setActivity(m_activity);    
    preCancelAndCreateActivityPOsHook();
    m_errorCode = obj.execute();
    postCancelAndCreateActivityPOsHook();
	  
    return m_errorCode;
  }

  /**
   * If the close step should take place
   */
  protected boolean m_isToCloseStep = false;

  /**
   * get if close step should take place
   * 
   * @return whether the step is to be closed
   */
  public boolean isToCloseStep() {
    return m_isToCloseStep;
  }

  /**
   * Close step flag.
   * 
   * @param toCloseStep
   *          Is to close step
   */
  public void setToCloseStep(boolean toCloseStep) {
    m_isToCloseStep = toCloseStep;
  }

  /**
   * Private implementation of close step.
   * @return ERROR CODE
   * @throws CihBaseException on any general error
   */
  private ErrorCode closeStep() throws CihBaseException {
    // Runs CloseStepService with this service's context, shared data, step instances and step
    // context. It uses the DOS close option and passes the confirmation checks as already
    // approved.
    ErrorCode errCode = ErrorCode.successCN;
    CloseStepService closeStepService =
        (CloseStepService) Factory
            .CreateAnon(CloseStepService.class);
    closeStepService.setContext(getContext());
    ValidValue closeOptions = new ValidValue();
    closeOptions.setCode(CloseOptionsTP.DOS.getCode());
    CloseStepInput clsStepInp = new CloseStepInput();
    clsStepInp.setCloseOptions(closeOptions);
    clsStepInp.setSharedStepInstancesData(getSharedStepInstancesData());
    clsStepInp.setStepInstances(getCurrentStepInstancesArray());
    clsStepInp.setStepContext(getStepContext());
    clsStepInp.setConfirmationChecksApproved(true);
    closeStepService.setInput(clsStepInp);
    closeStepService.setValidateStepContextOnSave(getValidateStepContext());
    closeStepService.execute();
    errCode = closeStepService.getErrorCode();
    setNavigationResultInfo(closeStepService
        .getNavigationResultInfo());
    // Only after a successful close are any close output messages merged into the navigation
    // result, and they are marked with error severity.
    if (errCode == ErrorCode.successCN) {
      CloseStepOutput out = closeStepService.getCloseStepOutput();
      ValidationFeedback vfb = out.getOutputMessages();
      if (vfb != null) {
        NavigationResultInfo navRes = getNavigationResultInfo();
        if (navRes == null) {
          navRes = new NavigationResultInfo();
          setNavigationResultInfo(navRes);
        }
        ValidationFeedback valFeedBack = new ValidationFeedback();
        valFeedBack.setMessages(vfb.getMessages());
        valFeedBack
            .setStatus(CihErrorHandler
                .mapErrorCodeToMessageSeverityRVT(ErrorCode.errorCN));
        navRes.setMessages(getCihErrorHandler().unifyValidationFeedback(
            navRes.getMessages(), valFeedBack));
      }
    }
    return errCode;
  }

  /**
   * Pre cancel and create activity POs hook.
   * 
   * This method is part of a hook mechanism to enable customer customization.
   */
  protected void preCancelAndCreateActivityPOsHook() {
    // Customer customized code may be injected here

  }

  /**
   * Post cancel and create activity POs hook.
   * 
   * This method is part of a hook mechanism to enable customer customization.
   */
  protected void postCancelAndCreateActivityPOsHook() {
    // Customer customized code may be injected here

  }

}
