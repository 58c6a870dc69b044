package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.process.ProcessObject;
import mellano.oms.ahi.Displayable;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.ActivityNameForConstraintsTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.ocs.CancelOrderAction;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.general.ActivityServices;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb
{
        /**
         * Depth-first search from iParent down to iChild that follows only CN association
         * sub-relations whose child is a component definition. On success ioPath holds the
         * relations ordered from parent to child. For A->B->C, searching A to C gives [A->B,
         * B->C]. When iParent == iChild the result is true and nothing is added. Any exception is
         * pushed as message 3009 and reported as false.
         */
        private static boolean getRelationsPath (PcComponentDefinition iParent, 
			                            PcComponentDefinition iChild, 
				                    Relation iRootRelation, 
				                    Relation iPreRelation, 
				                    ListSetHolder ioPath)
        {
        	try{
                   
                    // ioPath.value is replaced by a ProtectableListSet wrapper before anything is
                    // added to it.
                    ioPath.value = new ProtectableListSet (ioPath.value);    
                    ListSet subRelations = iParent.getRelevantSubRelations (iRootRelation , iPreRelation);
                    PcCatalogItem child = null;
				
				ListSet path = new TypedListSet(Relation.class);

				// Reaching the target ends the branch with an empty sub-path, so the caller adds
				// only its own relation.
				if (iParent == iChild) {
					return true;
				}

				Iterator relIterator = subRelations.iterator();
				while (relIterator.hasNext()) {
					Relation r =(Relation) relIterator.next();
					if (r.getAssociationTypeVal() != AssociationTypeTP.CN) {
						continue;
					}

					child = r.getCHILDVal();
					if (!(child instanceof PcComponentDefinition)) {
						continue;
					}

					// check the child
					ListSetHolder pathH = new ListSetHolder (path);
					// r is passed on as the previous relation so the child's relevant
					// sub-relations are resolved in the context of this step.
					if (getRelationsPath ((PcComponentDefinition) child, iChild, iRootRelation, r, pathH)) {
						path = new ProtectableListSet(pathH.value);
						// The relation to the child goes in before the child's sub-path, which
						// keeps the parent-to-child order. Only the first matching branch is kept.
						ioPath.value.add(r);
						if (!path.isEmpty()) {
							ioPath.value.addAll(path);
						}

						return true;
					}

					path = new ProtectableListSet(pathH.value);
				}

				return false;
        	}catch(Exception e){
        		IlMessage  msg = new IlMessage(3009 , e , true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
        	}
        }

        /**
         * Walks backwards through the relevant previous relations until it reaches a relation
         * whose parent is a PR item. That relation is not added. The others are appended top-down
         * because the recursive call runs before the add. For PR->R1->R2->R3, passing R3 appends
         * [R2, R3].
         */
        private static boolean getRelationsPath (Relation relation,
                                                 Relation iRootRelation,
                                                 ListSetHolder ioPath)
        {
        	try{
			if (relation == null) {
				return false;
			}

			if (relation.getPARENTVal().getItemTypeVal() == CatalogItemTypeTP.PR) {
				return true;
			}

			Relation rel = relation.getRelevantPreviousRelation(iRootRelation);
			getRelationsPath (rel, iRootRelation, ioPath);
			ioPath.value.add(relation);
			return true;
        	}catch(Exception e){
        		IlMessage  msg = new IlMessage(3009 , e , true);
                IlSession.getSession().getMessageStack().push(msg);
                return false;
        	}
        }    
    
    /**
     * Puts the prerequisite first in the new-products list. It then collects the active components
     * of forced products that share the prerequisite's product definition and whose catalog id
     * matches this relation's child. Existing products with the same component AP id are moved to
     * the front and flagged as part of the current offer, and the first existing product is
     * selected. Exceptions push 3009 and return errorCN.
     */
    private ErrorCode doSortforInOfferProducts(DispOfferProduct dispPrerequisite)
    {
    	try{
    		ApOffer prodOffer = getPRODUCT().getOffer();
            /* This code for the prerequisit in same offer :*/
			ListSet tmpProductSet, toAssociateItems, assocComponents, products, allComponents, tmpOfferSet;
			String checkId;
			ApItem p, toAssociate, c;
			DispApProduct disp, tempdisp;
			PcProductDefinition productDef;
			Relation relation;
			PcComponentDefinition childDef;
			String childId;

			disp              = null;
			tempdisp          = null;
			assocComponents   = new TypedListSet(ApItem.class);
			products          = new UniqueList();
			products          = new TypedListSet(ApItem.class);
			tmpProductSet     = new TypedListSet(DispApProduct.class);
			tmpOfferSet       = new TypedListSet(DispOfferProduct.class);
			toAssociateItems  = new TypedListSet(ApItem.class);
			allComponents     = new TypedListSet(ApItem.class);
			productDef        = null;
			relation          = null;
			checkId           = null;
			childDef          = (PcComponentDefinition)getCATALOG_RELATIONVal().getCHILDVal();
			childId           = childDef.getCIdVal();
                        List msgParams    = new TypedList(String.class);
                        ProductOfferDefinition offerDef = null;
			ProductOfferDefinition currentOfferDef = (ProductOfferDefinition)prodOffer.getCatalogItem();


			// Reset here and then set again from the prerequisite's root relation, so a value from
			// an earlier call never carries over.
			setisMandatory (false);

			tmpOfferSet.addAll(getNewProducts());
			// put the prerequisite before the other new products
			if (dispPrerequisite != null) {
				relation = dispPrerequisite.getRootRelation();
				// The prerequisite moves to index 0 only if it was already among the new products.
				// It is never inserted otherwise.
				boolean removed = tmpOfferSet.remove(dispPrerequisite);
				if (removed) {
					tmpOfferSet.add (0, dispPrerequisite);
				}
			}

			setNEW_PRODUCTs (tmpOfferSet);

			products    = new ProtectableListSet(prodOffer.getForcedProducts());
			productDef  = dispPrerequisite.getProductDefinition();
			// Add all the forced products that are needed by the prerequist.
			// There might be more the one forced product.
			for(Iterator i = products.iterator();i.hasNext();)
			{
				p = (ApItem)i.next();
				if (p.getProductDefinition() == productDef) {
					toAssociateItems.add(p);
				}
			}


				setisMandatory (relation.getIsMandatoryVal() == BooleanValTP._1);         
			//In case that toAssociateItems is not empty then collect the relevant components for disp of 
			//use existing product
			if (!toAssociateItems.isEmpty()) {
				for (Iterator i = toAssociateItems.iterator();i.hasNext();) {
					toAssociate = (ApItem)i.next();
					// Only components in status AC are candidates, together with the forced
					// product itself.
					allComponents.addAll(toAssociate.getAllComponents(APStatusTP.AC));
					allComponents.add(toAssociate);
				}

				for (Iterator i = allComponents.iterator();i.hasNext();) {
					c = (ApItem)i.next();
					checkId = c.getCatalogItemIdVal();
					// Matching is by catalog item id against the child of this catalog relation.
					if (checkId.equals(childId)) {
						assocComponents.add(c);
					}
				}


				if(toAssociateItems.isEmpty() && getisMandatory() )
				{
                    msgParams.add(productDef.getNameByPurpose(null).getNameTextVal());
                    IlSession.getSession().getMESSAGE_STACKVal().push(3023, msgParams,  null,null, null, null, 0);
                    
                    return ErrorCode.errorCN;
				}

			}
			
			//Sorting the UO Disp  
			tmpProductSet.addAll(getAnyExistingProducts(getCustomerId()));
			// The size is taken before the loop. Each match removes one element and inserts one at
			// index 0, so the list length stays the same.
			int listSize = tmpProductSet.size();
			for (Iterator i = assocComponents.iterator();i.hasNext();) {
				c = (ApItem)i.next();

				disp = DispApProduct.createNewDispProduct(
					       c.getMainItem(),
					       c,
					       (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal(),
					       getClassNameOfDispApProduct(),
					       null ,
							getAssociateProductService());

				calculateMinusButton (disp);

				for(int i1 = 0; i1 < listSize; i1++)
				{
					tempdisp = (DispApProduct)tmpProductSet.get(i1);

					if(tempdisp.getComponentAPIdVal().equals(disp.getComponentAPIdVal()))
					{
						disp.setisPartofCurrentOffer(true);
						tmpProductSet.remove(tempdisp);
						tmpProductSet.add (0, disp);
						++i1;
					}
				}
			}

			// Selection depends on whether any existing products were found, not on whether any of
			// them matched.
			if (listSize > 0) {
				((DispApProduct)tmpProductSet.get(0)).setselected(true);
				setSELECTED_EXIST_PRODUCT((DispApProduct)tmpProductSet.get(0));
			}

			setEXISTING_PRODUCTs(tmpProductSet);

			
				return ErrorCode.successCN;
	
    	}catch(Exception e){
    		IlMessage  msg = new IlMessage(3009 , e , true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
    	}
    }
    
    /**
     * Decides whether choosing an existing product is needed for a prerequisite in the same offer.
     * It fills the existing and new product lists and the selection accordingly. The clean-up
     * flags are applied only on the final success path; the early returns leave the lists as set
     * so far.
     */
    protected ErrorCode checkPrerequisite ()
    {
        try{
            ApOffer prodOffer = getPRODUCT().getOffer();
            //This code is for checking protuctPrerequisite in tab of hasUO Offer Products.
            ListSet newProducts = new UniqueList();           
            DispOfferProduct n;
		 DispApProduct current = getCurrent();
            DispOfferProduct dispPrerequisite = null;
        
            ProductOfferDefinition currentOfferDef = (ProductOfferDefinition)prodOffer.getCatalogItem();
            ProductOfferDefinition offerDef = null;
            PcProductDefinition productDef = null;
            Relation relation = null;
            ApItem p;
            ListSet products = new TypedListSet(ApItem.class);
            ListSet toAssociateItems = new TypedListSet(ApItem.class);
            DispApProduct dispExisting = null;
            PcCatalogItem catalogItem = null;
            ListSet dispExistings = new ProtectableListSet(new TypedListSet(DispApProduct.class), true);
            DispApProduct disp = null;
            ListSet assocComponents = new TypedListSet(ApItem.class);
            ListSet allComponents = new TypedListSet(ApItem.class);
            PcComponentDefinition childDef = (PcComponentDefinition)getCATALOG_RELATIONVal().getCHILDVal();
            String childId = childDef.getCIdVal();
            String checkId = null;
        
            setisMandatory (false);
            boolean addDispExist=true;
            ListSet tmpProductSet = new TypedListSet(DispApProduct.class);
        
            boolean hasToCleanExisting = false;
            boolean hasToCleanNew = false;
            boolean hasToCleanUO = false;
            
           	sethasTodoSort(false);
			List msgParams = new TypedList(String.class);
        
            for (Iterator i = newProducts.iterator();i.hasNext();) {
                n = (DispOfferProduct)i.next();
                offerDef = n.getProductOfferDefinition();
                // Only products of the current offer whose root relation differs from this
                // product's own qualify.
                if (offerDef == currentOfferDef && getPRODUCT().getRootRelationVal() != n.getRootRelation()) {
                    sethasTodoSort (true);
                    relation = n.getRootRelation();
                    dispPrerequisite = n;
                    		
                    // When the hook returns false, any qualifying product counts as a
                    // prerequisite. Otherwise only a relation with role RE stops the search.
                    if(!doCheckOnlyRequisiteRoleHook() || relation.getRoleVal() == RoleTP.RE)
                    {
                        sethasNewProdPrerequisit(true);
                        break;
                    }
                }
            }
		
            // With no new-product prerequisite, sorting is still done when an in-offer product
            // qualified.
            if (!gethasNewProdPrerequisit()) {
				if (gethasTodoSort()) {
					return doSortforInOfferProducts (dispPrerequisite);
				}

				return ErrorCode.successCN;
			}

            products    = new ProtectableListSet(prodOffer.getForcedProducts());
		 productDef  = dispPrerequisite.getProductDefinition();
        
            // Add all the forced products that are needed by the prerequist.
            // There might be more the one forced product.
            for (Iterator i = products.iterator();i.hasNext();) {
                p = (ApItem)i.next();
                if (p.getProductDefinition() == productDef) {
                    toAssociateItems.add(p);
                }
            }
        
        
            setisMandatory (relation.getIsMandatoryVal() == BooleanValTP._1);         
            //In case that relation is not mandatory and the prerequisit does not exist then no need to 
            // collect any order action.
            if (!getisMandatory() && toAssociateItems.isEmpty()) {
            	setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
                addNEW_PRODUCTs(dispPrerequisite);
            }
            else {
                if (getisMandatory()) {
                    // A mandatory prerequisite also turns off adding the UO at the end.
                    hasToCleanUO = true;
                }

                hasToCleanNew = true;

                sethasNewProdPrerequisit(false);
            
                //Collect the relevant components for disp of use existing product
                for (Iterator i = toAssociateItems.iterator();i.hasNext();) {
                    p = (ApItem)i.next();
                    allComponents.addAll(p.getAllComponents(APStatusTP.AC));
                    allComponents.add(p);
                }
            	
            	for (Iterator i = allComponents.iterator();i.hasNext();) {
                    p = (ApItem)i.next();
                    checkId = p.getCatalogItemIdVal();
                    if (checkId.equals(childId)) {
                        assocComponents.add(p);
                    }
                }
            	
                // If there is a current product, only one associated component
                // and only one component at all --> there is no need to choose
                if (current != null && assocComponents.size() == 1 && allComponents.size() == 1) {
                	hasToCleanExisting = true;
                }
                else {
          		if(toAssociateItems.isEmpty() && getisMandatory() )
          		{
                            msgParams.add(productDef.getNameByPurpose(null).getNameTextVal());
                            IlSession.getSession().getMESSAGE_STACKVal().push(3023, msgParams,  null,null, null, null, 0);
                            
                            return ErrorCode.errorCN;
          		}
	                    for (Iterator i = assocComponents.iterator();i.hasNext();) {
	                        p = (ApItem)i.next();
	            
	                        disp = DispApProduct.createNewDispProduct(
	                        p.getMainItem(),
	                        p,
	                        (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal(),
	                        getClassNameOfDispApProduct(),
	                        null,
	                        getAssociateProductService());
	                                
	                        calculateMinusButton (disp);
	
	                        dispExistings.add(disp);
	                    }
	            
				// No matching component means there is nothing to offer. Success is returned
				// without applying the clean-up flags.
				if (dispExistings.isEmpty()) {
					return ErrorCode.successCN;
				}
	                    
				// For a mandatory prerequisite the candidates replace the existing list and the
				// first one is selected.
				if (getisMandatory()) {
					setEXISTING_PRODUCTs (dispExistings);
					sethasPrerequisit (true);
					((DispApProduct) dispExistings.get(0)).setselected(true);
                                        setSELECTED_EXIST_PRODUCT((DispApProduct) dispExistings.get(0));
				}
				else {
					//I must check if the disp product already exist
                                    
					setEXISTING_PRODUCTs(EpiCollections.EMPTY_LISTSET);
					
					setEXISTING_PRODUCTs(getExistingProducts());
				
					// An existing product with the same component AP id as a candidate is replaced
					// by that candidate. The existing entry is removed from the list, and
					// addDispExist stops the candidates from being added twice.
					for (Iterator i = getEXISTING_PRODUCTs().iterator();i.hasNext();) {
						DispApProduct d = (DispApProduct)i.next();
						for (Iterator m = dispExistings.iterator();m.hasNext();) {
							DispApProduct de = (DispApProduct)m.next();
							if (d.getComponentAPIdVal().equals(de.getComponentAPIdVal())) {
								addDispExist =false;
								tmpProductSet.add(de);
								removeEXISTING_PRODUCTs(d);
								setSELECTED_EXIST_PRODUCT (d);
							}
						}
					}
					
					if (!tmpProductSet.isEmpty()) {
						//In case that the value of add exsist equal to false then I don't have to add the existing UO order unit again.
						((DispApProduct)tmpProductSet.get(0)).setselected(true);
						tmpProductSet.addAll(getEXISTING_PRODUCTs());
					}
					
					// Candidates go before the remaining existing products and the first candidate
					// is selected.
					if (addDispExist) {
						//In case that the value of add exsist equal to true then I have to add the existing UO of the order unit 
						// to the list of the existing UO and to put the disp product as the first in the list.
						tmpProductSet.addAll(dispExistings);
						tmpProductSet.addAll(getEXISTING_PRODUCTs());
		
						((DispApProduct)dispExistings.get(0)).setselected(true);
                                                setSELECTED_EXIST_PRODUCT((DispApProduct)dispExistings.get(0));
                                        	
					}
                                // The list is rebuilt as a new ProtectableListSet rather than
                                // changed in place.
                                setEXISTING_PRODUCTs (EpiCollections.EMPTY_LISTSET);
				ListSet newset = new ProtectableListSet (getEXISTING_PRODUCTs());
				newset.addAll (tmpProductSet);
				setEXISTING_PRODUCTs (newset);
				sethasPrerequisit (true);
                        }
                      }
            
            }
            //Clean the data 
            if (hasToCleanExisting) {
            
                setEXISTING_PRODUCTs(EpiCollections.EMPTY_LISTSET);
                
            }
            
            if (hasToCleanNew) {
                //clean the new products
                setNEW_PRODUCTs(EpiCollections.EMPTY_LISTSET);
            }
            
            if (hasToCleanUO) {
            	setdoAddUO (false);
            }
            
			return ErrorCode.successCN;
					
             }
       catch(Exception e){
           IlMessage  msg =new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
     }
        
        
    }
    
    protected String getDescription (ApItem iParent, ApItem iChild, ErrorCodeHolder oStatus)
    {
    	try{
            return (ActivityServices.getDescriptionBetweenAssociatedItems(iParent, iChild, null, oStatus));
    	}catch(Exception e){
    IlMessage  msg =new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
    	}
    }

    public String getClassNameOfDispApProduct () {
   	 try{
            return DispApProduct.getDispProductClasName();
   	 }catch(Exception e){
   		 IlMessage  msg =new IlMessage(3009, e, true);
 	    	IlSession.getSession().getMessageStack().push(msg);
 	    	return null;
   	 }
   }

    public String getClassNameOfDispOfferProduct (){
  	 try{       
            return DispOfferProduct.getDispOfferClasName();
        }catch(Exception e){
        	 IlMessage  msg =new IlMessage(3009, e, true);
   	    IlSession.getSession().getMessageStack().push(msg);
   	    return null;
        }
   }
    
    
      /**
    * Cancels the order actions of the products that are relevant for the current item.
    */
    public ErrorCode cancelProvidedOA (ApItem          iCurrentItem
                                        ){
    	try{
            ListSet orderActions = new TypedListSet(OmOrderAction.class);
            ApOffer currentItemOffer = null;
            ListSet products = new TypedListSet(ApItem.class);
            ApItem prod;
            OmOrderAction productOA = null;
            CancelOrderAction ocsCancelService = null;
            ErrorCode oStatus = ErrorCode.successCN;
            ListSet dummyOAs = new TypedListSet(OmOrderAction.class);
            String   constraintDescription = null;
            ActivityNameForConstraintsTP.ActivityNameForConstraints activityName = ActivityNameForConstraintsTP.HA;
    
            ListSetHolder orderActionsH = new ListSetHolder(orderActions);
            // false is passed on unchanged. A non-success status is returned to the caller as is,
            // after message 381.
            oStatus = OmOrderAction.getAllByParentOrderUnitId (getPARENT_COMPONENT().getOrderAction().getOrderUnitIdVal(),
                                                                orderActionsH,
                                                                false);
            orderActions = new ProtectableListSet (orderActionsH.value);
            if( oStatus != ErrorCode.successCN ) {
            
                    IlMessage  msg =new IlMessage(381);
                    IlSession.getSession().getMessageStack().push(msg);
                    return oStatus;
            
            }
    
            List canceledOAs = new ArrayList();
            //Remove the Constraints of the relation between the parent AP and the current AP that was cancelled.
            ErrorCodeHolder oStatusH = new ErrorCodeHolder(oStatus);
    
            constraintDescription = getDescription (getPARENT_COMPONENT(), iCurrentItem,oStatusH);
            oStatus = oStatusH.value;
            
            // Any failure while getting the description becomes errorCN, with message 768.
            if (oStatus != ErrorCode.successCN ) {
                    IlMessage  msg =new IlMessage(768);
                    IlSession.getSession().getMessageStack().push(msg);
                    oStatus = ErrorCode.errorCN;
                    return oStatus;
            }
            //No orderActions were created
            if (orderActions.isEmpty()) {
                    return oStatus;
            }
    
            if (isRelevantOA (orderActions, iCurrentItem.getOrderAction())) {
                    // The key is the parent's and the current item's order actions joined by "+".
                    // When a constraint is still required for it, nothing is cancelled.
                    if (getAssociateProductService().isConstraintRequired(Utils.strCast(getPARENT_COMPONENT().getOrderAction()) + "+" + Utils.strCast(iCurrentItem.getOrderAction()))) {
                            return ErrorCode.successCN;
                    }
                    // Items in state AS keep their constraints. For the others, removeConstraints
                    // fills canceledOAs, and their AP items are added to the products checked for
                    // cancellation.
                    if (iCurrentItem.getVersionStateVal() != APStateTP.AS){
                            oStatus = removeConstraints (iCurrentItem.getOrderAction(), getPARENT_COMPONENT().getOrderAction(), 
                                    getPARENT_COMPONENT().getOrderAction(), canceledOAs);
                            if (oStatus != ErrorCode.successCN) {
                                    IlMessage  msg =new IlMessage(381);
                                    IlSession.getSession().getMessageStack().push(msg);
                                    return oStatus;
                            }
                    }
    
                    currentItemOffer = iCurrentItem.getMainItem().getOffer();
            
                    if (currentItemOffer != null) {
                            // The default context is set under this user only while the offer's
                            // products are read.
                            ApContext.setUser("retrieveOAForCancel");
                            currentItemOffer.setDefaultContext();
                            products = new ProtectableListSet(currentItemOffer.getProducts());
                            ApContext.resetUser();
                            for (Iterator i = canceledOAs.iterator();i.hasNext();) {
                                            OmOrderAction o = (OmOrderAction)i.next();
                                            products.add(o.getAPITEM_RELVal());
                            }
                
                            if (!products.isEmpty()) {
                    List<ProcessObject> cancelOrderActions = new ArrayList();
                    for (Iterator i = products.iterator(); i.hasNext();) {
                                    prod = (ApItem)i.next();

                                    //In redo mode new products are skipped.
                                    if (getACTIVITYVal().isInRedoMode() && prod.getState() == EntityState.newCN) {
                                            continue;
                                    }
                                    if (isNeedToBeCancel(prod,iCurrentItem)) {
                                            productOA = prod.getOrderAction();
                                            ListSetHolder dummyOAsH = new ListSetHolder(dummyOAs);
                                            // dummyOAs is carried from one product to the next
                                            // whether or not the order action is valid for cancel.
                                            if (productOA.isValidForCancel(dummyOAsH,false)) {
                                                            cancelOrderActions.add(productOA);     
                                                            dummyOAs = new ProtectableListSet(dummyOAsH.value);
                                                                                            
                                            }
                                            else{
                                                    dummyOAs = new ProtectableListSet(dummyOAsH.value);
                                                    }

                                     }
                             }//for
                                    // Process objects already queued on the activity are kept, and
                                    // the list is replaced only when it is non-empty.
                                    if(getACTIVITY().getProcessObjectsToCancel() != null){
                                      cancelOrderActions.addAll(getACTIVITY().getProcessObjectsToCancel());
                                    }
                                    if(cancelOrderActions.size() > 0){
                                      getACTIVITY().setProcessObjectsToCancel(cancelOrderActions);
                                    }                        
    
                            }
                            else { //products.isEmpty()
                                    // An offer with no products counts as an error.
                                    IlMessage  msg =new IlMessage(381);
                                    IlSession.getSession().getMessageStack().push(msg);
                                    return ErrorCode.errorCN;
                            }
                    }
                    else{
                            // An item without an offer cannot be cancelled through its products
                            // and returns errorCN.
                            IlMessage  msg =new IlMessage(381);
                            IlSession.getSession().getMessageStack().push(msg);
                            return ErrorCode.errorCN;
                    }

            }
    
            return oStatus;
    	}catch(Exception e){
    		IlMessage  msg =new IlMessage(3009, e, true);
	    	IlSession.getSession().getMessageStack().push(msg);
	    	return ErrorCode.errorCN;
    	}
    }
    
    
    
}
