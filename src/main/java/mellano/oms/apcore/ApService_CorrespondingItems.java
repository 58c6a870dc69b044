package mellano.oms.apcore;

import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apbiz.ApPricePlan;
import mellano.oms.apbiz.ApResource;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.NativeQueryByKeysList;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;
import mellano.oms.oshooks.OmHooks;
import mellano.oms.pc.CompositeCatalogItem;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.Relation;
import mellano.oms.pc.SourceItem;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ApService_CorrespondingItems extends ApService_CorrespondingItemsOrig{

    public static final Log log = LogManagerFactory.get().find(ApService_CorrespondingItems.class);

    protected static final String IS_OBTAIN_CONFIG_FAILED = "IsObtainConfigFailed";

	/**
	 * Get the dominant item pointed by the _DOM_ITEM attribute of this Ap Item in the context.
	 * If the _DOM_ITEM attribute is not set, null will be returned.
	 *
	 * @return The dominant item.
	 */
	public ApItem getDominantItem() {

		try {

			ApItem item = null;
			// Without DOM_ITEM the result is null. The version is resolved in this item's context
			// and may also be null.
			if (this.parent.getDOM_ITEM() != null)
				item = (ApItem) this.parent.getDOM_ITEM().getVersionByVersionContext(this.parent);

			return(item);

		} catch (Exception e) {
	          // As in the other lookups here, the exception is pushed on the session message stack
	          // and the method returns its empty value instead of throwing.
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
			  return(null);
		}
	}

	/**
	 * Get this Ap Item as a subordinate item, if it has an association or is a constant item.
	 * Otherwise null will be returned.
	 *
	 * @return The subordinate item.
	 */
	public ApItem getSubordinateItem() {

		try {

			// Only items with an association or constant items count as subordinates.
			if (!this.parent.hasAssociation() && !this.parent.isConstant())
				return(null);

			return this.parent;

		} catch (Exception e) {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
			  return(null);
		}
	}

	/**
	 *
	 * @return A list of Items contained as subordinate items to the parent item
	 */
	public ListSet getContainedSubordinateItems() {
		try {
			ListSet items = new TypedListSet(ApItem.class);
			ListSet constantSubs = this.parent.getAllConstantSubordinates();

			if (!this.parent.isConstant()){				
				OmOrderAction oa = this.parent.getVersionStateVal() == APStateTP.OR ? this.parent.getOrderActionVal() : null;
				// Same lazy load as in getSubItems, with the same lock and the same flag handling.
				if (isMain()
						&& (!((ApObjItem)this.getObjVal()).isDetermined(ApObjItemBO._SUB_ITEMs) || !((ApObjItem)this.getObjVal()).areSUB_ITEMsLoaded)
						&& OmHooks.isObtainConfiguration_Required(oa)){

					synchronized (getObjVal()) {
						if (!getObjVal().isDetermined((ApObjItem._SUB_ITEMs))){
							((ApObjItem)this.getObjVal()).areSUB_ITEMsLoaded = false;
							this.obtainConfiguration();
							((ApObjItem)this.getObjVal()).areSUB_ITEMsLoaded = true;
						}
					}
				}
				ListSet subItems = ((ApObjItemBO)this.parent.getObjVal()).getSubItems();
				ApObjItemBO si;
				ApItem item;

				for (Iterator subItemsIterator = subItems.iterator(); subItemsIterator.hasNext(); ) {
					si = (ApObjItemBO) subItemsIterator.next();
					// Sub items without a version in this item's context are left out.
					item = (ApItem)si.getVersionByVersionContext(this.parent);
					if (item != null)
						items.add(item);
				}
				// Constant subordinates are appended for constant and non-constant items alike.
				items.addAll(constantSubs);
			}
			else // if constant item
				items.addAll(constantSubs);

			return(items);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(EpiCollections.EMPTY_LISTSET);
		}
	}


	/**
	 * Get a list of Association Items in which this Item appears as a Dominant.
	 *
	 * @return A list of Association Items in which this Item appears as a Dominant.
	 */
	public ListSet getSubAssociations() {

		try {

			// constant Items has no subordinates
			if (this.parent.isConstant())
				return(EpiCollections.EMPTY_LISTSET);

			return(((ApObjItemBO)this.parent.getObjVal()).getSubAssociations());

		} catch (Exception e) {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
			  return(EpiCollections.EMPTY_LISTSET);
		}
	}



	/**
	 * Get a list of Association Items in which this Item appears as a Subordinate.
	 *
	 * @return A list of Association Items in which this Item appears as a Subordinate.
	 */
	public ListSet getDomAssociations() {

		try {

			// constant Items have no associations
			if (parent.isConstant())
				return(EpiCollections.EMPTY_LISTSET);

			return(((ApObjItemBO)this.parent.getObjVal()).getDomAssociations());

		} catch (Exception e) {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
			  return(EpiCollections.EMPTY_LISTSET);
		}
	}

	@Override
	public ApItem getMainItem() {
	  try {
		ApItem mainItem = null;
		// A main item is its own main item.
		if (parent.isMain())
			return parent;
		// Without MAIN_ITEM, only a constant item falls back to the context order action's related
		// item.
		if (parent.getMAIN_ITEM() == null) {
			if (parent.isConstant()) {
				OmOrderAction orderAction = parent.getContextOrderAction();
				if (orderAction != null)
					mainItem =  orderAction.getAPITEM_RELVal();
				return mainItem;
			}
			return null;
		}
		else {
			if ((parent.getMAIN_ITEMObj() != null)) {
				mainItem = parent.getContextMainItem();
				if (mainItem != null) {
					// The cached context main item is reused only when its ap_id equals
					// MAIN_ITEM's. Otherwise the cache is cleared and the version resolved again.
					if (mainItem.getAPIdVal().equals(parent.getMAIN_ITEMObj().getAPIdVal()))
						return mainItem;
					else
						ApContext.getContext(parent).setmainItem(null);
				}
			}
			mainItem = (ApItem) parent.getMAIN_ITEM().getVersionByVersionContext(parent);
			if (mainItem == null)
				return null;
		}
		return mainItem;
	  }
	  catch (Exception e) {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
			  return(null);
	  }
	}
	

	/**
	   * Get a list of Dominant Items of this Item by given criteria.
	   *
	   * @param iRelationTypes Defines the Relation Types that should be considered.
	   * @param iRoles The roles to filter by.
	   * @param iItemTypes A list of Catalog Item Types. If this list is defined, only relations with items of these types will be considered.
	   * @param mandatory Boolean. If null is passed, all relations will be returned
	   * @param iStatus Only Dominants with given status will be returned. If null is passed, all Dominants with all statuses will be returned.
	   * @return A list of Dominant Items.
	   */
	  public ListSet getDominants(List iRelationTypes, List iRoles,
	                               List iItemTypes, Boolean mandatory,APStatusTP.APStatus iStatus) {
	    
	            try {

	                ListSet items = new TypedListSet(ApItem.class);

	                ListSet associations = this.getAssociations(
	                                /* as dominant */false, iRelationTypes, iRoles,
	                                iItemTypes, mandatory, iStatus);
	    
	                for (Iterator associationsIterator = associations.iterator(); associationsIterator.hasNext(); ) {
	                    ApVersion a = (ApVersion) associationsIterator.next();
	                    ApItem dominant = a.getDominantItem();
	                    if (dominant != null)
	                        items.add(dominant);
	                }
	    
	                return (items);
	    
	                        
	            } catch (Exception e) {
	                      IlMessage msg = new IlMessage(3009, e, true);
	                      IlSession.getSession().getMessageStack().push(msg);
	                      return(EpiCollections.EMPTY_LISTSET);
	            }
	    
	  }

	  /**
	   * Get a list of associations connected to this Item in a given role.
	   *
	   * @param asDominant If the returned associations, should have this Item as a Dominant, this parameter should be true.
	   * @param iRelationTypes Defines the Relation Types that should be considered.
	   * @param iRoles The roles to filter by.
	   * @param iItemTypes A list of Catalog Item Types. If this list is defined, only relations with items of these types will be considered.
	   * @param mandatory Boolean. If null is passed, all relations will be returned
	   * @param iStatus Only associations with given status will be returned. If null is passed, all statuses will be considered.
	   * @return a list of associations connected to this Item in a given role.
	   */
	  public ListSet getAssociations(boolean asDominant, List iRelationTypes,
	                                  List iRoles, List iItemTypes,
	                                  Boolean mandatory,APStatusTP.APStatus iStatus) {
	   
	    try {

		    ListSet associations = null;

		    // The CN part comes from containment. That result is returned as it is when only CN
		    // was asked for or this item is constant.
		    if (ApItem.doCheckCNType(iRelationTypes)) {
			    associations = this.parent.getContainedAssociations(asDominant,
					    ApItem.associationTypeCN, iRoles, iItemTypes, mandatory, iStatus);

			    if (ApItem.isCNTypeOnly(iRelationTypes) || parent.isConstant())
				    return (associations);

			    // The caller's list is copied before CN is removed from it. An empty list is
			    // passed on unchanged.
			    if (!iRelationTypes.isEmpty()) {
				    // clone to prevent changing the original object.
				    iRelationTypes = new ArrayList(iRelationTypes);
				    // if the original set contains the CN type, remove it since already been calculated
				    iRelationTypes.remove(AssociationTypeTP.CN);
			    }
		    }

		    // continue with the RE types

		    ListSet apobjs = EpiCollections.EMPTY_LISTSET;
		    if (asDominant)
			    apobjs = this.parent.getSubAssociations();
		    else
			    apobjs = this.parent.getDomAssociations();

		    // When the CN part was computed, RE and SH matches are appended to it; otherwise a new
		    // set is started.
		    if (associations == null)
		    	associations = new TypedListSet(ApVersion.class);

		    ApObj obj;

		    for (Iterator apobjsIterator = apobjs.iterator(); apobjsIterator
				    .hasNext();) {
			    obj = (ApObj) apobjsIterator.next();
			    ApVersion version = obj.getVersionByVersionContext(this.parent);
			    if (version instanceof ApAssociation) {
				    ApAssociation association = (ApAssociation) version;
				    // An association is kept when this item is on the requested side and the
				    // filters match. Cancelled ones are dropped unless the hook wants them, and
				    // ceased ones unless the hook deems them relevant.
				    if ((this.parent.isAssociated(asDominant, association)) &&
						    (association.checkAssociationValues(asDominant,
								    iRelationTypes, iRoles, iItemTypes,
								    mandatory, iStatus)==ErrorCode.successCN) &&
						    ((OmHooks.wantCancelledAssociations() || (association.getVersionStateVal() != APStateTP.CA)) &&
						    ((association.getItemStatusVal() != APStatusTP.CE) ||
								    OmHooks.isCeasedAssociationRelevant(association, this.parent, asDominant)))
								    ) {
						    	associations.add(association);
					    }
			    }
		    }

		    return (associations);

	    } catch (Exception e) {
	              IlMessage msg = new IlMessage(3009, e, true);
	              IlSession.getSession().getMessageStack().push(msg);
	              return(EpiCollections.EMPTY_LISTSET);
	    }
	  }


	  /**
	   * Returns all associations of type CN that are contained in this item.
	   * @param asDominant Indicates if we'd like to look at the dominant or subordiante roles
	   * @param iRoles The list of roles to be used for filtering
	   * @param iItems The list of items 
	   * @param mandatory Indicates if we'd like to filter the associations according to the mandatory flag
	   * @param iStatus The status that was requested.
	   * @return ListSet of the desired associations.
	   */
	  protected ListSet getContainedAssociations (boolean asDominant, List iRelationTypes, List iRoles, List iItems, Boolean mandatory, APStatusTP.APStatus iStatus) {
	    try {
		  // Duplicates are allowed while collecting and removed by the UniqueList on return.
		  List assocItems = new ArrayList(); // use a list to enable finding all contained items.
		  boolean isOffer = false;
		  if (parent instanceof ApOffer)
			  isOffer = true;
	
		  if (asDominant)
		  {
			  ListSet allItems = this.parent.getContainedSubordinateItems();
			  for (Iterator allItemsIterator = allItems.iterator(); allItemsIterator.hasNext(); ){
				  ApItem it = (ApItem) allItemsIterator.next();
				  // Constants are checked only against roles and item types; mandatory and status
				  // are not applied. For other items, && binds tighter than ||, so an item is
				  // skipped when this is an offer and the item is not a main item dominated by
				  // this object, or when its CN values do not match.
				  if (it.isConstant()){
					  if (it.checkConstantValue(this.parent, iRoles, iItems))
						  assocItems.add(it);
				  }	else if (isOffer && !(it.isMain() && (it.getDOM_ITEM() == this.parent.getObjVal())) || // send only items which are in the Offer.
						  (it.checkAssociationValues(asDominant, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN), iRoles, iItems, mandatory, iStatus) != ErrorCode.successCN))
					  continue;
				  else
					  assocItems.add(it);
			  }
		  }
		  else // only when the item is subordinate we want to check for potential association
		  {
			  // As subordinate, the only candidate is this item itself.
			  if (this.parent.checkAssociationValues(asDominant, ApItem.associationTypeCN, iRoles, iItems, mandatory, iStatus) == ErrorCode.successCN)
				  assocItems.add(this.parent);
		  }

		  return new UniqueList(assocItems);
		
	      } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
			  return(EpiCollections.EMPTY_LISTSET);
		
	      }
    }
	  
	  /**
	   * Get an association associated to this Item and also to the Item iSubordinate and with the
	   * given status.
	   *
	   * @param iSubordinate The Subordinate Item that the returned Association should have.
	   * @param iStatus The Item's status of the association. If null is passed, all statuses will be considered.
	   * @return The association associated to this Item and also to the Item iSubordinate and with the
	   * given status.
	   */
	  @Override
	  public ApVersion getAssociation(ApItem iSubordinate, APStatusTP.APStatus iStatus){
	      // Old versioning delegates entirely. Otherwise CN, SH and RE entries are matched each in
	      // its own way.
	      if (Ilinitializer.isOldVersioningMechanism()) {
	          return super.getAssociation(iSubordinate, iStatus);
	      }

	      try{
	          
		  ApObj objSubordinate = null;
		  ApItem subItem = null;
		  String subId = null;
		  ApVersion assoc = null;
		  ListSet objSubAssociations = new TypedListSet(ApObj.class);
		  List allREAssociations = new ArrayList();
		  ListSet objSubItems = new TypedListSet(ApObj.class);
		  AssociationTypeTP.AssociationType associationType = null;
		  ApVersion lastVersion = null;
		  ListSet vers = new TypedListSet(ApVersion.class);

		  if (iSubordinate==null)
			  return null;
		  
		  subId = iSubordinate.getAPId();

		  // Sub item objects are scanned together with the association objects because a CN entry
		  // is matched by the object's own ap_id.
		  objSubAssociations = new ProtectableListSet(this.parent.getSubAssociations());
		  objSubItems = new ProtectableListSet(getSubItems());
		  if (!objSubItems.isEmpty())
			  objSubAssociations.addAll(objSubItems);
		  if (objSubAssociations.isEmpty())
			  return null;

		  for (Iterator objSubAssociationsIterator = objSubAssociations.iterator(); objSubAssociationsIterator.hasNext(); ) {

			  ApObj o = (ApObj) objSubAssociationsIterator.next();
			  // The type comes from the object's last version. Objects without versions are
			  // skipped.
			  lastVersion = o.getLastVersion();
			  if (lastVersion != null){
				  associationType = lastVersion.getType();
			  } else{
				  // no versions - continue
				  continue;
			  }
			  if (associationType == AssociationTypeTP.CN) {
				  objSubordinate = o;
				  if (objSubordinate.getAPIdVal().equals(subId)){
					  if (iStatus == null)
						  return o.getVersionByVersionContext(this.parent);
					  else{
						  assoc = o.getVersionByVersionContext(this.parent);
					      // The status matches when it is equal, or when both the association's
					      // status and the requested one are active by isActiveStatus. So any
					      // active status matches any other active status.
					      if ((assoc != null) && ((assoc.getItemStatusVal() == iStatus) ||
				    		  ((this.parent.isActiveStatus(assoc.getItemStatusVal())) && this.parent.isActiveStatus(iStatus)))) {
						      return (assoc);
					      }
					  }
				  }
			  } else if (associationType == AssociationTypeTP.SH){
				  objSubordinate = ((ApAssociation)lastVersion).getSUBORDINATEVal();
				  // An SH association without a subordinate ends the whole search, not just this
				  // entry.
				  if (objSubordinate == null){
					// illegal hierarchical association - message
					  IlSession.getSession().getMESSAGE_STACKVal().push(new
							  IlMessage(164));
					  return null;
				  }
				  if (objSubordinate.getAPIdVal().equals(subId)) {
					  if (iStatus == null)
						  return o.getVersionByVersionContext(this.parent);
					  else{
					      assoc = o.getVersionByVersionContext(this.parent);
					      if ((assoc != null) && ((assoc.getItemStatusVal() == iStatus) ||
					    	  ((this.parent.isActiveStatus(assoc.getItemStatusVal())) && this.parent.isActiveStatus(iStatus)))) {
					    	  return (assoc);
					      }
					  }
				  }
			  } else {
				  // RE associations
				  assoc = o.getVersionByVersionContext(this.parent);
				  if (assoc != null){
					  // sub can be constant
					  subItem = assoc.getSubordinateItem();
					  if (subItem != null){
						  // RE subordinates are compared by object identity, not by ap_id.
						  if (subItem.getObjVal() == iSubordinate.getObjVal()){
							  if (iStatus != null){
								  if ((assoc.getItemStatusVal() == iStatus) ||
									  ((this.parent.isActiveStatus(assoc.getItemStatusVal())) &&
									  this.parent.isActiveStatus(iStatus))) {
								      return (assoc);
								  }
							  }else
								  allREAssociations.add(assoc);
						  }
					  }else{ // for case of reverse Association
						  // In the reverse case the subordinate has no version in this context, so
						  // the subordinate's first version header is used. The association must
						  // start on that header's start date, otherwise message 178 is pushed and
						  // the whole search returns null.
						  ApVersionHeader subItemHeader = ((ApAssociation)assoc).getSUBORDINATEVal().getFirstVersionHeader();
						  if (subItemHeader == null)
						     return null;
						  if (DateTime.compare(assoc.getStartDateVal(), subItemHeader.getStartDateVal()) != 0){
					  		// the association does not start with the first version of its subordinate
								IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(178));
						  	return null;
						  }
						  if (subItemHeader.getObjVal() == iSubordinate.getObjVal()){
								  if (iStatus != null){
									  if ((assoc.getItemStatusVal() == iStatus) ||
										  ((this.parent.isActiveStatus(assoc.getItemStatusVal())) &&
										  this.parent.isActiveStatus(iStatus))) {
									      return (assoc);
									  }
								  }else
									  allREAssociations.add(assoc);
						  }
					  }
				  }
			  }
		  } // for iterator
		  // try to get the first Active association
		  boolean referenceAssocExist = false;
		  ApVersion ceasedAssoc = null;
		  // With a null status, RE matches were collected. The first active one wins; without one,
		  // the last non-active one seen is returned.
		  for (Iterator itr = allREAssociations.iterator(); itr.hasNext(); ){
			  referenceAssocExist = true;
			  ApVersion association = (ApVersion)itr.next();
			  if (this.parent.isActiveStatus(association.getItemStatusVal())){
				  return (association);
			  } else{
				  //ceased association for return in case there's no Active
				  ceasedAssoc = association;
			  }
		  }
		  if (referenceAssocExist)
			  return (ceasedAssoc);
		  return null;
		  
	      }
            catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
                return(null);
            }
	  }

	  /**
	   * Get an association associated to this Item and also to the Item iSubordinate, in any status.
	   *
	   * @param iSubordinate The Subordinate Item that the returned Association should have.
	   * @return The association associated to this Item and also to the Item iSubordinate.
	   */
	  public ApVersion getAssociation(ApItem iSubordinate){

		// pass null for Item status to enable the retrieval of the ceased or cancelled associations
		return (getAssociation(iSubordinate,null));
	  }

	  
	/**
	   * 
	   * @param iItem A catalog item for which instances are to be returned
	   * @param iAssociationType Indicates if only CN or RE associations should be observed.
	   * @param iStatus The status of the items to be reviewed.
	   * @return List of ap items that are realizations of the given catalog item that are directly
	   * associated with the given item.
	   */
	  public ListSet getSubordinateInstances (PcCatalogItem iItem, AssociationTypeTP.AssociationType iAssociationType, APStatusTP.APStatus iStatus) {
	    try {
		  ListSet subs = this.parent.getSubordinates(EpiCollections.singletonTypedList( AssociationTypeTP.AssociationType.class,iAssociationType) ,
	                                 new TypedList(RoleTP.Role.class),
	                                 new TypedList(CatalogItemTypeTP.CatalogItemType.class),
							null,iStatus);
		  ListSet items = new TypedListSet(ApItem.class);
		  ApItem s;
	
		  for (Iterator subsIterator = subs.iterator(); subsIterator.hasNext(); ) {
			  s = (ApItem) subsIterator.next();
			  // Catalog items are compared by identity.
			  if (s.getCatalogItem() == iItem)
				  items.add(s);
		
		  }
		  return items;
	    } catch (Exception e) {
	              IlMessage msg = new IlMessage(3009, e, true);
	              IlSession.getSession().getMessageStack().push(msg);
	              return(EpiCollections.EMPTY_LISTSET);
	    }
	  }

	  /**
	   * Get a list of Subordinate Items of this Item by given criteria.
	   *
	   * @param iRelationTypes Defines the Relation Types that should be considered.
	   * @param iRoles The roles to filter by.
	   * @param iItemTypes A list of Catalog Item Types. If this list is defined, only relations with items of these types will be considered.
	   * @param mandatory Boolean. If null is passed, all relations will be returned
	   * @param iStatus Only Subordinates with given status will be returned. If null is passed, all Subordinates with all statuses will be returned.
	   * @return  A list of Subordinate Items.
	   */
	  public ListSet getSubordinates(List iRelationTypes, List iRoles,
	                               List iItemTypes, Boolean mandatory, APStatusTP.APStatus iStatus) {
	    
	    try {

					ListSet items = new TypedListSet(ApItem.class);

					ListSet associations = this.parent.getAssociations(
							/* as dominant */true, iRelationTypes, iRoles,
							iItemTypes, mandatory, iStatus);

					ApItem subordinate;

					ApService_Validate iService = this.parent.getService_Validate();

					// For CN-only requests the contained associations are the subordinate items
					// themselves, so they are returned without conversion.
					if (iService.isCNTypeOnly(iRelationTypes))
						return (associations);

					for (Iterator associationsIterator = associations.iterator(); associationsIterator
							.hasNext();) {
						ApVersion a = (ApVersion) associationsIterator.next();
						subordinate = a.getSubordinateItem();
						if (subordinate != null)
							items.add(subordinate);
					}

					return (items);
	                                
	    } catch (Exception e) {
	              IlMessage msg = new IlMessage(3009, e, true);
	              IlSession.getSession().getMessageStack().push(msg);
	              return(EpiCollections.EMPTY_LISTSET);
	    }
	  }

	  /**
	   * returns the list of all subordinate item objects of this item, obtaining the configuration first if required
	*/	
	@Override
	public ListSet getSubItems() {

	    try {
	        // The order action is passed to the hook only when this version's state is OR.
	        OmOrderAction oa = this.parent.getVersionStateVal() == APStateTP.OR ? this.parent.getOrderActionVal() : null;
			// The configuration is loaded only for main items whose SUB_ITEMs are undetermined or
			// not marked loaded, and only when the hook requires it.
			if (isMain()
					&& (!((ApObjItem) this.getObjVal()).isDetermined(ApObjItem._SUB_ITEMs) || !((ApObjItem) this.getObjVal()).areSUB_ITEMsLoaded)
					&& OmHooks.isObtainConfiguration_Required(oa)) {

				// The check is repeated under the object's lock so that concurrent callers run
				// obtainConfiguration once. The flag becomes true only after a normal return;
				// after an exception it stays false and the outer test passes again on the next
				// call.
				synchronized (getObjVal()) {
					if (!getObjVal().isDetermined((ApObjItem._SUB_ITEMs))) {
						((ApObjItem) this.getObjVal()).areSUB_ITEMsLoaded = false;
						this.obtainConfiguration();
						((ApObjItem) this.getObjVal()).areSUB_ITEMsLoaded = true;
					}
				}
			}
			return (((ApObjItemBO) this.parent.getObjVal()).getSubItems());

	      } catch (Exception e) {
                // An obtainConfiguration failure ends here with an empty list rather than
                // propagating.
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
			  return(EpiCollections.EMPTY_LISTSET);
		
	      }		
	}
	
	/**
	 *
	 * @param iItem For which instances are to be returned
	 * @param iAssociationType Indicates if only CN or RE associations should be observed.
	 * @param iStatus The status of the items to be reviewed.
	 * @return List of ap items that are realizations of the given catalog item that are either associated
	 * with the given item, or that are sub ordinate to the given item.
	 */
	public ListSet getAllSubordinateInstances (PcCatalogItem iItem, AssociationTypeTP.AssociationType iAssociationType, APStatusTP.APStatus iStatus){
		try {
		  
		  // Direct instances are combined with instances found recursively under every subordinate
		  // of the given type, whatever its catalog item.
		  ListSet allInstances = new ProtectableListSet(this.parent.getSubordinateInstances(iItem, iAssociationType, iStatus));
		  ListSet instances = new TypedListSet(ApItem.class);
		  
		  ListSet subs = this.parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,iAssociationType),
				  new TypedList(RoleTP.Role.class),
				  new TypedList(CatalogItemTypeTP.CatalogItemType.class),
				  null,iStatus);
		  
		  ApItem s;
			
		  for (Iterator subsIterator = subs.iterator(); subsIterator.hasNext(); ) {
				s = (ApItem) subsIterator.next();

				instances = new ProtectableListSet(s.getAllSubordinateInstances(iItem, iAssociationType, iStatus));
			
				if (!instances.isEmpty())
					allInstances.addAll(instances);
		  }
		
		  return allInstances;
		
		} catch (Exception e) {
	              IlMessage msg = new IlMessage(3009, e, true);
	              IlSession.getSession().getMessageStack().push(msg);
	              return(EpiCollections.EMPTY_LISTSET);
		}
	}
	  
  /**
   * 
   * @param iStatus The status of the components to be returned.
   * @return The direct component subordinates of this item.
   */
  public ListSet getComponents(APStatusTP.APStatus iStatus) {
	try {
	    // Direct components are CO items under CN or SH, with any role.
	    return (parent.getSubordinates(ApItem.assTypesCN_SH, Collections.EMPTY_LIST, ApItem.catalogItemTypeCO, null, iStatus)); 
	  } catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return(EpiCollections.EMPTY_LISTSET);
	  }
  }

  /**
   * 
   * @param iStatus The status of the components to be returned.
   * @return The component subordinates of this item in all depths.
   */
  public ListSet getAllComponents(APStatusTP.APStatus iStatus) {
	// parameter status is used to filter components,
	// but internal query should wide enough to peep under cease component
	// to reach its active subordinates;
	try {
	    // Asking for CE runs the traversal with null, so components below parents of any status
	    // are reached. Example: for CE, the whole tree is collected first and every non-CE entry
	    // is then dropped.
	    APStatusTP.APStatus _inputStatus = (iStatus == APStatusTP.CE ? null: iStatus);
	    
	    ListSet directComponents = this.parent.getComponents(_inputStatus);
	    ListSet allComponents = new TypedListSet(ApItem.class);
	
	    if (!directComponents.isEmpty()) {
	      allComponents.addAll(directComponents);
	
	      ApItem c;
	      ListSet components;
	
	      for (Iterator directComponentsIterator = directComponents.iterator(); directComponentsIterator.hasNext(); ) {
	        c = (ApItem) directComponentsIterator.next();
	        components = c.getAllComponents(_inputStatus);
	
	        if (!components.isEmpty())
	          allComponents.addAll(components);
	      
	      }
	    }
	
	    // Filtering comes after the full traversal. Otherwise a ceased component under a
	    // non-ceased parent would not be found.
	    if ((iStatus == APStatusTP.CE) && (!allComponents.isEmpty())) {
	       ApItem _item = null;
	       for (Iterator ceIterator = allComponents.iterator(); ceIterator.hasNext(); ) {
		   _item = (ApItem) ceIterator.next();
		   if (_item.getItemStatusVal() != APStatusTP.CE)
		     ceIterator.remove();
	       }
	     }
	    
	    return allComponents;
	
	  } catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return(EpiCollections.EMPTY_LISTSET);
	  }
  }

	/** returns all children in all depths of the composite item matching the selected types
	 *
	 * @param iItemTypes A list of Catalog Item Types. If this list is defined, only relations with items of these types will be considered.
	 *
	 * @param iStatus Only Items with given status will be returned. If null is passed, all Items with all statuses will be returned.
	 * @return The matching children, or null if there are no direct children.
	 */
    public List<ApItem> getAllChildrenByType(List<CatalogItemTypeTP.CatalogItemType> iItemTypes,
			APStatusTP.APStatus iStatus) {
		
		try {
	    	List<ApItem> directChildren = (List)this.parent.getSubordinates(ApItem.assTypesCN_SH, Collections.EMPTY_LIST, iItemTypes, null, iStatus);
		    // No direct children gives null, not an empty list; the recursion below treats null as
		    // none.
		    if (directChildren.isEmpty()) {
		    	return null; 
		    }

		    List<ApItem> allChildren = new ArrayList(directChildren);
		    
		    for (ApItem c:directChildren) {
		    	List<ApItem> children = c.getService_CorrespondingItems().getAllChildrenByType(iItemTypes, iStatus);
		        if (children!=null && !children.isEmpty())
		          allChildren.addAll(children);
		    }
		
		    return allChildren;
	    	
		  } catch (Exception e) {
	              IlMessage msg = new IlMessage(3009, e, true);
	              IlSession.getSession().getMessageStack().push(msg);
	              return(EpiCollections.EMPTY_LISTSET);
		  }
    	
    }

  /**
   * Get all instances of all Items configuration with given Item status.
   * If status is null, all versions in the context will be returned.
   * 
   * @param iStatus The required statuses.
   * @param ioSet The list of all components with given Item status.
   */
  public void getConfiguration(APStatusTP.APStatus iStatus, ListSetHolder ioSet) {
   
  try{     
     // The caller's set is wrapped before anything is added to it.
     ioSet.value = new ProtectableListSet(ioSet.value);  
     
     ListSet customers = this.parent.getCustomerRefs();
     ListSet associations = EpiCollections.EMPTY_LISTSET;
     List chargeInfos = (List) this.parent.getChargeInfos();
     
     ListSet subordinates = this.parent.getSubordinates(
	         ApItem.assTypesCN_SH, Collections.EMPTY_LIST, Collections.EMPTY_LIST, null, iStatus);
	
	     associations = this.parent.getAssociations(/* as Dominant */true,
		 	      ApItem.assTypesRE_SH, Collections.EMPTY_LIST, Collections.EMPTY_LIST, null, iStatus);
	
	    // This item is added only when the status is null or matches its own status.
	    if (iStatus == null || this.parent.getItemStatusVal() == iStatus)
	      ioSet.value.add(this.parent);
	      
	    if (!customers.isEmpty()) {
	      if (iStatus == null)
	        ioSet.value.addAll(customers);
	
	      else {
		      for (Iterator customersIterator = customers.iterator(); customersIterator.hasNext(); ){
		        ApCustomerReference c = (ApCustomerReference) customersIterator.next();

		        if (c.getItemStatusVal() == iStatus)
		          ioSet.value.add(c);
		      
		      }
	     }
	    }

      if (!chargeInfos.isEmpty()) {
          if (iStatus == null) {
              ioSet.value.addAll(chargeInfos);
          }

          else {
              for (Iterator chargeInfosIterator = chargeInfos.iterator(); chargeInfosIterator.hasNext(); ){
                  ApChargeInfo charge = (ApChargeInfo) chargeInfosIterator.next();

                  if (charge.getItemStatusVal() == iStatus)
                      ioSet.value.add(charge);

              }
          }
      }
	
	    if (!associations.isEmpty())
	      ioSet.value.addAll(associations);
	
	    for (Iterator subordinatesIterator = subordinates.iterator(); subordinatesIterator.hasNext(); ) {

	      ApItem s = (ApItem) subordinatesIterator.next();
	      ioSet.value.add(s);

	     // The recursion writes through a holder, and its result is copied back so every level
	     // adds to one set.
	     ListSetHolder ioSetHolder = new ListSetHolder(ioSet.value);

	     s.getConfiguration(iStatus, ioSetHolder);

	     ioSet.value = new ProtectableListSet(ioSetHolder.value);
	    
	  }
     } catch (Exception e) {
                IlMessage msg = new IlMessage(3009, e, true);
                IlSession.getSession().getMessageStack().push(msg);
      }
    }

  /**
   * Get a Catalog Subordinate Item of a given name. If this Item's composite catalog item is null, null is returned.
   *
   * @param iComponent The name of the Catalog Subordinate Item.
   * @return Catalog Item that is subordinate to the given Item.
   */
  public PcCatalogItem getSubComponent(String iComponent) {
    try{
        CompositeCatalogItem pcComp = this.parent.getCompositeItem();
        List catalogItems = new TypedList(PcCatalogItem.class); 

        Relation rootRelation = this.parent.getRootRelationVal();
        Relation preRelation = this.parent.getPreviousRelationVal();
	    List catalogTypes = new TypedList(CatalogItemTypeTP.CatalogItemType.class);

        // Without a composite catalog item, message 174 is pushed with no parameters and null is
        // returned.
        if (pcComp == null) {
          IlSession.getSession().getMESSAGE_STACKVal().push(174,new TypedList(String.class),null,null,null,null,0);
          return(null);
        }
        
	    catalogTypes.add(CatalogItemTypeTP.CO);
	
	    // CN relations are searched before SH, and the first component whose implemented name
	    // equals iComponent wins. Every CO item found is cast to PcComponentDefinition.
	    catalogItems = new ProtectableList(pcComp.getRelevantRelatedItems(
	        preRelation, rootRelation, 
	    catalogTypes, null, null, AssociationTypeTP.CN));
      
        for (Iterator catalogItemsIterator = catalogItems.iterator(); catalogItemsIterator.hasNext(); ) {
          
          PcCatalogItem  i = (PcCatalogItem) catalogItemsIterator.next();

          if (((PcComponentDefinition)i).getImplementedComponentNameVal().equals(iComponent))
            return (i);
        }
              
        catalogItems = new ProtectableList(pcComp.getRelevantRelatedItems(
		        preRelation, rootRelation, 
		        catalogTypes, null, null, AssociationTypeTP.SH));
         
        for (Iterator catalogItemsShIterator = catalogItems.iterator(); catalogItemsShIterator.hasNext(); ) {
		  
		  PcCatalogItem  i = (PcCatalogItem) catalogItemsShIterator.next();
		
		  if (((PcComponentDefinition)i).getImplementedComponentNameVal().equals(iComponent))
		    return (i);
        }
      
        return (null);

    } catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return (null);
    }

  }

