/*
 * Pricing service for a single item held in the inherited parent field. It gathers charge codes,
 * price plans, charge infos and deposits from the item's subordinates, and recurses into
 * components for the "All" variants. It also creates what an order action needs: charges (by
 * matching catalog charge relations against charges that already exist), price plans (from the
 * offer's relations) and charge-info records. Many steps call back through parent rather than
 * through this instance, so work is routed via the item, for example parent.doInitCharges,
 * parent.getAllCharges and parent.getPricePlans. Nearly every method catches any exception, pushes
 * message 3009 onto the session message stack, and returns an empty collection, null or
 * ErrorCode.errorCN instead of throwing.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.DoubleHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apbiz.ApChargeCode;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApDeposit;
import mellano.oms.apbiz.ApObjChargeInfo;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.BillingParameterInstance;
import mellano.oms.apbiz.CalculatedDeposit;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AllowedOverrideTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ChargeFrequencyTP;
import mellano.oms.infra.domains.ChargePaymentTypeTP;
import mellano.oms.infra.domains.ChargeTypeTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.CurrencyTP;
import mellano.oms.infra.domains.OrderActionTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.infra.domains.OverrideReasonTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.omsinterface.ChargeInfo;
import mellano.oms.osact.Initializer;
import mellano.oms.osact.foundation.DispChargeInfo;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osproduct.Services;
import mellano.oms.pc.BillingParameter;
import mellano.oms.pc.ChargeRelation;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcPricePlan;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Declares no fields of its own. All state it reads or writes lives in the parent item, its
 * business object (getObjVal), the session message stack and ApContext.
 */
public class ApService_Pricing extends ApService {


  public ApService_Pricing() {
    super();
  }


