package mellano.oms.apcore;

import mellano.epi.util.ListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

import java.util.Iterator;

/**
 * Base class keeping the implementation that ApService_Indicators.isOAofMyProduct falls back to
 * when the old versioning mechanism is active.
 */
public abstract class ApService_IndicatorsOrig extends ApService {

	/**
	 * Returns whether given Order Action ID is related to this product Instance
	 * Item or any of its Sub items.
	 * 
	 * @param iOAId
	 *            - Order Action ID
	 * @return
	 *         <ul>
	 *         <li><b>true</b> - if given Order Action is related to the product
	 *         Instance Item.
	 *         <li><b>false</b> - otherwise.
	 *         </ul>
	 */
	public boolean isOAofMyProduct(String iOAId) {
		try {
			ApObjItem obj = null;
			ListSet versions = null;
			OmOrderAction orderAction = null;

			// first of all we should check the Main version
			// get main items (SH & CN) within a product.
			obj = parent.getMAIN_ITEMObj();

			if (obj == null) {
				return false;
			}

			// loop over all obj versions and check relation to the order action
			versions = obj.getAllVersions();
			// Versions without an order action are skipped. Here iOAId is matched against the
			// order unit id, not the order action id.
			for (Iterator _itr_v = versions.iterator(); _itr_v.hasNext();) {
				ApVersion v = (ApVersion) _itr_v.next();
				orderAction = v.getOrderAction();
				if ((orderAction != null)
						&& iOAId.equals(orderAction.getOrderUnitIdVal())) {
					// order action match - return true
					return true;
				}
			}
			// no order action match found - return false
			return false;

		} catch (Exception e) {
			// release the exception in case of any unexpected failure
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}
}
