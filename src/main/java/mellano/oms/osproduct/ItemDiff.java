/*
 * Compares two product items and keeps their differences as a persistent entity: changed
 * attributes, subordinate components missing from or added to the source, an integer diff action,
 * and the state of reference relations. The getItemDiff and getItemDiffRec path first sets both
 * items through createItemDiff, then fills the attribute and component lists; the recursive form
 * returns a map of diffs keyed by getMapKey. The getProductDiff path walks the component tree from
 * a builder's item and picks each comparing item through the builder's IItemDiff. It sums status,
 * attribute and reference-relation flags into diffAction and stores each diff in the ProductDiff
 * configuration map keyed by APId. Errors travel through ErrorCodeHolder values and messages
 * pushed on the session message stack. getItemWithContext changes the context stored on the very
 * items it is handed.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApValueChange;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ItemActionTP;
import mellano.oms.infra.domains.OrderActionParentRelationTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnitHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract persistent entity whose attribute and association accessors are abstract, so a concrete
 * subclass supplies their storage; diffAction, convertedDiffAction and refRelationDiffs are plain
 * Java fields kept here instead.
 */
public abstract class ItemDiff extends IlEntity implements Persistent,OnCreate,NonTransactional { 
    /**
     * Metadata strings: the primary key attribute name and, for each list association, its element
     * class and accessor signature, all kept as literal text.
     */
    public static final String atch$ItemDiff$PrimaryKey = "ObjName"; 
    public static final String atch$m_changedAttrs$ElementType="mellano.oms.osproduct.AttrDiff"; 
    public static final String atch$getm_changedAttrs$Signature="mellano.oms.osproduct.AttrDiff[] getm_changedAttrs()"; 
    public static final String atch$m_missingConComps$ElementType="mellano.oms.apcore.ApItem"; 
    public static final String atch$getm_missingConComps$Signature="mellano.oms.apcore.ApItem[] getm_missingConComps()"; 
    public static final String atch$m_addedConComps$ElementType="mellano.oms.apcore.ApItem"; 
    public static final String atch$getm_addedConComps$Signature="mellano.oms.apcore.ApItem[] getm_addedConComps()"; 
    public static final String atch$m_missingRefComps$ElementType="mellano.oms.apcore.ApItem"; 
    public static final String atch$getm_missingRefComps$Signature="mellano.oms.apcore.ApItem[] getm_missingRefComps()"; 
    public static final String atch$m_addedRefComps$ElementType="mellano.oms.apcore.ApItem"; 
    public static final String atch$getm_addedRefComps$Signature="mellano.oms.apcore.ApItem[] getm_addedRefComps()"; 
    /**
     * Looks the entity up by primary key through the data manager and returns it typed only as
     * IlEntity, so callers cast it.
     */
    public static IlEntity find(String pk) { return(IlEntity) DataManagerFactory.get().findByPrimaryKey(ItemDiff.class,pk); }
    /**
     * Creates a stored instance under the given primary key; a data manager failure surfaces as
     * DataManagerException.
     */
    public static IlEntity create(String pk) throws DataManagerException {return(IlEntity) DataManagerFactory.get().create(ItemDiff.class,pk); }
    /**
     * Gives each of the five list associations an empty list typed to its element class, so later
     * add calls and the isEmpty checks in getAttrsDiffs and getSubItemsDiffs work on a list from
     * the start.
     */
    public void onCreate() { 
		this.setm_changedAttrs(new TypedList(AttrDiff.class));
		this.setm_missingConComps(new TypedList(ApItem.class)); 
		this.setm_addedConComps(new TypedList(ApItem.class)); 
		this.setm_missingRefComps(new TypedList(ApItem.class)); 
		this.setm_addedRefComps(new TypedList(ApItem.class)); 
	} 
    
    /** 
    * Getter method for attribute "m_sourceItem"
    */
    public abstract ApItem getm_sourceItem();

    /** 
    * Setter method for attribute "m_sourceItem"
    * @param sourceItem the attribute value 
    */
    public abstract void setm_sourceItem(ApItem sourceItem); 

    /** 
    * Getter method for attribute "m_comparingItem"
    */
    public abstract ApItem getm_comparingItem();

    /** 
    * Setter method for attribute "m_comparingItem"
    * @param comparingItem the attribute value 
    */
    public abstract void setm_comparingItem(ApItem comparingItem); 

    /** 
    * Getter method for associated objects
    */
    public abstract List getm_changedAttrs();

    /** 
    * Setter method for associated objects
    * @param changedAttrs the associated object
    */
    public abstract void setm_changedAttrs(List  changedAttrs); 
    /** 
    * Adding associated object 
    * @param changedAttrs the associated object 
    */
    public abstract boolean addm_changedAttrs(AttrDiff changedAttrs); 
    /** 
    * Removing associated object 
    * @param changedAttrs the associated object 
    */
    public abstract boolean removem_changedAttrs(AttrDiff changedAttrs); 
    /** 
    * Getter method for attribute "m_differenceType"
    */
    public abstract ItemActionTP.ItemAction getm_differenceType();

    /** 
    * Setter method for attribute "m_differenceType"
    * @param differenceType the attribute value 
    */
    public abstract void setm_differenceType(ItemActionTP.ItemAction differenceType); 

    /** 
    * Getter method for associated objects
    */
    public abstract List getm_missingConComps();

    /** 
    * Setter method for associated objects
    * @param missingConComps the associated object
    */
    public abstract void setm_missingConComps(List  missingConComps); 
    /** 
    * Adding associated object 
    * @param missingConComps the associated object 
    */
    public abstract boolean addm_missingConComps(ApItem missingConComps); 
    /** 
    * Removing associated object 
    * @param missingConComps the associated object 
    */
    public abstract boolean removem_missingConComps(ApItem missingConComps); 
    /** 
    * Getter method for associated objects
    */
    public abstract List getm_addedConComps();

    /** 
    * Setter method for associated objects
    * @param addedConComps the associated object
    */
    public abstract void setm_addedConComps(List  addedConComps); 
    /** 
    * Adding associated object 
    * @param addedConComps the associated object 
    */
    public abstract boolean addm_addedConComps(ApItem addedConComps); 
    /** 
    * Removing associated object 
    * @param addedConComps the associated object 
    */
    public abstract boolean removem_addedConComps(ApItem addedConComps); 
    /** 
    * Getter method for associated objects
    */
    public abstract List getm_missingRefComps();

    /** 
    * Setter method for associated objects
    * @param missingRefComps the associated object
    */
    public abstract void setm_missingRefComps(List  missingRefComps); 
    /** 
    * Adding associated object 
    * @param missingRefComps the associated object 
    */
    public abstract boolean addm_missingRefComps(ApItem missingRefComps); 
    /** 
    * Removing associated object 
    * @param missingRefComps the associated object 
    */
    public abstract boolean removem_missingRefComps(ApItem missingRefComps); 
    /** 
    * Getter method for associated objects
    */
    public abstract List getm_addedRefComps();

