/*
 * Holds much of the behavior of an item: assignment, scheduling, amendment, final status,
 * installation address, display tabs, tracking applications, configuration status changes and
 * checks for pending order actions. Each method works on the item in the inherited parent field.
 * It reads that item's state and often calls back into the item's own methods, including the
 * *BySuperClass variants that carry the base behavior. Failures are reported by returning errorCN,
 * null or false after a numbered message is pushed onto the session message stack. Most methods
 * also catch every exception, push message 3009 and return that same failure value. Non-main items
 * read final status from their main item, and they read and write the installation address there.
 */
package mellano.oms.apcore;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.ahi.Base;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APSubStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ChargeEventTP;
import mellano.oms.infra.domains.ComponentEventTP;
import mellano.oms.infra.domains.OptionalComponentActionTP;
import mellano.oms.infra.domains.ReplaceOfferOperTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmtrackingApplication;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.osmediation.Address;
import mellano.oms.osproduct.IItemDiff;
import mellano.oms.osproduct.ItemDiff;
import mellano.oms.osproduct.ItemDiffBuilder;
import mellano.oms.osproduct.ProductDiff;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApService_Misc extends ApService
{
    /**
     * Assigns the item at iDate in a fixed order. It sets the combination's provisioning date
     * once, clears the charge event and runs the base assignment. For a main item it then assigns
     * the offer and checks the final status. Each failing step pushes a message and returns at
     * once, so later steps never run after a failure.
     */
    public ErrorCode assign(Date iDate)
    {
        try
        {
        	// set the provisioning date of the first 'real' version for the entire combination
        	if (parent.getprovisioningDate() == null)
				parent.setProvisioningDateVal(iDate);

        		// clear the charge event for me
			ErrorCode retStatus = parent.clearActionType();
			if (retStatus != ErrorCode.successCN) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return retStatus;
			}

			// The base assignment runs only after the charge event was cleared. A failure here
			// stops before the offer is touched.
			retStatus = parent.assignBySuperClass(iDate);
			if (retStatus != ErrorCode.successCN)
			{
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
				return retStatus;
			}

			if (parent.isMain())
			{
				ApOffer offer = parent.getOffer();
				// A main item without an offer is an error. Message 176 carries the version id and
				// the AP id.
				if (offer == null)
				{
					IlMessage msg = new IlMessage(176, parent.getVersionIdVal(), parent.getAPId());
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.errorCN;
				}

				// The offer is assigned only when its version state is OR. Otherwise retStatus
				// still holds the base assignment's success, and the check below passes.
				if (offer.getVersionStateVal() == APStateTP.OR) 
					retStatus = offer.assign(iDate);

				if (retStatus != ErrorCode.successCN) 
				{
					IlMessage msg = new IlMessage(165, parent.getVersionIdVal(), parent.getAPId());
					IlSession.getSession().getMESSAGE_STACKVal().push(msg);
					return ErrorCode.errorCN;
				}

				parent.setFinalStatusVal(parent.getFinalStatusVal());
				// A final status of NA sets the item status to NA and the version state to CA, and
				// the method ends there.
				if (parent.getfinalStatus() == APStatusTP.NA)
				{
					parent.setItemStatusVal(APStatusTP.NA);
					parent.setVersionStateVal(APStateTP.CA);
					return retStatus;
				}
			}

			return retStatus;
        }
        catch (Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * Copies an add-on offer definition id and version onto a subordinate item, skipping main
     * items and offers. With a null id, the parent's own add-on id is used. Its version comes from
     * the parent, or from the catalog item with that id when the parent's version equals
     * -2147483647. Example: a parent with id X and version 3 gives the subordinate X and 3.
     */
    protected void addOnOfferHandle(ApItem subordinate, String addOnOfferId, int addOnOfferVerId ) {
    	if (subordinate.isMain() || subordinate instanceof ApOffer) return;
    	if (addOnOfferId == null) {
    		addOnOfferId = parent.getaddOnOfferDefId();
    		if (addOnOfferId != null) {
    			if (parent.getaddOnOfferDefVer() != -2147483647) {
    				addOnOfferVerId = parent.getaddOnOfferDefVer();
    			} else {
    				// The cast requires the catalog item for this key to be a
    				// ProductOfferDefinition. There is no try block here, so a ClassCastException
    				// reaches the caller.
    				addOnOfferVerId=((ProductOfferDefinition)(PcCatalogItem.getCatalogItemByKey(addOnOfferId))).getVersionIdVal();
    			}
    		}
    	}
    	// When no id was passed and the parent has none, nothing is written, and the passed
    	// version is ignored as well.
    	if(addOnOfferId != null){
    		subordinate.setAddOnOfferDefIdVal(addOnOfferId);
    		subordinate.setAddOnOfferDefVerVal(addOnOfferVerId);
    	}
    }
    public void resetReferences()
    {
    }
    /**
     * Every item gets the GN and AT tabs. A main item also gets RF, BP, PO and RE, so it has six
     * tabs in that order. The names are turned into DisplayedTab objects by parent.crateTabs.
     */
    public ListSet getDisplayTabs() {
        try {
            List tabNames = new TypedList(APTabNameTP.APTabName.class);
            tabNames.add(APTabNameTP.GN);
            tabNames.add(APTabNameTP.AT);

            if (parent.isMain()) {
                tabNames.add(APTabNameTP.RF);
                tabNames.add(APTabNameTP.BP);
                tabNames.add(APTabNameTP.PO);
                tabNames.add(APTabNameTP.RE);
            }

            return parent.crateTabs(tabNames);

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**
     * Builds one DisplayedTab per name, in list order. The first failure, either in creating a tab
     * or in setting its name, pushes a message and returns the empty list set, so callers get all
     * tabs or none. An empty name list gives an empty TypedListSet.
     */
    protected ListSet crateTabs( List tabNames ) {
        try {
            ListSet tabs = new TypedListSet(DisplayedTab.class);
            DisplayedTab tab = null;
            ErrorCode stat = null;
            IlMessageStack msgStack = IlSession.getSession().getIlMessageStack();
            List msgParam = new TypedList(java.lang.String.class);
            int count = tabNames.size();
            for (int index = 0; index < count; index++) {
                // A new holder for each tab passes the last status in and receives the status of
                // this creation.
                ErrorCodeHolder statH = new ErrorCodeHolder(stat);
                tab = DisplayedTab.getNewDisplayTab(statH);
                stat = statH.value;
                if (stat != ErrorCode.successCN || tab == null) {
                    // Message 394 is given the DisplayedTab class name and "anonymous" as
                    // parameters.
                    msgParam.add("mellano.oms.apqs.DisplayedTab");
                    msgParam.add("anonymous");
                    msgStack.push(394, msgParam, null, null, null, null, 0);
                    return EpiCollections.EMPTY_LISTSET;
                }
                // The cast requires every element to be an APTabName. Any other type throws and
                // ends in the catch below with an empty set.
                stat = tab.setTabNameVal((APTabNameTP.APTabName)tabNames.get(index));
                if (stat != ErrorCode.successCN) {
                    // Message 283 is given the name of the tab that failed, as text.
                    msgStack.push(283, EpiCollections.singletonTypedList(java.lang.String.class, String.valueOf(tabNames.get(index))), null, null, null, null, 0);
                    return EpiCollections.EMPTY_LISTSET;
                }
                tabs.add(tab);
            }
            return tabs;
        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }
    /**
     * Final status is stored on the main item. A main item returns its own stored value, and any
     * other item returns the result of its main item's getFinalStatusVal. A non-main item without
     * a main item yields null, as does any exception.
     */
    public APStatusTP.APStatus getFinalStatusVal()
    {
        try
        {
            if (parent.isMain())
				return parent.getfinalStatus();

			ApItem mainItem = parent.getMainItem();
			if ( mainItem == null) return null;

			return mainItem.getFinalStatusVal();
        }
        catch (Exception e)
        {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
	/**
	 * Leaves the sub-status rule to the OmHooks singleton, passing the item and its current order
	 * action. There is no try block, so exceptions reach the caller.
	 */
	public APSubStatusTP.APSubStatus calculateFinalSubStatus() {

		OmOrderAction oaAction = parent.getOrderActionVal();
		return OmHooks.getInstance()._calculateItemSubStatus(parent,oaAction);
	}
    /**
     * Creates an amended version of the item for iAmendOrderAction. For a main item, the base
     * amendment runs with the final status temporarily set: IN for a provide order action, or the
     * previous version's final status otherwise. The old value is then put back. Any error sets
     * oStatus to errorCN, except after charge initialisation, and returns null.
     */
    public ApVersion amendVersion(OmOrderAction iAmendOrderAction, Date iDate, ErrorCodeHolder oStatus)
    {
        try
        {
            ApVersion mainVersion = null;
            boolean isProvide = false;
			ActionTypeTP.ActionType orderActionType = iAmendOrderAction.getOrderTypeNameVal(); // new OA Type
			APStatusTP.APStatus prevFinalStatus = null;
			ApItem preVersion = null;
			ApItem nextVersion = null;
			if (parent.isMain()) {
				isProvide = ApController.isProvideOA(orderActionType);
				// This value is captured before anything changes so that it can be restored right
				// after the base amendment.
				prevFinalStatus = parent.getFinalStatusVal();
				if (isProvide) 
					parent.setFinalStatusVal( APStatusTP.IN );
				else {
					// A non-provide amendment needs a previous version. Without one, message 258
					// is pushed and null is returned.
					preVersion = (ApItem)parent.getPreviousVersionWithProposals();
					if( preVersion == null)
					{
						IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
						oStatus.value = (ErrorCode.errorCN);
						return null;
					}
					parent.setFinalStatusVal( preVersion.getFinalStatusVal() );
				}

				// following AmendVersionBySuperClass() the ORD_ITEM_REL of the new version is set to iAmendOrderAction
				mainVersion = parent.amendVersionBySuperClass(iAmendOrderAction, iDate, oStatus);	
				// The restore runs before the status check, so it also happens when the amendment
				// failed.
				parent.setFinalStatusVal(prevFinalStatus);

				if( oStatus.value != ErrorCode.successCN || mainVersion == null) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(258));
					oStatus.value = ( ErrorCode.errorCN);
					return null;
				}
				else 
					// Must set order action to the new returned mainVersion.
					iAmendOrderAction.setAPITEM_RELVal((ApItem)mainVersion);

				// Runs only when the new version starts at the same time as the previous or the
				// next version. For a provide action preVersion stays null, so only the next
				// version is compared. Example: if this item's last scheduling date is 10:00:00,
				// the new version gets 10:00:05, and all versions are then re-sorted.
				nextVersion = (ApItem)parent.getNextVersionWithProposals();
				if( (preVersion != null &&  ApDatetime.compare((preVersion.getStartDateVal()), (mainVersion.getStartDateVal())) == 0 ) ||
					(nextVersion != null &&  ApDatetime.compare( (nextVersion.getStartDateVal() ), (mainVersion.getStartDateVal() ) ) == 0) ) {

					Date lastSchedulingDate = parent.getLastSchedulingDateVal();
					DateHolder lastDateHolder = new DateHolder(lastSchedulingDate);
					DateTime.addSeconds( lastDateHolder, 5.0 );
					mainVersion.setlastSchedulingDate( lastDateHolder.value );
					mainVersion.getObjVal().sortAllVersions();
					mainVersion.getObjVal().sortVersions();
				}
			}
			else
			{
				// For a non-main item, only the base amendment runs, with message 381 on failure.
				mainVersion = parent.amendVersionBySuperClass(iAmendOrderAction, iDate, oStatus);
				if( oStatus.value != ErrorCode.successCN || mainVersion == null) {
					
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMessageStack().push(msg);
					
					oStatus.value = ( ErrorCode.errorCN);
					return null;
				}
			}
			

			// With billing support on and a CO-type catalog item, charges are initialised on the
			// new version with a null charge event. On failure, message 381 is pushed and null is
			// returned, with oStatus left as doInitCharges set it.
			if(ActivityServices.getm_supportBilling() && ((ApItem)mainVersion).getCatalogItem().getItemTypeVal() == CatalogItemTypeTP.CO)
			{
				ChargeEventTP.ChargeEvent iChargeEvent = null;
				((ApItem)mainVersion).doInitCharges(iChargeEvent, iAmendOrderAction, null, oStatus);
	            
				if (oStatus.value != ErrorCode.successCN) {
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMessageStack().push(msg);
	        		return null;
				}
			}

			return mainVersion;
        }
        catch (Exception e)
        {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
	/**
	 * Runs the base scheduling first. A failure, or any non-main item, returns that status
	 * unchanged. For a main item, the order action validity check decides the result: true gives
	 * successCN and false gives errorCN.
	 */
	public ErrorCode schedule(Date iDate)
	{
		try {
			boolean isValid = false;
			// Captured before the base scheduling call, so the validity check receives the start
			// date as it was before scheduling.
			Date dueDate = parent.getStartDateVal();
			ErrorCode retStatus = parent.scheduleBySuperClass(iDate);

			if (retStatus != ErrorCode.successCN || !parent.isMain())
				return retStatus;

			isValid = ApOaValidityCheck.checkValidityOfOA(parent, dueDate, iDate);
			if (isValid)
				return ErrorCode.successCN;
			else
				return ErrorCode.errorCN;
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Only a main item with a non-null most previous version changes. It points its order action
	 * and its order action context at iOrderAction, then takes that version's final status. Every
	 * other case returns success without any change.
	 */
	protected ErrorCode copyFinalStatus(ApVersion iMostPreviousVersion, OmOrderAction iOrderAction)
	{
		try {

			ApItem mostPreviousItem = null;
			if (parent.isMain()) {
				// A non-null argument must be an ApItem, or the cast throws and leads to errorCN.
				mostPreviousItem = (ApItem)iMostPreviousVersion;
				if (mostPreviousItem != null)   {
					parent.setOrderAction(iOrderAction);
					parent.setOrderActionContext(iOrderAction);
					parent.setFinalStatusVal( mostPreviousItem.getFinalStatusVal());
				}
			}

			return ErrorCode.successCN;
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
    /**
     * The first version writes the field directly and reports success. Later versions go through
     * setField with the _finalStatus key and return its status.
     */
    public ErrorCode setFinalStatusVal(APStatusTP.APStatus iFinStatus) {
        try {
        	if (parent.isFirstVersion()) {
        		parent.setfinalStatus(iFinStatus);
        		return ErrorCode.successCN;
			} else
				return parent.setField(ApItem._finalStatus, iFinStatus);
        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
	/**
	 * Without a charge event there is nothing to clear. For a non-main item, the action type is
	 * cleared on the version from getVersionForChange, not on this item directly. A null version
	 * is an error with message 381. A main item keeps its charge event and still gets success.
	 */
	public ErrorCode clearActionType()
	{
		try
		{
			ChargeEventTP.ChargeEvent chargeEvent = parent.getActionTypeVal();
			if ( chargeEvent == null ) return ErrorCode.successCN;

			if (!parent.isMain())
			{
				ApVersion version = parent.getVersionForChange();
				if(version == null) {
					
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMessageStack().push(msg);
					
					return ErrorCode.errorCN;
				}
				
				((ApItem)version).setActionTypeVal(null);

				return ErrorCode.successCN;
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
	 * Copies the other item's address id into this item's main item. This happens only when this
	 * item has no address id and OmHooks reports that the main item requires an installation
	 * address. Otherwise it returns success without any change.
	 */
	public ErrorCode copyAddress(ApItem iOtherItem)
	{
		try
		{
			ErrorCode retStatus = null;
			String otherAddressID = null;
			ErrorCodeHolder retStatusH = null;
			// A null holder is passed and no status from this lookup is read. A null id is treated
			// as having no address.
			String myAddressID = parent.getAddressHook(retStatusH);
			if( myAddressID == null && OmHooks.isInstallationAddressRequired(parent.getMainItem()) )
			{
				retStatusH = new ErrorCodeHolder(retStatus);
				// Only this lookup's status is checked. A failure pushes message 381 and returns
				// that status without writing anything.
				otherAddressID = iOtherItem.getAddressHook(retStatusH);
				retStatus = retStatusH.value;
				if( retStatus != ErrorCode.successCN )
				{
					
					IlMessage msg = new IlMessage(381);
					IlSession.getSession().getMessageStack().push(msg);
					
					return retStatus;
				}
				
				return parent.setInstallationAddressIdHook(otherAddressID);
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
	 * Reads the installation address id from the main item, so all items that share a main item
	 * see the same id. A null oStatus is replaced by a local holder, so callers may pass null.
	 * Without a main item, message 261 names this object, oStatus becomes errorCN and null is
	 * returned.
	 */
	public String getAddressHook(ErrorCodeHolder oStatus)
	{
		if (oStatus == null)
		{
			oStatus = new ErrorCodeHolder();
		}
		
		try
		{
			ApItem mainItem = parent.getMainItem();
			List msgParams = new TypedList(java.lang.String.class);
			if (mainItem == null)
			{
				msgParams.add(Utils.strCast(this));
				IlSession.getSession().getMESSAGE_STACKVal().push(261, msgParams, null, null, null, null, 0);
				oStatus.value = (  ErrorCode.errorCN);
				return null;
			}

			oStatus.value = (  ErrorCode.successCN);
			return mainItem.getInstallationAddressIdVal();
		}
		catch (Exception e)
		{
			
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}

	}
	/**
	 * Writes the id to the main item, the same place getAddressHook reads it from. Without a main
	 * item, message 261 is pushed and errorCN is returned.
	 */
	public ErrorCode setInstallationAddressIdHook(String address)
	{
		try
		{
			ApItem mainItem = parent.getMainItem();
			List msgParams = new TypedList(java.lang.String.class);
			if (mainItem == null)
			{				
				msgParams.add(Utils.strCast(this));
				IlSession.getSession().getMESSAGE_STACKVal().push(261, msgParams, null, null, null, null, 0);
				return (  ErrorCode.errorCN);
			}

			return mainItem.setInstallationAddressIdVal(address);
		}
		catch (Exception e)
		{

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
	/**
	 * Returns true only when an address id exists and Address.getAddressById finds an address for
	 * it. The status of the id lookup is not read.
	 */
	public boolean hasAddress() {
		try {
			Address adr = null;
			ErrorCode stat = null;
			ErrorCodeHolder statH = new ErrorCodeHolder(stat);
			String id = parent.getAddressHook(statH);
			
			if (id == null) return false;
			adr = Address.getAddressById(id);
			if ( adr == null) return false;

			return true;

		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
	/**
	 * Returns null when there is no id. Otherwise it returns whatever getAddressById gives for
	 * that id, which may also be null.
	 */
	public Address getAddress() {
		try {
			ErrorCode stat = null;
			ErrorCodeHolder statH = new ErrorCodeHolder(stat);
			String id = parent.getAddressHook(statH);
			stat = statH.value;
			if (id == null) return null;

			return Address.getAddressById(id);

		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Marks mandatory associations as selected, recursively. Constant items are skipped and count
	 * as success. Associations are fetched with dominant true, empty type, role and catalog-type
	 * lists, mandatory TRUE and status AC. For each association of a type other than RE, the
	 * subordinate item is processed the same way. The first error stops the walk, and associations
	 * already marked stay selected.
	 */
	public ErrorCode setSelectedAllMandatory()
	{
		try
		{
			ApItem subordinateItem = null;
			if (parent.isConstant() ) return ErrorCode.successCN;

			ListSet associations =  parent.getAssociations(true, new TypedList(AssociationTypeTP.AssociationType.class),
				new TypedList(RoleTP.Role.class), new TypedList(CatalogItemTypeTP.CatalogItemType.class), Boolean.TRUE, APStatusTP.AC);
            Iterator associationIterator = associations.iterator();

			while (associationIterator.hasNext())
			{
				ApVersion association = (ApVersion)associationIterator.next();
				association.setSelectedVal(true);
				if( association.getType() != AssociationTypeTP.RE )
				{
					subordinateItem = association.getSubordinateItem();
					if( subordinateItem == null)
					{
						
						// An association without a subordinate item pushes message 178, with the
						// association as an argument.
						IlSession.getSession().getMESSAGE_STACKVal().push(178, new TypedList(String.class), association, null, null, null, 0);
						return ErrorCode.errorCN;
					}
					ErrorCode subStatus = subordinateItem.setSelectedAllMandatory();
					if (subStatus != ErrorCode.successCN)
						return subStatus;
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
     * Links iSubordinate under this item. It adds it as a sub-item and sets this item as its
     * dominant item. It stores the AP id of the nearest dominant item that is not a group
     * component and sets the subordinate's main item. Finally it initialises the association from
     * iRelation and returns that status. Each earlier failing step pushes message 381 and returns
     * its status.
     */
    protected ErrorCode updateAssociation( Relation iRelation, ApItem iSubordinate ) {
	try {
		ErrorCode retStatus = null;
            retStatus = parent.addSubItem(iSubordinate);
            if (retStatus != ErrorCode.successCN) {
		IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
		return retStatus;
            }
            retStatus = iSubordinate.setDomItem(parent);
            if (retStatus != ErrorCode.successCN) {
		IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
		return retStatus;
            }

            // Climbs through dominant items for as long as they are group components. Example:
            // this item is a group component and its dominant D is not, so D's AP id is saved. A
            // missing dominant throws, and the catch below turns that into errorCN.
            ApItem savedDominantItem = parent;
            boolean isGroup = savedDominantItem.isGroupComponent();
            while (isGroup) {
                savedDominantItem = savedDominantItem.getDominantItem();
                isGroup = savedDominantItem.isGroupComponent();
            }
            iSubordinate.setSavedDominantIDVal(savedDominantItem.getAPIdVal());

            retStatus = iSubordinate.setMainItem(parent.getMAIN_ITEM());

			// Unless this item is an offer, the partition key is taken from the main item's
			// element partition key. It is written before the setMainItem status is checked.
			if (!parent.isOffer())
				iSubordinate.setPartitionKeyVal( parent.getMAIN_ITEM().getElementPartitionKey());

            if (retStatus != ErrorCode.successCN) {
		IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
		return retStatus;
            }

	 iSubordinate.getCompositeItem();


            retStatus = iSubordinate.initAssociation(iRelation);
            return retStatus;
	}
	catch (Exception e)
	{

		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
	}
    }
    public String getObjectName() {
    		return "mellano.oms.apcore.ApObjItem";
    }
    /**
     * Only items that are neither mandatory in the catalog nor main get an action type: the charge
     * event that getComponentActionChargeEventHook returns for iAction. For all other items
     * nothing is written and null is returned, not successCN.
     */
    public ErrorCode handleActionTypeSetting(ComponentEventTP.ComponentEvent iAction) {
        try {
            boolean isMandatory = false;
            ErrorCode oStatus = null;
            isMandatory = parent.isMandatoryInCatalog();

            if (!isMandatory && !parent.isMain()) {
                oStatus = parent.setActionTypeVal(parent.getComponentActionChargeEventHook(iAction));
            }
            return oStatus;

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * At this level the check always succeeds.
     */
    public ErrorCode checkFromItems() {
        try {
            return ErrorCode.successCN;

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    /**
     * At this level the check always succeeds.
     */
    public ErrorCode checkToItems() {
        try {
            return ErrorCode.successCN;

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    }
    public ErrorCode updateSubItem(Relation iRelation) {
        return ErrorCode.successCN;
    }
    public boolean checkReferenceCompatibility(ApItem iItem) {
		return true;
    }
    public String getNameForMessage() {
        try {
            String compName = Utils.strCast(parent.getCatalogItem().getNameByPurpose(null).getNameTextVal());
            if (parent.getserviceId() == null)
                return compName;

            if (parent.getserviceId().equals("unknown"))
                return compName;

            compName += " " + Utils.strCast(parent.getserviceId());
            return compName;

        } catch (Exception e) {

            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    public void hookStopRecursion(boolean flag) {
    }

    /**
     * Returns the base version for change. A non-main version for which isToCheckComponentHook(AH)
     * is true must also have the CH action valid at its start date. If it does not, a version
     * other than this item is logged and removed, and null is returned. clearActionType treats
     * that null as an error.
     */
    public ApVersion getVersionForChange() {
		try {
			ApItem version = (ApItem)parent.getVersionForChangeBySuperClass();

            if(version == null) return null;

            if(version.isMain() || !version.isToCheckComponentHook(OptionalComponentActionTP.AH) ) {
                return version;
            }

			BooleanHolder resultH = new BooleanHolder();
			// Both a success code and a true result are required. A failed check counts as an
			// invalid action.
			if (version.checkActionValidityGeneral(OptionalComponentActionTP.CH, version.getStartDateVal(),
												   resultH) == ErrorCode.successCN && resultH.value ) {
                return version;
			} else {
                // This item itself is never removed here, only a separate version returned by the
                // base call.
                if (version != parent) {
                	
                	ApVersion pVer = parent;
                	ApItem.log.error("\n\nApItem.getVersionForChange: DeleteFast( " + version + ")\n\n");
                    version.remove();
                }
                return null;
            }
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }
    public String getClassName() {
		try {
			return Uti.GetClassNameFromMem(parent);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }
	/**
	 * For a main tracking application, an existing main entry is updated with the new application
	 * and "AP" instead of a second one being added. Otherwise a new OmtrackingApplication is
	 * created through the factory. It is populated with the AP id, version id, main flag and order
	 * action, and added to the item only if populating succeeded.
	 */
	public ErrorCode addTrackingApplication (String iTrackingApplication, OmOrderAction iOrderAction, BooleanValTP.BooleanVal iMainTrackingApplication) {
		try {
			String lApId = parent.getAPId();
			String lVersionId = parent.getVersionIdVal();
			OmtrackingApplication newTrackingApp = null;
			if(iMainTrackingApplication == OmtrackingApplication.mainTrackingCN) {
				OmtrackingApplication existsMainTrackingApp = parent.findMainTrackingApp();
				if(existsMainTrackingApp != null) {
					existsMainTrackingApp.updateMainTrackingParameters(iTrackingApplication,"AP");
					return ErrorCode.successCN;
				}
			}
			newTrackingApp = (OmtrackingApplication)Factory.CreateAnonEntity("mellano.oms.oem.OmtrackingApplication");
			ErrorCode retVal= newTrackingApp.populateAttr(iTrackingApplication,"AP",lApId,iMainTrackingApplication,lVersionId, iOrderAction);
			if (retVal != ErrorCode.successCN) 
				return retVal;
			else {
				parent.getm_trackingApp();
				parent.addm_trackingApp(newTrackingApp);
			}
			return ErrorCode.successCN;
		}catch (Exception e) {
		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the first tracking application, in iteration order, whose isMain is true, or null if
	 * there is none.
	 */
	protected OmtrackingApplication findMainTrackingApp() {
		try {
			OmtrackingApplication trackingApp = null;
			Iterator trackingAppIterator = parent.getm_trackingApp().iterator();
			while (trackingAppIterator.hasNext()) {
				OmtrackingApplication ta = (OmtrackingApplication)trackingAppIterator.next();
				if(ta.isMain())	{
					trackingApp = ta;
					break;
				}
			}

			return trackingApp;

		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return  null;
		}
	}

	/**
	 * Uses the item's context order action first, then the order action of the session activity,
	 * and returns null when neither exists. The activity must be a Base, or the cast throws, and
	 * no exception is caught here.
	 */
	public ActionTypeTP.ActionType getCurrentOAType(){
		OmOrderAction coa = parent.getContextOrderAction();
		if(coa != null) return coa.getOrderTypeNameVal();
		Base act = (Base)IlSession.getSession().getActivityVal();
		if(act !=null) return act.getOrderAction().getOrderTypeNameVal();
		return null; 
	}

	
	/**
	 * Compares this item with its previous version, including proposals when iIncludeProposals is
	 * set. With no previous version it returns null and leaves iStatusH untouched.
	 */
	public ItemDiff getItemDiffForPrevVer(boolean iIncludeStaticAttrsInd,boolean iIncludeProposals,ErrorCodeHolder iStatusH) {
		ApItem itemPrevVer=null;
        itemPrevVer = ItemDiff.getPreviousVersion(parent,iIncludeProposals);
 		if( itemPrevVer == null) 
 			return null;
 		else
 			return ItemDiff.getItemDiff(parent,itemPrevVer,iIncludeStaticAttrsInd,iStatusH);
	}

	/**
	 * Same lookup as the method above, but returns the difference in record form as a Map.
	 */
	public Map getItemDiffRecForPrevVer(boolean iIncludeStaticAttrsInd,boolean iIncludeProposals,ErrorCodeHolder iStatusH) {
		ApItem itemPrevVer=null;
        itemPrevVer = ItemDiff.getPreviousVersion(parent,iIncludeProposals);
 		if( itemPrevVer == null)
 			return null;
 		else
 			return ItemDiff.getItemDiffRec(parent,itemPrevVer,iIncludeStaticAttrsInd,iStatusH);
 	}
	
	/**
	 * Builds the product difference starting at the main item, with recursive checking on and the
	 * given diff instance.
	 */
	public ProductDiff getItemDiffConfigurationMap(IItemDiff itemDiffInstance,ErrorCodeHolder iStatusH) {
		
		ApItem main = this.getMainItem();
		ItemDiffBuilder builder = (ItemDiffBuilder)Factory.CreateAnon(ItemDiffBuilder.class);
		builder.setItem(main);
		builder.setCheckRecursively(true);
		builder.setItemDiffInstance(itemDiffInstance);

		return ItemDiff.getProductDiff(builder,iStatusH);
	}
	
	/**
	 * For a bulk item, finds this object's version that matches the main item's previous version
	 * and returns its bulk quantity. Non-bulk items, and items with no such previous version, give
	 * 0.
	 */
	public int getPreviouslyBulkQuantity() {
		
		int previousBulkQuantity=0;
		
		if(parent.getBulkIndicatorVal()) {
            // The context is saved before the lookup and restored after it, so the item ends with
            // the context it started with.
            ApContext existingContext = ApContext.getContext(parent);
            ApItem previousItem=null;
            ApItem previousMainItem=(ApItem)this.getMainItem().getPreviousVersion();
            if(previousMainItem!=null) {
            	previousItem=(ApItem)(parent.getOBJ()).getVersionByVersionContext(previousMainItem);
            }
            if(previousItem!=null) {
            	previousBulkQuantity=previousItem.getBulkQuantityVal();
            }
            parent.setContext(existingContext);
		}
		return previousBulkQuantity;
	}

	/**
	 * Example: class name X and AP id 42 give "Class Name [ X ] APID [42]".
	 */
	public String formatId() {
		return "Class Name [ "+parent.getClassName()+" ] APID [" + parent.getAPId() + "]";
	}

	/**
	 * A first version has no previous item. Otherwise the previous version is returned as an
	 * ApItem, or null when there is none.
	 */
	public ApItem getPreviousItem() {
		if( parent.isFirstVersion() ) return null;

		ApVersion ver = parent.getPreviousVersion();
	    if( ver != null ) return (ApItem)ver;

		return null;
	}
	
	/**
	 * Only a non-main item passes the identifier to its main item. Called on a main item, it does
	 * nothing.
	 */
	protected void updateRelatedItemsPrimaryIdentifier( String primaryIdentifierVal ) {
		if( !this.isMain() ) {
			ApItem main = getMainItem();
			main.setprimaryIdentifierVal(primaryIdentifierVal);
		}
	}
	/**
	 * Moves a whole configuration to iStatus. It picks a starting version and collects its
	 * configuration, adding SU parts on a cease and matching parts of the previous version on
	 * activation. It drops cancelled and non-salable versions, with their components and price
	 * plans. Then it changes each remaining version and its RE and SH associations. It returns the
	 * version created for this item, or null.
	 */
	public ApItem changeConfigurationStatus(APStatusTP.APStatus iStatus, OmOrderAction iOA, ErrorCodeHolder oStatus)
	{
	    try
	    {
	        ApVersion version = null;
	        ApItem retItem = null;
	        ApItem suitableItem = parent;

			ApItem preItem = parent;
			ListSet versions = new TypedListSet(ApVersion.class);
			ListSet partVersions = new TypedListSet(ApVersion.class);
			ListSet assocs = new TypedListSet(ApVersion.class);
			boolean asDom = false;
			// Associations are looked up by types RE and SH only. Role, catalog type and mandatory
			// stay null, and asDom is false.
			List assocType = new TypedList(AssociationTypeTP.AssociationType.class);
			assocType.add(AssociationTypeTP.RE);
			assocType.add(AssociationTypeTP.SH);
			RoleTP.Role role = null;
			CatalogItemTypeTP.CatalogItemType catalogType = null;
			Boolean mandatory = null;

			ApItem prevItemVersion = (ApItem)suitableItem.getPreviousVersion();
			OmOrderAction prevOrderAction = null;
			APStatusTP.APStatus suiteFinalStatus = null;
			APStatusTP.APStatus prevFinalStatus = null;
			// Without a previous version, the decision below uses this item's own final status.
			if (prevItemVersion != null) prevFinalStatus = prevItemVersion.getFinalStatusVal();
			else prevFinalStatus = suitableItem.getFinalStatusVal();
			
			// For activation, when a previous version exists and its final status is not AC, the walk starts one
			// version back and moves further back until a version's final status equals iStatus.
			// If it runs out of versions, it stops at the oldest one it reached.
			if( iStatus == APStatusTP.AC )
			{
				// If you ceased the family and then you change Configurations status to Active you have to start 
				// with the previous item status in order to activate correctly the right configuration
				if( prevFinalStatus != APStatusTP.AC && prevItemVersion != null )
				{
					// Example: this item is v3, v2 has final status CE and v1 has AC. The walk
					// starts at v2, sees CE, moves to v1, sees AC and stops there.
					suitableItem = (ApItem)suitableItem.getPreviousVersion();
					for( suiteFinalStatus = suitableItem.getFinalStatusVal(); 
							(suiteFinalStatus != iStatus);
							suiteFinalStatus = suitableItem.getFinalStatusVal() )
					{
						preItem = suitableItem;
						suitableItem = (ApItem)suitableItem.getPreviousVersion();
						if( suitableItem == null)
						{
							suitableItem = preItem;
							break;
						}
					}
				}
			}
			ListSetHolder partVersionsH = new ListSetHolder(partVersions);
	        // Collects the configuration for the starting version's own item status. The holder
	        // returns the list, which is wrapped in a ProtectableListSet before it is merged.
	        suitableItem.getConfiguration(suitableItem.getItemStatusVal(), partVersionsH);
			partVersions = new ProtectableListSet( partVersionsH.value); 
			versions.addAll(partVersions);
		    // A cease also adds the configuration collected for status SU.
		    if( iStatus == APStatusTP.CE  )
		    {
				partVersions.clear();
				partVersionsH = new ListSetHolder(partVersions);
	        	suitableItem.getConfiguration(APStatusTP.SU, partVersionsH);
				partVersions = new ProtectableListSet( partVersionsH.value); 
				versions.addAll(partVersions);
	    	}
	    	// On activation with a previous version, candidates come from all versions of the
	    	// previous order action when that version is in state OR. Otherwise they come from its
	    	// configuration collected with a null status. With a null previous order action, the
	    	// list collected above is filtered as it is.
	    	if( iStatus == APStatusTP.AC && prevItemVersion != null )
		    {            
		        
		        if( prevItemVersion.getVersionStateVal() == APStateTP.OR )
                {
                    prevOrderAction = prevItemVersion.getOrderAction();
                    if (prevOrderAction != null) {
						ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
                        partVersions =  new ProtectableListSet( ApController.getAllVersions(prevOrderAction, oStatus_valueH ));
						oStatus.value = ( oStatus_valueH.value);
                    }
                } else 
                {
					partVersionsH = new ListSetHolder(partVersions);
		            prevItemVersion.getConfiguration(null, partVersionsH);
                    partVersions = new ProtectableListSet( partVersionsH.value); 
                }
                Iterator partVersionIterator = partVersions.iterator();
                while(partVersionIterator.hasNext())
                {
		            ApVersion pv = (ApVersion)partVersionIterator.next();
		            // A candidate is kept only if all of these hold. It is not constant. It shares
		            // the previous version's order action id, or that id is null.
		            // isNotFirstAndExistedWithActiveMain is false for it. Its item status is not
		            // AC, or this item's itemStatus attribute is unchanged.
		            if( !( pv.isConstant() == false &&
		                ( prevItemVersion.getOrderActionIdVal() == null ||
		                  prevItemVersion.getOrderActionIdVal().equals(pv.getOrderActionIdVal())) &&
						!isNotFirstAndExistedWithActiveMain(pv, suitableItem) &&
		                ( pv.getItemStatusVal() != APStatusTP.AC ||
		                  parent.hasChangedAttr("itemStatus") == false ) ) )
		            {
		                partVersionIterator.remove();
		            }
		        }
		        versions.addAll( partVersions );
		    }
		    // check the salability
		    List itemToRemove = new ArrayList();
		    // Versions in state CA are dropped. Versions that should not change status because of
		    // salability are dropped, and their components and price plans for iStatus are queued
		    // for removal.
		    Iterator cancelledVersionIterator = versions.iterator();
		    while(cancelledVersionIterator.hasNext())
			{
				ApVersion v = (ApVersion)cancelledVersionIterator.next();
				if( v.getVersionStateVal() == APStateTP.CA) {
					cancelledVersionIterator.remove();
					continue;
				}

				if( !v.shouldChangeStatusDueSalability( iOA) )
				{
					cancelledVersionIterator.remove();
					// also leave out the components and price plans of a version that is not changed
					itemToRemove.addAll(((ApItem)v).getAllComponents(iStatus));
					itemToRemove.addAll(((ApItem)v).getAllPricePlans(iStatus));
				}
			}
			// Removing after the loop also drops components that were already visited before their
			// version was found non-salable.
			versions.removeAll(itemToRemove);
			
			// For a suspend status or a resume order action, the list is passed to
			// OmHooks.filterSubCompList.
			if( iStatus == APStatusTP.SU || OmHooks.isResumeOaType( iOA.getOrderTypeNameVal() ) )
			{
				OmHooks.filterSubCompList( versions, parent, iStatus, iOA );
			}
					
		    Iterator versionIterator = versions.iterator();
		    while(versionIterator.hasNext())
		    {
		        ApVersion v = (ApVersion)versionIterator.next();
		        if (v instanceof ApPayerReference && OaNameGroup.getInstance().isReestablishOA( iOA.getOrderTypeNameVal() )) continue;  // payer references are left as they are on reestablish

				if( v instanceof ApItem )
				{
		            // For each item, its active RE and SH associations get the new status first.
		            // Each returned association version gets a recalculated sub-status.
		            assocs = new ProtectableListSet(((ApItem)v).getAssociations(asDom, assocType, 
		                                                EpiCollections.singletonTypedList(RoleTP.Role.class, role), 
		                                                EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, catalogType),
		                                                mandatory, APStatusTP.AC));
		                                                
		            if(! assocs.isEmpty()) {
		                 Iterator assocIterator = assocs.iterator();
		                 while(assocIterator.hasNext()) {
				
							ApVersion assocVer = (ApVersion)assocIterator.next();
							ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
						 	version = assocVer.changeItemStatusInConfiguration( iStatus, iOA, oStatus_valueH);
							if (version != null)
								version.setItemSubStatusVal(OmHooks.getInstance()._calculateItemSubStatus(version,iOA));
							oStatus.value = ( oStatus_valueH.value);

							// When the association does not need its status changed for this item,
							// the new association version is cancelled at the current date.
							if (oStatus.value == ErrorCode.successCN && version != null && 
								!((ApAssociation)version).isChangeItemStatusOfAssociationNeeded((ApItem)v) ) {
									Date currentDate = null;
									DateHolder currentDateH = new DateHolder(currentDate);
									DateTime.getCurrentDate(currentDateH);
									currentDate = currentDateH.value;
									oStatus.value = ( version.cancelVersion(currentDate));
							} 
								
							// Any failure here ends the method with null. Versions already changed
							// keep their new status.
							if (oStatus.value != ErrorCode.successCN)
								return null;  // error
						}
						assocs.clear();
					} 
		        }

		        if( !v.isConstant() )
		        {
	        		// On reestablish, unless all sub-components are to be reactivated, a suspended
	        		// non-main item is changed to SU instead of iStatus, so it stays suspended.
	        		if (OmHooks.isReestablishOaType(iOA.getOrderTypeNameVal()) && !OmHooks.reactivateAllSubComp(iOA) && 
	        			v instanceof ApItem && !v.isMain() && v.getItemStatusVal() == APStatusTP.SU) 
		        	{
						ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
	        		    version = v.changeItemStatusInConfiguration(APStatusTP.SU, iOA, oStatus_valueH);
									if (version != null)
										version.setItemSubStatusVal(OmHooks.getInstance()._calculateItemSubStatus(version,iOA));
									oStatus.value = ( oStatus_valueH.value);
									if (oStatus.value != ErrorCode.successCN)
										return null;
						continue;
					} else { 
						ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder(oStatus.value);
			        	version = v.changeItemStatusInConfiguration(iStatus, iOA, oStatus_valueH);
								if (version != null)
									version.setItemSubStatusVal(OmHooks.getInstance()._calculateItemSubStatus(version,iOA));
								oStatus.value = ( oStatus_valueH.value);
								if (oStatus.value != ErrorCode.successCN)
									return null;
					}
		        }
		        // The return value comes only from the iteration in which v is this item.
		        if( v == parent )
		            retItem = (ApItem)version;
		    }
			return retItem;
	    }
	    catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	        return null;
	    }
	}
	
	/**
	 * Returns false for a first version. For a later version: if activeMain is in state AS, the
	 * result is whether its start date is not before the first install date of pv's object.
	 * Otherwise it is true when pv is AS, or when a version with pv's AP id is currently assigned.
	 * With none assigned, it is true unless ApVersion.before(activeMain, main item of pv's first
	 * order action) gives -1.
	 */
	private boolean isNotFirstAndExistedWithActiveMain(ApVersion pv, ApItem activeMain) {
		
		if (!pv.isFirstVersion()) {
			
			if(activeMain.getVersionStateVal() == APStateTP.AS) {
				return !activeMain.getstartDate().before(pv.getObjVal().getFirstInstallDate());
			}
			if (pv.getVersionStateVal() == APStateTP.AS) {
				return true;
			}		
			ApVersion assignedVer = ApController.getCurrentlyAssignedItem(pv.getAPId(), new ErrorCodeHolder());
			if (assignedVer == null) {
				OmOrderAction oa = pv.getFirstVersion().getOrderActionVal();
				ApItem mainItem = oa.getAPITEM_RELVal();
				return ApVersion.before(activeMain, mainItem) != -1;
			}
			return true;
		}
		return false;
	}	
		
	/**
	 * Runs the base status change. For a cease of a non-main item for which
	 * isToCheckComponentHook(AH) is true, the CE action must be valid at the order action's due
	 * date. If it is not, the new version is logged and removed, oStatus becomes errorCN and null
	 * is returned.
	 */
	public ApVersion changeItemStatus( APStatusTP.APStatus iStatus, 
								 OmOrderAction iOA,
								 ErrorCodeHolder oStatus)
	{
	    try
	    {
			ApItem version = (ApItem)parent.changeItemStatusBySuperClass( iStatus, iOA, oStatus );
	    	if( version == null) return null;

			if( iStatus != APStatusTP.CE || version.isMain() ||
					!version.isToCheckComponentHook(OptionalComponentActionTP.AH ) ) return version;

				
			BooleanHolder resultH = new BooleanHolder();
			if(version.checkActionValidityGeneral(OptionalComponentActionTP.CE, iOA.getDueDateVal(),
												  resultH) == ErrorCode.successCN && resultH.value) {
				return version;
			}

			ApVersion pVer = parent;
			ApItem.log.error("\n\nApItem.changeItemStatus: DeleteFast( " + version + ")\n\n");
			version.remove();
            oStatus.value = ErrorCode.errorCN;
            return null;
	    }
	    catch (Exception e)
	    {
	        IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
	        return null;
	    }
	}
	
	/**
	 * An item without an order action gives false. Otherwise future order actions are gathered
	 * with the FALSE and then the TRUE flag, and any found makes the result true. When
	 * currentOrder differs from the order of the item's order action, the result is also true for
	 * an item in state OR whose start date is after today.
	 */
	public boolean hasPendingFutureOA(OmOrder currentOrder){	
		try {
			
			boolean hasFuturePendingOA = false;
			OmOrderAction oa = parent.getOrderActionVal();
			if(oa != null)
			{
				ListSet futOAListSet = new TypedListSet(OmOrderAction.class);
				StringHolder OAStringHolder = new StringHolder();
				ListSetHolder futOAListSetHolder = new ListSetHolder(futOAListSet);
				// A failed lookup only pushes message 381 and keeps the list gathered so far, and
				// the check continues.
				if ( ApController.obtainFutureOAs(oa, Boolean.FALSE, OAStringHolder, futOAListSetHolder) != ErrorCode.successCN )
				{
					IlSession.getSession().getMessageStack().push(new IlMessage(381));
				}else{
					futOAListSet = new ProtectableListSet( futOAListSetHolder.value ); 
				}
				if (ApController.obtainFutureOAs(oa, Boolean.TRUE, OAStringHolder, futOAListSetHolder) != ErrorCode.successCN)
				{
					IlSession.getSession().getMessageStack().push(new IlMessage(381));
				}else if( futOAListSet != null ){
						futOAListSet.addAll(futOAListSetHolder.value);
				    }else{
						futOAListSet = new ProtectableListSet( futOAListSetHolder.value );
					  }
			
			// When currentOrder is the item's own order, the date test is skipped and only future
			// order actions count.
			if ( currentOrder != parent.getOrderActionVal().getorder() )
				{
					Date currentDate = DateTime.getDate();
					hasFuturePendingOA = ( parent.getVersionStateVal() == APStateTP.OR &&
											 	DateTime.compareDate(parent.getStartDateVal(), currentDate) > 0);
			    
				}
				// Any future order action makes the result true, whatever the date test gave.
				if( futOAListSet.isEmpty() == false ) hasFuturePendingOA = true;
			}
			return hasFuturePendingOA;
			
		} catch (Exception e) {
			
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		} 
	}
	
	/**
	 * Works like the overload above, but gathers only with the FALSE flag and always applies the
	 * date test.
	 */
	public boolean hasPendingFutureOA(){	
		try {
			
			boolean hasFuturePendingOA = false;
			OmOrderAction oa = parent.getOrderActionVal();
			if(oa != null)
			{
				ListSet futOAListSet = new TypedListSet(OmOrderAction.class);
				StringHolder OAStringHolder = new StringHolder();
				ListSetHolder futOAListSetHolder = new ListSetHolder(futOAListSet);
				if ( ApController.obtainFutureOAs(oa, Boolean.FALSE, OAStringHolder, futOAListSetHolder) != ErrorCode.successCN )
				{
					IlSession.getSession().getMessageStack().push(new IlMessage(381));
				}else{
					futOAListSet = new ProtectableListSet( futOAListSetHolder.value );
				}
			
					Date currentDate = DateTime.getDate();
					hasFuturePendingOA = ( parent.getVersionStateVal() == APStateTP.OR &&
											 	DateTime.compareDate(parent.getStartDateVal(), currentDate) > 0);
				
				if( futOAListSet.isEmpty() == false ) hasFuturePendingOA = true;
			}
			return hasFuturePendingOA;
			
		} catch (Exception e) {
			
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		} 
	}
	
	
	
	/**
	 * Classifies the order action in priority order: PR when it is part of a replace offer,
	 * otherwise PC for a cease, otherwise PP for a provide, otherwise null.
	 */
	public ReplaceOfferOperTP.ReplaceOfferOper retrieveROOperForPendingAction(OmOrderAction oa) {
		
		try {
			ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
			if (oa.isPartOfReplaceOffer()) roOper = ReplaceOfferOperTP.PR;
			else if (OaNameGroup.getInstance().isCeaseOA(oa.getOrderTypeNameVal())) roOper = ReplaceOfferOperTP.PC;
			else if (OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal())) roOper = ReplaceOfferOperTP.PP;
			return roOper;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
	}

	/**
	 * True when either a future pending action or a particular pending action yields an operation.
	 */
	public boolean hasPendingFutureOrParticularOAs(OmOrder currentOrder) {	
		
		try {
			
			ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
			if ((roOper = retrieveROOperForPendingFutureOrParticularOAs(currentOrder)) != null) return true;
			else return false;
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
		
	}
	
	/**
	 * Any pending future order action, as hasPendingFutureOA(currentOrder) finds it, gives FP, and
	 * otherwise the result is null.
	 */
	public ReplaceOfferOperTP.ReplaceOfferOper retrieveROOperForPendingFutureOA(OmOrder currentOrder) {
		
		try {
			
			ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
			if (hasPendingFutureOA(currentOrder)) roOper = ReplaceOfferOperTP.FP;
			return roOper;
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
	}
	
	/**
	 * A future pending action takes priority. Particular order actions are checked only when it
	 * gives null.
	 */
	public ReplaceOfferOperTP.ReplaceOfferOper retrieveROOperForPendingFutureOrParticularOAs(OmOrder currentOrder) {
		
		try {
			
			ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
			if ((roOper = retrieveROOperForPendingFutureOA(currentOrder)) != null) return roOper;
			return retrieveROOperForPendingParticularOAs(currentOrder);
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
	}
	
	
	/**
	 * If currentOrder is the item's own order, only the previous item counts. It must be in state
	 * OR with an active order action, which is then classified. For a different or null order, the
	 * item's own order action is classified when the item is in state OR. An item without an order
	 * action gives null.
	 */
	public ReplaceOfferOperTP.ReplaceOfferOper retrieveROOperForPendingParticularOAs(OmOrder currentOrder) {
		
		try {
			
			ReplaceOfferOperTP.ReplaceOfferOper roOper = null;
	    OmOrderAction oa = parent.getOrderActionVal();
	    if(oa != null)
	    {
		    if ( currentOrder != null && currentOrder == oa.getorder() )
		    {
			ApItem prevItem = parent.getPreviousItem();
			if (prevItem != null && prevItem.getVersionStateVal() == APStateTP.OR) { 
			    OmOrderAction prevOA = prevItem.getOrderActionVal();
			    if (prevOA.isActive()) roOper = retrieveROOperForPendingAction(prevOA);
			}
		    }
		    else  if (parent.getVersionStateVal() == APStateTP.OR) {
			roOper = retrieveROOperForPendingAction(oa);
		    }
		}
		return roOper;
		
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
	}
	

}
