package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.AutomaticActivity;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.oem.OmOrderAction;

import com.mellano.cih.services.orderingactivities.lib.FictitiousManualActivitySDO;

import java.util.List;

/*
 * The base server-side activity class representing the Manual Activity process. 
 * Each Manual Activity is represented by a Manual Activity sub-activity object.
 *   
 * This class provides common Logic for all types of Manual activities - the following
 * methods can be overridden in sub-activity class:
 * 		- loadActivityData() - population of all needed data from Service/OrderAction 
 * 			elements
 * 		- checkActivityData() - activity specific checks 
 * 		- saveActivityData() - activity specific save
 */

public abstract class FictitiousManualActivity extends AutomaticActivity implements NonTransactional, SynchronizableSingleInst
{
	public static final String atch$FictitiousManualActivity$PrimaryKey = "ObjName";
	
	
	/**
	 * Finder and constructor of the persistent entity.
	 * @param primaryKey
	 * @return entity
	 */
	public static IlEntity find(String primaryKey)
	{
		// Lookup and creation are keyed on this base class, not on the concrete sub-activity
		// class.
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(FictitiousManualActivity.class, primaryKey);
	}
	public static IlEntity create(String primaryKey) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(FictitiousManualActivity.class, primaryKey);
	}
	

	//Creator id marking the delivery man as creator of order action
	private static String DelivManCN = "DelivMan";
	
	
	//Abstract accessors of the external remark attribute
	public abstract String getm_externalRemark();
	
	public abstract void setm_externalRemark(String pValue);

	/**
	 * Runs the activity: unless it is marked as semi-final, loads, checks and saves
	 * the activity data and completes the activity.
	 * @param completeActivity - passed to the load phase
	 * @param status - completion status to be set
	 * @return success/warning/error code
	 */
	public ErrorCode run(BooleanHolder completeActivity, ActivityCompletionStatusHolder status)
	{
		try
		{
		  ErrorCode ec = ErrorCode.successCN;
		  // Failure is preset so that every early return and the exception path leave the caller
		  // with a failed status. Only save or the semi-final branch sets Success.
		  status.value = ActivityCompletionStatusTP.Failure;
		  
		  // isToMarkAsSemiFinal also marks the activity semi-final as a side effect. When it
		  // returns true, load, check, save and completeActivity are all skipped and the run
		  // reports Success.
		  if (!this.isToMarkAsSemiFinal())
		  {
			// The phases run in this order and stop at the first code other than successCN,
			// warnings included. A later phase never runs after an earlier one returned a
			// non-success code.
			ec = this.load(completeActivity);
			if (ec != ErrorCode.successCN)
				return ec;
			
			ec = this.check();
			if (ec != ErrorCode.successCN)
				return ec;
			
			ec = this.save(status);
			if (ec != ErrorCode.successCN)
				return ec;
			
			// The code from completeActivity becomes the returned code. The Success status that
			// save already set is left as is.
			ec = this.completeActivity(ActivityCompletionStatusTP.Success);
		  }
		  else
		  {
			status.value = ActivityCompletionStatusTP.Success;
		  }
		  
		  return ec;
		}
		catch(Exception ex)
		{
		  // Any exception becomes message 3009 on the session message stack and an error code; it
		  // is not rethrown.
		  IlMessage msg = new IlMessage(3009, ex, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;					
		}
	} //run

	/**
	 * Wrapper to the activity data save function. In a synchronized step without
	 * selection the data is saved for all the synchronized process objects, otherwise
	 * only for the current order action.
	 * @param newStatus - completion status to be set
	 * @return success/warning/error code
	 */
	public ErrorCode save(ActivityCompletionStatusHolder newStatus)
	{
		try
		{
		  //calculate completion status
		  newStatus.value = ActivityCompletionStatusTP.Failure;
		
		  List<OmOrderAction> orderActionList = null; 	
		  ErrorCode ec = ErrorCode.successCN;
		  
		  //Complete all the synchronized process objects corresponding to this sync step
		  //This code is executed only in "manual" synchronous steps
		  if (this.isMarkedAsSynchronized() 
		        && this.getStep().getSynchronizationMode() == SynchronizationMode.noSelectionCN)
		  {
			 // In no-selection sync mode every synchronized order action gets this activity's data
			 // and a Success sync completion status. The loop stops at the first failure. Order
			 // actions handled before that keep their saved data and status, and newStatus stays
			 // Failure. An empty list saves nothing and still reports Success.
			 orderActionList = this.getSynchronizedProcessObjects();
			 
			 for(OmOrderAction sameStepOrderAction : orderActionList)
			 {
				//Save the current activity 	
				ec = this.saveActivityData(sameStepOrderAction);
			
				if (ec != ErrorCode.successCN)
					return ec;
				
				ec = setSyncStepCompletionStatus (sameStepOrderAction.getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
						
		      	if (ec!=ErrorCode.successCN)
		      	  return ec;
			 }	
			   
			 //Update the completion status
			 newStatus.value = ActivityCompletionStatusTP.Success;
			
			 return ec;
		  }	  
		 
		  //in any case of other scheduling mode - single process object is retrieved
		  
		  //Explicitly update completion status of other process objects 
		  //than the actualy saved if required
		  if (this.isMarkedAsSynchronized())
		  {
		  	// Other synchronized modes save only the current order action. Its order unit's sync
		  	// completion status is recorded before the save, so a failed save returns after that
		  	// status is already set.
		  	ec = setSyncStepCompletionStatus (this.getorderActionRef().getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
				  
		  	if (ec!=ErrorCode.successCN)
		  	  return ec;
		  }
			  
		  //Save current activity
		  ec = this.saveActivityData(this.getorderActionRef());		
			
		  if (ec != ErrorCode.successCN)
			return ec;

		  //Set the completion status
		  newStatus.value = ActivityCompletionStatusTP.Success;
				
		  return ec;
		}
		catch(Exception ex)
		{
		  IlMessage msg = new IlMessage(3009, ex, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;					
		}
	} //save

	/**
	 * The load function calls an activity specific loadActivityData function 
	 */
	public ErrorCode load(BooleanHolder isToPromptForm)
	{
	    try
	    {
	    	return loadActivityData();
	    }
	    catch(Exception ex)
		{
		  IlMessage msg = new IlMessage(3009, ex, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;					
		}
	}
	
	/** 
	 * The check function calls an activity specific checkActivityData function 
	 * @return success/warning/error code
	 */
	public ErrorCode check()
	{
	    try
	    {
	    	return this.checkActivityData();
	    }
	    catch(Exception ex)
		{
		  IlMessage msg = new IlMessage(3009, ex, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;					
		}
	}
	
	
	/**
	 * Static entry point that only hands the step to the ActivityManager instance.
	 */
	public static void run(StepInst step)
	{
		ActivityManager actMan = ActivityManager.getInstance();
		actMan.runActivity(step);			
	}

	/**
	 * This function calculates the criteria for instantiation of new instance,
	 * see Activity super class
	 */
	
	public String calculateCriteria(OmOrderAction newOrderAction)
	{
		try
		{

			String orderCN = null;
			String criteria = null;
			
			// Order actions of the same order yield the same criteria, the order's unit id. A null
			// id, or any exception, gives null criteria.
			orderCN = newOrderAction.getOrderVal(false).getOrderUnitIdVal();
			if (orderCN == null)
				return null;
			
			criteria = Utils.strCast(orderCN);
			
			return criteria;
		}
	    catch(Exception ex)
		{
		  IlMessage msg = new IlMessage(3009, ex, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return null;					
		}		
	} //calculateCriteria
	
    /**
	 * This function implements basic load functionality for manual activity. 
	 * It just loads "external remark" of order action to appropriate supplementary
	 * attribute
	 * @return success/warning/error code
	 */
	protected ErrorCode loadActivityData()
	{
		// saveActivityData writes this attribute back to each order action it saves.
		this.setm_externalRemark(this.getorderActionRef().getExtReferenceRemarkVal());
		
		return ErrorCode.successCN;
	}

    /**
	 * The default implementation of checkActivityData function - skeleton for activity
	 * implementations to override
	 * @return success/warning/error code
	 */
	protected ErrorCode checkActivityData()
	{
		return ErrorCode.successCN;
	}

    /**
	 * This function implements basic save functionality for manual activity. 
	 * It just stores the supplementary "external remark" attribute to the
	 * order action
	 * @return success/warning/error code
	 */
	protected ErrorCode saveActivityData(OmOrderAction orderAction)
	{
		// The same activity-level remark is written to whichever order action is passed. In
		// no-selection sync mode all synchronized order actions therefore get an identical remark.
		orderAction.setExtReferenceRemarkVal(this.getm_externalRemark());  
		return ErrorCode.successCN; 
	}

	/**
	 * This function indicates whether manual activity should be completed automatically 
	 * without opening activity form. 
	 * By default all the activity instances with Creator equal DelivMan are marked 
	 * as semi-final. For activities that should be displayed on the UI despite their
	 * delivery man origin this function should be
	 * overriden (with condition set to "false")
	 * @return indication if amnual activity should be marked as completed
	 * (semi-final)
	 */
	protected boolean isToMarkAsSemiFinal()
	{
		try
		{
			// equals is called on the constant, so a null creator id means not semi-final. Only
			// the exact, case-sensitive creator id DelivMan matches.
			boolean isMarkAsSemiFinal = false;
		
			//If the creator of current order action is delivery man - then don't show
			//this activity in the UI (it is just an information message)
			if(DelivManCN.equals(this.getorderActionRef().getCreatorIdVal()))
			{
				// The activity is marked semi-final here, inside the query, before the caller acts
				// on the result.
				this.markAsSemiFinal();
				isMarkAsSemiFinal = true;
			}
		
			return isMarkAsSemiFinal;
		}
		catch(Exception ex)
		{
		  // On exception the activity counts as not semi-final, so run goes through the full load,
		  // check and save path.
		  IlMessage msg = new IlMessage(3009, ex, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return false;					
		}
	} //isToMarkAsSemiFinal
	
	//return the sdo class
	public Class getSdoClass()
	{
		// The SDO class and the shared SDO class are the same type.
		return FictitiousManualActivitySDO.class;
	}
	
	//return the shared sdo
	public Class getSharedSdoClass()
	{
		return FictitiousManualActivitySDO.class;
	} 
                                         
}
