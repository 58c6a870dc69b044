package mellano.oms.cih.services.processmanager;

import mellano.epi.mapping.DataMapper;
import mellano.epi.mapping.DataMapperException;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.processmanager.lib.SharedStepInstancesData;
import com.mellano.cih.services.processmanager.lib.StepInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class represents abstract service functionality to save data.
 */
public abstract class SaveServiceBase extends NavigationServiceBase {

  /**
   * Activity.
   */
  protected NegotiableActivity       m_activity;

  /**
   * Shared step instances data.
   */
  protected SharedStepInstancesData  m_sharedStepInstancesData;

  /**
   * Current step instances list.
   */
  protected StepInstance[]           m_currentStepInstancesArray;

  /**
   * Indicates whether the step stays open after saving.
   */
  protected boolean                  m_stayOpen                = true;

  /**
   * Indicates whether confirmation checks approved.
   */
  protected boolean                  m_confirmationChecksApproved = false;

  /**
   * Constructor of the service with step context validation turned on.
   */
  protected SaveServiceBase() {
    // Validation of the step context is turned on here for every save service built on this base
    // class.
    super();
    setValidateStepContext(true);
  }

  /**
   * Get confirmation checks approved indication.
   * @return the confirmationChecksApproved
   */
  protected boolean isConfirmationChecksApproved() {
    return m_confirmationChecksApproved;
  }

  /**
   * Set confirmation checks approved indication.
   * @param confirmationChecksApproved the confirmationChecksApproved to set
   */
  public void setConfirmationChecksApproved(
                                             boolean confirmationChecksApproved) {
    m_confirmationChecksApproved = confirmationChecksApproved;
  }

  /**
   * Get shared step instances data.
   * @return the m_sharedStepInstancesData
   */
  public SharedStepInstancesData getSharedStepInstancesData() {
    return m_sharedStepInstancesData;
  }

  /**
   * Set shared step instances data.
   * @param sharedStepInstancesData the m_sharedStepInstancesData to set
   */
  public void setSharedStepInstancesData(
      SharedStepInstancesData sharedStepInstancesData) {
    m_sharedStepInstancesData = sharedStepInstancesData;
  }

  /**
   * Get current step instances list.
   * @return the m_currentStepInstancesArray
   */
  public StepInstance[] getCurrentStepInstancesArray() {
    return m_currentStepInstancesArray;
  }

  /**
   * This method is also eqivialent to @method getCurrentStepInstancesArray that is used in mapping the input of the service.
   * @return The array of step instances in the input of the service.
   */
  public StepInstance[] getStepInstance() {
    // Returns the same array as getCurrentStepInstancesArray. inputMapping places it in the
    // mapping context under the key stepInstancesInfo.
    return m_currentStepInstancesArray;    
  }
 
  /**
   * Set current step instances list.
   * @param stepInstances the m_currentStepInstancesArray to set
   */
  public void setCurrentStepInstancesArray(
      StepInstance[] stepInstances) {
    m_currentStepInstancesArray = stepInstances;
  }

 

  /**
   * Set the stay open indication.
   * @param stayOpen the stayOpen to set
   */
  public void setStayOpen(boolean stayOpen) {
    m_stayOpen = stayOpen;
  }

