/*
 * Backs a negotiable activity that shows a checklist of tasks for manual execution of an order
 * action step. initNegotiableActivity loads the order action and product, copies their display
 * fields onto this entity, and fills m_tasks through queryTasks and getTasksForActivity.
 * checkEntityData folds each task's check result into m_maxStat, and editEntityData reads that
 * m_maxStat to pick Success or Referral, adds remarks on referral, and persists every task as a
 * DbTask, so the check must run before the edit. Most non-abstract methods catch exceptions, push
 * them as an IlMessage on the session stack and return an error or empty value.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.ahi.NeedsAssignment;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.bpaproxy.OmsBpaStepInst;
import mellano.oms.bpaproxy.OmsBpaStepInstHolder;
import mellano.oms.epiholders.StepHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.TaskEntryStatusTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osmediation.MlCustomer;
import mellano.oms.pc.PcCatalogItem;

import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class TaskCheckListReferral extends NegotiableActivity 
    implements 
	BusinessObject, 
	NeedsAssignment, 
	NonTransactional
{
	/**
	 * The atch$ constants attach descriptive metadata to the class; PrimaryKey names ObjName as
	 * the key field that find and create take.
	 */
	public static final String atch$TaskCheckListReferral$NoTransaction = "Yes";
    public static final String atch$TaskCheckListReferral$Purpose = "Tasks-List referral for manual execution of activities.";
	public static final String atch$TaskCheckListReferral$Supervisor = "Jordan";
	public static final String atch$TaskCheckListReferral$Date = "June-29-2003";
	public static final String atch$TaskCheckListReferral$PrimaryKey = "ObjName";
	public TaskCheckListReferral() {
	}
	
    /**
     * Looks up an existing instance by primary key through the data manager; the cast assumes the
     * stored object is an IlEntity.
     */
    public static IlEntity find( String pk )
    {
        return ( IlEntity ) DataManagerFactory.get().findByPrimaryKey( TaskCheckListReferral.class, pk );
    }
    /**
     * Creates a new persistent instance with the given key; a DataManagerException propagates to
     * the caller instead of being caught here.
     */
    public static IlEntity create( String pk ) throws DataManagerException
    {
        return ( IlEntity ) DataManagerFactory.get().create( TaskCheckListReferral.class, pk );
    }
	
	public abstract String getm_customerId(); 
	protected abstract void setm_customerId(String customerId); 

	public abstract String getm_customerName(); 
	protected abstract void setm_customerName(String customerName); 
	public abstract String getm_orderReferenceNumber(); 
	protected abstract void setm_orderReferenceNumber(String orderReferenceNumber); 
	public abstract String getm_orderActionReferenceNumber(); 
	protected abstract void setm_orderActionReferenceNumber(String orderActionReferenceNumber); 
	public abstract ActionTypeTP.ActionType getm_orderActionType(); 
	protected abstract void setm_orderActionType(ActionTypeTP.ActionType orderActionType); 
	public abstract Date getm_orderActionDueDate(); 
	protected abstract void setm_orderActionDueDate(Date orderActionDueDate); 
	public abstract Date getm_serviceRequiredDate(); 
	protected abstract void setm_serviceRequiredDate(Date serviceRequiredDate); 
	public abstract String getm_productName(); 
	protected abstract void setm_productName(String productName); 
	public abstract String getm_serviceID();
	protected abstract void setm_serviceID(String serviceId); 
	

	/**
	 * m_tasks holds the Task objects loaded by queryTasks for display and checking; m_dbtasks
	 * holds the DbTask records that treatObjectsForDB builds from them.
	 */
	protected abstract ListSet getm_tasks(); 
	protected abstract void setm_tasks(ListSet tasks);
    protected abstract boolean addm_tasks( Task tasks );
	protected abstract ListSet getm_dbtasks(); 
	protected abstract void setm_dbtasks(ListSet tasks);
    protected abstract boolean addm_dbtasks( DbTask dbtasks );


	
	/**
	 * Filled in initNegotiableActivity: m_orderedVer is the version on this order's item, and
	 * m_assignedVer is the version currently assigned under the same AP id, left unset when
	 * nothing is assigned.
	 */
	public abstract String getm_apId();
	protected abstract void setm_apId(String apId);
	public abstract String getm_orderedVer();
	protected abstract void setm_orderedVer(String orderedVer);
	public abstract String getm_assignedVer();
	protected abstract void setm_assignedVer(String assignedVer);
	public abstract String getm_activityName();
	protected abstract void setm_activityName(String activityName);
	protected abstract ApItem getm_item();
	protected abstract void setm_item(ApItem item);
	/**
	 * m_maxStat carries the worst task check result from checkEntityData to editEntityData.
	 */
	protected abstract ErrorCode getm_maxStat();
	protected abstract void setm_maxStat(ErrorCode maxStat);
	 protected abstract OmOrderAction getm_oa();		
	 protected abstract void setm_oa(OmOrderAction oa);
	 public abstract BooleanValTP.BooleanVal getm_amendInd();  
	 protected abstract void setm_amendInd(BooleanValTP.BooleanVal amendInd);  
	



