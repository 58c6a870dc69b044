/*
 * Builds and queries the item tree and association links around `parent`, which all methods here
 * share. `obtainConfiguration` loads the tree rows by a named query while the transaction is
 * suspended. It groups subordinate objects under their dominants and can reload association lists
 * in both directions. `getAssociation` and `getCancelledSubordinates` scan the parent's sub
 * associations together with sub items. `getAllAssociatedItems` and
 * `getProposalOrFutureVersionByDate` pick versions relative to a context date. Exceptions are not
 * thrown to callers: each method pushes message 3009 on the session stack and returns null,
 * `errorCN`, an empty set or nothing.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.Transaction;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.BooleanHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.oshooks.OmHooks;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Business object:  Change Package
 *
 */
public abstract class ApService_CorrespondingItemsOrig extends ApService
{

  // static variables
  public static final Log log = LogManagerFactory.get().find(ApService_CorrespondingItemsOrig.class);


  // public methods

	public void obtainConfiguration()
	{
		// `oStatus` and `queryHolder` are reused for all three query lookups. `resumeTransaction`
		// records whether this call did the suspending, so the finally block resumes only what was
		// suspended here.
		ErrorCode oStatus = null;
		String queryName = "APSUB_ITEMsTreeSearch";
		boolean resumeTransaction = false;
		try
		{
		  IlQueryHolder queryHolder = new IlQueryHolder();
		  // A failed lookup of the first query logs and returns before any suspension, so the
		  // finally block has nothing to resume.
		  oStatus = IlQuery.getTheQuery(queryName, queryHolder);
		  if (oStatus != ErrorCode.successCN)
		  {
			  log.error("APItem.obtainConfiguration: failed to get query :"+queryName);
			  return;
		  }
		  queryHolder.value.addParameter(parent.getAPId());
		  List apItems = new TypedList(ApItem.class);
		  queryHolder.value.executeQuery(apItems);
		  // The map goes from a dominant AP id to the ListSet of its subordinate objects.
		  // `domItemsList` holds each dominant once. `allObjItems` holds every object in the
		  // loaded tree and later limits which association ends are updated.
		  Map subItemsListByDominantId = new HashMap();
		  UniqueList domItemsList = new UniqueList();
		  UniqueList allObjItems = new UniqueList();
		  boolean isObtainSubORDom = OmHooks.isObtainSubordinateOrDominant_Required(parent.getOrderActionVal());
		  // The root object is seeded into both lists, so its SUB_ITEMs are reset in the second
		  // loop even when the query returns no rows.
		  domItemsList.add(getOBJ());
		  allObjItems.add(getOBJ());
		  // The root's association lists are cleared before the association queries below append
		  // to them.
		  if(isObtainSubORDom)
		  {
		  	((ApObjItem)getOBJ()).setSUB_ASSOCIATIONs(null);
		  	((ApObjItem)getOBJ()).setDOM_ASSOCIATIONsVal(null);
		  }
		  // The transaction is suspended only when not already suspended, so an outer suspension
		  // is neither doubled nor ended here.
		  if(!Transaction.isSuspended())
		  {
			resumeTransaction = true;
			Transaction.suspend();
		  }
			for(Iterator apItemIter = apItems.iterator();apItemIter.hasNext();)
			{
			  ApItem item = (ApItem) apItemIter.next();
			  allObjItems.add(item.getOBJ());
			  item.getAllAttributes();
			  // Main rows only add their object to `allObjItems`; non-main rows are attached under
			  // their dominant.
			  if(!item.isMain())
			  {
				  ApObjItemBO domItem = item.getDOM_ITEM();
				  ApObjItem subItemObj;
				  // A row without a dominant is logged and skipped before any map entry is made.
				  if (domItem == null)
				  {
					  log.error(new IlMessage (256).getMsgText() + "For AP Id Dominant:"+
						  item.getAPId());
					  continue;
				  }
				  String dominantId = domItem.getAPId();
				  ListSet subItemList = (ListSet)subItemsListByDominantId.get(dominantId);
				  if (subItemList == null)
				  {
					  subItemList = new TypedListSet(ApObjItem.class);
					  subItemsListByDominantId.put(dominantId, subItemList);
				  }
				  subItemObj = (ApObjItem) item.getObjVal();
				  // A missing object leaves the dominant's map entry in place. The dominant still
				  // joins `domItemsList` only if another of its rows succeeds.
				  if (subItemObj == null)
				  {
					  log.error(new IlMessage (256).getMsgText() + "For AP Id:"+
						  item.getAPId());
					  continue;
				  }
				  // The subordinate's own SUB_ITEMs are cleared; if it is also a dominant, the
				  // loop below sets them again from the map.
				  subItemObj.setSUB_ITEMs(null);
				  if(isObtainSubORDom)
				  {
				  	subItemObj.setSUB_ASSOCIATIONs(null);
				  	subItemObj.setDOM_ASSOCIATIONs(null);
				  }
				  subItemList.add(subItemObj);
				  domItemsList.add(domItem);
				  
				  ApFilter.idToVersions(item.getAPId(), item.getVersionIdVal(), item.getClass().getName(), item.getOrderMode().getCode(),
				  	item.getVersionStateVal().getCode(), subItemObj);
			  }
			}
			// This runs only after every row is grouped, so each dominant receives its complete
			// list. A dominant with no entry gets null; for example, with no rows, the root's
			// SUB_ITEMs become null.
			for(Iterator domItemIter = domItemsList.iterator(); domItemIter.hasNext();)
			{
			  ApObjItem domItem = (ApObjItem) domItemIter.next();
			  domItem.setSUB_ITEMs((ListSet)subItemsListByDominantId.get(domItem.getAPId()));
			}
			
			// Both association queries share the one-table array and `queryHolder`. A failed
			// lookup only logs, skipping that direction while the other still runs.
			if(isObtainSubORDom)
			{    
				queryName = "APSUB_ASSOCIATIONsTreeSearch";
				String[] tables = new String[1];
				tables[0] = "TBAP_ASSOCIATION TA";
				oStatus = IlQuery.getTheQuery(queryName, queryHolder);
				if (oStatus == ErrorCode.successCN)
				{
					queryHolder.value.addParameter(parent.getAPId());
					((NativeQuery)queryHolder.value).settableNames(tables);
					List itemList = new TypedList(ApObjItem.class);
					queryHolder.value.executeQuery(itemList);
					Iterator itemIter = itemList.iterator();
					while (itemIter.hasNext())
					{
						ApObjItem item = (ApObjItem) itemIter.next();
						// For each association version whose dominant is in the loaded tree, the
						// dominant object receives all of this item's SUB_ASSOCIATIONs. Versions
						// pointing outside the tree are skipped.
						Iterator sub_association_obj_itr = item.getSUB_ASSOCIATIONs().iterator();
						while(sub_association_obj_itr.hasNext())
						{														
							ApObjAssociation associationObj = (ApObjAssociation)sub_association_obj_itr.next();
							Iterator sub_association_itr = associationObj.getAllVersions().iterator();
							while(sub_association_itr.hasNext())
							{
								ApAssociation association = (ApAssociation) sub_association_itr.next();
								if(!allObjItems.contains(association.getDOMINANTVal())) continue;
								((ApObjItem)association.getDOMINANTVal()).addAllSUB_ASSOCIATIONs(item.getSUB_ASSOCIATIONs());													
							}
						}
					}					
				}
				else
				{
					log.error("APItem.obtainConfiguration: failed to get query :"+queryName);
				}
				queryName = "APDOM_ASSOCIATIONsTreeSearch";
		    oStatus = IlQuery.getTheQuery(queryName, queryHolder);
				if (oStatus == ErrorCode.successCN)
				{
					queryHolder.value.addParameter(parent.getAPId());
					((NativeQuery)queryHolder.value).settableNames(tables);
					List itemList = new TypedList(ApObjItem.class);
					queryHolder.value.executeQuery(itemList);
					Iterator itemIter = itemList.iterator();
					while (itemIter.hasNext())
					{
						ApObjItem item = (ApObjItem) itemIter.next();
						// This mirrors the subordinate pass: the subordinate end, if in the tree,
						// receives all of this item's DOM_ASSOCIATIONs.
						Iterator dom_association_obj_itr = item.getDOM_ASSOCIATIONs().iterator();
						while(dom_association_obj_itr.hasNext())
						{														
							ApObjAssociation associationObj = (ApObjAssociation)dom_association_obj_itr.next();
							Iterator dom_association_itr = associationObj.getAllVersions().iterator();
							while(dom_association_itr.hasNext())
							{
								ApAssociation association = (ApAssociation) dom_association_itr.next();
								if(!allObjItems.contains(association.getSUBORDINATEVal())) continue;
								((ApObjItem)association.getSUBORDINATEVal()).addAllDOM_ASSOCIATIONs(item.getDOM_ASSOCIATIONs());													
							}
						}
					}					
				}
				else
				{
					log.error("APItem.obtainConfiguration: failed to get query :"+queryName);
				}
		  }		  	
		}
		catch(Exception e)
		{
			// The method returns nothing, so callers learn of a failure only from message 3009 on
			// the session message stack.
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		finally
		{
			if(resumeTransaction) Transaction.resume();
		}   
	}
   
  /**
   * Returns the association version (in the parent's version context) that links
   * to the given subordinate, optionally matching the given status; null if none.
   */
   public ApVersion getAssociation(ApItem iSubordinate, APStatusTP.APStatus iStatus)
  {
    // Candidates are the parent's sub associations plus this class's `getSubItems()`. Each
    // object's first version decides by its type how the object is matched against the
    // subordinate.
    try
	{

	  ListSet objSubAssociations = new TypedListSet(ApObj.class);
	  ListSet objSubItems = new TypedListSet(ApObj.class);
	  AssociationTypeTP.AssociationType associationType = null;
	  ApVersion firstVersion = null;
	  ListSet versions = new TypedListSet(ApVersion.class);
	  String subId = null;
	  ApVersion assoc = null;
	  ApObj objSubordinate = null;
	  ApItem subItem = null;

	  // A null subordinate returns null before any collections are read.
	  if(iSubordinate == null) return null;
	  subId = iSubordinate.getAPId();

	  objSubAssociations = new ProtectableListSet(parent.getSubAssociations());
	  objSubItems = new ProtectableListSet(getSubItems());
	  if( !objSubItems.isEmpty())
	  {
	    objSubAssociations.addAll(objSubItems);
	  }

	  if( objSubAssociations.isEmpty()) return null;

	  for(Iterator objIter=objSubAssociations.iterator(); objIter.hasNext();)
	  {
		ApObj o = (ApObj) objIter.next();
		versions = new ProtectableListSet(o.getAllVersions());
		// An object with no versions leaves `firstVersion` null and is passed over by every branch
		// below.
		if (versions.size()>0)
		{
			firstVersion = (ApVersion) versions.get(0);
		}
		else
		{
			firstVersion = null;
		}

		if (firstVersion != null)
  	{
  		associationType = firstVersion.getType();
    	// For type CN the object itself is the subordinate, matched by AP id.
    	if (associationType == AssociationTypeTP.CN)
    	{
    	  objSubordinate = o;
    	  if(objSubordinate.getAPIdVal().equals(subId))
    	  {
          // With no status the parent-context version is returned as is, even if null. Otherwise
          // it matches on equal status or when both statuses are active for the parent, e.g. two
          // different active statuses still match.
          if (iStatus == null ) return (ApVersion)(o.getVersionByVersionContext(parent));
          assoc = (ApVersion)o.getVersionByVersionContext(parent);
          if((assoc != null) &&
             ((assoc.getItemStatusVal() == iStatus) ||
              (parent.isActiveStatus(assoc.getItemStatusVal()) && parent.isActiveStatus(iStatus))))
          {
            return assoc;
          }
         }
        } //associationType=="CN"

    	else if (associationType == AssociationTypeTP.SH)
    	{
          // For type SH the subordinate comes from the first version. If it is missing, message
          // 164 is pushed and the whole search ends with null instead of trying the remaining
          // objects.
          objSubordinate = ((ApAssociation)firstVersion).getSUBORDINATEVal();
          if(objSubordinate == null)
          {
        	IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
            return null;
      	  }
       	  if(objSubordinate.getAPIdVal().equals(subId))
          {
              if (iStatus == null  ) return o.getVersionByVersionContext(parent);
              assoc = o.getVersionByVersionContext(parent);
              if ((assoc != null) &&
                 ((assoc.getItemStatusVal() == iStatus) ||
                  (parent.isActiveStatus(assoc.getItemStatusVal()) && parent.isActiveStatus(iStatus))))
              {
                return assoc;
              }
          }
    	}
      else
      {
        // Other types compare subordinate objects by identity, using the version in the parent's
        // context.
        assoc = o.getVersionByVersionContext(parent);

        subItem = null;
        // No version in context means this object is skipped.
        if(assoc == null) {}
        else if((subItem = (assoc).getSubordinateItem()) != null)
        {
          if(subItem.getObjVal() == iSubordinate.getObjVal())
          {
            if(iStatus == null) return assoc;
            if((assoc.getItemStatusVal() == iStatus) ||
              (parent.isActiveStatus(assoc.getItemStatusVal()) && parent.isActiveStatus(iStatus)))
            {
              return assoc;
            }
          }
        }
        else
        {
          // Without a subordinate item, the first version of the SUBORDINATE object is used. Its
          // start date must equal the association's, otherwise message 178 is pushed and the
          // search ends with null.
          subItem = (ApItem)((ApAssociation)assoc).getSUBORDINATEVal().getFirstVersion();
          if(DateTime.compare(assoc.getStartDateVal(), subItem.getStartDateVal()) != 0)
          {
        	  IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(178));
              return null;
          }
          if(subItem.getObjVal() == iSubordinate.getObjVal())
          {
            if(iStatus == null) return assoc;
            if((assoc.getItemStatusVal() == iStatus) ||
              (parent.isActiveStatus(assoc.getItemStatusVal()) && parent.isActiveStatus(iStatus)))
            {
              return assoc;
            }
          }
        }
      }
    }
  }

  // Reached when no candidate matched.
  return null;

  }//try
    catch(Exception e)
  {
	  // An exception yields null, the same result as no match, so the message stack is the only
	  // way to tell them apart.
	  IlMessage msg = new IlMessage(3009,e,true);
	  IlSession.getSession().getMessageStack().push(msg);
	  return null;
  }
  } //getAssociation()
  
