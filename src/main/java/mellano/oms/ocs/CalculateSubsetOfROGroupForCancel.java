package mellano.oms.ocs;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works out which OAs of a replace-offer (RO) group must be cancelled together with oaToCancel.
 * setOaToCancel must be called before execution, because executeImpl reads oaToCancel first. The
 * result is read through getSubsetOfROGroupToCancel.
 */
public class CalculateSubsetOfROGroupForCancel extends InnerServiceBase {

	/**
	 * OA for which the ROs are nested were retrieved
	 */	
	protected OmOrderAction oaToCancel;
	
	/**
	 * The OAs of the Replace Offer, which OA to cancel is one of them.
	 * The tech orders of the entire RO group, are the OA group of this set.
	 */
	protected Set<OmOrderAction> orderActionsOfReplaceOffer;

	/**
	 * The result set of the service is a subset of the group of OAs of the RO to be cancelled.
	 */
	protected List<OmOrderAction> subsetOfROGroupToCancel = new ArrayList<OmOrderAction>();

	/**
	 * @return the subset of the RO group to cancel
	 */
	public List<OmOrderAction> getSubsetOfROGroupToCancel()
	{
		return subsetOfROGroupToCancel;
	}

	/**
	 * @param oaToCancel the oaToCancel to set
	 */
	public void setOaToCancel(OmOrderAction oaToCancel) 
	{
		this.oaToCancel = oaToCancel;
	}
	
	
	/**
	 * This Processor receives an OA to cancel that nests the RO group at least partly.
	 * The processor returns the collection of orders to be cancelled
	 * as a subset of the RO group.
	 *
	 * remarks: 
	 *   - the implementation Hypothesis is that each offer has only one tech order in the RO group. 
	 *     The analysis of the Replace Offers might have been easier if the assumption was that each 
	 *     offer has only one tech order. But currently there can be more than one tech orders per
	 *     offer in the sub-act that introduced it.
	 *   - In the current implementation we base our decisions based on APITEM and not Activation.
	 *     We consider the Start-Items and End-Items when we identify the transfer of products among
	 *     offers. 
	 */
	@Override
	protected ErrorCode executeImpl() 
	{
		// Retrieving the RO group parts (a starting OA + all its derivative OAs).
		orderActionsOfReplaceOffer = OmOrderAction.getOrderActionByAttributeValue(oaToCancel.getReplacedOfferApIDVal(), OmOrderAction._replacedOfferApID);

		//We'll take the old offer from the original apItem of the OA to be cancelled.
		ApOffer oldOffer = null;

		// In case this is a Simple Provide OA.
		if(oaToCancel.getOfferApIDVal() == null)
		{
			//If the OA is a Provide Simple OA we will return an empty list as a result of the service 
			if(OaNameGroup.getInstance().isProvideOA(oaToCancel.getOrderTypeNameVal()))
				handleSimpleProvides();
			//Otherwise it is a RO. Since in our hypothesis each OA has an exclusively associated target Offer, 
			//we can compute the src Offer of that RO and treat it as above.  
			else
				handleCeasePartOA();
		}

		else
		{
			ApItem itemOfCurrentOA = oaToCancel.getAPITEM_RELVal();
			// A first-version item has no previous item, so no old offer is known. No branch below
			// runs and the result stays the empty list.
			oldOffer = itemOfCurrentOA.getPreviousItem() != null? itemOfCurrentOA.getPreviousItem().getOffer() : null;
			if (oldOffer != null) {
				ApOffer currOffer = itemOfCurrentOA.getOffer();
				boolean isOldOfferSplit, isCurrOfferCombined;
				// Split and combine are judged over the whole RO group, not only oaToCancel. For
				// example, old offer A feeding B1 and B2 is a split, and B fed by A1 and A2 is a
				// combine.
				isOldOfferSplit = isOfferBeingSplit(oldOffer);
				isCurrOfferCombined = areOffersBeingCombined(currOffer);
				if (!isOldOfferSplit && !isCurrOfferCombined) {
					// The old Offer contains products that only served the particular target Offer
					handleOneToOneTransfer(oldOffer, currOffer);
				} else if (isOldOfferSplit && !isCurrOfferCombined) {
					// we have one old offer that serves many target offer (if the offer getting cancelled is part of
					// the split roots the others aren't relevant to the cancellation and otherwise, 
					// we have 1-1 mapping in the tree from the root to the cancelled oa and so all 
					// supporting oas need to be deleted - assuming the 1-1 tree isn't combined later)
					handleSplitScenario(oldOffer, currOffer);
				} else if (!isOldOfferSplit && isCurrOfferCombined) {
					// we have assumed that we can't get here, as the assumption is that the new offer contains all the products, 
					// but anyway, since handleCombineScenario sorts the Oas accordingly, we leave this case to inspect it individually
					handleCombineScenario(oldOffer, currOffer);
				} else {// isOldOfferSplit && isCurrOfferCombined
					// we have too many combinations of different relations between these two offers.
					// To be on the conservative side we will add all the Oas to be cancelled
					subsetOfROGroupToCancel.addAll(orderActionsOfReplaceOffer);
				}
			}
		}

		// Success is returned on every path. An empty subset is a valid outcome, not an error.
		return ErrorCode.successCN;
	}
	
	
	
	
	/**
	 * This offer was made to provide to current Offer but nothing more and 
	 * it doesn't supply other Offers - so I can add all the OAs associated
	 * with both Offers to the cancel-collection
	 * @param oldOffer
	 * @param currOffer
	 */
	
