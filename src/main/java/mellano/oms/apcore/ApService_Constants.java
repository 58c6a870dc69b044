/*
 * Maintains an item's constant subordinates, which are catalog-derived items kept on `parent` in
 * two lists: "selected" and "optional". The read accessors stamp each item with `parent`'s version
 * context before returning the list. The write accessors merge their input into a copy of the
 * current list. Creation runs from createConstantSubordinate through
 * createConstantSubordinateByName, which reuses an in-memory item or calls createConstantItem and
 * caches the result. createConstantItem then calls createConstantSubTree, which loops back into
 * createConstantSubordinate for each auto-created relation. Failures are not thrown; almost every
 * method catches the exception, pushes message 3009 on the session message stack and returns an
 * empty list, false, null or errorCN.
 */
package mellano.oms.apcore;

import mellano.epi.datamanager.Transaction;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.Relation;

import java.util.Iterator;
import java.util.List;

/**
 * Every instance method works on the inherited `parent` item; only createConstantItem branches to
 * the ApService_ConstantsOrig version of the same static method.
 */
public class ApService_Constants extends ApService_ConstantsOrig {

	public ApService_Constants() {
	}


//  ************************************************************
//  Derived attribute: SELECTED_CONSTANT_SUBs
//  ************************************************************

  public mellano.epi.util.ListSet getSELECTED_CONSTANT_SUBsVal () {

    	try {
    		// Each entry gets setContextByVersion(parent) so later reads on it resolve against the
    		// parent's version. A non-ApItem entry throws ClassCastException, which ends in
    		// message 3009 and an empty list. No copy is made here.
    		Iterator it = parent.getSELECTED_CONSTANT_SUBs().iterator();
    		while(it.hasNext()) {
    			ApItem c = (ApItem) it.next();
    			c.setContextByVersion(parent);
    		}
    		return parent.getSELECTED_CONSTANT_SUBs();
          } catch (Exception e) {
			  IlMessage msg = new IlMessage (3009, e, true);
			  IlSession.getSession().getMessageStack().push(msg);
			  return EpiCollections.EMPTY_LISTSET;
		 }
     }




  public mellano.epi.util.ListSet getOPTIONAL_CONSTANT_SUBsVal () {

        try {
        	// Same context stamping as the selected list, applied to the optional list.
        	Iterator it = parent.getOPTIONAL_CONSTANT_SUBs().iterator();
        	while(it.hasNext()) {
        		ApItem c = (ApItem) it.next();
        		c.setContextByVersion(parent);
        	}
        	return parent.getOPTIONAL_CONSTANT_SUBs();
        } catch (Exception e) {
		 	 IlMessage msg = new IlMessage (3009, e, true);
		 	 IlSession.getSession().getMessageStack().push(msg);
		 	 return EpiCollections.EMPTY_LISTSET;
        }
     }

  public void setSELECTED_CONSTANT_SUBsVal (
    	mellano.epi.util.ListSet iObjects) {

    	try {
    		// Appends rather than replaces: the current list is copied, the input is added, and
    		// the union is stored, so existing entries survive. Removal goes through
    		// removeConstantSubordinate or unselectConstantSub.
    		ListSet constSubs = new ProtectableListSet(parent.getSELECTED_CONSTANT_SUBs());
    		constSubs.addAll(iObjects);
            parent.setSELECTED_CONSTANT_SUBs(constSubs);
       } catch (Exception e) {
    	  	IlMessage msg = new IlMessage (3009, e, true);
    	  	IlSession.getSession().getMessageStack().push(msg);
    	  	return;
       }
    }





  public void setOPTIONAL_CONSTANT_SUBsVal (
    	mellano.epi.util.ListSet iObjects) {

        try {
			// Appends to the optional list in the same way as the selected-list setter.
			ListSet constSubs = new ProtectableListSet(parent.getOPTIONAL_CONSTANT_SUBs());
			constSubs.addAll(iObjects);
			parent.setOPTIONAL_CONSTANT_SUBs(constSubs);
		} catch (Exception e) {
		 	 IlMessage msg = new IlMessage (3009, e, true);
		 	 IlSession.getSession().getMessageStack().push(msg);
		 	 return;
        }
    }

//  ************************************************************
//  Derived (public) operation: getAllConstantSubordinates
//  This operation returns all the constant items which are subordinates of the current item.
//  It returns both "optional" and "selected" constant subordinates.
//  ************************************************************

