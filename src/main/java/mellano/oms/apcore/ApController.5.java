package mellano.oms.apcore;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.SystemOACancelReasonTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;
import java.util.Iterator;
import java.util.List;

/**
 * Extends ApControllerOrig. Every method catches any exception, pushes IlMessage 3009 on the
 * session stack and returns a failure value (null, false, an empty set or errorCN) instead of
 * throwing.
 */
public class ApController extends
		mellano.oms.apcore.ApControllerOrig {

	public static String getCidByApId(String iItemId, String iOaId) {
		try {
			ErrorCode oStatus = ErrorCode.successCN;
			OmOrderAction orderAction = null;
			boolean getActive = false;
			ApObj obj = null;
			ApItem item = null;
			PcCatalogItem catalogItem = null;

			// With an OA id, the item is resolved through that order action. Without one, iItemId
			// is read as an object id and its first version is used. Any lookup failure gives
			// null.
			if (iOaId != null) {
				OmOrderActionHolder orderActionH = new OmOrderActionHolder(
						orderAction);
				oStatus = OmOrderAction.getOrderActionByUnitId(iOaId,
						getActive, orderActionH);
				orderAction = orderActionH.value;

				if ((oStatus != ErrorCode.successCN) || (orderAction == null)) {
					return null;
				}

				ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
				item = getItemByOA(iItemId, orderAction, oStatusH);
				oStatus = oStatusH.value;

			} else {
				obj = ApObj.getObjById(iItemId);
				if (obj == null) {
					return null;
				}

				item = (ApItem) obj.getFirstVersion();
			}

			if ((item == null) || (oStatus != ErrorCode.successCN)) {
				return null;
			}

			catalogItem = item.getCatalogItem();

			if (catalogItem == null) {
				return null;
			}

			return catalogItem.getCIdVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public static ListSet getNotActiveItemsByOA(OmOrderAction iOrderAction,
			APStatusTP.APStatus iStatus, ErrorCodeHolder oStatusH) {
		try {
			ApVersion ver = null;
			ApValueChange valveChange = null;
			ApItem retItem = null;
			ListSet changedItems = new TypedListSet(ApVersion.class);
			ListSet retSet = new TypedListSet(ApItem.class);
			ListSet versions = getAllVersions(iOrderAction, oStatusH);
			if (oStatusH.value != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						381, new TypedList(String.class), null, null,
						null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			for (Iterator _itr_ver = versions.iterator(); _itr_ver.hasNext();) {
				ver = (ApVersion) _itr_ver.next();

				ver.getObjVal().getValueChanges();
				// The value change is found under the key "<APId>__itemStatus". An item counts
				// only if its status changed in this version and now equals iStatus.
				valveChange = (ApValueChange) Uti
						.isMem(ApValueChange.class, Utils.strCast(ver
								.getAPId())
								+ "__"
								+ "itemStatus");

				if (valveChange != null) {
					if (valveChange.hasChanged(ver)) {
						if (ver.getItemStatusVal() == iStatus)
							changedItems.add(ver);

					}
				}

			}

			for (Iterator _itr_c = changedItems.iterator(); _itr_c.hasNext();) {
				ApVersion c = (ApVersion) _itr_c.next();
				// Versions that are not ApItem instances are dropped from the result.
				if (c instanceof ApItem) {
					retItem = (ApItem) c;
					retSet.add(retItem);
				}

			}

			return retSet;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * The holder is built around a copy of the reference, so the status set by the call never
	 * reaches the caller's oStatus.
	 */
	public static ListSet getNotActiveItemsByOA(OmOrderAction iOrderAction,
			APStatusTP.APStatus iStatus, ErrorCode oStatus) {
		try {
			return getNotActiveItemsByOA(iOrderAction, iStatus,
					new ErrorCodeHolder(oStatus));
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public static boolean isCatalogItemTypeInList(
			CatalogItemTypeTP.CatalogItemType iCatalogItemType, ListHolder io_iListOf) {
		try {
			for (Iterator _itr = io_iListOf.value.iterator(); _itr.hasNext();) {
				CatalogItemTypeTP.CatalogItemType o = (CatalogItemTypeTP.CatalogItemType) _itr.next();
				// Compares by identity, so only the same domain constant matches. A null list
				// value throws and is reported as false.
				if (o == iCatalogItemType)
					return true;
			}
			return false;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public static ErrorCode checkForWithdrawCancelAllInvolvedOA(
			OmOrderAction iOrderAction, ListSetHolder oOrderActions) {
		try {
			// Passes null as the replace-offer list, so replace-offer cancelling OAs are never
			// gathered through this overload.
			return checkForWithdrawCancelAllInvolvedOA(iOrderAction, oOrderActions, null);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static ErrorCode checkForCancelAllInvolvedOA(
			OmOrderAction iOrderAction, ListSetHolder oOrderActions,
			BooleanHolder ioSetCancelReason) {
		// Under the old versioning mechanism the inherited implementation is used unchanged.
		if (Ilinitializer.isOldVersioningMechanism())
			return ApControllerOrig.checkForCancelAllInvolvedOA(iOrderAction,
					oOrderActions, ioSetCancelReason);
		try {
			// The output is re-wrapped as a ProtectableListSet before anything is added to it.
			// Callers should read oOrderActions.value after the call, not keep the old reference.
			oOrderActions.value = new ProtectableListSet(oOrderActions.value);
			String apId = null;
			ListSet pendingOAs = new TypedListSet(OmOrderAction.class);
			ListSet toBeCancelledProductsOAs = new TypedListSet(
					OmOrderAction.class);
			mellano.oms.infra.domains.ActionTypeTP.ActionType orderActionType = null;
			OmOrderAction orderAction = null;
			ListSet products = new TypedListSet(ApVersionHeader.class);
			ApItem mainitem = null;
			ApItem product = null;
			ApOffer offer = null;
			SystemOACancelReasonTP.SystemOACancelReason systemCancelReason = null;
			Relation rootRelation = null;
			BooleanValTP.BooleanVal isMandatory = null;
			// -2147483647 (Integer.MIN_VALUE + 1) serves as the "not set" marker. The check below
			// treats a relation quantity equal to it as missing data.
			int minimumQuantity = -2147483647;
			int maximumQuantity = -2147483647;
			int assocInstancesQuantity = -2147483647;
			ListSet assocInstances = new TypedListSet(ApVersion.class);

			mainitem = iOrderAction.getAPITEM_RELVal();
			if (mainitem == null || mainitem.isFictitious()) {
				return ErrorCode.successCN;
			}
			apId = mainitem.getAPId();
			orderActionType = iOrderAction.getOrderTypeNameVal();
			if (isCheckForPendingOAs(mainitem)) {
				pendingOAs = new ProtectableListSet(ApManager
						.getPendingOAs(apId));
				// ioSetCancelReason must not be null. Its value decides whether cancel reasons are
				// written onto the collected OAs; the OAs are collected either way.
				if (ioSetCancelReason.value) {
					systemCancelReason = SystemOACancelReasonTP.P;
					for (Iterator _itr_p = pendingOAs.iterator(); _itr_p
							.hasNext();) {
						OmOrderAction p = (OmOrderAction) _itr_p.next();
						// The main item's own OA keeps its cancel reason; only the other pending
						// OAs get reason P.
						if (p != mainitem.getOrderAction()) {
							p.setSystemCancelReasonVal(systemCancelReason);
						}

					}

				}

				oOrderActions.value.addAll(pendingOAs);
			}
			// In offer hierarchy mode only the pending OAs are collected; mandatory-sibling
			// handling is skipped.
			if (Ilinitializer.isOfferHierarchyMode()) {
				return ErrorCode.successCN;
			}

			if (OmHooks.includeAllMandatoryOAsForCancelDiscontinue(iOrderAction)) {
				offer = mainitem.getOffer();
				if (offer == null) {
					IlMessage msg = new IlMessage(176, Utils
							.strCast(mainitem.getProductDefVerVal()), Utils
							.strCast(mainitem.getMainItem()
									.getProductDefinition().getNameByPurpose(
											null).getNameTextVal()));
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.errorCN;
				}
				products = new ProtectableListSet(offer
						.getProductsFirstVersion());
				if (products.isEmpty()) {
					IlSession.getSession().getMessageStack().push(
							new IlMessage(381));
					return ErrorCode.errorCN;
				}
				if (products.size() > 1) {
					rootRelation = mainitem.getRootRelationVal();
					if (rootRelation == null) {
						IlSession.getSession().getMessageStack().push(
								new IlMessage(381));
						return ErrorCode.errorCN;
					}
					isMandatory = rootRelation.getIsMandatoryVal();
					if (isMandatory == BooleanValTP._1) {
						minimumQuantity = rootRelation.getMinimumQuantityVal();
						maximumQuantity = rootRelation.getMaximumQuantityVal();

						if ((minimumQuantity == -2147483647)
								|| (maximumQuantity == -2147483647)) {
							IlSession.getSession().getMessageStack().push(
									new IlMessage(381));
							return ErrorCode.errorCN;
						}
						if (maximumQuantity > minimumQuantity) {
							// User and context are set to the OA due date before reading the
							// offer's active relation instances, so the instances read are those
							// in force at that date.
							ApContext.setUser("checkForCancelAllInvolvedOA");
							offer.setContext(null, iOrderAction
									.getDueDateVal(), false);
							// The finally block resets the ApContext user even on the early error
							// return for an empty instance set.
							try {
								assocInstances = new ProtectableListSet(offer
										.getRelationInstances(rootRelation, APStatusTP.AC));
								if (assocInstances.isEmpty()) {
									IlSession.getSession()
											.getMessageStack().push(
													new IlMessage(381));
									return ErrorCode.errorCN;
								}
								assocInstancesQuantity = assocInstances.size();
								for (Iterator _itr_a = assocInstances
										.iterator(); _itr_a.hasNext();) {
									ApVersion a = (ApVersion) _itr_a.next();
									product = (ApItem) a
											.getSubordinateItem();
									orderAction = product.getOrderAction();
									if ((orderAction != null)
											&& ((orderAction
													.getOrderActionStatusVal() == OrderActionStatusTP.TC) || (orderAction
													.getOrderActionStatusVal() == OrderActionStatusTP.CA))) {
										// Instances whose OA is already terminating (TC) or
										// cancelled (CA) do not count towards the quantity still
										// in force.
										assocInstancesQuantity = assocInstancesQuantity - 1;
									}

								}
							} finally {
								ApContext.resetUser();
							}
						}

						// The whole offer is cancelled when the relation allows exactly one count,
						// or when the live count is at or below the minimum. For example, with min
						// 1, max 3 and two instances of which one has an OA in TC, the count is 1,
						// so every other product is cancelled with reason M. When max is not above
						// min, assocInstances stays empty and only the min == max test can pass.
						if (minimumQuantity == maximumQuantity
								|| (!assocInstances.isEmpty() && assocInstancesQuantity <= minimumQuantity)) {
							systemCancelReason = SystemOACancelReasonTP.M;
							for (Iterator _itr_p = products.iterator(); _itr_p
									.hasNext();) {
								ApVersionHeader p = (ApVersionHeader) _itr_p
										.next();
								// The main item itself and products in status AS are never put on
								// the cancel list.
								if (!p.isThisVersion(mainitem)
										&& (p.getItemStatusVal() != APStatusTP.AS)) {
									orderAction = p.getVersionVal()
											.getOrderAction();
									if ((orderAction != null) && (ioSetCancelReason.value)) {
										orderAction
												.setSystemCancelReasonVal(systemCancelReason);
									}
									toBeCancelledProductsOAs
											.add(orderAction);
									orderAction = null;
								}
							}
							oOrderActions.value
									.addAll(toBeCancelledProductsOAs);

						}
					}
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}	

public static ErrorCode checkForWithdrawCancelAllInvolvedOA(
        OmOrderAction iOrderAction, ListSetHolder oOrderActions, List<OmOrderAction> toBeWithdrawnReplaceOfferOAs ) {
        if (Ilinitializer.isOldVersioningMechanism())
            return ApControllerOrig
                    .checkForWithdrawCancelAllInvolvedOA(iOrderAction,
                            oOrderActions, toBeWithdrawnReplaceOfferOAs);
        try {
            oOrderActions.value = new ProtectableListSet(oOrderActions.value);
            ListSet toBeWithdrawnProductsOAs = new TypedListSet(
                    OmOrderAction.class);
            mellano.oms.infra.domains.ActionTypeTP.ActionType orderActionType = null;
            OmOrderAction orderAction = null;
            ListSet products = new TypedListSet(ApVersionHeader.class);
            ApItem mainitem = null;
            ApItem product = null;
            ApOffer offer = null;
            Relation rootRelation = null;
            Relation tmpRootRelation = null;
            BooleanValTP.BooleanVal isMandatory = null;
            int assocInstancesQuantity = -2147483647;
            ListSet assocInstances = new TypedListSet(ApVersion.class);

            mainitem = iOrderAction.getAPITEM_RELVal();
            // A missing or fictitious main item has nothing to withdraw and counts as success.
            if (mainitem == null || mainitem.isFictitious()) {
                return ErrorCode.successCN;
            }
            orderActionType = iOrderAction.getOrderTypeNameVal();
            offer = mainitem.getOffer();
            if (offer == null) {
                IlMessage msg = new IlMessage(176, Utils
                        .strCast(mainitem.getProductDefVerVal()), Utils
                        .strCast(mainitem.getMainItem().getProductDefinition()
                                .getNameByPurpose(null).getNameTextVal()));
                IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                return ErrorCode.errorCN;
            }
            products = new ProtectableListSet(offer.getProductsFirstVersion());
            if (products.isEmpty()) {
                IlSession.getSession().getMessageStack().push(
                        new IlMessage(381));
                return ErrorCode.errorCN;
            }
            // Sibling handling applies only to provide or reestablish OAs in an offer with more
            // than one product.
            if ((isProvideOA(orderActionType)
                    || OaNameGroup.getInstance().isReestablishOA(orderActionType)) && products.size() > 1) {
                rootRelation = mainitem.getRootRelationVal();
                if (rootRelation == null) {
                    IlSession.getSession().getMessageStack().push(
                            new IlMessage(381));
                    return ErrorCode.errorCN;
                }
                isMandatory = rootRelation.getIsMandatoryVal();
                // Only a non-mandatory main product is examined. For each sibling whose own root
                // relation is mandatory, active child OAs with parent relation CA under a
                // terminating (TC) OA are collected for withdrawal.
                if (isMandatory != BooleanValTP._1) {
                    for (Iterator _itr_p = products.iterator(); _itr_p
                            .hasNext();) {
                        ApVersionHeader p = (ApVersionHeader) _itr_p.next();
                        if (!p.isThisVersion(mainitem)
                                && (p.getItemStatusVal() != APStatusTP.AS)) {
                            orderAction = p.getVersionVal()
                                    .getOrderAction();
                            tmpRootRelation = ((ApItem) p.getVersionVal())
                                    .getRootRelationVal();
                            if (tmpRootRelation.getIsMandatoryVal() == BooleanValTP._1) {
                                assocInstances = new ProtectableListSet(offer
                                        .getRelationInstances(
                                                tmpRootRelation, APStatusTP.AC));
                                // A mandatory sibling relation with no active instances is treated
                                // as inconsistent data and fails the whole check.
                                if (!assocInstances.isEmpty()) {
                                    assocInstancesQuantity = assocInstances
                                            .size();
                                    for (Iterator _itr_a = assocInstances
                                            .iterator(); _itr_a.hasNext();) {
                                        ApVersion a = (ApVersion) _itr_a.next();
                                        product = (ApItem) a
                                                .getSubordinateItem();

                                        orderAction = product.getOrderAction();
                                        if ((orderAction != null)
                                                && orderAction.getStatus() == OrderActionStatusTP.TC) { 
                        					// Collect the active cancelling child OAs
                        					// of this order action to be withdrawn.
                        					List<String> iDs = orderAction.getChildrenIdsVal();
                        					if(iDs != null && !iDs.isEmpty() ) {
                        						for ( String id:iDs) {
                        							OmOrderAction cancellingOa = OmOrderAction.findAnyOrderActionByID(id);
                        							if ( (null != cancellingOa) && cancellingOa.isActive() &&
                        									cancellingOa.getparentRelation() == OrderActionParentRelationTP.CA) {
                        								toBeWithdrawnProductsOAs.add(cancellingOa);
                        							}
                        						}        						
                        					}
                                        }
                                        orderAction = null;
                                    }
                                } else {
                                    IlSession.getSession().getMessageStack()
                                            .push(new IlMessage(381));
                                    return ErrorCode.errorCN;
                                }
                            }
                        }
                    }
                    oOrderActions.value.addAll(toBeWithdrawnProductsOAs);
                }
            }			
			// If the parent order unit cannot be read, its error code is returned. Withdraw OAs
			// already added to oOrderActions stay there.
			OmOrderUnitHolder oParentOrderUnit = new OmOrderUnitHolder();
			ErrorCode ret = iOrderAction.getParentOrderUnit(oParentOrderUnit);
            if ( ret != ErrorCode.successCN)
            	return ret;
			OmOrderUnit originalOrderUnit = oParentOrderUnit.value;
			// The replace-offer list is filled only when the parent unit is an order action in a
			// replace-offer group. The caller must pass a non-null, empty list; a non-empty one is
			// left untouched.
			if (originalOrderUnit instanceof OmOrderAction) {
				OmOrderAction originalOrderAction = (OmOrderAction) originalOrderUnit;
				
				//Collect all Replace Offer Cancellation OAs active under
				//current order item group.
				if ( isPartOfReplaceOfferGroup(originalOrderAction) &&
						(toBeWithdrawnReplaceOfferOAs != null) &&
						toBeWithdrawnReplaceOfferOAs.isEmpty()) 
					getAllReplaceOfferCancelingOA(originalOrderAction,
							toBeWithdrawnReplaceOfferOAs);
            } 
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }

	public static void setClassAttrToUnknown(Object obj) {
		try {
			IlEntity.setClassAttrToUnknown(obj);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public static ErrorCode setProductCommitted(String iOaId) {
		try {
			ApItem item = getItemByOAId(iOaId);
			// No item for the OA id gives message 175 and errorCN; nothing is marked committed.
			if (item == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						175, new TypedList(String.class), null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}
			item.setIsCommittedIndVal(BooleanValTP._1);
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static ErrorCode checkValidRetroActiveOA(OmOrderAction iOrderAction) {
		try {
			ErrorCode oStatus = null;
			ApItem currentItem = null;
			ApItem assignedItem = null;
			if (iOrderAction == null) {
				IlSession.getSession()
						.getMESSAGE_STACKVal()
						.push(
								398,
								EpiCollections
										.singletonTypedList(String.class,
												"i_orderAction"), null, null,
								null, null, 0);
				return ErrorCode.errorCN;
			}
			currentItem = iOrderAction.getAPITEM_RELVal();
			if (currentItem == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						164, new TypedList(String.class), null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			// The assigned item may be null, meaning nothing is currently assigned; the date check
			// is then skipped.
			assignedItem = getCurrentlyAssignedItem(currentItem.getAPId(),
					oStatusH);
			oStatus = oStatusH.value;
			if (oStatus != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						381, new TypedList(String.class), null, null,
						null, null, 0);
				return ErrorCode.errorCN;
			}

			// Fails only when the currently assigned item starts strictly after the OA due date.
			// Equal dates pass.
			if ((assignedItem != null)
					&& (ApDatetime.compare(assignedItem.getStartDateVal(),
							iOrderAction.getDueDateVal()) == 1)) {
				IlSession.getSession().getMESSAGE_STACKVal().push(
						232,
						EpiCollections.singletonTypedList(String.class, DateTime.toGUIDateFormat(
								assignedItem.getStartDateVal())), null,
						null, null, null, 0);
				return ErrorCode.errorCN;
			}
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

}
