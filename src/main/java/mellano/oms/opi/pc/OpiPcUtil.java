package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.CommitmentTypeTP;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.LanguageTP;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.DatesHolder;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCommitmentTerm;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.Queryagent;
import mellano.oms.pc.Relation;

import java.util.Date;
import java.util.Iterator;

/**
 * The check methods filter the list in a ListSetHolder in place. Most of them report failures by
 * pushing IlMessage 3009 to the session message stack instead of throwing.
 */
public class OpiPcUtil {
	
	/**
	* CheckDate receives a byRef list of POs and removes POs that are invalid 
	* on one or more of the date contexts SL and UG.
	* Errors are pushed to the session message stack.
	* 
	*@param  io_offers <code>ListSet<ProductOfferDefinition></code> that are valid on dates
	*@param  i_contextDate context date, currently not used
	*/
	public static void checkDate(
			ListSetHolder	 	io_offers, 
			java.util.Date 	i_contextDate) {
		
		try {

			java.util.List 				listDate 	= new TypedList(DateContextTP.DateContext.class);
			Iterator	      				iterator		= null;
			Iterator					iterator1		= null;
			ProductOfferDefinition					o					= null;
			DateContextTP.DateContext		d					= null;

			listDate.add(DateContextTP.SL);
			listDate.add(DateContextTP.UG);
						
			iterator = io_offers.value.iterator();
			// for each PO do
			while (iterator.hasNext()) {
				boolean validFlag = true;
				o = (ProductOfferDefinition)iterator.next();
				iterator1=listDate.iterator();
				while (iterator1.hasNext()) {
					d=(DateContextTP.DateContext) iterator1.next();
					// The offer is dropped at the first date context it is invalid on. Every
					// context in listDate must pass for the offer to stay.
					if(!o.isValidOnDate(d, null)){
						validFlag = false;
						break;
					}
				}// while across dates
				
				// if offer is invalid
				if(!validFlag) {
					// Removing through the iterator changes the holder's list itself, so the
					// caller sees the filtered list.
					iterator.remove();
					// go to the next PO										
				}
			} //while
		}  // try

		catch (Exception i_oException ){
			// After an exception, offers already removed stay removed, and the remaining offers
			// are left unchecked.
			IlMessage 	msg1;
			msg1 = new IlMessage(3009,i_oException,true);
			IlSession.getSession().getMessageStack().push(msg1);
		}

	} // checkDate

	/**
	* isValidDate checks that the context date lies between the from date
	* and the until date of io_dateObj (both inclusive).
	* 
	* @param io_offers not used
	* @param io_dateObj holds the from and until dates
	* @param i_contextDate the date to check
	*
	* @return true if the context date is within the range, false otherwise or on error
	*/
	public static boolean isValidDate(
		ListSetHolder	 	io_offers, 
		DatesHolder 		io_dateObj, 
		java.util.Date 	i_contextDate      
		) 
	{
	
		try {

			Date fromDate = null;
			Date untilDate = null;

			// The holder is read back after each comparison whichever error code compareDate
			// returns, so the outcome rests only on the value left in the holder.
			int compareStatus = -2147483647;

			// extract fields
			fromDate = io_dateObj.value.getFromDateVal();
			untilDate = io_dateObj.value.getUntilDateVal(); 

			// invalid if not yet valid (fromdate > contextDate)
			IntegerHolder compareStatusH = new IntegerHolder(compareStatus);
			if (DateTime.compareDate(fromDate,i_contextDate,compareStatusH) != ErrorCode.successCN) {
				compareStatus = compareStatusH.value;
			}
			else {
			 	compareStatus = compareStatusH.value;
				}
				// A positive result means fromDate is after the context date. Equal dates give 0,
				// so the from date itself counts as valid.
				if(compareStatus > 0) {
				return false;
			}

			// invalid if expired (contextDate > untildate)
			compareStatusH = new IntegerHolder(compareStatus);
			if (DateTime.compareDate(i_contextDate,untilDate,compareStatusH) != ErrorCode.successCN) {
				compareStatus = compareStatusH.value;
			}
			else {
			 	compareStatus = compareStatusH.value;
			}
			// A context date equal to the until date gives 0 and is accepted, which makes the
			// range inclusive at both ends.
			if(compareStatus <= 0) {
				return true;
		
			}
		}
		catch (Exception i_oException ) {
			IlMessage 	msg1;
			msg1 = new IlMessage(3009,i_oException,true);
			IlSession.getSession().getMessageStack().push(msg1);
		}
		// Reached when the context date is past the until date, or after an exception has been
		// pushed as message 3009.
		return false;
		
	}  //isValidDate