/**
 * Get the Offer Item that contains this Product. For non-Products it will return null
 * For Products that doesn't belong to an Offer, it will return null
 *
 * @return The offer.
 */
public ApOffer getOffer() {

	// Fictitious items never have an offer. This check runs outside the try.
	if (this.parent.isFictitious())
		return(null);

	try {

		ApOffer offer = null;

		ListSet dominants = this.parent.getDominants(
				ApItem.associationTypeCN,
				Collections.EMPTY_LIST,
				EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.OF),
				null,
				null);

		// Exactly one OF dominant reached by CN gives the result directly. Zero or several fall
		// back to the parent order unit.
		if (dominants.isEmpty() || (dominants.size()!=1)) {
			OmOrderAction orderAction = this.parent.getOrderAction();
			if (orderAction != null) {
				OmOrderUnitHolder h = new OmOrderUnitHolder();
				orderAction.getParentOrderUnit(h);
				if (h.value != null && h.value instanceof OmOrderAction) {
					ApObj domObj = this.parent.getDOM_ITEM();
					if(domObj != null){
						// DOM_ITEM is resolved in a context built from the parent order action's
						// due date. Only an ApOffer result is accepted.
						ApContext context = ApContext.New((OmOrderAction)h.value, ((OmOrderAction)h.value).getDueDateVal(), false);
						ApVersion ver = domObj.getVersionByContext(context);
						if (ver instanceof ApOffer) {
							offer = (ApOffer)ver;
						}
					}
				}
			}
		}
		else{
			// A single dominant that is not an ApOffer gives null.
			if (!(dominants.get(0) instanceof ApOffer)){
				return null;
			}
			offer = ((ApOffer)dominants.get(0));
		}
		return (offer);

	} catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return(null);
	}
}

