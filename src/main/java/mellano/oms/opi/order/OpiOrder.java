/*
 * Maps an order to and from XML, with the two attributes orderUnitId and referenceNumber and up to
 * seven optional child elements held in plain fields. getAttributes and getElements start from the
 * base class map and add this class's entries. putAttribute and putElement let the base class
 * claim a name first, then dispatch on the name constants. The getObject(s)For/From methods turn
 * an OmOrder, CollapsedTree, History or DisplayPendingOrder into the order-model objects behind
 * each child element. On an exception each of them pushes message 3009 onto the current
 * IlSession's message stack and returns null or an empty list instead of throwing.
 */
package mellano.oms.opi.order;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmRemark;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.oqs.History;
import mellano.oms.osact.foundation.DisplayPendingOrder;
import mellano.oms.osmancust.OmOrderAddition;

import java.util.Map;

public class OpiOrder
		extends OpiElement {
	/**
	 * XML names for the attributes and child elements; getElements and putElement key their maps
	 * and name checks on the element-name constants below.
	 */
	public static final String atch$orderUnitId$XMLAttributeName = "orderUnitId";
	public static final String atch$orderUnitId$XMLAttributeType = "CDATA";
	public static final String atch$orderUnitId$XMLAtrType = "REQUIRED";
	public static final String atch$referenceNumber$XMLAttributeName = "referenceNumber";
	public static final String atch$referenceNumber$XMLAttributeType = "CDATA";
	public static final String atch$referenceNumber$XMLAtrType = "REQUIRED";
	public static final String atch$orderDetails$XMLElementName = "orderDetails";
	public static final String atch$orderAddition$XMLElementName = "orderAddition";
	public static final String atch$orderActions$XMLElementName = "orderActions";
	public static final String atch$remarks$XMLElementName = "remarks";
	public static final String atch$provisioningInfo$XMLElementName = "provisioningInfo";
	public static final String atch$sourceOrder$XMLElementName = "sourceOrder";
	public static final String atch$duplicatedOrders$XMLElementName = "duplicatedOrders";

	/**
	 * @see mellano.oms.opi.base.OpiElement#getGrammar()
	 */
	public Grammar getGrammar()
			throws IllegalValueException {
		// A new grammar is built on every call through OpiResponseGrammar.create(), and nothing is
		// cached in this object.
		return OpiResponseGrammar.create();
	}

	public static final String atch$OpiOrder$XMLElementName = "order";
	public static final String atch$OpiOrder$DOCTYPE = "service";
	/**
	 * @see mellano.oms.opi.base.OpiElement#getAttributes()
	 */
	public Map getAttributes()
			throws IllegalValueException {
		// Both attributes are put even when their values are null, so the returned map holds these
		// two keys whatever else the base class supplies.
		Map attList = super.getAttributes();
		attList.put(orderUnitIdCN, new NameValuePair(orderUnitIdCN, getorderUnitId()));
		attList.put(referenceNumberCN, new NameValuePair(referenceNumberCN, getreferenceNumber()));
		return attList;
	}

	/**
	 * @see mellano.oms.opi.base.OpiElement#putAttribute(mellano.epi.xml.NameValuePair)
	 */
	public boolean putAttribute(NameValuePair pair)
			throws IllegalValueException {
		// Names the base class accepts never reach the checks below; the stored value is the
		// pair's toString(), not its raw value.
		if (super.putAttribute(pair)) return true;
		if (pair.getName().equals(orderUnitIdCN)) {
			setorderUnitId(pair.toString());
			return true;
		}
		if (pair.getName().equals(referenceNumberCN)) {
			setreferenceNumber(pair.toString());
			return true;
		}
		return false;
	}

	/**
	 * @see mellano.oms.opi.base.OpiElement#getElements()
	 */
	public Map getElements()
			throws IllegalValueException {
		// A child is added only when its field is non-null, so unset children are left out of the
		// map instead of appearing with null values.
		Map elmMap = super.getElements();
		if (getorderDetails() != null) {
			elmMap.put(atch$orderDetails$XMLElementName, new NameValuePair(atch$orderDetails$XMLElementName, getorderDetails()));
		}
		if (getorderAddition() != null) {
			elmMap.put(atch$orderAddition$XMLElementName, new NameValuePair(atch$orderAddition$XMLElementName, getorderAddition()));
		}
		if (getorderActions() != null) {
			elmMap.put(atch$orderActions$XMLElementName, new NameValuePair(atch$orderActions$XMLElementName, getorderActions()));
		}
		if (getremarks() != null) {
			elmMap.put(atch$remarks$XMLElementName, new NameValuePair(atch$remarks$XMLElementName, getremarks()));
		}
		if (getprovisioningInfo() != null) {
			elmMap.put(atch$provisioningInfo$XMLElementName, new NameValuePair(atch$provisioningInfo$XMLElementName, getprovisioningInfo()));
		}
		if (getsourceOrder() != null) {
			elmMap.put(atch$sourceOrder$XMLElementName, new NameValuePair(atch$sourceOrder$XMLElementName, getsourceOrder()));
		}
		if (getduplicatedOrders() != null) {
			elmMap.put(atch$duplicatedOrders$XMLElementName, new NameValuePair(atch$duplicatedOrders$XMLElementName, getduplicatedOrders()));
		}
		return elmMap;
	}

	/**
	 * @see mellano.oms.opi.base.OpiElement#putElement(mellano.epi.xml.NameValuePair)
	 */
	public boolean putElement(NameValuePair pair)
			throws IllegalValueException {
		// Each value is cast to the type its name implies; a value of another type throws
		// ClassCastException, which is not caught here and leaves the field unchanged.
		if (super.putElement(pair)) return true;
		if (pair.getName().equals(atch$orderDetails$XMLElementName)) {
			setorderDetails(((OpiOrderDetails) pair.getValue()));
			return true;
		}
		if (pair.getName().equals(atch$orderAddition$XMLElementName)) {
			setorderAddition(((OpiOrderAddition) pair.getValue()));
			return true;
		}
		if (pair.getName().equals(atch$orderActions$XMLElementName)) {
			setorderActions(((OpiOrderActions) pair.getValue()));
			return true;
		}
		if (pair.getName().equals(atch$remarks$XMLElementName)) {
			setremarks(((OpiRemarks) pair.getValue()));
			return true;
		}
		if (pair.getName().equals(atch$provisioningInfo$XMLElementName)) {
			setprovisioningInfo(((OpiProvisioningInfo) pair.getValue()));
			return true;
		}
		if (pair.getName().equals(atch$sourceOrder$XMLElementName)) {
			setsourceOrder(((OpiSourceOrder) pair.getValue()));
			return true;
		}
		if (pair.getName().equals(atch$duplicatedOrders$XMLElementName)) {
			setduplicatedOrders(((OpiDuplicatedOrders) pair.getValue()));
			return true;
		}
		return false;
	}

	/**
	 * @see mellano.oms.opi.base.OpiElement#hasData()
	 */
	public boolean hasData() {
		try {
			// getAttributes always adds its two entries, so once getElements returns an empty map
			// the second check is true whenever getAttributes completes; false comes back only
			// when a call throws.
			if ((getElements().size() > 0) || (getAttributes().size() > 0)) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	private String orderUnitId = null;
	/**
	 * Same string as the orderUnitId attribute-name constant; getAttributes and putAttribute use
	 * this one as the key.
	 */
	public static final String orderUnitIdCN = "orderUnitId";

	public String getorderUnitId() {
		return orderUnitId;
	}

	public void setorderUnitId(String _data) {
		orderUnitId = _data;
	}

	private String referenceNumber = null;
	public static final String referenceNumberCN = "referenceNumber";

	public String getreferenceNumber() {
		return referenceNumber;
	}

	public void setreferenceNumber(String _data) {
		referenceNumber = _data;
	}

	private OpiOrderDetails orderDetails = null;

	public OpiOrderDetails getorderDetails() {
		return orderDetails;
	}

	public void setorderDetails(OpiOrderDetails _data) {
		orderDetails = _data;
	}

	private OpiOrderActions orderActions = null;

	public OpiOrderActions getorderActions() {
		return orderActions;
	}

	public void setorderActions(OpiOrderActions _data) {
		orderActions = _data;
	}

	private OpiRemarks remarks = null;

	public OpiRemarks getremarks() {
		return remarks;
	}

	public void setremarks(OpiRemarks _data) {
		remarks = _data;
	}

	private OpiProvisioningInfo provisioningInfo = null;

	public OpiProvisioningInfo getprovisioningInfo() {
		return provisioningInfo;
	}

	public void setprovisioningInfo(OpiProvisioningInfo _data) {
		provisioningInfo = _data;
	}

	private OpiSourceOrder sourceOrder;

	public OpiSourceOrder getsourceOrder() {
		return sourceOrder;
	}

	public void setsourceOrder(OpiSourceOrder sourceOrder) {
		this.sourceOrder = sourceOrder;
	}

	private OpiDuplicatedOrders duplicatedOrders;

	public OpiDuplicatedOrders getduplicatedOrders() {
		return duplicatedOrders;
	}

	public void setduplicatedOrders(OpiDuplicatedOrders duplicatedOrders) {
		this.duplicatedOrders = duplicatedOrders;
	}

	/**
	 * Unlike the other child fields, this one is public, so it can be set without going through
	 * setorderAddition.
	 */
	public OpiOrderAddition orderAddition;

	public OpiOrderAddition getorderAddition() {
		return orderAddition;
	}

	public void setorderAddition(OpiOrderAddition val) {
		orderAddition = val;
	}


	/**
	 * A CollapsedTree is first resolved to its order by lookup; any other argument is cast to
	 * OmOrder, so a wrong type fails the cast, is caught, and yields EMPTY_LISTSET after message
	 * 3009 is pushed.
	 */
	public ListSet getObjectsForOrderActions(Object obj) {
		try {
			ListSet orderActions = new TypedListSet(OmOrderAction.class);
			ListSetHolder orderActionsH;
			OmOrder order = null;
			// A null argument fails instanceof and casts to a null order, so the empty
			// TypedListSet built above is returned with no message.
			if (obj instanceof CollapsedTree) {
				order = getObjectFromCollapsedTree((CollapsedTree) obj);
			} else {
				order = (OmOrder) obj;
			}

			if (order != null) {
				orderActionsH = new ListSetHolder(orderActions);
				// The holder is filled by the order with the flag false, and its contents are then
				// wrapped in a ProtectableListSet before being returned.
				order.getOMORDER_ACTION_CHILDsVal(false, orderActionsH);
				orderActions = new ProtectableListSet(orderActionsH.value);
			}
			return orderActions;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Only the tree's orderUnitId is used, passed to OpiOrderUtil.getOrderByRefNumOrId with a null
	 * second argument; a non-tree argument skips the lookup and returns null.
	 */
	public OmOrder getObjectFromCollapsedTree(Object o) {
		try {
			String orderId = null;
			OmOrder order = null;
			CollapsedTree obj = null;
			if (o instanceof CollapsedTree) {
				obj = (CollapsedTree) o;
				orderId = obj.getOrderUnitIdVal();
				order = OpiOrderUtil.getOrderByRefNumOrId(orderId, null);
			}
			return order;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ListSet getObjectsForRemarks(Object obj) {
		try {
			OmOrder order = null;
			// Same resolution as getObjectsForOrderActions: an order that cannot be resolved
			// leaves this empty typed list, and a failure returns EMPTY_LISTSET.
			ListSet remarks = new TypedListSet(OmRemark.class);
			if (obj instanceof CollapsedTree) {
				order = getObjectFromCollapsedTree((CollapsedTree) obj);
			} else {
				order = (OmOrder) obj;
			}

			if (order != null) {
				remarks = new ProtectableListSet(order.getOMREMARKsVal());
			}
			return remarks;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	/**
	 * Returns null when the order cannot be resolved or the lookup throws, so callers must check
	 * for null before using the addition.
	 */
	public OmOrderAddition getObjectForOrderAddition(Object obj) {
		try {
			OmOrder order = null;
			OmOrderAddition oAddition = null;
			if (obj instanceof CollapsedTree) {
				order = getObjectFromCollapsedTree((CollapsedTree) obj);
			} else {
				order = (OmOrder) obj;
			}

			if (order != null) {
				oAddition = order.getORDER_ADDITIONVal();
			}
			return oAddition;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * The History's order id goes through Utils.strCast and IlQuery.getEntityByKey, and the loaded
	 * OmOrder is read back from the holder; non-History input returns null.
	 */
	public OmOrder getObjectFromHistory(Object o) {
		try {

			History obj = null;

			OmOrder orderObj = null;
			String orderId = null;

			if (o instanceof History) {
				AnyObjectHolder orderObjH;
				obj = (History) o;
				orderId = obj.getOrderIdVal();

				// The holder starts with the null orderObj, so if getEntityByKey leaves it
				// unfilled the method returns null.
				orderObjH = new AnyObjectHolder(orderObj);
				IlQuery.getEntityByKey(OmOrder.class, Utils.strCast(orderId), orderObjH);
				orderObj = (OmOrder) orderObjH.value;
			}

			return orderObj;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Same key lookup as getObjectFromHistory, but the order id is taken from a
	 * DisplayPendingOrder.
	 */
	public OmOrder getObjectFromDisplayPendingOrder(Object o) {
		try {

			DisplayPendingOrder obj = null;

			OmOrder orderObj = null;
			String orderId = null;

			if (o instanceof DisplayPendingOrder) {
				AnyObjectHolder orderObjH;
				obj = (DisplayPendingOrder) o;
				orderId = obj.getOrderIdVal();

				orderObjH = new AnyObjectHolder(orderObj);
				IlQuery.getEntityByKey(OmOrder.class, Utils.strCast(orderId), orderObjH);
				orderObj = (OmOrder) orderObjH.value;
			}

			return orderObj;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public OmProvisioningInfo getObjectForProvisioningInfo(Object obj) {
		try {
			OmProvisioningInfo provisioningInfo = null;
			// Only a direct OmOrder is handled; a CollapsedTree or any other input yields null
			// rather than being resolved to its order first.
			if (obj instanceof OmOrder) {
				provisioningInfo = ((OmOrder) obj).getPROVISIONING_INFO();
			}
			return provisioningInfo;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Looks up the orders of the source order unit, except when an order is its own source. For
	 * example, an order with orderUnitId "A" and source "B" returns getOrderByOUId("B"), while
	 * source "A" returns the shared EMPTY_LISTSET.
	 */
	public ListSet getObjectsForOrdersInSourceOrder(Object obj) {
		try {
			ListSet orders = EpiCollections.EMPTY_LISTSET;

			if (obj instanceof OmOrder) {
				OmOrder order = (OmOrder) obj;
				// A null source order value throws NullPointerException here, which is caught, so
				// the method returns null rather than an empty list.
				if (!order.getSourceOrderVal().equals(order.getorderUnitId())) {
					orders = OmOrderUnit.getOrderByOUId(
							order.getSourceOrderVal());
				}
			}

			return orders;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ListSet getObjectsForOrdersInDuplicatedOrders(Object obj) {
		try {
			ListSet dupOrders = EpiCollections.EMPTY_LISTSET;
			// The holder is pre-typed to CollapsedTree, so the duplicates come back as tree rows,
			// not OmOrder objects; the order fills it with the flag true.
			ListSetHolder ordersH = new ListSetHolder(new TypedListSet(CollapsedTree.class));
			OmOrder order = null;

			if (obj instanceof OmOrder) {
				order = (OmOrder) obj;
				order.getDuplicatedOrders(ordersH, true);
				dupOrders = ordersH.value;
			}

			// Non-OmOrder input gets the shared EMPTY_LISTSET, while an exception returns null, so
			// callers see two different "nothing" results.
			return dupOrders;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
}
