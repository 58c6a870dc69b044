package mellano.oms.osact.foundation;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.ahi.Displayable;
import mellano.oms.apcore.ApAssociation;
import mellano.oms.apcore.ApContext;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApVersion;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.ProdSelectOptionTP;
import mellano.oms.infra.domains.RequiredTP;
import mellano.oms.infra.domains.dynamic.DynSelectedOptionTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcExpression;
import mellano.oms.pc.PcruleName;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Foundation of the displayable wrappers of associated components used in the product dependencies activity.
 */
public abstract class DispAssociatedComponent extends Displayable implements BusinessObject, NonTransactional, OnCreate, ValidValuesCb 
{
	/*
	 * selects the given displayables (products or offers) into the next free child components.
	 * @param iSelectedOption the selected option
	 * @param iQuantity the required quantity to select
	 * @param iSelectedDisps a List of the selected DispSelectable objects
	 * @param iOtherCustomer a String which contains the Customer ID of the other customer, or null
	 * @return ErrorCode whether the selection was successful
	 * */   
	public ErrorCode setSelectedOptionsByObjects(DynSelectedOptionTP.DynSelectedOption iSelectedOption, int iQuantity, List iSelectedDisps,  
			 String iOtherCustomer, ListHolder oDispErrors, ListHolder oSelectedOffers, ListHolder oSelectedProducts)
	{
	    try
	    {
			int i = 0;
			DispAssociatedComponent child = null;
			List selectedDisps = new ArrayList();
			DispSelectable currDispSel = null;
			IlMessage msg = null;
			List allExistingDisp = new ArrayList();
			boolean isProduct = true;
			boolean offerIsSelected = false;
			int loopQuantity = iQuantity;
			ErrorCode retStatus = null;
			int dispInd = 0;
			DispOfferProduct selectedOffer = null;
			boolean doNext = false;
			// Reset first so the count below is recomputed instead of added to the value left by
			// an earlier call.
			setcurrentCount(0);
		
		//-- get all the current products. used for setting values to the others
			allExistingDisp = getAllCurrentProducts();
		
			if (iSelectedOption != null)
			{
					selectedDisps.addAll(iSelectedDisps);		
					// Every option except PN takes the product path; PN treats each selected
					// displayable as a DispOfferProduct.
					isProduct = (iSelectedOption != DynSelectedOptionTP.PN)? true : false; 
			//-- selected products
			//-- iterate over the number of required items to select	
					for (; dispInd < loopQuantity; dispInd++) 
					{
						//-- find the next free component. if none, return.
							child = getNextFreeChild();
							// Returns null rather than errorCN when the children run out, and
							// children filled in earlier passes stay filled; callers must treat
							// null as a failure.
							if (child == null)
							{
								msg = new IlMessage(763);
								IlSession.getSession().getMessageStack().push(msg);
								return null;
							}
						//-- set the value to the impl
							doNext = false;
							retStatus = child.setSelectedOptionVal(iSelectedOption);
							if(retStatus != ErrorCode.successCN)
							{
								msg = new IlMessage(763);
								IlSession.getSession().getMessageStack().push(msg);
								return null;
							}
						//-- find the selected product
							if (isProduct)
							{
								// The selected list is indexed by the loop counter, so it must
								// hold at least iQuantity entries; a shorter list throws, and the
								// catch below turns that into errorCN.
								currDispSel = (DispSelectable)selectedDisps.get(dispInd);
								if(((DispApProduct)currDispSel).getisPartofCurrentOffer())
								{
									((DispApProduct)currDispSel).setIsSelectedInCurrentOffer(true);
								}
							}
							else
							{
								currDispSel = (DispSelectable)selectedDisps.get(dispInd);
							}
							// Linked before setSelectedProduct so the displayable already refers
							// to its child during the set.
							currDispSel.setRELATED_DISPASSOCIATED(child);
						//-- perform the set method
							retStatus = child.setSelectedProduct(currDispSel);
							if(retStatus != ErrorCode.successCN)
							{
								return ErrorCode.errorCN;
							}
							
						//-- change what is relevant
							if (!isProduct)	
							{
								currDispSel.setHOLDING_SET(getSELECTED_OFFERS());
								DispOfferProduct dispOffer = (DispOfferProduct) currDispSel;
								
								int connectedProductQty = calculateConnectedProductQty(dispOffer);
								// Offers add to the child's existing required quantity instead of
								// replacing it: a child at 0 with an offer that connects 2
								// products, ordered 3 times, ends at 0 + 2 * 3 = 6.
								child.setrequiredQuantity((child.getrequiredQuantity()) + connectedProductQty * dispOffer.getOfferQuantity());	
								getSELECTED_OFFERS().addofferList(dispOffer);
							}
							else
							{
								if(iOtherCustomer != null)
								{
								    child.setOtherCustomerVal(iOtherCustomer);
								    ((DispApProduct)(DispApProduct)currDispSel).setOtherCustomerIdVal(iOtherCustomer);
								}
								currDispSel.setHOLDING_SET(getSELECTED_EXIST_PRODUCTS());
								getSELECTED_EXIST_PRODUCTS().addprodList((DispApProduct)(DispApProduct)currDispSel);
								// Each existing product takes one child with quantity 1; the other
								// customer is applied only on this product path.
								child.setrequiredQuantity(1);
								
							}
							currDispSel.setRELATED_DISPASSOCIATED(child);
							child.setIsChildRequiredVal(true);
							doNext = true;
					}
					// Marked required even when the loop ran zero times.
					setrequired(true);
				}
			else if (getrequiredInd() == RequiredTP.OPT)
			{
				// With no option, an optional component drops its required flag only when no
				// children are selected.
				if (getSELECTED_CHILDS().isEmpty())
				{
					setrequired(false);
				}
			}
			
			// Cleared on every call, including the path with no option.
			getAssociateProductService().setm_isRulesChecked(false);
		
			// The count is rebuilt from zero each call: for example, 2 current products plus 1
			// selected existing product, and offers connecting 3 products, give 3 + 3 = 6.
			allExistingDisp.addAll(getSELECTED_EXIST_PRODUCTS().getprodList());
			int currentQuantity;
			if(!getSELECTED_OFFERS().getofferList().isEmpty())
			{
				// Connected products count toward the total only while at least one offer is
				// selected.
				currentQuantity = calculateConnectedProductQty();
				setcurrentCount(getcurrentCount() + currentQuantity);					
			}
		    
			if(!allExistingDisp.isEmpty())
			{
				setcurrentCount(getcurrentCount() + allExistingDisp.size());			
			}
			return ErrorCode.successCN;
	    }
	    catch (Exception e)
	    {
	       // Any runtime failure is pushed on the session message stack with the exception and
	       // reported as errorCN.
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return ErrorCode.errorCN;
	    }
	}
	

