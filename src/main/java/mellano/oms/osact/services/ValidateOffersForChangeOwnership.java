/*
 * Checks that the products handed over for change of ownership cover every product of the offers
 * they belong to. setApItemList and setNewCustomerId are called before running, and callers read
 * getApIdMissingList afterwards. executeImpl collects the distinct offers of the listed items,
 * then examines each product of those offers. A group-level product aborts with message 1000651
 * and errorCN. Uncovered products are recorded and message 1000470 is pushed, but the result stays
 * successCN.
 */
package mellano.oms.osact.services;

import mellano.epi.util.ListSet;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApManager;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.oem.OmOrderAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class validates that Offers referred by the list of APIds all referred products 
 * are within the origin APId list
*/

public class ValidateOffersForChangeOwnership extends InnerServiceBase {

    protected List<ApItem> apItemList = new ArrayList<ApItem>();
    protected Set<ApOffer> apOfferSet = new HashSet<ApOffer>();
    protected List<String> apIdMissingList = new ArrayList<String>();
    protected String newCustomerId;
    
    @Override
    protected ErrorCode executeImpl() {
        // The set removes duplicates, so an offer shared by several listed items is checked once.
        for (ApItem apItem : apItemList) {		
	       ApOffer apOffers = apItem.getOffer();	
	       apOfferSet.add(apOffers);
        }
        
        for (ApOffer apOffer : apOfferSet) {
	       List<ApItem> products = apOffer.getProducts();
	       for (ApItem product : products) {
	           // The group-level check can be turned off by subclasses overriding
	           // isSkipGroupLevelProductCheck.
	           if (!isSkipGroupLevelProductCheck() && product.getProductDefinition().getproductLevelVal() == ProductLevelTP.GROUP) {
	        	   IlMessage msg = new IlMessage(1000651);
	               IlSession.getSession().getMessageStack().push(msg);
	               return ErrorCode.errorCN;
	           }
	           else if(!product.getService_Validate().hasPendingRemoval() && !apItemList.contains(product) && !isSameCustomerForPendingChangeOwnership(product)) {
	        	   apIdMissingList.add(product.getAPId());
	           }
	       }
        }	
        if (!apIdMissingList.isEmpty()) {
            IlMessage msg = new IlMessage(1000470);
            IlSession.getSession().getMESSAGE_STACKVal().push(msg);
        }
        return ErrorCode.successCN;
    }
    
    protected boolean isSameCustomerForPendingChangeOwnership(ApItem product)
    {
    	// The owner test does not depend on which order action is examined, so this is true when
    	// any pending action is change ownership and the owner's ID equals newCustomerId.
    	ListSet oAList =  ApManager.getPendingOAs(product.getAPIdVal());
        Iterator oAIterator = oAList.iterator();
        while (oAIterator.hasNext()) {   
      	  OmOrderAction oa = (OmOrderAction) oAIterator.next();
      	  // pending change ownership OA while the product owner is already the new customer
      	  if (OaNameGroup.getInstance().isChangeOwnershipOA(oa.getOrderTypeNameVal())
      			  && product.getOwner().getCustomerIdVal().equals(newCustomerId)) {
      		  return true;
      	  }
         }
        return false;
    }

    protected boolean isSkipGroupLevelProductCheck() {
        return false;
    }
    
    public void setApItemList(List<ApItem> apItemList) {
		this.apItemList = apItemList;
	}
    
    public List<String> getApIdMissingList() {
		return apIdMissingList;
	}
    
    public void setNewCustomerId(String newCustomerId) {
		this.newCustomerId = newCustomerId;
	}

}
