/*
 * Builds display objects for an agreement offer. getBillableItems walks a product, its offer and
 * its components and asks newDispBillableItem for one DispBillableItem per item.
 * newDispBillableItem picks a price plan and, outside view-only mode, collects the item's one-time
 * charges through getOneTimeChargesByItem and newDispTotalCharge. The viewOnly flag is the shared
 * state that switches between these two modes, and a ListSetHolder carries the collected charges
 * back to the caller. The concrete methods after onCreate catch exceptions, push message 3009 on
 * the session's message stack and fall back to an empty set, null, NaN or errorCN;
 * setIsInitTotalVal simply returns.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.ChargeTypeTP;
import mellano.oms.infra.domains.SupportingIndTP;

import java.util.Date;
import java.util.Iterator;

public abstract class AgreementDispService extends IlEntity implements
		BusinessObject, OnCreate {

	public static final String atch$AgreementDispService$CacheManagedClass = "Yes";

	public static final String atch$AgreementDispService$PrimaryKey = "ObjName";

    /**
     * Looks up an existing instance through the data manager by primary key; the result is cast to
     * IlEntity, not to this class.
     */
    public static IlEntity find(String pk) {
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(
				AgreementDispService.class, pk);
	}

	/**
	 * Asks the data manager to create a new instance under the given primary key; a data manager
	 * failure propagates as DataManagerException.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity) DataManagerFactory.get().create(
				AgreementDispService.class, pk);
    }

    //OnCreate
    public void onCreate () {
        // The superclass initialisation runs first so the default set below is the last word on a
        // new instance.
        super.onCreate();

        setsupportingInd(SupportingIndTP.R);
        return;
    }

	//Offer name
	public abstract String getofferName();
    public abstract void setofferName(String offerName);

	//Offer commitment end date
	public abstract Date getcommitEndDate();
    public abstract void setcommitEndDate(Date commitEndDate);

	public abstract DispPayer getPAYER();
    public abstract void setPAYER(DispPayer PAYER);

	//All Offer One time Charges amount (sum)
	public abstract double gettotalOriginalOT();
    public abstract void settotalOriginalOT(double totalOriginalOT);

	//Total resulted Offer One time Charges
	public abstract double gettotalResultedOT();
    public abstract void settotalResultedOT(double totalResultedOT);

	//All Offer Recurring Charges amount (sum)
	public abstract double gettotalOriginalRC();
    public abstract void settotalOriginalRC(double totalOriginalRC);

	//Total resulted Offer Recurring charges
	public abstract double gettotalResultedRC();
    public abstract void settotalResultedRC(double totalResultedRC);

	//One time Charges offer reduction
	public abstract double getreductionOT();
    public abstract void setreductionOT(double reductionOT);

	//Recurring Charges offer reduction
	public abstract double getreductionRC();
    public abstract void setreductionRC(double reductionRC);

	//Supporting indicator, set to R on create
	public abstract SupportingIndTP.SupportingInd getsupportingInd();
    public abstract void setsupportingInd(SupportingIndTP.SupportingInd supportingInd);

	public abstract ApPayerReference getmainPayerRef();
    public abstract void setmainPayerRef(ApPayerReference mainPayerRef);

	/**
	 * Switches getBillableItems and newDispBillableItem between two modes: when true, no one-time
	 * charges are fetched and price plans are requested with the view-only flag.
	 */
	public abstract boolean getviewOnly();
    public abstract void setviewOnly(boolean viewOnly);

	/**
	 * Only reachable from outside through getIsInitTotalVal and setIsInitTotalVal.
	 */
	protected abstract BooleanValTP.BooleanVal getisInitTotal();
    protected abstract void setisInitTotal(BooleanValTP.BooleanVal isInitTotal);

    //Builds the DispBillableItem objects for a product, its offer and its components.
	public ListSet getBillableItems(ApItem product,String orderActionId,ListSetHolder o_aPOTcharges){
		try{
			//local
			ListSet items = new TypedListSet(ApItem.class);
			ApOffer offer = null;
			DispBillableItem newDisp = null;
			// Left null, so getAllComponents is called with no status filter.
			APStatusTP.APStatus iStatus = null;

			offer = product.getOffer();

			items.add(product);
			items.add(offer);

			ListSet components = product.getAllComponents (iStatus);

			if (!(components.isEmpty())) {
				items.addAll (components);
			}
			ListSet billableItems = new TypedListSet(DispBillableItem.class);
			ListSet allOTcharges = new TypedListSet(DispTotalCharge.class);

			Iterator itemsIterator = items.iterator();

			while ((itemsIterator.hasNext())) {
				ApItem i = (ApItem) itemsIterator.next();

				// Outside view-only mode the one-time charges of every item are gathered and the
				// caller receives all of them after the loop. When view-only it keeps the value
				// it passed in.
				ListSetHolder o_aPOTcharges_valueH = new ListSetHolder(getviewOnly () ? o_aPOTcharges.value : new TypedListSet(DispTotalCharge.class));
				newDisp = newDispBillableItem (i, orderActionId, o_aPOTcharges_valueH);
				if (getviewOnly ()) {
					// Rewrapped on every pass but never extended, because newDispBillableItem does
					// not touch the holder in view-only mode.
					o_aPOTcharges.value = new ProtectableListSet(o_aPOTcharges_valueH.value);
				} else {
					// Charges are gathered even when newDispBillableItem returns null, since it
					// fills the holder before most of its early returns.
					allOTcharges.addAll (o_aPOTcharges_valueH.value);
				}

				if (!(newDisp == null)) {
					billableItems.add (newDisp);
				}
			}

			if (!getviewOnly ()) {
				// Assigned only after the loop, so an exception mid-loop leaves the caller's value
				// untouched.
				o_aPOTcharges.value = new ProtectableListSet(allOTcharges);
			}

			return billableItems;
		}catch(Exception e){
			// Any exception discards the items built so far; the caller gets the shared empty set.
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return EpiCollections.EMPTY_LISTSET;
	}


    //Builds the DispBillableItem object of an item.
	public DispBillableItem newDispBillableItem(ApItem item,String orderActionId,ListSetHolder o_aPOTcharges){
		try{
			//local
			DispBillableItem newDisp = null;
			ListSet pricePlans = new TypedListSet(DispPricePlan.class);

			// The holder starts empty; Factory.createEntity places the new entity in it and
			// reports success through its ErrorCode.
			IlEntityHolder newDispH = new IlEntityHolder(newDisp);
			if (Factory.createEntity (DispBillableItem.class, newDispH) != ErrorCode.successCN) {
				newDisp = (DispBillableItem) newDispH.value;
				IlMessage msg = new IlMessage (596);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}

			newDisp = (DispBillableItem) newDispH.value;

			// Price plans are built by the new item itself from the source item; a failed store
			// ends the build with null.
			if (newDisp.setPRICE_PLANsVal (newDisp.getDispPricePlans (item, getviewOnly ())) != ErrorCode.successCN) {
				IlMessage msg = new IlMessage (596);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}

			// get OTC charges for the item
			if (getviewOnly () == false) {
				// Written before the later early returns, so the caller receives this item's
				// charges even when the method ends up returning null.
				o_aPOTcharges.value = new ProtectableListSet(getOneTimeChargesByItem (item, orderActionId));
			}

			pricePlans = new ProtectableListSet(newDisp.getPRICE_PLANsVal());

			// if there are no PPs at all or OTC charges return null
			if (pricePlans.isEmpty () && o_aPOTcharges.value.isEmpty ()) {
				return null;
			}
			// Plan fields are cleared before setBaseAttributes so they start out unset whether or
			// not a plan is selected below.
			newDisp.setSELECTED_PRICE_PLAN (null);
			newDisp.setPP_type ( null);
			newDisp.setPP_commitPeriod ( -2147483647);
			newDisp.setAssignedPP (null);
			if (newDisp.setBaseAttributes (item, null) != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(596);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}

			// auto select the first PP if it is the only one or has an AP price plan
			if (!pricePlans.isEmpty ()) {
				if (((pricePlans.size () == 1) || (((DispPricePlan) (pricePlans.get (0))).getapPricePlan () != null))) {
					newDisp.setSELECTED_PRICE_PLAN (((DispPricePlan) (pricePlans.get (0))));

					// Type, commit period and name are copied from the chosen plan; the name feeds
					// both PPReference and AssignedPP, and any failed setter returns null.
					if (newDisp.setPP_typeVal ( (newDisp.getSELECTED_PRICE_PLAN ()).gettype()) != ErrorCode.successCN) {
						IlMessage msg = new IlMessage (596);
						IlSession.getSession().getMessageStack().push(msg);
						return null;
					}

					if (newDisp.setPP_commitPeriodVal ( (newDisp.getSELECTED_PRICE_PLAN ()).getcommitPeriod()) != ErrorCode.successCN) {

						IlMessage msg = new IlMessage (596);
						IlSession.getSession().getMessageStack().push(msg);
						return null;
					}

					if (newDisp.setPPReferenceVal ( (newDisp.getSELECTED_PRICE_PLAN ()).getname()) != ErrorCode.successCN) {

						IlMessage msg = new IlMessage (596);
						IlSession.getSession().getMessageStack().push(msg);
						return null;
					}

					if (newDisp.setAssignedPPVal ( (newDisp.getSELECTED_PRICE_PLAN ()).getname()) != ErrorCode.successCN) {

						IlMessage msg = new IlMessage (596);
						IlSession.getSession().getMessageStack().push(msg);
						return null;
					}

					// The assigned plan id is only set when an AP price plan exists; otherwise it
					// keeps whatever value it had.
					if ((newDisp.getSELECTED_PRICE_PLAN ()).getapPricePlan () != null) {
						newDisp.setassignedPPID((((newDisp.getSELECTED_PRICE_PLAN ()).getapPricePlan ()).getAPId ()));
					}
				}
			}

			newDisp.setITEM (item);
			// A billable item stands for the whole item, so the per-charge fields are cleared.
			newDisp.setchargeCodeName (null);
			newDisp.setchargeCodeId (null);
			newDisp.setchargeType (null);
			newDisp.setchargeStatus (null);

			return newDisp;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

    //Builds the list of one-time DispTotalCharge objects of an item.
	public ListSet getOneTimeChargesByItem(ApItem item,String oaID){
		try{
			//local
			ListSet setOfNewDisp = new TypedListSet(DispTotalCharge.class);
			DispTotalCharge newDisp = null;
			ApChargeCode c;
			// Seeded with the shared empty set and replaced straight away by the item's charges.
			ListSet apChargeCodes = EpiCollections.EMPTY_LISTSET;

			apChargeCodes = new ProtectableListSet(item.getChargesByOA (oaID, false));
			Iterator chargesIterator = apChargeCodes.iterator();

			while ((chargesIterator.hasNext())) {
				// A charge that is not an ApChargeCode raises a ClassCastException, which the
				// catch turns into message 3009 and an empty result.
				c = (ApChargeCode) chargesIterator.next();

				newDisp = newDispTotalCharge (c, item, null);

				if (!(newDisp == null)) {
					// Failing to set the charge mode drops every charge collected so far and
					// returns the shared empty set.
					if (newDisp.setChargeModeVal( "AS") != ErrorCode.successCN) {
						IlSession.getSession ().getMESSAGE_STACKVal ().push(596 , new TypedList(String.class), null, null, null, null, 0);
						return EpiCollections.EMPTY_LISTSET;
					}

					if (c.getChargeTypeVal()==ChargeTypeTP.OC){
						setOfNewDisp.add (newDisp);

					}else{
						// A charge of another type is already built but discarded; message 596 is
						// pushed and the loop goes on with the next charge.
						IlSession.getSession ().getMESSAGE_STACKVal ().push (596, new TypedList(String.class),null, null, null, null, 0);
					}
				}
			}

			return setOfNewDisp;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return EpiCollections.EMPTY_LISTSET;
	}

    //Builds the DispTotalCharge object of a charge code.
	public DispTotalCharge newDispTotalCharge(ApChargeCode chargeCode,ApItem item,DispPricePlan assignedPP){
		try{
			DispTotalCharge newDisp = null;

			IlEntityHolder newDispH = new IlEntityHolder(newDisp);
			if (Factory.createEntity (DispTotalCharge.class,newDispH) != ErrorCode.successCN) {
				newDisp = (DispTotalCharge) newDispH.value;
				IlSession.getSession ().getMESSAGE_STACKVal ().push(596 ,new TypedList(String.class),null, null, null, null, 0);
				return null;
			}

			newDisp = (DispTotalCharge) newDispH.value;

			if (newDisp.setBaseAttributes (item, assignedPP) != ErrorCode.successCN) {
				IlSession.getSession ().getMESSAGE_STACKVal ().push(596 ,new TypedList(String.class),null, null, null, null, 0);
				return null;
			}

			if (newDisp.setChargeCodeNameVal( chargeCode.getChargeCodeRefVal()) != ErrorCode.successCN) {
				IlSession.getSession ().getMESSAGE_STACKVal ().push (596,new TypedList(String.class),null, null, null, null, 0);
				return null;
			}

			if (newDisp.setChargeCodeIdVal (chargeCode.getAPId ()) != ErrorCode.successCN) {
				IlSession.getSession ().getMESSAGE_STACKVal ().push (596,new TypedList(String.class),null, null, null, null, 0);
				return null;
			}

			if (newDisp.setChargeTypeVal ( chargeCode.getChargeTypeVal()) != ErrorCode.successCN) {
				IlSession.getSession ().getMESSAGE_STACKVal ().push(596 ,new TypedList(String.class),null, null, null, null, 0);
				return null;
			}

			newDisp.setapChargeCode (chargeCode);

			// No discount is computed here; the discount is marked NaN and the original amount
			// starts at 0.
			newDisp.setdiscountAmount (Double.NaN);
			newDisp.setoriginalAmount (0);
			newDisp.setfinalAmount (chargeCode.getActualPriceVal());

			// When Uti.unknown reports the actual price as unknown, the final amount falls back to
			// the original amount, which is always 0 here. Example: an actual price of 25.0 gives
			// final 25.0 and original 0.
			if (Uti.unknown (newDisp.getfinalAmount ())) {
				newDisp.setfinalAmount (newDisp.getoriginalAmount ());
			}

			return newDisp;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}



	/**
	 * Each accessor wrapper below calls the abstract accessor, turns an exception into message
	 * 3009 and returns null, NaN or errorCN instead of throwing.
	 */
	public String getOfferNameVal(){
		try{
			return getofferName();
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	public ErrorCode setOfferNameVal(String newval){
		try{
			setofferName(newval);
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	public Date getCommitEndDateVal(){
		try{
			return getcommitEndDate();
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	public ErrorCode setCommitEndDateVal(Date newval){
		try{
			setcommitEndDate(newval);
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	public BooleanValTP.BooleanVal getIsInitTotalVal(){
		try{
			return getisInitTotal();
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	/**
	 * Returns nothing, so a failure is visible only as message 3009 on the session's message
	 * stack.
	 */
	public void setIsInitTotalVal(BooleanValTP.BooleanVal newval){
		try{
			setisInitTotal(newval);
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

	}

	/**
	 * NaN rather than 0 on failure, so a failed read is not mistaken for a real zero total.
	 */
	public double getTotalOriginalOTVal(){
		try{
			return gettotalOriginalOT();
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return Double.NaN;
	}

	public ErrorCode setTotalOriginalOTVal(double newval){
		try{
			settotalOriginalOT(newval);
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	public double getTotalResultedOTVal(){
		try{
			return gettotalResultedOT();
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return Double.NaN;
	}

	public ErrorCode setTotalResultedOTVal(double newval){
		try{
			settotalResultedOT(newval);
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	public double getTotalOriginalRCVal(){
		try{
			return gettotalOriginalRC();
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return Double.NaN;
	}

	public ErrorCode setTotalOriginalRCVal(double newval){
		try{
			settotalOriginalRC(newval);
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	public double getTotalResultedRCVal(){
		try{
			return gettotalResultedRC();
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return Double.NaN;
	}

	public ErrorCode setTotalResultedRCVal(double newval){
		try{
			settotalResultedRC(newval);
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}

	public DispPayer getPAYERVal(){
		try{
			return getPAYER();
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return null;
	}

	public ErrorCode setPAYERVal(DispPayer newval){
		try{
			setPAYER(newval);
			return ErrorCode.successCN;
		}catch(Exception e){
			IlMessage msg = new IlMessage (3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}

		return ErrorCode.errorCN;
	}



}