	/**
	* checkCustomer 
	*
	* If not eligible to a PO for this customer - then remove the PO from io_offers list.
	* 
	*@param  io_offers <code>ListSet<ProductOfferDefinition></code> 
	*@param  i_customerId customer id
	*/
	public static void checkCustomer(
		ListSetHolder 	io_offers,
		String 			i_customerId      
		) 
	{
		try {

			ProductOfferDefinition offer = null;
			Iterator iterator = null;

			iterator = io_offers.value.iterator();
			while (iterator.hasNext()) {

				offer = (ProductOfferDefinition)iterator.next();

				// if customer is not eligible for this offer then remove it
				if (!offer.isCustomerEligible(i_customerId)) {
					iterator.remove();
				}

			} //while

		}
		catch (Exception i_oException) {
			// Filtering stops at the failing offer, so the list may be only partly checked.
			IlMessage msg1;
			msg1 = new IlMessage(3009,i_oException,true);
			IlSession.getSession().getMessageStack().push(msg1);
		}

	}  //checkCustomer



	/**
	* checkCommitmentType receives a commitment type and byRef list of commitment terms.  We filter out commitment Terms 
	* w.r.t the commitmentType.
	* 
	*@param  io_commitmentTerms <PcCommitmentTerm>
	*@param  i_commitmentType  <CommitmentTypeTP.CommitmentType>
	*@see CommitmentTypeTP.CommitmentType
	*@see PcCommitmentTerm
	*/
	public static void checkCommitmentType(
			ListSetHolder                io_commitmentTerms, 
			CommitmentTypeTP.CommitmentType   i_commitmentType ) {

		try {
			
			CommitmentTypeTP.CommitmentType     commitmentType = null;
			PcCommitmentTerm  ct1            = null;
			Iterator          iterator      = null;


			iterator = io_commitmentTerms.value.iterator();
			// for each commitment term do
			while (iterator.hasNext()) {
				ct1 = (PcCommitmentTerm)iterator.next();
				commitmentType = ct1.getCommitmentTypeVal();
				// if the term's commitment type doesn't match
				if (commitmentType != i_commitmentType) {
					iterator.remove();

				}// if
			} // while
		}
		catch (Exception i_oException ) {

			IlMessage                     msg = null;
			msg = new IlMessage(3009,i_oException,true);
			IlSession.getSession().getMessageStack().push(msg);

		} 
	} // checkCommitmentType


	/**
	* getItemByNameAndType  
	* 
	* This method returns a catalog item that matches the name and type.
	* 
	* @param  i_name <code>String</code> 
	* @param  i_itemType <code>CatalogItemTypeTP.CatalogItemType</code> 
	* 
	*@see CatalogItemTypeTP#CatalogItemType
	*@see PcCatalogItem
	*@see Queryagent#getItems(BrowserInput)
	*
	*@return CatalogItem, or null if none matches
	*/
	public static PcCatalogItem getItemByNameAndType(
		String i_name, 
		CatalogItemTypeTP.CatalogItemType i_itemType) 
	{
		PcCatalogItem  retItem=null;
		try
		{

			BrowserInput browser=BrowserInput.createObject() ;
			LanguageTP.Language                currentLanguage = IlSession.getCorrectLanguage();
		
			Iterator items_itor=null;
			ListSet items = EpiCollections.EMPTY_LISTSET;
			
			browser.setname(i_name);
			browser.setitemType(i_itemType);
			// Non-saleable items are included, so the lookup can return any catalog item of the
			// given type.
			browser.setonlySaleableOffers(false);
			items = new ProtectableListSet(Queryagent.getItems(browser));
			
			items_itor = items.iterator();
			PcCatalogItem item_i;
			
			while (items_itor.hasNext())
			{
				item_i = (PcCatalogItem)items_itor.next();
				// The query is filtered by name, but the match is then made again on the GUI name
				// in the session language, and that check is case-sensitive. If no item matches
				// here, null is returned even when the query found items.
				if (item_i.getNameForGUIVal(currentLanguage).equals(i_name))
				{
					retItem = item_i;
					break;
				}
			}
		}
		catch(Exception i_oException )
		{
			IlMessage 	msg1;
			msg1 = new IlMessage(3009,i_oException,true);
			IlSession.getSession().getMessageStack().push(msg1);
			retItem=null;
		}
	
		return retItem;
		
	}	// getItemByNameAndType
	
	
	