  /**
   * Subclasses supply the sub items that `getAssociation` merges with the parent's sub
   * associations.
   */
  public abstract ListSet getSubItems();

  
  /*
* get all associated framework items for the change package
* for both dominant (subordinate) item and subordinate (dominant item).
* Items in context are put into oItemsByContext, future versions into oFutureVersions.
*
*/
public ErrorCode getAllAssociatedItems(ApParamStruct iParam, ListSetHolder oItemsByContext, ListSetHolder oFutureVersions)
{
  try
  {

	// `oItemsByContext` is reassigned again below, so only `oFutureVersions` keeps its incoming
	// contents.
	oItemsByContext.value = new ProtectableListSet((ListSet)oItemsByContext.value);
	oFutureVersions.value = new ProtectableListSet((ListSet)oFutureVersions.value);

	ListSet assObjs = new TypedListSet(ApObj.class);
	ListSet subItemObjs = new TypedListSet(ApObj.class);
	ApVersion futureAssVersion = null;
	ApObj futureItemObj = null;
	ListSet versions = new TypedListSet(ApVersion.class);
	boolean isAssociated = false;
	Date contextDate = null;
	boolean isExistPrevPropVersion = false;
	boolean b = false;
	ApItem tempItemVersion = null;
	ListSet consts = new TypedListSet(ApItem.class);

	// The context date is the order action's due date when there is an order action, else the
	// context's own date. A null date pushes message 164 and returns `errorCN`.
	ApContext context = ApContext.getContext(parent);
	Boolean mandatory = iParam.getmandatory();
	if(context.getorderAction() != null)
	  contextDate = context.getorderAction().getDueDateVal();
	else
	  contextDate = context.getdate();
	if(contextDate == null)
	{
	  IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
	  return ErrorCode.errorCN;
	}

	// `asDominant` selects the parent's subordinates and sub associations; otherwise dominants and
	// dom associations are used.
	if(iParam.getasDominant())
	{
	  // regular items
	  oItemsByContext.value = new ProtectableListSet(parent
		.getSubordinates(iParam.getrelationTypes(), iParam.getroles(), iParam.getitemTypes(),
		  mandatory, iParam.getapStatus()));
	  // get all associations of which the change package is a dominant
	  assObjs = new ProtectableListSet(parent.getSubAssociations());
	}
	else
	{
	  // get simple dominants
	  oItemsByContext.value = new ProtectableListSet(parent
		.getDominants(iParam.getrelationTypes(), iParam.getroles(), iParam.getitemTypes(),
		  mandatory, iParam.getapStatus()));
	  // get all associations of which the current item is a subordinate
	  assObjs = new ProtectableListSet(parent.getDomAssociations());
	}

	// One version is chosen per association object. It must pass `checkAssociationValues` and have
	// the parent, by AP id, on the end matching the direction.
	for(Iterator objIter=assObjs.iterator(); objIter.hasNext();)
	{
	  ApObj o = (ApObj) objIter.next();
	  if((iParam.getincludeProposals()))
	  	versions = new ProtectableListSet(o.getNonCancelledVersions());
	  else
	  	versions = new ProtectableListSet(o.getVersionsVal());

	  isExistPrevPropVersion = false;
	  futureAssVersion = null;
	  for(Iterator versionIter=versions.iterator(); versionIter.hasNext();)
	  {
		ApVersion v = (ApVersion) versionIter.next();
		if(v.checkAssociationValues(iParam.getasDominant(), iParam.getrelationTypes(), iParam.getroles(), iParam.getitemTypes(),
		  mandatory, iParam.getapStatus()) != ErrorCode.successCN) continue;

		// make sure that we get the version that is associated with orderItemObject
		isAssociated = false;
		if(iParam.getasDominant())
		{
		  if(((ApAssociation)v).getDOMINANTVal().getAPIdVal().equals(parent.getAPId()))
			isAssociated = true;
		}
		else
		{
		  if(((ApAssociation)v).getSUBORDINATEVal().getAPIdVal().equals(parent.getAPId()))
			isAssociated = true;
		}
		if(!isAssociated) continue;

		// A version starting on or before the context date is a candidate only as a proposal not
		// in delivery mode, or as an overdue last version; later candidates overwrite it. Once one
		// is held, the first future version ends the scan. For example, [past proposal, future]
		// keeps the past proposal.
		if(ApDatetime.compare(v.getStartDateVal(), contextDate) <= 0)
		{
		  //expired
	  if((iParam.getincludeProposals() && (!v.isInDeliveryMode()))
			  || (iParam.getincludeOverDue() && v.isLastVersion()))
		  {
		  isExistPrevPropVersion = true;
			futureAssVersion = v;
		  }
		}
		else
		{
		  // we already selected one future version in past
		  if(isExistPrevPropVersion) break;
		  // With no past candidate each future version replaces the last, unless
		  // `futureFirstVersion` stops at the first.
		  futureAssVersion = v;
		  if(iParam.getfutureFirstVersion()) break;
		}// if expired
	  }// for version
	  if( futureAssVersion != null )
	  {
			if(iParam.getasDominant())
			  futureItemObj = ((ApAssociation)futureAssVersion).getSUBORDINATEVal();
			else
			  futureItemObj = ((ApAssociation)futureAssVersion).getDOMINANTVal();
		// check if an item object isn't added already
			if(futureItemObj != null)
			{
			  // The item object on the other end is added only if no item already in
			  // `oItemsByContext` has that same object.
			  isAssociated = true;
			  for(Iterator ctxItemIter=oItemsByContext.value.iterator(); ctxItemIter.hasNext();)
			  {
				ApItem bc = (ApItem) ctxItemIter.next();
			  if(bc.getObjVal() == futureItemObj)
			  {
				isAssociated = false;
				break;
			  }
			}
			if(isAssociated)
			{
			  isExistPrevPropVersion = false;
			  BooleanHolder isExistPrevPropVersionH = new BooleanHolder(isExistPrevPropVersion);
			  // The parent looks up the version within the association's start and end dates with
			  // `iAddAll` true. The returned flag routes the result to the context list or the
			  // future list.
			  tempItemVersion = (ApItem)parent
			.getProposalOrFutureVersionByDate(futureItemObj, iParam,
			  futureAssVersion.getStartDateVal(), futureAssVersion.getEndDateVal(), true,
			  isExistPrevPropVersionH);
				isExistPrevPropVersion = isExistPrevPropVersionH.value;
					  if(isExistPrevPropVersion)
					  {
			  oItemsByContext.value.add(tempItemVersion);
					  }
					  else
					  {
			  oFutureVersions.value.add(tempItemVersion);
					  }
				}
			}
		}
	}// for associations

	// In dominant mode only, the selected constants of the parent's version and the parent's sub
	// items are added too.
	if(iParam.getasDominant())
	{
	  isExistPrevPropVersion = false;
	  BooleanHolder isExistPrevPropVersionH = new BooleanHolder(isExistPrevPropVersion);
	  //get the copy of the change package in context
	  tempItemVersion = (ApItem)parent.getProposalOrFutureVersionByDate(parent.getObjVal(),
		iParam, contextDate, null, false, isExistPrevPropVersionH);
	  // This flag, taken from the parent's own version, decides where every constant and sub item
	  // below is routed.
	  isExistPrevPropVersion = isExistPrevPropVersionH.value;
	  if(tempItemVersion != null)
	  {
		consts = new ProtectableListSet(tempItemVersion.getSELECTED_CONSTANT_SUBsVal());
	  }
	  // Sub items and constants already represented in the context list are dropped: sub items by
	  // object identity, constants by instance identity.
	  subItemObjs.addAll(parent.getSubItems());
		// discard the select constant if the subordinate item is added from DOM_ITEMs list
		for(Iterator ctxItemIter=oItemsByContext.value.iterator(); ctxItemIter.hasNext();)
		{
		  ApItem bc = (ApItem) ctxItemIter.next();
			// discard subordinate item
			for(Iterator subIter=subItemObjs.iterator(); subIter.hasNext();)
			{
			  ApObj s = (ApObj) subIter.next();
			  if(bc.getObjVal() == s)
			  {
			// Each removal is followed at once by `break`, so the iterator is not advanced after
			// the set changes.
			subItemObjs.remove(s);
			break;
			  }
			}
			for(Iterator constIter=consts.iterator(); constIter.hasNext();)
			{
			  ApItem c = (ApItem) constIter.next();
			  if(bc == c)
			  {
				consts.remove(c);
				break;
			  }
			}
		}

		// add select constants
		for(Iterator constIter=consts.iterator(); constIter.hasNext();)
		{
		  ApItem c = (ApItem) constIter.next();
		  // A constant is kept only if `checkConstantValue` passes against the parent's version
		  // with the requested roles and item types.
		  if(c.checkConstantValue(tempItemVersion, iParam.getroles(), iParam.getitemTypes()))
		  {
			if(isExistPrevPropVersion)
				oItemsByContext.value.add(c);
			else
				oFutureVersions.value.add(c);
		  }
		}

		// add subordinate items
		for(Iterator subIter=subItemObjs.iterator(); subIter.hasNext();)
	{
		  ApObj s = (ApObj) subIter.next();
			// Each remaining sub item's version is looked up at the context date with no end date.
			// `b` receives the holder's value but does not affect routing.
			if(isExistPrevPropVersion)
			{
		  BooleanHolder bH = new BooleanHolder(b);
		  oItemsByContext.value.add(
			(ApItem)parent.getProposalOrFutureVersionByDate(s, iParam,
			  contextDate, null, false, bH));
			  b = bH.value;
			}
			else
			{
		  BooleanHolder bH = new BooleanHolder(b);
		  oFutureVersions.value.add(
			(ApItem)parent.getProposalOrFutureVersionByDate(s, iParam,
			  contextDate, null, false, bH));
			  b = bH.value;
			}
		}
	} // if dominant
	return ErrorCode.successCN;
  }
  catch(Exception e)
  {
	  // An exception returns `errorCN`; the output holders may already be partly filled.
	  IlMessage msg = new IlMessage(3009,e,true);
	  IlSession.getSession().getMessageStack().push(msg);
	  return ErrorCode.errorCN;
  }
} // getAllAssociatedItems()


//---------------------------------------------------------------------------------
  /**
  * Returns the proposal or future version for a given object at a given
  *                              date.
  */
  protected ApVersion getProposalOrFutureVersionByDate(ApObj iObj,
	ApParamStruct iParam, java.util.Date iContextStartDate, java.util.Date iContextEndDate,
	boolean iAddAll, BooleanHolder oIsExistPrevPropVersion)
  {
	try
	{
	  ListSet versions = new TypedListSet(ApVersion.class);
	  ApVersion futureItemVersion = null;
	  boolean isSuitable = false;
	  Boolean mandatory = iParam.getmandatory();
	  versions.clear();
	  // Non-cancelled versions are scanned when proposals are requested; otherwise
	  // `getVersionsVal()` is used.
	  if((iParam.getincludeProposals()))
	  {
		versions = new ProtectableListSet(iObj.getNonCancelledVersions());
	  }
	  else
	  {
		versions = new ProtectableListSet(iObj.getVersionsVal());
	  }
	  // The flag is reset so it reports only what this call found.
	  oIsExistPrevPropVersion.value = false;

	  for(Iterator versionIter=versions.iterator(); versionIter.hasNext();)
	  {
		ApVersion v = (ApVersion) versionIter.next();
		isSuitable = false;

		// When `iAddAll` is true the empty branch skips the `checkAssociationValues` filter, so
		// every version is considered.
		if(iAddAll)
		{
		  // any association from the list before the change package version or all associations
		  // for simple items (add all dominants to the list on close order item version)
		}
		else if(v.checkAssociationValues(iParam.getasDominant(), iParam.getrelationTypes(), iParam.getroles(), iParam.getitemTypes(),
		  mandatory, iParam.getapStatus()) != ErrorCode.successCN) continue;

		// In dominant mode a version fits only if it starts strictly after the context start.
		// Otherwise it must start at or after the context start and before the end. A start equal
		// to the context start fits only in the second case.
		if(iParam.getasDominant())
		{
		  if(ApDatetime.compare(v.getStartDateVal(), iContextStartDate) > 0)
			isSuitable = true;
		}
		else
		{
		  if((ApDatetime.compare(v.getStartDateVal(), iContextStartDate) >= 0) &&
			 (ApDatetime.compare(v.getStartDateVal(), iContextEndDate) < 0))
			isSuitable = true;
		}
		if(isSuitable)
		{
		  // Once a non-fitting candidate has set the flag, the first fitting version ends the loop
		  // and the earlier candidate is kept.
		  if(oIsExistPrevPropVersion.value) break;
		  futureItemVersion = v;
		  if(iParam.getfutureFirstVersion()) break;
		}
		else if((iAddAll && iParam.getasDominant() &&
		  ((iParam.getincludeProposals()) || (v.isInDeliveryMode())))  ||
		  (iParam.getincludeProposals()) && !(v.isInDeliveryMode()) ||
			  ((iParam.getincludeOverDue()) && (v.isLastVersion())))
		{
	// any association from the list before the change package version or all associations
		  // for simple items (add all dominants to the list on close order item version)
		  oIsExistPrevPropVersion.value = true;
		  // The condition above binds && before ||. It holds for (`iAddAll`, dominant, and
		  // proposals or delivery mode), or (proposals and not delivery mode), or (overdue and
		  // last version). Later matches overwrite earlier ones.
		  futureItemVersion = v;
		}
	  }
	  // Null when no version qualified.
	  return futureItemVersion;
	} // try
	catch(Exception e)
	{
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
		return null;
	}
  }

/*
** Get cancelled subordinates
** Returns the last cancelled versions of the subordinate items of the change package
*/
  public ListSet getCancelledSubordinates()
  {

  try
	{
	  // Candidates are the parent's sub associations plus the parent's sub items; `getSubItems()`
	  // of this class is not used here.
	  ListSet cancelledVersions = new TypedListSet(ApItem.class);
	  ListSet objs = new ProtectableListSet(EpiCollections.EMPTY_LISTSET);
	  ApItem cancelledVer = null;
	  ApVersion association = null;
	  ApObj subordinate = null;
	  List msgParams = new TypedList(String.class);
	  ListSet objSubItems = EpiCollections.EMPTY_LISTSET;
	  objs = new ProtectableListSet(parent.getSubAssociations());
	  objSubItems = new ProtectableListSet(parent.getSubItems());
	  if( !objSubItems.isEmpty())
	  {
	    objs.addAll(objSubItems);
	  }
	  // With no candidates, the shared empty set is returned.
	  if(objs.isEmpty())
		return EpiCollections.EMPTY_LISTSET;

	  for(Iterator objIter=objs.iterator(); objIter.hasNext();)
	  {
		  ApObj o = (ApObj) objIter.next();

		  // Objects with no cancelled version are skipped.
		  association = o.getLastCancelledVersion();
		  // only subordinates are collected
		  if(association != null)
		  {
			  // For an association, its subordinate's last cancelled version is collected; an item
			  // version is collected directly.
			  if(!(association).isItem())
			  {
				  subordinate = ((ApAssociation)association).getSUBORDINATEVal();
				  // A missing subordinate pushes message 178 with the association's AP id and
				  // version id. Everything collected so far is discarded by returning the empty
				  // set.
				  if (subordinate == null)
				  {
					msgParams.add(association.getAPId());
					msgParams.add(association.getVersionIdVal());
					IlSession.getSession().getMESSAGE_STACKVal().push(178, msgParams, null, null, null, null, 0);
					return EpiCollections.EMPTY_LISTSET;
				  }
				  cancelledVer = (ApItem)subordinate.getLastCancelledVersion();
				  cancelledVersions.add(cancelledVer);
			  }
			  else
			  {
				  cancelledVersions.add((ApItem)association);
			  }
		  }
	  }

	  return cancelledVersions;

	}// try
	catch(Exception e)
	{
		// On an exception the empty set is returned, the same result as having no candidates.
		IlMessage msg = new IlMessage(3009,e,true);
		IlSession.getSession().getMessageStack().push(msg);
	  return EpiCollections.EMPTY_LISTSET;
	}
  }// getCancelledSubordinates


}
