/*
 * Applies one change action type to one or more asset products and reports the outcome per
 * product. The caller sets the inputs through the setters, then executeImpl runs in stages. It
 * turns ids into AP ids, directly or through order actions. It loads each main item at
 * ApDatetime.maxDate and creates one DispChangeProduct per AP. It prepares one ApProductBldr and
 * obtains the order action that carries the change. It then either versions each child of a
 * non-regular order action or versions the single main item. Hard errors push a message, return
 * errorCN and leave empty dispositions. Validation failures mark dispositions failed and return
 * success, so callers must read getReturnedDisps as well as the status.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilconstant;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.PerformedActionTypeTP;
import mellano.oms.infra.domains.ProvideContextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.LightConstraint;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderActionHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.osact.foundation.DispChangeProduct;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.ApTech;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.VersionManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 *         <br>
 *         This class executes changes of AP (Asset Product) that are
 *         carried by a ChangeSameProduct OA.
 *         It builds the new AP version, validates it for the new OA
 *         and creates the new AP relevant product tree where required.
 *         <br>
 * 
 */
public class ChangeSameProductService extends InnerServiceBase {
	/**
	 * Its customer id is the fallback new customer; it is also passed to prepareAPBuilder and
	 * provideSameAs.
	 */
	protected OmOrderUnit orderUnit;
	/**
	 * Must hold at least one entry: executeImpl reads its size as the starting quantity and, in OA
	 * context, its first element.
	 */
	protected List<String> ids;
	/**
	 * Compared with ProvideContextTP.OA only; any other value makes executeImpl treat ids as AP
	 * ids as given.
	 */
	protected ProvideContextTP.ProvideContext idContext;
	/**
	 * When set, this order action carries the change instead of a new one being created; its
	 * config must be Ilconstant.regular or the run fails.
	 */
	protected OmOrderAction changeOrderAction;
	protected ActionTypeTP.ActionType newOrderActionType;
	protected boolean startProcess;
	/**
	 * Besides creating a new order action, this flag decides in the single-item path whether a new
	 * version of the main item is built and linked to that order action.
	 */
	protected boolean saveChangeOwnershipOAOnly;
	/**
	 * Gates validity checking, state constraint creation and relevant product tree creation in the
	 * single-item path.
	 */
	protected boolean validateOAforCW;
	protected boolean validateSalability;
	protected String newCustomerID;
	protected String orgID;
	/**
	 * Defaults to true; read only by createRelevantProductTree when no new sub-tree versions are
	 * made.
	 */
	protected boolean initChanrges = true;
   /**
    * Defaults to true; when false, createRelevantProductTree never creates new sub-tree versions
    * and falls through to the charge creation branch.
    */
   protected boolean upgradeConfigurationByCatalogChanges = true;

	//out
	protected ListSet returnedDisps;
	/**
	 * Reset to null at the start of each run and set only on success paths.
	 */
	protected String newOAID;

	/**
	 * Sets the order unit the service works on.
	 * 
	 * @param iOrderUnit
	 */
	public void setOrderUnit(OmOrderUnit iOrderUnit) {
		orderUnit = iOrderUnit;
	}
	
	/**
	 * Sets the list of identifiers of AP or OA to act upon.
	 * The type of these identifiers (AP,OA) expected are determined by idContext.
	 * 
	 * @param iIds
	 */
	public void setIds(List<String> iIds) {
		ids = iIds;
	}
	
	/**
	 * Sets the type of identifiers (AP,OA) that will be provided in the ids argument.
	 * 
	 * @param iIdContext
	 */
	public void setIdContext(ProvideContextTP.ProvideContext iIdContext) {
		idContext = iIdContext;
	}
	
	/**
	 * Sets the OrderAction object which is being processed
	 * 
	 * @param changeOrderAction
	 *            OmOrderAction
	 */
	public void setChangeOrderAction(OmOrderAction changeOrderAction) {
		this.changeOrderAction = changeOrderAction;
	}
	
	/**
	 * Sets the new OA type to perform
	 * 
	 * @param newOrderActionType
	 *            ActionTypeTP.ActionType
	 */
	public void setNewOrderActionType(
			ActionTypeTP.ActionType newOrderActionType) {
		this.newOrderActionType = newOrderActionType;
	}
	/**
	 * Sets the start process flag, defines if the OrderAction should be started along with the creation of it. 
	 * 
	 * @param startProcess
	 *            boolean
	 */
	public void setStartProcess(boolean startProcess) {
		this.startProcess = startProcess;
	}
	
	/**
	 * Sets the flag by which a new OrderAction is created and saved
	 * together with a new version of the main item.
	 * 
	 * @param saveChangeOwnershipOAOnly
	 *            boolean
	 */
	public void setSaveChangeOwnershipOAOnly(
			boolean saveChangeOwnershipOAOnly) {
		// In executeImpl, when no changeOrderAction is given, a false value here leaves no order
		// action to carry the change and the run ends with message 209.
		this.saveChangeOwnershipOAOnly = saveChangeOwnershipOAOnly;
	}
	
	/**
	 * If set: the new Asset Product is validated and its relevant product tree is created.
	 * 
	 * @param validateOAforCW
	 *            boolean
	 */
	public void setValidateOAforCW(boolean validateOAforCW) {
		this.validateOAforCW = validateOAforCW;
	}
	