	/**
	 * Counts the products the offer will connect under this relation's child item. Example: two
	 * new products whose root relation belongs to the offer, with 2 and 1 connect IDs, give 3.
	 */
	private int calculateConnectedProductQty(DispOfferProduct dispOffer)
	{
		int productQty = 0;
		Relation refRel = getCATALOG_RELATIONVal();
		PcCatalogItem childItem = refRel.getCHILDVal();
		ProductOfferDefinition pcOffer = dispOffer.getProductOfferDefinition();
		List childItemList = new ArrayList();
		childItemList.add(childItem.getcId());
		BrowserInput browserInput = BrowserInput.createObject();
		browserInput.setCustomerIdVal(getCustomerId());
		browserInput.setitemType(CatalogItemTypeTP.OF);
		browserInput.setContainingItemsVal(childItemList);
		Set<Relation> relations = Queryagent.getRelevantRelationsByBrowserInput(browserInput, null,false);
		//check if the relation belongs to pcOffer
		Iterator iter = relations.iterator();
		while (iter.hasNext())
		{
			Relation rel = (Relation)iter.next();
			// The parent is matched by reference, so only relations whose parent is this exact
			// offer definition instance are kept.
			if(rel.getPARENT() != pcOffer)
			{
				iter.remove();
			}
		}
		for (ProvideNewProduct newProd : dispOffer.getProvideNewProducts())
		{
			if(relations.contains(newProd.getRootRelation()))
			{
				productQty += newProd.getConnectRelationIDs().size();
			}
		}
		return productQty;
	}
	