/**
 * Each Attribute is resolved by property name when the class is initialized, so every string must
 * match an abstract accessor pair above, e.g. m_customerId for getm_customerId.
 */
public static final Attribute _m_customerId = Utils.requireAttribute( TaskCheckListReferral.class, "m_customerId" );
public static final Attribute _m_customerName = Utils.requireAttribute( TaskCheckListReferral.class, "m_customerName" );
public static final Attribute _m_orderReferenceNumber = Utils.requireAttribute( TaskCheckListReferral.class, "m_orderReferenceNumber" );
public static final Attribute _m_orderActionReferenceNumber = Utils.requireAttribute( TaskCheckListReferral.class, "m_orderActionReferenceNumber" );
public static final Attribute _m_orderActionType = Utils.requireAttribute( TaskCheckListReferral.class, "m_orderActionType" );
public static final Attribute _m_orderActionDueDate = Utils.requireAttribute( TaskCheckListReferral.class, "m_orderActionDueDate" );
public static final Attribute _m_serviceRequiredDate = Utils.requireAttribute( TaskCheckListReferral.class, "m_serviceRequiredDate" );
public static final Attribute _m_productName = Utils.requireAttribute( TaskCheckListReferral.class, "m_productName" );
public static final Attribute _m_serviceID = Utils.requireAttribute( TaskCheckListReferral.class, "m_serviceID" );





public static final Attribute _m_tasks = Utils.requireAttribute( TaskCheckListReferral.class, "m_tasks" );
public static final Attribute _m_dbtasks = Utils.requireAttribute( TaskCheckListReferral.class, "m_dbtasks" );



public static final Attribute _m_apId = Utils.requireAttribute( TaskCheckListReferral.class, "m_apId" );
public static final Attribute _m_orderedVer = Utils.requireAttribute( TaskCheckListReferral.class, "m_orderedVer" );
public static final Attribute _m_assignedVer = Utils.requireAttribute( TaskCheckListReferral.class, "m_assignedVer" );
public static final Attribute _m_activityName = Utils.requireAttribute( TaskCheckListReferral.class, "m_activityName" );
public static final Attribute _m_item = Utils.requireAttribute( TaskCheckListReferral.class, "m_item" );
public static final Attribute _m_maxStat = Utils.requireAttribute( TaskCheckListReferral.class, "m_maxStat" );
public static final Attribute _m_oa = Utils.requireAttribute( TaskCheckListReferral.class, "m_oa" );
public static final Attribute _m_amendInd= Utils.requireAttribute( TaskCheckListReferral.class, "m_amendInd" );
 


/**
 * Element type names for the two list attributes and the declared signature of getTasks.
 */
public static final String atch$m_tasks$ElementType = "mellano.oms.osact.general.Task";
public static final String atch$m_dbtasks$ElementType = "mellano.oms.osact.general.DbTask";
public static final String atch$getTasks$Signature = "mellano.oms.osact.general.Task[] getTasks()";