/**
 * Retrieve a shared non-fictitious Item (Product, Service or Resource) identified by a field of this Item.
 *
 * @param iRelation The Relation that is affected by the value in the field
 * @return The shared Ap Item
 */
public ApItem retrieveSharedComponent(Relation iRelation) {

	try {

		ListSet sourceItems = EpiCollections.EMPTY_LISTSET;
		ApVersion associationObj = null;
		ApItem component = null;

		sourceItems = new ProtectableListSet(iRelation.getSOURCE_ITEMsVal());

		if(sourceItems.isEmpty())
			return(null);

		// The first source item whose affected relation has an association in the product decides
		// the result.
		for (Iterator sourceItemsIterator = sourceItems.iterator(); sourceItemsIterator.hasNext(); ) {
			SourceItem i = (SourceItem) sourceItemsIterator.next();
			associationObj = this.parent.findAssociationInProduct(i.getAFFECTED_RELATIONVal());

			if (associationObj != null) {
				component = associationObj.getSubordinateItem();
				return (component);
			}
		}

		return(null);

	} catch (Exception e) {

		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return(null);
	}
}

	/**
	 * Get a list of the cancelled versions of the subordinates of this Item.
	 *
	 * @return A list of cancelled subordinate Items.
	 */
	@Override
	public ListSet getCancelledSubordinates() {

		if (Ilinitializer.isOldVersioningMechanism()) {
			return (super.getCancelledSubordinates());
		}

		ListSet cvs = new TypedListSet(ApItem.class);
		// get all cancelled versions
		ListSet cvhs = getCancelledSubordinateHeaders();

		if (cvhs == null || cvhs.isEmpty()) {
			return (cvs);
		}
			Iterator itr_sub = cvhs.iterator();
			ApVersionHeader vh;
			while (itr_sub.hasNext()) {
				vh = (ApVersionHeader) itr_sub.next();
				if (vh.getVersionVal() != null)
					cvs.add(vh.getVersionVal());
			}
			return (cvs);
	}


	/**
		 * Get a list all ApItemVersion headers pointed by this Item, Dominants or Subordinates of
		 * its cancelled versions.
		 * This method is for GUI, since it is relate on cancelled versions to be only with their headers;
		 *
		 * @return A list of ApItemVersion Headers pointed by this Item.
		 */
		public ListSet getCancelledSubordinateHeaders() {
			try {
				ListSet cancelledVersions = new TypedListSet(ApItemHeaderBO.class);
		        
				ListSet objs = new ProtectableListSet(EpiCollections.EMPTY_LISTSET); 
				ApVersionHeader cancelledVer = null;
				ApVersionHeader association = null;
				ApObj subordinate = null;
				List msgParams = new TypedList(String.class);
				 ListSet objSubItems = EpiCollections.EMPTY_LISTSET;

				 objs = new ProtectableListSet(this.parent.getSubAssociations());
				 // each item is contained in a versionHeader
				objSubItems = new ProtectableListSet(this.parent.getSubItems());
				if (!objSubItems.isEmpty())
					objs.addAll(objSubItems);
				if (objs.isEmpty())
					return EpiCollections.EMPTY_LISTSET;

				for (Iterator objsIterator = objs.iterator(); objsIterator.hasNext(); ) {

					ApObj o = (ApObj) objsIterator.next();
					// Only the last cancelled header of each object is considered.
					association = o.getLastCancelledVersionHeader();
					if (association != null) {
						// For an association header, the subordinate's last cancelled header is
						// collected in place of the association.
						if (association.isItem() == false) {
							subordinate = association.getSUBORDINATEVal();
							// An association without a subordinate aborts the whole list, pushing
							// message 178 with its ap id and version id.
							if (subordinate == null)
								// false on data - message
							{
								msgParams.add(association.getApIDVal());
								msgParams.add(association.getVersionIdVal());
								IlSession.getSession().
									getMESSAGE_STACKVal().push(178,msgParams,null,null,null,null,0);
								return EpiCollections.EMPTY_LISTSET;
							}
							cancelledVer = (ApVersionHeader) subordinate.getLastCancelledVersionHeader();
							cancelledVersions.add(cancelledVer);
						}
						else
							cancelledVersions.add(association);
					}

				}
				
				return (cancelledVersions);
				
			} catch (Exception e) {
		          IlMessage msg = new IlMessage(3009, e, true);
		          IlSession.getSession().getMessageStack().push(msg);
				  return(EpiCollections.EMPTY_LISTSET);
			}
		}

/**
 *  get the last cancelled version of the dominant item of the current ApItem
 * @return ap item cancelled version
 */
public ApVersion getCancelledParent() {

	try {

		ApObj o = this.parent.getDOM_ITEM();

		// Without DOM_ITEM this call fails and the catch returns null.
		ApVersion cancelledDomItem = o.getLastCancelledVersion();
		return(cancelledDomItem);

	} catch (Exception e) {

		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return(null);
	}
}

public ApItem getParent() {
    
    try {
	    // Main items have no parent.
	    if (isMain())
	        return null;
	    else
	        return parent.getDominantItem();
	} catch (Exception e) {
          IlMessage msg = new IlMessage(3009, e, true);
          IlSession.getSession().getMessageStack().push(msg);
          return(null);
	}
}

/**
 * Finds the root offer of an item by going back until a non-offer dominant item is located.
 *
 * @return The top level offer
 */
public ApOffer getRootOffer() {
	try {
		ApOffer tempOffer = null;
		ApOffer mainOffer = parent.getOffer();
		
		// Climbs from offer to containing offer and returns the topmost. Null means this item is
		// not inside an offer.
		while (mainOffer != null) {
			tempOffer = mainOffer;
			mainOffer = mainOffer.getOffer();
		}
		

		if (tempOffer != null) {
			return (tempOffer);
		}
		
		return(null);

	} catch (Exception e) {

		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return(null);
	}
}

/**
 * Sets the _DOM_ITEM attribute of the Ap Item.
 *
 * @param iDominant The Item to set.
 */
protected ErrorCode setDomItem(ApItem iDominant) {

	try {

		// A dominant without an object changes nothing and returns errorCN.
		ApObjItemBO domItemObj = (ApObjItemBO)iDominant.getObjVal();
		if (domItemObj ==  null)
			return(ErrorCode.errorCN);

		this.parent.setDOM_ITEM(domItemObj);
		// DOM_ITEM is set on this version and then on current and future versions. The result of
		// that propagation is returned.
		return(this.parent.setObjOnCurrentAndFutureVersions(ApItem._DOM_ITEM, domItemObj));

	}catch (Exception e) {

		IlMessage msg = new IlMessage(3009, e, true);
		IlSession.getSession().getMessageStack().push(msg);
		return(ErrorCode.errorCN);
	}
}

/**
 * Find all Product Items that their instances are referenced from any of the pricing Categories of this Product
 * including all sub Products and Services of these Products.
 *
 * @param ioReferencedProducts The set of all referenced Product Items.
 * @return The status of this function
 */

