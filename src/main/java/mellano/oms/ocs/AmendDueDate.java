package mellano.oms.ocs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.ahsynch.SyncHandler;
import mellano.oms.apcore.ApDatetime;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.osact.general.CheckPointOfNoReturn;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A non-transactional business object keyed by ObjName. It gathers the involved order actions and
 * amends each one under one order lock and transaction.
 */
public abstract class AmendDueDate extends mellano.oms.infra.IlEntity 
                                            implements BusinessObject, NonTransactional
{
  /**
   * NoTransaction attribute for class.
   */
  public static final String atch$AmendDueDate$NoTransaction = "yes";

  /**
   * PrimaryKey attribute for class.
   */
  public static final String atch$AmendDueDate$PrimaryKey = "ObjName";

  /**
   * ElementType attribute for attribute, "involvedOAs".
   */
  public static final String atch$involvedOAs$ElementType = "mellano.oms.oem.OmOrderAction";

  /**
   * Signature attribute for method, "doAmendDueDate".
   */
  public static final String atch$doAmendDueDate$Signature = "mellano.oms.infra.ErrorCode doAmendDueDate( mellano.oms.oem.OmOrderAction, mellano.oms.oem.OmOrderAction[])";


   /**
   * The find for key
   * <p>
   * @return the instance found; null if not found.
   * @param Name the primary key
   */
  public static IlEntity find(String Name)
  {
    // Returns null when no object has that key.
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(AmendDueDate.class, Name);
  }

  /**
   * The create for key
   * <p>
   * @return the instance created.
   * @param Name the primary key
   * @exception mellano.epi.datamanager.DataManagerException
   */
  public static IlEntity create( String Name ) throws mellano.epi.datamanager.DataManagerException
  {
    return (IlEntity)DataManagerFactory.get().create(AmendDueDate.class, Name );
  }

  /**
   * Initializer constructor for Bean.
   */
  public AmendDueDate()
  {
  }

  /**
   * Access the involvedOAs collection.
   * @return collection mellano.oms.oem.OmOrderAction
   * object.
   */
  protected abstract ListSet getinvolvedOAs();

  /**
   * Set the involvedOAs collection.
   * @param involvedOAs
   */
  protected abstract void setinvolvedOAs(
      ListSet involvedOAs);

  /**
   * Add the specified OmOrderAction to the involvedOAs collection.
   * <p>
   * @param o the mellano.oms.oem.OmOrderAction to add
   * @return whether the item was added.
   */
  protected abstract boolean addinvolvedOAs(OmOrderAction o);

  public static ErrorCode createAmendDueDate(AmendDueDateHolder oOcsAmendDueDateService)
  {
    return createObject(oOcsAmendDueDateService);
  }

  /**
   * Creates an AmendDueDate object.
   * <p>
   * @param oOcsAmendDueDateService this parameter returns the AmendDueDate object that
   *                         was created. The AmendDueDate object created should be passed as
   *                         the initial value of this parameter to the createAmendDueDate method,
   *                         and if no initial settings are required, you can pass in null.
   *
   * @return an ErrorCode: successCN if all is well; errorCN if a
   *         problem occurred.
   */
  public static ErrorCode createObject(AmendDueDateHolder oOcsAmendDueDateService)
  {
    try
    {
      ErrorCode retStatus = null;
      // The holder's current value seeds the creation, and null is allowed.
      IlEntityHolder amendDueDateH = new IlEntityHolder(oOcsAmendDueDateService.value);

      //Create Object
      retStatus = Factory.createEntity("mellano.oms.ocs.AmendDueDate", amendDueDateH);
      // The holder is updated even when creation fails.
      oOcsAmendDueDateService.value = (AmendDueDate)amendDueDateH.value;

      if (retStatus != ErrorCode.successCN)
      {
        return ErrorCode.errorCN;
      }

      // Fail if no object was created
      if (oOcsAmendDueDateService.value == null)
      {
          return ErrorCode.errorCN;
      }

      else
      {
        return ErrorCode.successCN;
      }
    }
    catch(Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Amends the due date of the involved order actions.
   * <p>
   * @param iOriginalOA the original order action
   * @param oOrderActions returns the created amending order actions
   * @return ErrorCode
   */
  public ErrorCode doAmendDueDate(mellano.oms.oem.OmOrderAction iOriginalOA,
                                  ListSetHolder oOrderActions)
  {
    try
    {
      oOrderActions.value = new ProtectableListSet(oOrderActions.value);

      ListSet oacs = new TypedListSet(OmOrderAction.class);
      Iterator oaIter;
      List strParam = new TypedList(String.class);
      Date currentDate = ApDatetime.getCurrent();
      ApItem mainItem = null;
      OmOrderAction orderAction = null;
      OmOrderAction amendingOrderAction = null;
      List lMsgParams = new TypedList(String.class);
      AmendOrderAction ocsAmendService = null;

      // Rejected before any lock or transaction is taken.
      if (iOriginalOA.getOA_DOCSVal() != null && iOriginalOA.getOA_DOCSVal().getInvalidDocAddressIdVal() != null)
      {
        lMsgParams.add(iOriginalOA.getOrderUnitIdVal());
        IlSession.getSession().getMESSAGE_STACKVal().push(3073 , null, null);
        IlSession.getSession().getMESSAGE_STACKVal().push(20 , lMsgParams, null, null, null, null, 0);
        return ErrorCode.errorCN;
      }

      // Collecting the order actions also starts caching for them, which the finally block ends.
      if (getAllInvolvedOAs(iOriginalOA) != ErrorCode.successCN)
      {
        //Push the amend failed message for the order

        lMsgParams.add(iOriginalOA.getOrderUnitIdVal());
        IlSession.getSession().getMESSAGE_STACKVal().push(20 , lMsgParams, null, null, null, null, 0);

        return ErrorCode.errorCN;
      }

      // The lock is taken on the parent order's unit id. If it fails, no transaction is open, so
      // nothing is rolled back.
      if(IlSession.lockAndStartTransaction(new String[]{ iOriginalOA.getOrderVal(false).getOrderUnitIdVal() }) == ErrorCode.errorCN)
      {
       return ErrorCode.errorCN;
      }

      // A failed amend rolls back the whole transaction, so the amending order actions are
      // committed together or not at all.
      oaIter = getinvolvedOAs().iterator();
      while(oaIter.hasNext())
      {
        orderAction = (OmOrderAction)oaIter.next();

        OmOrderActionHolder orderActionH = new OmOrderActionHolder(orderAction);
        // The first pass starts with null, and later passes reuse the previous service.
        AmendOrderActionHolder ocsAmendServiceH = new AmendOrderActionHolder(ocsAmendService);
        if (AmendOrderAction.createObject(ocsAmendServiceH) != ErrorCode.successCN)
        {
          IlSession.endTransaction(false);
          return ErrorCode.errorCN;
        }
        ocsAmendService = ocsAmendServiceH.value;

        if (ocsAmendService.doAmendOrderAction(orderActionH) != ErrorCode.successCN)
        {
          orderAction = orderActionH.value;
          IlSession.endTransaction(false);
          return ErrorCode.errorCN;
        }

        orderAction = orderActionH.value;
        ListSet amendingOAs = new TypedListSet(OmOrderAction.class);
        ListSetHolder amendingOAsH = new ListSetHolder(amendingOAs);
        orderAction.getAmendingOA(amendingOAsH);
        amendingOAs = new ProtectableListSet(amendingOAsH.value);

        // Exactly one amending order action is expected. Any other count throws, and the catch
        // block rolls back and returns errorCN.
        if(!amendingOAs.isEmpty() && amendingOAs.size() == 1)
        {
          amendingOrderAction = (OmOrderAction)amendingOAs.get(0);

          //Set the last scheduling date
          mainItem = amendingOrderAction.getAPITEM_RELVal();
          // The last scheduling date must be set to the current time first. If it is not, the
          // transaction is rolled back.
          if((mainItem != null) &&
             (mainItem.setLastSchedulingDateForCongiguration(currentDate) == ErrorCode.successCN))
          {
            //Mark the new OA as created by amend due date
            amendingOrderAction.setAmendDueDateIndVal(true);

            //Set OA DOCS for the new created OA  from originating order action
            amendingOrderAction.setOA_DOCSVal(orderAction.getOA_DOCSVal());

            //Subscribe the amending OA to synchronization
            SyncHandler.subscribeToSynchronization(amendingOrderAction);
            oOrderActions.value.add(amendingOrderAction);
          }
          else
          {
            IlSession.getSession().getMESSAGE_STACKVal().push(
                381, new TypedList(String.class), null, null, null, null, 0);
            IlSession.endTransaction(false);
            return ErrorCode.errorCN;
          }
        }
        else
        {
          strParam.add(orderAction.getReferenceNumberVal());
          throw new AssertionException("Msg.Failed_To_Create_Amending_OACN");
        }
      } // for each involved order action

      // The commit happens only after every involved order action has been amended.
      IlSession.endTransaction(true);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      // The exception may come before the lock, so rollback happens only while a transaction is
      // active.
      if(IlSession.getSession().getTransaction().isActive())
      {
        IlSession.endTransaction(false);
      }
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
           OmOrderAction oa;
           // Ends caching for every involved order action on success, failure or exception,
           // pairing the startCaching call in getDeliveryGroupOAs.
           Iterator i = getinvolvedOAs().iterator();
           while (i.hasNext())
           {
                  oa = (OmOrderAction) i.next();
                  CheckPointOfNoReturn.endCaching(oa); 
           }	
    }
  }

  /**
   * Collects the original order action (or its children) and their delivery group order actions
   * into the involvedOAs collection.
   * <p>
   * @param iOriginalOA the original order action
   * @return ErrorCode
   */
  public ErrorCode getAllInvolvedOAs(OmOrderAction iOriginalOA)
  {
    try
    {
      ListSet oas = new TypedListSet(OmOrderAction.class);
      ListSet groupOAs = new TypedListSet(OmOrderAction.class);

      // For a quantity configuration, the child order actions are used instead of the original.
      if (iOriginalOA.getConfigOAVal() == Ilconstant.quantity)
      {
        ListSetHolder oasH = new ListSetHolder(oas);
        iOriginalOA.getOMORDER_ACTION_CHILDsVal(false,oasH);
        oas = new ProtectableListSet(oasH.value);
      }
      else
      {
        oas.add(iOriginalOA);
      }

      Iterator oaIter = oas.iterator();
      while(oaIter.hasNext())
      {
        OmOrderAction oa = (OmOrderAction) oaIter.next();
        // The order actions are added before the group lookup, so they stay involved even if the
        // lookup fails.
        addinvolvedOAs(oa);
      }

      oaIter = oas.iterator();
      while(oaIter.hasNext())
      {  
        OmOrderAction oa = (OmOrderAction) oaIter.next();
        ListSetHolder groupOAsH = new ListSetHolder(groupOAs);
        // Each order action is looked up on its own. groupOAs is passed back in each time, so it
        // accumulates groups across iterations.
        if(getDeliveryGroupOAs(EpiCollections.singletonTypedListSet(OmOrderAction.class,oa), groupOAsH)!= ErrorCode.successCN)
        {
          groupOAs = new ProtectableListSet(groupOAsH.value);
          return ErrorCode.errorCN;
        }
        groupOAs = new ProtectableListSet(groupOAsH.value);

        Iterator groupOaIter = groupOAs.iterator();
        while(groupOaIter.hasNext())
        {
          OmOrderAction groupOa = (OmOrderAction) groupOaIter.next();
          addinvolvedOAs(groupOa);
        }
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * get all delivery group OrderActions of the given order actions.
   * <p>
   * @param iOrderActions the order actions
   * @param o_groupOAs returns the delivery group order actions
   * @return ErrorCode
   */
  public ErrorCode getDeliveryGroupOAs(ListSet iOrderActions,
                                                   ListSetHolder o_groupOAs)
  {
    try
    {
      o_groupOAs.value = new ProtectableListSet(o_groupOAs.value); 

      Iterator oaIter = iOrderActions.iterator();
      OmOrderAction oa = null;

      while(oaIter.hasNext())
      {
        oa = (OmOrderAction) oaIter.next();
        
        // Caching starts before the validity check, so an order action that is not valid is still
        // being cached.
        CheckPointOfNoReturn.startCaching(oa);
        // The first order action that is not valid ends the lookup with errorCN, and no message is
        // pushed here.
        if(!oa.doIsValidForAmendDueDate())
        {
        	return ErrorCode.errorCN;
        }
        
        o_groupOAs.value.addAll(oa.getOA_GROUPVal().getOrderActionsVal());
      }

      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

}