@Override
protected ErrorCode initNegotiableActivity(BooleanHolder ioIsToPromptForm, ActivityCompletionStatusHolder oStatus) 
{
	try
	{
        // The holders are seeded with the current values so getOrderAction and getProduct can fill
        // or replace them; a non-success from either aborts before any field is copied.
        OmOrderActionHolder oaHolder = new OmOrderActionHolder(getm_oa());
		ApItemHolder prodHolder = new ApItemHolder(getm_item());
        if(getOrderAction(oaHolder)!=ErrorCode.successCN ||    
            getProduct(prodHolder) != ErrorCode.successCN)
		{
			return ErrorCode.errorCN;
		}
		setm_oa(oaHolder.value);
        setm_item(prodHolder.value);
		OmsBpaStep bptStep = null;
		// The step comes back through a holder; its name becomes m_activityName, which queryTasks
		// uses as the query key, so it must be set before queryTasks runs.
		StepHolder bptStepH = new StepHolder(bptStep);
		this.getBPTStep(bptStepH);
		bptStep = (OmsBpaStep) bptStepH.value;
		setm_activityName(Utils.strCast(bptStep.getName()));		
		setm_orderActionType(getm_oa().getOrderTypeNameVal()); 
		setm_customerId(getm_oa().getCustomerIdVal());
		// The customer name is looked up by the id stored on the line above, so the id must be
		// copied first.
		setm_customerName((MlCustomer.GetCustomerByCustomerId(getm_customerId())).getCustomerNameVal());
		setm_orderReferenceNumber(getm_oa().getOrderVal(false).getReferenceNumberVal());
		setm_orderActionReferenceNumber(getm_oa().getReferenceNumberVal());
		setm_orderActionDueDate(getm_oa().getDueDateVal());
		setm_serviceRequiredDate(getm_oa().getServiceRequiredDateVal());
		// Only a parent relation of AM marks the order action as an amendment; every other
		// relation sets the indicator to FALSE.
		if ( getm_oa().getparentRelation().equals( OrderActionParentRelationTP.AM ))
		{	
			setm_amendInd(BooleanValTP.TRUE);
		}
		else
		{
			setm_amendInd(BooleanValTP.FALSE);
		}
		
 		PcCatalogItem pcProduct = getm_item().getProductDefinition();
		setm_productName(pcProduct.getNameForGUIVal());
		setm_serviceID(getm_item().getServiceIdVal());
		setm_apId(getm_item().getAPId());
		setm_orderedVer(getm_item().getVersionIdVal());
        // The status from the lookup is captured, but m_assignedVer is set only when an item is
        // returned.
        ErrorCode stat=null;
        ErrorCodeHolder statH=new ErrorCodeHolder(stat);
		ApItem aproduct = ApController.getCurrentlyAssignedItem(getm_apId(),statH);
        stat=statH.value;
        if ( aproduct != null)
		{
			setm_assignedVer(aproduct.getVersionIdVal());
		}
		// Both lists are reset before querying so a repeated initialization does not keep tasks
		// from an earlier run; the query result becomes this method's result.
		setm_tasks( EpiCollections.EMPTY_LISTSET );
		setm_dbtasks( EpiCollections.EMPTY_LISTSET );
		return queryTasks(); 
		
	}
	catch (Exception e)
	{
		// Any exception, including a null returned by one of the lookups above, is reported on the
		// session stack and turned into errorCN.
		IlMessage msg= new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push( msg );
  		return ErrorCode.errorCN;
    }

}

    @Override
    public ErrorCode checkEntityData( ActivityCompletionStatusHolder oStatus )
    {
		try
		{
			Task task = null;
			ErrorCode stat=null;
			// Reset on every check so an earlier pass cannot carry over; an Apply press returns at
			// once with m_maxStat still at success.
			setm_maxStat(ErrorCode.successCN);
			if(getapplyPressed())
			{
				return ErrorCode.successCN; 
			}				
           Iterator taskIterator = getm_tasks().iterator();
          while ( taskIterator.hasNext() )
            {
            task = (Task)taskIterator.next();
			// Keeps the result whose numeric value is largest; e.g. task results with values 0, 2
			// and 1 leave the value-2 code in m_maxStat.
			stat = task.check(); 
			if ( stat.value > (getm_maxStat()).value ) 
			{
				setm_maxStat(stat);
			}
       }
			// When the worst result asks for confirmation and the user confirmed, pending messages
			// are flushed and success is returned; m_maxStat drops to success only if no mandatory
			// task was rejected, so a rejected mandatory task still leads editEntityData to
			// Referral.
			if((getm_maxStat()==ErrorCode.confirmationCN) && getisConfirmed())
			{
				IlSession.getSession().getMESSAGE_STACKVal().flush();
				if(!checkMandatoryRejected())
				{
					setm_maxStat(ErrorCode.successCN);
				}
				return ErrorCode.successCN;
			}
		return getm_maxStat();
		}
		 catch (Exception e)
		{
		IlMessage msg= new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push( msg );
  		return ErrorCode.errorCN;
		}
    }
    @Override
    public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus) 
    {
	try
	{
		// When a step instance exists, its reference text is set to this entity's primary key,
		// linking the step to this referral record.
		OmsBpaStepInst stepInstance = null;
        OmsBpaStepInstHolder stepInstanceH = new OmsBpaStepInstHolder(stepInstance);
		this.getStepInstance(stepInstanceH);
		stepInstance = stepInstanceH.value;
		if(stepInstance != null)
		{
		stepInstance.setReferenceText((this.getPrimaryKey()).toString());
		}
		// Any m_maxStat other than success, including a confirmation kept for a rejected mandatory
		// task, completes as Referral after remarks are added to rejected tasks.
		if(getm_maxStat() == ErrorCode.successCN)
		{
			oStatus.value = ActivityCompletionStatusTP.Success;
		}
		else
		{
			addRemarksForRejected();
			oStatus.value = ActivityCompletionStatusTP.Referral;
		}
		// Tasks are persisted in both outcomes, and a persistence failure replaces the result with
		// errorCN even though oStatus is already set.
		return ( treatObjectsForDB() );
	}
	catch (Exception e)
	{
	IlMessage msg= new IlMessage(3009 , e, true);
	IlSession.getSession().getMessageStack().push( msg );
    return ErrorCode.errorCN;
	}

    }
    
    /**
     * Returns the current task list; on an exception it reports the error and returns the shared
     * empty ListSet instead of null.
     */
    public ListSet getTasks()
    {
		try
		{
			return getm_tasks(); 
		}
		catch (Exception e)
		{
		IlMessage msg= new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push( msg );
		return EpiCollections.EMPTY_LISTSET;
		}
    }