public ErrorCode getConfigurationReferences(ListSetHolder ioReferencedProducts) {

	 try {

	    ioReferencedProducts.value = new ProtectableListSet(ioReferencedProducts.value);

		ListSet refComponents = new TypedListSet(ApItem.class);  
		ListSet configComps = new TypedListSet(ApItem.class);  

		ApItem main = null;
		ApItem refMain = null;

		List statuses = new TypedList(APStatusTP.APStatus.class);

		ApItem c;
		ListSetHolder referencedProductsHolder;

		// Get main product in the context
		main = parent.getMainItem();

		if (main==null){
			IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(174));
			return(ErrorCode.errorCN);
		}

		// Membership in the result set is the recursion guard. The main item is added before
		// descending, so circular references end, and a repeated visit reports success.
		if (Uti.memInList(main,ioReferencedProducts.value))
			return(ErrorCode.successCN);

		ioReferencedProducts.value.add(main);

		// get all requested item statuses
		ListHolder h = new ListHolder(statuses);
		parent.getRequestedStatuses(h);
		statuses = h.value;

		// With no requested statuses, nothing can be collected and an error is returned.
		if (statuses.isEmpty())
			return (ErrorCode.errorCN);

		// run on all status
		for (Iterator it = statuses.iterator(); it.hasNext(); ) {
			APStatusTP.APStatus st = (APStatusTP.APStatus) it.next();
			configComps.addAll(main.getAllComponents(st));
		}

		// This item and its main item are added explicitly because getAllComponents may not return
		// them.
		configComps.add(parent);
		configComps.add(main);

		for (Iterator configCompsIterator = configComps.iterator(); configCompsIterator.hasNext(); ){
			c = (ApItem) configCompsIterator.next();

			refComponents = new ProtectableListSet(c.getAllReferences(statuses));

			for (Iterator refComponentsIterator = refComponents.iterator(); refComponentsIterator.hasNext(); ){

				ApItem r = (ApItem) refComponentsIterator.next();

				// get main product for any referenced component
				refMain = r.getMainItem();

				// A referenced item without a main item aborts the whole search.
				if (refMain == null){
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(174));
					return(ErrorCode.errorCN);
				}

				// it is already in the result list
				if (Uti.memInList(refMain, ioReferencedProducts.value))
					continue;
				// only follow references compatible with the main item
				if (main.checkReferenceCompatibility(refMain)){
					// The result is copied back even on failure, so the products already visited
					// stay recorded for the caller.
					referencedProductsHolder  = new ListSetHolder(ioReferencedProducts.value);
					// collect the references of the referenced main item
					if (refMain.getConfigurationReferences(referencedProductsHolder) != ErrorCode.successCN){
						ioReferencedProducts.value = new ProtectableListSet(referencedProductsHolder.value);
						return (ErrorCode.errorCN);
					}
					ioReferencedProducts.value = new ProtectableListSet(referencedProductsHolder.value);
				}
			}
		}

		return(ErrorCode.successCN);

	} catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
              return ErrorCode.errorCN;
	}
}

	/**
	 * Get all Items that are referenced from this Item
	 * - Dominants via RE associations in any of the given statuses.
	 * - Subordinates via RE associations in any of the given statuses.
	 *
	 * @param iStatuses A list of statuses of the referenced Items that will be returned.
	 * The list can be empty.
	 * @return All non-fictitious Ap Items that related to the current Ap Item via RE association and are in one of iStatuses statuses.
	 */
	public ListSet getAllReferences(List iStatuses) {
		try {

			ListSet referencedComponents = new TypedListSet(ApItem.class);
			ListSet domRefs = new TypedListSet(ApItem.class);
			ListSet subRefs = new TypedListSet(ApItem.class);
		
			// Get all Items that are referenced from this Item,
			// both for dominant Items and Subordinates side.

			List associationTypes = EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE);
			List itemTypes = EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.CO);
			List roleTypes = EpiCollections.EMPTY_LISTSET;

			// An empty status list yields an empty result. Both directions use RE, CO items, any
			// role and no mandatory filter.
			for (Iterator it = iStatuses.iterator(); it.hasNext(); ){
				APStatusTP.APStatus st = (APStatusTP.APStatus)it.next();
				domRefs.addAll(getDominants(associationTypes, roleTypes, itemTypes, null, st));
				subRefs.addAll(getSubordinates(associationTypes, roleTypes, itemTypes, null, st));		
			}

			for (Iterator domRefsIterator = domRefs.iterator(); domRefsIterator.hasNext(); ){
				ApItem item = (ApItem) domRefsIterator.next();
				if (!item.isFictitious())
					referencedComponents.add(item);
			}

			for (Iterator subRefsIterator = subRefs.iterator(); subRefsIterator.hasNext(); ){
				ApItem item = (ApItem) subRefsIterator.next();
				if (!item.isFictitious())
					referencedComponents.add(item);
			}
			
			return referencedComponents;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(EpiCollections.EMPTY_LISTSET);
		}

	}


	/**
	 * Get list of Products (at any level) that are referenced by this Service that belongs to the given AP Object.
	 * Parameters representing a reference-association and its Dominant and Subordinate are being used here.
	 *
	 * @param asDominant If true, the affected association should have this Item as a Dominant. If its false,
	 * the association should have this Item as a Subordinate.
	 * @param o_associations The unique list of relation (forced to be RE) between the input item and each given referenced products.
	 * @return A list of Referenced Products (List of ApItems)
	 */
	public List getAllReferencedProducts(boolean asDominant, ListHolder o_associations) {

	  	try {

	      	o_associations.value = new ProtectableList(o_associations.value);

	        // Only active components plus this item itself are scanned.
	        ListSet components = new ProtectableListSet(this.parent.getAllComponents(APStatusTP.AC));
	        ListSet associationsSet = new TypedListSet(ApAssociation.class);
	        List products = new TypedList(ApItem.class);

	        components.add(this.parent);

	        ApItem c;
	        ListSet itemsSet;
	        ListSetHolder associationsSetH;

	        for (Iterator componentsIterator = components.iterator(); componentsIterator.hasNext(); ) {
	        

		        	c = (ApItem) componentsIterator.next();
			        associationsSet.clear();	 
		            associationsSetH = new ListSetHolder(associationsSet);
		
		     		// The last argument enables the first-version fallback only when looking for
		     		// dominants.
		     		itemsSet = c.getForcedRefAssociations(asDominant, new TypedList(RoleTP.Role.class), ApItem.catalogItemTypeCO, null, APStatusTP.AC, associationsSetH, !asDominant);
		            associationsSet = new ProtectableListSet(associationsSetH.value);

		            // add only non-fictitious items with a version state
		            if (!itemsSet.isEmpty()) {
					  int len = itemsSet.size();
					
					  for (int i = 0; i < len; i++) {
							// The item at position i is reported together with the association at
							// position i of the holder's list. Products are the main items of the
							// referenced items.
							if ( (((ApItem)itemsSet.get(i)).getVersionStateVal() != null) && (!((ApItem)itemsSet.get(i)).isFictitious())) {
							
									products.add((((ApItem)itemsSet.get(i)).getMainItem()));
									o_associations.value.add(findRefAssociation(asDominant, (ApItem)itemsSet.get(i), associationsSet));
							}
					  }
	           }
	        }
	
	        return (products);

        } catch (Exception e) {
                  IlMessage msg = new IlMessage(3009, e, true);
                  IlSession.getSession().getMessageStack().push(msg);
                  return(Collections.EMPTY_LIST);
	    }
 }


	/**
	 * Returns the association whose referenced side has the ap_id of the given item.
	 */
	private ApAssociation findRefAssociation(boolean asDominant, ApItem item, ListSet associations) {
		for (Iterator it = associations.iterator(); it.hasNext(); ) {
			ApAssociation a = (ApAssociation) it.next();
			if ((asDominant ? a.getSUBORDINATE().getAPId() : a.getDOMINANT().getAPId()).equals(item.getAPId()))
				return a;
		}
		return null;
	}

	/**
	 * Get a list of items referenced from this Item via RE associations.
	 * If no association exists in the context, the first version of the association object may be used.
	 *
	 * @param asDominant If true, the affected association should have this Item as a Dominant. If its false,
	 * the association should have this Item as a Subordinate.
	 * @param iRoles The roles to filter by.
	 * @param iItemTypes The catalog item types to filter by.
	 * @param mandatory If true only mandatory associations will be returned. Otherwise they will not be returned. Do the
	 * same for the not mandatory associations.
	 * @param iStatus The status the referenced items should suit.
	 * @param oRefAssocs  A list of selected in the target Item REFERENCE Association
	 * @return A list of referenced items.
	 */
	  public ListSet getForcedRefAssociations(boolean asDominant, List iRoles,
	                                  List iItemTypes, Boolean mandatory,
	                                  APStatusTP.APStatus iStatus, ListSetHolder oRefAssocs) {	    

		  return (getForcedRefAssociations(asDominant, iRoles, iItemTypes, mandatory, iStatus, oRefAssocs, true));
	  }

	  
	  /**
	   * @param getFutureVersion To indicate if the first version of the association should be taken if none was found in the context
	   */
	  public ListSet getForcedRefAssociations(boolean asDominant, List iRoles,
              List iItemTypes, Boolean mandatory,
              APStatusTP.APStatus iStatus, ListSetHolder oRefAssocs,
              boolean getFutureVersion) {	    
		    try {

		        // The holder is wrapped and then cleared, so anything the caller passed in is
		        // discarded.
		        oRefAssocs.value = new ProtectableListSet(oRefAssocs.value);
	
				ListSet apobjs = EpiCollections.EMPTY_LISTSET;
	
				ApAssociation association = null;
				ApVersion version = null;
				ListSet refItems = new TypedListSet(ApItem.class);
				ApItem refItem = null;
	
				// clear oRefAssocs from leftovers
				oRefAssocs.value.clear();
	
				if (asDominant)
					apobjs = this.parent.getSubAssociations();
				else
				    apobjs = this.parent.getDomAssociations();
	
				for (Iterator apobjsIterator = apobjs.iterator(); apobjsIterator.hasNext(); ) {
	
					ApObj obj = (ApObj) apobjsIterator.next();
					version = obj.getVersionByVersionContext(this.parent);
					// Only RE versions in the context are taken here. A non-null version of
					// another type is skipped entirely, including the fallback below.
					if ((version != null) && (version.getType() == AssociationTypeTP.RE)){
						association = (ApAssociation) version;
						
						if ((parent.isAssociated(asDominant, association)) &&
								(association.checkAssociationValues(asDominant, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.RE),
								iRoles, iItemTypes, mandatory, iStatus) == ErrorCode.successCN)) {
							// replace an association already collected for the same item, to prevent duplication
							for (Iterator assocIterator = oRefAssocs.value.iterator(); assocIterator.hasNext(); ){
								
								ApAssociation currAssoc = (ApAssociation) assocIterator.next();
								
								// The key is the subordinate's ap_id as dominant and the
								// dominant's ap_id as subordinate. A later association for the
								// same counterpart replaces the earlier one.
								if (((asDominant && (currAssoc.getSUBORDINATE().getAPId()).equals(association.getSUBORDINATE().getAPId()))) ||
								    (!asDominant && (currAssoc.getDOMINANT().getAPId()).equals(association.getDOMINANT().getAPId()))){
							
										assocIterator.remove();
										break;
								}
							}
							oRefAssocs.value.add(association);
						}
						continue;
					}
					// getVersionByVersionContext(parent) returned null
					if ((version == null) && (getFutureVersion)){
						// The fallback to the first version is used only when nothing exists in
						// the context. It is dropped when an association to the same counterpart
						// was already collected.
						version = obj.getFirstVersion();
												
						if (version !=null){	
							for (Iterator assocIterator = oRefAssocs.value.iterator(); assocIterator.hasNext(); ){										
								ApAssociation currAssoc = (ApAssociation) assocIterator.next();
									
								if (((asDominant && (currAssoc.getSUBORDINATE().getAPId()).equals(((ApAssociation)version).getSUBORDINATE().getAPId()))) ||
									    (!asDominant && (currAssoc.getDOMINANT().getAPId()).equals(((ApAssociation)version).getDOMINANT().getAPId()))){
										// an association for this item was already collected
										version = null;
										break;
								}
							}
						}	
							
						if ((version != null) && (version.getType() == AssociationTypeTP.RE)){
								association = (ApAssociation) version;

								// The first version lies outside the context, so isAssociated is
								// not used. As subordinate, it must point to this object as
								// SUBORDINATE.
								if ((asDominant || (association.getSUBORDINATEVal() == parent.getObjVal())) &&
										 (association.checkAssociationValues(asDominant, EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.RE),
										iRoles, iItemTypes, mandatory, iStatus) == ErrorCode.successCN)) {
									association.setOwnContext(parent.isContextAssigned());									
									oRefAssocs.value.add(association);
								}
						}	
					}
				}
			
				for (Iterator refAssocsIterator = oRefAssocs.value.iterator(); refAssocsIterator.hasNext(); ){
					
					ApAssociation a = (ApAssociation) refAssocsIterator.next();
					
					// The referenced item is resolved in the context first, then from the first
					// version of the object on the other side. Either way the status test uses the
					// final status.
					if (asDominant){
						refItem = a.getSubordinateItem();
							if (refItem != null){
						    if ((refItem.getService_CorrespondingItems().isSuitableItemStatusConsiderFinalStatus(iStatus)))
	                        	refItems.add(refItem);
	                    }
	                    else{
		                    refItem = (ApItem) a.getSUBORDINATEVal().getFirstVersion();
	    				    if ((refItem != null) && ((refItem.getService_CorrespondingItems()).isSuitableItemStatusConsiderFinalStatus(iStatus))){	 
		                    	refItem.setOwnContext(parent.isContextAssigned());
			                	refItems.add(refItem);
		                    }	
	                    }	
					    }
				else{
		                    refItem = a.getDominantItem();
		                    if (refItem != null){
						        if ((refItem.getService_CorrespondingItems().isSuitableItemStatusConsiderFinalStatus(iStatus)))
				                refItems.add(refItem);
		                    }
	                    else{
	                        refItem = (ApItem)a.getDOMINANTVal().getFirstVersion();
					        if ((refItem != null)&& ((refItem.getService_CorrespondingItems()).isSuitableItemStatusConsiderFinalStatus(iStatus))){
					            refItem.setOwnContext(parent.isContextAssigned());
				                	refItems.add(refItem);
					        }
	                    }
	                 }
				}
	
				return (refItems);

			} catch (Exception e) {
	
				  IlMessage msg = new IlMessage(3009, e, true);
				  IlSession.getSession().getMessageStack().push(msg);
				  return(EpiCollections.EMPTY_LISTSET);
			}
	  }

	/**
	 * Get a list of Dominants reffered by iRelation and contained in pre-PreRefined Relation.
	 * Search base is only direct topological associations in o_preRefinedSet which fulfill conditions set by
	 * i_newRelation
	 * @param i_newRelation - i_newRelation refined relation
	 * @param o_preRefinedSet -list of original relations of i_newRelation
	 * @param o_refinedSet - Set of refined relation for each original relation
	 * @param is_Mandatory  if true only mandatory associations will be returned, null return all
	 * @return list of similar associations by the given i_newRelation criteria
	 */
	 public ListSet getSuitableAssociationsByRelation(Relation i_newRelation, ListSet o_preRefinedSet,
	        ListSet o_refinedSet, Boolean is_Mandatory) {
         ListSet associations = new TypedListSet(ApVersion.class);
         List<CatalogItemTypeTP.CatalogItemType> itemTypes= new ArrayList<CatalogItemTypeTP.CatalogItemType>();
         itemTypes.add(CatalogItemTypeTP.CO);
         itemTypes.add(CatalogItemTypeTP.PP);
         boolean isNewRefinedRel=Relation.isRefinedRelation(i_newRelation,itemTypes);
         	
        	 // For a relation refined for CO or PP, existing instances of its original relation at
        	 // this item's status are returned first. The two sets then record the original and
        	 // the new relation.
        	 if(isNewRefinedRel){
	        	 Relation origRelation=i_newRelation.getOriginalRelation();
	        	 
	        	 associations.addAll(this.parent.getRelationInstances(origRelation, this.parent.getItemStatusVal()));
	        	 if(!associations.isEmpty()){
		        	 o_preRefinedSet.add(origRelation);
		             o_refinedSet.add(i_newRelation);
	                 return associations;
	              }
        	 } 
	          
        	 //check if existing associations contain similar relations
             // looking only at direct associations
        	 ListSet oldAssociations= this.getAssociations(true,Collections.EMPTY_LIST,Collections.EMPTY_LIST,Collections.EMPTY_LIST,is_Mandatory,this.parent.getItemStatusVal());
        	             
        	 Relation refinedRelation;
        	 
             for (Iterator it = oldAssociations.iterator (); it.hasNext (); ){
	             ApVersion as = (ApVersion) it.next ();
	             // A constant version has no relation of its own, so its relation is derived from
	             // its catalog item and the previous relation.
	             if(as.isConstant() && as instanceof ApItem){
	            	 refinedRelation=this.parent.getCatalogRelation(((ApItem)as).getCatalogItem(),this.parent.getPreviousRelationVal());
	             } else
	            	 refinedRelation= as.getPCRelation();
	             	 	
	        	// A match needs both relations refined from the same original relation id.
	        	if (isNewRefinedRel && refinedRelation!=null && Relation.isRefinedRelation(refinedRelation,itemTypes) && isOrignalRelationSame(i_newRelation,refinedRelation)) {
	        		associations.add(as);
	        		if(!associations.isEmpty()){
			        	 o_preRefinedSet.add(refinedRelation);
			             o_refinedSet.add(i_newRelation);
	 	              }
	        		
	        	}
	        }
	        return associations;
	    
    }
	 
	/**
	 * Both relations must have an original relation.
	 */
	protected boolean isOrignalRelationSame(Relation relation, Relation refinedRelation) {
	 	return relation.getOriginalRelation().getRelationIdVal().equals(refinedRelation.getOriginalRelation().getRelationIdVal());
	}


	/**
	   * Get all Pricing Plans and Component subordinates of this Item by given status.
	   *
	   * @param iStatus Only Subordinates with given status will be returned. If null is passed, all Subordinates with all statuses will be returned.
	   * 
	   * @param o_selectedPP The Ap Item PLans.
	   * @param o_selectedCO The Ap Item Component Objects
	   */
	  public void getPPandComponentSubs(APStatusTP.APStatus iStatus, List o_selectedPP, List o_selectedCO) {

	  try {
		  
		  List items = Collections.EMPTY_LIST;
		  List itemTypes = new ArrayList();

		  itemTypes.add(CatalogItemTypeTP.CO);
		  itemTypes.add(CatalogItemTypeTP.PP);
		
		  CatalogItemTypeTP.CatalogItemType itemType = null;
		
		  // Only CN subordinates are read. Items of types other than CO and PP are ignored.
		  items = parent.getSubordinates(ApItem.associationTypeCN, 
		                                 Collections.EMPTY_LIST,
		                                 itemTypes,
							null, iStatus);
		
		  ApItem i;
		
		  for (Iterator itemsIterator = items.iterator(); itemsIterator.hasNext(); ){
		
			i = (ApItem) itemsIterator.next();		
			itemType = i.getCatalogItem().getItemTypeVal();

			if ((itemType== CatalogItemTypeTP.CO)) {
				o_selectedCO.add(i);
			} else {
				if (itemType== CatalogItemTypeTP.PP) {
					ApPricePlan pricePlan = (ApPricePlan)i;
					o_selectedPP.add(pricePlan);
				}
			}
		}

	      } catch (Exception e) {
	              IlMessage msg = new IlMessage(3009, e, true);
	              IlSession.getSession().getMessageStack().push(msg);
	      }
	  }


	/**
	 * Get the Sub Component by the given apId. If none found, or in case of an exception - null will be returned. 
	 * 
	 * @param apId The apId of the Sub Component
	 * @return The Sub Component or null
	 */
	public ApItem getSubComponentByApId(String apId) {
		
		try {

			String ap_id;
			List compObjs = (List)this.parent.getSubItems();
			ApObjItemBO obj;
			
			if ((compObjs == null) || (compObjs.isEmpty())) 
				return(null);
			
			for (Iterator itr_comp = compObjs.iterator(); itr_comp.hasNext(); ){
				obj = (ApObjItemBO)itr_comp.next();
				ap_id = obj.getAPIdVal();				
				// Exact ap_id match; the first match decides. Its version in this context may be
				// null.
				if (ap_id.compareTo(apId) == 0) {
					return((ApItem)obj.getVersionByVersionContext(this.parent));
				}
			}

			return(null);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return(null);
	    	}
	}
	

	  /**
	   * 
	   * @param iStatus The status required for the resources.
	   * @return A list of all configured Direct Resources in all relevant states of the Item.
	   */
	public List getResources(APStatusTP.APStatus iStatus) {

		try {

			List resources = new ArrayList();
			ListSet items = EpiCollections.EMPTY_LISTSET;

			items = parent.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class,AssociationTypeTP.CN),
	                new TypedList(RoleTP.Role.class),
	                EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class,CatalogItemTypeTP.RS),
	                null, iStatus);

			for (Iterator itemsIterator = items.iterator(); itemsIterator.hasNext(); ){
				ApItem i = (ApItem) itemsIterator.next();
				// Only ApResource instances are returned among the RS subordinates.
				if (i instanceof ApResource) {
					ApResource resource = (ApResource)i;
					resources.add(resource);
				}
			}

			return (resources);

		} catch (Exception e) {
	          IlMessage msg = new IlMessage(3009, e, true);
	          IlSession.getSession().getMessageStack().push(msg);
			  return(EpiCollections.EMPTY_LISTSET);
		}
	}



	  /**
	   * 
	   * @param iStatus The status required for the resources.
	   * @return A list of all configured Direct Resources and Complex Resources (recursively)
	   * in all relevant states of the Item.
	   */
	public List getAllResources(APStatusTP.APStatus iStatus)
	{

		try{

			List resources = getResources(iStatus);

			ListSet subComponents = getComponents(iStatus);

			for (Iterator subComponentsIterator = subComponents.iterator(); subComponentsIterator.hasNext(); ){
				ApItem i = (ApItem) subComponentsIterator.next();
				// The list from getResources is extended in place with resources from every level
				// of components.
				resources.addAll(i.getAllResources(iStatus));
			}

			return resources;

	      } catch (Exception e) {
              IlMessage msg = new IlMessage(3009, e, true);
              IlSession.getSession().getMessageStack().push(msg);
	      	  return Collections.EMPTY_LIST;
	      }
 }

  