	public boolean offerIsAlreadySelected(DispOfferProduct iSelectedOffer)
	{
	    try
	    {
		    if(getSELECTED_OFFERS() == null)
			{
				return false;
			}
		    Iterator offerIterator = getSELECTED_OFFERS().getofferList().iterator();
		    while(offerIterator.hasNext())
		    {
		    	DispOfferProduct offer = (DispOfferProduct) offerIterator.next();
		    	// Offers are compared by reference, not by equality; with no selected offers the
		    	// answer is false.
		    	if(offer == iSelectedOffer)
				{
					return true;
				}
		    }
			return false;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return false;
	    }
	}
	
	public boolean copyAddressIsAllowed()
	{
		// This base always allows copying the address.
		return true; 
	}
	
	public ErrorCode unselectChildDisp(String iUnselectedDispName, ListHolder oSelectedOffers, ListHolder oSelectedProducts)
	{
	    try
	    {
		    DispSelectable removedDisp = null;
			List errList = new TypedList(String.class);
			ErrorCode retStat = null;	
			
			removedDisp = DispSelectable.getDispByName(iUnselectedDispName);
			retStat = removedDisp.unselect();
			if(retStat != ErrorCode.successCN)
			{
			    IlMessage msg = new IlMessage(381);
			    IlSession.getSession().getMessageStack().push(msg);
			    return null;
			}
			
			ListHolder errListH = new ListHolder(errList);
			// Re-runs selection with a null option, an empty name list and a fresh error holder;
			// the quantity is passed through as given.
			return setSelectedOptions(null, -2147483647, (List) new TypedList(String.class), null ,errListH, oSelectedOffers, oSelectedProducts);
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return ErrorCode.errorCN;
	    }
	}
	