/**
 * Runs the named query getTasksByActivityData with three positional parameters in this order:
 * activity name, step instance id and the session language code. Each failure path pushes its own
 * message and returns the immutable empty list, so callers get an empty list rather than null.
 */
public static List getTasksForActivity( String iActivityName , String iStepInstanceId)
{
	try
	{
		List objList  = null;  
		IlQuery taskQuery = null;
		IlQueryHolder taskQueryH = new IlQueryHolder(taskQuery);
		ErrorCode stat = IlQuery.getTheQuery("getTasksByActivityData",taskQueryH);
		if (stat != ErrorCode.successCN)  
		{
			IlSession.getSession().getMESSAGE_STACKVal().push(1111,new TypedList( String.class ), null, null, null, null, 0  );
			return Collections.EMPTY_LIST;
		}
        taskQuery = taskQueryH.value;
        taskQuery.addParameter(iActivityName);
        taskQuery.addParameter(iStepInstanceId);
		taskQuery.addParameter(IlSession.getSession().getlanguageCode().getCode());
        objList = new TypedList( Object.class );
		stat = taskQuery.executeQuery( objList );
		if ( stat != ErrorCode.successCN  )
		{
		   IlSession.getSession().getMESSAGE_STACKVal().push(1112,new TypedList( String.class ), null, null, null, null, 0  );
		   return Collections.EMPTY_LIST;   
		}
		
		// An empty result is reported as well, with the activity name as the message parameter.
		if (! objList.isEmpty())
		{	
			return objList;  
		} 		
		List errParams = new TypedList(String.class );
		errParams.add( iActivityName ); 
		IlSession.getSession().getMESSAGE_STACKVal().push(1129,errParams, null, null, null, null, 0  );
 		return Collections.EMPTY_LIST;
	}
	catch (Exception e)
	{
	IlMessage msg= new IlMessage(3009 , e, true);
	IlSession.getSession().getMessageStack().push( msg );
	return Collections.EMPTY_LIST;
	}
}

private ErrorCode queryTasks()
{
	try
	{
		Task tempTask = null;
        String siid = getstepInstanceId();
		// The result is wrapped in a ProtectableList, and every element is cast to Task, so the
		// query must return only Task objects.
		List objList = (new ProtectableList(getTasksForActivity( getm_activityName(), siid)));  
		// An empty list, whether from no rows or from a failed query, fails initialization.
		if (objList.isEmpty())
		{
			return ErrorCode.errorCN;
		}
        Iterator objIterator = objList.iterator();
        while ( objIterator.hasNext() )
        {
			tempTask = ( Task ) objIterator.next();
			// Each task is stamped with the step instance id and prepares its display values
			// before it joins m_tasks.
			tempTask.setStepInstanceId(siid);
			tempTask.obtainDisplayValues();		
            addm_tasks(tempTask);

        }
        return ErrorCode.successCN;
 	}
	catch (Exception e)
	{
	IlMessage msg= new IlMessage(3009 , e, true);
	IlSession.getSession().getMessageStack().push( msg );
	return ErrorCode.errorCN;
	}
}
	