    /** 
    * Setter method for associated objects
    * @param addedRefComps the associated object
    */
    public abstract void setm_addedRefComps(List  addedRefComps); 
    /** 
    * Adding associated object 
    * @param addedRefComps the associated object 
    */
    public abstract boolean addm_addedRefComps(ApItem addedRefComps); 
    /** 
    * Removing associated object 
    * @param addedRefComps the associated object 
    */
    public abstract boolean removem_addedRefComps(ApItem addedRefComps); 
    /**
     * Builds an anonymous instance through the factory and sets both items; either item may be
     * null, as the AD and RM diffs elsewhere pass null for the side that does not exist.
     */
    public static ItemDiff createItemDiff(ApItem iSourceItem, ApItem iComparingItem){
        ItemDiff itemDiffObj = null;
        Object objAnon = mellano.oms.infra.Factory.CreateAnon(ItemDiff.class);
        // When the factory yields nothing, message 336 naming the class is pushed on the session
        // message stack and null is returned; callers turn that null into errorCN.
        if(objAnon == null){
            IlSession.getSession().getMessageStack().push(new IlMessage(336,ItemDiff.class.toString()));
			return null;
        }
        itemDiffObj = (ItemDiff)objAnon;
		itemDiffObj.setm_sourceItem(iSourceItem);
		itemDiffObj.setm_comparingItem(iComparingItem);
        return itemDiffObj;

    }
    /**
     * Entry point for a recursive diff of two item trees. A null item sets errorCN and returns
     * null; otherwise the map from _getItemDiffRec is returned as is.
     */
    public static Map getItemDiffRec(ApItem iSourceItem, ApItem iComparingItem, 
			boolean iIncludeStaticAttrsInd,ErrorCodeHolder iStatusH){
        // The contexts are read before anything else, capturing each item's current context so it
        // can be reapplied through getItemWithContext while walking subordinates.
        ApContext apContextSource = mellano.oms.apcore.ApContext.getContext(iSourceItem);
        ApContext apContextComparing = mellano.oms.apcore.ApContext.getContext(iComparingItem);
		
		if(iSourceItem == null || iComparingItem == null){
			iStatusH.value = mellano.oms.infra.ErrorCode.errorCN;
		    return null;
		}
				
		return _getItemDiffRec(iSourceItem,
							   apContextSource,
							   iComparingItem,
							   apContextComparing,iIncludeStaticAttrsInd,iStatusH);


    }
		
    /**
     * Single-level counterpart of getItemDiffRec with the same null handling; it returns only the
     * diff of the two given items, not diffs of their subordinates.
     */
    public static ItemDiff getItemDiff(ApItem iSourceItem, ApItem iComparingItem, 
			boolean iIncludeStaticAttrsInd,ErrorCodeHolder iStatusH){
        ApContext apContextSource = mellano.oms.apcore.ApContext.getContext(iSourceItem);
        ApContext apContextComparing = mellano.oms.apcore.ApContext.getContext(iComparingItem);
		       		
		if(iSourceItem == null || iComparingItem == null){
			iStatusH.value = mellano.oms.infra.ErrorCode.errorCN;
		    return null;
		}
				
		return _getItemDiff(iSourceItem,
							apContextSource,
							iComparingItem,
							apContextComparing,iIncludeStaticAttrsInd,iStatusH);	
    }
	
    /**
     * Returns null in two ways that callers must tell apart: with errorCN when no instance could
     * be created, and with successCN when the items show no difference, in which case the new
     * instance is removed again. A returned diff always has difference type UP.
     */
    public static ItemDiff _getItemDiff(ApItem iSourceItem, 
										 ApContext iApContextSource,
										 ApItem iComparingItem,
									 	 ApContext iApContextComparing,
										 boolean iIncludeStaticAttrsInd,
										 ErrorCodeHolder iStatusH){
		
		ItemDiff itemDiffObj=null;
		boolean subItemsDiff=false;
		boolean attrsDiff = false;
		
		
		// Status starts as success, so a null return caused by finding no difference reads as
		// success in _getItemDiffRec.
		iStatusH.value= mellano.oms.infra.ErrorCode.successCN;
		
		itemDiffObj = createItemDiff(iSourceItem,iComparingItem);
        if(itemDiffObj == null){
			iStatusH.value = mellano.oms.infra.ErrorCode.errorCN;
			return null;
        }
		//Collect sub item and attribute differences
		subItemsDiff=itemDiffObj.getSubItemsDiffs(iApContextSource,iApContextComparing);
		// Run as a separate statement rather than in one short-circuit test, so the attribute list
		// is filled even when the sub item check already found a difference.
		attrsDiff = itemDiffObj.getAttrsDiffs(iIncludeStaticAttrsInd);
		
		if(!subItemsDiff && !attrsDiff ){
			// Nothing differs, so the new instance is discarded instead of being left behind.
			itemDiffObj.remove();
			return null;
		}
        itemDiffObj.setm_differenceType(ItemActionTP.UP);
		return itemDiffObj;
    }
	
