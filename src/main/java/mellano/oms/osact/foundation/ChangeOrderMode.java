/*
 * Runs an order-mode change on an existing order and enforces the rules that come with the new
 * mode. setOrderProperties records the order's current mode as the previous mode. getValidValues
 * uses that previous mode to limit which modes can be picked. checkEntityData validates the
 * proposal expiry date. It then prompts about associations that the new mode makes illegal, and
 * once the user confirms it removes them with their constraints. editEntityData writes the mode,
 * previous mode, change date and proposal fields to the order, pushes them to its order actions
 * and restarts the order's process group. Caught exceptions become message 3009 on the session
 * stack and errorCN.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.BooleanHolder;
import mellano.ofc.process.ActivityManager;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.Domain;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.ActivityCompletionStatusHolder;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.OrderUnitTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oshooks.OmHooks;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class ChangeOrderMode extends CreateNewOrder
{
  /**
   * Primary-key attribute name declared for this entity type, used alongside find and create.
   */
  public static final String atch$ChangeOrderMode$PrimaryKey = "ObjName";

  /**
   * Looks the entity up through the data manager by primary key, keyed on this class rather than a
   * concrete subclass.
   */
  public static IlEntity find(String pk)
  {
    return (IlEntity)DataManagerFactory.get()
            .findByPrimaryKey(ChangeOrderMode.class, pk);
  }
  public static IlEntity create(String pk)
      throws DataManagerException
  {
    return (IlEntity)DataManagerFactory.get()
            .create(ChangeOrderMode.class, pk);
  }

  public void onCreate()
  {
    super.onCreate();
  }

  public abstract DynOrderModeTP.DynOrderMode getpreviousOrderMode();

  public abstract void setpreviousOrderMode(DynOrderModeTP.DynOrderMode previousOrderMode);

  /**
   * Attribute handle for the order-mode field, resolved once at class initialisation; its field
   * name is the one getValidValues handles specially.
   */
  public static final Attribute _m_orderMode =
    Utils.requireAttribute(ChangeOrderMode.class, "m_orderMode");

  //enables the proposal fields
    public ErrorCode setDisplayFieldInformationVal()
    {
        try
        {
            // Exceptions from setEnabled follow the pattern used by every method here: message
            // 3009 is pushed on the session stack and errorCN is returned.
            setEnabled("m_proposalName",true);
            setEnabled("m_proposalExpiryDate",true);
            return ErrorCode.successCN;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }


  /**
   * Validation runs in three stages: proposal expiry, then an unconfirmed pass that only prompts,
   * then a confirmed pass that deletes illegal associations. The method returns at the first stage
   * that rejects or prompts.
   */
  public ErrorCode checkEntityData(ActivityCompletionStatusHolder oStatus)
  {
     ErrorCode ret = ErrorCode.successCN;
     List msgParams = new TypedList(String.class);
     ApAssociation assoc = null;
     ListSet associations = EpiCollections.EMPTY_LISTSET;
     Iterator assocItr = null;
     ApItem domItem = null;
     ApItem subItem = null;
     String description = null;
     ActivityNameForConstraintsTP.ActivityNameForConstraints actName = null;
    OmOrder order = null;
     try
     {
        order = getOrder();
        if(order == null)
           return ErrorCode.errorCN;

              // The form's expiry date is set on the order so that the order's own expiry test
              // judges the new value. If that value has expired, the old date is restored so the
              // rejected check leaves the order as it was; otherwise the new date stays on the
              // order.
              Date tmpDate = order.getProposalExpiryDateVal();
              order.setProposalExpiryDateVal(getProposalExpiryDateVal());
              if(order.doIsProposalExpired()== true)
              {
                order.setProposalExpiryDateVal(tmpDate);
                // The order's reference number is the only parameter of message 3084.
                msgParams.add(order.getReferenceNumberVal());
                IlSession.getSession().getMESSAGE_STACKVal().push(3084,msgParams,null, null, null, null, 0);
                return ErrorCode.errorCN;
        }


        // At this point the order is known to be non-null, so the prompt below returns
        // confirmationCN, and the method stops there until the user confirms.
        if(getIsConfirmedVal() == false)
        {
          ret = promptSuitableReEnterConfirmationMessage(order,getOrderModeVal());
          if(ret == ErrorCode.confirmationCN)
                    return ErrorCode.confirmationCN;
          else
            return ret;
        }


       // After confirmation, each association that is illegal under the new mode is removed. Both
       // items are read before removeAssociation so they are still available afterwards to clear
       // the constraints between them.
       if(getIsConfirmedVal() == true)
       {
              associations = order.getIllegalAssociations(getOrderModeVal());
          assocItr = associations.iterator();
          while(assocItr.hasNext())
          {
             assoc = (ApAssociation) assocItr.next();
             domItem = assoc.getDominantItem();
             subItem = assoc.getSubordinateItem(); 
             
             assoc.removeAssociation();
             
             
             // The description combines the dominant and subordinate items' order actions and is
             // passed with activity name HA to remove the matching constraints.
             description = ApResolveService.getDescription(domItem.getOrderAction(), subItem.getOrderAction());
          actName = ActivityNameForConstraintsTP.HA;
          ApManager.removeConstraints(domItem, subItem, description, actName);
          }
       }
        // ret is still successCN here, because every earlier outcome has already returned.
        return ret;
     }
     catch(Exception e)
     {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
  }



  /**
   *Description: 
   *Performs the ChangeOrderMode logic.
   */
  public ErrorCode editEntityData(ActivityCompletionStatusHolder oStatus)
  {
      
    ErrorCode ret = null;
      OmOrder order = getOrder();
      try
    {
          if(order == null)
             return ErrorCode.errorCN;
      // The previous mode comes from this activity, where setOrderProperties captured it before
      // any change. It must be written before setOrderModeVal overwrites the order's mode.
      order.setpreviousMode(getpreviousOrderMode());
      order.setOrderModeVal(getOrderModeVal());
          // The change date is the end of the current day, not the current instant.
          order.setchangedModeDate(DateTime.toEndOfDay(DateTime.getDate()));           
          order.setProposalNameVal(getProposalNameVal());
          order.setProposalExpiryDateVal(getProposalExpiryDateVal());
          // Mode and dates are propagated to all order actions only after the order's own fields
          // are set. Any non-success code is returned unchanged and the process restart is
          // skipped.
          ret = ApController.setOrderModeAndDatesForAllOAs(order);
          if(ret != ErrorCode.successCN)
                  return ret;
          
          // The process group is restarted only after propagation succeeded, so it runs against
          // the updated order.
          ret = ActivityManager.getInstance().restartProcessGroup(order);
          if(ret != ErrorCode.successCN)
                  return ret;
          
          return ErrorCode.successCN;
    }
    catch(Exception e)
    {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
  }
  
    
  /**
   * Delegates to the parent batch step and only converts its exceptions into message 3009 and
   * errorCN.
   */
  public ErrorCode doIcsBatch()
    {
        try
        {
            return super.doIcsBatch();
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

  public String getConfirmationButtons()
  {
     return "0,0,1,1";
  }
  
    /**
     * The previous mode is read from getOrder() only after the parent returned successCN. The
     * order linked by the parent therefore supplies the mode that editEntityData later stores as
     * previous.
     */
    public ErrorCode setOrderProperties(String iOrderId, String iCustomerId,OrderUnitTypeTP.OrderUnitType iOrderUnitType )    
    {
        try
        {
            ErrorCode ret = super.setOrderProperties(iOrderId,iCustomerId,iOrderUnitType);
            if(ret != ErrorCode.successCN)
                return ret;
            
            this.setpreviousOrderMode(getOrder().getOrderModeVal());
                      
            return ret;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

  /**
   * Apply is disabled even when the parent's init returned an error. The parent's code is returned
   * unchanged.
   */
  protected ErrorCode init(BooleanHolder ioIsToPromptForm,
                           ActivityCompletionStatusHolder oStatus)
  {
      ErrorCode ret = null;
          try
          {
              ret = super.init(ioIsToPromptForm,oStatus);
              this.setIsApplyAllowedVal(false);
              return ret;
          }
          catch(Exception e)
          {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
          }

  }

    /**
     * Builds the key ACTIVITY_DISP_NAME_acActChangeOrderMode; getActDescriptionVal builds the
     * matching ACTIVITY_DESCRIPTION key the same way.
     */
    public String getActDisplayNameVal()
    {
        return ("ACTIVITY_DISP_NAME" + "_acAct" + "ChangeOrderMode" );
    }

    public String getActDescriptionVal()
    {
        return ("ACTIVITY_DESCRIPTION" + "_acAct" + "ChangeOrderMode" );
    }

    /**
     * For the mode field, choices come from the hook keyed on the previous mode. Every other field
     * uses the domain's GUI values, and any exception yields an empty set.
     */
    public ListSet getValidValues(String iFieldName)
    {
        try
        {
            if (iFieldName.equals("m_orderMode"))
            {
                return OmHooks.getValidOrderModesForChange(getpreviousOrderMode());
            }
            else
                return Domain.getGUIValidValues(iFieldName ,this);
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return (EpiCollections.EMPTY_LISTSET);
        }
    }


/**
 * Returns confirmationCN whenever an order is given, errorCN only for a null order. With illegal
 * associations, all of them are joined into one parameter of message 3106. With none, message 3085
 * is pushed with no parameters.
 */
static public ErrorCode promptSuitableReEnterConfirmationMessage(OmOrder oOrder, DynOrderModeTP.DynOrderMode newOrderMode)
   {
      ErrorCode ret = ErrorCode.confirmationCN;
      List msgParams = new TypedList(String.class);
      ApAssociation assoc = null;
      ListSet associations = EpiCollections.EMPTY_LISTSET;
      ApItem domItem = null;
      String domItemName = null;
      String domItemSID = null;
      String domItemOARef = null;
      ApItem subItem = null;
      String subItemName = null;
      String subItemSID = null;
      String subItemOARef = null;
   Iterator assocItr = null;
      StringBuffer message = new StringBuffer();


      if(oOrder == null)
         return ErrorCode.errorCN;

      associations = oOrder.getIllegalAssociations(newOrderMode);

      if(associations.size() > 0)
      {
          assocItr = associations.iterator();
        while(assocItr.hasNext())
        {
          assoc = (ApAssociation) assocItr.next();
          domItem = assoc.getDominantItem();
          domItemName = domItem.getItemName();
          domItemSID = domItem.getServiceIdVal();
          domItemOARef = domItem.getOrderAction().getReferenceNumberVal();
          subItem = assoc.getSubordinateItem();
          subItemName = subItem.getItemName();
          subItemSID = subItem.getServiceIdVal();
          subItemOARef = subItem.getOrderAction().getReferenceNumberVal();

          // Each association adds "dominantName <serviceId> (oaRef) -> subordinateName <serviceId>
          // (oaRef) <BR>". For example, two associations give a single string with two such
          // segments, each ending in <BR>.
          message.append(domItemName);
          message.append(" <");
          message.append(domItemSID);
          message.append("> (");
          message.append(domItemOARef);
          message.append(") -> ");
          message.append(subItemName);
          message.append(" <");
          message.append(subItemSID);
          message.append("> (");
          message.append(subItemOARef);
          message.append(") <BR>");
        }

        msgParams.add(message.toString());
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(3106, msgParams));
      }
      else
           IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(3085, msgParams));

      return ret;

   }

}