	/**
	* getItemByCaptionAndType  
	* 
	* This method returns a catalog item that matches the caption and type.
	* 
	* @param  i_caption <code>String</code>
	* @param  i_itemType <code>CatalogItemTypeTP.CatalogItemType</code> 
	*        
	*@see PcCatalogItem
	*@see CatalogItemTypeTP#CatalogItemType
	*@see Queryagent#getItems(BrowserInput)
	*
	*@return CatalogItem, or null if none matches
	*/
	public static PcCatalogItem getItemByCaptionAndType(
		String i_caption, 
		CatalogItemTypeTP.CatalogItemType i_itemType) 
	{
		PcCatalogItem  retItem=null;
		try
		{

			BrowserInput browser=BrowserInput.createObject() ;

			ListSet items = EpiCollections.EMPTY_LISTSET;
			
			browser.setcaption(i_caption);
			browser.setitemType(i_itemType);
			browser.setonlySaleableOffers(false);
			items = new ProtectableListSet(Queryagent.getItems(browser));
			
			// Unlike the name lookup, the first result is taken as is, and its caption is not
			// checked again.
			if (!items.isEmpty()){
				retItem = (PcCatalogItem)items.get(0);
			}
		}
		catch(Exception i_oException ){
			IlMessage 	msg1;
			msg1 = new IlMessage(3009,i_oException,true);
			IlSession.getSession().getMessageStack().push(msg1);
			retItem=null;
		}	
		return retItem;		
	}	// getItemByCaptionAndType
	
	/**
	* getSellableItemForOffer returns a sellable item (the offer itself, its first PcProductDefinition,
	* or that product's first PcComponentDefinition) for the offer.
	* If none - returns null - meaning, this offer is invalid for sale. 
	* 
	*@return   	PcCatalogItem
	* @see       PcComponentDefinition  
	* @see       PcProductDefinition
	*/

	public static PcCatalogItem getSellableItemForOffer(ProductOfferDefinition i_po){

		PcCatalogItem retVal = null;
		
		// A sellable offer is returned as itself, and its children are never checked.
		if (i_po.getSellableIndVal())
		{
			retVal	= (PcCatalogItem)i_po;
		}
		else if (i_po.getSubRelations() != null) 
		{
			Iterator          iter;
			Relation relation = null;
			iter = i_po.getSubRelations().iterator();
			// only the first product child of the offer is examined
			while (iter.hasNext()) {
				relation = (Relation) iter.next();
				// Children that are not products are skipped. Once the first product child is
				// reached, the loop stops at line 386, even if that product gives no sellable
				// item.
				if(relation.getCHILDVal() instanceof PcProductDefinition){
					PcProductDefinition product = (PcProductDefinition)relation.getCHILDVal();
					if (product.getSellableIndVal() )
					{
						retVal 	= (PcCatalogItem)product;			
					}
					else if(product.getSubRelations() != null){
						Iterator          iterator;
						Relation relationComp = null;
						iterator = product.getSubRelations().iterator();

						// only the first component child of the product is examined
						while(iterator.hasNext()){
							relationComp = (Relation) iterator.next();
							// Only the first component child is checked. If it is not sellable,
							// the result is null even when a later component is sellable.
							if(relationComp.getCHILDVal() instanceof PcComponentDefinition){
								PcComponentDefinition component = (PcComponentDefinition)relationComp.getCHILDVal();					
								if( component.getSellableIndVal() )
								{
									retVal 		= (PcCatalogItem)component;
								}
								break;
							}
						}
					}
					break;
				}
			}
		}
		return retVal;
	}
	
	// removes the POs that have no sellable item
	public static void checkSellableInd(ListSetHolder                io_offers ) 
	{

		// This method has no try/catch, so exceptions from getSellableItemForOffer reach the
		// caller with the list only partly filtered.
		ListSet offers = io_offers.value;
		Iterator itr = offers.iterator();
		
		while (itr.hasNext())
		{
			ProductOfferDefinition offer = (ProductOfferDefinition)itr.next();
			PcCatalogItem sellableItem	= getSellableItemForOffer(offer);
			// if there isn't any sellable item extracted from this offer then this offer is invalid
			if(sellableItem == null)
			{
				itr.remove();
			}
		}			
	}

}