	protected void handleOneToOneTransfer (ApOffer oldOffer, ApOffer currOffer) 
	{
		// We are assured that the old offer has no other target offer.
		// All products in it end up in the req offer.
		// This scenario can include a combination of the oldOffer and the CurrOffer 
		List<ApOffer> offersToCollectOAs = new ArrayList<ApOffer>();
		// The order of offers here does not matter; collectOAsofOffers only tests membership.
		offersToCollectOAs.add(currOffer);
		offersToCollectOAs.add(oldOffer);
		subsetOfROGroupToCancel = collectOAsofOffers(offersToCollectOAs);
	}
	

	
	/**
	 * This method extracts the OA criteria from the current (oaToCancel) OA and delegates to 
	 * handleOneToOneTransfer or to handleCombineScenario
	 * While a cease-part of an offer in a different way compared to the other
	 * three cases (and we are not certain we can cover it with the split offer scenario), 
	 * we have to test if it can be handles in the same manner of the original offer and
	 * giving the oa that actually tells us what is the target offer of this case -
	 * we can normalize and just call the correct handle function...
	 * this function extracts that oa.
	 */
	protected void handleCeasePartOA()
	{
		List<ApOffer> offersToCollectOAs = new ArrayList<ApOffer>();
		
		//taking the tech-OA and it's tradeOffer:
		ApOffer oldOffer = oaToCancel.getAPITEM_RELVal().getOffer();
		// For a cease-part OA, the offer of its own item is taken as the source. Targets are the
		// offers of items whose previous item belonged to that offer.
		Set<ApOffer> targetOffers = getTargetOffersOfReplace(oldOffer);
		
		//adding the oldOffer and doing validations
		offersToCollectOAs.add(oldOffer);
		
		// More than one target means the products of oldOffer went to several offers. All targets
		// are collected unless one of them is also fed by another source.
		if (targetOffers.size() > 1) // the oldOffer serves others than the main target offer
		{
			// now, in order to save the other targetted Offer we must first verify that all the relevant orders of
			// the RO group under the cancellation are relevant for cancellation.  
			boolean isOldOfferOnlySource = true;
			for (ApOffer offer : targetOffers) 
			{
	            if (areOffersBeingCombined(offer))
	            {
	            	isOldOfferOnlySource = false;
	            	break;
	            }
			}
			if (isOldOfferOnlySource)
			{
				offersToCollectOAs.addAll(targetOffers);
				subsetOfROGroupToCancel = collectOAsofOffers(offersToCollectOAs);
			}
			else
			{
				   // No isolated subset could be found here, so the entire group is added,
				   // oaToCancel included.
				   subsetOfROGroupToCancel.addAll(orderActionsOfReplaceOffer);
			}
		}
		else if (targetOffers.size() == 1) // We know, or assumed, that the oldOffer only serves the currentOffer
		{
			ApOffer currOffer = targetOffers.iterator().next();
			if (areOffersBeingCombined(currOffer)) 
			{
				//In this case its the same kind of problem that faces us in 'combine' scenario
				handleCombineScenario(oldOffer, currOffer);
			}
			else
			{
				offersToCollectOAs.add(currOffer);
				subsetOfROGroupToCancel = collectOAsofOffers(offersToCollectOAs);
			}
		}
		else
		{		
			// With no target found nothing isolates a subset, so the whole group is taken.
			subsetOfROGroupToCancel.addAll(orderActionsOfReplaceOffer);
		}
	}
	