  public mellano.epi.util.ListSet getAllConstantSubordinates ()
    {
        try {
			// Selected entries come first, then optional ones. Both are read through the Val
			// accessors, so every returned item already carries the parent's version context.
			ListSet allConstantSubs = new TypedListSet(ApItem.class);

			ListSet selectedConstantSubs = parent.getSELECTED_CONSTANT_SUBsVal();
			allConstantSubs.addAll(selectedConstantSubs);

			ListSet optionalConstantSubs = parent.getOPTIONAL_CONSTANT_SUBsVal();
			allConstantSubs.addAll(optionalConstantSubs);

            return allConstantSubs;
		} catch (Exception e) {
			 IlMessage msg = new IlMessage (3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			 return EpiCollections.EMPTY_LISTSET;
		}
    }





    /**
     * Tests whether `parent`, taken as a subordinate of parentItem, passes two filters, and
     * requires both. An empty iRoles or iItemTypes disables that filter. The role filter looks up
     * the relation from parentItem to this item using parentItem's root and previous relations; no
     * relation means false.
     */
    protected boolean checkConstantValue (mellano.oms.apcore.ApItem parentItem, List iRoles, List iItemTypes) {
		try {
				Relation rel = null;
				boolean correctRoleType = false;
				boolean correctItemType = false;
				CatalogItemTypeTP.CatalogItemType type = null;

				if(!iRoles.isEmpty()) {
					rel = parentItem.getRelationToSubordinateItem(parent, parentItem.getRootRelationVal(), parentItem.getPreviousRelationVal());

					if(rel == null)
						return false;
				} else
					correctRoleType = true;
				// This loop only runs when iRoles is non-empty, and then rel has already been
				// checked to be non-null.
				Iterator roleIterator = iRoles.iterator();
				while(roleIterator.hasNext()) {
					RoleTP.Role role = (RoleTP.Role) roleIterator.next();
					if(role == rel.getRoleVal()) {
						correctRoleType = true;
						break;
					}
				}
				if(!iItemTypes.isEmpty()) {
					type = parent.getItemType();
					Iterator itemTypeIterator = iItemTypes.iterator();					
					while(itemTypeIterator.hasNext()) {						
						CatalogItemTypeTP.CatalogItemType itemType = (CatalogItemTypeTP.CatalogItemType) itemTypeIterator.next();						
						// An item with no type never matches any listed type, so correctItemType
						// stays false and the method returns false.
						if (type == null)
							break;
						
						// Types are matched by identity.
						if(type == itemType) {
							correctItemType = true;
							break;
						}
					}
				} else
					correctItemType = true;

				if(correctRoleType && correctItemType)
					return true;

		        return false;
		   } catch (Exception e) {
		 	   IlMessage msg = new IlMessage (3009, e, true);
		 	   IlSession.getSession().getMessageStack().push(msg);
		 	   return false;
		  }

        }




  // Returns the selected (and optionally the optional) constant subordinates, filtered by the given item types

  public mellano.epi.util.ListSet getConstantSubordinates (
    	java.util.List iItemTypes, boolean iGetOptional) {

        try {
			ListSet selectedConstantSubs = EpiCollections.EMPTY_LISTSET ;
			ListSet optionalConstantSubs = new TypedListSet(ApItem.class);
			ListSet mergedConstantSubs = new TypedListSet(ApItem.class);
			ListSet outputConstantSubs = new TypedListSet(ApItem.class);


			// The selected list is always included. The optional list is added only when
			// iGetOptional is true.
			selectedConstantSubs = new ProtectableListSet(parent.getSELECTED_CONSTANT_SUBsVal());
			mergedConstantSubs.addAll(selectedConstantSubs);

			if(iGetOptional) {
				optionalConstantSubs = new ProtectableListSet(parent.getOPTIONAL_CONSTANT_SUBsVal());
				mergedConstantSubs.addAll(optionalConstantSubs);
			}

			// No item types means no filtering, so the merged list comes back as is.
			if(iItemTypes.isEmpty())
				return mergedConstantSubs;

			Iterator mergedIterator = mergedConstantSubs.iterator();

			while(mergedIterator.hasNext()) {
				ApItem m = (ApItem) mergedIterator.next();
				// An empty role list is passed, so only the item type filters; for example, types
				// [X] over subs A (type X) and B (type Y) returns [A].
				if(m.checkConstantValue(parent, new TypedList(RoleTP.Role.class), iItemTypes)) {
					outputConstantSubs.add(m);
				}
			}

			return outputConstantSubs;

		} catch (Exception e) {
			IlMessage msg = new IlMessage (3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
      }
   }









  public boolean isConstant ()
    {
        try {

        	// The flag is computed once from the catalog item and cached on parent; later calls
        	// just read it while isDetermined reports it set.
        	if(!parent.isDetermined(ApItem._isConstantItem)) {
        		PcCatalogItem catalogItem = parent.getCatalogItem();

				// Should not create a transaction or change the item's timestamp.
				Transaction.suspend();
				try 
				{
					parent.setisConstantItem(catalogItem.getIsConstantVal());
				}
				finally
				{
					// In finally so the transaction is resumed even if reading the catalog flag or
					// storing it throws.
					Transaction.resume();
				}
				                  
        	}

            return parent.getisConstantItem();
          } catch (Exception e) {
						IlMessage msg = new IlMessage (3009, e, true);
						IlSession.getSession().getMessageStack().push(msg);
						return false;
						}
    }

//  ************************************************************
//  Derived (public) operation: removeConstantSubordinate
//  This operation removes a constant subordinate from the "selected" constant sub list.
//  ************************************************************

  public void removeConstantSubordinate (
    	mellano.oms.apcore.ApItem         iConstantItem)
    {
        // A null or non-constant argument pushes message 164 and changes nothing.
        try {
			// Check input parameter (iConstantItem.isConstant() !)
			if(iConstantItem == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				return;
			}

			if (!(iConstantItem.isConstant())) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				return;
			}

			ListSet constSubs = new ProtectableListSet(parent.getSELECTED_CONSTANT_SUBs());
			// Items are matched by identity. The loop stops after the first hit, so the copy is
			// not indexed after it shrinks.
			for(int idx = 0; idx < constSubs.size(); idx++) {
				if((ApItem) constSubs.get(idx) == iConstantItem) {
					constSubs.remove(iConstantItem);
				    parent.setSELECTED_CONSTANT_SUBs(constSubs);
					break;
				}
			}

			// Runs whether or not the item was found in the selected list.
			parent.deleteAttributeValue(ApItem._SELECTED_CONSTANT_SUBs, iConstantItem);

		} catch (Exception e) {
	 		IlMessage msg = new IlMessage (3009, e, true);
	 		IlSession.getSession().getMessageStack().push(msg);
				return;
	}
    }

//  ************************************************************
//  Protected (non public) operation: createConstantSubTree
//  This operation recursively creates constant auto created sub tree items of immidiate relation.
//  The input relation may be a constant relation.
//  ************************************************************

  protected ErrorCode createConstantSubTree (
    	mellano.oms.pc.Relation   iPreRelation)
    {
        // Creates the default quantity of constant subordinates for each relation auto-created
        // after iPreRelation, where null means the top level. It then recurses into each new item
        // with its relation; for example, R1 with quantity 2 and R2 with quantity 1 give three
        // creations and three recursive calls. A quantity of zero or less creates nothing. The
        // first failure pushes message 193 and returns that status, leaving items created so far
        // in place.
        try {
			 ApItem subItem = null;
			 int quantity = -2147483647;
			 int i = -2147483647;
			 ErrorCode oStatus = ErrorCode.successCN;

			 ListSet subRelations = new TypedListSet(Relation.class);
			 ListSetHolder subRelationsH = new ListSetHolder(subRelations);
			 // The relation list is passed back through the holder, so the value is re-read from
			 // it.
			 parent.getAutoCreatedRelations(null, iPreRelation, subRelationsH);
			 subRelations = subRelationsH.value;
			 ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);

			 Iterator relationIterator = subRelations.iterator();
			 while(relationIterator.hasNext()) {
			   Relation r = (Relation) relationIterator.next();
			   quantity = r.getDefaultQuantityVal();
			   for(i = 0; i < quantity; i ++) {
				   // One status holder is reused; its value is copied back after each creation so
				   // the check below sees the latest call's result.
				   subItem = parent.createConstantSubordinate(r, oStatusH);
				   oStatus = oStatusH.value; // update old status
				   if(oStatus != ErrorCode.successCN) {
					  IlSession.getSession().getMESSAGE_STACKVal().push(193, new TypedList(String .class),
					  null, null, null, null, 0);
					  return oStatus;
				   }
				   // Recursion ends at an item whose relations yield no auto-created children.
				   subItem.createConstantSubTree(r);
			   }
			 }
			 return oStatus;
		} catch (Exception e) {
			 IlMessage msg = new IlMessage (3009, e, true);
			 IlSession.getSession().getMessageStack().push(msg);
			 return ErrorCode.errorCN;
		}
    }

//  ************************************************************
//  Derived (public) operation: createConstantSubordinate
//  This operation creates an AP Item of a constant Catalog Item that is an immediate subordinate of parent (constant) item.
//  In addition the created constant item will be added as a constant subordinate to his parent item.
//  ************************************************************

