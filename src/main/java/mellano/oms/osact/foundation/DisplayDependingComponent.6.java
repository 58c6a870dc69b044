package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApDependencySolution;
import mellano.oms.apcore.ApDependencySolutionHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApResolveService;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Display data for one depending component and its pending orders. Each accessor wraps the
 * inherited one; on an exception it pushes message 3009 onto the session stack and returns a
 * neutral value instead of throwing.
 */
public abstract class DisplayDependingComponent extends DisplayDependingComponentOrig implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb
{
  // running number of the explanations appended to the error message
  public int countExp;

  /* Check if a component displayed as mandatory has another subordinate that depends on the same mandatory provider */
  public boolean isAssociatedWithOtherSubordinate(ApAssociation iAssoc, ListSet iAssocInstances, ErrorCode oStatus)
  {
    // Any exception also yields false, so false means either no other subordinate was found or the
    // check failed.
    try
    {
      OmOrderAction orderAction = null;
      oStatus = ErrorCode.successCN;

      /*flag as if association has provider as ACtivation*/
      if (getStatus(iAssoc) == APStatusTP.AC )
      {
        // An association whose status is AC never counts as sharing the provider.
        return false;
      }

      /*check if component of association is subordinate in mandatory order action*/
      orderAction = iAssoc.getOrderAction();
  
      if (orderAction == null)
      {
        // An association without an order action cannot be matched, so message 258 is pushed and
        // false is returned.
        DependenciesManager.pushTechMessage(258);
        oStatus = ErrorCode.errorCN;
        return false;
      }

      //in all associations of dependency, look for AS without mandatory order action                              
      java.util.Iterator< ? extends ApAssociation> assocIterator = iAssocInstances.iterator();
      ApAssociation otherAssoc;
      while (assocIterator.hasNext())
      {
        otherAssoc = assocIterator.next();

        // if is not same subordinate, but subordinate component is in same order action then exit
        
        if (otherAssoc.getSubordinateItem() != iAssoc.getSubordinateItem() && otherAssoc.getOrderAction() == orderAction)
        {
          return true;
        }
      }
      return false;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Appends numbered explanations of the proposed solutions to the stored error message and
   * returns the result in ioErrorMessage. countExp restarts at 0 on each call, and every appended
   * explanation takes the next number.
   */
  public ErrorCode getAdditionalInformationAboutProposedSolutions(List<String> iActionTypes, ApItem iProduct,
      APTabNameTP.APTabName iRefType, boolean iIsMandatory, StringHolder ioErrorMessage)

  {
    try
    {
      ErrorCodeHolder errStatusH = new ErrorCodeHolder();
      ApResolveService resolveService = getResolveServiceVal(errStatusH);
      PerformedActionTypeTP.PerformedActionType lastAction = getLastSavedAction();
      // The user context is set before any early return. The finally block resets it on every exit
      // path.
      ApContext.setUser("getAdditionalInformationAboutProposedSolutions");
      countExp=0;
  
      if (resolveService == null || errStatusH.value != ErrorCode.successCN)
      {
        DependenciesManager.pushTechMessage(164);
        return ErrorCode.errorCN;
      }
      
      // A fatal perform status is passed back without pushing a message.
      if (resolveService.getPerformStatusVal() == ErrorCode.fatalCN)
      {
        return ErrorCode.fatalCN;
      }
      List messageParams = new TypedList(String.class);

      // ignore optional dependency
      if (getisEnabledAllowContinue() && iRefType == APTabNameTP.DP && (lastAction == null ||
          // only if the last action is not one of the solution actions
          !DependenciesManager.isBelongToActionsGroup(lastAction, DependenciesManager.getSolutionsGroups())))
      {
        messageParams.add(Utils.strCast(++countExp));
        seterrorMessage(geterrorMessage() +
            ApDependencySolution.getTextFromErrorMessage("AHIgnoreOptionalDependency", messageParams));
        messageParams.clear();
      }
      // create new order action of the given types
      messageParams.add(Utils.strCast(++countExp));
      StringBuffer actionTypesDecode = new StringBuffer();
      for( String type : iActionTypes )
      {
        // Entries without a comma are skipped. Each other entry adds the text after its comma,
        // followed by a comma.
        int position = type.indexOf(",");
        if (position != -1)
        {
          position++;
          position++;
          actionTypesDecode.append(Ilstring.middle(type, position, (type.length() - position + 1)));
          actionTypesDecode.append(",");
        }
      }
      int len = actionTypesDecode.length();

      // Length 1 or more means at least one entry was added. The middle call drops the trailing
      // comma.
      if (len > 1)
      {
        messageParams.add(Ilstring.middle(actionTypesDecode.toString(), 1, (len -1)));
        seterrorMessage(geterrorMessage() +
            ApDependencySolution.getTextFromErrorMessage("AHCreateNewOrderAction", messageParams));
        messageParams.clear();
      }

      // cancel pending order actions that bind the item
      if (! getDISPLAY_PENDING_ORDERs().isEmpty())
      {
        messageParams.clear();
        // The holder is cleared before reuse so that the earlier success value cannot pass the
        // check below.
        errStatusH.value = null;
        ApItem tempItem = ApController.getCurrentlyAssignedItem(iProduct.getAPId(), errStatusH);
  
        if (errStatusH.value != ErrorCode.successCN)
        {
          return errStatusH.value;
        }
  
        if (tempItem == null) // no currently assigned item: use the first version
        {
          tempItem = (ApItem) iProduct.getFirstVersion();
  
          if (tempItem != null)
          {
            OmOrderAction orderAction = tempItem.getOrderAction();
  
            if (orderAction != null && ! resolveService.isExistSolutionToCancelOA(orderAction) &&
                ((DisplayPendingOrder) getDISPLAY_PENDING_ORDERs().get(0)).isAllowedProposeCancelOA())
            {
              messageParams.add(Utils.strCast(++countExp));
              messageParams.add(tempItem.getOrderAction().getReferenceNumberVal());
              seterrorMessage(geterrorMessage() +
                  ApDependencySolution.getTextFromErrorMessage("AHCancelProvideOrderAction",
                      messageParams));
              messageParams.clear();
            }
          }
        }

        final ListSet pendOrds = getDISPLAY_PENDING_ORDERs();

        // Working copy of the pending orders. Each order is removed from it when visited, so it
        // holds only the orders after the current one.
        List nextPOs = new ArrayList( (java.util.Collection) pendOrds);
        StringBuffer otherRNs = new StringBuffer();
        Iterator<DisplayPendingOrder> it = pendOrds.iterator();

        while (it.hasNext())
        {
          DisplayPendingOrder po = (DisplayPendingOrder) it.next();
          OmOrderAction orderAction = po.getPendingOAVal();

          if (orderAction == null)
          {
            DependenciesManager.pushTechMessage(164);
            return ErrorCode.errorCN;
          }
          nextPOs.remove(po);
          ActionTypeTP.ActionType currentOAtype = orderAction.getOrderTypeNameVal();

          if (! ApController.isProvideOA(currentOAtype) &&
              ! resolveService.isExistSolutionToCancelOA(orderAction) && po.isAllowedProposeCancelOA())
          {
            otherRNs.append(Utils.strCast(orderAction.getReferenceNumberVal()));
            otherRNs.append(",");

            // Number reserved for an AHCancelOrderActions explanation that lists the later pending
            // orders.
            if (iRefType == APTabNameTP.DP && currentOAtype == orderAction.getOrderTypeNameVal())
            {
              messageParams.add(Utils.strCast(++countExp));
              StringBuffer nextRNs = new StringBuffer();

              int n = nextPOs.size();

              for (int i = 0; i < n; i++)
              {
                DisplayPendingOrder npo = (DisplayPendingOrder) nextPOs.get(i);
                OmOrderAction nextOrderAction = npo.getPendingOAVal();

                if (nextOrderAction == null)
                {
                  DependenciesManager.pushTechMessage(164);
                  return ErrorCode.errorCN;
                }

                if (! resolveService.isExistSolutionToCancelOA(nextOrderAction))
                {
                  // If any later order may not be proposed for cancellation, the whole explanation
                  // is dropped. Its reserved number is given back, and the parameters are cleared.
                  if (! npo.isAllowedProposeCancelOA())
                  {
                    nextRNs.setLength(0);
                    countExp--;
                    messageParams.clear();
                    break;
                  }
                  nextRNs.append(Utils.strCast(nextOrderAction.getReferenceNumberVal()));
                  nextRNs.append(",");
                }
              }
              len = nextRNs.length();

              if (len > 1)
              {
                messageParams.add(Ilstring.middle(nextRNs.toString(), 1, (len -1)));
                messageParams.add(Utils.strCast(ApController.getDecodeByValidValue(currentOAtype)));
                messageParams.add(orderAction.getReferenceNumberVal());

                seterrorMessage(geterrorMessage() +
                    ApDependencySolution.getTextFromErrorMessage("AHCancelOrderActions", messageParams));
                messageParams.clear();
              }
            }
          }
          else
          {
            // An order that is not proposed for cancellation but has its own message adds that
            // message, prefixed with the next number and a dot.
            if (! po.isAllowedProposeCancelOA() && po.geterrorMessageVal() != null)
            {
              String temp = getErrorMessageVal() + ++countExp + "." + po.geterrorMessageVal();
              seterrorMessage(temp);
            }
          }
        }
        len = otherRNs.length();

        // cancel any order action that binds the item
        if (iRefType == APTabNameTP.AS && len > 1)
        {
          messageParams.add(Utils.strCast(++countExp));
          messageParams.add(Ilstring.middle(otherRNs.toString(), 1, (len -1)));
          seterrorMessage(geterrorMessage() +
              ApDependencySolution.getTextFromErrorMessage("AHCancelAnyOrderAction", messageParams));
        }
        else if (iRefType == APTabNameTP.DP && len > 1 && getLastSavedAction() != null &&
            DependenciesManager.isBelongToActionsGroup(getLastSavedAction(), DependenciesManager.getSolutionsGroups()))
        {
          // With no stored message the explanation gets an empty number, and countExp does not
          // advance.
          boolean isErrorMessageEmpty = this.geterrorMessage() == null || this.geterrorMessage().length() == 0;
          String firstParam = isErrorMessageEmpty ? "" : Utils.strCast(++countExp);

          messageParams.clear();
          messageParams.add(firstParam);
          messageParams.add(Ilstring.middle(otherRNs.toString(), 1, (len -1)));
          ioErrorMessage.value = (isErrorMessageEmpty ? "" : this.geterrorMessage()) +
              ApDependencySolution.getTextFromErrorMessage("AHCancelAnyOrderAction", messageParams);

          // keep the text after the leading number
          this.seterrorMessage(ioErrorMessage.value.substring(ioErrorMessage.value.indexOf(".") + 1));
        }
      }
      ioErrorMessage.value = geterrorMessage();
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
    finally
    {
      ApContext.resetUser();
    }
  }
  
  // Get CustomerName
  public String getCustomerNameVal()
  {
    try
    {
      return getcustomerName();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
  
  // Set CustomerName
  public ErrorCode setCustomerNameVal(String iCustomerName)
  {
    try
    {
      setcustomerName(iCustomerName);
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
   * Returns the pending orders.
   */
  public static final String atch$DISPLAY_PENDING_ORDERsVal$ExportAsMethod = null;
  /**
   * On failure this returns an empty list set rather than null, so callers can iterate the result
   * or test it for emptiness directly.
   */
  public ListSet getDISPLAY_PENDING_ORDERsVal()
  {
    try
    {
      return getDISPLAY_PENDING_ORDERs();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Sets the pending orders.
   */
  public void setDISPLAY_PENDING_ORDERsVal(ListSet newval)
  {
    try
    {
      setDISPLAY_PENDING_ORDERs(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  public ListSet getDEPENDENCYsVal()
  {
    try
    {
      return getDEPENDENCYs();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Gets the RENDEZVOUSes property.
   */
  public ListSet getRENDEZVOUSesVal()
  {
    try
    {
      return getRENDEZVOUSes();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Returns the depending item.
   */
  public ApItem getDependingItemVal()
  {
    try
    {
      return getdependingItem();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Sets the depending item.
   */
  public void setDependingItemVal(ApItem newval)
  {
    try
    {
      setdependingItem(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Returns the error message.
   */
  public String getErrorMessageVal()
  {
    try
    {
      return geterrorMessage();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Sets the error message.
   */
  public ErrorCode setErrorMessageVal(String newval)
  {
    try
    {
      seterrorMessage(newval);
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
   * Returns if the displayed dependency is mandatory.
   */
  public boolean getIsMandatoryRelationVal()
  {
    try
    {
      return getisMandatoryRelation();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Sets if the displayed dependency is mandatory; a non-mandatory one is also marked optional.
   */
  public ErrorCode setIsMandatoryRelationVal(boolean newval)
  {
    try
    {
      // Clearing the mandatory flag also marks the requirement optional. Setting it to true leaves
      // requiredInd unchanged.
      if (newval == false)
      {
        setrequiredInd(RequiredTP.OPT);
      }
      setisMandatoryRelation(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public static final String atch$AllowContinueVal$ExportAsMethod = null;
  public static final String atch$getValidOrderActionsCodes$Signature = "mellano.oms.infra.domains.ActionTypeTP$ActionType[] getValidOrderActionsCodes( )";

  /**
   * Returns the allow-continue flag.
   */
  public boolean getAllowContinueVal()
  {
    try
    {
      return getallowContinue();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }

  /**
   * Sets the allow-continue flag.
   */
  public void setAllowContinueVal(boolean newval)
  {
    try
    {
      setallowContinue(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Sets the allow-continue flag, creating or removing the forced continuation solution when needed.
   */
  public ErrorCode setAllowContinueForced(boolean newval)
  {
    // Sets the flag and the forced continuation solution only for a change order action, an
    // existing proposed solution, or a special prohibition. Otherwise it returns success with the
    // flag untouched.
    try
    {
      ApDependencySolution forcedSolution = null;
      String dummy = null;
      OmOrderAction remOrderAction = getRemovalOrderAction();
      ActionTypeTP.ActionType oaType = remOrderAction.getOrderTypeNameVal();
      ApDependencySolutionHolder forcedSolutionH = new ApDependencySolutionHolder(forcedSolution);
      StringHolder dummyH = new StringHolder(dummy);

      // The holder passed to the prohibition check is the one later given to
      // createForcedContinuationSolution, so a solution filled in there is handed on.
      if (! OaNameGroup.getInstance().isChangeOA(oaType) &&
          getproposedSolution() == null && !getresolveService().isExistSpecialProhibition(getremovedItem(), getdependingItem(),
          ApDependencySolution.ResolveActionType.resolveNoactionCN, new TypedList(String.class), dummyH, forcedSolutionH))
      {
        dummy = dummyH.value;
        return ErrorCode.successCN;
      }
      dummy = dummyH.value;
      return createForcedContinuationSolution(newval, forcedSolutionH);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * The flag is stored first and then read back to choose between creating and removing the forced
   * continuation solution. A null holder is replaced by a new one.
   */
  public ErrorCode createForcedContinuationSolution(boolean isAllowContinue, ApDependencySolutionHolder forcedSolutionH)
  {
    try
    {
      ApDependencySolution forcedSolution = null;

      if (forcedSolutionH == null)
      {
        forcedSolutionH = new ApDependencySolutionHolder();
      }
      ListSet solutions = new TypedListSet(ApDependencySolution.class);
      setallowContinue(isAllowContinue);

      if (getallowContinue())
      {
        //create new forced continuation solution
        if (ApDependencySolution.createForcedSolution(getremovedItem(), getdependingItem(), this, forcedSolutionH) !=
            ErrorCode.successCN)
        {
          DependenciesManager.pushTechMessage(381);
          return ErrorCode.errorCN;
        }
        forcedSolution = forcedSolutionH.value;
        getresolveService().addResolvedSolutionByCSR(forcedSolution);

        if (getresolveService().doRefresh(false) != ErrorCode.successCN)
        {
          DependenciesManager.pushTechMessage(381);
          return ErrorCode.errorCN;
        }
      }
      else
      {
        // remove an existing forced continuation solution
        List<ApDependencySolution.ResolveActionType> types = new ArrayList<ApDependencySolution.ResolveActionType>();
        types.add(ApDependencySolution.ResolveActionType.resolveForcedContinuationCN);
        solutions =
            new ProtectableListSet(getresolveService().getResolvedSolutionsByParameters(getremovedItem(),
            getdependingItem(), types, null, null, new TypedList(ActionTypeTP.ActionType.class)));

        if (! solutions.isEmpty())
        {
          forcedSolution = (ApDependencySolution) solutions.get(0);
          // The resolved solutions are rebuilt into a new list without the forced solution and set
          // back on the resolve service.
          solutions = new ProtectableListSet(getresolveService().getResolvedSolutionsVal());
          solutions.remove(forcedSolution);
          getresolveService().setResolvedSolutionsVal(solutions);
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
   * Sets the item state.
   */
  public ErrorCode setItemStateVal(APStateTP.APState iState)
  {
    try
    {
      setitemState(iState);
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
