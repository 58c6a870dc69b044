package mellano.oms.opi.order;

import mellano.epi.util.TypedListSet;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.opi.base.OpiBody;
import mellano.oms.opi.base.OpiError;

/**
 * Request body holding one order action, with a lookup that finds it from the request parameters
 * when no object was supplied.
 */
public class OpiOrderActionBody extends OpiBody {
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$orderAction$XMLElementName = "orderAction";

	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderActionBody$XMLElementName = "body";

	//<a-xBeansTag: DOCTYPE="@@abstract@@">
	/**
	 * atch - generated XML meta-data
	 */
	public static final String atch$OpiOrderActionBody$DOCTYPE = "@@abstract@@";

	//</a-xBeansTag>

	/**
	 * holds the order action.
	 */
	public OpiOrderAction orderAction;

	/**
	 * Gets the orderAction attribute of the OpiOrderActionBody object
	 * 
	 * @return the orderAction
	 */
	public OpiOrderAction getorderAction() {
		return this.orderAction;
	}

	/**
	 * Sets the orderAction attribute of the OpiOrderActionBody object
	 * 
	 * @param val
	 *            the new orderAction
	 */
	public void setorderAction(OpiOrderAction val) {
		this.orderAction = val;
	}

	/**
	 * fetches the Order Action object by reference number or id.
	 * 
	 * @param obj
	 *            the applied order Action orderAction
	 * @return the order Action orderAction
	 */
	public Object getObjectForOrderAction(Object obj) {
		try {

			String orderUnitId = null;
			String orderActionRefNum = null;

			OmOrderAction orderAction = null;

			TypedListSet lst = new TypedListSet(OmOrderAction.class);
			// A supplied object is returned unchanged, so the parameters are read and checked only
			// when nothing was supplied.
			if (obj != null)
				return obj;

			orderActionRefNum = ((OpiOrderActionParameters) this
					.getparameters()).getorderActionRefNum();
			orderUnitId = ((OpiOrderActionParameters) this.getparameters())
					.getorderActionId();

			// When the check fails this returns obj, which is always null at this point.
			if (!OpiError.checkExclusiveParameterInTwo(orderActionRefNum,
					"orderActionRefNum", orderUnitId, "orderUnitId")) {
				return obj;
			}

			orderAction = OpiOrderUtil.getOrderActionByRefNumOrId(orderUnitId,
					orderActionRefNum);

			return orderAction;

		} catch (Exception e) {
			// Any exception, including a failed cast of the parameters, is pushed as message 3009
			// on the session stack, and the caller sees only null.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;

		}
	}

}
