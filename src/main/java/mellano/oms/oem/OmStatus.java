package mellano.oms.oem;

import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.domains.OmOaStatusTP;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * OM status implementation 
 * @object_type entity
 * 
 * 
 */
public abstract class OmStatus
  extends mellano.oms.infra.IlEntity
  implements mellano.epi.reflect.Persistent, mellano.epi.reflect.HasMacroLock
{
  /** Holds the string representation of _objName @object_type informative */
  public static final String atch$OmStatus$PrimaryKey = "ObjName";

  /**
   * Find an existing entity.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get()
      .findByPrimaryKey(OmStatus.class, pk);
  }
  
  /**
   * Create a new entity.
   */
  public static IlEntity create(String pk)
    throws mellano.epi.datamanager.DataManagerException
  {
    return (IlEntity)
      mellano.epi.datamanager.DataManagerFactory.get()
      .create(OmStatus.class, pk);
  }
	
  /**
   * @object_type reference 
   *      aggregation
   */
  protected abstract String getorderActionId();
  /** @asg_property getorderActionId */
  protected abstract void setorderActionId(String value);

/**
 * Artifical code of the application that initiated this change. 
 * @object_type attribute 
 */
  public abstract String getInitiatorSystem();
  /** @asg_property getInitiatorSystem */
  public abstract void setInitiatorSystem(String value);

/**
 * The item property of status
 * @object_type attribute 
 */
  public abstract mellano.oms.infra.domains.OmOaStatusTP.OmOaStatus getoaStatus();
  /** @asg_property getoaStatus */
  public abstract void setoaStatus(mellano.oms.infra.domains.OmOaStatusTP.OmOaStatus value);

/**
 * Start date of status duration
 * @object_type attribute 
 */
  public abstract java.util.Date getstartDate();
  /** @asg_property getstartDate */
  public abstract void setstartDate(java.util.Date value);

/**
 * End date of status. If null then this is last status of order action
 * @object_type attribute 
 */
  public abstract java.util.Date getendDate();
  /** @asg_property getendDate */
  public abstract void setendDate(java.util.Date value);


  /**
   * Accessor Method <br> Gets the orderActionId attribute. 
   * @return the attribute value.<br> 
   */
   public String getOrderActionIdVal() {
      try {
          return getorderActionId();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

  /**
   * Accessor Method <br> Sets the orderActionId attribute. 
   * @return successCN, or errorCN on failure.<br> 
   */
   public mellano.oms.infra.ErrorCode setOrderActionIdVal(String newval) {
      try {
          setorderActionId(newval);
          return mellano.oms.infra.ErrorCode.successCN;
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

  /**
   * Accessor Method <br> Gets the oaStatus attribute. 
   * @return the attribute value.<br> 
   */
   public mellano.oms.infra.domains.OmOaStatusTP.OmOaStatus getOaStatusVal() {
      try {
          return getoaStatus();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

  /**
   * Accessor Method <br> Sets the oaStatus attribute. 
   * @return successCN, or errorCN on failure.<br> 
   */
   public mellano.oms.infra.ErrorCode setOaStatusVal(mellano.oms.infra.domains.OmOaStatusTP.OmOaStatus newval) {
      try {
          setoaStatus(newval);
          return mellano.oms.infra.ErrorCode.successCN;
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

  /**
   * Accessor Method <br> Gets the startDate attribute. 
   * @return the attribute value.<br> 
   */
   public java.util.Date getStartDateVal() {
      try {
          return getstartDate();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

  /**
   * Accessor Method <br> Sets the startDate attribute. 
   * @return successCN, or errorCN on failure.<br> 
   */
   public mellano.oms.infra.ErrorCode setStartDateVal(java.util.Date newval) {
      try {
          setstartDate(newval);
          return mellano.oms.infra.ErrorCode.successCN;
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

  /**
   * Accessor Method <br> Gets the endDate attribute. 
   * @return the attribute value.<br> 
   */
   public java.util.Date getEndDateVal() {
      try {
          return getendDate();
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return null;
      }
   }

  /**
   * Accessor Method <br> Sets the endDate attribute. 
   * @return successCN, or errorCN on failure.<br> 
   */
   public mellano.oms.infra.ErrorCode setEndDateVal(java.util.Date newval) {
      try {
          setendDate(newval);
          return mellano.oms.infra.ErrorCode.successCN;
      } catch (Exception e) {
          mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
          mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
          return mellano.oms.infra.ErrorCode.errorCN;
      }
   }

  /**
   * This internal hidden function returns the status with the given order action and status type from the order action.
   * NOTE that this function doesn't search the history list !
   */
  protected static OmStatus findByOmOaStatusAndInitiatorSystem(OmOrderAction oa, OmOaStatusTP.OmOaStatus omStatus, String initSystem) {
    OmStatus res = null;
    
    for(Iterator i = oa.getCurrentStatusVal().iterator(); i.hasNext(); ) {
      OmStatus status = (OmStatus)i.next();
      // The status is compared by identity, and the initiator with Objects.equals, so a null
      // initiator matches only a status whose initiator is also null. Only current statuses are
      // searched.
      if(status.getOaStatusVal() == omStatus && java.util.Objects.equals(status.getInitiatorSystem(), initSystem)) {
        res = status;
        break;
      }
    }
    return res;
  }

  /**
    * This function inserts a new status row for the specified order action with the specified status.
    * and puts the new status to the current statuses agregation.
    * If there is already an open status for this order action with the same status and initiator system, nothing is done
    * @declare_inputs
    * @input iOrderActionId , param type= mellano::oms::infra::IlString notNull=true
    * @input iOaStatus, param type= mellano::oms::infra::domains::OmOaStatusTP::OmOaStatus notNull=true
    * @input iInitSystem , param type= mellano::oms::infra::IlString notNull=false
    * @declare_outputs
    * @output oObj , param type= OmStatus
    **/
   public static mellano.oms.infra.ErrorCode createOMSTATUS(String iOrderActionId, mellano.oms.infra.domains.OmOaStatusTP.OmOaStatus iOaStatus, String iInitSystem, mellano.oms.oem.OmStatusHolder oObj)
          {
    try {
      /* ********************** Variables Declaration Start ****************************** */

      /* declare return status, return objects holders, and calling functions inputs and outputs.  */

      mellano.oms.infra.ErrorCode result      = mellano.oms.infra.ErrorCode.successCN;
      mellano.oms.infra.ErrorCode call_status = null;

      /* ********************** Variables Declaration End  ****************************** */

      /* ********************** Check Input parameters Start ****************************** */

      java.util.List msgParams = null;

      // An empty order action ID is rejected like a null one; the initiator system may be null.
      if ((iOrderActionId == null) || (iOrderActionId.length() == 0) || (iOaStatus == null)) 
      {
        msgParams = new ArrayList();
        msgParams.add("orderActionId ,oaStatus ");
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(779, msgParams);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
        result = mellano.oms.infra.ErrorCode.errorCN;
        return result;
      }

      /* ********************** Check Input parameters End  ****************************** */

      // Got the order action
      OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(iOrderActionId);
      // A missing order action gives errorCN without pushing a message.
      if(oa == null) {
        result = mellano.oms.infra.ErrorCode.errorCN;
        return result;
      }

      OmStatus currentStatus = null;
      // The time is read once and used both in the key and as the start date, so the two always
      // agree.
      Date startDate = mellano.oms.infra.DateTime.getDate();

      /* ********************** IfExistsNode2 Start  ****************************** */

          java.lang.String qk = mellano.oms.oem.OmFilter.threeKeysToObjName(mellano.oms.infra.Utils.strCast(iOaStatus),iOrderActionId, new java.sql.Timestamp(startDate.getTime()));
          OmStatus oObj_value = oObj.value ;
          mellano.epi.util.params.AnyObjectHolder oObj_valueH = new mellano.epi.util.params.AnyObjectHolder(oObj_value );
          call_status = mellano.oms.infra.IlQuery.getEntityByKey(OmStatus.class, qk, oObj_valueH);
          oObj_value = (OmStatus)oObj_valueH.value;
          currentStatus = oObj_value;

          if(call_status != mellano.oms.infra.ErrorCode.successCN)
          {
        oObj.value = oObj_value;
            result = mellano.oms.infra.ErrorCode.errorCN;
            return result;
          }

      /* ********************** IfExistsNode2 End  ****************************** */


      /* ********************** ifNode3 Start ****************************** */

          if(currentStatus == null) {
            // If no row has this exact key, a current status with the same status and initiator is
            // reused, even if it started at another time.
            currentStatus = findByOmOaStatusAndInitiatorSystem(oa, iOaStatus, iInitSystem);
          }

          if(currentStatus == null) {

        OmStatus ilObj_value = oObj.value ;
        mellano.oms.infra.IlEntityHolder ilObj_valueH = new mellano.oms.infra.IlEntityHolder(ilObj_value );
        call_status = mellano.oms.infra.Factory.createEntity(OmStatus.class, qk, ilObj_valueH);
        ilObj_value = (OmStatus)ilObj_valueH.value;

        if(call_status != mellano.oms.infra.ErrorCode.successCN)
        {
          oObj.value = ilObj_value;  currentStatus = ilObj_value;
              result = mellano.oms.infra.ErrorCode.errorCN;
              mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(602, OmStatus.class.getName());
              mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
              return result;
        }
        else
        {
          currentStatus = ilObj_value;
        }
       }
        else {
          Date statusEndDate = currentStatus.getEndDateVal();
          // An open status (end date null) is returned as it is. Its start date and initiator are
          // not touched, so repeating the call changes nothing.
          if( statusEndDate == null ) {
            oObj.value = currentStatus;
                result = mellano.oms.infra.ErrorCode.successCN;
                return result;
          }
          else {  // historical status, should be removed.
            mellano.epi.util.ListSet lHistoryStatuses = new mellano.epi.util.TypedListSet(OmStatus.class);
            lHistoryStatuses.addAll(oa.getHistoryStatusVal());
            lHistoryStatuses.remove(currentStatus);
            oa.setHistoryStatusVal(lHistoryStatuses);
          }
      }
      /* ********************** ifNode3 End ****************************** */


      oObj.value = currentStatus;

      /* ********************** Reference Node6 Start ****************************** */
      call_status = currentStatus.setOrderActionIdVal(iOrderActionId);
      if (call_status != mellano.oms.infra.ErrorCode.successCN) {
         result = mellano.oms.infra.ErrorCode.errorCN;
         return result;
      }
      /* ********************** Reference Node6 End ****************************** */


      /* ********************** Node7 Start ****************************** */
      call_status = currentStatus.setOaStatusVal(iOaStatus);
      if (call_status != mellano.oms.infra.ErrorCode.successCN) {
         result = mellano.oms.infra.ErrorCode.errorCN;
         return result;
      }
      /* ********************** Node7 End ****************************** */


      /* ********************** Node8 Start ****************************** */
      call_status = currentStatus.setStartDateVal(startDate);
      if (call_status != mellano.oms.infra.ErrorCode.successCN) {
         result = mellano.oms.infra.ErrorCode.errorCN;
         return result;
      }
      /* ********************** Node8 End ****************************** */


      /* ********************** Node9 Start ****************************** */
      call_status = currentStatus.setEndDateVal(null);
      if (call_status != mellano.oms.infra.ErrorCode.successCN) {
         result = mellano.oms.infra.ErrorCode.errorCN;
         return result;
      }
      /* ********************** Node9 End ****************************** */


      currentStatus.setInitiatorSystem( iInitSystem );
      currentStatus.setMacroLock( oa );
      // The status is added to the current statuses only after all its attributes are set.
      oa.addCurrentStatus(currentStatus); // add it to the current status list.
      
      return result;
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
   }

  /**
    * This function creates/updates a new status row for the specified order action with the specified status.
    * @declare_inputs
    * @input iOrderActionId , param type= mellano::oms::infra::IlString notNull=true
    * @input iOaStatus, param type= mellano::oms::infra::domains::OmOaStatusTP::OmOaStatus notNull=true
    * @declare_outputs
    * @output oObj , param type= OmStatus
    *@asgen
    **/
  public static mellano.oms.infra.ErrorCode createOMSTATUS(String iOrderActionId, mellano.oms.infra.domains.OmOaStatusTP.OmOaStatus iOaStatus, mellano.oms.oem.OmStatusHolder oObj)
          {
        // Passes a null initiator, so this only reuses statuses that were created with no
        // initiator.
        return createOMSTATUS( iOrderActionId, iOaStatus, null, oObj);
  }

  /**
    * This function closes the current status in an order action and moves it to the history statuses.
    * If the status has no end date, it is set to the current date, or to the start date if the status starts in the future.
    * If the end date is before the start date, it is set to the start date.
    * A missing start date is set to the current date.
    * @declare_inputs
    * @input iOrderActionId , param type= mellano::oms::infra::IlString notNull=true
    * @input iOaStatus, param type= mellano::oms::infra::domains::OmOaStatusTP::OmOaStatus notNull=true
    * @outputs
    **/
  public static mellano.oms.infra.ErrorCode closeOMSTATUS(String iOrderActionId, mellano.oms.infra.domains.OmOaStatusTP.OmOaStatus iOaStatus)
   {
    try {

      /* ********************** Variables Declaration Start ****************************** */

      java.util.Date currentDate = null;
      OmOrderAction qOAAdd =  null;
      mellano.epi.util.ListSet lCurrentStatuses = new mellano.epi.util.TypedListSet(OmStatus.class);
      OmStatus oaStatusObj = null;
      java.util.Date lStartDate,lEndDate;
      // This value is only a placeholder; each branch overwrites it from compareDateTime before
      // its sign is tested.
      int validateDate = Integer.MIN_VALUE + 1;
      boolean isStartDateChanged = false;
      boolean isEndDateChanged = false;

      /* declare return status, return objects holders, and calling functions inputs and outputs.  */

      mellano.oms.infra.ErrorCode result      = mellano.oms.infra.ErrorCode.successCN;
      mellano.oms.infra.ErrorCode call_status = null;


      /* ********************** Variables Declaration End  ****************************** */

      /* ********************** Check Input parameters Start ****************************** */

      if (iOrderActionId == null) {
        result = mellano.oms.infra.ErrorCode.errorCN;
        return result;
      }

      /* ********************** Check Input parameters End  ****************************** */



      /* ********************** Node2 Start ****************************** */


             mellano.epi.util.params.AnyObjectHolder qOAAddH = new mellano.epi.util.params.AnyObjectHolder(qOAAdd )  ;OmOrderAction qOAAdd_value =  qOAAdd  ;
             call_status = mellano.oms.infra.IlQuery.getEntityByKey(OmOrderAction.class, mellano.oms.infra.Utils.strCast(iOrderActionId), qOAAddH);
             qOAAdd = (OmOrderAction)qOAAddH.value; qOAAdd_value =  qOAAdd  ;

      // A failed lookup is treated the same as an order action that was not found.
      if (call_status != mellano.oms.infra.ErrorCode.successCN) qOAAdd_value = null;

       qOAAdd = qOAAdd_value;



      /* ********************** Node2 End ****************************** */


      if (qOAAdd == null) {
        result = mellano.oms.infra.ErrorCode.errorCN;
        return result;
      }


      // Only current statuses are searched. A status already moved to history is not found, so
      // closing the same status twice succeeds the second time without changing anything.
      oaStatusObj = qOAAdd.findStatusInCurrent(iOrderActionId, iOaStatus);
      // If not found in 'Current Statuses', close is completed.

      if (oaStatusObj == null) {
        // Closing a status that is not open counts as success, not as an error.
        return mellano.oms.infra.ErrorCode.successCN;
      }
      // Assign dates of status to local variables
      lStartDate = oaStatusObj.getStartDateVal ();
      lEndDate   = oaStatusObj.getEndDateVal   ();

      // If starting date of status is null, use current date for it.
      if (lStartDate == null)
		  {

       // Call DateTime.getCurrentDate(lStartDate)
       DateHolder lStartDateH = new DateHolder(lStartDate)  ;java.util.Date  lStartDate_value =  lStartDate  ;
       call_status = mellano.oms.infra.DateTime.getCurrentDate(lStartDateH);
       lStartDate_value = lStartDateH.value;


          // A clock failure aborts before anything has been changed.
          if (call_status != mellano.oms.infra.ErrorCode.successCN) {
                mellano.epi.util.TypedList messages =  new TypedList(java.lang.String.class);

                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(596, messages, null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
          }

       lStartDate = lStartDate_value;


		  // A missing start date is filled with the current time and written back to the status
		  // below.
		  isStartDateChanged = true;
		  }


      if (lEndDate == null)
      {
       // Set local endDate to the current date.
		  // Call DateTime.getCurrentDate(currentDate)
          DateHolder currentDateH = new DateHolder(currentDate)  ;java.util.Date  currentDate_value =  currentDate  ;
          call_status = mellano.oms.infra.DateTime.getCurrentDate(currentDateH);
          currentDate_value = currentDateH.value;

          if (call_status != mellano.oms.infra.ErrorCode.successCN) {
                mellano.epi.util.TypedList messages =  new TypedList(java.lang.String.class);

                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(596, messages, null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
          }

       currentDate = currentDate_value;


		  // check if start date is bigger that current date.
		  // Call DateTime.compareDateTime(lStartDate,currentDate,validateDate)
	     IntegerHolder validateDateH = new IntegerHolder(validateDate)  ;int validateDate_value =  validateDate  ;
          call_status = mellano.oms.infra.DateTime.compareDateTime(lStartDate,currentDate,validateDateH);
          validateDate_value = validateDateH.value;

          if (call_status != mellano.oms.infra.ErrorCode.successCN) {
                mellano.epi.util.TypedList messages =  new TypedList(java.lang.String.class);

                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(596, messages, null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
          }

       validateDate = validateDate_value;


		  // A negative result means the start is before now, so the end is now. Otherwise the
		  // status ends at its start. Example: start 10:00 and now 09:00 gives an end of 10:00, so
		  // the end is never before the start.
		  if (validateDate<0)
		  {
            lEndDate = currentDate;
		  }
          else
          {
            // if status begins in the future, end it at its start date
            lEndDate = lStartDate;
          }
        isEndDateChanged = true;
      }
	   else
      {
		  // check if start date is bigger that end date.
		  // Call DateTime.compareDateTime(lStartDate,lEndDate,validateDate)
	     IntegerHolder validateDateH = new IntegerHolder(validateDate)  ;int validateDate_value =  validateDate  ;
          call_status = mellano.oms.infra.DateTime.compareDateTime(lStartDate,lEndDate,validateDateH);
          validateDate_value = validateDateH.value;

          if (call_status != mellano.oms.infra.ErrorCode.successCN) {
                mellano.epi.util.TypedList messages =  new TypedList(java.lang.String.class);

                mellano.oms.infra.IlSession.getSession().getMESSAGE_STACKVal().push(596, messages, null, null, null, null, 0);
                return mellano.oms.infra.ErrorCode.errorCN;
          }

       validateDate = validateDate_value;


        // A positive result means the start is after the end, so the end is moved to the start.
        // Equal dates are left unchanged.
        if (validateDate>0)
        {
          // if status starts after its end date, end it at its start date
           lEndDate = lStartDate;
           isEndDateChanged = true;
        }
     }

      /* ********************** Node17 Start ****************************** */


         mellano.epi.util.ListSet lCurrentStatuses_value = lCurrentStatuses;
         // The current set is rebuilt without this status and written back as a whole instead of
         // being changed in place.
         lCurrentStatuses_value.addAll(qOAAdd.getCurrentStatusVal()) ;
         lCurrentStatuses_value.remove(oaStatusObj);
         qOAAdd.setCurrentStatusVal(lCurrentStatuses_value);


      /* ********************** Node17 End ****************************** */


      /* ********************** ifNode25 Start ****************************** */

      if (isStartDateChanged == true)
      {

      /* ********************** Node26 Start ****************************** */
      call_status = oaStatusObj.setStartDateVal(lStartDate);
      if (call_status != mellano.oms.infra.ErrorCode.successCN) {
         // The setter's own error code is returned; it has already pushed a message.
         result = call_status;
         return result;
      }
      /* ********************** Node26 End ****************************** */

      }
      /* ********************** ifNode25 End ****************************** */


      /* ********************** ifNode28 Start ****************************** */

      if (isEndDateChanged == true)
      {

      /* ********************** Node29 Start ****************************** */
      call_status = oaStatusObj.setEndDateVal(lEndDate);
      if (call_status != mellano.oms.infra.ErrorCode.successCN) {
         result = call_status;
         return result;
      }
      /* ********************** Node29 End ****************************** */

      }
      /* ********************** ifNode28 End ****************************** */


      /* ********************** Node30 Start ****************************** */
      qOAAdd.addHistoryStatus(oaStatusObj); // add it to the history status list.
      result = mellano.oms.infra.ErrorCode.successCN;
      /* ********************** Node30 End ****************************** */


    return result;
    } catch (Exception e) {
      mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
      mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
      return mellano.oms.infra.ErrorCode.errorCN;
    }
   }

}
