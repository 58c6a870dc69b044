/*
 * Loads the order summary for an order summary activity, in one of two ways depending on the
 * foundation mode. When Initializer.isOldNPCFoundation is true, load builds OrderSummaryData from
 * the synchronized order actions and turns a reported billing exception into an error. Otherwise
 * it builds an OrderSummaryInfo for the activity's order. Whichever object is built is kept in a
 * field for the matching getter, and the other field stays null. save reports Success and, unless
 * Apply was pressed, marks the synchronized step of each order action as successful.
 * calculateCriteria sets the synchronization granularity to one order id. Exceptions are pushed as
 * message 3009 and reported as errorCN.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.bpaproxy.SynchronizationMode;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.SalesChannelBehaviorTP;
import mellano.oms.npc.OrderSummaryInfo;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.Initializer;
import mellano.oms.services.order.OrderSummaryData;

import com.mellano.cih.services.order.lib.OrderSummarySDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class OrderSummaryActivity extends NegotiableActivity implements NonTransactional, OnCreate, SynchronizableSingleInst {
  public static final String atch$OrderSummaryActivity$PrimaryKey = "ObjName";
    public static IlEntity find(String pk) {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(OrderSummaryActivity.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity)DataManagerFactory.get().create(OrderSummaryActivity.class, pk);
    }

  /**
   * Set only on the old-foundation path of load; null until load runs and on the other path.
   */
  private OrderSummaryData orderSummaryData = null;

  @Override
  public void onCreate() {
  }

  /**
   * Loads the activity data for the selected order
   * @param ioIsToPromptForm
   * @return ErrorCode
   */
  @Override
  public ErrorCode load(BooleanHolder ioIsToPromptForm)
  {
    ErrorCode result = ErrorCode.successCN;
    
    if(Initializer.isOldNPCFoundation())
    {
    	// With no synchronized process objects (null or empty), the summary covers just the order
    	// action the activity itself references.
    	List orderActions = getSynchronizedProcessObjects();
    	if ( orderActions == null || orderActions.isEmpty() ) {
    		orderActions = new ArrayList();
    		orderActions.add(getorderActionRef());
    		
    	}
      
    	orderSummaryData = OrderSummaryData.createOrderSummaryData(orderActions);
    	ObjectHolder billingExceptionHolder = new ObjectHolder();

    	result = orderSummaryData.initOrderSummaryData(billingExceptionHolder );
    	// informationalCN counts as success here, so processing continues to the billing check;
    	// any other non-success code is returned unchanged.
    	if ( (result != ErrorCode.successCN) && (result != ErrorCode.informationalCN) )
    		return result;

    	// A billing exception makes load fail even when initialisation succeeded; it is reported
    	// as message 3191 carrying the exception object.
    	if ( billingExceptionHolder.value != null )
    	{
    		IlMessage msg = new IlMessage( 3191, (Object) billingExceptionHolder.value );
    		IlSession.getSession().getMessageStack().push(msg);
    		return ErrorCode.errorCN;
    	}
    }
    else
    {
    	result = initOrderSummaryInfo();

    }  
    return result;
  }

  /**
   * Check
   */
  @Override
  public ErrorCode check()
  {
    return ErrorCode.successCN;
  }

  /**
   * @param oCompletionStatus
   * @return ErrorCode
   */
  @Override
  public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus)
  {
    ErrorCode res = ErrorCode.successCN;
    // The completion status is set to Success up front and is not changed later in this method.
    oCompletionStatus.value = ActivityCompletionStatusTP.Success;
    OmOrderAction oa = null;

    // When Apply was pressed the synchronized steps are left untouched. Otherwise the loop stops
    // at the first failure, so later order actions keep their previous step status.
    if ( !isApplyPressed() )
    {
      Iterator iter = getSynchronizedProcessObjects().iterator();
      while (iter.hasNext()) {
        oa = (OmOrderAction)iter.next();
        res = setSyncStepCompletionStatus(oa.getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
        if (res != ErrorCode.successCN)
          return res;
      }
    }

    return res;
  }

  /**
   * 
   * The method will calculate the criteria that will determine the granularity of order summary synchronization.
    * @param iOrderAction
   * @return String - criteria
   */
  public String calculateCriteria(OmOrderAction iOrderAction)
  {
    try {
      String criteria = null;
      String orderId = null;
      // The criteria is the order id of the action's order, so every action of one order shares
      // one criteria; a null id returns null.
      orderId = iOrderAction.getOrderVal(false).getOrderUnitIdVal();
      if ( orderId == null )
        return null;

      criteria = Utils.strCast(orderId);

      return criteria;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage( 3009, e, true);
      IlSession.getSession().getMessageStack().push(msg); 
    }
    return null;
  }

  /**
   * Static entry point that hands the step to the ActivityManager singleton to run.
   */
  public static void run(StepInst step) {
    ActivityManager.getInstance().runActivity(step);
  }

    public OrderSummaryData getOrderSummaryData()
    {
        return orderSummaryData;
    }
    
    @Override
    public Class getSdoClass()
    {
      // No activity-specific SDO class; mapping uses only the shared OrderSummarySDO class.
      return null;
    }
    
    @Override
    public Class getSharedSdoClass()
    {
    	return OrderSummarySDO.class;
    }
    /* (non-Javadoc)
     * @see mellano.ofc.process.SynchronizableSingleInst#isInputUpToDate(java.lang.String)
     */
    @Override
    public boolean isInputUpToDate(String activityID)
    {
    	// Input counts as current only when the given id exactly equals the activity id of this
    	// activity's task.
    	return activityID.equals(getTask().getActivityID());
    }
    
    public boolean isReturnProductCatalogDetails()
    {
      // returns false in case the sales channel in call center
      String salesChannelCode = getorderActionRef().getorder().getCurrentSalesChannelVal();
      // Only the call-center general behavior returns false; every other behavior of the current
      // sales channel returns true.
      SalesChannelBehaviorTP.SalesChannelBehavior generalBeahvior = SalesChannelBehaviorRef.getGeneralBehavior(salesChannelCode);
      return (generalBeahvior != SalesChannelBehaviorTP.CallCenterBehavior);
    }
    
    /**
     * Set only by initOrderSummaryInfo, on the non-old-foundation path of load.
     */
    private OrderSummaryInfo orderSummaryInfo = null;
    
    public OrderSummaryInfo getOrderSummaryInfo()
    {
      return orderSummaryInfo;
    }
    
    private ErrorCode initOrderSummaryInfo()
    {
      ErrorCode status = ErrorCode.successCN;
      orderSummaryInfo = ((OrderSummaryInfo)Factory.CreateAnon(OrderSummaryInfo.class));
      orderSummaryInfo.setActivity(this);
      // Only in notSynchronizedCN mode is the order-action list set here, to this activity's
      // single order action; other modes set no list.
      SynchronizationMode syncMode = this.getStep().getSynchronizationMode();
      orderSummaryInfo.setOrder(getorderActionRef().getorder());
      if (syncMode == SynchronizationMode.notSynchronizedCN)
      {
        List<OmOrderAction> orderActions = new ArrayList<>();
        orderActions.add(this.getorderActionRef());
        orderSummaryInfo.setOrderActions(orderActions);       
      }
      
      try 
      {
        status = orderSummaryInfo.init();
      }
      catch (Exception e)
      {
        status = ErrorCode.errorCN;
        IlMessage msg = new IlMessage( 3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        // Besides setting errorCN and pushing message 3009, the exception is passed to
        // createActivityFailedException.
        this.createActivityFailedException(e);
      }     
      
      return status;
    }

	@Override
	public ErrorCode setRulesAttributeHook() {
		
		try
		{			
			ErrorCode stat = null;
			
			stat = super.setRulesAttributeHook();
			// Only errorCN from the superclass stops processing; any other code goes on to add the
			// three catalog item types and returns success.
			if(stat == ErrorCode.errorCN) return ErrorCode.errorCN;
			additemTypes(CatalogItemTypeTP.CO);
			additemTypes(CatalogItemTypeTP.CC);
			additemTypes(CatalogItemTypeTP.PP);
			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
    IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;

		}
	}

}