    /**
     * Compares attributes of the source and comparing items by name and appends an AttrDiff per
     * difference: UP for a value change, AD for a name only in the source, RM for a name only in
     * the comparing item. With the flag set getAllAttributes is used, otherwise
     * getItemAttributeList. Returns whether m_changedAttrs is non-empty; the list is not cleared
     * first, so entries from earlier calls count too.
     */
    public boolean getAttrsDiffs(boolean iIncludeStaticAttrsInd){
        ListSet listAttrSourceItem = new mellano.epi.util.TypedListSet(Apattribute.class);
        ListSet listAttrComparingItem = new mellano.epi.util.TypedListSet(Apattribute.class);
        Apattribute attSourceItem=null;
        Apattribute attCompItem=null;
        boolean attrExists = false;
        if(iIncludeStaticAttrsInd){
        	listAttrSourceItem.addAll(getm_sourceItem().getAllAttributes());
			listAttrComparingItem.addAll(getm_comparingItem().getAllAttributes());
        }else{
            listAttrSourceItem.addAll(getm_sourceItem().getItemAttributeList());
			listAttrComparingItem.addAll(getm_comparingItem().getItemAttributeList());
        }
	    
        // attrExists is reset per source attribute, so each one is judged on its own.
        for(Iterator<Apattribute> itr = listAttrSourceItem.iterator() ; itr.hasNext();){
            attSourceItem = itr.next();
			attrExists = false;		
            for(Iterator<Apattribute> it2 = listAttrComparingItem.iterator() ; it2.hasNext();){
		        attCompItem = it2.next();
                // Attributes are paired only by equal names; the first comparing attribute with
                // the same name is taken as the match.
                if(!attSourceItem.getName().equals(attCompItem.getName()))
                  continue;
                else{
                  attrExists = true;
                }
                Object attrSourceVal = attSourceItem.getAtrVal();
                Object attrCompVal = attCompItem.getAtrVal();
                // Null, empty and whitespace-only values all count as empty, so a source value of
                // three spaces against a null comparing value is no change.
                boolean isSourceValEmpty = attrSourceVal == null || attrSourceVal.toString().length() == 0 || attrSourceVal.toString().trim().length() == 0;
                boolean isCompValEmpty = attrCompVal == null || attrCompVal.toString().length() == 0 || attrCompVal.toString().trim().length() == 0;

                // A change is recorded when exactly one side is empty, or when both are non-empty
                // and equals fails; "5" against "" gives UP, while "5" against "5" gives nothing.
                if  (((!isSourceValEmpty) && isCompValEmpty) ||
                    (isSourceValEmpty && (!isCompValEmpty)) ||
                    ((!isSourceValEmpty) && (!isCompValEmpty) && (!attrSourceVal.equals(attrCompVal)))
                    ) {
                  addm_changedAttrs(AttrDiff.createAttrDiff(attSourceItem,attCompItem,ItemActionTP.UP));
                }
				//Remove the matched CompItem so only unmatched attributes remain.
				listAttrComparingItem.remove(attCompItem);
				// The break must follow the removal at once, so it2 is never advanced over a set
				// that was just changed; it also means each comparing attribute is matched at most
				// once.
				break;
            }//CompItem Attributes iteration.
            
            // No comparing attribute had the same name, so the attribute exists only on the source
            // side and its AttrDiff has a null comparing attribute.
            if(!attrExists){
              addm_changedAttrs(AttrDiff.createAttrDiff(attSourceItem,null,ItemActionTP.AD));
            }
        }//SourceItem attributes iteration.
        
        //CompItem remaining attributes 
        for(Iterator<Apattribute> it2_left = listAttrComparingItem.iterator() ; it2_left.hasNext();){
            // Whatever is left in the comparing set had no source counterpart, so each becomes an
            // RM diff with a null source attribute.
            attCompItem = it2_left.next();
            addm_changedAttrs(AttrDiff.createAttrDiff(null,attCompItem,ItemActionTP.RM));
        }
        
        if ( getm_changedAttrs().isEmpty()){
            return false;
        }
        return true;
    }

	
    /**
     * Pairs the CN and RE subordinates of catalog type CO of both items by APId. Comparing
     * subordinates go into the missing lists, and source subordinates left unpaired go into the
     * added lists. Returns whether any of the four lists is non-empty. Each parent's subordinates
     * are read after its context is set from the given context.
     */
    public boolean getSubItemsDiffs(ApContext iApContextSource,
									ApContext iApContextComp){
        ListSet listSubCompSourceItem = new mellano.epi.util.TypedListSet(ApItem.class);
        ListSet listSubCompComparingItem = new mellano.epi.util.TypedListSet(ApItem.class);

        ApItem subCompItem = null;
        ApItem subSourceItem = null;
		boolean addItemToMissingList = true;
		AssociationTypeTP.AssociationType assoType = null;
		

        // Both sets use the same filters from getAssocTypeList, getRolesList and
        // getCatalogItemTypes, so the two sides are comparable.
        listSubCompSourceItem.addAll(getItemWithContext(getm_sourceItem(),iApContextSource).getSubordinates(getAssocTypeList(), getRolesList(), getCatalogItemTypes(), null, null));
		listSubCompComparingItem.addAll(getItemWithContext(getm_comparingItem(),iApContextComp).getSubordinates(getAssocTypeList(), getRolesList(), getCatalogItemTypes(), null, null));
 
          //Missing and Added Components
        for(Iterator itr = listSubCompComparingItem.iterator() ; itr.hasNext();){
            subCompItem = (ApItem) itr.next();
			// Each comparing subordinate starts out as missing and is cleared only when a suitable
			// source match is found.
			addItemToMissingList=true;
			assoType=null;
			
			for(Iterator itr1= listSubCompSourceItem.iterator();itr1.hasNext();){
				subSourceItem = (ApItem) itr1.next();
		    
				// A match by APId settles this comparing subordinate; a source subordinate removed
				// from its set is no longer reported as added.
				if(subCompItem.getAPId().equals(subSourceItem.getAPId())){
					//Active in source but cancelled in comparing item while its main item is active: not missing
					if(subSourceItem.getItemStatusVal() == APStatusTP.AC &&
					   subCompItem.getItemStatusVal() == APStatusTP.CE &&
					   getItemWithContext(subCompItem,iApContextComp).getMainItem().getItemStatusVal() == APStatusTP.AC)
					{
						// This case leaves the source subordinate in its set, so although not
						// missing it is still listed as added by the second loop.
						addItemToMissingList=false;
					}else{
						//Check if sub component was removed in the source.
						if(!isSubComponentRemovedInSource(subSourceItem, iApContextSource, subCompItem, iApContextComp)){			
							// For a reference subordinate whose association status differs between
							// the two parents, the source entry is dropped from the added set but
							// the comparing one stays missing, so the change shows up as a missing
							// reference.
							if(getAssociationType(getm_sourceItem(),subSourceItem) == AssociationTypeTP.RE && (!getItemWithContext(getm_sourceItem(),iApContextSource).getAssociation(subSourceItem).getItemStatusVal().equals(getItemWithContext(getm_comparingItem(),iApContextComp).getAssociation(subCompItem).getItemStatusVal()))){
								//The status of the reference relation has changed.
								listSubCompSourceItem.remove(subSourceItem);
							}else{
								// Same APId and either not a reference or an unchanged relation
								// status: no difference on either side.
								addItemToMissingList = false;
								listSubCompSourceItem.remove(subSourceItem);
							}
						}else{listSubCompSourceItem.remove(subSourceItem);}
					}
					// Leaving the inner loop right after a removal keeps itr1 from advancing over
					// a changed set. When the subordinate counts as removed in the source, the
					// source entry is dropped and the comparing one stays marked missing.
					break;
				}
			}

			if(addItemToMissingList){
				// The type is read from the comparing parent; an association that cannot be found
				// counts as CN, and types other than CN and RE are not listed.
				assoType = getAssociationType(getm_comparingItem(),subCompItem);
				if(assoType == AssociationTypeTP.CN){
				  addm_missingConComps(subCompItem);
				}else{
					if(assoType == AssociationTypeTP.RE){
						addm_missingRefComps(subCompItem);
					}			
				}
			}
        }
        //Added comps
        for(Iterator itr2 = listSubCompSourceItem.iterator() ; itr2.hasNext();){
            // Source subordinates still in the set had no comparing counterpart, or matched one in
            // the cancelled case above; they are listed as added by their association type on the
            // source parent.
            subSourceItem = (ApItem) itr2.next();
			assoType = getAssociationType(getm_sourceItem(),subSourceItem);
			if(assoType == AssociationTypeTP.CN){
				addm_addedConComps(subSourceItem);
			}else{
				if(assoType == AssociationTypeTP.RE){
					addm_addedRefComps(subSourceItem);
			    }
            }
        }
        if ( getm_missingConComps().isEmpty() &&
			 getm_missingRefComps().isEmpty() &&
		     getm_addedConComps().isEmpty() &&
		     getm_addedRefComps().isEmpty()){
            return false;
        }
        return true;
    }
    //Handle comparison regarding status of the item
    private static ItemDiff handleCompStatusChange(ApItem iSourceItem,ApItem iComparingItem){
        APStatusTP.APStatus sourceItemStatus = iSourceItem.getItemStatusVal();
        APStatusTP.APStatus comparingItemStatus = iComparingItem.getItemStatusVal();
		
        ItemDiff itemDiffObj=null;
        
        if(sourceItemStatus.equals(comparingItemStatus)){
            return null;
        }
        if ( (comparingItemStatus.equals(APStatusTP.CE) || comparingItemStatus.equals(APStatusTP.SU)) && 
             (sourceItemStatus.equals(APStatusTP.AC))){
            itemDiffObj = createItemDiff (iSourceItem , null);
            itemDiffObj.setm_differenceType(ItemActionTP.AD);
        }else{
            if ( comparingItemStatus.equals(APStatusTP.AC) && 
               (sourceItemStatus.equals(APStatusTP.CE) || sourceItemStatus.equals(APStatusTP.SU)) ){
              itemDiffObj = createItemDiff(null,iComparingItem);
              itemDiffObj.setm_differenceType(ItemActionTP.RM);
            }
        }
        return itemDiffObj;
    }
	//Helper method to calculate sub component as removed.
	// return true if the sub component is not active and belongs to the same order action
	//as its MainItem
	public static boolean isSubComponentRemovedInSource(ApItem iSubComponentSourceItem, ApContext iApContextSource, 
			ApItem iSubComponentComparingItem, ApContext iApContextComparing){

		try {
			// An AC source subordinate is never treated as removed; otherwise it counts as removed
			// only when its order action id equals that of its main item in the source context.
			if(iSubComponentSourceItem.getItemStatusVal() == APStatusTP.AC ){
				return false;
			}else if(iSubComponentSourceItem.getItemStatusVal() == APStatusTP.AC ||
					 iSubComponentSourceItem.getOrderActionIdVal().equals(getItemWithContext(iSubComponentSourceItem, iApContextSource).getMainItem().getOrderActionIdVal())){
				return true;
			}
		} catch (Exception e) {
			// Any exception while reading statuses or order action ids pushes message 3009 with
			// the exception, and the subordinate is then treated as not removed.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
	}
    
	
	/**
	 * Builds a map from getMapKey of each source item to its diff. It holds the top item's diff
	 * when it differs, diffs from recursing into paired non-reference subordinates, and AD diffs
	 * for unpaired source subordinates. Comparing subordinates without a source counterpart add no
	 * entry here; they are recorded only in the missing lists of the parent's diff. Returns null
	 * when any step fails, and equal keys overwrite each other when merged.
	 */
	public static Map _getItemDiffRec(ApItem iSourceItem, ApContext iApContextSource,
									  ApItem iComparingItem, ApContext iApContextComparing,
									  boolean iIncludeStaticAttrsInd, ErrorCodeHolder iStatusH){
		Map itemDiffMap = new HashMap();
		ItemDiff itemDiffObj = null;
		ApItem subSourceItem = null;
		ApItem subCompItem = null;
		ItemDiff itemDiffObj1 = null;
		Map diffMap = null;
		ListSet listSubCompSourceItem = new mellano.epi.util.TypedListSet(ApItem.class);
		ListSet listSubCompComparingItem = new mellano.epi.util.TypedListSet(ApItem.class);
        String  mapKey = null;
		
		iStatusH.value=mellano.oms.infra.ErrorCode.successCN;

		// A null result with success status only means the top items do not differ, and the walk
		// over subordinates goes on.
		if(null == (itemDiffObj = _getItemDiff(iSourceItem,
				 				    iApContextSource,
									iComparingItem,
									iApContextComparing,
									iIncludeStaticAttrsInd,
									iStatusH))){
			
			if(iStatusH.value != mellano.oms.infra.ErrorCode.successCN){
				return null;
			}
		}else{
            // Keyed by the source item, so the key comes from the source item's APId and version.
            mapKey = getMapKey(itemDiffObj.getm_sourceItem());
            itemDiffMap.put(mapKey,itemDiffObj);
		}
        listSubCompSourceItem.addAll(getItemWithContext(iSourceItem,iApContextSource).getSubordinates(getAssocTypeList(), getRolesList(), getCatalogItemTypes(), null, null));
		listSubCompComparingItem.addAll(getItemWithContext(iComparingItem,iApContextComparing).getSubordinates(getAssocTypeList(), getRolesList(), getCatalogItemTypes(), null, null));
	
		for(Iterator it1 = listSubCompComparingItem.iterator() ; it1.hasNext();){
			subCompItem = (ApItem) it1.next();          
			for(Iterator it2 = listSubCompSourceItem.iterator() ; it2.hasNext();){
				subSourceItem = (ApItem) it2.next();		    
				if(subCompItem.getAPId().equals(subSourceItem.getAPId())){
					diffMap = new HashMap();
						// Here the loop leaves without removing the source subordinate, so it is
						// reported below as an AD diff, just as getSubItemsDiffs lists it as
						// added.
						if(subSourceItem.getItemStatusVal() == APStatusTP.AC &&
						   subCompItem.getItemStatusVal() == APStatusTP.CE &&
						   getItemWithContext(subCompItem,iApContextComparing).getMainItem().getItemStatusVal() == APStatusTP.AC)
						{
							//No diff of the sub items when the sub item is cancelled in the comparing item.
							break;
						}else{
				                //Check if sub component was removed in the source.
						        if(!isSubComponentRemovedInSource(subSourceItem, iApContextSource, subCompItem, iApContextComparing)){
							
							        // Reference subordinates are paired and removed but not
							        // recursed into; contained ones are diffed recursively with
							        // the same status holder, which each recursion first resets to
							        // success.
							        if(getAssociationType(getItemWithContext(iSourceItem,iApContextSource), subSourceItem) != AssociationTypeTP.RE){
			                           //Reference sub items are handled at the upper level link.
				                       diffMap = _getItemDiffRec(subSourceItem,
								  		              iApContextSource,
									                  subCompItem,
									                  iApContextComparing,
									                  iIncludeStaticAttrsInd,
									                  iStatusH);
    								   // A failure anywhere below ends the whole walk with null,
    								   // leaving the error in iStatusH.
    								   if(iStatusH.value != mellano.oms.infra.ErrorCode.successCN){
										    return null;
							           }
									   if(diffMap != null){
									       itemDiffMap.putAll(diffMap);
							           }
		                        }
								// Removal is followed at once by a break, so it2 never continues
								// over the changed set.
								listSubCompSourceItem.remove(subSourceItem);
								break;
							}else{listSubCompSourceItem.remove(subSourceItem);break;}
					}
					
				}
			}
		}
		for(Iterator it2 = listSubCompSourceItem.iterator() ; it2.hasNext();){
            subSourceItem = (ApItem) it2.next();
			// Unpaired source subordinates become diffs with only a source item and type AD; a
			// factory failure sets errorCN and returns null.
			itemDiffObj1 = createItemDiff(subSourceItem,null);
	        if(itemDiffObj1 == null){
				iStatusH.value = mellano.oms.infra.ErrorCode.errorCN;
				return null;
	        }
			itemDiffObj1.setm_differenceType(ItemActionTP.AD);
            mapKey = getMapKey((itemDiffObj1).getm_sourceItem());
            itemDiffMap.put(mapKey,itemDiffObj1);
		}
		return itemDiffMap;
		
	}
	/**
	 * Builds the key that _getItemDiffRec stores under and getItemDiffForApItem reads with, from
	 * the item's APId and version id; a null item gives a null key.
	 */
	public static String getMapKey(ApItem iSourceItem){
	    if(iSourceItem == null){
		    return null;
		}
		return iSourceItem.getAPId()+'_'+iSourceItem.getVersionIdVal();
	}
	
	/**
	 * Looks up the diff stored for this item under getMapKey, returning null when the map has no
	 * entry for it.
	 */
	public static ItemDiff getItemDiffForApItem(ApItem iSourceItem, Map iDiffMap){
    
		Object obj = null;
		obj=iDiffMap.get(getMapKey(iSourceItem));

		if(obj == null) return null;

		return (ItemDiff) obj;
	}
	
	/**
	 * Reads the association from the dominant item to the subordinate; when none is found the
	 * subordinate is treated as contained (CN).
	 */
	private static AssociationTypeTP.AssociationType getAssociationType(ApItem iDomItem, ApItem iSubItem){
		ApVersion apVer = iDomItem.getAssociation(iSubItem);
	    if( apVer == null) return AssociationTypeTP.CN;
		else return apVer.getType();
	}
	
	
	//methods that return subsets of the attribute diffs
	
    public List getChangedAttrDiffsByType(ItemActionTP.ItemAction iType){
        AttrDiff ad = null;
        List attrDiffList = new mellano.epi.util.TypedList(AttrDiff.class);
        for(Iterator itr = getm_changedAttrs().iterator() ; itr.hasNext();){
            ad = (AttrDiff) itr.next();
            if (ad.getm_differenceType().equals(iType)){
                attrDiffList.add(ad);
            }
        }
        return attrDiffList;
    }

	
	/**
	 * Returns the first changed-attribute diff whose attribute name equals iName, or null when
	 * none matches.
	 */
	public AttrDiff getChangedAttrDiffByName(String iName){
	   AttrDiff ad = null;
	   for(Iterator it = getm_changedAttrs().iterator() ; it.hasNext();){
            ad = (AttrDiff) it.next();
			if(ad.getm_attrName().equals(iName)){
				return ad;
			}
		}
	   return null;
	}
	
	
	/**
	 * Sets the context on the given item itself and returns that same object, so the context stays
	 * on the item for all later calls, not just the one that follows.
	 */
	private static ApItem getItemWithContext(ApItem iItem, ApContext iContext){
	    iItem.setContext(iContext);
        return iItem;
	}
	/**
	 * When the item's order action has parent relation AM, the related item of the parent order
	 * unit is returned instead of a version lookup. Otherwise the previous version is fetched,
	 * with proposals when the flag is set. Any exception pushes message 3009 and gives null.
	 */
	public static ApItem getPreviousVersion(ApItem iItem, boolean iIncludeProposals){
  	    OmOrderAction orderAction = iItem.getOrderAction();
		OmOrderUnitHolder orderActionH = null;
		
		try {
			if(orderAction != null &&                                    
			(orderAction.getparentRelation()).equals(OrderActionParentRelationTP.AM))
		    {                                                                                     
				// The holder is filled by getParentOrderUnit, and its value is cast to an order
				// action to read the related item.
				orderActionH= new OmOrderUnitHolder();           
				orderAction.getParentOrderUnit(orderActionH);                          
				return ((OmOrderAction)orderActionH.value).getAPITEM_RELVal();
			}else{
	  	      if(iIncludeProposals){
				    return (ApItem) iItem.getPreviousVersionWithProposals();
		      }else{
	  	          return (ApItem) iItem.getPreviousVersion();
	          }
			}	 
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
        return null;
	}

    /**
     * A new list on each call, holding only catalog item type CO, which restricts the subordinate
     * queries to that type.
     */
    public static List getCatalogItemTypes(){
        List catalogItemTypeList = new TypedList(CatalogItemTypeTP.CatalogItemType.class); 
        catalogItemTypeList.add(CatalogItemTypeTP.CO);
        return catalogItemTypeList;
    }

	/**
	 * Both association types are queried, and getSubItemsDiffs later sorts the results into its
	 * Con and Ref lists.
	 */
	public static List getAssocTypeList(){
        List assocTypeList = new TypedList(AssociationTypeTP.AssociationType.class); 
        //Add to the calculation Reference relation.
        assocTypeList.add(AssociationTypeTP.CN);
        assocTypeList.add(AssociationTypeTP.RE);
        return assocTypeList;
	}

	/**
	 * A new empty role list on each call, passed as the roles filter of the subordinate queries.
	 */
	public static List getRolesList(){
	
    return  new TypedList(RoleTP.Role.class);
	}

    /**
     * Sum of flags set by getItemDiffRecursively and calculateItemDiffType: 16 when attributes
     * differ, 32 when reference relations differ, and 1, 2, 4 or 8 from the status comparison;
     * notRelevantCN marks an unsuitable item.
     */
    protected int diffAction = 0; //will hold the calculated diff  
    
     public int getDiffAction() {
        return this.diffAction;
    }
    
     public void setDiffAction(int value) {
        this.diffAction = value;
    }

    /**
     * Returns the same field as getDiffAction; the recursive walk reads it through this accessor.
     */
    public int getDiffActionVal() {
        return this.diffAction;
    }
    
    /**
     * Held as Object, so whoever sets it decides its type; nothing in this class interprets it.
     */
    protected Object convertedDiffAction = null; //will hold the product-specific diff action 
	  
    public Object getConvertedDiffAction() {
        return this.convertedDiffAction;
    }
    
    public void setConvertedDiffAction(Object convertedDiffAction) {
	    this.convertedDiffAction = convertedDiffAction;
    }

    
    /**
     * Reference-relation diffs keyed by DOM_ASSOCIATIONS or SUB_ASSOCIATIONS; null until
     * getRefRelationDiffs stores a non-empty list or a caller sets it.
     */
    protected Map<String, List<RefRelationDiff>> refRelationDiffs = null; //holds the diff of the associations between this and other items of the configuration  
    public static final String DOM_ASSOCIATIONS = "Dominants";
    public static final String SUB_ASSOCIATIONS = "Subordinates";
	  
    public Map<String, List<RefRelationDiff>> getRefRelationDiffs() {
        return this.refRelationDiffs;
    }

    /**
     * Replaces the whole map, both keys at once.
     */
    public void setRRelationDiffs(Map<String, List<RefRelationDiff>> RelationDiffs) {
        this.refRelationDiffs = RelationDiffs;
    }

    /**
     * Null either when no map exists yet or when no subordinate diffs were stored.
     */
    public List<RefRelationDiff> getSubRefRelationDiffs() { // For Subordinate associations 
        return (refRelationDiffs == null )? null : refRelationDiffs.get(SUB_ASSOCIATIONS);
    }
    
    /**
     * Creates the map on first use and stores the list under SUB_ASSOCIATIONS, replacing any
     * earlier list there.
     */
    public void setSubRRelationDiffs(List<RefRelationDiff> RelationDiffs) {
        if(refRelationDiffs == null){
            refRelationDiffs = new HashMap<String, List<RefRelationDiff>>(3);
        }
        getRefRelationDiffs().put(SUB_ASSOCIATIONS, RelationDiffs);
    }

    public List<RefRelationDiff> getDomRefRelationDiffs() { // For Dominant associations 
        return (refRelationDiffs == null )? null : refRelationDiffs.get(DOM_ASSOCIATIONS);
    }
    
    /**
     * Same lazy creation as setSubRRelationDiffs, storing under DOM_ASSOCIATIONS instead.
     */
    public void setDomRRelationDiffs(List<RefRelationDiff> RelationDiffs) {
        if(refRelationDiffs == null){
            refRelationDiffs = new HashMap<String, List<RefRelationDiff>>(3);
        }
        refRelationDiffs.put(DOM_ASSOCIATIONS, RelationDiffs);
    
    }
    
	
    /**
     * Fixes the pass order in getRefRelationDiffs: index 0 handles dominant associations, index 1
     * subordinate ones.
     */
    private static final String[] associationTypes = {DOM_ASSOCIATIONS,SUB_ASSOCIATIONS};

    /**
     * Starts a product-wide diff with a fresh ProductDiff, an empty configuration map and both
     * flags false, fills it through getItemDiffRecursively, then lets the builder translate every
     * diff type in the map. Returns null when the builder has no IItemDiff instance, leaving
     * iStatusH unchanged; otherwise iStatusH takes the walk's result, and translation runs even
     * when that result is an error.
     */
    public static ProductDiff getProductDiff (ItemDiffBuilder builder,ErrorCodeHolder iStatusH){
		ProductDiff productDiff = (ProductDiff)mellano.oms.infra.Factory.CreateAnon(ProductDiff.class);				
		productDiff.setConfigurationMap(new HashMap<String, ItemDiff>());
		productDiff.setChanged(false);
		productDiff.setRelevant(false);
		
		IItemDiff itemDiffInstance =  builder.getItemDiffInstance();
		
		if(itemDiffInstance == null){
			return null;
		}		
		iStatusH.value = getItemDiffRecursively(builder.getItem(), builder, productDiff);
		//translate DiffTypes
		builder.translateAllDiffTypes(productDiff.getConfigurationMap());
				
		return productDiff;
		
	}
	
	
	/**
	 * Computes the diff for one item, stores it under the item's APId, updates the product's
	 * relevant and changed flags, then recurses into the item's components while the builder still
	 * allows it. Returns errorCN as soon as a diff type calculation or a child fails, otherwise
	 * successCN.
	 */
	public static ErrorCode getItemDiffRecursively(ApItem item, ItemDiffBuilder builder,ProductDiff productDiff) {
		IItemDiff itemDiffInstance =  builder.getItemDiffInstance();
		ApItem comparingItem = null;           
		ItemDiff itemDiffObj = createItemDiff(item,comparingItem);

		ErrorCodeHolder iStatusH = new ErrorCodeHolder();
		
		// Items the IItemDiff instance rejects still get a map entry marked notRelevantCN, and
		// their components are still visited.
		if(!itemDiffInstance.isSuitableItem(item)){
			itemDiffObj.setDiffAction(IItemDiff.notRelevantCN);	
		}else{
			
			
			comparingItem = itemDiffInstance.getComparingItem(item, itemDiffObj);
			
			
			// No comparing item counts as flag 1, plus 32 when reference relations are checked and
			// differ, giving 33.
			if(comparingItem == null){
				int retValue = 1;
				//Referenced Relation diff is a different addition. 		   
				if(builder.getItemDiffInstance().checkReferencedRelationsDiff() &&		
					itemDiffObj.getRefRelationDiffs(item, null, builder, iStatusH)){
					retValue += 32;		
				}
				itemDiffObj.setDiffAction(retValue);
			}else{				  
				// Compared with itself, only the item's calculated status in its context order
				// action decides: 8 for CE, 2 for SU, 0 otherwise, and 0 also when the item is not
				// writable and its stored status equals the calculated one.
				if(comparingItem == item){
					int retValue = 0;

					APStatusTP.APStatus sourceStatus = itemDiffObj.calculateStatus(item,item.getContextOrderAction());
					
					if(!item.isWritable() && item.getItemStatusVal() == sourceStatus){
						retValue = 0;
					}else if (sourceStatus == APStatusTP.CE)
						retValue = 8;
					else if (sourceStatus == APStatusTP.SU)
							 retValue = 2;
						else retValue=0;

					//Referenced Relation diff is a different addition.
					if(builder.getItemDiffInstance().checkReferencedRelationsDiff() &&
						   itemDiffObj.getRefRelationDiffs(item, comparingItem, builder, iStatusH)){
						retValue += 32;
					}
					itemDiffObj.setDiffAction(retValue);

				}else{
					//Calculate Diff Type
					itemDiffObj.setm_comparingItem(comparingItem);
					if(IItemDiff.errorCN == itemDiffObj.calculateItemDiffType(item, comparingItem, builder, iStatusH) ||
							   iStatusH.value != mellano.oms.infra.ErrorCode.successCN )
					                      return mellano.oms.infra.ErrorCode.errorCN;
				}
			}	
		}
		
		Map<String,ItemDiff> map = productDiff.getConfigurationMap();
		
		// Keyed by APId alone, so a second item with the same APId overwrites the first entry.
		map.put(item.getAPIdVal(), itemDiffObj);

		// Set changed flag
		if(!productDiff.isRelevant() || !productDiff.isChanged()){
			switch (itemDiffObj.getDiffActionVal()) {
				case IItemDiff.notRelevantCN:
					break;
				default:
			     	productDiff.setRelevant(true);

			     	if (itemDiffObj.getDiffActionVal() != 0){
				 	    productDiff.setChanged(true);			
				 	 
				 	    // With stop-on-first-diff, a nonzero action that has a translation clears
				 	    // checkRecursively on the shared builder, and the checks in this loop and
				 	    // in every pending caller then stop visiting further components.
				 	    if(builder.isStopOnFirstDiff() && builder.getItemDiffInstance().getTranlatedActionTypes().containsKey(itemDiffObj.getDiffActionVal())){
				 		    builder.setCheckRecursively(false);
			 	    }
			     }
            } 
		}
		
		
		//Check subordinates
		if(builder.isCheckRecursively()){
			// Each child is visited only while the builder still allows recursion, checked again
			// before every child.
			List<ApItem> subComponents = item.getComponents(null);
			if(subComponents != null && !subComponents.isEmpty()){
				 for(Iterator subIterator = subComponents.iterator(); subIterator.hasNext(); ){ 
					    ApItem c = (ApItem)subIterator.next();  
						if(!builder.isCheckRecursively()){
							break ;
						}
						// The first failing child ends the walk and its error code is passed up to
						// the caller.
						if((iStatusH.value = getItemDiffRecursively(c, builder, productDiff)) != ErrorCode.successCN){
							return iStatusH.value;
						};
						
				 }
			}
		}	
		return ErrorCode.successCN;
	}
	
	
	/**
	 * Derives the status used for comparisons. A null version gives null; without a context order
	 * action, or with a stored CE, the stored status is returned. Otherwise the final status in
	 * the context order action wins when it is CE, or when it is SU and the version is not
	 * writable or has no change to its item status; stored AC with final SU on a writable version
	 * whose status changed stays AC.
	 */
	public APStatusTP.APStatus calculateStatus(ApVersion version,  OmOrderAction contextOrderAction){
		if(version==null) return null;
		APStatusTP.APStatus status = version.getItemStatusVal(); 
		//Without an order action context the stored status is returned
		if(contextOrderAction==null) return status;	
				
		if (status != APStatusTP.CE){
			// The user marker is set around the context lookup and reset afterwards, so these
			// calls must stay paired.
			ApContext.setUser("calculateStatus");
			version.setOrderActionContext(contextOrderAction);
			APStatusTP.APStatus finalStatus = version.getFinalStatusVal();
			if(finalStatus == APStatusTP.CE || (finalStatus == APStatusTP.SU && (!version.isWritable() || !version.hasChangedAttr(ApVersion._itemStatus.getName())))) { 
				status = finalStatus; 
			}			
			ApContext.resetUser();
		} 
		return status;
	} 
		
	/**
	 * Sums status and attribute flags for a source item against its comparing item, stores the sum
	 * in diffAction and returns it; iStatusH is set to success at the start. The target's status
	 * is calculated without an order action context, so its stored status is the starting point.
	 */
	public int  calculateItemDiffType(ApItem source,ApItem target,ItemDiffBuilder builder, ErrorCodeHolder iStatusH){
		int returnVal=0;
		iStatusH.value = ErrorCode.successCN;
		
		APStatusTP.APStatus sourceStatus = calculateStatus(source, source.getContextOrderAction());
		APStatusTP.APStatus targetStatus = calculateStatus(target, null);// compare to the latest item version 
		
		// A main or active source against an active target scores 16 when attributes differ, plus
		// 2 for SU, 8 for CE or 4 for any other status change; a main SU source against an active
		// target with changed attributes gives 18. An inactive target gives 1, plus 2 when the
		// source is not AC, so 3.
		if(source.isMain() || source.isActiveStatus(sourceStatus))
		{
			if(target.isActiveStatus(targetStatus)){
				if(source!=target){
					if(getAttrsDiffs(builder.isIncludeStaticAttrsInd())){
						returnVal+=16;
					}	
					if(sourceStatus != targetStatus){
						if (sourceStatus == APStatusTP.SU)
							returnVal+=2;
					    else
						    if(sourceStatus == APStatusTP.CE)
						 	   returnVal+=8;
					        else				
								returnVal+=4;			        
					}
				}
			}else{
				returnVal+=1;
				if ( sourceStatus != APStatusTP.AC){
					returnVal+=2;
				}
			}
			 
		}else{// Added and Suspend
		   // A source that is neither main nor active scores only when its status is CE and the
		   // target is active or has no change to its item status: 8, plus 16 when attributes
		   // differ.
		   if((target.isActiveStatus(targetStatus) || !target.hasChangedAttr(ApVersion._itemStatus.getName())) && (sourceStatus == APStatusTP.CE)) {
			   returnVal+=8;
			   if(getAttrsDiffs(builder.isIncludeStaticAttrsInd())){
				   returnVal+=16;
			   }	
		   }
		}	
			
		//Referenced Relation diff is a different addition.	   
		if(builder.getItemDiffInstance().checkReferencedRelationsDiff() &&
		   getRefRelationDiffs(source, target, builder, iStatusH))
		{
			returnVal += 32;
		}
		
		setDiffAction(new Integer(returnVal));		
		return returnVal;		
	}
		
	
	/**
	 * Builds reference-relation diffs for the source item, first over dominant then over
	 * subordinate associations. Each source association is paired with a target association of the
	 * same dominant, subordinate and original relation, scored by getActionDiffForRefAssociation,
	 * and skipped when notRelevantCN. Returns true when any kept diff has a nonzero action; target
	 * associations without a source counterpart produce no diff.
	 */
	protected boolean getRefRelationDiffs(ApItem source, ApItem target,ItemDiffBuilder builder, ErrorCodeHolder iStatusH){
										
		Map<ApItem, Map<String, List<ApAssociation>>> associations = getRefAssociations(source, target, builder);
		// Nothing to compare when neither item has reference associations.
		if(associations == null || ((associations.get(source) ==null) && (target==null || associations.get(target)==null))) return false;			
		List<RefRelationDiff> diffs = null;
		List<ApAssociation> tempList, source_associations, target_associations;
		Map<String, List<ApAssociation>> tempMap;
		source_associations = new ArrayList<ApAssociation>();
		target_associations = new ArrayList<ApAssociation>();
		boolean isChanged=false;
		
		for (int i=0; i<2;i++){
			source_associations.clear();
			target_associations.clear();
			// A list already stored by the dominant pass is not reused for the subordinate pass;
			// only an empty, unstored list is carried over.
			diffs = diffs!=null && diffs.isEmpty() ? diffs : new ArrayList<RefRelationDiff>() ;
			if((tempMap = associations.get(source))!=null) {
				tempList = tempMap.get(associationTypes[i]);
				if (!Utils.isNullOrEmpty(tempList)) { source_associations.addAll(tempList);}
			}						
			if (target!= null && (tempMap = associations.get(target))!=null) {
				tempList = tempMap.get(associationTypes[i]);
				if (!Utils.isNullOrEmpty(tempList)) { target_associations.addAll(tempList);}
			}
						
			for(ApAssociation a_source : source_associations){ 
				// When no target association is suitable, getActionDiffForRefAssociation scores it
				// 1.
				ApAssociation a_target = getSuitableAssociation(a_source, target_associations);// for multi upward links to the same configuration
				int action = getActionDiffForRefAssociation(a_source, a_target);					
				if(action == IItemDiff.notRelevantCN) continue;						
				RefRelationDiff rDiff = RefRelationDiff.createRefRelationDiff(this,source,a_source);
				rDiff.setDiffAction(action); 
				diffs.add(rDiff);										
				if(!isChanged && (action != 0) && (action != IItemDiff.notRelevantCN)) isChanged = true ;					
			}
			
			// A key is set only for a pass that produced at least one diff.
			if(!diffs.isEmpty()){
				if(associationTypes[i].equals(SUB_ASSOCIATIONS)) setSubRRelationDiffs(diffs);
				else     	                                     setDomRRelationDiffs(diffs);
			}				

		}
		return isChanged;		
	} 	
	
	/**
	 * Collects the RE associations of catalog type CO for source and target, subordinates and
	 * dominants as the builder requests, in a map keyed by item and then by SUB_ASSOCIATIONS or
	 * DOM_ASSOCIATIONS. Returns null when the builder is null, both items are null, or no item has
	 * any association.
	 */
	protected Map<ApItem, Map<String, List<ApAssociation>>> getRefAssociations (ApItem source, ApItem target, ItemDiffBuilder builder){
		
		if ((source == null && target == null) || builder == null) return null;
		
		Map<ApItem, Map<String, List<ApAssociation>>> comparingMap = null;
		Map<String, List<ApAssociation>> associations = null;
		List<ApItem> items = new ArrayList<ApItem>();
		
		if (source != null) items.add(source);
		if (target != null) items.add(target);
		
		for(ApItem item : items){		
		  associations = null;
		  if (builder.isCheckReferencedSubordinates()){
				List subs = item.getAssociations(true, Collections.singletonList(AssociationTypeTP.RE),									
						  Collections.EMPTY_LIST,								  	
		    			  EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO),
		    			  null,
		    			  null);
		
				
		        // A list with more than one entry is replaced by its filtered copy, and is dropped
		        // when the filter returns null.
		        if(subs != null && !subs.isEmpty() && ((subs.size() <=1) || (subs = filterDuplicatedAssociations (subs))!=null)){
		
		        	associations = new HashMap<String, List<ApAssociation>>()	;
		        	associations.put(SUB_ASSOCIATIONS, subs);
		        }
		  }
		  
		  if (builder.isCheckReferencedDominants()){
			  
		        List doms = item.getAssociations(false, Collections.singletonList(AssociationTypeTP.RE),									
		    			Collections.EMPTY_LIST,
		    			EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.CO),
		    			null,
		    			null);

		        if(doms != null && !doms.isEmpty() && ((doms.size() <=1) || (doms = filterDuplicatedAssociations (doms))!=null)){

		        	if ( associations == null) associations = new HashMap<String, List<ApAssociation>>();		        
		        	associations.put(DOM_ASSOCIATIONS, doms);	       
		        }
		  }
		
		  if( associations != null && !associations.isEmpty()){
			  if (comparingMap == null)	comparingMap = new HashMap<ApItem, Map<String, List<ApAssociation>>>();				  	  
		      comparingMap.put(item, associations);
		  }
		}			
		  return comparingMap;			  
	}