  /**
   * Filters the parent's charges by charge event. A charge is kept when its event is the same
   * instance (==) as any entry in iChargeEvents. Example: with events [E1, E2], a charge whose
   * event is E2 is kept and one whose event is E3 is dropped.
   */
  public ListSet getChargesByEvent(List iChargeEvents) {

    try {

        ListSet charges = EpiCollections.EMPTY_LISTSET;
        ListSet chargesByEvent = new TypedListSet(ApChargeCode.class);
        charges = new ProtectableListSet(parent.getCharges());

        // An empty event list means "no filter". The whole charge set is returned, not an empty
        // set.
        if (iChargeEvents.isEmpty()) {
            return charges;
        }

			for (java.util.Iterator _itr_chargeIter = charges.iterator();
			 _itr_chargeIter.hasNext(); ) {
			ApChargeCode chargeIter =
			(ApChargeCode)_itr_chargeIter.next();

		  for (java.util.Iterator _itr_chargeEventIter = iChargeEvents.iterator();
			   _itr_chargeEventIter.hasNext(); ) {
			ChargeEventTP.ChargeEvent chargeEventIter =
			  (ChargeEventTP.ChargeEvent)_itr_chargeEventIter.next();
			if (chargeIter.getChargeEventVal() == chargeEventIter)
			  chargesByEvent.add(chargeIter);
		  }
			  
        }
        return chargesByEvent;

    }
    catch (Exception e) {
        // Standard failure path used throughout this class. The exception becomes message 3009 on
        // the session stack, and the caller gets an empty set instead of an exception.
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Has two modes. With iAllCharges, it loads the order unit by id, asks ApController for every
   * version recorded under that order action, and keeps the charge codes, which can include
   * charges of other items. Without it, only this item's charges are scanned, and a charge is kept
   * when its order action's unit id equals iOrderActionId.
   */
  public ListSet getChargesByOA(String iOrderActionId, boolean iAllCharges) {
    try {
        ListSet chargesByOA = new TypedListSet(ApChargeCode.class);  
        OmOrderAction orderAction = null;         
        // Passed as the "active" flag to getOrderUnitByUnitId, so the lookup is not limited to
        // active units.
        boolean getActive = false;
        
        // A null id returns an empty set quietly; no message is pushed.
        if (iOrderActionId == null)
            return EpiCollections.EMPTY_LISTSET;

        if (iAllCharges) {
            OmOrderUnitHolder orderUnitH = new OmOrderUnitHolder();
            ErrorCode oStatus = OmOrderUnit.getOrderUnitByUnitId(iOrderActionId,getActive,orderUnitH);
            OmOrderUnit orderUnit = orderUnitH.value;
            // A failed lookup or a missing unit pushes message 381 and returns an empty set.
            if (oStatus != ErrorCode.successCN || orderUnit == null) {
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381)); 
                    return EpiCollections.EMPTY_LISTSET;                
            }
            
            if(orderUnit instanceof OmOrderAction){
                orderAction = (OmOrderAction)orderUnit;
            }
            
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
            // Every version attached to the order action comes back here; only the ApChargeCode
            // instances are collected below.
            ListSet versions = ApController.getAllVersions(orderAction,oStatusH);   
            oStatus = oStatusH.value;
            
            for (Iterator _itr_v = versions.iterator(); (_itr_v.hasNext()); ) {
              ApVersion v = (ApVersion) _itr_v.next();
                if (v instanceof ApChargeCode) {
                    ApChargeCode charge = 
                      (ApChargeCode)v; 
                    chargesByOA.add(charge);
                }
            }
        }
       else {
            ListSet charges = parent.getCharges();
            for (java.util.Iterator _itr_chargeIter = charges.iterator();
                 _itr_chargeIter.hasNext(); ) {
              ApChargeCode chargeIter = (ApChargeCode) _itr_chargeIter.next();
              orderAction = chargeIter.getOrderAction();
              // Charges that carry no order action cannot match any id and are skipped.
              if (orderAction == null)
                continue;
              if ((orderAction.getOrderUnitIdVal()).equals(iOrderActionId)) 
                 chargesByOA.add(chargeIter);
            }
        }
        return chargesByOA;
    }

    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Returns the parent's CN-associated subordinates of catalog type CC. For a reestablish order
   * action, the status filter becomes CE instead of AC. Unlike the neighbouring getters, a null
   * order action pushes message 457 and returns null, and a failure also returns null rather than
   * an empty set.
   */
  public ListSet getItemCharges(OmOrderAction contextOrderAction) {
    try {
      if (contextOrderAction != null) {
          OaNameGroup oaNameGroup = OaNameGroup.getInstance();
          boolean bringCeasedChargeCodes = contextOrderAction != null && oaNameGroup.isReestablishOA(contextOrderAction.getOrderTypeNameVal());
          return parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
                                                                        AssociationTypeTP.CN),
                                        new TypedList(RoleTP.Role.class),
                                        EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                                         CatalogItemTypeTP.CC), 
                                        null, bringCeasedChargeCodes ? APStatusTP.CE :  APStatusTP.AC);
      }
      else {
        IlMessage msg = new IlMessage(457);
        IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        return null;
      }
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return null;
    }
  }

  /**
   * Builds the item's charge set in two parts. First come the directly attached CC subordinates in
   * AC status; then the charges of each price plan from parent.getPricePlans() are appended.
   * getChargeCodes does only the first part.
   */
  public ListSet getCharges() {
    try {

       ListSet charges = new TypedListSet(ApChargeCode.class);

       ListSet pricePlans = parent.getPricePlans();
       ListSet items = parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
                                                                              AssociationTypeTP.CN),
                                              new TypedList(RoleTP.Role.class),
                                              EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                                               CatalogItemTypeTP.CC),
                                              null,
                                              APStatusTP.AC);
        for (java.util.Iterator _itr_i = items.iterator();
             _itr_i.hasNext(); ) {
          ApItem i = (ApItem) _itr_i.next();
          // getSubordinates yields ApItem instances; only the ones that really are ApChargeCode
          // are collected.
          if (i instanceof ApChargeCode) {
            ApChargeCode charge = (ApChargeCode)i;
            charges.add(charge);
          }
        }

        for (java.util.Iterator _itr_p = pricePlans.iterator();
             _itr_p.hasNext(); ) {
          ApPricePlan p = (ApPricePlan) _itr_p.next();
            ListSet ppCharges = p.getCharges();
            if (!ppCharges.isEmpty())
                charges.addAll(ppCharges);
        }
        return charges;
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }


  /**
   * Same direct CC, AC-status lookup as the first half of getCharges, without the charges that
   * belong to price plans.
   */
  public ListSet getChargeCodes() {
    try {
       ListSet charges = new TypedListSet(ApChargeCode.class);
       ListSet items = parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
                                                                              AssociationTypeTP.CN),
                                              new TypedList(RoleTP.Role.class),
                                              EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                                               CatalogItemTypeTP.CC),
                                              null,
                                              APStatusTP.AC);
        for (java.util.Iterator _itr_i = items.iterator();
             _itr_i.hasNext(); ) {
          ApItem i = (ApItem) _itr_i.next();
          if (i instanceof ApChargeCode) {
            ApChargeCode charge = (ApChargeCode)i;
            charges.add(charge);
          }
        }

        return charges;
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Walks the item tree through parent.getSubordinates with the CN/SH association types and the
   * given status. Charge codes are taken directly. Every other subordinate contributes its own
   * getAllCharges(iStatus), so the result holds the charges of the whole subtree.
   */
  public ListSet getAllCharges(APStatusTP.APStatus iStatus) {
    try {

		// Components and charges list
		ListSet charges = new TypedListSet(ApChargeCode.class);
		ListSet allCharges = new TypedListSet(ApChargeCode.class);
		
       // Adds all charges and components
       ListSet items = parent.getSubordinates(ApItem.assTypesCN_SH,
                                              new TypedList(RoleTP.Role.class),
                                              new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                                              null,
                                              iStatus);

       for (java.util.Iterator _itr_i = items.iterator();
            _itr_i.hasNext(); ) {
         // Adding all charges
         ApItem i = (ApItem) _itr_i.next();
         // Charge codes are leaves here; anything else is treated as a container whose charges are
         // fetched recursively.
         if (i instanceof ApChargeCode) 
            allCharges.add((ApChargeCode) i);
         else {
           // get all charges of component
           charges = new ProtectableListSet(i.getAllCharges(iStatus)); 
           if (!charges.isEmpty())
              allCharges.addAll(charges);
         }
       }

    return allCharges;

    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }


  /**
   * Totals the AC-status charges of the whole subtree (via parent.getAllCharges) for one charge
   * type. ApChargeCode.sumPrices writes the results into the two holders, and its error code is
   * returned unchanged.
   */
  public ErrorCode sumAllPrices(ChargeTypeTP.ChargeType iChargeType, 
                                DoubleHolder oPriceWithoutTax, 
                                DoubleHolder oPriceWithTax) {
    try {
       ListSet charges = parent.getAllCharges(APStatusTP.AC); 
       ErrorCode oStatus = null;

       oStatus = ApChargeCode.sumPrices(charges, iChargeType, oPriceWithoutTax, oPriceWithTax);
	   return oStatus;

    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
    }
  }
  /**
   * Same subtree of AC charges, but summed by ApChargeCode.sumTwoPrices into one holder for
   * one-time prices and one for recurring prices, as the parameter names indicate.
   */
  public ErrorCode sumAllPricesForOTandRC(DoubleHolder oPriceOT, DoubleHolder oPriceRC) {
	  try {
		  ListSet charges = parent.getAllCharges(APStatusTP.AC);
		  ErrorCode oStatus = null;
	  
		  oStatus = ApChargeCode.sumTwoPrices(charges, oPriceOT, oPriceRC);
		  return oStatus; 
	  }
  
	  catch (Exception e) {
		  IlMessage msg = new IlMessage(3009, e, true);
		  IlSession.getSession().getMessageStack().push(msg);
		  return ErrorCode.errorCN;
	  } 
  }


  /**
   * Returns the item's CN-associated PP subordinates. When the parent itself is not in AC status,
   * a null status is passed so plans in every status come back; for an AC item, only AC plans are
   * returned.
   */
  public ListSet getPricePlans() {
    try {
        ListSet pricePlans = new TypedListSet(ApPricePlan.class);
        ListSet items = EpiCollections.EMPTY_LISTSET;
		if(parent.getItemStatusVal() != APStatusTP.AC){
			//bring all price plans from all states.
			items = parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
																		   AssociationTypeTP.CN),
										   new TypedList(RoleTP.Role.class),
										   EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
																			CatalogItemTypeTP.PP),
										   null,
										   null);
		}
		else{
			items = parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
																		   AssociationTypeTP.CN),
										   new TypedList(RoleTP.Role.class),
										   EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
																			CatalogItemTypeTP.PP),
										   null,
												APStatusTP.AC);

		}
      // Only ApPricePlan instances are kept from the subordinate list.
      for (java.util.Iterator _itr_i = items.iterator();
             _itr_i.hasNext(); ) {
          ApItem i = (ApItem) _itr_i.next();
          if (i instanceof ApPricePlan) {
            ApPricePlan pricePlan = (ApPricePlan)i;
             pricePlans.add(pricePlan);
          }
      }
	  return pricePlans;
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Same lookup as getPricePlans(), with the caller choosing the status filter. A null status is
   * passed through to getSubordinates as given.
   */
  public ListSet getPricePlans(APStatusTP.APStatus iStatus) {
    try {
        ListSet pricePlans = new TypedListSet(ApPricePlan.class);
        ListSet items = EpiCollections.EMPTY_LISTSET;
		items = parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
																   AssociationTypeTP.CN),
									   new TypedList(RoleTP.Role.class),
									   EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
																		CatalogItemTypeTP.PP),
									   null,
										iStatus);

	  for (java.util.Iterator _itr_i = items.iterator();
             _itr_i.hasNext(); ) {
          ApItem i = (ApItem) _itr_i.next();
          if (i instanceof ApPricePlan) {
            ApPricePlan pricePlan = (ApPricePlan)i;
             pricePlans.add(pricePlan);
          }
	  }
      return pricePlans;
    }
    catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Creates or reuses the charges for one charge event under the order action. No mandatory filter
   * is given (null), and the remaining options of doInitCharges are computed there.
   */
  public ListSet initCharges(ChargeEventTP.ChargeEvent iChargeEvent,
                                         OmOrderAction iOrderAction,
                                         ErrorCodeHolder oStatus){
    try {

        return parent.doInitCharges(iChargeEvent,iOrderAction,null,oStatus);

    }
    catch (Exception e) {
	    IlMessage msg = new IlMessage(3009, e, true);
	    IlSession.getSession().getMessageStack().push(msg);
		return EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * Constant items skip charge creation altogether. For the rest, only mandatory relations
   * (BooleanValTP._1) are processed. The result is re-read through getChargesByOA, so it lists
   * every charge of this item tied to the order action, including ones created earlier, not just
   * those touched by this call.
   */
  public ListSet initMandatoryAndExistingCharges(ChargeEventTP.ChargeEvent iChargeEvent,OmOrderAction iOrderAction, ErrorCodeHolder oStatus) {
        try {
			if(!parent.isConstant()){
				parent.doInitCharges(iChargeEvent,iOrderAction,BooleanValTP._1,oStatus);
			}
			// iAllCharges is false, so only this item's own charges are filtered by the order
			// action's unit id.
			return parent.getChargesByOA(iOrderAction.getOrderUnitIdVal(),false);
		}	
		catch (Exception e) {
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return EpiCollections.EMPTY_LISTSET;
		}
  }
  
  
       /**
     * add the subordinate charges according to the charge event of the calling 
     * product offer price.
     * @param iChargeEvent
     * @param iOrderAction
     * @param oStatus
     * @return    the charges of the relevant relations
     */
    public ListSet doInitCharges(ChargeEventTP.ChargeEvent iChargeEvent, 
                              OmOrderAction iOrderAction,
                              BooleanValTP.BooleanVal iIsMandatory,
                              ErrorCodeHolder oStatus) {
            // The null event list, cancel flag, main item and refresh flag make the full overload
            // compute or default them itself.
            return doInitCharges(iChargeEvent, iOrderAction,iIsMandatory,null,null,null,null,oStatus);
    }

    /**
     * Order of work: set the order-action context, derive the events, fetch the relevant CC
     * relations, load the existing charges, then handle each relation. When doCreateNewCharge
     * finds a matching existing charge (it returns false), that charge is reused; when it returns
     * true and the hook allows, a new charge is created. createChargesRecursively passes eventList
     * and iHasCancel already computed so every item shares them.
     */
    public ListSet doInitCharges(ChargeEventTP.ChargeEvent iChargeEvent,
                                 OmOrderAction iOrderAction,
                                 BooleanValTP.BooleanVal iIsMandatory,
                                 List eventList,
                                 Boolean iHasCancel,
                                 ApItem main,
                                 Boolean refreshReferencesToCatalog,
                                 ErrorCodeHolder oStatus) {

		boolean doCreate = false;
		
		try {

			// Without an order action nothing can be versioned: message 164 is pushed, oStatus is
			// set to errorCN, and an empty set is returned.
			if (iOrderAction == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				oStatus.value = ErrorCode.errorCN;
				return EpiCollections.EMPTY_LISTSET;
			}

			// Set first because getAllAPCharges, called below, reads
			// parent.getContextOrderAction() to choose which charges to load.
			parent.setOrderActionContext(iOrderAction);

			// With no precomputed list, the events are derived from the single iChargeEvent
			// through parent.calculateChargeEvents.
			if (eventList == null) {
				eventList = parent.calculateChargeEvents(EpiCollections.singletonTypedList(ChargeEventTP.ChargeEvent.class, iChargeEvent));
			}

			//Get the relevant relations
			ListSet subRelations = parent.getRelevantBusinessItemRelations(Collections.singletonList(CatalogItemTypeTP.CC), iIsMandatory, Collections.EMPTY_LIST, eventList, Collections.EMPTY_LIST, main, refreshReferencesToCatalog,oStatus);
			// A failed relation lookup aborts with message 381. oStatus already holds errorCN from
			// the lookup.
			if (oStatus.value == ErrorCode.errorCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return EpiCollections.EMPTY_LISTSET;
			}

			// Get all the charge codes of the product.
			ListSet apCharges = parent.getAllAPCharges();

			ListSet allCharges = new TypedListSet(ApChargeCode.class);
			// The hook is evaluated once per call, not once per relation.
			boolean isHandleNewChargeCreationRequired = OmHooks.isHandleNewChargeCreation_Required(iOrderAction);

			for (java.util.Iterator _itr_r = subRelations.iterator(); _itr_r.hasNext();) {
				Relation r = (Relation) _itr_r.next();
				// Holder round trip: doCreateNewCharge replaces the holder value with a
				// ProtectableListSet and may append a reused charge, so the result is read back
				// and rewrapped before the next step.
				ListSetHolder allChargesH = new ListSetHolder(allCharges);
				doCreate = parent.doCreateNewCharge(apCharges, r, allChargesH, oStatus);
				allCharges = new ProtectableListSet(allChargesH.value);
				// A new charge is created only when no existing charge matched the relation and
				// the OmHooks check allowed creation for this order action.
				if (doCreate && isHandleNewChargeCreationRequired) {
					allChargesH = new ListSetHolder(allCharges);
					parent.handleNewChargeCreation(r, eventList, allChargesH, oStatus);
					allCharges = new ProtectableListSet(allChargesH.value);
				}
				// When the caller gave no flag, the cancel check runs again for each relation
				// against the same event list and order type.
				boolean hasCancel = iHasCancel == null ? hasCancelEvent(eventList, iOrderAction.getOrderTypeNameVal()) : iHasCancel.booleanValue();
				// Without a cancel event, the parent's action type is cleared after each relation.
				// A failure there pushes 381 and returns an empty set, discarding the charges
				// collected so far.
				if (!hasCancel) {
					oStatus.value = parent.clearActionType();
					if (oStatus.value == ErrorCode.errorCN) {
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
						return EpiCollections.EMPTY_LISTSET;
					}
				}
				// Reset so the flag from one relation does not carry into the next iteration.
				doCreate = false;
			}		
			return allCharges;
       } catch (java.lang.Exception e) {
               IlMessage msg = new IlMessage(3009, e, true);
               IlSession.getSession().getMessageStack().push(msg);

       }
              return EpiCollections.EMPTY_LISTSET; 
     }


    /**
     * Delegate to Services.calculateChargeEvents.
    */
    public List calculateChargeEvents(List iChargeEvents) {
		// On failure this returns the immutable Collections.EMPTY_LIST, so callers must not add to
		// the result.
		try{
        	return Services.calculateChargeEvents(iChargeEvents, parent);
		} catch(java.lang.Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
	  		return Collections.EMPTY_LIST;
		}
    }


	/**
	 * Loads the charge codes currently attached to the item so doInitCharges can match relations
	 * against them. The lookup runs under the user tag "getAllAPCharges" and after
	 * parent.setDefaultContext(), and ApContext.resetUser() follows it. Because
	 * createChargeNewVersionHook returns true, the branch is always taken.
	 */
	public ListSet getAllAPCharges() {
		try {
			boolean createVersion = createChargeNewVersionHook();
			ListSet apCharges = new TypedListSet(ApChargeCode.class);

			if (createVersion) {
				// Captured before setDefaultContext and passed explicitly to getItemCharges, which
				// uses it to choose between the CE and AC status filters.
				OmOrderAction contextOrderAction = parent.getContextOrderAction();
				//Bring all the version without the order action.
				ApContext.setUser("getAllAPCharges");

				parent.setDefaultContext();
				apCharges = new ProtectableListSet(parent.getItemCharges(contextOrderAction));

				ApContext.resetUser();

			}
			return apCharges;
		} catch (java.lang.Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}


	/**
	 * Hard-wired to true, so getAllAPCharges always performs the lookup instead of returning an
	 * empty set.
	 */
	public static boolean createChargeNewVersionHook() {
		return true;
	}



   /**
    * Get the component action charge event by the product action.
    */
  	public ChargeEventTP.ChargeEvent getComponentActionChargeEventHook(ComponentEventTP.ComponentEvent  iAction){
		try{
        	// The event code is the string of the component event followed by the string of the
        	// main item's action type. Example: casts that yield "A" and "B" look up the code
        	// "AB". A failure returns null.
        	return (ChargeEventTP.ChargeEvent)ChargeEventTP.def.findByCode(Utils.strCast(iAction)+Utils.strCast(parent.getMainItem().getActionTypeVal()));
        }catch(Exception e){
	        IlMessage msg = new IlMessage(3009, e, true);
	        IlSession.getSession().getMessageStack().push(msg);
	        return null;
        }
    }

    /**
     * Collects this item's price plans with the given status, then appends, for each component of
     * the same status, that component's getAllPricePlans result. The list therefore covers the
     * whole component subtree, with this item's plans first.
     */
    public List getAllPricePlans(APStatusTP.APStatus iStatus){
        try{
            ListSet pricePlans = parent.getPricePlans(iStatus);
            ListSet subComponents = parent.getComponents(iStatus);
            for (java.util.Iterator _itr_i = subComponents.iterator();
                _itr_i.hasNext(); ) {
                ApItem i = (ApItem) _itr_i.next();
                pricePlans.addAll(i.getAllPricePlans(iStatus));
            }
			return pricePlans;
        }catch(java.lang.Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
        }
    }

    /**
     * Constant items report no charge infos. For the others, each charge-info object of the
     * business object is resolved to the version that matches the parent's version context;
     * objects with no such version are dropped.
     */
    public ListSet getChargeInfos(){

        try {

			if (parent.isConstant())
				return EpiCollections.EMPTY_LISTSET;

			ListSet chargeInfoObjs = ((ApObjItemBO) getObjVal()).getCHARGE_INFOsVal();

			if (chargeInfoObjs == null || chargeInfoObjs.isEmpty())
				return EpiCollections.EMPTY_LISTSET;
				
			ListSet chargeInfos = new TypedListSet(ApChargeInfo.class);

			for (Iterator chargeInfoItr = chargeInfoObjs.iterator(); chargeInfoItr.hasNext(); ) {

				ApObjChargeInfo chargeInfoFromItr = (ApObjChargeInfo)chargeInfoItr.next();

				ApChargeInfo chargeInfo = (ApChargeInfo) chargeInfoFromItr.getVersionByVersionContext(parent);

				if (chargeInfo != null)
					chargeInfos.add(chargeInfo);
			}
			
			return chargeInfos;

		} catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
   } 
  
  
  /**
   * Links the charge info's business object to the parent item's business object.
   */
  protected void addChargeInfo(ApChargeInfo apChargeInfo) {
  	ApObjChargeInfo chargeInfoObj = (ApObjChargeInfo)apChargeInfo.getObjVal();
    ((ApObjItem)parent.getObjVal()).addChargeInfo(chargeInfoObj);
  }
  
 

  	/**
  	 * Creates the record through ApChargeInfo's factory and attaches it only on success. A
  	 * non-success status or a null result returns null, and nothing is linked to the item.
  	 */
  	public ApChargeInfo createNewChargeInfo(ChargeInfo chargeInfo, OmOrderAction orderAction, ErrorCodeHolder oStatus) {
		try {

			ApChargeInfo apChargeInfo = ApChargeInfo.createNewChargeInfo(orderAction,parent,chargeInfo,oStatus);
			
			if (oStatus.value != ErrorCode.successCN || apChargeInfo == null)
				return null;

			addChargeInfo(apChargeInfo);

			return apChargeInfo;	
	  
	  	} catch (Exception e) {


			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		} 
  	}
  	
  	/**
  	 * Field-by-field variant. The factory receives the parent as owner, and the new record is
  	 * linked through parent.addChargeInfo. As with the other overload, nothing is linked unless
  	 * the status is successCN and the result is non-null.
  	 */
  	public ApChargeInfo createNewChargeInfo(ChargeCodeTypeTP.ChargeCodeType type,
  						              Double originalPrice,
  						              Double actualPrice,
  						              CurrencyTP.Currency currency,
  						              ChargeFrequencyTP.ChargeFrequency frequency,
  						              int multiplier,
  						              String description,
  						              AllowedOverrideTypeTP.AllowedOverrideType allowedOverrideType,
  						              double overrideAmount,
  						              OverrideAmountTypeTP.OverrideAmountType overrideAmountType,
  						              OverrideReasonTP.OverrideReason overrideReason,
  						              String overrideReasonFreeText,
  						              String billingID,
  						              ChargePaymentTypeTP.ChargePaymentType paymentType,
  						              OmOrderAction orderAction,
  						              ErrorCodeHolder oStatus) {
	    try {

	      	ApChargeInfo chargeInfo = ApChargeInfo.createNewChargeInfo(
	      			 type,
					 parent,
					 originalPrice,
					 actualPrice,
					 currency,
					 frequency,
					 multiplier,
					 description,
					 allowedOverrideType,
					 overrideAmount,
					 overrideAmountType,
					 overrideReason,
					 overrideReasonFreeText,
					 billingID,
					 paymentType,
					 orderAction,
					 oStatus);
	   		
	   		if (oStatus.value != ErrorCode.successCN || chargeInfo == null)
				return null;

			parent.addChargeInfo(chargeInfo);

			return chargeInfo;	
	   
	   } catch (java.lang.Exception e) {

		   IlMessage msg = new IlMessage(3009, e, true);
		   IlSession.getSession().getMessageStack().push(msg);
		   return null;
	   }
   
   }	
   
	/**
	 * Unpacks every field of the display object and forwards it to the parent's field-based
	 * createNewChargeInfo, so the same status and attach rules apply.
	 */
	public ApChargeInfo createNewChargeInfo(DispChargeInfo dispChargeInfo, OmOrderAction orderAction, ErrorCodeHolder oStatus) {
	    try {
	    	return parent.createNewChargeInfo(dispChargeInfo.gettype(),
	    									  dispChargeInfo.getoriginalPrice(),
	    									  dispChargeInfo.getactualPrice(),
	    									  dispChargeInfo.getcurrency(),
								  	          dispChargeInfo.getfrequency(),
								  	          dispChargeInfo.getmultiplier(),
								  	          dispChargeInfo.getdescription(),
								  	          dispChargeInfo.getallowedOverrideType(),
								  	          dispChargeInfo.getoverrideAmount(),
								  	          dispChargeInfo.getoverrideAmountType(),
								  	          dispChargeInfo.getoverrideReason(),
								  	          dispChargeInfo.getoverrideReasonFreeText(),
								  	          dispChargeInfo.getbillinglID(),
								  	          dispChargeInfo.getchargePaymentType(),
								  	          orderAction,
								  	          oStatus);

		} catch (java.lang.Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
   		}
   } 
   
    /**
     * Reports a cancel event when any event's code equals the Cancel order action type's code, or
     * equals "C" followed by the given action type's code. Example: for an action type whose code
     * is "AB", the second test looks for the code "CAB". The scan stops at the first hit, and an
     * empty list yields false.
     */
    private boolean hasCancelEvent(List<ChargeEventTP.ChargeEvent> eventList, ActionTypeTP.ActionType actionType){
		Boolean hasCancel = false;
		String regularEvent = "C" + actionType.getCode();
	    for (Iterator _itr = eventList.iterator(); _itr.hasNext(); ) {
	        ChargeEventTP.ChargeEvent ceTemp = (ChargeEventTP.ChargeEvent)_itr.next();
	        if (OrderActionTypeTP.Cancel.getCode().equals(ceTemp.getCode()) || ceTemp.getCode().equals(regularEvent)) {
	            hasCancel = true;
	            break;
	        }	        
	    }
	    return hasCancel;
    }
    
    /**
     * Initialises charges for the whole configuration of the item for one order action. The
     * OA-level events, the cancel flag, the main item and the catalog refresh flag are computed
     * once and shared. Each item then gets its own item-level events followed by the OA-level
     * ones. A failure inside one item's doInitCharges is handled there, and the loop goes on to
     * the next item.
     */
    public void createChargesRecursively(OmOrderAction iOrderAction){
        try{
            Boolean hasCancel = null;
            ChargeEventTP.ChargeEvent iChargeEvent = null;
            // All CO and PP descendants in AC status; a null result is replaced by an empty list
            // so the parent can still be processed.
            List<ApItem> allConfiguration = parent.getService_CorrespondingItems().getAllChildrenByType(ApItem.catalogItemTypesCO_PP,
                                                                                                                            APStatusTP.AC);
            if(allConfiguration == null){
                allConfiguration = new ArrayList<ApItem>();
            }
            // The parent is appended after its descendants, so its own charges are initialised
            // last.
            allConfiguration.add(parent);
            ErrorCodeHolder outStatusH = new ErrorCodeHolder();
            List<ChargeEventTP.ChargeEvent> eventList = null; 
            ApItem main = parent.getMainItem();
            eventList = Services.calculateChargeEventsByOA(null, iOrderAction);
            hasCancel = hasCancelEvent(eventList, iOrderAction.getOrderTypeNameVal());
            Boolean refreshReferencesToCatalog = parent.getService_PC().isRefreshComposieItemNeeded(main);
            for(ApItem i : allConfiguration){
                List<ChargeEventTP.ChargeEvent> eventListByItem = Services.calculateChargeEventsByItem(null, i , false);
                // The item-specific list is extended in place, so each item's events come first
                // and the shared OA-level events follow.
                eventListByItem.addAll(eventList);
                i.doInitCharges(iChargeEvent, iOrderAction, null, eventListByItem, hasCancel, main, refreshReferencesToCatalog, outStatusH);
            }
        } catch (java.lang.Exception e) {         
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
    
    /**
     * Fills three caller-owned lists: selected price plans, unselected PP relations and selected
     * constant PP relations. With i_allLevel, it recurses into the selected components using the
     * same lists, so their plans and relations are appended after this item's. Without a composite
     * catalog item, it pushes message 164 and returns errorCN.
     */
    public ErrorCode getAllPricePlansConfig(List o_apPricePlan, List o_unselectedPPRels, List o_selectedConstPPRels, APStatusTP.APStatus i_Status, boolean i_allLevel)
    {
        try {
            CompositeCatalogItem composite = parent.getCompositeItem();
            Relation preRelation = parent.getPreviousRelationVal();
            Relation rootRelation = parent.getRootRelationVal();
            BooleanValTP.BooleanVal isMandatory = BooleanValTP._0;
            List selectedPP = new ArrayList();
            List constPPRels = new ArrayList();
            List selectedCO = new ArrayList();
            List pcRels = new LinkedList();
            List compPPRel = new LinkedList();
            ApItem item;
            ErrorCode retStatus = null;

            if (composite != null) {
                if (parent.isMain()) {
                    ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
                	// Only the main item reads the product-level PP relations, using the root
                	// relation for both relation arguments and the non-mandatory flag _0.
                	pcRels = parent.getRelevantRelationsForProduct(rootRelation, rootRelation, ApItem.catalogItemTypePP, isMandatory, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST, retStatusH);
                	retStatus = retStatusH.value;
                	if(retStatus == ErrorCode.errorCN){
                			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                			return ErrorCode.errorCN;
                	}

                	// From here compPPRel is the same list object as pcRels, so the composite's
                	// relations below are appended to the product-level ones. For non-main items
                	// it stays the fresh LinkedList.
                	compPPRel = pcRels;
                }
				
				compPPRel.addAll(composite.getRelevSubRelByParams(rootRelation, preRelation, ApItem.catalogItemTypePP, isMandatory, Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST));
 
                // Fills selectedPP and selectedCO with the item's price plans and components of
                // the requested status.
                parent.getPPandComponentSubs(i_Status, selectedPP, selectedCO);

                o_apPricePlan.addAll(selectedPP);

  				// calculate unselected
  				parent.calculateUnselectedRels(selectedPP, compPPRel, constPPRels);
  				// After calculateUnselectedRels, whatever remains in compPPRel is reported as
  				// unselected, and constPPRels is reported as selected constant relations.
  				o_unselectedPPRels.addAll(compPPRel);
                o_selectedConstPPRels.addAll(constPPRels);
                
                if (i_allLevel){
                    for (Iterator _itr_item = selectedCO.iterator(); _itr_item.hasNext(); ) {
				        item = (ApItem) _itr_item.next();
				        item.getAllPricePlansConfig(o_apPricePlan, o_unselectedPPRels, o_selectedConstPPRels, i_Status, i_allLevel);
                    }
	            }
	            return ErrorCode.successCN;
            } else {
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                return ErrorCode.errorCN;
            }
        }
        catch (Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return ErrorCode.errorCN;
        }
    }
    
	public ErrorCode getAllChargeInfosAndPricePlans(List allChargeInfos, List notRelatedCharges, List pricePlans) {
		return parent.getAllChargeInfosAndPricePlansByOA(allChargeInfos, notRelatedCharges, pricePlans, null);
	} 
    
    /**
     * Collects charge infos for the order action (null means the version context) across this item
     * and its subtree. A visible price plan adds its infos to allChargeInfos and adds itself to
     * pricePlans; an invisible plan contributes nothing. Any other item type adds its infos to
     * both allChargeInfos and notRelatedCharges.
     */
    public ErrorCode getAllChargeInfosAndPricePlansByOA(List allChargeInfos, List notRelatedCharges, List pricePlans, OmOrderAction oa) {
		try {

			ListSet items = EpiCollections.EMPTY_LISTSET;
			List charges = null;
	
			if (parent.isMain()) {

				charges = parent.getRelevantChargeInfosByOA(oa);
				if (!charges.isEmpty()) {
					// The PP catalog type is what justifies the ApPricePlan cast on the next line.
					if ( parent.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PP) {
						if (((ApPricePlan) parent).getIsVisible()) { //for the selected price plans
							allChargeInfos.addAll(charges);
							pricePlans.add(parent);
						}
					} else {
						allChargeInfos.addAll(charges);
						notRelatedCharges.addAll(charges);
					}
				}
			}
	
			// Direct CN subordinates of type PP, CC or CO, in any status (null filter).
			items = parent.getSubordinates(ApItem.associationTypeCN, Collections.EMPTY_LIST, ApItem.catalogItemTypesPP_CC_CO, null, null);
	
			// First pass: classify the charge infos of each direct subordinate, using the same
			// rules as for the main item above.
			for (Iterator _itr_j = items.iterator(); (_itr_j.hasNext());) {
				ApItem i = (ApItem) _itr_j.next();
	
				charges = i.getRelevantChargeInfosByOA(oa);
				if (!charges.isEmpty()) {
					if (i.getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.PP) {
						if (((ApPricePlan) i).getIsVisible()) {
							allChargeInfos.addAll(charges);
							pricePlans.add(i);
						}
					} else {
						allChargeInfos.addAll(charges);
						notRelatedCharges.addAll(charges);
					}
				}
			}
	
			// Second pass: each subordinate repeats the whole walk into its own subordinates,
			// appending to the same three lists.
			for (Iterator _itr_i = items.iterator(); (_itr_i.hasNext());) {
				ApItem i = (ApItem) _itr_i.next();
				i.getAllChargeInfosAndPricePlansByOA(allChargeInfos, notRelatedCharges, pricePlans, oa);
			}
	
			return ErrorCode.successCN;

		} catch (Exception e) {

				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return ErrorCode.errorCN;
		}
    }

    /**
     * Only the main item looks up mandatory (TRUE) CN-associated PP relations from the product
     * level. Other items get an empty list, and a failure returns null.
     */
    public List getPricePlanRelationsFromProductLevel() {

        try {
			ErrorCodeHolder outStatusH = new ErrorCodeHolder();
           Relation preRelation = parent.getPreviousRelationVal();
           Relation rootRelation = parent.getRootRelationVal();
         List businessList =  new ArrayList();

          if (parent.isMain()){
             businessList= parent.getRelevantRelationsForProduct(rootRelation, preRelation, ApItem.catalogItemTypePP, BooleanValTP.TRUE, Collections.EMPTY_LIST, Collections.EMPTY_LIST, ApItem.associationTypeCN, outStatusH);
          }
        return businessList;
        }catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
      }

     
  
    /**
     * A null order action makes getRelevantChargeInfosByOA pick versions by the parent's version
     * context.
     */
    public List getRelevantChargeInfos() {        
            return parent.getRelevantChargeInfosByOA(null);
    }
    
    public List<ApDeposit> getRelevantDepositsByOA(OmOrderAction oa) {
        return getRelevantDepositsByOA(oa, true);
    }
    
    /**
     * Returns the item's own directly attached AC deposits that are in OR state and whose order
     * action is the same object as oa. When the move/migrate check is on and the item takes part
     * in a move or migrate for this order type, the result is empty.
     */
    public List<ApDeposit> getRelevantDepositsByOA(OmOrderAction oa, boolean doMoveMigrateCheck) {
        try {
            List<ApDeposit> depositList = new ArrayList<ApDeposit>();
            if (doMoveMigrateCheck && getIsItemDepositParticipateMoveOrMigrate(oa)) {
                return depositList;
            }
            ListSet items = parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
                                                                                  AssociationTypeTP.CN),
                                                   new TypedList(RoleTP.Role.class),
                                                   EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                                                    CatalogItemTypeTP.DP),
                                                   null, APStatusTP.AC);
            for (java.util.Iterator depositItr = items.iterator();
                 depositItr.hasNext(); ) {
                ApDeposit deposit = (ApDeposit) depositItr.next();
                // The order action is compared by identity (==), not by id.
                if (deposit.getVersionStateVal() == APStateTP.OR && deposit.getOrderActionVal() == oa) {
                    depositList.add(deposit);
                }
            }            
            return depositList;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.emptyList();
        }
    }    
    
    /**
     * A null order action never counts as a move or migrate. The decision is left to the item's
     * ApService_Move.
     */
    private boolean getIsItemDepositParticipateMoveOrMigrate(OmOrderAction oa) {
        if (oa == null) {
            return false;
        }
        ApService_Move serviceMove = parent.getService_Move();
        return serviceMove.isItemParticipateMoveOrMigrate(oa.getOrderTypeNameVal());
    }
    
    /**
     * oa must be non-null, because its order type is read directly. The move/migrate check is
     * switched on only for move or migrate order types.
     */
    public List<ApDeposit> getAllRelevantDepositsByOA(OmOrderAction oa) {
        OaNameGroup oaNameGroup = OaNameGroup.getInstance();
        ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
        boolean doMoveMigrateCheck =  oaNameGroup.isMoveOA(actionType) || oaNameGroup.isMigrateOA(actionType);
        return getAllRelevantDepositsByOA(oa, doMoveMigrateCheck);
    }
    
    /**
     * Starts with this item's deposits for the order action, then appends those of every AC
     * component, applying the same move/migrate flag at each level.
     */
    public List<ApDeposit> getAllRelevantDepositsByOA(OmOrderAction oa, boolean doMoveMigrateCheck) {
        try {
            List<ApDeposit> depositList = getRelevantDepositsByOA(oa, doMoveMigrateCheck);
            ListSet subComponents = parent.getComponents(APStatusTP.AC);
            for (java.util.Iterator depositItr = subComponents.iterator();
                 depositItr.hasNext(); ) {
                ApItem i = (ApItem) depositItr.next();
                depositList.addAll(i.getService_Pricing().getAllRelevantDepositsByOA(oa, doMoveMigrateCheck));
            }
            
            return depositList;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
		}
 
	/**
	 * Picks the relevant version of each charge-info object, then filters it. Only AC-status
	 * versions pass. A one-time charge info must also be writable, in OR state and the first
	 * version; a recurring one must be in OR or AS state; other charge types are dropped. Example:
	 * an AS-state version passes if it is recurring and is dropped if it is one-time.
	 */
	public List getRelevantChargeInfosByOA(OmOrderAction oa){
		try {

			// Constant items have no charge infos to report.
			if (parent.isConstant())
				return Collections.EMPTY_LIST;

			ListSet chargeInfoObjs = ((ApObjItemBO) getObjVal()).getCHARGE_INFOsVal();

			if (chargeInfoObjs == null || chargeInfoObjs.isEmpty())
				return Collections.EMPTY_LIST;

			List chargeInfos = new ArrayList();
			ApChargeInfo chargeInfo = null;

			for (Iterator chargeInfoItr = chargeInfoObjs.iterator(); chargeInfoItr.hasNext();) {

				ApObjChargeInfo chargeInfoFromItr = (ApObjChargeInfo) chargeInfoItr.next();

				//get the relevant chargeinfo version by OA in case passed OA Charge infosor locked-in chargeinfos
				//In all other cases the relevant one shold be taken by version context
				if (oa != null) {
					chargeInfo = (ApChargeInfo) chargeInfoFromItr.getVersionByInputOA(oa);
					// Only OR-state versions get the order-action context; versions in other
					// states found for the OA are left unchanged.
					if (chargeInfo != null)
						if (chargeInfo.getVersionStateVal() == APStateTP.OR)
					chargeInfo.setOrderActionContext(oa);
				} else {
					chargeInfo = (ApChargeInfo) chargeInfoFromItr.getVersionByVersionContext(parent);
				}

				if (chargeInfo != null && chargeInfo.getItemStatusVal() == APStatusTP.AC) {
					APStateTP.APState state = chargeInfo.getVersionStateVal();
					//ONE-TIME case - only the first writable ordered version; RECURRING case - ordered or assigned versions
					if ((chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.OneTime && chargeInfo.isWritable() && state == APStateTP.OR && chargeInfo.isFirstVersion())|| 
							(chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring && (state == APStateTP.OR || state == APStateTP.AS)))

						chargeInfos.add(chargeInfo);
				}
			}

			return chargeInfos;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}



                  /**
                   * Create a new charge instance in AP if the business item charge's relation
                   * is not existed as relation instance to this product.
                   */
                    public boolean doCreateNewCharge(ListSet iApCharges, Relation iRelation,
                                                                    ListSetHolder ioAllCharges, ErrorCodeHolder oStatus) {

                            try{
                                    // The holder is rewrapped first, so every later add goes to
                                    // the wrapped set that the caller reads back.
                                    ioAllCharges.value = new ProtectableListSet(ioAllCharges.value);
                                    PcCatalogItem child = iRelation.getCHILDVal();
                     // A relation with no child catalog item pushes 164 and sets errorCN. It
                     // returns false like the reuse case, so callers must check oStatus to tell
                     // the two apart.
                     if (child == null) {
                                 IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                                 oStatus.value = ErrorCode.errorCN;
                                 return false;
                             }
                                    // Existing charges are matched to the relation by the child's
                                    // catalog id.
                                    String cId = child.getCIdVal();
            
                                    for (java.util.Iterator apIter = iApCharges.iterator(); apIter.hasNext(); ) {
                                            ApChargeCode apIter1 = (ApChargeCode) apIter.next();
                                            PcCatalogItem catalogItem = apIter1.getCatalogItem();
                             // One existing charge with no catalog item aborts the whole scan with
                             // 164, even if a later charge would have matched.
                             if (catalogItem == null) {
                                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
                                oStatus.value = ErrorCode.errorCN;
                                                        return false;
                                                }
                                            if (cId.equals(catalogItem.getCIdVal())) {
                                    // The charge is aligned with the parent's version before the
                                    // writable version is requested.
                                    apIter1.setContextByVersion(parent);
                                    // May return a new version of the charge, or the charge
                                    // itself. A null result pushes 381 and sets errorCN.
                                    ApVersion version = apIter1.getVersionForChange();
                                     if (version == null) {
                                                                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                                                                oStatus.value = ErrorCode.errorCN;
                                                                return false;
                                                        }
                                     if (!version.getRelationIdVal().equals(iRelation.getRelationIdVal())) {
                                                //To set the correct related relation-id (the new ladder will have the same pc-rel-id with new relation id).
                                                version.setRelationIdVal(iRelation.getRelationIdVal());

                                                //init the PCVersionId and PcVersion for the new relation
                                                version.initRelationWithLastPCVersion();
                                        }

                                        //the product charge event might be changed
                                 if (version !=  apIter1)
                                    ((ApChargeCode)version).setChargeEventVal(ApChargeCode.getCorrespondingEvent(version.getOrderAction()));

                                        //if related in Reestablish ChargeCode must be in AC state.
                                        OaNameGroup oaNameGroup = OaNameGroup.getInstance();
                                        // Reads the parent's order action, so that action must be
                                        // set; doInitCharges does this through
                                        // setOrderActionContext before calling here.
                                        if (oaNameGroup.isReestablishOA(parent.getOrderAction().getOrderTypeNameVal()))
                                            version.setitemStatus(APStatusTP.AC);
            
                                                // The reused (possibly new) version is recorded.
                                                // false tells doInitCharges that no new charge has
                                                // to be created for this relation.
                                                ioAllCharges.value.add((ApChargeCode)version);

                                                return false;

                                        }

                                    }
                                    // No existing charge shares the child's catalog id, so the
                                    // caller may create one.
                                    return true;
                            } catch (java.lang.Exception e) {
                                    IlMessage msg = new IlMessage(3009, e, true);
                                    IlSession.getSession().getMessageStack().push(msg);
                                    return false;
                            }
                    }

                   /**
                   * Create and add the new charge to AP and to charges list.
                  */
                    public void handleNewChargeCreation(Relation  iRelation, List iEventList, 
                                                       ListSetHolder  ioAllCharges, ErrorCodeHolder oStatus) {
                           try{
                                    ioAllCharges.value = new ProtectableListSet(ioAllCharges.value);
                                    //real need to create the charge
                             ApChargeCode newCharge =  (ApChargeCode) parent.createNewSubByRelation(iRelation, oStatus);
                                    if (newCharge == null || oStatus.value !=  ErrorCode.successCN) {
                                                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                                                oStatus.value = ErrorCode.errorCN;
                                                return;
                                        }
                                    newCharge.setChargeEventHook(iEventList);
                            newCharge.setChargeTypeHook();
                                    ioAllCharges.value.add(newCharge);
                           }catch(java.lang.Exception e){
                               IlMessage msg = new IlMessage(3009, e, true);
                               IlSession.getSession().getMessageStack().push(msg);
                           }

                    }

  /**
   * Flattens the event groups of every price plan in the subtree with the given status. This
   * method has no catch of its own, so exceptions reach the caller.
   */
  public List getAllEventGroups(APStatusTP.APStatus status) {

    List pricePlans = parent.getAllPricePlans(status);
    List allEGs = new ArrayList();

    for (Iterator it = pricePlans.iterator(); it.hasNext(); ) {
      ApPricePlan pp = (ApPricePlan)it.next();
      allEGs.addAll(pp.getEventGroups());
    }

    return allEGs;
  }

 
 /** 
  * Returns the first active price plan whose catalog plan type is primary.
  */

	public ApPricePlan getPrimaryPricePlan() {

		try {
		  List allPPs = parent.getAllPricePlans(APStatusTP.AC);
		
		  // The search order comes from getAllPricePlans: this item's plans first, then each
		  // component's. The first plan whose catalog type is PR wins, and if none is found the
		  // result is null.
		  for (Iterator iter = allPPs.iterator(); iter.hasNext(); ) {
			ApPricePlan app = (ApPricePlan)iter.next();
			PcPricePlan cpp = (PcPricePlan)app.getCatalogItem();
			if (cpp.getPricePlanTypeVal() == PlanTypeTP.PR) return app;
		  }
		  
		  return null;
		
		} catch (java.lang.Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}


    /**
     * Checks the price plan relationship between the Offer and this item
     * and creates the price plan instance if it isn't created yet.
     */
    public ErrorCode createPricePlanFromOfferLevel(){
	// Only a main item can do this; otherwise message 231 and errorCN. A missing offer pushes 176
	// with the version id and AP id. A missing association between offer and item pushes 381. Only
	// when the offer holds the item in role MA are the offer's PP relations scanned; any other
	// role returns successCN with nothing created.
	try{
        ErrorCode status = null;
    	ApVersion dominantAssociation = null;
    	RoleTP.Role associationRole = null;
    	ApItem dominantItem = null;
        ListSet relevantBuissRelations = new TypedListSet(Relation.class);
        ApOffer offer = null;
        ApPricePlan pricePlan = null;
        List msgParams = new TypedList(String.class);
        ListSet associations = new TypedListSet(ApVersion.class);

        if (parent.isMain()) {
            offer = parent.getOffer();
            if (offer == null) {
                msgParams.add(parent.getVersionIdVal());
                msgParams.add(parent.getAPId());
                IlSession.getSession().getMESSAGE_STACKVal().push(176, msgParams, null, null, null, null, 0);
                return ErrorCode.errorCN;
            }

    		dominantAssociation = offer.getAssociation(parent);
            if(dominantAssociation == null){
                IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                return ErrorCode.errorCN;
            }
            associationRole = dominantAssociation.getRole();

            if (associationRole == RoleTP.MA){
                dominantItem = offer;
                ErrorCodeHolder statusH = new ErrorCodeHolder(status);

                relevantBuissRelations = new ProtectableListSet(dominantItem.getRelevantBusinessItemRelations(EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                                                        CatalogItemTypeTP.PP),
                                                                    null,
                                                                    new TypedList(RoleTP.Role.class),
                                                                    new TypedList(ChargeEventTP.ChargeEvent.class),
                                                                    new TypedList(AssociationTypeTP.AssociationType.class), statusH));
                status = statusH.value;
                if (status == ErrorCode.errorCN){
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                    return ErrorCode.errorCN;
                }

                for (java.util.Iterator _itr_v = relevantBuissRelations.iterator();
                 _itr_v.hasNext(); ) {
                    Relation v = (Relation) _itr_v.next();

					// A relation that already has an AC instance on the item is skipped, so
					// repeated calls do not create duplicates.
					associations = new ProtectableListSet(parent.getRelationInstances(v, APStatusTP.AC));
					
					if (associations.isEmpty()){
						statusH = new ErrorCodeHolder(status);
						pricePlan = (ApPricePlan)parent.createNewSubByRelation(v, statusH);
						status = statusH.value;
						// The first creation failure stops the loop, and message 381 is reported
						// below.
						if (status == ErrorCode.errorCN)
							break;
					}
                }
                if(status == ErrorCode.errorCN){
                    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
                        return ErrorCode.errorCN;
                }
            }
        } else {
            IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(231));
            return ErrorCode.errorCN;
        }
        return ErrorCode.successCN;
	}catch (java.lang.Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
    }
    }

    /**
     * Instantiates the given price plan from its offer level relation,
     * if it isn't instantiated yet, and returns it.
     * 
     * @param iPricePlan
     * @param oStatus
     * @return the created price plan, or null
     */
    public ApPricePlan createPricePlanFromOfferLevelByPC(PcPricePlan iPricePlan, ErrorCodeHolder oStatus) {
   		// Finds, among the offer's PP relations, the one whose child is the same object as
   		// iPricePlan and delegates creation to createPricePlanFromOfferLevelByRelation. When no
   		// relation matches, the result is null while oStatus stays successCN.
   		try{
			ListSet relevantBuissRelations = new TypedListSet(Relation.class);
			ApOffer offer = null;

			oStatus.value = ErrorCode.successCN;

			if (parent.isMain()) {

				offer = parent.getOffer();
				if (offer == null) {
					IlMessage msg = new IlMessage(176, parent.getVersionIdVal(), parent.getAPId());
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return null;
				}

				relevantBuissRelations = new ProtectableListSet(offer.getRelevantBusinessItemRelations(EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.PP), null, new TypedList(RoleTP.Role.class), new TypedList(ChargeEventTP.ChargeEvent.class), new TypedList(AssociationTypeTP.AssociationType.class), oStatus));
				// oStatus is filled by the relation lookup, so a failure there is reported with
				// 381.
				if (oStatus.value == ErrorCode.errorCN) {
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return null;
				}

				for (java.util.Iterator _itr_r = relevantBuissRelations.iterator(); _itr_r.hasNext();) {
					Relation r = (Relation) _itr_r.next();
					if (r.getCHILDVal() == iPricePlan)
						return parent.createPricePlanFromOfferLevelByRelation((ChargeRelation) r, oStatus);
				}
                
			}
			else {
				IlMessage msg = new IlMessage(231);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return null;
			}
		return null;
		}catch (java.lang.Exception e) {
		   IlMessage msg = new IlMessage(3009, e, true);
		   IlSession.getSession().getMessageStack().push(msg);
		   return null;
		}
	}
     
    /**
     * Creates the plan only when the item has no AC instance of the relation yet. Null with
     * successCN therefore means the plan already existed, not a failure; callers should check
     * oStatus. Non-main items get 231 and null.
     */
    public ApPricePlan createPricePlanFromOfferLevelByRelation(ChargeRelation iPricePlanRel, ErrorCodeHolder oStatus) {
		try {
			ApPricePlan pricePlan = null;

			oStatus.value = ErrorCode.successCN;

			if (parent.isMain()) {
				ListSet associations = new ProtectableListSet(parent.getRelationInstances(iPricePlanRel, APStatusTP.AC));

				if (associations.isEmpty()) {
					pricePlan = (ApPricePlan) parent.createNewSubByRelation(iPricePlanRel, oStatus);
				}

				if (oStatus.value != ErrorCode.successCN) {
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return null;
				}
				else {
					return pricePlan;
				}
			}
			else {
				IlMessage msg = new IlMessage(231);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return null;
			}

		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }

 /**
  * A null charge info pushes 381 and returns errorCN; otherwise the result of actualRemove is
  * returned unchanged.
  */
 public ErrorCode removeChargeInfo(ApChargeInfo chargeInfo) {
 	try {
 	
 		if (chargeInfo == null) {
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
			return ErrorCode.errorCN;
 		}
 		
 		return chargeInfo.actualRemove();
 	
 	} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
 	}
 
 }
      //  Get Billing Parameter List connected to item. 
     public List getMappedBillingParameters() {
        try {

           List BillingParameters =new TypedList(BillingParameterInstance.class);
           ApItem aComponent = null;
           ChargeRelation aPcRelationToChargeCode = null;
           ListSet billingParametersLS;
           OmOrderAction orderAction= null;

		   // Parameters come from the original catalog relation of this item. Each one that is
		   // effective for the order action is instantiated against the dominant item, and null
		   // instances are dropped.
		   if (parent.getItemType() == CatalogItemTypeTP.PP || parent.getItemType() == CatalogItemTypeTP.CC) {
                aComponent = parent.getDominantItem();
                aPcRelationToChargeCode = (ChargeRelation) parent.getPCRelation();
                aPcRelationToChargeCode = (ChargeRelation) aPcRelationToChargeCode.getOriginalRelation();
            if (aComponent != null && aPcRelationToChargeCode != null ) {
                billingParametersLS =  aPcRelationToChargeCode.getBillingParametersVal();
                if (billingParametersLS != null && !billingParametersLS.isEmpty()){
                    // The context order action is preferred; without it, the main item's order
                    // action is used for the effectiveness check.
                    orderAction = parent.getContextOrderAction();
                    if (orderAction == null)
                       orderAction = parent.getMainItem().getOrderActionVal();
                    for (java.util.Iterator it = billingParametersLS.iterator(); it.hasNext();){	
                        BillingParameter Bp = (BillingParameter)it.next();                        
                         if (Bp.isEffective(orderAction)){
                           BillingParameterInstance newBillingParameterInstance  = Bp.createNewBillingParameterInstance(aComponent);
                                if (newBillingParameterInstance != null){
                                     BillingParameters.add(newBillingParameterInstance);
                                }    
                         }
                    }
                    return BillingParameters;
                }
            } 
            // Reached when the dominant item or relation is missing or there are no parameters,
            // giving an empty list.
            return BillingParameters;
        } else {
            return Collections.EMPTY_LIST;
        }
       } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return Collections.EMPTY_LIST;
        }
   
	 }
     
     /**
      * Combines two sources: every deposit version recorded under the order action in CA state
      * (from ApController, which can include other items), and the ceased deposits found by
      * walking this item's subtree. This method has no catch of its own.
      */
     public List<ApDeposit> getAllRemovedDepositsByOA(OmOrderAction oa) {
         List<ApDeposit> depositsToBeRemoved = new ArrayList<ApDeposit>();
         ApDeposit deposit;
         ErrorCodeHolder errorCodeHolder=new ErrorCodeHolder();
         ListSet allVersions = ApController.getAllVersions(oa, errorCodeHolder);
         for (Iterator it = allVersions.iterator(); it.hasNext();) {
             ApVersion ver = (ApVersion) it.next();
             if (ver instanceof ApDeposit && ver.getversionState() == APStateTP.CA) {
                 deposit = (ApDeposit) ver;
                 depositsToBeRemoved.add(deposit);
             }
         }
         depositsToBeRemoved.addAll(getAllCeasedDepositsByOaRecursive(oa));
         return depositsToBeRemoved;
     }
     
     /**
      * A deposit qualifies when it has not been copied to another deposit and one of three cases
      * holds: it is in OR state and CE status under this order action; or it is AC and the order
      * action is a cancel; or it is AC and the order action is a cease.
      */
     private List<ApDeposit> getAllCeasedDepositsByOaRecursive(OmOrderAction oa) {
         List<ApDeposit> depositList = new ArrayList<ApDeposit>();
         ListSet curDeps = parent.getService_CorrespondingItems().getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,
                                                                                                             AssociationTypeTP.CN),
                                                                                            new TypedList(RoleTP.Role.class),
                                                                                            EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,
                                                                                                         CatalogItemTypeTP.DP),
                                                                                            null, null);
         boolean isOACeased = OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal());
         for (Iterator it = curDeps.iterator(); it.hasNext();) {
             ApDeposit dep = (ApDeposit)it.next();
             if (dep.getcalculatedDeposit().getCopiedToDeposit()==null &&
                 ((dep.getVersionStateVal() == APStateTP.OR && dep.getItemStatusVal() == APStatusTP.CE && dep.getOrderActionVal() == oa) ||
                 (dep.getItemStatusVal() == APStatusTP.AC && oa.isCancel() == BooleanValTP.TRUE) ||
                 (dep.getItemStatusVal() == APStatusTP.AC && isOACeased))) {
                 
                     // The cancel case is tested first. Example: an AC deposit under an order
                     // action that is both a cancel and a cease gets the "cancelProduct" reason,
                     // not "removeProduct".
                     CalculatedDeposit cdep = dep.getcalculatedDeposit();
                     if(dep.getItemStatusVal() == APStatusTP.AC && oa.isCancel() == BooleanValTP.TRUE)
                         cdep.setCancelReasonVal(Initializer.getdepositReason().get("cancelProduct"));
                     else if (dep.getVersionStateVal() == APStateTP.OR && dep.getItemStatusVal() == APStatusTP.CE)
                         cdep.setCancelReasonVal(Initializer.getdepositReason().get("removeProduct"));
                     else if (isOACeased)
                         cdep.setCancelReasonVal(Initializer.getdepositReason().get("removeProduct"));
                     // The cancel reason is set on every qualifying deposit, but only deposits
                     // with an external id are returned.
                     if(dep.getcalculatedDeposit().getexternalID()!=null){
                         depositList.add(dep);
                     }
                
             }
         }
         // Components are taken in any status (null filter), and each component repeats the same
         // walk for the same order action.
         ListSet subComps = parent.getService_CorrespondingItems().getComponents(null);
         for (Iterator it = subComps.iterator(); it.hasNext();) {
             ApItem cmp = (ApItem)it.next();
             depositList.addAll(
                                cmp
                                 .getService_Pricing()
                                 .getAllCeasedDepositsByOaRecursive(oa));
         }
         return depositList;
     }
     
     /**
      * This item's deposits plus those of every component with the same status, gathered
      * recursively. Without components, the own list is returned directly.
      */
     public List<ApDeposit> getAllDeposits(APStatusTP.APStatus iStatus) {
         try {
             List<ApDeposit> allDeposits = getDeposits(iStatus);
             ListSet directComponents = parent.getComponents(iStatus);
             if (directComponents.isEmpty()) {
                 return allDeposits;
             }
             List<ApDeposit> deposits;
             for (java.util.Iterator _itr_c = directComponents.iterator();
                  _itr_c.hasNext(); ) {
                 ApItem c = (ApItem) _itr_c.next();
                     deposits = c.getService_Pricing().getAllDeposits(iStatus);
                     if (!deposits.isEmpty()) {
                         allDeposits.addAll(deposits);
                     }
             }
             return allDeposits;
         } catch (java.lang.Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
             IlSession.getSession().getMessageStack().push(msg);
             return Collections.EMPTY_LIST;
         }
     }
     
     /**
      * Deposits reached through the CN/SH association types with the given status. The result of
      * getSubordinates is returned as the list itself.
      */
     public List<ApDeposit> getDeposits(APStatusTP.APStatus iStatus) {
         try {
             List itemTypes = new ArrayList();
             itemTypes.add(CatalogItemTypeTP.DP);
             return parent.getSubordinates(ApItem.assTypesCN_SH,
                                                                         Collections.EMPTY_LIST,
                                                                         itemTypes,
                                                                         null,
                                                                         iStatus);
         } catch (java.lang.Exception e) {
             IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
             return Collections.EMPTY_LIST;
         }
     }
     
}