  public mellano.oms.apcore.ApItem  createConstantSubordinate (
    	mellano.oms.pc.Relation   iCatalogRelation,
        mellano.oms.infra.ErrorCodeHolder oStatus)
    {
        // Fails with message 192 for a null relation and message 164 when the relation's child
        // catalog item is not constant; both cases set errorCN and return null.
        try {
			PcCatalogItem catalogItem = null;
			String childClassName = null;
			ApItem constantComp = null;
			String cid = null;
			int versionId = -2147483647;
			String objectName = null;
			ErrorCodeHolder valueStatusHolder;

			if(iCatalogRelation == null) {
				IlSession.getSession().getMESSAGE_STACKVal().push(192, new TypedList(String.class), null, null, null,
					null, 0);
				oStatus.value = ErrorCode.errorCN;
				return null;
			}

			catalogItem  = iCatalogRelation.getCHILDVal();
			if(!catalogItem.getIsConstantVal()) {
				IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
				oStatus.value = ErrorCode.errorCN;
				return null;
			}

			childClassName = ApService_PC.getItemClassName(catalogItem);
			cid            = catalogItem.getCIdVal();
			versionId      = catalogItem.getVersionIdVal();
			// Object names combine catalog id and version; for example, id "ABC" at version 3
			// gives "ABC__3". Every relation reaching the same catalog version therefore resolves
			// to the same named item.
			objectName     = cid+"__"+String.valueOf(versionId);

			// A separate holder receives the callee's status, which is then copied back into the
			// caller's holder.
			valueStatusHolder = new ErrorCodeHolder(oStatus.value);

			constantComp = createConstantSubordinateByName(childClassName, objectName, valueStatusHolder);

			oStatus.value = valueStatusHolder.value;

		    if(oStatus.value != ErrorCode.successCN) {
			    IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(193));
				return null;
			}

			// add this constant subordinate as subordinate of parent right away
			   if(iCatalogRelation.getIsMandatoryVal() == BooleanValTP._1) {
				  // Mandatory relations put the item in the selected list, and that update's
				  // ErrorCode becomes the returned status; other relations put it in the optional
				  // list.
				  oStatus.value = parent.addSelectedConstantSub(constantComp);
			   }
			else
				parent.addOPTIONAL_CONSTANT_SUBs(constantComp);

		       return constantComp;
	   } catch (Exception e) {
			   IlMessage msg = new IlMessage (3009, e, true);
			   IlSession.getSession().getMessageStack().push(msg);
			   return null;
		   }
    }

