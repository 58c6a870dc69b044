/*
 * Base class whose one method finds the order behind an offer; the subclass calls it only under
 * the old versioning mechanism.
 */
package mellano.oms.ocs;

import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.Iterator;
import java.util.List;

public abstract class WithdrawCancelServicesOrig {
	
	public OmOrder determinOrderForOffer(ApOffer offer){
		OmOrder order = null;
		List products = offer.getProductsFirstVersion();
		for (Iterator itr = products.iterator() ; itr.hasNext() ; )
		{
			ApItem item = (ApItem)itr.next();
			OmOrderAction oa = item.getOrderActionVal();
			// Items with no order action are skipped, and the first PR action found decides the
			// order; if none is found, null is returned.
			if ( (oa != null ) && (oa.getOrderTypeNameVal() == ActionTypeTP.PR))
			{
				order = oa.getOrderVal(false);
				break;
			}
		}
		
		return order;
	}
	
	

}
