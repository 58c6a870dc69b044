package mellano.oms.osact.foundation;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.ApOaConstraintList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.OmsSessionData;
import mellano.oms.infra.Utils;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * <B>Description:</B> This class calculates data related to ApAssociation component properties.
 *
 */
public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb {

    protected DispApProduct lastSavedExistProduct;

    private boolean selectedOptionValidValuesMustBeEmpty;

    /**
     * populates some properties with relevant data.
     * @param oStopHandle false on success, true when handling should stop after running this API
     * @stereotype business
     * @semantics update
     */
    public ErrorCode handleUseExistingOrOther(BooleanHolder oStopHandle) {
        // oStopHandle is set to true here and cleared only on the last success path, so every
        // early return, including the exception path, tells the caller to stop handling.
        try {

            ApItem chosenItem = null;
            String constraintDescription = null;

            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
            ErrorCode oStatus = null;
            oStopHandle.value = true;
            //get the item....
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            chosenItem = associateExistingItem(oStatusH);
            oStatus = oStatusH.value;
            boolean isCreateConstraint = true;
            // Any non-success status from associateExistingItem ends the method with message 258,
            // before the chosen item is used.
            if (oStatus != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(258);
                IlSession.getSession().getMessageStack().push(msg);
                return oStatus;
            } else {
                // When a fictitious existing item is present, the fictitious association is
                // pointed at the chosen item and then cleared. This happens before any constraint
                // work.
                if (this.getfictitiousExistingItem() != null) {
                    //this is not use another
                    ((ApAssociation) this.getfictitiousExistingAssociation()).setSubordinateItem(chosenItem);
                    this.setfictitiousExistingAssociation(null);
                }
            }
            // no constraint is created when the chosen item is already AS
            if (chosenItem.getVersionStateVal() == APStateTP.AS) {
                isCreateConstraint = false;
            }
            if (isCreateConstraint)
            {
                OmOrderAction dependentContextOA = getPARENT_COMPONENT().getContextOrderAction();
                //enabling OA is of the chosenItem
                OmOrderAction enablingOA = chosenItem.getOrderAction();
                //check to see if constraint exists
                DynServiceTypeTP.DynServiceType dependingServiceType = dependentContextOA.getAPITEM_RELVal().getServiceTypeVal();
                DynServiceTypeTP.DynServiceType enablingServiceType = enablingOA.getAPITEM_RELVal().getServiceTypeVal();

                boolean isMandatory = (this.getCATALOG_RELATION().getIsMandatoryVal() ==
                                       BooleanValTP.TRUE);
                // The light constraint is always created first. Old-style constraints are added
                // only when the catalog lookup below returns a non-empty list.
                if (this.getAssociateProductService().getDependenciesManager().createLightConstraint(dependentContextOA,
                        true, //following is a mandatory constraint
                        enablingOA, false, //following must be part of basket constraint
                        this.getNEW_ASSOCIATION().getAPId(), chosenItem.getAPId(),
                        null, //relative start
                        PerformedActionTypeTP.AUE, //action UseExisting
                        isMandatory) != ErrorCode.successCN) {
                    return ErrorCode.errorCN;
                }
                List constraints = ApOaConstraintList.getMostAppropriateConstraints(dependentContextOA.getOrderTypeNameVal(),
                        enablingOA.getOrderTypeNameVal(), dependingServiceType, enablingServiceType,
                        activityName,
                        oStatusH);

                // A null list and an empty list both mean that no old-style constraint applies.
                boolean isOldStyleConstraintExist = ((constraints != null) && (! constraints.isEmpty()));

                if (isOldStyleConstraintExist)
                {
                    oStatusH = new ErrorCodeHolder(oStatus);
                    //generate description
                    constraintDescription = getDescription(this.getPARENT_COMPONENT(), chosenItem, oStatusH);
                    oStatus = oStatusH.value;
                    if (oStatus != ErrorCode.successCN) {
                        IlMessage msg = new IlMessage(768);
                        IlSession.getSession().getMessageStack().push(msg);
                        oStatus = ErrorCode.errorCN;
                        return oStatus;
                    }
                    oStatus = ApManager.createConstraintsWithConditions(this.getPARENT_COMPONENT(), chosenItem,
                            constraintDescription, activityName, true, true);
                    if (oStatus == ErrorCode.successCN) {
                        // The key is the parent order action and the chosen item's order action as
                        // strings, joined by "+".
                        this.getAssociateProductService().addRequiredConstraint(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) + "+" + Utils.strCast(chosenItem.getOrderAction()));
                    } else {
                        IlMessage msg = new IlMessage(381);
                        IlSession.getSession().getMessageStack().push(msg);
                        return oStatus;
                    }
                }
            }
            oStatus = createAdditionalConstraint();
            if (oStatus != ErrorCode.successCN) {
                IlMessage msg = new IlMessage(381);
                IlSession.getSession().getMessageStack().push(msg);
                return oStatus;
            }
            // set the last scheduling date of the "Use Existing" product.
            oStatus = ApController.setLastSchedulingDateForConfiguration(chosenItem, this.getPARENT_COMPONENT());
            if (oStatus != ErrorCode.successCN)
            {
                IlMessage msg = new IlMessage(381);
                IlSession.getSession().getMessageStack().push(msg);
                return oStatus;
            }
            // The address is copied only after the constraints and the scheduling date have been
            // set successfully.
            if (copyAddressIsAllowed()) {
              getPARENT_COMPONENT().copyAddress(chosenItem);
            }
            oStopHandle.value = false;
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @stereotype business
     * @semantics update
     */
    public ErrorCode handleProduct() {
        // By default the last scheduling date for the configuration is set when a new product is
        // provided.
        return handleProduct(true);
    }

    public ErrorCode handleProduct(boolean doSetLastSchedulingDateForCongiguration) {

        try {
            //collect last disp products
            DispApProduct current = this.getCurrent();

            ApItem currentItem = null;

            ErrorCode oStatus = ErrorCode.successCN;
            boolean stopHandle = false;

            if (current != null) {
                ApItemHolder currentItemH = new ApItemHolder(currentItem);
                BooleanHolder stopHandleH = new BooleanHolder(stopHandle);
                oStatus = this.handleKnownCurrent(current, currentItemH, stopHandleH);
                currentItem = currentItemH.value;
                stopHandle = stopHandleH.value;
                // Only errorCN or a stop request ends processing here. Any other status continues
                // to the option handling.
                if (oStatus == ErrorCode.errorCN || stopHandle) {
                    return oStatus;
                }
            }

            // A component that is not required and has no current product takes the unselected
            // path, which undoes earlier selections.
            if (!this.isRequired() && (current == null)) {
                return this.handleUnselectedDisp();
            } else {
                // An association that is not active is replaced by its version for change before
                // its status is set to AC. NEW_ASSOCIATION then refers to that version.
                if ((getCURRENT_ASSOCIATION() != null) &&
                    (this.getCURRENT_ASSOCIATION().getItemStatusVal() !=
                     APStatusTP.AC)) {
                    this.setCURRENT_ASSOCIATIONVal((ApAssociation)
                                                   this.getCURRENT_ASSOCIATION().getVersionForChange());
                    oStatus = getCURRENT_ASSOCIATION().setItemStatusVal(APStatusTP.AC);
                    if (oStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381,
                        new TypedList(String.class), null, null, null, null, 0);
                        return oStatus;
                    }
                    this.setNEW_ASSOCIATION(this.getCURRENT_ASSOCIATION());
                }
                // Options other than UC, PN, UE and UO skip option handling and go straight to the
                // common steps below.
                if ((this.getselectedOption() == DynSelectedOptionTP.UC)) {
                    BooleanHolder stopHandleH = new BooleanHolder(stopHandle);
                    oStatus = this.handleUseCurrent(current, currentItem, stopHandleH);
                    stopHandle = stopHandleH.value;
                    if (oStatus == ErrorCode.errorCN || stopHandle) {
                        return oStatus;
                    }
                } else if (this.getselectedOption() == DynSelectedOptionTP.PN) {
                    BooleanHolder stopHandleH = new BooleanHolder(stopHandle);
                    oStatus = this.handleProvideNew(stopHandleH, doSetLastSchedulingDateForCongiguration);
                    stopHandle = stopHandleH.value;
                    if (oStatus == ErrorCode.errorCN || stopHandle) {
                        return oStatus;
                    }
                } else if (this.getselectedOption() == DynSelectedOptionTP.UE || this.getselectedOption() == DynSelectedOptionTP.UO) {
                	BooleanHolder stopHandleH = new BooleanHolder(stopHandle);
                	oStatus = this.handleUseExistingOrOther(stopHandleH);
                	stopHandle = stopHandleH.value;
                	if(oStatus == ErrorCode.errorCN || stopHandle) {
                		return oStatus;
                	}
                }
                this.setm_previousAssociated(null);
                  if (this.getNEW_ASSOCIATION() != null) {
                    getAssociateProductService().addm_addToItems(this.getNEW_ASSOCIATION().getSubordinateItem());
                    OmOrderActionHolder oaH = new OmOrderActionHolder();
                    this.getACTIVITY().getOrderAction(oaH);
                    OmOrderAction oa = oaH.value;
                    // The value change event is forced only when the new association belongs to
                    // the activity's own order action.
                    if (this.getNEW_ASSOCIATION().getOrderAction() == oa) {
                          // Forcing the association to send valueChange event
                          this.getNEW_ASSOCIATION().doCreateValueChange("itemStatus");
                    }
                }
                return this.handleCustomizedDispData();
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * @stereotype business
     */
    public ErrorCode handleUnselectedDisp() {
        try {
            ErrorCode loStatus = ErrorCode.successCN;

            // The association is removed only if the parent still holds it. The saved product is
            // cleared only after both removals succeed, so a failure leaves it in place for
            // another attempt.
            if (this.lastSavedExistProduct != null) {

                ApItem assItem = this.lastSavedExistProduct.getAssociatedItem();
                if (this.getPARENT_COMPONENT().getAssociation(assItem) != null) {

                    loStatus = this.getPARENT_COMPONENT().removeAssociatedItem(assItem);
                    if (loStatus != ErrorCode.successCN) {
                        IlSession.getSession().getMESSAGE_STACKVal().push(381,
                        new TypedList(String.class), null, null, null, null, 0);
                        return loStatus;
                    }
                }
                loStatus = removeAdditionalConstraint(this.getPRODUCT(), lastSavedExistProduct);
                if (loStatus != ErrorCode.successCN) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(381,
                    new TypedList(String.class), null, null, null, null, 0);
                    return loStatus;
                }
                this.lastSavedExistProduct = null;
            }

            // delete fictitious existing association
            if (this.getfictitiousAssociation() != null) {
                // Fictitious associations and items are deleted only when their lists are non-null
                // and non-empty.
                if (this.getfictitiousAssociation().size() > 0) {
                    this.deleteFictitiousAssociation();
                }
            }

            // delete fictitious existing item
            if (this.getfictitiousItem() != null) {
                if (this.getfictitiousItem().size() > 0) {
                    this.deleteFictitiousItem();
                }
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * Hook for changing the associated item; does nothing here.
     * @param io_associated
     * @return ErrorCode success
     * @stereotype business
     * @semantics update
     */
    protected ErrorCode handleChange(ApItemHolder io_associated) {
        // This is a hook for subclasses. Here it always succeeds and leaves io_associated
        // unchanged.
        try {

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    /**
     * ValidValueCB for Selected Option property
     * @param ioValidValues
     * @stereotype business
     * @return boolean
     */
    public boolean getSelectedOptionValidValues(ListSetHolder ioValidValues,
                                                String dummy) {
        try {
          // ValidValues should be protected list in order to avoid update.
          ioValidValues.value = new ProtectableListSet(ioValidValues.value);
          ListSet existingProducts = new TypedListSet(DispApProduct.class);
          ListSet newProducts = new TypedListSet(DispOfferProduct.class);
          OmOrderAction orderAction = null;
          List msgParams = new TypedList(String.class);
          boolean refComponentIsSalable = true;
          OmsSessionData sessionData = (OmsSessionData)
                                       IlSession.getSession().getSessionData();
          Date sellingDate = sessionData.getSalabilityChecksDate();

          // A non-empty cached list is returned as a fresh protected copy. An empty result is
          // never served from the cache, so it is rebuilt on every call.
          if (! this.getm_validValues().isEmpty()) {
             ioValidValues.value = new ProtectableListSet(this.getm_validValues());
             return true;
          }
          //Build valid values array
          this.getCurrent();

          ioValidValues.value.clear(); // valid values were cached. The field must be
          // cleared before trying to set it again, otherwise the list will hold double
          // data on second run.

          orderAction = this.getPRODUCT().getOrderAction();
          // Without an order action no options can be built. Message 265 names the product, and
          // false is returned.
          if (orderAction == null) {
              msgParams.add(Utils.strCast(this.getPRODUCT()));
              IlSession.getSession().getMESSAGE_STACKVal().push(265,
                msgParams,
                null, null, null, null, 0);
              return false;
          }

          // check whether the referenced component is salable on the selling date
          if (ApController.performSalabilityChecks && sessionData.getActivityNameVal() == ActivityNameForConstraintsTP.HA) {
            refComponentIsSalable = this.getCATALOG_RELATIONVal().getCHILDVal().isValidOnDate(DateContextTP.
              SL, sellingDate);
          }

          // The add order PN, UE, UO matters, because the auto-select below picks entries by
          // position.
          if(ApController.isProvideOA(orderAction.getOrderTypeNameVal())) {
            if (refComponentIsSalable && ! (gethasTodoSort() && (newProducts.isEmpty() || (gethasPrerequisit() && ! gethasNewProdPrerequisit())))) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.PN));
            }
            if(! existingProducts.isEmpty()) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UE));
            }
            if (getdoAddUO()) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UO));
            }
          }
          else { // for non provide orders PN is offered only when there are new products
            if(! newProducts.isEmpty() && refComponentIsSalable) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.PN));
            }
            if(! existingProducts.isEmpty()) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UE));
            }
            if (getdoAddUO()) {
              ioValidValues.value.add(Validvalue.createFromEncodedString(DynSelectedOptionTP.UO));
            }
            // The flag is recalculated only for non-provide orders. Provide orders keep the value
            // left by an earlier run.
            if (newProducts.isEmpty() && existingProducts.isEmpty() && ! getdoAddUO())
              selectedOptionValidValuesMustBeEmpty = true;
            else
              // selectedOptionValidValuesMustBeEmpty should be set to false in case the
              // first run made ValidValues list to be empty but now there are new products
              // or/and Use Other option.
              selectedOptionValidValuesMustBeEmpty = false;
          }

          //Auto-select the selected and default option.
          if(this.gethasTodoSort()) {
            //Preparing the empty list
            ListSet selectedOptionValues = new TypedListSet(Validvalue.class);
            Validvalue selectedOptionValue = null;
            selectedOptionValues = new ProtectableListSet(ioValidValues.value);
            // A non-mandatory component auto-selects the first offered option, and a mandatory one
            // the second. The selected and default values and their codes are all set to that same
            // option. With fewer than two entries, get(1) throws, which the catch turns into
            // false.
            if (!this.getisMandatory()) {
              selectedOptionValue = (Validvalue) selectedOptionValues.get(0);
              this.setSelectedOptionVal((DynSelectedOptionTP.DynSelectedOption)selectedOptionValue.getEncoded());
              this.setselectedOptionCode(Utils.strCast(this.getselectedOption()));
              this.setdefaultOption((DynSelectedOptionTP.DynSelectedOption)selectedOptionValue.getEncoded());
              this.setdefaultOptionCode(Utils.strCast(this.getdefaultOption()));
            }
            else {
              selectedOptionValue = (Validvalue) selectedOptionValues.get(1);
              this.setSelectedOptionVal((DynSelectedOptionTP.DynSelectedOption)selectedOptionValue.getEncoded());
              this.setselectedOptionCode(Utils.strCast(this.getselectedOption()));
              this.setdefaultOption((DynSelectedOptionTP.DynSelectedOption)selectedOptionValue.getEncoded());
              this.setdefaultOptionCode(Utils.strCast(this.getdefaultOption()));
            }
          }
          // The result is cached so that later calls return it without rebuilding it.
          this.setm_validValues(ioValidValues.value);
          return true;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    }

    /**
     * rule to prevent from user cancelling the added mandatory products
     * @stereotype business
     */
    public ErrorCode requiredNotSelected() {
        try {
            List<String> msgParams = new ArrayList<String>();
            int reqQuantity = 1; // if the minimum quantity is not set, the required quantity is 1
            int quantityToRemove = 0;


            // The quantity rule applies only while the component is required and apply has not
            // been pressed. Otherwise it always succeeds.
            if (!(this.isRequired() && !this.getACTIVITYVal().isApplyPressed())) {
                return ErrorCode.successCN;
            }

            // The required quantity is the larger of 1 and the minimum quantity. For example, a
            // minimum of 0 gives 1, and a minimum of 3 gives 3.
            if (this.getminimumQuantity() > reqQuantity) {
                reqQuantity = this.getminimumQuantity();
            }

            // Message 762 takes the required quantity and then the component name.
            if (this.getcurrentCount() < reqQuantity) {
                msgParams.add(Utils.strCast(reqQuantity));
                msgParams.add(this.getcomponent());
                IlMessage msg = new IlMessage(762,
                                              msgParams);

                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }
            else if (this.getcurrentCount() > this.getmaximumQuantity()) {
                msgParams.add(this.getcomponent());
                msgParams.add(Utils.strCast(this.getmaximumQuantity()));
                quantityToRemove = this.getcurrentCount() - this.getmaximumQuantity();
                msgParams.add(Utils.strCast(quantityToRemove));
                IlMessage msg = new IlMessage(3134,
                                              msgParams);

                IlSession.getSession().getMessageStack().push(msg);
                return ErrorCode.errorCN;
            }

            return ErrorCode.successCN;

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009,
                                          e,
                                          true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

    public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
        try {
            // Only selectedOption gets the computed option list. Every other property uses the
            // catalog valid values. A null propertyName throws, which the catch turns into false.
            if(propertyName.equals("selectedOption")) {
              return getSelectedOptionValidValues(ioValidValues,propertyName);
            } else {
              return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
            }
        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex,true);
            IlSession.getSession().getIlMessageStack().push(msg);
            return false;
        }
    }

    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName) {

        List tempList = new TypedList(EncodedStringType.EncodedString.class);
        ListSetHolder tmpH = new ListSetHolder();
        // The result of the lookup is passed back unchanged, and the catalog values are converted
        // to their encoded strings.
        boolean rc = getPropertyValidValues(tmpH, propertyName);

        for (Iterator _itr_vv = tmpH.value.iterator(); _itr_vv.hasNext(); ) {
            DdsValue dv = (DdsValue)_itr_vv.next();
            EncodedStringType.EncodedString es = dv.getEncoded();
            tempList.add(es);
        }

        // Unique list to disregard duplicated validvalues
        ioValidValues.value = new UniqueList(tempList);
        return rc;
    }

    public boolean getPropertyValidValues(ListSetHolder ioValidValues, String propertyName) {
        try {
          PcCatalogItem child = null;
          PcItemProperty property = null;
          // A missing catalog relation, child or property each push message 596 and return false.
          if (this.getCATALOG_RELATION() == null) {
              IlSession.getSession().getMESSAGE_STACKVal().push(596,
              new TypedList(String.class), null, null, null, null, 0);
              return false;
          }
          child = this.getCATALOG_RELATION().getCHILDVal();
          if (child == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(596,
            new TypedList(String.class), null, null, null, null, 0);
            return false;
          }
          property = child.getPropertyByName(propertyName);
          if (property == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(596,
            new TypedList(String.class), null, null, null, null, 0);
            return false;
          }
          // ValidValues should be protected list in order to avoid update.
          ioValidValues.value = new ProtectableListSet(property.getPropertyValidValues());
          return true;
        } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return false;
        }
    }

}