	/**
	 * Picks the item to compare with from the IItemDiff setting. For currentlyAssigned the lookup
	 * result is returned only on success, otherwise null; the other listed options return their
	 * lookup result directly, and any other option gives null. The finally block restores the
	 * item's original context even if a lookup throws.
	 */
	public ApItem getComparingItem(ApItem item, IItemDiff itemDiffInstance) {
		ErrorCodeHolder oStatus = new ErrorCodeHolder();
		ApItem comparingItem = null;
		ApContext context = ApContext.getContext(item);
		
		try{ 
			switch(itemDiffInstance.getCompareWithItem()){					
				case currentlyAssigned:
					comparingItem = ApController.getCurrentlyAssignedItem(item.getAPIdVal(), oStatus);
					if (oStatus.value == ErrorCode.successCN){
						 return  comparingItem;
					}
					break;
				case previous:
					comparingItem = item.getPreviousItem();//the difference is between previous item no matter if this prev item is the currently operative
					return comparingItem;
				case previousWithProposal:
					comparingItem = (ApItem) item.getPreviousVersionWithProposals();
					return  comparingItem;
				case next:
					comparingItem = (ApItem) item.getNextVersion();
					return comparingItem;
				case nextWithProposal:
					comparingItem = (ApItem) item.getNextVersionWithProposals();
					return  comparingItem;
				case theSameCN:
					comparingItem = item;
					return comparingItem;
				case byOrderAction:
					comparingItem = ApController.getItemByOA(item.getAPIdVal(),itemDiffInstance.getOrderAction(),oStatus);
					return comparingItem;
			}
		} finally {
			item.setContext(context); 
		}
		return null;
	}
	
	
	/**
	 * Returns the first association with the same dominant APId, subordinate APId and original
	 * relation as t_a, or null when the list is null or empty or nothing matches.
	 */
	private ApAssociation getSuitableAssociation (ApAssociation t_a, List<ApAssociation> associations ){
		if(Utils.isNullOrEmpty(associations)) return null;
		for (ApAssociation a: associations){
			if(t_a.getDominantItem().getAPIdVal().equals (a.getDominantItem().getAPIdVal()) &&
			t_a.getSubordinateItem().getAPIdVal().equals(a.getSubordinateItem().getAPIdVal()) &&
			(t_a.getRelationVal().getOriginalRelation()==a.getRelationVal().getOriginalRelation()))  {
				return a;
			}
		}
		return null;
	}
	/**
	 * Scores one reference association: no target gives 1, equal calculated statuses give 0, an AC
	 * source gives 1 against CE and 4 against SU, a CE source gives 8, an SU source gives 2, and
	 * any other pairing is notRelevantCN; source SU against target AC gives 2.
	 */
	private int getActionDiffForRefAssociation(ApAssociation source, ApAssociation target){
		
	if (target == null) {
		return 1;
	}
		
	
	// The source status uses its context order action and the target's uses none, as in
	// calculateItemDiffType.
	APStatusTP.APStatus sourceStatus = calculateStatus(source, source.getContextOrderAction());
	APStatusTP.APStatus targetStatus = calculateStatus(target, null);
	
		if(sourceStatus == targetStatus) return 0;
		
		if (sourceStatus == APStatusTP.AC){
				if(targetStatus == APStatusTP.CE)
				   return 1;
		        if(targetStatus == APStatusTP.SU)
				   return 4;
		}
						
		if (sourceStatus == APStatusTP.CE)
			 return 8;
		else if (sourceStatus == APStatusTP.SU)						 							
			 return 2;
			 else return IItemDiff.notRelevantCN;
		
	}
 
	
	 /**
	  * Returns a sorted copy keeping only the first association of each dominant and subordinate
	  * APId pair, leaving the input untouched; a null or empty input is returned as is. If sorting
	  * throws, message 3009 is pushed and null is returned, which getRefAssociations treats as no
	  * associations.
	  */
	 protected List<ApAssociation> filterDuplicatedAssociations (List associations){
		if(Utils.isNullOrEmpty(associations)) return associations;
		List<ApAssociation> sorted = new ArrayList<ApAssociation>(associations);
		try {
			Collections.sort(sorted, new Comparator () {
			   public int compare(Object o1,Object o2){
				   return ItemDiff.before((ApAssociation)o1, (ApAssociation)o2);
			   }
		    });
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
		
		ApAssociation prev = null;
		
		for (Iterator<ApAssociation> itr_sorted = sorted.iterator(); itr_sorted.hasNext();){
		    ApAssociation current = itr_sorted.next();
			// After sorting, equal pairs are adjacent, so comparing with the last kept entry
			// suffices; later entries of a pair are removed through the iterator.
			if (prev != null && current.getDOMINANTVal().getAPIdVal().equals(prev.getDOMINANTVal().getAPIdVal())
					         && current.getSUBORDINATEVal().getAPIdVal().equals(prev.getSUBORDINATEVal().getAPIdVal())){
			   itr_sorted.remove();
			}else prev = current;			
		}
		return sorted;
	  }
	
	 /**
	  * Orders by dominant APId, then subordinate APId, then start date with the arguments swapped,
	  * so within a pair start dates run opposite to DateTime.compare and the entry sorting first
	  * is the one kept.
	  */
	 private static int before (ApAssociation o1,ApAssociation o2) 	
     {
		int compare;
		compare = o1.getDOMINANTVal().getAPIdVal().compareTo(o2.getDOMINANTVal().getAPIdVal());
		if ( compare !=0) return compare;
		compare = o1.getSUBORDINATEVal().getAPIdVal().compareTo(o2.getSUBORDINATEVal().getAPIdVal());
		if (compare !=0) return compare;
		return  DateTime.compare(o2.getStartDateVal(),o1.getStartDateVal());
	 }
	
	/**
	 * Attributes whose value changes isItemChanged ignores.
	 */
	private static final List<Attribute> attrsWithoutValueChange = new ArrayList<Attribute>();
	
	static {
		attrsWithoutValueChange.add(ApItem._itemDefVer);
		attrsWithoutValueChange.add(ApItem._productDefVer);
		attrsWithoutValueChange.add(ApItem._DOM_ITEM);
		attrsWithoutValueChange.add(ApItem._effectivePCVer);
	}
	
	/**
	 * Returns true as soon as a value change touches an attribute outside attrsWithoutValueChange;
	 * an item with no changes, or only changes to those four attributes such as _itemDefVer, gives
	 * false.
	 */
	public static boolean isItemChanged(ApItem item) {
		List<ApValueChange> allChangedAttributes = item.getValueChanges();
		for(ApValueChange valueChange:allChangedAttributes){
			if(!attrsWithoutValueChange.contains(valueChange.getAtrPointerVal())){
				return true;
			}	
		}
		return false;
	}
	
}
