package mellano.oms.apcore;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.IntegerHolder;
import mellano.oms.bpaproxy.BxMilestoneRs;
import mellano.oms.bpaproxy.BxMilestoneRsHolder;
import mellano.oms.bpaproxy.BxRendezvous;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ConstraintTypeTP;
import mellano.oms.infra.domains.MilestoneTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.ocs.CheckCancelOrderServices;
import mellano.oms.ocs.lib.CheckOfferValidityInput;
import mellano.oms.ocs.lib.CheckOfferValidityOutput;
import mellano.oms.oem.OmOaMsDd;
import mellano.oms.oem.OmOaMsDdHolder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;

public abstract class ApManager extends IlEntity implements BusinessObject {

    /**
     * Checks the caller's order action against the scheduling constraints of the context order
     * action of m_this. Returns successCN when no change is needed, confirmationCN after pushing a
     * message that asks the user to confirm, and errorCN on failure.
     */
    public static ErrorCode checkOAScheduling(
        ApItem m_this,
        ApItem caller,
        ActivityNameForConstraintsTP.ActivityNameForConstraints iActivityName) {
        try {

            OmOrderAction depOA = m_this.getContextOrderAction();
            OmOrderAction ordActPriValidity = caller.getOrderAction();
            java.util.Date depOADate = null;
            java.util.Date priValidityDate = null;
            ActionTypeTP.ActionType depActionType = null;
            ActionTypeTP.ActionType priActionType = null;
            java.util.List appRules = new java.util.ArrayList();
            DynServiceTypeTP.DynServiceType servTypeAsIs = null;
            DynServiceTypeTP.DynServiceType servTypeToBe = null;
            ErrorCode status = null;
            // Initial value before any comparison result is known
            int pivotVal = -2147483647;
            int MSComparisonRes = -2147483647;
            BxRendezvous rzv = null;
            java.util.List params =
              new mellano.epi.util.TypedList(String.class);
            String oaRefNums = " ";
            ListSet milestones =
              new TypedListSet(BxMilestoneRs.class);
            boolean scheduleRendezvous = true;

            // Nothing is checked when the caller's version is in state AS.
            if (caller.getVersionStateVal() == APStateTP.AS) {
                return ErrorCode.successCN;
            }
            // A dependent order action that has already achieved Completed cannot be rescheduled,
            // so every constraint is skipped.
            if (depOA.isAchieved(MilestoneTypeTP.Completed) == BooleanValTP._1) {
                return ErrorCode.successCN;
            }
            depOADate = depOA.getDueDateVal();
            priValidityDate = ordActPriValidity.getDueDateVal();
            IntegerHolder pivotValH = new IntegerHolder(pivotVal);
            DateTime.compareDateTime(
              depOADate,
              priValidityDate,
              pivotValH);
            pivotVal = pivotValH.value;
            depActionType = depOA.getOrderTypeNameVal();
            priActionType = ordActPriValidity.getOrderTypeNameVal();
            servTypeAsIs =
              depOA
                .getAPITEM_RELVal()
                .getServiceTypeVal();
            servTypeToBe =
              ordActPriValidity
                .getAPITEM_RELVal()
                .getServiceTypeVal();
            ErrorCodeHolder statusH = new ErrorCodeHolder(status);
            appRules =
              ApOaConstraintList.getMostAppropriateConstraints(
                depActionType,
                priActionType,
                servTypeAsIs,
                servTypeToBe,
                iActivityName,
                statusH);
            status = statusH.value;
            // A failed constraint lookup is reported as an error rather than treated as having no
            // rules.
            if (status != ErrorCode.successCN) {
                IlSession.getSession().getMessageStack().push(
                  new IlMessage(381));
                return ErrorCode.errorCN;
            }

            // With no applicable constraint, the scheduling is accepted as it is.
            if (appRules == null || appRules.isEmpty()) {
                return ErrorCode.successCN;
            }
            // The loop ends at the first constraint that pushes a message and returns, so later
            // constraints are then not examined.
            for (java.util.Iterator _itr_c = appRules.iterator();
              _itr_c.hasNext();
              ) {
                ApOaConstraint c = (ApOaConstraint)_itr_c.next();

                // A constraint whose dependent milestone is not Completed is checked against the
                // milestone dates. A Completed one is checked against the order action due dates
                // compared into pivotVal.
                if (c.getdependingMSType() != MilestoneTypeTP.Completed) {
                    java.util.Date tmpRes = null;
                    ListSet oa_ms_dd_updated =
                      new TypedListSet(OmOaMsDd.class);
                    IntegerHolder MSComparisonResH = new IntegerHolder(MSComparisonRes);
                    java.util.Date newCompletedMS = null;
                    // Each milestone of the dependent order action is copied, with its type and
                    // due date, into the list that setDueDateByMSType receives.
                    ListSet oa_ms_td_list = depOA.getOA_MILESTONEsVal();
                    BxMilestoneRs dtmp;
                    for (java.util.Iterator _itr_dms =
                      oa_ms_td_list.iterator();
                      _itr_dms.hasNext();
                       ) {
                        dtmp = (BxMilestoneRs)_itr_dms.next();

                        OmOaMsDd tmpMSDateRs = null;
                        OmOaMsDdHolder tmpMSDateRsH = new OmOaMsDdHolder(tmpMSDateRs);
                        createNewMSDueDate(
                          dtmp.getMilestoneTypeVal(),
                          dtmp.getDueDateVal(),
                          tmpMSDateRsH,
                          statusH);
                        oa_ms_dd_updated.add(tmpMSDateRsH.value);
                    }

                    BxMilestoneRs depndentMs = null;
                    BxMilestoneRs enablingMs = null;
                    BxMilestoneRsHolder depndentMsH = new BxMilestoneRsHolder(depndentMs);
                    BxMilestoneRsHolder enablingMsH = new BxMilestoneRsHolder(enablingMs);
                    depOA.getOAMilestoneByType(
                      c.getdependingMSType(),
                      depndentMsH);
                    ordActPriValidity.getOAMilestoneByType(
                      c.getenablingMSType(),
                      enablingMsH);
                    DateTime.compareDateTime(
                      depndentMsH.value.getDueDateVal(),
                      enablingMsH.value.getDueDateVal(),
                      MSComparisonResH);
                    MSComparisonRes = MSComparisonResH.value;

                    // Only a dependent milestone due earlier than the enabling one leads to an
                    // update here; an equal or later date falls through to the rendezvous check
                    // below for the same constraint.
                    if (MSComparisonRes < 0)
                    {
                        boolean result;
                        result =
                          setDueDateByMSType(
                            c.getdependingMSType(),
                            enablingMsH.value.getDueDateVal(),
                            oa_ms_dd_updated,
                            depOA,
                            statusH);
                        // A false result returns errorCN without pushing a message from this
                        // method.
                        if (result)
                        {
                            params.add(
                              ordActPriValidity
                                .getReferenceNumberVal());
                            params.add(
                              depOA.getReferenceNumberVal());
                            BxMilestoneRs tmpDependentMs = null;
                            BxMilestoneRsHolder tmpDependentMsH =
                              new BxMilestoneRsHolder(tmpDependentMs);
                            DoubleHolder diff =
                              new DoubleHolder(Double.NaN);
                            DateHolder tempMsDueDateOfDepMS =
                              new DateHolder((Date)null);
                            // The milestones are fetched again after setDueDateByMSType rather
                            // than reusing the earlier holders, so any date it set is picked up
                            // before the offset is measured.
                            depOA.getOAMilestoneByType(
                              c.getdependingMSType(),
                              tmpDependentMsH);
                            java.util.Date msDateOfdependingMs =
                              tmpDependentMsH.value.getDueDateVal();
                            ordActPriValidity.getOAMilestoneByType(
                              c.getenablingMSType(),
                              enablingMsH);
                            java.util.Date msDateOfenablingMs =
                              enablingMsH.value.getDueDateVal();
                            DateTime.getDiffInSeconds(
                              msDateOfenablingMs,
                              msDateOfdependingMs,
                              diff);

                            // Shift the dependent completion date by the same offset
                            BxMilestoneRs dependentCompMs = null;
                            BxMilestoneRsHolder dependentCompMsH =
                              new BxMilestoneRsHolder(dependentCompMs);
                            depOA.getOAMilestoneByType(
                              MilestoneTypeTP.Completed,
                              dependentCompMsH);
                            tempMsDueDateOfDepMS.value =
                              dependentCompMsH.value.getDueDateVal();
                            // diff.value is added as it stands, so 3600 seconds moves a completion
                            // due at 10:00 to 11:00 in the date shown to the user.
                            DateTime.addSeconds(
                              tempMsDueDateOfDepMS,
                              diff.value);
                            params.add(
                              DateTime.toGUIDateFormat(
                                tempMsDueDateOfDepMS.value));
                            IlSession
                              .getSession()
                              .getMESSAGE_STACKVal()
                              .push(
                                698,
                                params,
                                null,
                                null,
                                null,
                                null,
                                0);
                            return ErrorCode.confirmationCN;
                        }
                        else
                        {
                            return ErrorCode.errorCN;
                        }

                    }
                } else if (pivotVal < 0) // the dependent order action is due before the enabling one
                {
                    BxMilestoneRs enablingMs = null;
                    BxMilestoneRsHolder enablingMsH = new BxMilestoneRsHolder(enablingMs);
                    params.add(
                      ordActPriValidity
                        .getReferenceNumberVal());
                    params.add(
                      depOA.getReferenceNumberVal());
                    ordActPriValidity.getOAMilestoneByType(
                      c.getenablingMSType(),
                      enablingMsH);
                    java.util.Date msDateOfenablingMs;
                    msDateOfenablingMs =
                      enablingMsH.value.getDueDateVal();
                    params.add(
                      DateTime.toGUIDateFormat(
                        msDateOfenablingMs));
                    IlSession
                      .getSession()
                      .getMESSAGE_STACKVal()
                      .push(698, params, null, null, null, null, 0);
                    return ErrorCode.confirmationCN;
                }
                // Rendezvous constraint on completion while the dependent order action is due later
                if (pivotVal > 0
                  && c
                    .getoaConstraintType()
                    == ConstraintTypeTP
                      .RN
                  && c.getenablingMSType()
                    == MilestoneTypeTP
                      .Completed) {
                    rzv =
                      ordActPriValidity
                        .checkRendzvousExistsByOA(
                          MilestoneTypeTP.Completed);
                    // When a rendezvous exists and the enabling order action has already achieved
                    // Completed, no later constraint is examined and the method returns successCN
                    // at the end.
                    if (rzv != null) {
                        if (ordActPriValidity
                          .isAchieved(MilestoneTypeTP.Completed)
                          == BooleanValTP._1)
                        {
                            scheduleRendezvous = false;
                            break;
                        } else if (caller.getVersionStateVal() == APStateTP.OR
                          && scheduleRendezvous) { // construct params for IlMessage
                            params.add(
                              caller
                                .getOrderAction()
                                .getReferenceNumberVal());
                            milestones =
                              new mellano
                                .epi
                                .util
                                .ProtectableListSet(
                                rzv.getMilestonesVal());
                            java.util.Iterator _itr_m = milestones.iterator();
                            while (_itr_m.hasNext()) {
                                BxMilestoneRs m = (BxMilestoneRs)_itr_m.next();
                                // Each reference number is followed by ", " after the leading
                                // space, so references A and B give " A, B, ".
                                oaRefNums += (String)Utils.strCast(
                                  m.getOrderActionRefNum());
                                oaRefNums += (String)Utils.strCast(", ");
                            }
                            params.add(oaRefNums);
                            params.add(
                              DateTime.toGUIDateFormat(
                                depOADate));
                            IlSession
                              .getSession()
                              .getMESSAGE_STACKVal()
                              .push(
                                770,
                                params,
                                null,
                                null,
                                null,
                                null,
                                0);
                            return ErrorCode.confirmationCN;
                        }
                    } else if (caller.getVersionStateVal() == APStateTP.OR) { // no rendezvous exists yet
                        if (ordActPriValidity
                          .isReached(MilestoneTypeTP.Completed)
                          == BooleanValTP._0) {
                            params.add(
                              caller
                                .getOrderAction()
                                .getReferenceNumberVal());
                            params.add(
                              caller
                                .getOrderAction()
                                .getReferenceNumberVal());
                            params.add(
                              DateTime.toGUIDateFormat(
                                depOADate));
                            IlSession
                              .getSession()
                              .getMESSAGE_STACKVal()
                              .push(
                                698,
                                params,
                                null,
                                null,
                                null,
                                null,
                                0);
                            return ErrorCode.confirmationCN;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including a missing milestone or order action reached through a
            // holder, ends here as errorCN.
            IlMessage errMsg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(errMsg);
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
    }

    public static boolean checkValidityOfChangeOwnership(
        String m_this,
        String newCustomerId) {
        try {
            ErrorCode status = null;
            mellano
              .oms
              .infra
              .domains
              .APStatusTP
              .APStatus apStatus = null;
            boolean retValue = false;
            ActionTypeTP.ActionType oaType =
              ActionTypeTP.CW;

            ErrorCodeHolder statusH = new ErrorCodeHolder(status);
            // The item is looked up as of ApDatetime.maxDate. A failed lookup and a missing item
            // are both reported with the same message.
            ApItem APItem = ApController.getItemByDate(m_this, ApDatetime.maxDate, statusH);
            status = statusH.value;

            if (status != ErrorCode.successCN || APItem == null) {
                IlSession
                  .getSession()
                  .getMESSAGE_STACKVal().push(209, new TypedList(String.class), null, null, null, null, 0);
                return false;
            }
            // A positive answer returns at once, so no message is pushed on success.
            retValue = APItem.isAvailableForChangeOwnership(newCustomerId);
            if (retValue == true) {
                return true;
            }

            java.util.List s =
              new mellano.epi.util.TypedList(String.class);

            apStatus = APItem.getFinalStatusVal();

            // The message receives the decoded change-ownership action type and the item's final
            // status.
            s.add(ApController.getDecodeByValidValue(oaType));
            s.add(
              ApController.getDecodeByValidValue(apStatus));
            IlSession
              .getSession()
              .getMESSAGE_STACKVal()
              .push(
                217,
                s,
                null,
                null,
                null,
                null,
                0);

            return false;
        } catch (Exception e) {
            IlMessage errMsg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(errMsg);
            return false;
        }
    }

    public static boolean isOfferHasMoreThanOneProduct(String _offerId) {
        try {
            ProductOfferDefinition offerDef = null;
            PcCatalogItem catalogItem = null;
            String offerId = Utils.strCast(_offerId);
            ListSet lsRel =
              new TypedListSet(Relation.class);
            boolean retval = false;
            catalogItem =
              PcCatalogItem.getCatalogItemByKey(offerId);

            if (catalogItem == null) {
                IlSession
                  .getSession()
                  .getMESSAGE_STACKVal().push(254, new TypedList(String.class), null, null, null, null, 0);
                return retval;
            }

            // The cast throws when the key names a catalog item that is not a product offer
            // definition. The catch then returns false.
            offerDef =
              (ProductOfferDefinition)catalogItem;
            // Only relations to catalog items of type PR are counted. The other filters are left
            // null or empty.
            lsRel =
              new mellano
                .epi
                .util
                .ProtectableListSet(
                offerDef.getRelevSubRelByParams(
                  null,
                  null,
                  mellano
                    .epi
                    .util
                    .EpiCollections
                    .singletonTypedList(
                      CatalogItemTypeTP.CatalogItemType.class,
                      CatalogItemTypeTP.PR),
                  null,
                  new mellano.epi.util.TypedList(RoleTP.Role.class),
                  new mellano.epi.util.TypedList(ChargeEventTP.ChargeEvent.class),
                  new mellano.epi.util.TypedList(AssociationTypeTP.AssociationType.class)));

            // Exactly one product relation gives false, as do zero relations.
            if (lsRel.size() > 1) {
                retval = true;
            }
            return retval;
        } catch (Exception e) {
            IlMessage errMsg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(errMsg);
            return false;
        }
    }

    /**
     * Linear search by equals. current must not be null when the list holds entries, and the list
     * itself must not be null.
     */
    private static boolean checkPreviousSBItems(
        java.util.List sbItemId,
        String current) {
        if (!sbItemId.isEmpty()) {
            for (java.util.Iterator _itr_prevID = sbItemId.iterator();
              _itr_prevID.hasNext();
              ) {
                String prevID = (String)_itr_prevID.next();
                if (current.equals(prevID)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void checkOffersValidity(
        java.util.List leavingProductIds,
        java.util.List leavingOAIds,
        java.util.List problemProductIdsForReplaceOffer,
        java.util.List problemOAIdsForReplaceOffer,
        java.util.List otherNormalProductIds,
        java.util.List otherOANormalIds) {

        //Create the input and fill it
        CheckOfferValidityInput input = new CheckOfferValidityInput();
        // Only the two leaving lists are sent to the service.
        input.setLeavingOAIds(leavingOAIds);
        input.setLeavingProductIds(leavingProductIds);

        CheckOfferValidityOutput output =
          CheckCancelOrderServices
            .getInstance()
            .checkOffersValidity(
            input);

        if (output == null) {
            return;
        }

        problemProductIdsForReplaceOffer =
          output.getQuantityProblemProductIds();

        problemOAIdsForReplaceOffer =
          output.getQuantityProblemOAIds();

        otherNormalProductIds =
          output.getNormalProductIds();

        otherOANormalIds =
          output.getNormalOAIds();
    }
    /**
     * Replaces the holder's value with the problem IDs and returns true only when that list is
     * non-null and non-empty. The context decides whether the IDs are sent as order action IDs or
     * product IDs.
     */
    public static boolean checkROTreatmentNeeded(ProvideContextTP.ProvideContext IdContext, mellano.epi.util.params.ListHolder ApIds_H, java.util.List otherNormalIds)
    {
    	
    	try{
    		// A null holder returns false without calling the service.
    		if (ApIds_H == null){
    			return false;
    		}
    		java.util.List All_problemProductIdsForReplaceOffer=new ArrayList();
    		java.util.List problemOAIdsForReplaceOffer=null;
    		java.util.List ApIdsForReplaceOffer = new mellano.epi.util.ProtectableList(ApIds_H.value);
			CheckOfferValidityInput input =
				new CheckOfferValidityInput();
			CheckOfferValidityOutput output;
    		if (IdContext ==ProvideContextTP.OA)
    		{
				input.setLeavingOAIds(ApIdsForReplaceOffer);
                
				output =
					CheckCancelOrderServices
						.getInstance()
						.checkOffersValidity(
						input);

				if(output != null)
				{
					problemOAIdsForReplaceOffer =
					output.getQuantityProblemOAIds();
			    }
				// When the service returns no output, the holder is set to null and the method
				// returns false.
				ApIds_H.value = problemOAIdsForReplaceOffer;

    		}else //treat products list
    		{
				input.setLeavingProductIds(ApIdsForReplaceOffer);
                
				output =
					CheckCancelOrderServices
						.getInstance()
						.checkOffersValidity(
						input);
				
				if(output != null)
				{
					if(output.getQuantityProblemProductIds() != null)
					{
					    All_problemProductIdsForReplaceOffer.addAll(output.getQuantityProblemProductIds());
					}
					
					if(output.getMandatoryProblemProductIds() != null)
					{
						//To avoid a product which violate two rules - to appear twice in our list 
						output.getMandatoryProblemProductIds().removeAll(All_problemProductIdsForReplaceOffer);
						All_problemProductIdsForReplaceOffer.addAll(output.getMandatoryProblemProductIds());
					}
			    }
				
	
				// The product branch always leaves a list in the holder, and it is empty when the
				// service returns no output.
				ApIds_H.value = All_problemProductIdsForReplaceOffer;
    		}
    		if (ApIds_H.value == null || ApIds_H.value.isEmpty()){
    			return false;
    		}else {
    			return true;
    		}
    	
		}catch(Exception e)
			{
				IlMessage errMsg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(errMsg);
				return false;
			}

    }

    public static boolean checkROTreatmentNeededUniversal(
        java.util.List leavingProductsId,
        java.util.List leavingOAsId,
        java.util.List problemProductIdsForReplaceOffer,
        java.util.List problemOAIdsForReplaceOffer,
        java.util.List otherNormalProductIds,
        java.util.List otherOANormalIds) {
        try
            {
            boolean _hasProducts =
              ((leavingProductsId != null)
                && (!leavingProductsId.isEmpty()));
            boolean _hasOAs =
              ((leavingOAsId != null) && (!leavingOAsId.isEmpty()));
            // Both lists null or empty returns false before the service is called.
            if (_hasProducts == false && _hasOAs == false) {
                return false;
            }

            //Create the input and fill it
            CheckOfferValidityInput input =
              new CheckOfferValidityInput();

            input.setLeavingOAIds(leavingOAsId);
            input.setLeavingProductIds(leavingProductsId);

            CheckOfferValidityOutput output =
              CheckCancelOrderServices
                .getInstance()
                .checkOffersValidity(
                input);

            if (output == null) {
                return false;
            }

            problemProductIdsForReplaceOffer =
              output.getQuantityProblemProductIds();

            problemOAIdsForReplaceOffer =
              output.getQuantityProblemOAIds();

            // A problem in either the product list or the order action list is enough. Mandatory
            // problems are not considered here, unlike checkROTreatmentNeeded.
            boolean _hasProblem =
              ((problemProductIdsForReplaceOffer != null)
                && (!problemProductIdsForReplaceOffer.isEmpty()))
                || ((problemOAIdsForReplaceOffer != null)
                  && (!problemOAIdsForReplaceOffer.isEmpty()));

            return _hasProblem;
        } catch (Exception e) {
            IlMessage errMsg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(errMsg);
            return false;
        }
    }

    /**
     * Index 0 of the result always holds "successCN" or "errorCN". On success, index 1 holds the
     * joined actions when there is at least one.
     */
    public static java.util.List getAvailableActionsForProvideMenuCache(
        String offerId,
        String sessionCode) {
        java.util.List result =
          new mellano.epi.util.TypedList(String.class);
        try {

            String allTexts = new String("");
            mellano.epi.util.params.ListHolder t =
              new mellano.epi.util.params.ListHolder(); //ValidOrderActionsCodes;
            mellano.epi.util.params.ListHolder o =
              new mellano.epi.util.params.ListHolder(); //ValidOrderActionsDecodes;
            ErrorCodeHolder status =
              new ErrorCodeHolder(); //status

            getAvailableActionsForProvideMenu(
              offerId,
              t,
              o,
              status);
            // Only errorCN stops here, and any other status is treated as success.
            if (status.value == ErrorCode.errorCN) {
                result.add(0, "errorCN");
                return result;
            }

            //get Lists from Holders
            java.util.List ValidOrderActionsCodes =
              new mellano.epi.util.ProtectableList(t.value);
            java.util.List ValidOrderActionsDecodes =
              new mellano.epi.util.ProtectableList(o.value);
            //join codes and decodes into one tagged string

            java.util.Iterator itr_decode,
              itr_code;

            String StrValidOrderActionsDecode = "";
            String StrValidOrderActionsCode = "";

            itr_decode = ValidOrderActionsDecodes.iterator();
            itr_code = ValidOrderActionsCodes.iterator();

            // The codes drive the loop, so the decode list must be at least as long. A shorter one
            // throws, and the catch returns "errorCN".
            while (itr_code.hasNext()) {
                StrValidOrderActionsCode =
                  (String)itr_code.next();
                StrValidOrderActionsDecode =
                  (String)itr_decode.next();

                // Each pair is written as "<L>code<C>decode", so code A1 with decode X gives
                // "<L>A1<C>X", and pairs follow one another without a separator.
                allTexts +=
                  "<"
                    + "L"
                    + ">"
                    + StrValidOrderActionsCode
                    + "<"
                    + "C"
                    + ">"
                    + StrValidOrderActionsDecode;

            }
            result.add(0, "successCN");
            // With no actions the result holds only "successCN".
            if (!allTexts.equals("")) {
                result.add(allTexts);
            }
            return result;

        }catch(Exception e)
			{
				IlMessage errMsg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(errMsg);
				result.add(0, "errorCN");
	            return result;
			}	
			
        
    }
}