  /**
   * Map data object to business object.
   * 
   * @param dataObj
   *          Data object
   * @param busObj
   *          Business object
   * @throws CihBaseException
   *           In case of any error
   */
  protected void mapDataObjToBusinessObj(Object dataObj, Object busObj)
      throws CihBaseException {

    try {
      // A mapping failure becomes an unchecked CihRunTimeException with message 3009, not the
      // declared CihBaseException.
      DataMapper.map(IlSession.getSession(), dataObj, busObj);
    } catch (DataMapperException dme) {
      IlMessage msg = new IlMessage(3009, dme, true);
      throw new CihRunTimeException(msg.getMsgText());
    }
  }
  /**
   * Map cih step instance to NegotiableActivity.
   * @throws CihBaseException 
   */
  protected void mapStepInstanceToBusObj()
      throws CihBaseException {
    // The activity is set by inputMapping. Calling this with no activity fails with message 3095.
    if (m_activity == null) {
      IlMessage msg = new IlMessage(3095);
      throw new InvalidUsageException(msg.getMsgText());
    }
    StepInstance[] stepInstancesArray = getCurrentStepInstancesArray();
    Map activityStepMap = null;
    // For a synchronized activity, this builds a map from step instance ID to each synchronized
    // activity that prompts a form. Each step instance is then mapped onto its own activity
    // instead of m_activity. Synchronized activities that do not prompt a form are not added to
    // the map.
    if (m_activity.isMarkedAsSynchronized()) {
      List synchActivities = m_activity.getSynchronizedActivities();
      activityStepMap = new HashMap();
      Iterator it = synchActivities.iterator();
      while (it.hasNext()) {
        NegotiableActivity syncAct = (NegotiableActivity) it.next();
        if (syncAct.getisToPromptForm()) {
          activityStepMap.put(syncAct.getStepInstanceIdVal(), syncAct);
        }

      }
    }    
		// A null step instance array means there is nothing to map.
		if (stepInstancesArray == null)
			return;
    for (int i = 0; i < stepInstancesArray.length; i++) {
      StepInstance stepInstance = stepInstancesArray[i];
      if (stepInstance.isActive()) {        
        if (stepInstance.getStepDataObject() != null) {
          // Without synchronization, only the first active step instance that has a data object is
          // mapped onto m_activity, and the method returns.
          if (activityStepMap == null) {
            DataMapper.map(IlSession.getSession(), "NegotiableActivity_StepInstance", stepInstance,
              m_activity);
            return;
          }
          NegotiableActivity currAct = (NegotiableActivity) activityStepMap
              .get(stepInstance.getStepInstanceID());
          DataMapper.map(IlSession.getSession(), "NegotiableActivity_StepInstance", stepInstance,
              currAct);
        } else {
          // An active step instance with no data object of its own maps the shared data object
          // onto m_activity.
          mapDataObjToBusinessObj(getSharedStepInstancesData()
              .getSharedDataObject(), m_activity);
        }
      }      
    }
  }

  @Override
  protected void inputMapping() throws CihBaseException {

    // The activity is taken from the current session, not from the service input, so the session
    // must hold one before this service runs.
    m_activity = (NegotiableActivity) IlSession.getSession().getActivityVal();

    if (m_activity == null) {
      IlMessage msg = new IlMessage(3095);
      throw new InvalidUsageException(msg.getMsgText());
    }
    
    // When confirmation checks are already approved, no step data is mapped. The save then runs on
    // the activity as it stands.
    if(isConfirmationChecksApproved()) {
      return;
    }
    
    boolean displayInd = false;
    // displayInd decides whether any form data is mapped. A SynchronizableSingleInst uses its own
    // prompt flag. Other synchronized activities need at least one synchronized activity that
    // prompts a form. Unsynchronized activities use their own flag.
    if (m_activity.isMarkedAsSynchronized()) {
      if (m_activity instanceof SynchronizableSingleInst){
        displayInd = m_activity.getisToPromptForm();
      }else{
      List synchActivities = m_activity.getSynchronizedActivities();
      Iterator it = synchActivities.iterator();
      while (it.hasNext()) {
        NegotiableActivity act = (NegotiableActivity) it.next();
        if (act.getisToPromptForm()) {
          displayInd = true;
          break;
        }
        }
      
      }
    } else {
      displayInd = m_activity.getisToPromptForm();
    }

    // The step instances go into the mapping context before the mapping calls below run.
    Map contextMap = new HashMap();
    contextMap.put("stepInstancesInfo", getStepInstance());
    DataMapper.setMapContexts(contextMap);

    // Steps that complete automatically as informational get no data mapped, even when a form is
    // prompted. A SynchronizableSingleInst maps only the shared data object, and maps nothing when
    // there is none.
    if (displayInd && !m_activity.getStep().getAutomaticCompleteInformational()) {
      if (m_activity instanceof SynchronizableSingleInst){
        if (getSharedStepInstancesData() != null){
          mapDataObjToBusinessObj(getSharedStepInstancesData().getSharedDataObject(), m_activity);
        }
      } else{
        //Mapping cih step instance to NativeActivity/BusinessObject
        mapStepInstanceToBusObj();
        
      }
    }    

  }

  @Override
  protected Object outputMapping() throws CihBaseException {
    // This service returns no output object.
    return null;
  }

}
