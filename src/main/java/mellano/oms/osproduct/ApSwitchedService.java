package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApItemHolder;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.apqs.DisplayedTab;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.APTabNameTP;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.ServiceTypeGrTP;
import mellano.oms.infra.domains.dynamic.DynFlagTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.infra.domains.dynamic.DynTransmissionTypeSwitchedTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.pc.PcCatalogItem;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract persistent switched service whose subordinate subscription numbers (association type
 * CN, role SN) are managed here. Every method catches any Exception, pushes developer message 3009
 * on the session stack, and returns errorCN, null, false or an empty collection. Callers must test
 * the return value, since nothing is thrown.
 */
abstract public class ApSwitchedService extends ApFeatureContainer implements Persistent {

    /**
     * Name of the primary key attribute. find and create pass the object name as that key.
     */
    public static final String atch$ApSwitchedService$PrimaryKey = "ObjName";

   /** Attribute: portNumber
    */
    public static final String portNumber = "portNumber";

	public static IlEntity find(String iObjName) {
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApSwitchedService.class, iObjName);
	}

	public static IlEntity create(String iObjName) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(ApSwitchedService.class, iObjName);
	}

   /**  Set portNumber attribute of the current AP Switched Service

    * @param        newval -  new value to be set to the portNumber attribute.
    * @return       Error Code
    */
	public ErrorCode setPortNumberVal(String newval) {
		try{
			// Only the exact, case-sensitive text "unknown" is stored as null. Null itself passes
			// straight through, so initDefaultAttributes uses it to clear the port number.
			if ( newval != null )
				if ( newval.equals("unknown") )
					newval = null;
			setAttribute(portNumber,newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
		return ErrorCode.successCN; // return success
	}

   /** Initializes the default attributes of the component
    * @param        iCatalogItem
    * @return       Error Code
    */
	protected ErrorCode initDefaultAttributes(PcCatalogItem iCatalogItem) {
		try{
			// If the parent defaults fail, the port number is left untouched and errorCN is
			// returned.
			if( super.initDefaultAttributes(iCatalogItem) != ErrorCode.successCN )
				return ErrorCode.errorCN; // return error
			// The result of setPortNumberVal is not checked. A failure there leaves only message
			// 3009 on the stack, and this method still returns success.
			setPortNumberVal(null);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
		return ErrorCode.successCN; // return success
	}

   /**  Get all subscription numbers associated to the switched service
    *
    * @return       A List of ApSubscriptionNumbers.
    */
	public List getSNs() {
		try{
			ListSet apItems = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
			List retVal = new TypedList(ApSubscriptionNumber.class);
			ApItem item;
			APStatusTP.APStatus apStatus = null;
			ApVersion lastVersion = null;
			OmOrderAction oa = null;

			oa = getOrderAction();
			apStatus = getItemStatusVal();
			apItems = (ListSet)new ProtectableListSet
				(getSubordinates(
					EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
					EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.SN),
					(List)new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					null, apStatus));

			// When the service itself is CE and its order action is not of type CM, the SNs are
			// narrowed to those whose last version belongs to the order action of the service's
			// last version. A null order action throws, so the caller receives an empty list.
			if(apStatus == APStatusTP.CE && oa.getOrderTypeNameVal() != ActionTypeTP.CM)
			{
				lastVersion = getLastVersion();
				oa = lastVersion.getOrderAction();
				for ( Iterator _itr_item = apItems.iterator(); _itr_item.hasNext(); )
				{
					item = (ApItem)_itr_item.next();
					// Order actions are compared by reference, not with equals, so two distinct
					// objects for the same order are treated as different.
					if(item.getLastVersion().getOrderAction() != oa)
						apItems.remove(item);
				}
			}

			for ( Iterator _itr_item = apItems.iterator(); _itr_item.hasNext(); )
			{
				item = (ApItem)_itr_item.next();
				// Every subordinate with role SN must be an ApSubscriptionNumber. Any other type
				// throws ClassCastException, and the caller gets an empty list.
				retVal.add((ApSubscriptionNumber)item);
			}

			return retVal;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			// Collections.EMPTY_LIST is immutable, so a caller that adds to the returned list
			// after a failure will throw.
			return Collections.EMPTY_LIST;
		}
	}

	public List getAllSNsForOA()
	{
		try{
			ListSet apItems = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
			List sns = Collections.EMPTY_LIST;
			List retVal = new TypedList(ApSubscriptionNumber.class);
			ApItem item;
			OmOrderAction oa = null;
			ApSubscriptionNumber sn = null;
			APStatusTP.APStatus itemStatus = APStatusTP.CE;
			Boolean boolObj = null;

			sns = (List)new ProtectableList(getSNs());
			apItems = (ListSet)new ProtectableListSet
				(getSubordinates(
					EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
					EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.SN),
					(List)new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					boolObj, itemStatus));
			oa = getOrderAction();
			// Only CE SNs with porting indicator E that belong to this service's own order action
			// are kept.
			for ( Iterator _itr_item = apItems.iterator(); _itr_item.hasNext(); )
			{
				item = (ApItem)_itr_item.next();
				sn = (ApSubscriptionNumber)item;
				if(sn.getPortingIndVal() != OperatorPortingTP.E)
					apItems.remove(item);
				if(item.getOrderAction() != oa)
					apItems.remove(item);
			}
			for ( Iterator _itr_item = apItems.iterator(); _itr_item.hasNext(); )
			{
				item = (ApItem)_itr_item.next();
				retVal.add((ApSubscriptionNumber)item);
			}
			// The SNs from getSNs are appended after the filtered CE ones. The result is a List,
			// not a set, so callers that need distinct items should wrap it as getMainParagraph
			// does with UniqueList.
			for (Iterator _itr_sn = sns.iterator(); _itr_sn.hasNext(); )
			{
				sn = (ApSubscriptionNumber)_itr_sn.next();
				retVal.add(sn );
			}
			return retVal;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

   /**  Find items that are associated to SN objects by non leading
     * @param isNotifyChange - indication that sub-order is made for remove of 1 or more of the SNs
    * @return the non leading items associated to the SNs
    */
	public ListSet findNonLeadingItemsAssociatedToSNs(boolean isNotifyChange)
	{
		try{
			ListSet sns = new TypedListSet(ApSubscriptionNumber.class),
					removedSNs = new TypedListSet(ApItem.class),
					assoc = new TypedListSet(ApAssociation.class),
					nonLeadingAssocToSN = new TypedListSet(ApTech.class),
					allNonLeadingAssocToSNs = new TypedListSet(ApTech.class);
			ApSubscriptionNumber sn;
			ApItem reSN;
			ListSetHolder nonLeadingAssocToSNH;
			Boolean boolObj = null;


			if (isNotifyChange)
			{
				removedSNs = (ListSet) new ProtectableListSet
					(getSubordinates(
						EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
						EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.SN),
						(List)new TypedList(CatalogItemTypeTP.CatalogItemType.class),
						boolObj, APStatusTP.CE));
				for (Iterator _itr_reSN = removedSNs.iterator(); _itr_reSN.hasNext(); )
				{
					reSN = (ApItem)_itr_reSN.next();
					//search only in local order
					if (reSN.getOrderAction().getOrderUnitIdVal().equals(this.getOrderAction().getOrderUnitIdVal()))
					{
						// Unlike the other branch, the holder is not cleared between SNs, so each
						// call receives the items gathered so far.
						nonLeadingAssocToSNH = new ListSetHolder(nonLeadingAssocToSN);
						((ApTech)reSN).buildSetOfBackAssociatedItems
								(nonLeadingAssocToSNH);
						nonLeadingAssocToSN = (ListSet) new ProtectableListSet
								(nonLeadingAssocToSNH.value);
						allNonLeadingAssocToSNs.addAll(nonLeadingAssocToSN);
					}
				}
			}
			else
			{
				// UniqueList drops an SN that getSNs returns more than once, so each SN is
				// searched only once.
				sns = (ListSet) new ProtectableListSet
					(new UniqueList(this.getSNs()));
				for (Iterator _itr_sn = sns.iterator(); _itr_sn.hasNext();)
				{
				//  Build a list of non leading network elements associated to a
				// subscription.
					sn = (ApSubscriptionNumber)_itr_sn.next();
					// The gathered items are reset for each SN, so every call to
					// buildSetOfBackAssociatedItems starts from an empty set.
					nonLeadingAssocToSN.clear();
					nonLeadingAssocToSNH = new ListSetHolder(nonLeadingAssocToSN);
					sn.buildSetOfBackAssociatedItems
							(nonLeadingAssocToSNH);
					nonLeadingAssocToSN = (ListSet) new ProtectableListSet
							(nonLeadingAssocToSNH.value);
					allNonLeadingAssocToSNs.addAll(nonLeadingAssocToSN);
				}
			}
			return allNonLeadingAssocToSNs;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

   /** Build set of associated item that should be performed Free direct cancel order when active create has occured during order
    *  See buildSetOfBackAssociatedItems()
    * @param io_backAssociatedItems
    * @return       Error Code
	*/
	public ErrorCode buildSetOfBackAssociatedItemsForChangeOwnershipFree(ListSetHolder io_backAssociatedItems)
    {
		try{
			// Always succeeds and leaves the holder unchanged.
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public ErrorCode buildSetOfBackAssociatedItems(ListSetHolder io_backAssociatedItems)
	{
		try{
			// The holder is given a new ProtectableListSet around what it held, and the results
			// are added to that set. Callers must therefore read io_backAssociatedItems.value
			// after the call.
			io_backAssociatedItems.value = new ProtectableListSet(io_backAssociatedItems.value);
			APStatusTP.APStatus stat = APStatusTP.AC;
			ListSet dominantItems = new TypedListSet(ApItem.class),
					associations = new TypedListSet(ApAssociation.class);
			int counter = 0;
			ApAssociation assoc = null;
			ListSet backAssociations = new TypedListSet(ApAssociation.class);
			ActionTypeTP.ActionType orderTypeName = null;
			boolean hasOrderedVersion = false;
			OmOrderAction futureOA = null;
			ApAssociation currentAssociation = null,
							futureAssociation = null;
			ListSetHolder associationsH;
			ListSet nonLeadingAssociateToSNs = new TypedListSet(ApTech.class);
			BooleanHolder hasOrderedVersionH;
			Boolean boolObj  = null;

			//validate whehter all the ports associate to SNs using non-leading association are freed
			//This should be done only when the SN is ceased, and not during creation of ChangeOwnership SNs
			// do not involve this code when the SNs are ceased using Change owner ship
			if (isMain())
			{
				if(getFinalStatusVal() == APStatusTP.CE ) // SN is ceased,not move direction ceased
					stat = APStatusTP.CE;
			}
			else // a cease NZSN or leading item
			{
				if (getItemStatusVal() == APStatusTP.CE) // a cease NZSN, ceased in SN order
					stat = APStatusTP.CE;
			}

			hasOrderedVersionH = new BooleanHolder(hasOrderedVersion);
			// Its type decides the branch below. If no order action is found, the null throws, and
			// the method returns errorCN without touching the result set.
			futureOA = ((ApTech)this).findOAofCeasedOrChangeOwnershipVerOfNextAssocProd
						(hasOrderedVersionH);
			hasOrderedVersion = hasOrderedVersionH.value;
			orderTypeName = futureOA.getOrderTypeNameVal();

			associationsH = new ListSetHolder(associations);
			dominantItems = (ListSet) new ProtectableListSet(this.getForcedRefAssociations
							(false, new TypedList(RoleTP.Role.class),
							(List)new TypedList(CatalogItemTypeTP.CatalogItemType.class),
							boolObj, APStatusTP.AC, associationsH));
			associations = new ProtectableListSet(associationsH.value);
			for (Iterator _itr_assoc = associations.iterator(); _itr_assoc.hasNext();)
			{
				assoc = (ApAssociation)_itr_assoc.next();
				counter++;
			}
			// A ceasing or ChangeOwnership order gathers items from all current SNs (false). Any
			// other order, such as a move, gathers them only from the CE SNs of the local order
			// unit (true).
			if (getFinalStatusVal() == APStatusTP.CE || OaNameGroup.getInstance().isChangeOwnershipOA(orderTypeName))
			{////sn is order to be ceased or ChangeOwnership
				nonLeadingAssociateToSNs =
					(ListSet) new ProtectableListSet
							(findNonLeadingItemsAssociatedToSNs(false));
			}
			else  //SN is order to be moved
			{
			   nonLeadingAssociateToSNs =
					(ListSet) new ProtectableListSet
						(findNonLeadingItemsAssociatedToSNs(true));
			}
			io_backAssociatedItems.value.addAll (nonLeadingAssociateToSNs);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

   /** Add new subscription number; sub order handles this
    * @param    iPcSN - a pc subscription number item
    * @return   a new subscription number
    *
    */
	 public ApSubscriptionNumber addSN(PcCatalogItem iPcSN)
	 {
		try{
			ErrorCode stat = null;
			ApSubscriptionNumber newApSN = null;
			ErrorCodeHolder statH;

			statH = new ErrorCodeHolder(stat);
			newApSN = (ApSubscriptionNumber)createNewSubordinate(iPcSN, statH);
			stat = statH.value;
			// Any status other than errorCN, including null, returns the new SN.
			if(stat != ErrorCode.errorCN)
				return newApSN;
			else
				return null;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return null; // return error
		}
	}

   /** Remove a subscription number; sub order handles this.
    * @param    iApSN - a subscription number item
    * @return   error code
    */
	 public ErrorCode removeSN(ApSubscriptionNumber iApSN)
	 {
		try{
			ErrorCode stat = null;

			stat = removeAssociatedItem(iApSN);

			return stat;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}

   /**  Return value of the transmissionType attribute
    *  @return    the switched transmission type
	*/
   public DynTransmissionTypeSwitchedTP.DynTransmissionTypeSwitched getSwitchedServiceTransmissionType()
    {
		try{
			// The value read is the property default, not a stored attribute. A value of another
			// type throws ClassCastException, and null is returned with message 3009.
			Object val = getPropertyDefaultValue("transmissionType");

			return(DynTransmissionTypeSwitchedTP.DynTransmissionTypeSwitched)val;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return null; // return error
		}
	}

   /**  Return value of the temporaryServiceIndicator attribute
    *  @return    temporary service indicator
	*/
   public DynFlagTP.DynFlag getTemporaryServiceInd()
    {
		try{
			Object val = getPropertyDefaultValue("temporaryServiceIndicator");

			return(DynFlagTP.DynFlag)val;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return null; // return error
		}
	}

   /**  Return value of the slgIndemnityIndicator attribute
    *  @return    slg Indemnity Indicator
	*/
   public DynFlagTP.DynFlag getSlgIndemnityIndicator()
    {
		try{
			Object val = getPropertyDefaultValue("slgIndemnityIndicator");

			return(DynFlagTP.DynFlag)val;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return null; // return error
		}
	}

   /**  Verify if SN is associated to RE and is also associated MS
    *  @return    whether the SN is associated to RE and is also associated MS
	*/
	public boolean isMessageServiceAssociated()
    {
		try{
			boolean isAssociated = false;
			List sns = new TypedList(ApSubscriptionNumber.class);
			ListSet apItems = EpiCollections.EMPTY_LISTSET;
			// CE is passed as the status filter, and the item status of each match is checked for
			// AC afterwards.
			APStatusTP.APStatus apStatus = APStatusTP.CE;
			ApSubscriptionNumber sn;
			ApItem messageService = null;
			APStatusTP.APStatus mSStatus = null;
			Boolean boolObj = null;

			//getMessageService
			apItems = (ListSet)new ProtectableListSet
				(getSubordinates(
					EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
					EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.MS),
					(List)new TypedList(CatalogItemTypeTP.CatalogItemType.class),
					boolObj, apStatus));

			// Only the first message service found is checked. True is returned as soon as one
			// with status AC is found, either on the service or on any of its SNs.
			if (!apItems.isEmpty())
			{
				messageService = (ApItem)apItems.get(0);
				mSStatus = messageService.getItemStatusVal();
				if (mSStatus == APStatusTP.AC)
				{
					isAssociated = true;
					return isAssociated;
				}
			}

			//get the SNs of the switched service
			sns = (List)new ProtectableList(this.getSNs());
			//for each SN the message service should be fetched
			for(Iterator _itr_sn = sns.iterator(); _itr_sn.hasNext();)
			{
				sn = (ApSubscriptionNumber)_itr_sn.next();
				apItems = (ListSet)new ProtectableListSet
							(sn.getSubordinates(
								EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
								EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.MS),
								(List)new TypedList(CatalogItemTypeTP.CatalogItemType.class),
								boolObj, apStatus));
				if (!apItems.isEmpty())
				{
					messageService = (ApItem)apItems.get(0);
					mSStatus = messageService.getItemStatusVal();
					if (mSStatus == APStatusTP.AC)
					{
						isAssociated = true;
						return isAssociated;
					}
				}
			}


			// False is also the result when the service has no message service and no SNs.
			return isAssociated;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return false; // return error
		}
	}


   /**  Function designen to indicate whether the cancel of an order for the product should be done,
     * also cancel of the of the product is done (move direction). See AP core's doCancelRelatedOA
    * @param	originatedOA - the order which cancel is fired from
    * @param	relatedOA - the order to be cancelled
    * @param	ioIsCancel - indication whether or not the originated OA should cancel the related OA.
    * @return Error Code
	*/
	public ErrorCode doCancelRelatedOA(OmOrderAction originatedOA,  OmOrderAction relatedOA, BooleanHolder ioIsCancel)
	{
		try {
			DynServiceTypeTP.DynServiceType serviceType = null;
			ApItem relatedOAItem = null;
			int pBXcounter = 0;
			ListSet assocsToPBXs = new TypedListSet(ApVersion.class);
			Iterator _itr_a;
			ApItem pbx = null;
			String origProductAPId = null,
					relProductAPId = null;
			boolean assocIsGDN = false;
			ApHuntingAssociation huntingAssoc = null;

			ListSet assocsToHG = new TypedListSet(ApVersion.class);
			ApVersion assocToHG = null;
			Boolean boolObj = null;

			//check if the apItem is HG of PBX, if so,verify if cancel of the PBX should be performed.
			serviceType = this.getServiceTypeVal();
			origProductAPId = this.getAPId();
			// Only a PBX service can ask for the related order to be cancelled. Every other
			// service type falls through and ends with ioIsCancel set to false.
			if (serviceType == DynServiceTypeTP.PBX)
			{
				assocsToHG = (ListSet) new ProtectableListSet
								(this.getAssociations(false, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
								EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.GM),
								(List)new TypedList( CatalogItemTypeTP.CatalogItemType.class), boolObj, APStatusTP.AC));
				//the PBX is associated only to one HG
				if (!assocsToHG.isEmpty())
					assocToHG= (ApVersion)assocsToHG.get(0);
				if (assocToHG instanceof ApHuntingAssociation)
				{
					huntingAssoc = (ApHuntingAssociation) assocToHG;
					if (huntingAssoc.isGDN())
						assocIsGDN = true;
					if (assocIsGDN)
					{
						ioIsCancel.value = true;
						return ErrorCode.successCN;
					}
				}
				relatedOAItem = relatedOA.getAPITEM_RELVal();
				if (relatedOAItem instanceof ApHuntingGroup)
				{
					//iterate over all ancestors of the related HG, calculate how many are PBxs, if at least 2, do not perform auto cancel of
					// related order, since the related order should cancel the PBX as well
					assocsToPBXs = (ListSet) new ProtectableListSet
						(relatedOAItem.getAssociations(true, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
													EpiCollections.singletonTypedList(RoleTP.Role.class, RoleTP.GM),
													(List)new TypedList( CatalogItemTypeTP.CatalogItemType.class), boolObj, APStatusTP.AC));
					for (_itr_a = assocsToPBXs.iterator(); _itr_a.hasNext(); )
					{
						ApVersion assocToPBX = (ApVersion)_itr_a.next();
						pbx = assocToPBX.getSubordinateItem();
						relProductAPId = pbx.getAPId();
						// PBXs are compared by APId, so this service's own association is not
						// counted. A null APId on this item throws, and the method returns errorCN
						// with ioIsCancel left unchanged.
						if (! origProductAPId.equals(relProductAPId))
							pBXcounter++;
					}
					// Cancel is refused only when two or more PBXs other than this one hang off
					// the related HG. For example, an HG with PBXs {this, A, B} gives a count of 2
					// and no cancel, while {this, A} gives 1 and the cancel goes ahead. assocIsGDN
					// is always false here because the GDN case returned above.
					if ((! assocIsGDN) && pBXcounter >=2)
						ioIsCancel.value =false;
					else
						ioIsCancel.value =true;
					return ErrorCode.successCN;
				}
				else
				{
					ioIsCancel.value = false;
					return ErrorCode.successCN;
				}
			}
			ioIsCancel.value = false;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}

   /** Get the tabs for the GUI, specific tab number should return DisplayedTab
    *  @return       a list of all the displayed tabs needed for processing this object, or empty list.
	*/
   public ListSet getDisplayTabs()
    {
		try{
			ListSet tabs = new TypedListSet(DisplayedTab.class);

			DisplayedTab priTab = null;
			DisplayedTab prpTab = null;
			DisplayedTab snfTab = null;
			DisplayedTab dirTab = null;
			DisplayedTab csiTab = null;
			DisplayedTab conTab = null;
			ErrorCode stat = null;
			IlMessageStack msgStack = IlSession.getSession().getMESSAGE_STACKVal();
			List msgParam = (List)new TypedList(java.lang.String.class);
			List msgParams = new TypedList(String.class);

			IlEntityHolder priTabH = new IlEntityHolder(priTab);
			if( Factory.createEntity( DisplayedTab.class, priTabH ) != ErrorCode.successCN )
			{
				msgParams.add("mellano.oms.apqs.DisplayedTab");
				IlSession.getSession().getMESSAGE_STACKVal().
						push(602,
							msgParams, null, null, null, null, 0);
				// Every failure returns the empty set, dropping any tabs already added. msgParams
				// is shared, but each failure returns at once, so it holds one entry.
				return EpiCollections.EMPTY_LISTSET;
			}
			priTab = (DisplayedTab)priTabH.value;

			IlEntityHolder snfTabH = new IlEntityHolder(snfTab);
			if( Factory.createEntity( DisplayedTab.class, snfTabH ) != ErrorCode.successCN )
			{
				msgParams.add("mellano.oms.apqs.DisplayedTab");
				IlSession.getSession().getMESSAGE_STACKVal().
						push(602,
							msgParams, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			snfTab = (DisplayedTab)snfTabH.value;

			IlEntityHolder dirTabH = new IlEntityHolder(dirTab);
			if( Factory.createEntity( DisplayedTab.class, dirTabH ) != ErrorCode.successCN )
			{
				msgParams.add("mellano.oms.apqs.DisplayedTab");
				IlSession.getSession().getMESSAGE_STACKVal().
						push(602,
							msgParams, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			dirTab = (DisplayedTab)dirTabH.value;

			IlEntityHolder csiTabH = new IlEntityHolder(csiTab);
			if( Factory.createEntity( DisplayedTab.class, csiTabH ) != ErrorCode.successCN )
			{
				msgParams.add("mellano.oms.apqs.DisplayedTab");
				IlSession.getSession().getMESSAGE_STACKVal().
						push(602,
							msgParams, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			csiTab = (DisplayedTab)csiTabH.value;

			IlEntityHolder conTabH = new IlEntityHolder(conTab);
			if( Factory.createEntity( DisplayedTab.class, conTabH ) != ErrorCode.successCN )
			{
				msgParams.add("mellano.oms.apqs.DisplayedTab");
				IlSession.getSession().getMESSAGE_STACKVal().
						push(602,
							msgParams, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			conTab = (DisplayedTab)conTabH.value;

			// A null entity after a successful create is reported separately, with message 394.
			if ((priTab == null) || (snfTab == null) || (dirTab == null) ||
				(csiTab == null) || (conTab == null))
			{
				msgParam.add("mellano.oms.apqs.DisplayedTab");
				msgParam.add("anonymous");
				msgStack.push(394, msgParam, null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}

			////////////////////////////
			//IF MAIN
			//////////////////////////
			if (this.isMain())
			{
				IlEntityHolder prpTabH = new IlEntityHolder(prpTab);
				if( Factory.createEntity( DisplayedTab.class, prpTabH ) != ErrorCode.successCN )
				{
					msgParams.add("mellano.oms.apqs.DisplayedTab");
					IlSession.getSession().getMESSAGE_STACKVal().
							push( new IlMessage(602, msgParams));
					return EpiCollections.EMPTY_LISTSET;
				}
				prpTab = (DisplayedTab)prpTabH.value;
				if ( prpTab == null )
				{
					msgParams.add("mellano.oms.apqs.DisplayedTab");
					msgParams.add("anonymous");
					IlSession.getSession().getMESSAGE_STACKVal().
							push( new IlMessage(394, msgParams));
					return EpiCollections.EMPTY_LISTSET;
				}

				stat = prpTab.setTabNameVal(APTabNameTP.BP);
				if (stat != ErrorCode.successCN)
				{
					IlSession.getSession().getMESSAGE_STACKVal().
						push( new IlMessage(283, " BP "/*parameter*/));
					return EpiCollections.EMPTY_LISTSET;
				}

				tabs.add(prpTab);
			}
			/////////////////////////////
			//SET THE TAB NAMES
			/////////////////////////////
			stat = snfTab.setTabNameVal(APTabNameTP.SF);
			if (stat != ErrorCode.successCN)
			{
				msgStack.push(283, EpiCollections.singletonTypedList(String.class,"SF"), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			tabs.add(snfTab);
			stat = csiTab.setTabNameVal(APTabNameTP.CI);
			if (stat != ErrorCode.successCN)
			{
				msgStack.push(283, EpiCollections.singletonTypedList(String.class,"CI"), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			tabs.add(csiTab);

			stat = conTab.setTabNameVal(APTabNameTP.CF);
			if (stat != ErrorCode.successCN)
			{
				msgStack.push(283, EpiCollections.singletonTypedList(String.class,"CF"), null, null, null, null, 0);
				return EpiCollections.EMPTY_LISTSET;
			}
			tabs.add(conTab);
			return tabs;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET; // return error
		}
	}

   /** Get the subscription number that defines a given switched service
    * @param    oSubscriptionNumber - a holder that holds the main paragraph
    * @return   error code
    */
	public ErrorCode getMainParagraph(ApSubscriptionNumberHolder oSubscriptionNumber)
	{
		try{
			DynServiceTypeTP.DynServiceType serviceType = null;
			DynSubscriptionTypeTP.DynSubscriptionType subscriptionType = null;

			ListSet subscriptionNumbers = (ListSet) new ProtectableListSet
				(new UniqueList(this.getSNs()));
			//get service type
			serviceType = this.getServiceTypeVal();
			// PSTN takes any SN. If there are none, get(0) throws, and errorCN is returned with
			// message 3009.
			if (serviceType == DynServiceTypeTP.PSTN)
			{
				// return any SN
				oSubscriptionNumber.value = (ApSubscriptionNumber)subscriptionNumbers.get(0);
				return ErrorCode.successCN;
			}
			else if (serviceType == DynServiceTypeTP.ISDN)
			{
				//return only the BAM subscription number
				for (Iterator _itr_sn = subscriptionNumbers.iterator(); _itr_sn.hasNext();)
				{
					ApSubscriptionNumber sn = (ApSubscriptionNumber)_itr_sn.next();
					subscriptionType = sn.getSubscriptionTypeVal();
					if (subscriptionType == DynSubscriptionTypeTP.BAM)
					{
						oSubscriptionNumber.value = sn;
						return ErrorCode.successCN;
					}
				}
				// An ISDN service without a BAM subscription number fails without pushing a
				// message. getActualParagraph then pushes message 874.
				return ErrorCode.errorCN;
			}
			else
			{
				//any other case, return first SN
				oSubscriptionNumber.value = (ApSubscriptionNumber)subscriptionNumbers.get(0);
				return ErrorCode.successCN;
			}
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}

   /**  Get the associated item which the component should be associated to (product which will bill it)
    *  @param      o_associatedItemForBilling - the bill profile (where the service is billed to)
    *  @return     Error Code
	*/
	public ErrorCode isLeadingProduct(
		ApTechHolder o_associatedItemForBilling,
		BooleanHolder o_isLeading
	)
    {
		try{
			// A switched service is always its own leading product and has no separate billing
			// item.
			o_associatedItemForBilling.value = null;
			o_isLeading.value = true;
			return ErrorCode.successCN; // return Success
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}


   /**  This function search for the associated paragraph of the leading item and its item type.
    *      For leading items it is the item itself. For non-leading items it retrieves the
    *      associated data from the leading item if it is associated. For inactive leading item
	*		it will return false and actual search shall be based on the catalog
    * 	item of the item itself.
    *  @param     o_relevantParagraph - Returns the relevant paragraph according to which the OA will be initiated.
    *  @param     o_ban               - Returns the customer BAN associated to the service.
    *  @param     o_paymentAgreement  - Returns the payment agreement according to
    *                                   which the customer pays if the item is a leading product.
    *  @return     Error Code
	*/
	public ErrorCode searchRelParaAndBuildSetOfNextAssocItems (
		ApItemHolder o_relevantParagraph,
		ListSetHolder io_nextAssociatedItemsToNonLeading,
		StringHolder o_ban,
		StringHolder o_paymentAgreement)
    {
		try{
			io_nextAssociatedItemsToNonLeading.value = new ProtectableListSet(io_nextAssociatedItemsToNonLeading.value);
			ErrorCode oStatus = null;

			// A switched service never adds next associated items, so the set is always returned
			// empty.
			io_nextAssociatedItemsToNonLeading.value.clear();
			// find the subscription number associated to the switched service
			// and pass it as a relevent to the customer database
			ApItemHolder o_relevantParagraph_valueH = new ApItemHolder(o_relevantParagraph.value);
			if (getActualParagraph(o_relevantParagraph_valueH) != ErrorCode.successCN)
			{
				// The holder is updated even on failure, so the caller sees whatever
				// getActualParagraph left in it.
				o_relevantParagraph.value = o_relevantParagraph_valueH.value;
				return ErrorCode.errorCN;
			}
			o_relevantParagraph.value = o_relevantParagraph_valueH.value;

			// retrieve the paragraph according to which the customer pays
			// in case of active leading product.
			ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
			StringHolder o_paymentAgreement_valueH = new StringHolder(o_paymentAgreement.value);
			// The cast holds because getActualParagraph sets only an ApSubscriptionNumber.
			o_ban.value = ActivityServices.getInstance().getSNbanMy((ApSubscriptionNumber)o_relevantParagraph.value, oStatusH, o_paymentAgreement_valueH);
			oStatus = oStatusH.value;
			o_paymentAgreement.value = o_paymentAgreement_valueH.value;

			// Only errorCN counts as failure. A null status from getSNbanMy is treated as success.
			if (oStatus == ErrorCode.errorCN)
				return ErrorCode.errorCN;
			else
				return ErrorCode.successCN;
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

   /**  This function retrieves from the relevant para the information
     * according to which the OA will be initiated.
     * It is valuable especially for switched products which their relevant
     * paragraph is the subscription number that define the service switch.
     * The function returns an item and let the caller to decide what is
     * the error handling in case of no relevant paragraph.
     * @param     o_actualParagraph - returns the actual paragraph to perform services with
     * @return     Error Code
	*/
	public ErrorCode getActualParagraph (ApItemHolder o_actualParagraph)
    {
		try{
			ApSubscriptionNumber mainSN = null;
			ErrorCode stat = null;
			PcCatalogItem catalogItem = null;
			List msgParams = (List)new TypedList(java.lang.String.class);

			ApSubscriptionNumberHolder mainSNH = new ApSubscriptionNumberHolder(mainSN);
			stat = getMainParagraph(mainSNH);
			mainSN = mainSNH.value;

			// On failure o_actualParagraph keeps its previous value, and message 874 names the
			// catalog item's GUI name and the service id.
			if ( stat != ErrorCode.successCN)
			{
				catalogItem = this.getCatalogItem();
				msgParams.add( (String)Utils.strCast(catalogItem.getNameForGUIVal()));
				msgParams.add( (String) Utils.strCast(this.getServiceIdVal()));
				IlSession.getSession().getMESSAGE_STACKVal().
					push(874, msgParams/*parameters*/, null, null, null, null, 0);
				return ErrorCode.errorCN;
			}

			o_actualParagraph.value = mainSN;
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}

   /**  Get all items considered as components; The implemented version in class ApItem is sufficient except ApSubscriptionNumber
    *
    * @param  iStatus - if it is AC then return only active components else all components(based on the container relation)
    * @return ListSet  - returns a list which contains all the components of the product container.
    */

	 public ListSet getAllComponentsExceptSNsons (APStatusTP.APStatus iStatus)
	 {
		try {
			ListSet directComponents = getComponents(iStatus);
			ListSet components = new TypedListSet(ApItem.class),
					allComponents = new TypedListSet(ApItem.class);
			ApItem c;

			if (!directComponents.isEmpty())
			{
				allComponents.addAll(directComponents);
				for ( Iterator _itr_c = directComponents.iterator(); _itr_c.hasNext(); )
				{
					c = (ApItem)_itr_c.next();
					// SNs are included themselves through the addAll above, but their own
					// components are not descended into. Other direct components are expanded
					// through getAllComponents.
					if (! (c instanceof ApSubscriptionNumber))
					{
						components = (ListSet) new ProtectableListSet
							(c.getAllComponents(iStatus));
						if (!components.isEmpty())
							allComponents.addAll(components);
					}
				}
			}
			return allComponents;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET; // return error
		}
	}
   /**  Set attribute addressId of the current AP entity.
    *  In case of work with address ( facility address ) all relevant services should
    *  have the same address id as the product which holds this information
    *
    * @param     iAddress
    * @return     Error Code
	*/
	public ErrorCode setInstallationAddressIdHook(String iAddress)
	{
		try{
			ErrorCode retStatus = super.setInstallationAddressIdHook(iAddress);
			Services apServiceObj = Services.getInstance();

			if(retStatus != ErrorCode.successCN)
				return retStatus;

			// Address ids are copied only when the service requires it, and only to AC items of
			// group Circuit reached through "DOM".
			if (apServiceObj.hasToUpdateAddressOfRefProducts(this, false))
			{
				 retStatus = apServiceObj.copyAddressIdToRefItems(this, EpiCollections.singletonTypedList
					(ServiceTypeGrTP.ServiceTypeGr.class, ServiceTypeGrTP.Circuit), "DOM", APStatusTP.AC);
			}

			return retStatus; // return Success
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}

   /**  Set attribute locationId of the current AP entity -
     *  if it is feasibly and if there is a change on service, use the location execution profile logic
    *
    * @param        newval -  new value to be set to the locationId attribute.
    * @return       Error Code
    */
	public ErrorCode setLocationIdVal(String newval)
    {
		try{
			ErrorCode retStatus = super.setLocationIdVal(newval);

			if(retStatus != ErrorCode.successCN)
				return retStatus;

			 // Unlike the address, the location is copied every time the parent setter succeeds.
			 return (Services.getInstance()).copyLocationToRefItems(this, EpiCollections.singletonTypedList
					(ServiceTypeGrTP.ServiceTypeGr.class, ServiceTypeGrTP.Circuit), "DOM", APStatusTP.AC);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}

   /**   in some cases we allow modifying the internal ID of a service. in that case
	*	there is a need to be able to update the relevant values in all associated products that
	*	hold product relevant information (like LOGIN attribute).
    *
    * @param        iCompServId -  new internal service Id.
    * @return       Error Code
    */

	public ErrorCode updateProductInfoByServiceId(String iCompServId)
    {
		try{
			ErrorCode retStatus = super.updateProductInfoByServiceId(iCompServId);
			List sns = new TypedList(ApSubscriptionNumber.class);
			String lServiceId = null;

			// Any status other than success from the parent is returned as errorCN.
			if(retStatus != ErrorCode.successCN)
				return ErrorCode.errorCN;
			sns = (List) new ProtectableList(getSNs());
			for (Iterator _itr_s = sns.iterator(); _itr_s.hasNext(); )
			{
				ApSubscriptionNumber s = (ApSubscriptionNumber)_itr_s.next();
				lServiceId = s.getServiceIdVal();
				// Only the first SN whose service id matches is updated. Success is returned even
				// when no SN matches.
				if ( (lServiceId != null) && (lServiceId.equals(iCompServId)) )
				{
					//should take relevant product and update the relevant data
					updateProductRelevantInfo(s);
					break;
				}
			}

			return ErrorCode.successCN; // return Success
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}

   /** Copies fields of sub-class that needs to be copied to new relevant version.
     * This function is called only in "copy all fields" mode and only from update functions
     *  @param      iOtherItem - principle version
    * @return Error Code
	*/
	public ErrorCode copyAdditionalFields(ApItem iOtherItem)
	{
		try{

			//copy secret fields
			setsecretIndicator(iOtherItem.getSecretIndicatorVal());
			// Both setters receive the same value taken from the principal version.
			setSecretIndicatorVal(iOtherItem.getSecretIndicatorVal());

			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e/*cause*/, true/*isDeveloperMsg*/);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN; // return error
		}
	}
}