/**
 * Get all Items that are associated to this Item by the criteria defined in iParam.
 * Items in the context are returned in oItemsByContext, future versions in oFutureVersions.
 *
 * @param iParam A structure that stores all relevenat attributes retrieved from the function's caller.
 * @return successCN, or errorCN on failure
 */
	@Override
	public ErrorCode getAllAssociatedItems(ApParamStruct iParam,ListSetHolder oItemsByContext,
			ListSetHolder oFutureVersions) {

		if (Ilinitializer.isOldVersioningMechanism()) {
			return (super.getAllAssociatedItems(iParam, oItemsByContext, oFutureVersions));
		}

		try {

			oItemsByContext.value = new ProtectableListSet(oItemsByContext.value);
			oFutureVersions.value = new ProtectableListSet(oFutureVersions.value);

			ListSet assObjs = new TypedListSet(ApObj.class); // current(version)
			ListSet subItemObjs = new TypedListSet(ApObj.class);

			ApAssociationHeader futureAssHeader = null;
			ApObj futureItemObj = null;

			ListSet versions = new TypedListSet(ApAssociationHeader.class);

			boolean isAssociated = false;

			Date contextDate = null;
			boolean isExistPrevPropVersion = false;

			boolean b = false;
			ApItem tempItemVersion = null;
			ListSet consts = new TypedListSet(ApItem.class);
	
			ApContext context = ApContext.getContext(this.parent);
			Boolean mandatory = iParam.getmandatory();

			// The context date is the order action's due date when there is an order action,
			// otherwise the context's own date. If neither is set, message 164 is pushed and
			// errorCN returned.
			if (context.getorderAction() != null)
				contextDate = context.getorderAction().getDueDateVal();
			else
				contextDate = context.getdate();

			if (contextDate == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				return ErrorCode.errorCN;
			}

			// Items valid in the context come first from getSubordinates or getDominants with the
			// same filters. Future versions are added below only for objects not already
			// represented.
			if (iParam.getasDominant()) {
				oItemsByContext.value = new ProtectableListSet(this.parent.getSubordinates(iParam.getrelationTypes(),
						iParam.getroles(), iParam.getitemTypes(), mandatory, iParam.getapStatus()));
				assObjs = new ProtectableListSet(this.parent.getSubAssociations());
			} else {
				oItemsByContext.value = new ProtectableListSet(this.parent.getDominants(iParam.getrelationTypes(),
						iParam.getroles(), iParam.getitemTypes(), mandatory, iParam.getapStatus()));
				assObjs = new ProtectableListSet(this.parent.getDomAssociations());
			}

			ApObj o;

			for (Iterator assObjsIterator = assObjs.iterator(); assObjsIterator.hasNext();) {

				o = (ApObj) assObjsIterator.next();
				if (iParam.getincludeProposals())
					versions = new ProtectableListSet(o.getNonCancelledVersionHeaders());
				else
					versions = new ProtectableListSet(o.getVersionHeaders());

				isExistPrevPropVersion = false;
				futureAssHeader = null;
				ApAssociationHeader ah;

				for (Iterator versionsIterator = versions.iterator(); versionsIterator.hasNext();) {

					ah = (ApAssociationHeader) versionsIterator.next();
					isAssociated = false;

					// stage I: check association correctness
					if (iParam.getasDominant()) {
						if (ah.getDominantApId().equals(this.parent.getAPId()))
							isAssociated = true;
					} else {
						if (ah.getSubordinateIDVal().equals(this.parent.getAPId()))
							isAssociated = true;
					}

					if (!isAssociated)
						continue;

					// stage II: find relevant version
					if (ApDatetime.compare(ah.getStartDateVal(), contextDate)<=0) {
						// Reached only for headers starting on or before the context date. They
						// are never future versions; they can only mark a previous proposal or an
						// overdue last version as the candidate.
						if ((iParam.getincludeProposals() && ah.isInDeliveryMode() == false) ||
								(iParam.getincludeOverDue() && ah.isLastVersion() == true)){
							// find the last prev version proposal
							isExistPrevPropVersion = true;
							futureAssHeader = ah;
						}
						continue;
					}

					// find the first suitable future version
					if (ah.getVersionVal().checkAssociationValues(iParam.getasDominant(), iParam.getrelationTypes(), iParam.getroles(), iParam.getitemTypes(), mandatory, iParam.getapStatus()) != ErrorCode.successCN)
						continue;

					// Future headers must already pass the filters at this point. Once a previous
					// version was marked, the first passing future header ends the scan and the
					// previous one is kept.
					if (isExistPrevPropVersion)
						break;

					futureAssHeader = ah;
					if (iParam.getfutureFirstVersion())
						break;
				}

				if (futureAssHeader != null) {
					if (iParam.getasDominant())
						futureItemObj = futureAssHeader.getSUBORDINATEVal();					
					else
						futureItemObj = futureAssHeader.getDOMINANTVal();
					
					if (futureItemObj != null){
						// Candidates are compared with items in context by object identity. An
						// object that already has a version there is not added again.
						isAssociated = true;
						// check whether the item is already in oItemsByContext
						for (Iterator itemsByContextIterator = oItemsByContext.value.iterator(); itemsByContextIterator.hasNext(); ){
							ApItem bc = (ApItem) itemsByContextIterator.next();
							if (bc.getObjVal() == futureItemObj){
								isAssociated = false;
								break;
							}
						}
						// if not, find the suitable version and add it to oItemsByContext or oFutureVersions
						if (isAssociated){
							isExistPrevPropVersion = false;
							BooleanHolder isExistPrevPropVersionH = new BooleanHolder(isExistPrevPropVersion);
							//stage III: find appropriate version
							tempItemVersion = (ApItem)this.parent.getProposalOrFutureVersionByDate(futureItemObj, iParam,
									futureAssHeader.getStartDateVal(),
									futureAssHeader.getEndDateVal(),
									true,
									isExistPrevPropVersionH);
								 isExistPrevPropVersion = isExistPrevPropVersionH.value;

							// A previous proposal or overdue version goes to oItemsByContext; a
							// real future version goes to oFutureVersions.
							if (isExistPrevPropVersion)
								oItemsByContext.value.add(tempItemVersion);
							else
								oFutureVersions.value.add(tempItemVersion);
						}
					}
				}
			} // for assObjsIterator

			// get constant and sub items
			if (iParam.getasDominant()){
				// Constants and sub items are gathered only in the dominant direction. They are
				// placed according to the version of this item found for the context date.
				isExistPrevPropVersion = false;

				BooleanHolder isExistPrevPropVersionH = new BooleanHolder(isExistPrevPropVersion);
				tempItemVersion = (ApItem)this.parent.getProposalOrFutureVersionByDate(this.parent.getObjVal(), iParam,
						contextDate,
						null,
						false,
						isExistPrevPropVersionH);
				isExistPrevPropVersion = isExistPrevPropVersionH.value;

				if (tempItemVersion != null)
					consts = new ProtectableListSet(tempItemVersion.getSELECTED_CONSTANT_SUBsVal());

				subItemObjs.addAll(this.parent.getSubItems());

				// if Version already exist in oItemsByContext, remove from List of Objs and items
				for (Iterator itemsByContextIterator = oItemsByContext.value.iterator(); itemsByContextIterator.hasNext(); ){
					// Each inner loop breaks right after removing an element, so its iterator is
					// not used again after the list has changed.
					ApItem bc = (ApItem) itemsByContextIterator.next();
					for (Iterator subItemObjsIterator = subItemObjs.iterator(); subItemObjsIterator.hasNext(); ){
						ApObj s = (ApObj) subItemObjsIterator.next();
						if (bc.getObjVal() == s){
							subItemObjs.remove(s);
							break;
						}
					}

					// remove constants which exist in oItemsByContext
					for (Iterator constsIterator = consts.iterator(); constsIterator.hasNext(); ){
						ApItem c = (ApItem) constsIterator.next();
						if (bc == c){
							consts.remove(c);
							break;
						}
					}
				}

				// get constants items
				for (Iterator constsIterator = consts.iterator(); constsIterator.hasNext(); ){
					
					ApItem c = (ApItem) constsIterator.next();
					// stage III: check connection by Rule
					if (c.checkConstantValue(tempItemVersion, iParam.getroles(), iParam.getitemTypes())){
						// Constants follow this item's own version: they go to the context list
						// when that version was a previous proposal, otherwise to the future list.
						if (isExistPrevPropVersion){
							oItemsByContext.value.add(c);
						}else{
							oFutureVersions.value.add(c);
						}
					}
				}

				// get non Constants Items
				for (Iterator subItemObjsIterator = subItemObjs.iterator(); subItemObjsIterator.hasNext(); ){

					ApObj s = (ApObj) subItemObjsIterator.next();
					// Remaining sub item objects are placed the same way as constants. Each one's
					// version is looked up from the context date with iAddAll off.
					if (isExistPrevPropVersion){
						BooleanHolder bH = new BooleanHolder(b);
						oItemsByContext.value.add((ApItem)this.parent.getProposalOrFutureVersionByDate(s, iParam,
								contextDate,
								null,
								false,
								bH));
						b = bH.value;
					}else{
						BooleanHolder bH = new BooleanHolder(b);
						oFutureVersions.value.add((ApItem)this.parent.getProposalOrFutureVersionByDate(s, iParam,
								contextDate,
								null,
								false, bH));
						b = bH.value;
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

	/**
	   * Get a Version of the supplied objItem that is related to this Item and suits the
	   * parameters supplied by iParam 
	   *
	   * @param iObj Base
	   * @param iParam A structure that stores all relevant attributes retrieved from the function's caller.
	   * @param iContextStartDate The date from which the definition of the association should be valid.
	   * @param iContextEndDate The date until which the definition of the association should be valid.
	   * @param iAddAll If the operation called from feature which has not items from OrderUnit or
	   * such items must include (eg. for addAssociation)
	   * @param oIsExistPrevPropVersion Set to true if a previous proposal or overdue version was selected
	   * @return The version that was found or null if none found.
	   */
	@Override
	protected ApVersion getProposalOrFutureVersionByDate(ApObj iObj, ApParamStruct iParam,Date iContextStartDate,Date iContextEndDate,boolean iAddAll,
			BooleanHolder oIsExistPrevPropVersion) {

		if (Ilinitializer.isOldVersioningMechanism()) {
			return (super.getProposalOrFutureVersionByDate(iObj, iParam, iContextStartDate, iContextEndDate, iAddAll, oIsExistPrevPropVersion));
		}

		try {

			ListSet versions = new TypedListSet(ApVersionHeader.class);

			ApVersionHeader futureItemVersionHeader = null;

			boolean isSuitable = false;
			Boolean mandatory = iParam.getmandatory();

			versions.clear();

			// stage I: get candidate list
			if (iParam.getincludeProposals())
				versions = new ProtectableListSet(iObj.getNonCancelledVersionHeaders());
			else
				versions = new ProtectableListSet(iObj.getVersionHeaders());

			// Reset on every call. Once a proposal or overdue version has been taken in the else
			// branch, the next suitable future version ends the scan without replacing it.
			oIsExistPrevPropVersion.value = false;

			// stage II: check for obligatory Proposal and find late future version
			for (Iterator versionsIterator = versions.iterator(); versionsIterator.hasNext();) {
				ApItemHeaderBO v = (ApItemHeaderBO) versionsIterator.next();

				isSuitable = false;

				// stage III: select version
				if (iParam.getasDominant()) {
					// As dominant, a version qualifies when it starts strictly after the context
					// start. As subordinate, it must start within [start, end): with start 1 May
					// and end 1 June, a version starting 1 May qualifies only for the subordinate
					// side.
					if (ApDatetime.compare(v.getStartDateVal(), iContextStartDate)>0) {
						isSuitable = true;
					}
				} else {
					if ((ApDatetime.compare(v.getStartDateVal(), iContextStartDate)>=0) && (ApDatetime.compare(v.getStartDateVal(), iContextEndDate)<0)){
						isSuitable = true;
					}
				}

				if (isSuitable) {
					// With iAddAll, the association value filters are skipped for suitable
					// versions.
					if (!iAddAll) {
						if (v.getVersionVal().checkAssociationValues(iParam.getasDominant(), iParam.getrelationTypes(), iParam.getroles(), iParam.getitemTypes(), mandatory, iParam.getapStatus()) != ErrorCode.successCN) {
							continue;
						}
					}

					if (oIsExistPrevPropVersion.value)
						break;

					futureItemVersionHeader = v;
					// Without futureFirstVersion, the last suitable version in header order is
					// kept.
					if (iParam.getfutureFirstVersion())
						break;
				}
				else // we may want to move a proposal.
				{
					// A version that is not suitable is taken as a previous one in three cases.
					// The first is iAddAll as dominant with proposals included or the version in
					// delivery; the second is proposals included and the version not in delivery;
					// the third is overdue included and the version being the last one and passing
					// the filters. A later match overwrites an earlier one.
					if ((iAddAll && iParam.getasDominant() &&
							(iParam.getincludeProposals() || v.isInDeliveryMode())) ||
						(iParam.getincludeProposals() && !v.isInDeliveryMode()) ||
						(iParam.getincludeOverDue() &&
							v.isLastVersion() &&
							v.getVersionVal().checkAssociationValues(iParam.getasDominant(), iParam.getrelationTypes(), iParam.getroles(),
									iParam.getitemTypes(), mandatory, iParam.getapStatus()) == ErrorCode.successCN))
					{
						oIsExistPrevPropVersion.value = true;
						futureItemVersionHeader = v;
					}
				}
			}

			return (futureItemVersionHeader == null ? null : futureItemVersionHeader.getVersionVal());

	      } catch (Exception e) {
	              IlMessage msg = new IlMessage(3009, e, true);
	              IlSession.getSession().getMessageStack().push(msg);
	              return null;
	      }


	}
	
		/**
		 * Loads the whole configuration under this main item in one pass: item versions and
		 * headers, group components, price plans, customer references, charge info and, when the
		 * hook asks for it, association lists. Any failure sets the session failure flag and ends
		 * in an AssertionException.
		 */
		@Override
	public void obtainConfiguration() { 
		
		    if (Ilinitializer.isOldVersioningMechanism()) {
			super.obtainConfiguration();
			return;
		    }
		    boolean isObtainCustomerRefs = true;
		    boolean isObtainChargeInfo = true;
		    boolean isObtainPricePlans = true;
		    ErrorCode oStatus = null;
	
		    String queryName = "APSUB_ITEMsTreeSearch"; 
		    String queryNameHolder = "APSUB_ITEMHeaders";
		    boolean resumeTransaction = false;
		    ApObjItemBO domItem = null;				

		    String TABLE_NAME = "tbap_item";
		    String oracleMaxDate = DateTime.toOracleTime(ApDatetime.adjustedMaxDate);

		    // Every %s placeholder is bound by position through addParameter, in the order the
		    // fragments appear in the text. Any new fragment with a placeholder needs its
		    // parameter added at the matching point below.
		    StringBuffer whereClauseBase = new StringBuffer("xx.MAIN_ITEM_ID = %s and ");

		    StringHolder pk_condition = new StringHolder();
		    // pk_condition receives "xx.PARTITION_KEY = %s" or "xx.PARTITION_KEY IN (%s,...)", and
		    // p_keys holds one value per placeholder. The keys come from the main item object, not
		    // from this version.
		    String[] p_keys = buildPartitionKeyCondition(this.parent.getMAIN_ITEMObj(), pk_condition);      
		    whereClauseBase.append(pk_condition.value);

		    // The same partition condition is repeated inside the correlated subquery under alias
		    // i2. This is why the partition keys are bound twice for the item query.
		    String i2_pk_condition = pk_condition.value.replace("xx", "i2");

		    StringBuffer whereClause = new StringBuffer();
                    // Keeps versions in state OR, AS versions whose end date reaches the adjusted
                    // max date, and AS versions that end exactly where an open AS version of the
                    // same ap_id, ceased or suspended, starts.
                    whereClause.append(" and ( xx.state = 'OR' ");
                    whereClause.append(" \t   or (xx.state = 'AS' and xx.end_date >= TO_date('"+oracleMaxDate+"','YYYYMMDDHH24MISS'))");
                    whereClause.append("       or (xx.state = 'AS' and xx.end_date = (select i2.start_date from xx i2 where i2.ap_id = xx.ap_id  and ")
                    .append(i2_pk_condition);
                    whereClause.append("              and i2.state = 'AS' and (i2.status = 'CE' OR i2.status = 'SU') and i2.end_date >= TO_date('"+oracleMaxDate+"','YYYYMMDDHH24MISS'))))");

		    try {
				UniqueList versions = new UniqueList();
		
				IlQueryHolder queryHolder = new IlQueryHolder();
				oStatus = IlQuery.getTheQuery(queryName, queryHolder);
		
		        if(oStatus != ErrorCode.successCN ) {
		            log.error("APItem.obtainConfiguration: failed to get query :" + queryName);
		            throw new AssertionException("APItem.obtainConfiguration: failed to get query :" + queryName);
		        }

		        // Every "xx" in the combined text becomes the table name, including the one in
		        // "from xx i2". Fragments must not contain "xx" for any other purpose.
		        queryHolder.value.setwhereClause((whereClauseBase.toString() + whereClause.toString()).replace("xx",TABLE_NAME ));

	                   // Binding order is main item ap_id, then the keys for the outer partition
	                   // condition, then the keys again for the i2 subquery. With one key this
	                   // gives 3 parameters; with two keys, 1 + 2 + 2 = 5.
	                   queryHolder.value.addParameter(this.parent.getAPId());
		        for(String k:p_keys) {
		        	   queryHolder.value.addParameter(k);
		        }
				
		        for(String k:p_keys) {
		        	   queryHolder.value.addParameter(k);
		        }

		        
		        List apItems = new TypedList(ApVersionInterface.class);

			oStatus = queryHolder.value.executeQuery(apItems);
		        if (oStatus != ErrorCode.successCN)
		        {
		            log.error("APItem.obtainConfiguration: failed to execute query :" + queryName);
		            throw new AssertionException("APItem.obtainConfiguration: failed to execute query :" + queryName);
		        }
			
				// The transaction is suspended only if it is not already suspended. The finally
				// block resumes it only when this call suspended it, so an outer suspension stays
				// in place.
				if(!Transaction.isSuspended()) {
					  resumeTransaction = true;
					  Transaction.suspend();
				}

				Map<String,List<ApItem>> apItemsByApID = new HashMap<String,List<ApItem>>();

				if (apItems != null && !apItems.isEmpty()) {
					ApVersionHeader vh;
					ApItem apItem;
					List<ApItem> l;
					String apID;
					Iterator apItemsIterator = apItems.iterator();
					while (apItemsIterator.hasNext()) { 
						apItem = (ApItem) apItemsIterator.next();
						// Every loaded version must get a version header. If one cannot be
						// created, the whole load stops with message 381 and an
						// AssertionException.
						vh = ApVersionHeader.findOrCreate(apItem.getAPIdVal(), Utils.strCast(apItem.getVersionIdVal()), apItem);
						if (vh == null) {

		                    IlSession.getSession().getIlMessageStack().push(381, new TypedList(String.class), null, null, null, null, 0);
							throw new AssertionException("Failed to create version header for item +" + apItem.getAPIdVal() + " and version " + Utils.strCast(apItem.getVersionIdVal()));
						}
						vh.init(apItem);
						versions.add(vh);

						apID = apItem.getAPIdVal();
						l = apItemsByApID.get(apID);
						if (l == null) {
							l = new ArrayList<ApItem>();
							apItemsByApID.put(apID, l);
						}
						l.add(apItem);
					}
				}
				IlQueryHolder queryHolderHeaders = new IlQueryHolder();
				oStatus = IlQuery.getTheQuery(queryNameHolder, queryHolderHeaders);
				if (oStatus != ErrorCode.successCN) {
					log.error("APItem.obtainConfiguration: failed to get query :" + queryNameHolder);
					throw new AssertionException("APItem.obtainConfiguration: failed to get query :" + queryNameHolder);
				}

				StringBuffer whereClauseHeader = new StringBuffer();
				// The second query fetches, as headers only, versions not in state OR whose end
				// date differs from the max date. It reuses the base clause, so only the ap_id and
				// a single set of keys are bound.
				whereClauseHeader.append(" and xx.state <> 'OR' and xx.end_date <> TO_date('"+oracleMaxDate+"','YYYYMMDDHH24MISS')");
				queryHolderHeaders.value.setwhereClause((whereClauseBase.toString() + whereClauseHeader.toString()).replace("xx",TABLE_NAME ));

				queryHolderHeaders.value.addParameter(this.parent.getAPId());
		        for(String k:p_keys) {
		        	   queryHolderHeaders.value.addParameter(k);
		        }
				List apVersionHeaders = new TypedList(ApVersionInterface.class);

				oStatus = queryHolderHeaders.value.executeQuery(apVersionHeaders);
				if (oStatus != ErrorCode.successCN) {
					log.error("APItem.obtainConfiguration: failed to execute query :" + queryNameHolder);
					throw new AssertionException("APItem.obtainConfiguration: failed to execute query :" + queryNameHolder);
				}

				if (apVersionHeaders != null && !apVersionHeaders.isEmpty()) {
					versions.addAll(apVersionHeaders);
				}
				
				Map subItemsListByDominantId = new HashMap();
				UniqueList domItemsList = new UniqueList();
				UniqueList allObjItems = new UniqueList();
				ApObjItemBO offerObj = null;

				OmOrderAction oa = this.parent.getVersionStateVal() == APStateTP.OR ? this.parent.getOrderActionVal() : null;
				boolean isObtainSubORDom = OmHooks.isObtainSubordinateOrDominant_Required(oa);

				// add all object items into one list, to be run over and used in the association part
				domItemsList.add(this.getOBJ());
				// This object is both a dominant whose SUB_ITEMs are rebuilt and a member of
				// allObjItems. allObjItems limits which association lists are extended at the end.
				allObjItems.add(this.getOBJ());

				((ApObjItemBO)this.getOBJ()).setSUB_ASSOCIATIONs(null);
				((ApObjItemBO)this.getOBJ()).setDOM_ASSOCIATIONsVal(null);

				// Add group components.
				GroupComponentService groupCompSrv = GroupComponentService.getInstance(); 
				List<ApVersionInterface> groupHeaders = new ArrayList<ApVersionInterface>();

				// A header that carries sub grouping data produces extra group headers. They join
				// allVersions but not versions, so the ApFilter registration loop below never sees
				// them.
				for (Iterator versionsIterator = versions.iterator(); versionsIterator.hasNext(); ){
					ApVersionHeader item = (ApVersionHeader) versionsIterator.next();
					if (((ApItemInterface)item).getSubGroupingDataVal(false) != null) {
						groupHeaders.addAll(groupCompSrv.createGroupingsByDataOnDominant(getMainItem(), (ApItemInterface)item, apItemsByApID));
					}
				}

				List<ApVersionInterface> allVersions = new ArrayList<ApVersionInterface>(versions);
				allVersions.addAll(groupHeaders);

				if (isObtainPricePlans) {
					// Price plans reuse the partition and state filter. In extended mode their
					// headers are appended to allVersions and receive the same resets and grouping
					// as item versions.
					oStatus = obtainConfiguration_PricePlans(" and "+pk_condition.value + whereClause.toString(), p_keys, oracleMaxDate, allVersions);
					if (oStatus != ErrorCode.successCN) {
						throw new AssertionException("obtainConfiguration_PricePlans failed");
					}
				}

				// Each loaded object's association, owner, payer, user and charge info lists are
				// reset to null before the later steps load them again.
				for (Iterator allVersionsIterator = allVersions.iterator(); allVersionsIterator.hasNext(); ){
					ApVersionHeader item = (ApVersionHeader) allVersionsIterator.next();
					allObjItems.add(item.getObjVal());
					((ApObjItemBO)item.getObjVal()).setSUB_ASSOCIATIONs(null);
					((ApObjItemBO)item.getObjVal()).setDOM_ASSOCIATIONs(null);
					((ApObjItemBO)item.getObjVal()).setOwnerVal(null);
					((ApObjItemBO)item.getObjVal()).setPAYERs(null);
					((ApObjItemBO)item.getObjVal()).setUSERs(null);
					((ApObjItemBO)item.getObjVal()).setCHARGE_INFOs(null);

		            ApItem apItem = null;
		            ApVersionInterface ai = null;

		            // A full version has all its attributes read. A header with no version object
		            // stands in for itself.
		            if (item.getversion() != null) {
		        	   apItem = (ApItem)item.getversion();
		                   apItem.getAllAttributes();
		        	   ai = apItem;
		            } else {
		        	   ai = (ApVersionInterface)item;
		            }

		            setNullToNotObtainedLists(ai);

				  String dominantId = null;
				  // For a header, the dominant is looked up by the header's dominant id through
				  // Uti.isMem. For a full version, it is taken from DOM_ITEM.
				  if (apItem == null) {
					 dominantId = item.getdominantID();
					 domItem = (ApObjItemBO) Uti.isMem(ApObjItemBO.class, dominantId);
				  }
				  else {
					  domItem = apItem.getDOM_ITEM();
					  dominantId = (domItem == null ? null : domItem.getAPIdVal());
				  }
				  // A main version's dominant becomes offerObj instead of entering domItemsList.
				  // That object gets products appended rather than its SUB_ITEMs list replaced.
				  if (item.isMain()) {
					  offerObj = domItem;
				  }
				  else {
					  domItemsList.add(domItem);
				  }
				  
				  // Sub item objects are grouped by the dominant's ap_id. Each dominant's
				  // SUB_ITEMs is later set from this map.
				  ListSet subItemList = (ListSet) subItemsListByDominantId.get(dominantId);
				  if (subItemList == null) {
					  subItemList = new TypedListSet(ApObjItemBO.class);
					  subItemsListByDominantId.put(dominantId, subItemList);
				  }
				  
				  ApObjItemBO subItemObj = (ApObjItemBO) item.getObjVal();
				  // When this continue is reached, the dominant has already been added to
				  // domItemsList. It may therefore end up with a null SUB_ITEMs entry.
				  if(subItemObj == null){
					  log.error(new IlMessage(256).getMsgText() + "For AP Id:"+item.getAPIdVal());
					  continue;
				  }
				  subItemObj.setSUB_ITEMs(null);
			      // Association lists are cleared here only when they are going to be reloaded
			      // further below.
			      if (isObtainSubORDom) {
			    	  subItemObj.setSUB_ASSOCIATIONs(null);
			    	  subItemObj.setDOM_ASSOCIATIONs(null);
			      }
				  subItemList.add(subItemObj);
					
				} // for versions

		        // Only the headers from the two item queries are registered with ApFilter here.
		        // Group and price plan entries that exist only in allVersions are not part of this
		        // loop.
		        List<ApVersionHeader> verHeaders = versions;
		        HashMap<String, List<ApVersionHeader>> verHeaderMap = new HashMap<String, List<ApVersionHeader>>();
		        List<String> apObjIds = new ArrayList<String>();
		        
		        for (ApVersionHeader verHeader:verHeaders) {
		      	  List<ApVersionHeader> vh = verHeaderMap.get(verHeader.getApIDVal());
		      	  if (vh == null) {
		      		  vh = new ArrayList<ApVersionHeader>(); 
				      verHeaderMap.put(verHeader.getApIDVal(), vh);
				      apObjIds.add(verHeader.getApIDVal());
		      	  } 
				      vh.add(verHeader);
		        }
		        ApObj apObj = null;
				  
		        for (String key : verHeaderMap.keySet()) {
			       // Every ap_id is registered against the object found by primary key. The
			       // version order of that object is checked and corrected once all its versions
			       // are in.
			       apObj = ApObjItem.getApObjItemByPrimaryKey(key);
			       for (ApVersionHeader item: verHeaderMap.get(key)) {
			           ApItem apItem = null;
			           ApVersionInterface ai = null;

			           if (item.getversion() != null) {
			        	   apItem = (ApItem)item.getversion();
			        	   ai = apItem;
			           } else {
			        	   ai = (ApVersionInterface)item;
			           }
						// build suitable versions and event related item exists only in versions
			                ApFilter.idToVersions(ai.getAPIdVal(),
			                                      ai.getVersionIdVal(),
			                                      (apItem == null ? item.getEntityTypeVal() : apItem.getClass().getName()),
			                                      (ai.getOrderModeVal() == null ? null : ai.getOrderModeVal().getCode()),
			                                      ai.getVersionStateVal().getCode(),
							                      ai.getDominantApId(), 
							                      null,
							                      new Timestamp(ai.getEndDateVal().getTime()),
							                      (apItem == null ? (item.getlastSchedulingDate() == null ? null : new Timestamp(item.getlastSchedulingDate().getTime())) : 
							                    	  					(apItem.getlastSchedulingDate() == null ? null : new Timestamp(apItem.getlastSchedulingDate().getTime()))),
												  (ai.isMain() ? "1" : "0"),
												  ai.getOrderActionIdVal(),
							                      (apItem == null ? (item.getprovisioningDate() == null ? null : new Timestamp(item.getprovisioningDate().getTime())) : 
												  					(apItem.getprovisioningDate() == null ? null : 
												  						new Timestamp(apItem.getprovisioningDate().getTime()))),
												  new Timestamp(ai.getStartDateVal().getTime()),
												  ai.getItemStatusVal().getCode(),
												  (ai.getActionTypeVal() == null ? null : ai.getActionTypeVal().getCode()),
												  (apItem == null ? (item.getServiceTypeVal() ==  null ? null : item.getServiceTypeVal().getCode()) : 
													   (apItem.getServiceTypeVal() ==  null ? null : apItem.getServiceTypeVal().getCode())),
												  (apItem == null ? item.getMainApIDVal() : apItem.getMAIN_ITEMObj().getAPIdVal()),
												  ai.getObjVal());
							
							// get value changes if exists for version
							if (apItem != null) {

							   // VALUE_CHANGEs is set to null only when it is not yet determined.
							   // This happens before the changed attributes of this version are
							   // recorded into it.
							   if (!((ApObj)apItem.getObjVal()).isDetermined(ApObj._VALUE_CHANGEs)) { // just determine they are null
								  ((ApObj) apItem.getObjVal()).setVALUE_CHANGEs(null);
							   }
							   ApFilter.allChangedAttributeToValueChanges(
										apItem.getAPIdVal(), apItem.getVersionIdVal(),
										apItem.getClass().getName(),
										apItem.getallChangedAttributes(),
										apItem.getObjVal());
							}
			       }
			       
      		   		((ApObjItem) apObj).checkAndCorrectSortingVersions("ApService_CorrespondingItems::obtainConfiguration");
		        }
		        
				// Each dominant's SUB_ITEMs is replaced by the children grouped under its ap_id.
				// It becomes null when none were loaded under it.
				for (Iterator domItemsIterator = domItemsList.iterator(); domItemsIterator.hasNext(); ){
					domItem = (ApObjItemBO) domItemsIterator.next();
					domItem.setSUB_ITEMs((ListSet)subItemsListByDominantId.get(domItem.getAPId()));
				}
				
				// offerObj is set only after a main version was grouped under offerObj's ap_id, so
				// the list looked up here exists.
				if (offerObj != null) {
					ListSet products = (ListSet)subItemsListByDominantId.get(offerObj.getAPId());
					for (Iterator productsIterator = products.iterator(); productsIterator.hasNext(); ){
						ApObjItemBO product = (ApObjItemBO) productsIterator.next();
						offerObj.addSUB_ITEMs(product);
					}
				}
				
				if (isObtainCustomerRefs) {
					oStatus = obtainConfiguration_CustomerRefs(oracleMaxDate, pk_condition.value, p_keys);
					if (oStatus != ErrorCode.successCN) {
						throw new AssertionException("obtainConfiguration_CustomerRefs failed");
					}
				}

		        if (isObtainChargeInfo) {
					oStatus = obtainConfiguration_ChargeInfo();
					if (oStatus != ErrorCode.successCN) {
						throw new AssertionException("obtainConfiguration_ChargeInfo failed");
					}
				}
				
				if (isObtainSubORDom) {
					/*association obtain*/
					queryName = "APSUB_ASSOCIATIONsTreeSearch";
					// The stored where clause has every ')' replaced by ' and '. The partition
					// condition on alias ti and a closing ')' are then appended, so the condition
					// lands inside a clause that ended with one ')'. Only the ap_id and one set of
					// keys are bound.
					oStatus = IlQuery.getTheQuery(queryName, queryHolder);
	        		
					String whereClauseOrig = null;
					if (oStatus == ErrorCode.successCN){
		        		
			        		whereClauseOrig= queryHolder.value.getwhereClause();
							whereClauseOrig = whereClauseOrig.replace(")", " and ");
							queryHolder.value.setwhereClause(whereClauseOrig + pk_condition.value.replace("xx", "ti") + ")" );
							queryHolder.value.addParameter(this.parent.getAPId());
					        for(String k:p_keys) {
					        	   queryHolder.value.addParameter(k);
					        }
		
							List itemList = new TypedList(ApObjItemBO.class);
							oStatus = queryHolder.value.executeQuery(itemList);
							if (oStatus != ErrorCode.successCN) {
								log.error("APItem.obtainConfiguration: failed to execute query :" + queryName);
								throw new AssertionException("APItem.obtainConfiguration: failed to execute query :" + queryName);
							}
							ApObjAssociation associationObj;
							
							for (Iterator itemListIterator = itemList.iterator(); itemListIterator.hasNext(); ){
								ApObjItemBO item = (ApObjItemBO)itemListIterator.next();
									
									ListSet tmpSubAssociationObjs = item.getSUB_ASSOCIATIONs();
									for (Iterator sub_association_obj_itr = tmpSubAssociationObjs.iterator(); sub_association_obj_itr.hasNext(); ) {
										associationObj = (ApObjAssociation) sub_association_obj_itr.next();
										List tmpSubAssociations = associationObj.getAllVersionHeaders();
										ApVersionHeader association;
										
										for (Iterator sub_association_itr = tmpSubAssociations.iterator(); sub_association_itr.hasNext(); ) {
											
											association = (ApVersionHeader)sub_association_itr.next();
											// add the associations only for dominants loaded in this configuration
											if (!allObjItems.contains(association.getDOMINANTVal()))
												continue;
											association.getDOMINANTVal().addAllSUB_ASSOCIATIONs(item.getSUB_ASSOCIATIONs());
										}
									}
							}// for
					
					}// if
					else{
						// A missing association query is only logged; the load continues and is
						// not marked as failed.
						log.error("APItem.obtainConfiguration: failed to get query :" + queryName);
					}
					
					// The dominant side mirrors the subordinate side above. Only subordinates
					// loaded in this pass receive the DOM_ASSOCIATIONs.
					queryName = "APDOM_ASSOCIATIONsTreeSearch";
					oStatus = IlQuery.getTheQuery(queryName, queryHolder);
					
					if (oStatus == ErrorCode.successCN){
		        		
						whereClauseOrig= queryHolder.value.getwhereClause();
						whereClauseOrig = whereClauseOrig.replace(")", " and ");
						queryHolder.value.setwhereClause(whereClauseOrig + pk_condition.value.replace("xx", "ti") + ")" );
								queryHolder.value.addParameter(this.parent.getAPId());
								for(String k:p_keys) {
						        	queryHolder.value.addParameter(k);
						        }
								List itemList = new TypedList(ApObjItemBO.class);
								oStatus = queryHolder.value.executeQuery(itemList);
								if (oStatus != ErrorCode.successCN) {
									log.error("APItem.obtainConfiguration: failed to execute query :" + queryName);
									throw new AssertionException("APItem.obtainConfiguration: failed to execute query :" + queryName);
								}
								ApObjAssociation associationObj;
								
								for (Iterator itemListIterator = itemList.iterator(); itemListIterator.hasNext(); ){
									ApObjItemBO item = (ApObjItemBO)itemListIterator.next();
									
									ListSet tmpDomAssociationObjs = item.getDOM_ASSOCIATIONs();
									for (Iterator dom_association_obj_itr = tmpDomAssociationObjs.iterator(); dom_association_obj_itr.hasNext(); ) {
										associationObj = (ApObjAssociation) dom_association_obj_itr.next();
										List tmpDomAssociations = associationObj.getAllVersionHeaders();
										ApVersionHeader association;
										
										for (Iterator dom_association_itr = tmpDomAssociations.iterator(); dom_association_itr.hasNext(); ) {
											association = (ApVersionHeader)dom_association_itr.next();
											// add the associations only for subordinates loaded in this configuration
											if (!allObjItems.contains(association.getSUBORDINATEVal()))
												continue;
											((ApObjItemBO)association.getSUBORDINATEVal()).addAllDOM_ASSOCIATIONs(item.getDOM_ASSOCIATIONs());
										}
									}
								}// for
					
					}// if
					else{
						log.error("APItem.obtainConfiguration: failed to get query :" + queryName);
					}
				}
		    } catch (AssertionException e) {
		  	  // Both handlers set the session failure flag before throwing. The generic handler
		  	  // also pushes the exception on the message stack.
		  	  updateFailureIndicator();
		      throw new AssertionException("obtainConfiguration - obtainConfiguration failed for main item: " + this.parent + "  with following exception " + e.getMessage());
		      }catch (Exception e) {
		  	  updateFailureIndicator();
		      IlMessage msg = new IlMessage(3009, e, true);
		      IlSession.getSession().getMessageStack().push(msg);
		      throw new AssertionException("obtainConfiguration - obtainConfiguration failed for main item: " + this.parent + " check product data!!!!!!");
    
		    } finally {
				
				// Runs on success and on failure, so a suspension made by this method never
				// outlives it.
				if (resumeTransaction) {
		        	  Transaction.resume();
				}
			} 
	}
	
	
	private void setNullToNotObtainedLists(ApVersionInterface ai) {
		setNullToNotObtainedLists(ai.getObjVal());
	}


	/**
	 * Mark relevant list as NULL ( that they are determined ) since they are not required 
	 * to be fetched for this version. 
	 * 
	 * @param obj The object whose lists are marked
	 */

	protected static void setNullToNotObtainedLists(ApObj obj) {
		// Lists that are already determined are kept. Only undetermined ones become an empty set.
		if(!obj.isDetermined(ApObj._VERSIONs)) {
			obj.setVERSIONs(EpiCollections.EMPTY_LISTSET); 
		}
		if(!obj.isDetermined(ApObj._ALL_VERSIONs)) {
			obj.setALL_VERSIONs(EpiCollections.EMPTY_LISTSET); 
		}
		if(!obj.isDetermined(ApObjOrig._CANCELED_VERSIONs)) {
			obj.setCANCELED_VERSIONs(EpiCollections.EMPTY_LISTSET); 
		}
		if(!obj.isDetermined(ApObjOrig._CLEANUP_CANCELED_VERSIONs)) {
			obj.setCLEANUP_CANCELED_VERSIONs(EpiCollections.EMPTY_LISTSET); 
		}
	}


	private ErrorCode obtainConfiguration_CustomerRefs(String oracleMaxDate, String pk_condition, String[] p_keys) {
		
	    return (((ApObjItem)this.parent.getObjVal()).obtainCustomerRef_Template(this.parent.getAPIdVal(),"CUSTOMER_REFsObtain",null, null));
	}


	private ErrorCode obtainConfiguration_ChargeInfo() {
	    ObtainApChargeInfos obtainApChargeInfos = new ObtainApChargeInfos();
	    obtainApChargeInfos.setMainItem(this.parent);
	    obtainApChargeInfos.setObtainAll(true);
	    
	    return obtainApChargeInfos.execute();
	}

    /**
	 * fetches all price plans for the current item (Main). 
	 * 
     * @param whereClauseAdditional - additional where clause
	 * @param p_keys - required partition keys
	 * @param oracleMaxDate - the maximal date used in the header query
	 * @param allVersions - result list
     * return ErrorCode - success or error
	 */
	protected ErrorCode obtainConfiguration_PricePlans(String whereClauseAdditional, 
	    						String[] p_keys, 
	    						String oracleMaxDate, 
	    						List<ApVersionInterface> allVersions) {
		String queryName = "";
		String PARENT_TABLE_NAME = null;
		String CURRENT_TABLE_NAME = null;
        StringBuffer whereClause = new StringBuffer();
        // There are two layouts. Standard selects price plans whose ap_id belongs to a tbap_item
        // row of this main item. Extended filters tbap_price_plan by its own main_item_id, with xx
        // and yy both becoming tbap_price_plan.
        if (!ApController.getExtendedPricePlan()) {
          queryName = "APPRICE_PLANsObtain";
          PARENT_TABLE_NAME = "tbap_item";
          CURRENT_TABLE_NAME = "tbap_price_plan";
          whereClause.append("yy.partition_key = %s and yy.ap_id in (select xx.ap_id from xx where xx.main_item_id = %s ");
        }
        else { // (ApController.getExtendedPricePlan())
          queryName = "APPRICE_PLANsExtendedObtain";
          PARENT_TABLE_NAME = "tbap_price_plan";
          CURRENT_TABLE_NAME = "tbap_price_plan";
          whereClause.append("yy.main_item_id = %s "); 
        }
		
		  IlQueryHolder queryHolder = new IlQueryHolder();		
		  ErrorCode oStatus = IlQuery.getTheQuery(queryName, queryHolder);
		  if(oStatus != ErrorCode.successCN ) {
	            log.error("APItem.obtainConfiguration_PricePlans: failed to get query :" + queryName);
	            return oStatus; 
		  }

          // whereClauseAdditional starts with " and ", the partition condition and the state
          // filter. In the standard layout it lands inside the ap_id subquery, which is closed on
          // the next line.
          whereClause.append(whereClauseAdditional);
          if (!ApController.getExtendedPricePlan())
        	  whereClause.append(")");  
		  
          queryHolder.value.setwhereClause(whereClause.toString().replace("xx",PARENT_TABLE_NAME ).toString().replace("yy",CURRENT_TABLE_NAME ));

          // Standard binding order is p_keys[0] for yy.partition_key, then the ap_id, the outer
          // keys and the i2 keys. With one key that makes 4 parameters; extended mode drops the
          // first one.
          if (!ApController.getExtendedPricePlan()) {
        	  // Only the first partition key filters yy.partition_key, even when several keys were
        	  // built.
        	  queryHolder.value.addParameter(p_keys[0]);
	      }
          queryHolder.value.addParameter(this.parent.getAPId());
		  for(String k:p_keys) {
				queryHolder.value.addParameter(k);
          }
		
		  for(String k:p_keys) {
				queryHolder.value.addParameter(k);
		  }

		  List<ApVersionInterface> pricePlans = new ArrayList<ApVersionInterface>();	        
		  oStatus = queryHolder.value.executeQuery(pricePlans);
		  if (oStatus != ErrorCode.successCN) {
	            log.error("APItem.obtainConfiguration_PricePlans: failed to execute query :" + queryName);
	            return oStatus;
	      }
	      // Only extended mode registers price plans with ApFilter and adds them to allVersions.
	      // In standard mode the loaded plans are not added there.
	      if (ApController.getExtendedPricePlan()) {
		    String queryNameHolder = "APPRICE_PLANHeaders";
			IlQueryHolder queryHolderHeaders = new IlQueryHolder();
			oStatus = IlQuery.getTheQuery(queryNameHolder, queryHolderHeaders);
			if (oStatus != ErrorCode.successCN) {
				log.error("APPricePlan.obtainConfiguration: failed to get query :" + queryNameHolder);
				return ErrorCode.errorCN;
			}

		    StringBuffer whereClauseHeader = new StringBuffer();
		    // The header query binds the ap_id and p_keys[0] only.
		    whereClauseHeader.append("tbap_price_plan.main_item_id = %s and tbap_price_plan.partition_key = %s ");
		    whereClauseHeader.append(" and tbap_price_plan.state <> 'OR' and tbap_price_plan.end_date <> TO_date('"+oracleMaxDate+"','YYYYMMDDHH24MISS')");
		    queryHolderHeaders.value.setwhereClause(whereClauseHeader.toString());

		    queryHolderHeaders.value.addParameter(this.parent.getAPId());
		    queryHolderHeaders.value.addParameter(p_keys[0]);

			List<ApVersionInterface> apPricePlanHeaders = new TypedList(ApVersionInterface.class);
			oStatus = queryHolderHeaders.value.executeQuery(apPricePlanHeaders);
			if (oStatus != ErrorCode.successCN) {
				log.error("APItem.obtainConfiguration_PricePlans: failed to execute query :" + queryNameHolder);
				return oStatus;
			}

			if (apPricePlanHeaders != null && !apPricePlanHeaders.isEmpty()) {
			    pricePlans.addAll(apPricePlanHeaders);
			}

			if (pricePlans != null && !pricePlans.isEmpty()) {
				Iterator pricePlansIterator = pricePlans.iterator();
				while (pricePlansIterator.hasNext()) {
					ApItemInterface apPricePlan = (ApItemInterface) pricePlansIterator.next();
					// A header is registered as it is. A full price plan also records its value
					// changes and contributes its version header instead of itself.
					if (apPricePlan.isHeader()) {
					  ApFilter.idToVersions((ApItemHeader)apPricePlan);
					  allVersions.add(apPricePlan);
					  continue;
					}
					  ApFilter.idToVersions((ApItem)apPricePlan);

				      if (!apPricePlan.getObjVal().isDetermined(ApObj._VALUE_CHANGEs)) { // just determine they are null
							apPricePlan.getObjVal().setVALUE_CHANGEs(null);
					   }
					   ApFilter.allChangedAttributeToValueChanges(
								apPricePlan.getAPIdVal(), apPricePlan.getVersionIdVal(),
								apPricePlan.getClass().getName(),
								((ApItem)apPricePlan).getallChangedAttributes(),
								apPricePlan.getObjVal());

					  allVersions.add(((ApPricePlan)apPricePlan).getVersionHeader());
				}
		        } 
		    }
		  return ErrorCode.successCN;
	}

	
	public void getAllChildrenByName(String childName, List<ApItem> items) {
		ApItem apItem = this.parent;
		// This item itself is included when its caption matches. Children are visited depth first
		// through the contained subordinates.
		if (childName.equals(apItem.getCatalogItem().getCaptionVal())) {
			items.add(apItem);
		}
		List childItems = apItem.getContainedSubordinateItems();
		
        Iterator itr = childItems.iterator();
        while (itr.hasNext()) {
			apItem = (ApItem)itr.next();
			apItem.getService_CorrespondingItems().getAllChildrenByName(childName,items);
 		}
	}


	public boolean isSuitableItemStatusConsiderFinalStatus(APStatusTP.APStatus iStatus) {
		APStatusTP.APStatus thisFinalStatus = null;
		if(parent.hasChangedAttr(ApVersion._itemStatus.getName())){
			thisFinalStatus = parent.getItemStatusVal();
		}
		// A final status that is not active takes precedence. Otherwise the current item status is
		// compared with iStatus.
		if(!parent.isActiveStatus(parent.getFinalStatusVal()))
			thisFinalStatus = parent.getFinalStatusVal();
		else thisFinalStatus = parent.getItemStatusVal();
		return parent.isSuitableStatus(iStatus ,thisFinalStatus);
	}


	/**
	 * Builds a partition filter that uses "xx" as a table placeholder. It returns the values for
	 * its %s placeholders in order.
	 */
	public static String[] buildPartitionKeyCondition (ApObj obj, StringHolder condition) {
		
		StringBuffer pkCondition = new StringBuffer("xx.PARTITION_KEY ");
		
	    String[] keys = null;

		if ((obj.getelementadditionalPartitionKeysVal() != null) &&
				(obj.getelementadditionalPartitionKeysVal().length() > 0)) { // additional partition keys exists  
			
			// Only a list with several comma-separated entries is parsed. Each entry is split on
			// "_" and its second part is taken as the key; an entry without "_" throws
			// ArrayIndexOutOfBoundsException.
			String[] version_key = obj.getelementadditionalPartitionKeysVal().split(",");
			if (version_key.length > 1) { // multiple versions
				UniqueList uniqueKeys = new UniqueList();
					for (int i = 1; i <= version_key.length; i++) {
					    String[] vk = version_key[i-1].split("_");
					    uniqueKeys.add(vk[1]);
					}
				// Example: "1_10,2_10" gives the single key "10" and "xx.PARTITION_KEY = %s".
				// "1_10,2_20" gives keys {"10","20"} and "xx.PARTITION_KEY IN (%s,%s)".
				if (uniqueKeys.size() > 1) { // IN condition will be required
		            pkCondition.append("IN (");	
	        		keys = new String[uniqueKeys.size()];
    	    		for (int i = 1; i <= uniqueKeys.size(); i++) {
    	    			pkCondition.append("%s");
    	    			if (i != uniqueKeys.size())
    	    				pkCondition.append(",");
    	    			else
    	    				pkCondition.append(")");
    	    			keys[i-1] = (String) uniqueKeys.get(i-1);
    	    		}
				 } else { // single key in uniqueKeys
					   pkCondition.append("= %s"); 
					   keys = new String[1];
					   keys[0] = (String) uniqueKeys.get(0);
				 }				
			     condition.value = pkCondition.toString();
				 return keys;
			 }
		}  // no additional partition keys
			   // Null, empty or single-entry additional keys fall back to the element partition
			   // key. The result is one "= %s" placeholder with that key as a string.
			   pkCondition.append("= %s"); 
			   keys = new String[1];
			   keys[0] = String.valueOf(obj.getElementPartitionKey()); 
			   condition.value = pkCondition.toString();
		       return keys;
        }

		/**
		 * Sets the session flag named by IS_OBTAIN_CONFIG_FAILED. Nothing in this class clears it.
		 */
		private void updateFailureIndicator() {
			Map sessionLocalStorage = IlSession.getSession().getSessionLocalStorage();
			sessionLocalStorage.put(IS_OBTAIN_CONFIG_FAILED,true);
			return;
			}
   
    /**
     * Runs a keyed native query to load objects; the result list is discarded. An execution
     * failure is only logged and its status returned.
     */
    public static ErrorCode loadObjs(List<String> apIDs, String queryName) {
			boolean resumeTransaction = false;
			try {
				IlQueryHolder queryHolder = new IlQueryHolder();
				ErrorCode oStatus = IlQuery.getTheQuery(queryName, queryHolder);
				if (oStatus != ErrorCode.successCN) {
					log.error("ApService_CorrespondingItems.loadObjs: failed to get query :" + queryName);
					return oStatus;
				}
				// The stored query must be a NativeQueryByKeysList or this cast throws.
				NativeQueryByKeysList query = (NativeQueryByKeysList)queryHolder.value;

				query.setKeys(apIDs);

				// Same suspension rule as in obtainConfiguration, with the resume in finally.
				if(!Transaction.isSuspended()) {
					  resumeTransaction = true;
					  Transaction.suspend();
				}
									
				List objs = new ArrayList();
				oStatus = query.executeQuery(objs);
				if (oStatus != ErrorCode.successCN) {
					log.error("ApService_CorrespondingItems.loadObjs: failed to execute query :" + queryName);
				}

				return oStatus;
			} catch (Exception e) {
				log.error("Failure occured on the method ApService_CorrespondingItems:loadObjs");
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return(ErrorCode.errorCN);
			} finally {
				if (resumeTransaction) {
		        	  Transaction.resume();
				}
			}
    }   

}