	/**
	 * Since we can't assume that the Simple provide is the first one for the correspondent 
	 * offer, we don't need to handle it and we return an empty cancellation list
	 */
	protected void handleSimpleProvides() 
	{
		// A fresh empty list replaces the field, so callers see no OAs to cancel.
		subsetOfROGroupToCancel = new ArrayList<OmOrderAction>();
	}

	
	/**
	 * Let's simplify by trying to see if all the products in the oldOffer end up in the target offer (currOffer)
	 * If so then we're definitely on a 1-1 tree-split that can be isolated and treated as such by calling OneToOneTransfer
	 * If that's not the case - then we still have an option...
	 * 
	 * We also assume (although not verified) that there is only one previous offer - because all the targetOffers we see (?) 
	 * are because of products from this oldOffer.
	 * 
	 * What is the case that in which we know that this is not the full scenario although:
	 * 						   A
	 *                        / \
	 *                       B1  B2
	 *					    		\
	 *                              C[not cancelled]
	 * In this case the oa to be cancelled is A --> B2 while in the level of B2 we split products, but we don't calculate C to 
	 * be part of the cancellation-path. But is that still the truth? 
	 * clearly not! In this case A -> B2 requires select products that exist in A and in B2 only and should be cancelled but 
	 * even if we'll do that this will be consistent since all the dependencies will be relevant to the oas on that path.
	 * why should we add things to be canceled if the things we need anyway already exist? Because of C? in that case, 
	 * it will get added as well. so we're safe.
	 * 
	 * so we're ok as long as the Split Offer (A) is the same offer that the oaToCancel came out of.
	 * We never know if the first targetOffer we use is indeed the one to relate to becuase we know that not all the subsequent tree's
	 * are related to the cancellation oa but if not then all the remaining oas must not be related to the cancellation we therefore get the first target
	 * and check the current offers
	 */
	protected void handleSplitScenario (ApOffer oldOffer, ApOffer currOffer) {
		
		//This scenario is that we're on 1-1 static mapping to currOffer but something happens in the products relation - bundle in oa to cancel
		// is an example
	
		//adding the oldOffer and doing validations
		List<ApOffer> offersToCollectOAs = new ArrayList<ApOffer>();
		offersToCollectOAs.add(currOffer);
		offersToCollectOAs.add(oldOffer);
	
		Set<ApOffer> targetOffers = getTargetOffersOfReplace(oldOffer);
	
		// currOffer is already in offersToCollectOAs. Removing it from this fresh set leaves only
		// the other targets for the combine check.
		targetOffers.remove(currOffer);
		
		//Validation code:
		boolean isOldOfferOnlySource = true;
		for (ApOffer offer : targetOffers) 
		{
	        if (areOffersBeingCombined(offer))
	        {
	        	isOldOfferOnlySource = false;
	        	break;
	        }
		}
		if (isOldOfferOnlySource)
		{
			offersToCollectOAs.addAll(targetOffers);
			subsetOfROGroupToCancel = collectOAsofOffers(offersToCollectOAs);
		}
		else
		{
			   subsetOfROGroupToCancel.addAll(orderActionsOfReplaceOffer);
		}
	}
	