	public List getSelectedDisps(List iSelectedDispNames)
	{
	    try
	    {
		    List outDisps = new TypedList(DispSelectable.class);
		    String dn = null;
			DispSelectable disp = null;
			
			Iterator nameIterator = iSelectedDispNames.iterator();
			
			while(nameIterator.hasNext())
			{
				dn = (String) nameIterator.next();
				disp = DispSelectable.getDispByName(Utils.strCast(dn));
				if(disp == null)
				{
				    IlMessage msg = new IlMessage(381);
				    IlSession.getSession().getMessageStack().push(msg);
				    // A single unknown name discards the whole result; the caller gets an empty
				    // list, never a partial one.
				    return Collections.EMPTY_LIST;
				}
				else
				{
					outDisps.add(disp);
				}
			}
			return outDisps;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return Collections.EMPTY_LIST;
	    }
	}
	
/*
 * finds all the current products to show in the drop down menu, including the current associated product
 * note: if no current associated product exists, try to find one from the suitable associations of the relation
 * @return ListSet containing the display objects which represent the current selected products
 * */
	public ListSet getAllCurrentProducts ()
	{ 
	    try
	    {
		    ListSet associations = new TypedListSet(ApVersion.class);
			ListSet retval = new TypedListSet(Object.class);
			ListObj listObj = getSELECTED_CURRENT_PRODUCTS();
			// Once the product list is determined it is returned as a copy and nothing is
			// recalculated.
			if (listObj.isDetermined(ListObj._prodList))
			{
				retval.addAll(listObj.getprodList());
				return retval;
			}
			
		//-- depending on the product's start date, switch the context of the parent component
		//-- while reading the associations
			Date contextDate = null;
			Date currentDate = null;
			ApContext oldContext = null;
			DateHolder currentDateH = new DateHolder(currentDate);
			//-- get current date
				DateTime.getCurrentDate(currentDateH );
				currentDate = currentDateH.value;
			// For a product that started before today, associations are read as of its
			// provisioning date, or as of today when it has none, by switching the parent's
			// context.
			if (DateTime.compare(getPRODUCTVal().getStartDateVal(), currentDate)<0)
			{
				if (getPRODUCTVal().getProvisioningDateVal() != null)
				{
					contextDate = getPRODUCTVal().getProvisioningDateVal();
				}
				else
				{
					contextDate =  currentDate;
				}
				oldContext = ApContext.getContext(getPARENT_COMPONENT());
				getPARENT_COMPONENT().setContext(null, contextDate, false);
			}
		//-- get associations by relation to from parent component
			associations = getPARENT_COMPONENT().getRelationInstances(getCATALOG_RELATION(), APStatusTP.AC);
			// In a provide part of a move, associations whose next version belongs to a cease part
			// of a move are dropped.
			if(OaNameGroup.getInstance().isProvidePartOfMoveOA(getPARENT_COMPONENT().getOrderActionVal().getOrderTypeNameVal()))
			{
				for (Iterator assocIterator = associations.iterator(); assocIterator.hasNext();)
		        {
		        	ApAssociation assoc = (ApAssociation)assocIterator.next();
					if(!assoc.isLastVersion() && assoc.getNextVersion().getOrderActionVal() != null && 
							OaNameGroup.getInstance().isCeasePartOfMoveOA(
									assoc.getNextVersion().getOrderActionVal().getOrderTypeNameVal()))
					{
						assocIterator.remove();
					}
				}
			}
			// Puts the saved context back on the parent and on every association read under the
			// switched context, so later reads see the original dates.
			if(oldContext != null) 
			{
				oldContext.setFor(getPARENT_COMPONENT());
				Iterator itr = associations.iterator();
				while(itr.hasNext())
				{
					ApAssociation assoc = (ApAssociation) itr.next();
					oldContext.setFor(assoc); 
				}
			}
			setisRefinment(false);
		//-- if no association exist, try to get the suitable associations of the relation
			if (associations.isEmpty())
			{
				ListSet preRefinedSet = new TypedListSet(Relation.class);
				ListSet refinedSet = new TypedListSet(Relation.class);
				// No active association: falls back to the relation's suitable associations, and
				// the refinement flag records that the fallback found some.
				associations = new ProtectableListSet(getPARENT_COMPONENT().getSuitableAssociationsByRelation(getCATALOG_RELATION(), preRefinedSet, refinedSet, null));
				if(!associations.isEmpty())
				{
					//-- set isRefinment
					setisRefinment(true);
				}
			}
			if (associations.isEmpty())
			{
				// Records an empty product list before returning, so callers see the same empty
				// result on the product list.
				getSELECTED_CURRENT_PRODUCTS().setprodList(Collections.EMPTY_LIST);
				return EpiCollections.EMPTY_LISTSET;
			}
			//-- set display objects to represent each relation
				setCURRENT_ASSOCIATIONVal((ApAssociation) associations.get(0));
				setallCurrentAssociations(associations);
				ApVersion iAssociation = null;
				for (Iterator associationIterator = associations.iterator(); associationIterator.hasNext();)
				{
					iAssociation = (ApVersion) associationIterator.next(); 
					// One failed creation aborts the whole pass with an empty set; displayables
					// already added stay in the product list.
					if(createAndAddCurrentDisp (iAssociation) == ErrorCode.successCN)
					{
						continue;
					}
					else
					{
					    IlMessage msg = new IlMessage(381);
					    IlSession.getSession().getMessageStack().push(msg);
					    return EpiCollections.EMPTY_LISTSET;
					}
				}
		//-- mark restoreInd with the value showing if there are existing products
			setisRestoreInd(!getSELECTED_CURRENT_PRODUCTS().getprodList().isEmpty());
			retval.clear();
			retval.addAll(listObj.getprodList());
			return retval;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return EpiCollections.EMPTY_LISTSET;
	    }
	}

	
	//*********************************************************************************
	//************************** PROTECTED **************************
	//*********************************************************************************
	 
	
	/*
	 * createAndAddCurrentDisp - creates a display object for the current relation and adds it to getSELECTED_CURRENT_PRODUCTS
	 * @param iAssociation the current ApAssociation
	 * @return ErrorCode whether the creation and addition was successful.
	 * */
	protected ErrorCode createAndAddCurrentDisp (ApVersion iAssociation)
	{
	    try
	    {
		    ApItem child = null;
			ApItem component = null;
			DispApProduct dispChild = null;
			String tmpDescription = null;
			PcruleName ruleName = null;
			ListSet allNotCompliantExpressions = new TypedListSet(PcExpression.class);
			PcExpression notCompliantExpression= null;
			
				ListSet dispExistingProducts = new TypedListSet(DispApProduct.class);
				boolean isFirst = true; 
				DispAssociatedComponent currentChild = null;
				DispApProduct dispFind = null;
			
			
			component = iAssociation.getSubordinateItem();
			child = component.getMainItem();
			// A missing main item, an inactive non-main component and an unavailable product are
			// skipped but still reported as success, so the caller's loop continues.
			if (child == null)
			{ 
				return ErrorCode.successCN;
			}
			if (!component.isMain() && !component.isActiveStatus(child.getItemStatusVal())) 
			{
				return ErrorCode.successCN;
			}
			//-- create the new displayable
				dispChild = DispApProduct.createNewDispProduct(child, component , (PcComponentDefinition)getCATALOG_RELATION().getCHILDVal() , getClassNameOfDispApProduct() , (ApAssociation)iAssociation, getAssociateProductService());
				if (dispChild == null) return null;
			//-- check if product is available
				boolean available =  child.isActiveStatus(child.getFinalStatusVal());
				if (!available)
				{
					// The link to this component is set only for the availability check and
					// removed straight after, so an unavailable product is left unlinked.
					dispChild.setRELATED_DISPASSOCIATED(this);
					available = dispChild.checkProductAvailability(false,getPRODUCT());
					dispChild.setRELATED_DISPASSOCIATED(null);
				}
				if (!available) return ErrorCode.successCN;
				
		    //-- calculate the minus button of the displayable
		    calculateMinusButton(dispChild);
				
	
		// try to find if the product is already in the list of existing products
			ListSetHolder existingProductsHolder = new ListSetHolder(getEXISTING_PRODUCTs());
			// findDisp may replace the set in the holder, so the result is written back before the
			// duplicate is removed.
			dispFind = DispApProduct.findDisp(dispChild, existingProductsHolder);
			setEXISTING_PRODUCTs(existingProductsHolder.value);
			if (dispFind != null)
			{
				removeEXISTING_PRODUCTs(dispFind);
			}
			//-- get an unused associated component and update its attributes
				currentChild = getNextFreeChild();
				// Fails when no free child exists or the free one is already required; each
				// current product needs its own unused child.
				if (currentChild == null || currentChild.getisChildRequired())
				{
					IlMessage msg = new IlMessage(596);
					IlSession.getSession().getMessageStack().push(msg);
					return null;
				}
				currentChild.setIsChildRequiredVal(true);
				currentChild.setCURRENT_ASSOCIATEDVal(dispChild);
				currentChild.setCURRENT_ASSOCIATIONVal((ApAssociation)iAssociation);
				currentChild.setSelectedOptionVal(DynSelectedOptionTP.UC);
				currentChild.setrequiredQuantity(1);
				currentChild.setisRefinment(getisRefinment());
				dispChild.setRELATED_DISPASSOCIATED(currentChild);
				dispChild.initOtherCustomer();
				dispChild.setHOLDING_SET(getSELECTED_CURRENT_PRODUCTS());
				dispChild.setSelectedOptionVal(ProdSelectOptionTP.UC);
				dispChild.setselected(true);
				
			//-- get all the not compliant expressions and the rule description
				allNotCompliantExpressions = new ProtectableListSet(iAssociation.getAllNotCompliantRulesVal());
			
			// Only the first not compliant expression supplies the rule text; a missing rule name
			// or text fails the whole creation.
			if (iAssociation.getAllNotCompliantRulesVal() != null && !allNotCompliantExpressions.isEmpty()) 
				{
					notCompliantExpression = (PcExpression)allNotCompliantExpressions.get(0);
					ruleName = notCompliantExpression.getRuleNameOfDefaultLanguage ();
					if (ruleName == null)
					{
						IlMessage msg = new IlMessage(381);
						IlSession.getSession().getMessageStack().push(msg);
						return null;
					}
					tmpDescription = ruleName.getMessageTextVal();
					if (tmpDescription == null)
					{ 
						IlMessage msg = new IlMessage(381);
						IlSession.getSession().getMessageStack().push(msg);
						return null;
					}
					dispChild.setIsRuleNotCompliantVal(true);
					dispChild.setRuleDescriptionVal(tmpDescription);
				}
				// isFirst is a fresh local, so this branch runs on every call and
				// CURRENT_ASSOCIATED ends on the last displayable created.
				if (isFirst)
				{
					isFirst = false;
					setCURRENT_ASSOCIATED(dispChild);
				}
			//-- call checkProductAvailability if the consumer did not press APPLY
				if (!getACTIVITY().isApplyPressed())
				{
					dispChild.checkProductAvailability(false,getPRODUCT());
				}
				//-- add to holding set
					getSELECTED_CURRENT_PRODUCTS().addprodList(dispChild);
			return ErrorCode.successCN;
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return ErrorCode.errorCN;
	    }
	}