//  ************************************************************
//  Static operation: createConstantSubordinateByName
//  ************************************************************

  public static mellano.oms.apcore.ApItem  createConstantSubordinateByName (
    	java.lang.String                 iClassName, java.lang.String                 iObjectName,
        mellano.oms.infra.ErrorCodeHolder oStatus)
    {
        // An item already in memory under this class and object name is returned as is with
        // success, without touching the cache.
        try {
			ApItem constantComp = null;

			ApCacheHolder apCacheHolder = null;
			PcCatalogItem catalogItem = null;

		    constantComp = (ApItem)Uti.isMem(iClassName, iObjectName);
			if(constantComp == null) {
				// When only the generic ApItem class is named, the concrete class is taken from
				// the catalog item with this object name, if one is found.
				if(iClassName.equals("mellano.oms.apcore.ApItem")) {
					// Try to extract the specific class name from the pc item
					catalogItem = PcCatalogItem.getCatalogItemByObjectName(iObjectName);
					if(catalogItem != null) {
						iClassName = ApService_PC.getItemClassName(catalogItem);
					}
				}

					constantComp = createConstantItem(iClassName, iObjectName);

	 				if (constantComp == null) {
	 					IlSession.getSession().getMESSAGE_STACKVal().push(193, new TypedList(String.class), null, null, null,
	 						null, 0);
	 					oStatus.value = ErrorCode.errorCN;
	 					return null;
	 				}

	 				// Without a cache holder the new item is not registered; the method returns
	 				// null with errorCN and pushes no message.
	 				apCacheHolder = ApCacheHolder.getAPCacheHolder();
	 				if(apCacheHolder == null) {
	 					oStatus.value = ErrorCode.errorCN;
	 					return null;
	 				}

	 				apCacheHolder.addCONSTANT_ITEMsVal(constantComp);
			}

		     oStatus.value = ErrorCode.successCN;
		     return constantComp;
	    } catch (Exception e) {
		     IlMessage msg = new IlMessage (3009, e, true);
		     IlSession.getSession().getMessageStack().push(msg);
		     return null;
		}
    }