	/**
	 * If set: the salability check is done to the new Asset Product. 
	 * 
	 * @param validateSalability
	 *            boolean
	 */
	public void setValidateSalability(boolean validateSalability) {
		this.validateSalability = validateSalability;
	}
	
	/**
	 * NewCustomerID for ChangeSubsGroup and ChangeOwnership OAs.
	 * When not set, the customer of the order unit is used.
	 * 
	 * @param newCustomerID
	 *            String
	 */
	public void setNewCustomerID(String newCustomerID) {
		this.newCustomerID = newCustomerID;
	}
	
	
	/**
	 * Sets the organization identifier passed to the product ownership change. 
	 *  
	 * @param orgID
	 *            String
	 */
	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}
	
	/**
	 * Sets if charges should be created recursively when billing is supported.
	 * 	
	 * @param initChanrges
	 *            boolean
	 */
	public void setInitChanrges(boolean initChanrges) {
		this.initChanrges = initChanrges;
		
	}

   /**
    * Stored for createRelevantProductTree, where it is the last of three conditions for creating
    * new sub-tree versions.
    */
   public void setUpgradeConfigurationByCatalogChanges(boolean upgradeConfigurationByCatalogChanges) {
      this.upgradeConfigurationByCatalogChanges = upgradeConfigurationByCatalogChanges;
   }
	
   /**
		 * Get the disposition of the orderAction on each ap
	 * @return ListSet
	 */
	public ListSet getReturnedDisps() {
		return returnedDisps;
	}
   
	/**
		 * Get the ID of the new OA.
	 * @return String
	 */
	public String getNewOAID() {
		return this.newOAID;
	}

	/**
	 * The Main operation. 
	 * The business logic in this business command includes: 
	 * <li> APs -  (old and new versions)
	 * <li> charges inside the APs
	 * <li> OA - new OA for the outputs of the class.
	 */
	@Override
	protected ErrorCode executeImpl() {
		// Initialize needed variables
		try {
			// status moves through ErrorCodeHolder objects: each call gets a holder seeded with
			// the current status and the result is read back from holder.value.
			ErrorCode status = ErrorCode.successCN;
			ApItem apMainItem = null;
			ApItem newMainItem = null;
			OmOrderAction newOrderAction = null;
			ApVersion newVersion = null;
			boolean retValue = false;
			boolean getActive = false;
			OmOrderAction orderAction = null;
			String oaTypeDecode = null;
			String orderModeDecode = null;
			DynOrderModeTP.DynOrderMode orderMode = null;
			ApProductBldr apBuilder = null;
			String apId = null;
			String orderActionId = null;
			DispChangeProduct currDisp = null;
			String errorMessage = null;

			// Starts as the number of ids. It is replaced by the child count when the given order
			// action is a quantity OA, e.g. one id naming a quantity OA with 4 children gives
			// quantity 4.
			int quantity = ids.size();
			// Collects the order actions to process, in the order that later indexes allItems,
			// outDisps and apIds.
			ListSet iqOrderActions = new TypedListSet(OmOrderAction.class);
			ApItem mainFictitiousItem = null;
			PcProductDefinition sameProductDefinition = null;

			ListSet allItems = null;
			ListSet outDisps = null;
			List<String> apIds = null;
			int apIDsQuantity = 0;
			int i = 0;
			// Set when any child in the per-child loop fails; it keeps newOAID null while still
			// returning success.
			boolean onceFailed = false;

			boolean coOAType = OaNameGroup.getInstance()
					.isChangeOwnershipOA(newOrderActionType);
			boolean csOAType = OaNameGroup.getInstance()
					.isChangeSubscriptionGroupOA(newOrderActionType);

			// An explicit new customer wins; e.g. with newCustomerID null and an order unit
			// customer "C1", newCustId becomes "C1".
			String newCustId = (this.newCustomerID != null) ? this.newCustomerID
					: this.orderUnit.getCustomerIdVal();

			// Cleared so that an id from an earlier run on the same instance is not reported after
			// a failure.
			newOAID =null;

			// Passed to checkValidityOfOrderAction; it names the OA type only when salability
			// validation is switched off and stays null otherwise.
			ActionTypeTP.ActionType skipSalabilityCheck4OAType = null;
			if (!validateSalability) {
				skipSalabilityCheck4OAType = newOrderActionType;
			}

			// Build the IDs list
			apIds = new ArrayList<String>();
			// In OA context only the first id is looked up at first; the remaining ids are read
			// only when more than one was given and the OA is not a quantity OA.
			if (idContext == ProvideContextTP.OA) {

				orderActionId = ids.get(0);
				OmOrderActionHolder orderActionH = new OmOrderActionHolder(
						orderAction);
				status = OmOrderAction.getOrderActionByUnitId(orderActionId,
						getActive, orderActionH);
				orderAction = orderActionH.value;

				if (status != ErrorCode.successCN || orderAction == null) {
					IlSession.getSession().getMessageStack()
							.push(new IlMessage(451, orderActionId));

					status = ErrorCode.errorCN;
					this.returnedDisps = EpiCollections.EMPTY_LISTSET;
					return status;
				}

				// For special cases:
				if (OaNameGroup.getInstance().isProvideSameAsOA(
						newOrderActionType)
						&& (quantity != 1 || (orderAction.getConfigOAVal()) == Ilconstant.quantity)) {
					// ProvideSameAs is refused with message 196 unless exactly one id was given
					// and it is not a quantity OA, e.g. two ids give the error.
					oaTypeDecode = ApController
							.getDecodeByValidValue(newOrderActionType);
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(
									196,
									EpiCollections.singletonTypedList(
											String.class, oaTypeDecode), null,
									null, null, null, 0);
					status = ErrorCode.errorCN;
					this.returnedDisps = EpiCollections.EMPTY_LISTSET;
					return status;
				}
				// A provide order action that is not in delivery mode cannot start this change;
				// message 210 carries the decoded action type and the order mode.
				if (!orderAction.isInDeliveryMode()
						&& ApController.isProvideOA(orderAction
								.getOrderTypeNameVal())) {
					orderMode = orderAction.getOrderVal(false).getOrderModeVal();
					oaTypeDecode = ApController
							.getDecodeByValidValue(newOrderActionType);
					orderModeDecode = orderAction.getOrderVal(false)
							.getorderMode()
							.getDecode(
									IlSession.getSession().getLocale());

					List<String> msgParams = new ArrayList<String>();
					msgParams.add(oaTypeDecode);
					msgParams.add(orderModeDecode);

					IlSession.getSession().getMESSAGE_STACKVal().push(
							210,
							msgParams, null, null, null, null, 0);
					status = ErrorCode.errorCN;
					this.returnedDisps = EpiCollections.EMPTY_LISTSET;
					return status;

				} else if (!ApController.isValidForOACreation(orderAction,
						newOrderActionType)) {
					// Message 381 carries the unit id of the order action that failed the creation
					// check.
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(
									381,
									EpiCollections
											.singletonTypedList(String.class,
													orderAction
															.getOrderUnitIdVal()),
									orderAction, null, null, null, 0);

					status = ErrorCode.errorCN;
					this.returnedDisps = EpiCollections.EMPTY_LISTSET;
					return status;
				} else {
					// For a quantity OA its children, not the OA itself, become the order actions
					// to process; with no children the run fails with message 209.
					if ((orderAction.getConfigOAVal()) == Ilconstant.quantity) {

						ListSetHolder iqOrderActionsH = new ListSetHolder(
								iqOrderActions);
						orderAction.getOMORDER_ACTION_CHILDsVal(false,
								iqOrderActionsH);
						// The loaded children are re-wrapped before use so later code works on its
						// own list.
						iqOrderActions = new ProtectableListSet(
								iqOrderActionsH.value);

						if (!iqOrderActions.isEmpty()) {
							quantity = iqOrderActions.size();
						} else {
							status = ErrorCode.errorCN;
							IlSession
									.getSession()
									.getMESSAGE_STACKVal()
									.push(
											209,
											new TypedList(String.class), null,
											null, null, null, 0);

							this.returnedDisps = EpiCollections.EMPTY_LISTSET;
							return status;
						}
					} else if (quantity != 1) {//quantity>1
						// Each id is resolved to an order action; the first id that cannot be
						// found aborts the run with message 451 naming it.
						for (Iterator idIterator = ids.iterator(); idIterator
								.hasNext();) {
							String id = (String) idIterator.next();
							orderActionH = new OmOrderActionHolder(orderAction);
							status = OmOrderAction.getOrderActionByUnitId(id,
									getActive, orderActionH);
							orderAction = orderActionH.value;
							if (status != ErrorCode.successCN
									|| orderAction == null) {
								IlSession
										.getSession()
										.getMessageStack()
										.push(
												new IlMessage(
														451,
														id));
								status = ErrorCode.errorCN;
								this.returnedDisps = EpiCollections.EMPTY_LISTSET;
								return status;
							} else {
								iqOrderActions.add(orderAction);
							}
						}
					}//in this stage iqOrderActions contains the children or the amount must be one
					else{//iqOrderActions not loaded and amount equals one
						// A single regular order action is processed on its own.
						iqOrderActions.add(orderAction);
					}
					// Maps each order action to its AP id in list order; if any order action has
					// no AP the whole run fails with message 209.
					for (Iterator oaIterator = iqOrderActions.iterator(); oaIterator
							.hasNext();) {
						OmOrderAction oa = (OmOrderAction) oaIterator.next();
						apId = ApController.getApIdByOAId(oa.getOrderUnitIdVal());
						if (apId != null) {
							apIds.add(apId);
						} else {
							IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(209,
									new TypedList(String.class), null, null, null, null, 0);
							status = ErrorCode.errorCN;
	                  this.returnedDisps = EpiCollections.EMPTY_LISTSET;
                  	return status;
						}
					}
				}
			}
			else {
				// AP context: ids are used as AP ids in their given order.
				apIds = new ProtectableList(ids);
			}

			// Executes changes for ApId, one by one
			allItems = new TypedListSet(ApItem.class);
			outDisps = new TypedListSet(DispChangeProduct.class);
			apIDsQuantity = apIds.size();


			for (Iterator idsIterator = apIds.iterator(); idsIterator.hasNext();) {
				// A fresh holder per id keeps one id's lookup result separate from the next.
				ErrorCodeHolder oStatusHolder = new ErrorCodeHolder(status);

				// Get main item
				String id = (String) idsIterator.next();

				if (OaNameGroup.getInstance().isChangeOwnershipOA(
						newOrderActionType)
						&& newOrderAction != null && newOrderAction.getAPITEM_RELVal() != null  && !newOrderAction.getAPITEM_RELVal().isFictitious()) {
					if (apIDsQuantity == 1) {
						apMainItem = newOrderAction.getAPITEM_RELVal();
					} else {
						IlSession
								.getSession()
								.getMESSAGE_STACKVal()
								.push(
										209,
										new TypedList(String.class), null, null,
										null, null, 0);
						status = ErrorCode.errorCN;
						this.returnedDisps = EpiCollections.EMPTY_LISTSET;
						return status;
					}
				} else {
					// The item is taken at ApDatetime.maxDate, meaning its latest version.
					apMainItem = ApController.getItemByDate(id,
							ApDatetime.maxDate, oStatusHolder);
					// Lock item during change ownership
					if (OaNameGroup.getInstance().isChangeOwnershipOA(
							newOrderActionType)
							&& oStatusHolder.value == ErrorCode.successCN) {
						// Locked only for change ownership and only when the lookup succeeded, so
						// a failed lookup does not touch the item.
						ApObj apObj = apMainItem.getMAIN_ITEM();
						apObj.lockInTransaction();
					}
					status = oStatusHolder.value;
					ErrorCodeHolder oStatus = new ErrorCodeHolder(status);
					// The hook may block the change; it then leaves its own status in oStatus,
					// which is returned as is.
					if (OmHooks.blockPendingOrderIfFutureChangeCustomerExist(
							apMainItem, newOrderActionType, newCustId,
							oStatus, oaTypeDecode)) {
						status = oStatus.value;
						this.returnedDisps = EpiCollections.EMPTY_LISTSET;
						return status;
					}
				}

				if (status == ErrorCode.successCN && apMainItem != null) {

					allItems.add(apMainItem);
                                //Create change product disposition for each ap
                                //except for change ownership of a single ap: a bulk run
                                //(quantity > 1) marks each child's failure on its disposition
                if(!(coOAType) || quantity > 1)  {
									currDisp = DispChangeProduct
											.createDispChangeProduct(apMainItem,
													newOrderActionType);
									// In OA context the counter i walks iqOrderActions in step
									// with apIds, so each disposition records the order action its
									// AP came from.
									if (idContext == ProvideContextTP.OA) {
		       					currDisp
												.setOriginalOaIdVal(((OmOrderAction) iqOrderActions
														.get(i))
														.getOrderUnitIdVal());
		       					currDisp.setParamForShoppingBasket(idContext,
		       							newOrderActionType,
		       							((OmOrderAction) iqOrderActions.get(i))
														.getOrderUnitIdVal());
		       					i++;
									} else {
		       					// In AP context no original order action exists, so the AP id
		       					// itself is passed for the shopping basket parameters.
		       					currDisp.setOriginalOaIdVal(null);
		       					currDisp.setParamForShoppingBasket(idContext,
		       							newOrderActionType, id);
		       				}

									outDisps.add(currDisp);
								}
							} else {

								// One failed or missing item aborts the whole run; no dispositions
								// are returned.
								IlSession
										.getSession()
										.getMESSAGE_STACKVal()
										.push(
												209,
												new TypedList(String.class), null,
												null, null, null, 0);
								status = ErrorCode.errorCN;
								this.returnedDisps = EpiCollections.EMPTY_LISTSET;
								return status;
							}

						}

			// apMainItem holds the last loaded item; it can only be null here when there were no
			// AP ids to load.
			if (apMainItem == null) {
				IlSession
						.getSession()
						.getMESSAGE_STACKVal()
						.push(
								209,
								new TypedList(String.class), null, null,
								null, null, 0);

				status = ErrorCode.errorCN;
				this.returnedDisps = EpiCollections.EMPTY_LISTSET;
				return status;

			} else {

				// The product definition of the last loaded item is used to prepare one builder
				// for all items.
				sameProductDefinition = apMainItem.getProductDefinition();

				if (sameProductDefinition != null) {
					ErrorCodeHolder oStatusHolder;
					// Bulk provideSameAsOA handling - only one order was
					// received
					if (OaNameGroup.getInstance().isProvideSameAsOA(
							newOrderActionType)
							&& (apIDsQuantity == 1)) {
						// ProvideSameAs for a single AP is handled fully by
						// ApManager.provideSameAs. Only newOAID is reported; the dispositions list
						// is returned empty.
						apId = apIds.get(0);
						oStatusHolder = new ErrorCodeHolder(
								status);
						newMainItem = ApManager.provideSameAs(apId,
								orderActionId,this.orderUnit, oStatusHolder);
						status = oStatusHolder.value;
						if (status != ErrorCode.successCN) {
							oaTypeDecode = ApController
									.getDecodeByValidValue(newOrderActionType);
							List<String> msgParams = new ArrayList<String>();
							msgParams.add(oaTypeDecode);
							msgParams.add(apId);
							IlSession
									.getSession()
									.getMESSAGE_STACKVal()
									.push(
											195,
											msgParams, null, null, null,
											null, 0);
							status = ErrorCode.errorCN;
							this.returnedDisps = EpiCollections.EMPTY_LISTSET;
							return status;
						}
						newOrderAction = newMainItem.getOrderAction();
						newOAID=newOrderAction.getOrderUnitIdVal();
						status = ErrorCode.successCN;
						newOAID = newOrderAction.getOrderUnitIdVal();
						this.returnedDisps = EpiCollections.EMPTY_LISTSET;
						return status;
					}


					// prepare the builder for regular oa
					ApProductBldrHolder apBuilderHolder = new ApProductBldrHolder(
							apBuilder);
					// The builder is prepared once from the order unit, action type and product
					// definition; a failure becomes message 209.
					status = ApManager.prepareAPBuilder(orderUnit, newOrderActionType,
							sameProductDefinition, false, apBuilderHolder);
					apBuilder = apBuilderHolder.value;

					if (status != ErrorCode.successCN) {
						IlSession
								.getSession()
								.getMESSAGE_STACKVal()
								.push(
										209,
										new TypedList(String.class), null,
										null, null, null, 0);
						status = ErrorCode.errorCN;
						this.returnedDisps = EpiCollections.EMPTY_LISTSET;
						return status;
					}
					// The builder learns the AP ids to lock and the item count; the last loaded
					// item serves as its main item.
					apBuilder.setModeVal(OrderActionParentRelationTP.NA);
					apBuilder.setQuantityVal(quantity);	
					apBuilder.addObjectsToLock(apIds);//set apId
					apBuilder.setMainItemVal(apMainItem);
					// With more than one item the builder gets the full item list, e.g. quantity 3
					// passes all three loaded items.
					if (quantity > 1) {//if quantity >1 builder senses the case of bulk processing
						apBuilder.setMainItemsVal(allItems);
					}

					if (changeOrderAction != null) {

						// A given change order action must be regular; otherwise the run fails
						// without pushing a message.
						if ((changeOrderAction.getConfigOAVal()) != Ilconstant.regular) {
							status = ErrorCode.errorCN;
							this.returnedDisps = EpiCollections.EMPTY_LISTSET;
							return status;
						}
						newOrderAction = changeOrderAction;
					} else {

						oStatusHolder = new ErrorCodeHolder(status);
						if (saveChangeOwnershipOAOnly) {

							// The new order action is created from the prepared builder;
							// startProcess decides whether it is started at once.
							newOrderAction = ApManager
									.createNewOrderAction(apBuilder, startProcess,
											oStatusHolder);

							// Update new customer for CSG OA's
							if (csOAType) {
								// For change subscription group actions the new customer and a
								// light constraint are set before the creation status is checked.
								newOrderAction.setCustomerIdVal(newCustId);
								createLightConstraintForOA(newOrderAction,
										apMainItem);
							}

							status = oStatusHolder.value;
							if (status != ErrorCode.successCN) {

								// A failed creation does not fail the call: each disposition is
								// marked failed with the last significant stack message and
								// success is returned.
								errorMessage = ApManager
										.getLastSignificantMessage(IlSession
												.getSession()
												.getMESSAGE_STACKVal());

								for (Iterator cdIterator = outDisps.iterator(); cdIterator
										.hasNext();) {
									DispChangeProduct cd = (DispChangeProduct) cdIterator
											.next();
									cd.setFailureReasonVal(errorMessage);
									cd.failed();
								}// for outdisps

								status = ErrorCode.successCN;
								this.returnedDisps = outDisps;
								return status;
							}
						} else {
							// With no change OA given and no new OA saved here, there is no OA to
							// carry the change, so it is refused with message 209.
							IlSession
									.getSession()
									.getMESSAGE_STACKVal()
									.push(
											209,
											new TypedList(String.class), null,
											null, null, null, 0);
							status = ErrorCode.errorCN;
							this.returnedDisps = EpiCollections.EMPTY_LISTSET;
							return status;
						}
					}
					if (saveChangeOwnershipOAOnly) {
						// Only a newly created order action is registered as the builder's main
						// order action.
						apBuilder.setMainOrderActionVal(newOrderAction);
					}

					// For change ownership without a new saved OA, keep the current main item
					if (validateOAforCW && !(saveChangeOwnershipOAOnly)
							&& coOAType) {
						newMainItem = apMainItem;
					}
					// A non-regular (for example quantity) order action takes the per-child path;
					// a regular one takes the single-item path below.
					if ((newOrderAction.getConfigOAVal()) != Ilconstant.regular) {

						oStatusHolder = new ErrorCodeHolder(status);
						// A fictitious main item is built from the builder and attached to the new
						// order action before its children are reloaded.
						mainFictitiousItem = ApItem
								.createNewFictitiousMainItem(apBuilder,
										oStatusHolder);
						status = oStatusHolder.value;
						if (status != ErrorCode.successCN) {
							IlSession
									.getSession()
									.getMESSAGE_STACKVal()
									.push(
											209,
											new TypedList(String.class), null,
											null, null, null, 0);
							status = ErrorCode.errorCN;
							this.returnedDisps = EpiCollections.EMPTY_LISTSET;
							return status;
						} else {
							newOrderAction.setAPITEM_RELVal(mainFictitiousItem);

							// create new versions for children items
							iqOrderActions.clear();
							ListSetHolder iqOrderActionsH = new ListSetHolder(
									iqOrderActions);
							newOrderAction.getOMORDER_ACTION_CHILDsVal(true,
									iqOrderActionsH);
							iqOrderActions = new ProtectableListSet(
									iqOrderActionsH.value);
							if (iqOrderActions.isEmpty()) {
								IlSession
										.getSession()
										.getMESSAGE_STACKVal()
										.push(
												209,
												new TypedList(String.class),
												null, null, null, null, 0);
								status = ErrorCode.errorCN;
								this.returnedDisps = EpiCollections.EMPTY_LISTSET;
								return status;
							}

							// Index i pairs the i-th child order action with the i-th loaded item,
							// disposition and AP id, so these lists rely on the same order and on
							// holding at least quantity entries.
							for (i = 0; i < quantity; i++) {

								orderAction = (OmOrderAction) iqOrderActions.get(i);
								apMainItem = (ApItem) allItems.get(i);
								currDisp = (DispChangeProduct) outDisps.get(i);
								apId = apIds.get(i);

								oStatusHolder = new ErrorCodeHolder(status);

            // The item is upgraded to its original catalog version before versioning when the hook
            // asks for it.
            if (OmHooks.isUpgradeByOrigCatalogVerNeeded(orderAction,apMainItem)){
            ((ApTech)apMainItem).upgradeProductRecursively();
         }

								// Builds the next version of this child's item under the child
								// order action.
								newVersion = apMainItem.createNewVersion(//build new version of the item
										orderAction, oStatusHolder);

								status = oStatusHolder.value;

								// A version that is not a main item aborts the whole batch with
								// message 209, even if earlier children were already versioned.
								if (!(newVersion instanceof ApItem	&& ((ApItem) newVersion).isMain())) {
									// the new version is not a main item
									IlSession.getSession().getMESSAGE_STACKVal()
									.push(209,
											new TypedList(String.class), newOrderAction, null, null, null, 0);
									status = ErrorCode.errorCN;
									this.returnedDisps = EpiCollections.EMPTY_LISTSET;
									return status;
								} else {
									newMainItem = (ApItem) newVersion;
								}

								// The child order action is linked to its new item version before
								// validation and tree creation read it.
								orderAction.setAPITEM_RELVal(newMainItem);

								// validation
								retValue = ApOaValidityCheck.getInstance()
								.checkValidityOfOrderAction(newMainItem, newOrderAction.getDueDateVal(),
										newOrderAction.getDueDateVal(), skipSalabilityCheck4OAType);

								// A failed validity check marks only this child's disposition as
								// failed; the loop goes on with the next child.
								if (!retValue) {
									errorMessage = ApManager
											.getLastSignificantMessage(IlSession
													.getSession()
													.getMESSAGE_STACKVal());
									currDisp.setFailureReasonVal(errorMessage);
									currDisp.failed();

									onceFailed = true;
								} else {
									// Create AP state constraint relation
									status = ApOaValidityCheck
											.createNewConstraint(newMainItem);
									// A failed state constraint also fails only this disposition,
									// and processing of the child continues.
									if (status != ErrorCode.successCN) {
										errorMessage = ApManager
												.getLastSignificantMessage(IlSession
														.getSession()
														.getMESSAGE_STACKVal());
										currDisp
												.setFailureReasonVal(errorMessage);
										currDisp.failed();

										onceFailed = true;
									}

									// create new subtrees versions if needed
									// Otherwise keep same AP Relevant products
									status = createRelevantProductTree(orderAction);
									// Only an errorCN result from tree creation aborts the batch;
									// any other status goes on.
									if (status == ErrorCode.errorCN) {
										this.returnedDisps = EpiCollections.EMPTY_LISTSET;
										return status;
									}

									// For change ownership each child is moved to the new
									// customer; a failure marks only its disposition.
									if (coOAType) {

										oStatusHolder = new ErrorCodeHolder(status);
										ApManager
												.ChangeProductOwnership(
														newMainItem,
														apMainItem,
														orderAction,
														newCustId,
														saveChangeOwnershipOAOnly,
														validateOAforCW,
														oStatusHolder);
										status = oStatusHolder.value;
										if (status != ErrorCode.successCN) {
											errorMessage = ApManager
													.getLastSignificantMessage(IlSession
															.getSession()
															.getMESSAGE_STACKVal());
											currDisp
													.setFailureReasonVal(errorMessage);
											currDisp.failed();

											onceFailed = true;
										}

									}
								}
							}// for iqorderactions

							// The batch reports success once the loop ends; failures of single
							// children are recorded only in their dispositions.
							status = ErrorCode.successCN;

						}
					} else {

						// The upgrade and the new version are made only when this run created the
						// order action; otherwise newMainItem may stay null or be set to
						// apMainItem above.
						if (saveChangeOwnershipOAOnly) {
		     if (OmHooks.isUpgradeByOrigCatalogVerNeeded(newOrderAction,apMainItem)){
		      ((ApTech)apMainItem).upgradeProductRecursively();
		      }

							oStatusHolder = new ErrorCodeHolder(status);
							newVersion = apMainItem.createNewVersion(
									newOrderAction, oStatusHolder);
							status = oStatusHolder.value;
							if (!(newVersion instanceof ApItem && ((ApItem) newVersion)
									.isMain())) {
								// the new version is not a main item
								IlSession
										.getSession()
										.getMESSAGE_STACKVal()
										.push(
												209,
												new TypedList(String.class),
												newOrderAction, null, null, null,
												0);
								status = ErrorCode.errorCN;
								this.returnedDisps = EpiCollections.EMPTY_LISTSET;
								return status;
							} else {
								newMainItem = (ApItem) newVersion;
							}
						}

						if (saveChangeOwnershipOAOnly) {

							// Links the newly created order action to its new main item version.
							newOrderAction.setAPITEM_RELVal(newMainItem);
						}

						// create a light constraint on the previous OA that changed the AP status
						status = ApManager
								.createLightConstraintWithPreviousChangingAPStatusOA(newOrderAction);
						// Links the order action to the earlier order action that changed the AP
						// status; failure becomes message 209.
						if (status != ErrorCode.successCN) {
							IlSession
									.getSession()
									.getMESSAGE_STACKVal()
									.push(
											209,
											new TypedList(String.class),
											newOrderAction, null, null, null, 0);
							status = ErrorCode.errorCN;
							this.returnedDisps = EpiCollections.EMPTY_LISTSET;
							return status;
						}
						// Validation is skipped entirely unless validateOAforCW is set.
						if (validateOAforCW) {
							retValue = ApOaValidityCheck.getInstance()
									.checkValidityOfOrderAction(newMainItem,
											newOrderAction.getDueDateVal(),
											newOrderAction.getDueDateVal(),
											skipSalabilityCheck4OAType);
							if (!retValue) {
								errorMessage = ApManager
										.getLastSignificantMessage(IlSession
												.getSession()
												.getMESSAGE_STACKVal());
								// A failed check marks each disposition failed with the last
								// significant message and still returns success.
								for (Iterator cdIterator = outDisps
										.iterator(); cdIterator.hasNext();) {
									DispChangeProduct cd = (DispChangeProduct) cdIterator
											.next();
									cd.setFailureReasonVal(errorMessage);
									cd.failed();
								}// for outdisps
								status = ErrorCode.successCN;
								this.returnedDisps = outDisps;
								return status;
							}

							// Create AP State Constraint
							status = ApOaValidityCheck
									.createNewConstraint(newMainItem);

							// A failed state constraint is reported as message 381 for the order
							// action.
							if (status != ErrorCode.successCN) {
								IlSession
										.getSession()
										.getMESSAGE_STACKVal()
										.push(
												381,
												EpiCollections
														.singletonTypedList(String.class,
																orderAction
																		.getOrderUnitIdVal()),
												orderAction, null, null, null, 0);
								status = ErrorCode.errorCN;
								this.returnedDisps = EpiCollections.EMPTY_LISTSET;
								return status;
							}
						}

						// Change ownership and change subscription group both move the product to
						// newCustId, here also passing orgID.
						if (coOAType || csOAType) {// change ownership
							oStatusHolder = new ErrorCodeHolder(status);
							ApManager
									.ChangeProductOwnership(
											newMainItem,
											apMainItem,
											newOrderAction,
											newCustId,
											saveChangeOwnershipOAOnly,
											validateOAforCW,
											orgID,
											oStatusHolder);
							status = oStatusHolder.value;

							if (status != ErrorCode.successCN) {
								IlMessageStack stack = IlSession.getSession()
										.getIlMessageStack();
								// Message 209 is pushed only when the stack is empty, so a more
								// specific message left by the ownership change is kept.
								if (stack.getMessages().isEmpty()) {
									IlMessage msg = new IlMessage(
											209);
									stack.push(msg);
								}
								status = ErrorCode.errorCN;
								this.returnedDisps = EpiCollections.EMPTY_LISTSET;
								return status;
							}

						}

						// The relevant product tree is built only when validating; otherwise
						// status keeps the value from the earlier steps.
						if (validateOAforCW) {
							status = createRelevantProductTree(newOrderAction);
						}

						if (status == ErrorCode.errorCN) {
							this.returnedDisps = EpiCollections.EMPTY_LISTSET;
							return status;
						}

						// create a dependency on the offer's products as they were before the offer was replaced
						if (newMainItem.isMandatory()
								&& newOrderAction
										.shouldCreateConstraintForOA()) {
						
						// For a mandatory item, and when the order action asks for it, the order
						// action is made to depend on the offer's products as they were before the
						// offer was replaced.
						ApManager.createLightConstraintAndDependencyOnOA(newOrderAction,newMainItem.getOffer().getLastVersionOfProductsBeforeOfferReplaced());
						}
					}
				} else {
					IlSession
							.getSession()
							.getMESSAGE_STACKVal()
							.push(
									209,
									new TypedList(String.class), null, null,
									null, null, 0);
					status = ErrorCode.errorCN;
					this.returnedDisps = EpiCollections.EMPTY_LISTSET;
					return status;
				}
				// The new order action id is reported only if no child failed; the single-item
				// path never sets onceFailed.
				if (!onceFailed) {
					newOAID = newOrderAction.getOrderUnitIdVal();
				}
				
				this.returnedDisps = outDisps;
				return status;
			}
		} catch (Exception e) {
			// Any exception in the run is turned into message 3009 carrying the exception, with
			// empty dispositions.
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			this.returnedDisps = EpiCollections.EMPTY_LISTSET;
			return ErrorCode.errorCN;
		}
	}// End of executeImpl.

	/**
	 * Creates the relevant AP subtree for the new version.
	 * 
	 * @param i_OrderAction
	 */
	private ErrorCode createRelevantProductTree(OmOrderAction i_OrderAction) {
		// Stays successCN unless sub-tree versioning fails or an exception is thrown.
		ErrorCode status = ErrorCode.successCN;
      
		try {
			OmOrderAction iOrderAction = i_OrderAction;
			OaNameGroup oaNameGroup = OaNameGroup.getInstance();
			ActionTypeTP.ActionType iOrderActionType = iOrderAction
					.getOrderTypeNameVal();
			// The order action must already be linked to its new main item; executeImpl sets this
			// link before calling.
			ApItem newMainItem = iOrderAction.getAPITEM_RELVal();
			newMainItem.setContext(iOrderAction, null, false);

			// Replace offer and reestablish actions skip all tree and charge work and return
			// success.
			if (!oaNameGroup.isReplaceOfferOA(iOrderActionType)
					&& !oaNameGroup.isReestablishOA(iOrderActionType)) {
				boolean isVersionChanged = false;
				// The user context is set only around the previous version lookup and reset right
				// after it.
				ApContext.setUser("createRelevantProductTree");
				ApItem prev = (ApItem) newMainItem.getPreviousVersion();
				// The version counts as changed only if a previous version exists and its catalog
				// version differs from VersionManager.ms_PcVersionId; with no previous version it
				// is false.
				isVersionChanged = (prev == null) ? false : prev
						.getEffectivePCVerVal() != VersionManager.ms_PcVersionId;
				ApContext.resetUser();
				
				// New sub-trees need a catalog change, hook approval and the upgrade flag. If any
				// of the three is missing, the else branch may create charges instead.
				if (isVersionChanged
						&& OmHooks.isCreateNewSubVersions(iOrderActionType)
                        && upgradeConfigurationByCatalogChanges){
					status = newMainItem.createNewSubTreeVersions(iOrderAction);
					// A failed sub-tree creation pushes message 209 and returns errorCN, which
					// makes executeImpl abort.
					if(status != ErrorCode.successCN){
                  IlMessage msg = new IlMessage(209);
                  IlSession.getSession().getMESSAGE_STACKVal().push(msg);
                  return ErrorCode.errorCN;
            }
					
				}
				else 
               if(ActivityServices.getm_supportBilling() && initChanrges){//When billing is supported and this flag is set, charges are created recursively
               // Charges are created for the whole tree under this order action, and only when
               // billing is supported and initChanrges is set.
               newMainItem.createChargesRecursively(iOrderAction);
            }

			}
			return status;

		} catch (Exception e) {
			// Exceptions become message 3009 and errorCN, which makes executeImpl abort the run.
			IlMessage msg = new IlMessage(
					3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			status = ErrorCode.errorCN;

			return status;
		}
	}

	/**
	 * Create the explicit Change Product OA(orderAction) dependency on older
	 * added OA.
	 * 
	 * @param newOrderAction
	 * @param apMainItem
	 */
	private void createLightConstraintForOA(OmOrderAction newOrderAction,
			ApItem apMainItem) {

		// The order of the new order action; only order actions in this same order can be
		// referenced.
		String currentOrderId = newOrderAction.getorder().getOrderUnitIdVal();
		OmOrderAction referencedOA = null;

		ApOffer apOffer = apMainItem.getOffer();
		// The offer context is set to ApDatetime.maxDate so the product scan sees current data.
		apOffer.setContext(null, ApDatetime.maxDate, false);
		List<ApItem> products = apOffer.getProductsAllStatus();
		for (ApItem product : products) {

			// Each product is judged by its last version and the order action that made it.
			ApItem lastVersionProduct = (ApItem) product.getLastVersion();
			OmOrderAction oa = lastVersionProduct.getOrderActionVal();

			// A candidate's last version is not in status CE and is in state OR, and its order
			// action is a change subscription group action in the same order.
			if ((lastVersionProduct.getItemStatusVal() != APStatusTP.CE)
					&& (lastVersionProduct.getVersionStateVal() == APStateTP.OR)
					&& (oa != null)
					&& (oa.getorder().getOrderUnitIdVal()
							.equals(currentOrderId))
					&& (OaNameGroup.getInstance()
							.isChangeSubscriptionGroupOA(
									oa.getOrderTypeNameVal()))) {
				// The last matching order action wins unless one that already has dependents by
				// light constraints is met, which stops the scan. E.g. with matches A (no
				// dependents) then B (with dependents), B is chosen.
				referencedOA = oa;
				if (oa.getDependentOAsByLightConstraints().size() > 0) {
					break;
				}
			}
		}

		// In some cases there is no OA dependency created....
		if (referencedOA != null) {

			// create a new Light Constraint with the corresponding fields
			LightConstraint.createConstraint(newOrderAction,
					true, true, referencedOA, false, true, null, newOrderAction, PerformedActionTypeTP.NOA);
		}
	}

}