	/**
	 * These wrappers report exceptions on the message stack instead of throwing; getPRODUCTVal
	 * returns null after a failure.
	 */
	public void setCURRENT_ASSOCIATEDVal(DispApProduct iDispChild)
	{
	    try
	    {
			setCURRENT_ASSOCIATED(iDispChild);
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	    }
	}

	public void setPRODUCTVal(ApItem iItem)
    {
		try
		{
		    setPRODUCT(iItem);
		}
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	    }
    }

	
	public ApItem getPRODUCTVal()
    {
		try
		{
		
		    return getPRODUCT();
	    }
	    catch (Exception e)
	    {
	       IlMessage msg = new IlMessage(3009, e, true );
	       IlSession.getSession().getMessageStack().push(msg);
	       return null;
	    }
    }

	private void setNextSelectedInOtherAssociateComponents(boolean iIsRequired)
	{
		ListSet tmpProductSet = new TypedListSet(DispApProduct.class);
		if(iIsRequired) 
		{
			// When required, nothing changes unless the selected existing product is part of the
			// current offer.
			if(!getSELECTED_EXIST_PRODUCT().getisPartofCurrentOffer())
			{
				return;
			}
			getSELECTED_EXIST_PRODUCT().setIsSelectedInCurrentOffer(true);
					ErrorCode retStatus = null;
				ErrorCodeHolder retStatusH = new ErrorCodeHolder(retStatus);
				ListSet assocList = new TypedListSet(DispAssociatedComponent.class);
				assocList.addAll(getAssociateProductService().getAssociatedComponents (retStatusH));
				
			ListSet dispExistings = new TypedListSet(DispApProduct.class);
				
			//-- change the 'selected' From getSELECTED_EXIST_PRODUCT to the next in the list
				for(int i=0;i<assocList.size();i++)
				{
					// The component returned by getparentDisp is skipped; only the other
					// associated components are updated.
					if(!assocList.get(i).equals(getparentDisp()))
					{
						DispAssociatedComponent tmpDispAssoc = (DispAssociatedComponent)assocList.get(i);
						
					// pass on the list and find the next dispApProduct with the same APID as
					// getSELECTED_EXIST_PRODUCT() assuming that the previous one is already unselected.
						for(int j=0;j<dispExistings.size();j++)
						{
							DispApProduct tempApProd = (DispApProduct)dispExistings.get(j);
								if(tempApProd.getAPIdVal().equals(getSELECTED_EXIST_PRODUCT().getAPIdVal()) && tempApProd.getselected())
								{
									tempApProd.setIsSelectedInCurrentOffer(true);
									tempApProd.setselected(false);
									if(tmpDispAssoc.getSELECTED_EXIST_PRODUCT() == null || tmpDispAssoc.getSELECTED_EXIST_PRODUCT().getAPIdVal().equals(getSELECTED_EXIST_PRODUCT().getAPIdVal()))
									{
										if(j+1 < dispExistings.size())
										{
											((DispApProduct)(DispApProduct)dispExistings.get(j+1)).setselected(true);
											tmpDispAssoc.setSELECTED_EXIST_PRODUCT((DispApProduct)(DispApProduct)dispExistings.get(j+1));
										}
									}
									tmpDispAssoc.setEXISTING_PRODUCTs(dispExistings);
									break;
								}
						}
					}			
				}
				
			}
			else
			{
				//-- only when a sort is pending
				if(gethasTodoSort())
				{
				
					// check if the getSELECTED_EXIST_PRODUCT is in the current offer's selected products
						if(!getSELECTED_EXIST_PRODUCT().getIsSelectedInCurrentOffer()) return;
					// unselect
						getSELECTED_EXIST_PRODUCT().setselected(false);
						getSELECTED_EXIST_PRODUCT().setIsSelectedInCurrentOffer(false);
					// pull-up this product to the start of the list
						tmpProductSet.remove(getSELECTED_EXIST_PRODUCT());
						tmpProductSet.add(0,getSELECTED_EXIST_PRODUCT());
						if(	getparentDisp().getSELECTED_EXIST_PRODUCT() == null)
						{
							(	(DispApProduct)	tmpProductSet.get(0)).setselected(true);
							setSELECTED_EXIST_PRODUCT((DispApProduct)	tmpProductSet.get(0));
						}
					// put it in place
						getparentDisp().setEXISTING_PRODUCTs(tmpProductSet);
						getparentDisp().removeSELECTED_CHILDS(this);
							
				}
			}
		
	}
	
}