	/**
	 * We are also assuming (although not verified) that there is only one new active target offer
	 * Let's simplify by trying to see if all the products of the sourceOffer end up in the target offer (currOffer)
	 * If so then we're definitely on a many-1 fusion which means that all previuos offers can be scanned for oas that belong in the tree (or simply added, as we assumed 1-1)
	 * If that's not the case - then we still have an option to deal with it so we'll again treat it as above
	 * @param oldOffer
	 * @param currOffer
	 */
	protected void handleCombineScenario (ApOffer oldOffer, ApOffer currOffer) 
	{
    	List<ApOffer> offersToCollectOAs = new ArrayList<ApOffer>();
    	offersToCollectOAs.add(currOffer);
    	offersToCollectOAs.add(oldOffer);

		Set<ApOffer> sourceOffers = getSourceOffersOfReplace(currOffer);
		sourceOffers.remove(oldOffer);  // we exclude the old offer we entered the Handler with from source offers to keep our calculation simpler
		
		//Validation code:
		boolean allProdsTransferredToSameTarget = true;
		// If another source also feeds a different offer, its products do not all end in
		// currOffer, and the whole group is cancelled instead.
		for (ApOffer offer : sourceOffers) 
		{
	        if (isOfferBeingSplit(offer))
	        {
	        	allProdsTransferredToSameTarget = false;
	        	break;
	        }
		}
		if (allProdsTransferredToSameTarget)
		{
			offersToCollectOAs.addAll(sourceOffers);
			subsetOfROGroupToCancel = collectOAsofOffers(offersToCollectOAs);
		}
		else
		{
			   subsetOfROGroupToCancel.addAll(orderActionsOfReplaceOffer);
		}
	}

	
	/**
	 * The OAs of the ROs of the RO group that nested the oaToCancel are
	 * related, either directly to the offer that was provided by an Active OA, 
	 * or to the orders activating the offers mentioned above. Therefore when we
	 * need to cancel the orders we must select all the OAs, relating  
	 * to the collection of offers of interest. Although the OA to cancel is related
	 * to one of the provided offers to cancel, it must not be added explicitly, 
	 * for the core cancellation mechanism to apply as it is. 
	 * 
	 * We assume only one active OA per offer in the cancelled RO group  
	 * 
	 * @param 	The collection of offers of interest
	 * @return	The OAs that need to be cancelled 
	 */
	protected List<OmOrderAction> collectOAsofOffers(List<ApOffer> offersToCollectOAs) 
	{
		List<OmOrderAction> relevantOAs = new ArrayList<OmOrderAction>();
		
		//Associating every retrieved OA with it's APId that we'll use to extract active oldOffers that may be needed for cancellation 
		Map<String, List<OmOrderAction>> OAsByApid = new HashMap<String, List<OmOrderAction>>();
		ApItem currentApItem;
		ApOffer offerOfOA = null;
		// Membership is tested with contains, that is, with equals on ApOffer. Each matching OA is
		// grouped by the APId of its item, to find items with several OAs.
		for (OmOrderAction oa : orderActionsOfReplaceOffer) {
			currentApItem = oa.getAPITEM_RELVal();
			offerOfOA = currentApItem.getOffer();
			if(offersToCollectOAs.contains(offerOfOA))	
			{
				List<OmOrderAction> OAs = OAsByApid.get(currentApItem.getAPId());
				if (OAs == null) 
				{
					OAs = new ArrayList<OmOrderAction>();
					OAsByApid.put(currentApItem.getAPId(), OAs);
				}
				OAs.add(oa);
				relevantOAs.add(oa);
			}
		}
		// oaToCancel is removed before filtering, so it is never returned from here, whatever its
		// activity.
		relevantOAs.remove(oaToCancel);
		
		//Removing from the list of OAs to be cancelled the non-active OAs of items that have other active OAs pointing to them:
		List<OmOrderAction> OAsToBeRemoved;
		for (List<OmOrderAction> OAs : OAsByApid.values()) {
			boolean atleast1Active = false;
			// An item with a single OA keeps it even if it is inactive. For an item with o1 active
			// and o2 inactive, o2 is dropped; if both are inactive, both stay.
			if(OAs.size() > 1) { // if the item of interest has more than one OA
				OAsToBeRemoved = new ArrayList<OmOrderAction>();
				for(OmOrderAction oa : OAs) 
				{
					if (oa.getIsActiveVal() == BooleanValTP._0) 
					{
						OAsToBeRemoved.add(oa);
					} else 
					{ 
						//There is at least one active OA in the OAs
						atleast1Active = true;
					}
				}
				//Removing the non-active OAs of items with active OA
				if (atleast1Active) 
				{
					relevantOAs.removeAll(OAsToBeRemoved);
				}
			}	
		}
		
		return relevantOAs;
	}
	
