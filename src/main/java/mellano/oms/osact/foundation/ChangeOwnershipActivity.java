/*
 * Moves a set of products, identified by the IDs in apIDList, to a new owner through
 * change-ownership order actions. load collects the synchronized change-ownership order actions
 * and the order that receives the products. The first, unconfirmed check validates the products'
 * offers for the new customer and asks for confirmation when related products are missing. The
 * confirmed check appends those missing IDs, which requires the unconfirmed check to have run
 * first on the same instance. changeProductOwnership creates an order action per product, links
 * processes and constraints, and, unless Apply was pressed, completes every synchronized step. It
 * is called from check with validation and from save with Apply without it.
 */
package mellano.oms.osact.foundation;

import mellano.bpm.StepInst;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.util.ListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.SynchronizableSingleInst;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.bpaproxy.OmsBpaStep;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityCompletionStatusTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.exceptions.OmsCreateRequestFailedException;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.infra.exceptions.OmsInvalidImplementationException;
import mellano.oms.infra.exceptions.OmsInvalidUsageException;
import mellano.oms.ocs.InitialProcessService;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.osact.services.ValidateOffersForChangeOwnership;
import mellano.oms.oshooks.OmHooks;

import com.mellano.cih.services.orderingactivities.lib.ChangeOwnershipSDO;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class ChangeOwnershipActivity extends NegotiableActivity
                                             implements SynchronizableSingleInst
{
  public static final String atch$ChangeOwnershipActivity$PrimaryKey = "ObjName";

  public static IlEntity find(String pk)
  {
    return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ChangeOwnershipActivity.class,
                                                                               pk);
  }

  public static IlEntity create(String pk)
    throws DataManagerException
  {
    return (IlEntity) DataManagerFactory.get().create(ChangeOwnershipActivity.class,
                                                                     pk);
  }
  
  //properties
  protected List<String> apIDList = new ArrayList<String>();
  /**
   * Filled by load with the synchronized order actions whose type name is a change-ownership type.
   */
  protected List<OmOrderAction> orderActionList = new ArrayList<OmOrderAction>();
  /**
   * check reads the customer id into a local of the same name, so this field is set only through
   * its accessors.
   */
  protected String newCustomerId = null;
  /**
   * Set by load to the order of this activity's order action. It supplies the new customer id in
   * check and limits which order actions get NOP constraints.
   */
  protected OmOrder changeOwnerOrder = null;
  
  //ValidateOffersForChangeOwnership service
  protected ValidateOffersForChangeOwnership validateOffersForChangeOwnership;
  /**
   * Copied from the validation service on the confirmed pass of check.
   */
  protected List<String> apIdMissingList = new ArrayList<String>();

  
  /**
   * The form is always prompted, and the logical name is taken from the step, which is cast to
   * OmsBpaStep.
   */
  protected ErrorCode initActivityValues(BooleanHolder ioIsToPromptForm)
  {
    ioIsToPromptForm.value = true;
    setLogicalName(((OmsBpaStep) getStep()).getLogicalName());
    return ErrorCode.successCN;
  }

  public boolean lockBeforeCheck() { return true; }
  
  public ErrorCode check()
  {
    try
    {
      ErrorCode returnStatus = ErrorCode.successCN;
      // The change-owner order's customer is treated as the new owner, so load must have run first
      // to set changeOwnerOrder.
      String newCustomerId = getChangeOwnerOrder().getCustomerIdVal();
      if(!getIsConfirmedVal())
      {
        List<ApItem> apItems = new ArrayList<ApItem>();
        for(String apID : this.apIDList)
        {
          ErrorCodeHolder oStatusH = new ErrorCodeHolder();
          // Each ID is resolved to its item version at ApDatetime.maxDate before the list is
          // handed to the service.
          ApItem mainApitem = ApController.getItemByDate(apID, ApDatetime.maxDate, oStatusH);
          apItems.add(mainApitem);
        }
        this.validateOffersForChangeOwnership 
            =(ValidateOffersForChangeOwnership)Factory.CreateAnon(ValidateOffersForChangeOwnership.class);
        this.validateOffersForChangeOwnership.setApItemList(apItems);
        this.validateOffersForChangeOwnership.setNewCustomerId(newCustomerId);
        // The hooks run immediately around execute, so overrides can adjust the freshly configured
        // service or read its results.
        preValidateOffersForChangeOwnershipHook();
        this.validateOffersForChangeOwnership.execute();
        postValidateOffersForChangeOwnershipHook();
        // Missing related products only raise confirmationCN here; changeProductOwnership still
        // runs below and its status is combined through computeMostSevereSeverity.
        if(!this.validateOffersForChangeOwnership.getApIdMissingList().isEmpty())
        {
          returnStatus = ErrorCode.confirmationCN;
        }
        
      }
      else
      {
        // After confirmation the missing products are appended to apIDList so they change owner
        // too. IDs already in the list are not added again.
        this.apIdMissingList = this.validateOffersForChangeOwnership.getApIdMissingList();
        // The missing list comes from the service created on the unconfirmed pass, so that pass
        // must come first on this instance.
        for (String missingApID : this.apIdMissingList)
        {
          if (!this.apIDList.contains(missingApID))
          {
            this.apIDList.add(missingApID);
          }
        }
        
      }
      // Both passes run the ownership change with saving limited to change-ownership order actions
      // and with validation on.
      returnStatus = ApController.computeMostSevereSeverity(returnStatus, changeProductOwnership(true, true));
      return returnStatus;
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }  
  
  public ErrorCode load(BooleanHolder ioIsToPromptForm)
  {
    try
    {
      // Null entries and order actions of other types are skipped.
      Iterator itr = getSynchronizedProcessObjects().iterator();
      while(itr.hasNext()){
        OmOrderAction oa = (OmOrderAction) itr.next();
        if(oa != null  && OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal())){
          this.orderActionList.add(oa);
        }
      }       
      this.changeOwnerOrder = ((OmOrderAction)getProcessObject()).getorder();
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }
  
  
  /**
   * Completion status is preset to Success. Without Apply nothing is done here; with Apply the
   * change runs without validation and its code is returned.
   */
  public ErrorCode save(ActivityCompletionStatusHolder oCompletionStatus)
  {
    try
    {
      oCompletionStatus.value = ActivityCompletionStatusTP.Success;
      if(isApplyPressed())
      {
        return changeProductOwnership(true, false);
      }
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      oCompletionStatus.value = ActivityCompletionStatusTP.Failure;
      return ErrorCode.errorCN;
    }
    return ErrorCode.successCN;
  }
  
  
  /**
   * Processes apIDList in order, one product per changeProduct call. The first failure stops the
   * loop with commitTransaction false, and then the constraint and process work below is skipped.
   * The save-only flag is reset for each ID, because an already-created order action turns it off
   * for that ID only.
   */
  protected ErrorCode changeProductOwnership(boolean saveChangeOwnershipOAOnly, boolean validateOA)
    throws OmsDataNotFoundException,
           OmsCreateRequestFailedException,
           OmsInvalidUsageException,
           OmsInvalidImplementationException
  {
    boolean commitTransaction = true;
    ErrorCode retStatus = null;
    String apID = null;
    List<OmOrderAction> newOAs = new ArrayList<OmOrderAction>();
    OmOrderAction preOrderAction = null;
    Set<ApOffer> allOffers = new HashSet<ApOffer>();
    boolean apSaveChangeOwnershipOAOnly = saveChangeOwnershipOAOnly;
    for(int i = 0; i<this.apIDList.size(); i++)
    {
      apSaveChangeOwnershipOAOnly = saveChangeOwnershipOAOnly;
      List<String> apIDs = new ArrayList<String>();
      apID = this.apIDList.get(i);
      apIDs.add(apID);
      ListHolder newOAIDsH = new ListHolder();
      ErrorCode status = null;
      ErrorCodeHolder statusH = new ErrorCodeHolder(status);
      //the order action still has a fictitious item: replace it by changing the product on this order action
      if(this.getorderActionRef().getAPITEM_REL().isFictitious()){
        ApItem tempAp = getorderActionRef().getAPITEM_REL();
        tempAp.remove();
        ApManager.changeProduct(getorderActionRef().getorder().getOrderUnitIdVal(),apIDs, ProvideContextTP.PR,
                                getorderActionRef(), ActionTypeTP.CW,
                                newOAIDsH, false, false, apSaveChangeOwnershipOAOnly, validateOA, statusH);
        if(statusH.value != ErrorCode.successCN)
        {
          commitTransaction = false;
          break;
        }
        newOAs.add(this.getorderActionRef());
      }
      else {
        OmOrderHolder tmpOrderH = new OmOrderHolder();
        getOrder(tmpOrderH);
        // If a synchronized change-ownership order action already exists for this product and the
        // call is save-only without validation, the ID is skipped. Otherwise the existing order
        // action is passed in and save-only is switched off.
        preOrderAction = checkIfOAAlreadyCreated(apID);
        if(preOrderAction != null)
        {
          if(apSaveChangeOwnershipOAOnly && !validateOA)
          {
            continue;
          }
          apSaveChangeOwnershipOAOnly = false;
        }
        // With neither validation nor save-only, no order action is created for this ID.
        if(validateOA || apSaveChangeOwnershipOAOnly)
        {
          ApManager.changeProduct(getorderActionRef().getorder().getOrderUnitIdVal(), apIDs,
                                  ProvideContextTP.PR, preOrderAction, ActionTypeTP.CW,
                                newOAIDsH, false, false, apSaveChangeOwnershipOAOnly, validateOA, statusH);
        if(statusH.value != ErrorCode.successCN)
        {
          commitTransaction = false;
          break;
        }
        OmOrderActionHolder tmpOmOrderActionHolder = new OmOrderActionHolder();
        // Only the first created order-action ID is resolved and added to newOAs.
        OmOrderAction.getOrderActionByUnitId((String)newOAIDsH.value.get(0), true, tmpOmOrderActionHolder );
        newOAs.add(tmpOmOrderActionHolder.value);
        }
        }
    }
    
    // Processes and constraints are set up only when no product failed and at least one order
    // action exists.
    if(commitTransaction && newOAs.size()>0)
    {
      InitialProcessService.getInstance().handleProcesses(getorderActionRef(), newOAs, this);
      // Create LC and dependencies for new OAs with mandatory items
      List<ApItem> products = null;
      ApItem mainItem = null;
      for(OmOrderAction newOA : newOAs)
      {
        mainItem = newOA.getAPITEM_RELVal();
        allOffers.add(mainItem.getOffer());
        // Mandatory main items get a light constraint and dependency on the products of the
        // offer's version before replacement.
        if(mainItem.isMandatory() == true)
        {
          products = mainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced();
          ApManager.createLightConstraintAndDependencyOnOA(newOA, products);
        }
      }
      
      // For each affected offer, every new order action of that offer gets a NOP constraint on the
      // order action of each previous-version product. Its own order action and order actions
      // outside changeOwnerOrder are excluded. For example, products on OA1 and OA2 with new
      // action N give constraints N to OA1 and N to OA2.
      for(ApOffer offer:allOffers)
      {
        List<ApItem> allProducts = null;
        OmOrderAction enablingOA = null;

          //Get previous version of products before offer was replaced
          allProducts = offer.getLastVersionOfProductsBeforeOfferReplaced();
          
          for(OmOrderAction newOA : newOAs)
          {
            if(newOA.getAPITEM_RELVal().getOffer() == offer)
            {
              for(ApItem product : allProducts)
              {
                enablingOA = product.getOrderActionVal();
                if(newOA != enablingOA)
                {
                  //create NOP constraints for every product (all products in a previous version of its offer)
                  //for all newOAs (all products in a new version of its offer)
                  if(enablingOA.getorder() == this.changeOwnerOrder)
                  {
            LightConstraint.createConstraint(newOA, true, true,
            enablingOA, true, true, null, null, PerformedActionTypeTP.NOP);
                  }
                }
              }
            }
          }
        }
      }
    
    // The hook runs even after a failure, with whatever newOAs holds, and its own failure also
    // clears commitTransaction.
    retStatus = OmHooks.setCWAdditionalInfo(this,newOAs);
    if(retStatus != ErrorCode.successCN)
      commitTransaction = false;
    
    // Without Apply, every synchronized step is completed, only when the change succeeded.
    if(!isApplyPressed() && commitTransaction){
      markOrderActionAndCompleteActivity();
    }
    
    // The method reports only errorCN or successCN; specific codes from changeProduct or the hook
    // are not passed on.
    if(commitTransaction) {
      return ErrorCode.successCN;
    }else {
      return ErrorCode.errorCN;
    }
  }
  
  /**
   * Scans all relevant versions of the product for one in state OR whose order action has status
   * NE. It returns the first synchronized change-ownership order action whose item is that exact
   * version object, or null.
   */
  public OmOrderAction checkIfOAAlreadyCreated(String apID)
  {
    ApItem mApItem;
    ListSet ApItemList = ApObj.getObjById(apID).getRelevantAllVersions();
    Iterator apitr = ApItemList.iterator();
    while(apitr.hasNext()){
      mApItem = (ApItem)apitr.next();
      if( (mApItem.getVersionStateVal() == APStateTP.OR) &&
           (mApItem.getOrderActionVal().getorderActionStatus() == OrderActionStatusTP.NE)){
        Iterator itr = getSynchronizedProcessObjects().iterator();
        while(itr.hasNext()){
          OmOrderAction oa = (OmOrderAction) itr.next();
          if(oa != null  && OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal())){
            if(oa.getAPITEM_REL() == mApItem){
              return oa;
            }
          }
        }
      }
    }
    return null;
  }
  
  /**
   * Marks the step of every synchronized order action as Success, whatever its type, and flags
   * this activity's order action as past offer and product selection.
   */
  protected void markOrderActionAndCompleteActivity()
  {
    Iterator itr = getSynchronizedProcessObjects().iterator();
    while(itr.hasNext()){
      OmOrderAction oa = (OmOrderAction) itr.next();
      setSyncStepCompletionStatus(oa.getOrderUnitIdVal(), ActivityCompletionStatusTP.Success);
    }   
    getOrderAction().setisPassedSelectOffersAndProductsActivity(true);
  }

   public static void run(StepInst step)
    {
        ActivityManager.getInstance().runActivity(step);
    }
    
    public Class getSdoClass()
    {
        return null;
    }
    
    /**
     * The shared SDO is ChangeOwnershipSDO, while getSdoClass returns null.
     */
    public Class getSharedSdoClass()
    {
        return ChangeOwnershipSDO.class;
    }
//getters and setters

    public List<String> getApIDList()
    {
      return this.apIDList;
    }

    /**
     * The given list is stored by reference, so the confirmed check's appends also change the
     * caller's list.
     */
    public void setApIDList(List apIDList)
    {
      this.apIDList = apIDList;
    }


    public OmOrder getChangeOwnerOrder()
    {
      return this.changeOwnerOrder;
    }

    public void setChangeOwnerOrder(OmOrder changeOwnerOrder)
    {
      this.changeOwnerOrder = changeOwnerOrder;
    }


    public List<OmOrderAction> getOrderActionList()
    {
      return this.orderActionList;
    }

    public void setOrderActionList(List orderActionList)
    {
      this.orderActionList = orderActionList;
    }


    public String getNewCustomerId()
    {
      return this.newCustomerId;
    }

    public void setNewCustomerId(String newCustomerId)
    {
      this.newCustomerId = newCustomerId;
    }


    /**
     * Empty here; runs right after the validation service executes in the unconfirmed check.
     */
    protected void postValidateOffersForChangeOwnershipHook()
    {
    }

    protected void preValidateOffersForChangeOwnershipHook()
    {
    }
}