//  ************************************************************
//  Derived (public) operation: addSelectedConstantSub
//  ************************************************************

  public ErrorCode addSelectedConstantSub (
    	mellano.oms.apcore.ApItem         iConstantItem)
    {
        // Applies three steps on parent in this order: the named-attribute update, a value-change
        // record for "SELECTED_CONSTANT_SUBs", and the attribute update whose ErrorCode is
        // returned.
        try {
			parent.updateNamedAttribute(ApItem._SELECTED_CONSTANT_SUBs, iConstantItem);
			parent.doCreateValueChange("SELECTED_CONSTANT_SUBs");
			return parent.updateAttribute(ApItem._SELECTED_CONSTANT_SUBs, iConstantItem);
		 } catch (Exception e) {
			  IlMessage msg = new IlMessage (3009, e, true);
			  IlSession.getSession().getMessageStack().push(msg);
			  return ErrorCode.errorCN;
		 }
        }


//  ************************************************************
//  Static operation: createConstantItem
//  Finds or creates a constant item by class name and object name
//  ************************************************************

  public static mellano.oms.apcore.ApItem createConstantItem (
			java.lang.String iClassName, java.lang.String iObjectName)
	{
		// The old versioning mechanism keeps the original implementation
		if (Ilinitializer.isOldVersioningMechanism())
		{
			// Under the old versioning mechanism, ApService_ConstantsOrig.createConstantItem does
			// the work. It registers the item itself as the version of its obj, while the branch
			// below builds an ApVersionHeader.
			return ApService_ConstantsOrig.createConstantItem(iClassName, iObjectName);
		}
		else
		{
			boolean resumeTransaction = false;
			try {
				// The transaction is suspended only if it is not already suspended, and the
				// finally block resumes only in that case. Nested calls reached through
				// createConstantSubTree therefore leave the outer suspension intact.
				if(!Transaction.isSuspended())
				{
					resumeTransaction = true;
					Transaction.suspend();
				}

				ErrorCode 
				oStatus = null;
				IlEntity 
				oObject = null;
				ApItem 
				newConstantItem = null;
				PcCatalogItem 
				constantCatalogItem = null;
				ApObj
				obj = null;

				// Early returns still pass through the finally block, so the suspension is undone.
				if(iClassName == null || iObjectName == null) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
					return null;
				}

				IlEntityHolder oObjectH = new IlEntityHolder(oObject);
				// Finds an existing entity by class and object name or creates one; failure or a
				// null result pushes message 381.
				oStatus = Factory.findOrCreateEntity(iClassName, iObjectName, oObjectH);
				oObject = oObjectH.value;
				if (oObject == null || oStatus != ErrorCode.successCN) {
					IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(381));
					return null;
				}

				newConstantItem = (ApItem) oObject;
				newConstantItem.initConstantAttributes();

				obj = newConstantItem.getObjVal();
				// A missing obj marks an item without an obj yet. It gets an ApObjItemConstant
				// obj, version id "0", a version header keyed by its AP id and version, and status
				// AC. An existing item keeps its obj.
				if (obj == null)
				{
					ErrorCodeHolder statusH = new ErrorCodeHolder();
					obj = (ApObjItem)ApObj.createNewObj("mellano.oms.apcore.ApObjItemConstant", statusH);
					oStatus = statusH.value;
					if (oStatus != ErrorCode.successCN || obj == null)
					{
						return null;
					}

					newConstantItem.setOBJ(obj);
					newConstantItem.setVersionIdVal(0+"");

					//Construct or find the ApVersionHeader
					ApVersionHeader vh = ApVersionHeader.findOrCreate(newConstantItem.getAPIdVal(),Utils.strCast(newConstantItem.getVersionIdVal()),newConstantItem);
					// If no version header can be found or created, message 381 is pushed and null
					// returned; the obj is already attached to the item at that point.
					if(vh==null) {
						IlSession.getSession().getIlMessageStack().push(381,new TypedList(String.class), null, null,
									 null, null, 0);
						return null;
					}

					vh.init(newConstantItem);
					obj.addVersion(vh);
					newConstantItem.setItemStatusVal(APStatusTP.AC);
				}

				// Runs for new and existing items alike. Each is reset to unselected and non-main,
				// re-initialised from the catalog item, marked constant, and has its subtree built
				// from the top level.
				newConstantItem.setisMainItem(false);
				newConstantItem.setselected(false);

				constantCatalogItem = PcCatalogItem.getCatalogItemByObjectName(iObjectName);

				newConstantItem.initItem(constantCatalogItem, null);
				newConstantItem.setisConstantItem(true);
				newConstantItem.createConstantSubTree(null);

				return newConstantItem;
			} catch (Exception e) {
				IlMessage msg = new IlMessage (3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			finally
			{
				// Resumes only a suspension made by this call.
				if (resumeTransaction)
				{
					Transaction.resume();
				}
			}
		}
	}
  
  /**
   * Moves an item from selected to optional. It is added to optional first, then removed from a
   * copy of the selected list, which is stored, and then its attribute value is deleted. An item
   * not found by identity among the selected subs leaves both lists unchanged; a non-constant one
   * pushes message 164.
   */
  public void unselectConstantSub (mellano.oms.apcore.ApItem         iConstantItem)
  {
    try 
    {
      if (false == iConstantItem.isConstant())
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        return;
      }
      
      ListSet constSubs = new ProtectableListSet(parent.getSELECTED_CONSTANT_SUBs());
      for(int idx =0; idx < constSubs.size(); idx++)
      {
        if((ApItem) constSubs.get(idx) == iConstantItem)
        {          
          parent.addOPTIONAL_CONSTANT_SUBs(iConstantItem);          
          constSubs.remove(iConstantItem);
          parent.setSELECTED_CONSTANT_SUBs(constSubs);
          parent.deleteAttributeValue(ApItem._SELECTED_CONSTANT_SUBs, iConstantItem);
          break;
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return;
    }    
  }

	/**
	 * Reports whether parent occurs in the list; an empty list gives false. Exceptions are not
	 * caught here and reach the caller.
	 */
	public boolean isConstantExistInList(mellano.epi.util.ListSet iListToSearch, boolean considerVersion)
	{
		boolean result = false;
		
		if (!iListToSearch.isEmpty())
		{
		  // With considerVersion false, membership is decided by the list's contains on parent
		  // itself.
		  if (considerVersion == false)
			result = iListToSearch.contains(parent);
   		  else
		  {
		  	  // With considerVersion true, any item of the same catalog id matches, whatever its
		  	  // version; for example, parent with id "ABC" matches an entry built from "ABC__2".
		  	  String inputId = parent.getCatalogItem().getCIdVal();
		  	  for (Iterator iterator = iListToSearch.iterator(); iterator.hasNext();)
			  {
				  ApItem opt = (ApItem)iterator.next();
				  String constItemId = opt.getCatalogItem().getCIdVal();
				  if (inputId.equals(constItemId))
				  {
				  	result =  true;
                    break;
				  }
			  }
		  }
		}
  	  return result;
	}

  /**
   * The inverse of unselectConstantSub: an item found by identity in the optional list goes
   * through addSelectedConstantSub, then is removed from a copy of the optional list, which is
   * stored. A non-constant item pushes message 164.
   */
  public void setSelectedConstantSub(mellano.oms.apcore.ApItem iConstantItem)
  {
    try 
    {
      if (false == iConstantItem.isConstant())
      {
        IlSession.getSession().getMESSAGE_STACKVal().push(new IlMessage(164));
        return;
      }
      
      ListSet constSubs = new ProtectableListSet(parent.getOPTIONAL_CONSTANT_SUBs());
      for(int idx =0; idx < constSubs.size(); idx++)
      {
        if((ApItem) constSubs.get(idx) == iConstantItem)
        {          
          parent.addSelectedConstantSub(iConstantItem);          
          constSubs.remove(iConstantItem);
          parent.setOPTIONAL_CONSTANT_SUBs(constSubs);          
          break;
        }
      }
    } catch (Exception e) {
      IlMessage msg = new IlMessage (3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return;
    }    
  }    
  
}