	/**
	 * This function determines whether or not the offer that was initiated by the resulting
	 * offer from the oa to cancel is indeed as 1-1 or 1-many relation in targets 
	 * @param oldOffer
	 * @return
	 */
	protected boolean isOfferBeingSplit(ApOffer oldOffer) 
	{
		// Returns true as soon as items whose previous offer is oldOffer land in two different
		// offers, e.g. A→B1 and then A→B2. Items staying in oldOffer do not count, and a repeated
		// A→B1 returns false.
		ApOffer firstTargetOffer = null;
		ApItem itemOfCurrentOA = null;
		for(OmOrderAction oa: orderActionsOfReplaceOffer) {
			
			itemOfCurrentOA = oa.getAPITEM_RELVal();
			
			//first of all we allow only non creation orders:
			if (itemOfCurrentOA.isFirstVersion())
			{
				// First-version items are skipped, so getPreviousItem() is read only for items
				// with an earlier version.
				continue;
			}
			
			
			if (oldOffer == itemOfCurrentOA.getPreviousItem().getOffer()
					&& itemOfCurrentOA.getOffer() != oldOffer) 
			{	
				if (firstTargetOffer == null)
				{
					firstTargetOffer = itemOfCurrentOA.getOffer();
				}
				else if (firstTargetOffer != itemOfCurrentOA.getOffer())
				{
					//if this is the second time we see the oldOffer as source for another offer, the offer is split and our cancellation group is complete
					return true;
				}
			}

		}
		return false;
	}
	
	/**
	 * This function determines whether or not the Offer that resulted from the related oa, is indeed as combine of 2 or more offers 
	 * @param currOffer
	 * @return
	 */
	protected boolean areOffersBeingCombined(ApOffer currOffer) 
	{
		// This is the source-side mirror of isOfferBeingSplit. It is true once items of currOffer
		// come from two different previous offers, e.g. A1→B and A2→B. Offers are compared by
		// identity.
		ApOffer firstSourceOffer = null;
		ApItem itemOfCurrentOA = null;
		for(OmOrderAction oa: orderActionsOfReplaceOffer) {
			itemOfCurrentOA = oa.getAPITEM_RELVal();
			if(currOffer == itemOfCurrentOA.getOffer()) 
			{
				//first of all we allow only non creation orders:
				if (itemOfCurrentOA.isFirstVersion())
				{
					continue;
				}

				else // this current offer is a non creation target
				{
					if (firstSourceOffer == null)
					{
						firstSourceOffer = itemOfCurrentOA.getPreviousItem().getOffer();
					}
					else if (firstSourceOffer != itemOfCurrentOA.getPreviousItem().getOffer())
					{
						//if we have seen 2 different offers that are supplying the current offer - combine is confirmed so we can return true
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * @param provided oldOffer
	 * @return the set of target offers that any of the oas of the replace offer provides to the that stands
	 * as its source offer
	 */
	protected Set<ApOffer> getTargetOffersOfReplace(ApOffer oldOffer) 
	{
		// A new set is built on each call, so callers may remove from it freely. OAs without an
		// offer AP ID are skipped. Unlike isOfferBeingSplit, an item staying in oldOffer counts
		// here, so oldOffer itself can appear in the result.
		Set<ApOffer> targetOffers = new HashSet<ApOffer>();
		ApItem itemOfCurrentOA = null;
		for(OmOrderAction oa: orderActionsOfReplaceOffer) {
			if(oa.getOfferApIDVal() != null) //the oa has some offer (not a cease part)
			{	
				itemOfCurrentOA = oa.getAPITEM_RELVal();
				if(itemOfCurrentOA.getPreviousItem() != null 
						&& itemOfCurrentOA.getPreviousItem().getOffer() ==  oldOffer)
				{
				   targetOffers.add(itemOfCurrentOA.getOffer());
				}
			}
		}
		return targetOffers;
	}
	
	/**
	 * @param provided currOffer
	 * @return the set of source offers that are provided with part (or all) of their products from any of the oas of the replace offer or tradeoffer that stands
	 * as target offer
	 */
	protected Set<ApOffer> getSourceOffersOfReplace(ApOffer currOffer) 
	{
		// Uses the same filters as the target lookup and also excludes first-version items. It
		// returns a new set, which handleCombineScenario then modifies.
		Set<ApOffer> sourceOffers = new HashSet<ApOffer>();
		ApItem itemOfCurrentOA = null;
		for(OmOrderAction oa: orderActionsOfReplaceOffer) {
			itemOfCurrentOA = oa.getAPITEM_RELVal();
			if(oa.getOfferApIDVal() != null //the oa has some offer (not a cease part)
					&& (!itemOfCurrentOA.isFirstVersion()) //the oa provides something (not also created) 
					&& (currOffer == itemOfCurrentOA.getOffer())) 
			{	
			   sourceOffers.add(itemOfCurrentOA.getPreviousItem().getOffer());
			}
		}
		return sourceOffers;
	}
	

}