/**
 * Only tasks with status RE get a remark, written against the order action in m_oa; exceptions are
 * reported and swallowed, so editEntityData carries on.
 */
private void addRemarksForRejected()
{
	try
	{
	    Task tsk;
		TaskEntryStatusTP.TaskEntryStatus tempStatus = null;
        ErrorCode stat=ErrorCode.successCN;
		OmOrderAction oa = getm_oa();
		Iterator taskIterator = getm_tasks().iterator();
        while ( taskIterator.hasNext() )
        {
			tsk = ( Task ) taskIterator.next();
			tempStatus= tsk.getStatus();
			if (tempStatus==TaskEntryStatusTP.RE)
			{
				tsk.addRemark(oa);
			}
		}
	}
	catch (Exception e)
	{
		IlMessage msg= new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push( msg );
	}	
}

/**
 * Builds one DbTask per task, stopping at the first task whose record cannot be found or created;
 * DbTasks added before that stop stay in m_dbtasks.
 */
private ErrorCode treatObjectsForDB()
{
	try
	{
        Task obj;
        DbTask tempDbTask=null;
        String dbName = null;
		ErrorCode stat=ErrorCode.successCN;
        Iterator objIterator = getm_tasks().iterator();
        while ( objIterator.hasNext() )
        {	
            obj = ( Task) objIterator.next();
            // DB task name: step instance id and task id
            dbName = getstepInstanceId()+"__"+Utils.strCast(obj.getId());
			IlEntityHolder tempDbTaskH = new IlEntityHolder(tempDbTask);
			stat =  Factory.findOrCreateEntity( DbTask.class, dbName,tempDbTaskH );
            tempDbTask = (DbTask) tempDbTaskH.value;
			if (stat != ErrorCode.successCN || tempDbTask==null)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(1126,EpiCollections.singletonTypedList( String.class, Utils.strCast(obj.getId()) ), null, null, null, null, 0  );
		        return ErrorCode.errorCN;
			}
			tempDbTask.populateFromTask(obj);
           addm_dbtasks( tempDbTask );
			// Clearing the variable makes the next iteration's holder start empty instead of
			// holding the previous DbTask.
			tempDbTask = null;
		}
	return ErrorCode.successCN;
	}
	catch (Exception e)
	{
	IlMessage msg= new IlMessage(3009 , e, true);
	IlSession.getSession().getMessageStack().push( msg );
	return ErrorCode.errorCN;
	}
}
	

	/**
	 * True as soon as any task reports the given reason; false for no match, an empty list or an
	 * exception.
	 */
	public boolean hasReason(String iReason)
	{
		try
		{
	        Task obj;
	        Iterator objIterator = getm_tasks().iterator();
	        while ( objIterator.hasNext() )
	        {
				obj = ( Task ) objIterator.next();
				if (obj.hasReason(iReason)==true)
				{
					return true;
				}
			}	
			return false;
		}
		catch (Exception e)
		{
		IlMessage msg= new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push( msg );
		return false;
		}
	}
		
	/**
	 * True only when a task flagged mandatory has status RE; rejected optional tasks do not count.
	 * Returns false after reporting an exception.
	 */
	private boolean checkMandatoryRejected()
	{
		try
		{
	        Task obj;
	        Iterator objIterator = getm_tasks().iterator();
	        while ( objIterator.hasNext() )
	        {
				obj = ( Task ) objIterator.next();
				if (obj.getm_mandatoryInd()==BooleanValTP.TRUE)
				{
					if (obj.getStatus()==TaskEntryStatusTP.RE)
					{
						return true;
					}
				}
			}
			return false;
		}
		catch (Exception e)
		{
		IlMessage msg= new IlMessage(3009 , e, true);
		IlSession.getSession().getMessageStack().push( msg );
		return false;
		}
	}
	
          /**
           * Entry point that hands the step instance to the ActivityManager singleton to run.
           */
          public static void run( StepInst step ) 
    {
	    ActivityManager.getInstance().runActivity( step );
    }
 	
}
