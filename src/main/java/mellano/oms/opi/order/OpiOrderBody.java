package mellano.oms.opi.order;

import mellano.epi.util.TypedList;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;

/**
 * Request body holding one order, with a lookup that finds it from the request parameters when no
 * object was supplied.
 */
public class OpiOrderBody extends OpiBody {
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$order$XMLElementName = "order";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderBody$XMLElementName = "body";

	//<a-xBeansTag: DOCTYPE="@@abstract@@">
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderBody$DOCTYPE = "@@abstract@@";

	//</a-xBeansTag>

	/**
	 * Holds the order.
	 */
	public OpiOrder order;

	/**
	 * Gets the order attribute of the OpiOrderBody object
	 * 
	 * @return the order
	 */
	public OpiOrder getorder() {
		return this.order;
	}

	/**
	 * Sets the order attribute of the OpiOrderBody object
	 * 
	 * @param val
	 *            the new order
	 */
	public void setorder(OpiOrder val) {
		this.order = val;
	}

	/**
	 * fetches the order object by reference number or id.
	 * 
	 * @param obj
	 *            the applied order order
	 * @return the order order
	 */
	public Object getObjectForOrder(Object obj) {
		try {
			String orderUnitId = null;
			String orderRefNum = null;


			OmOrder order = null;

			TypedList lst = new TypedList(Object.class);
			// A supplied object is returned unchanged and skips the parameter checks.
			if (obj != null)
				return obj;

			orderRefNum = ((OpiOrderParameters) this.getparameters())
					.getorderRefNum();
			orderUnitId = ((OpiOrderParameters) this.getparameters())
					.getorderId();

			// If the check fails, no lookup runs and null is returned.
			if (OpiError.checkExclusiveParameterInTwo(orderRefNum,
					"orderRefNum", orderUnitId, "orderUnitId")) {
				order = OpiOrderUtil.getOrderByRefNumOrId(orderUnitId,
						orderRefNum);
			}

			return order;
		
		} catch (Exception e) {
			// Any exception, including a failed cast of the parameters, is pushed as message 3009
			// and null is returned.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

}
