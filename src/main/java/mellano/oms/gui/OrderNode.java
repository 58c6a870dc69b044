/*
 * Represents one order as a node in a GUI tree view and supplies its caption, icon, children, tool
 * menu and related data. setNodeObjectVal takes a CollapsedTree row, stores its order unit ID in
 * the node, and builds the key, caption, extra info and icon ID from it. Most other members look
 * up data by that stored ID: getNodeObjectVal finds the OmOrder, and getChildren turns the
 * OqsExpandedTree rows below it into OrderActionNode children. Static helpers resolve objects by
 * name to refresh a caption or build a cached billing display. Most failures are caught, pushed as
 * message 3009 onto the session message stack, and turned into null, an empty collection or
 * errorCN.
 */
package mellano.oms.gui;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlMessageStack;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.oem.OmOrderUnit;
import mellano.oms.oem.OmRemark;
import mellano.oms.oqs.CollapsedTree;
import mellano.oms.oqs.OqsExpandedTree;
import mellano.oms.osact.foundation.DispOrderCharges;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public abstract class OrderNode extends TvNode implements BusinessObject, NonTransactional {

	public static final java.lang.String atch$OrderNode$NoTransaction = "yes";

	public static final java.lang.String atch$OrderNode$PrimaryKey = "ObjName";

	/**
	 * Both lookups go through the data manager with OrderNode.class as the type; create lets
	 * DataManagerException escape instead of pushing a message like the other methods do.
	 */
	public static TvNode find(String pk) {
		return (TvNode) DataManagerFactory.get().findByPrimaryKey(OrderNode.class, pk);
	}

	public static TvNode create(String pk) throws DataManagerException {
		return (TvNode) DataManagerFactory.get().create(OrderNode.class, pk);
	}

	/**
	 * Subclasses hold the order unit ID. setNodeObjectVal writes it, and getNodeObjectVal,
	 * getChildrenObjects and strRefreshOrderCaption query by it.
	 */
	protected abstract String getorderID();

	protected abstract void setorderID(String orderId);

	/**
	 * Placeholder put into the caption where the date belongs; extraInfo repeats it as
	 * "~1~,D,<date>" so the tag in the caption can be paired with the date value.
	 */
	private static final String tagDate = "~1~";

	private static final Log log = LogManagerFactory.get().find(OrderNode.class);

	/**
	 * Per-node cache for getOrderBillingInfo: the display is built once, both fields are then set
	 * together, and later calls return the stored object.
	 */
	private DispOrderCharges m_dispOrderCharges = null;

	private boolean isOrderDispInitialized = false;

	public static final java.lang.String atch$getOrderBillingInfo$Signature = "mellano.oms.osact.foundation.DispOrderCharges getOrderBillingInfo( java.lang.String)";

	public static DispOrderCharges getOrderBillingInfo(
			final java.lang.String i_OrderNodeObjName) {
		/******************************************************************
		 * Get Order`s Billing Info for order`s ext Ref Num.Tree.
		 ******************************************************************/
		try {
			// The name has the form class::pk. StringTokenizer treats each ':' as a delimiter, so
			// "OrderNode::42" yields "OrderNode" and "42". A name with no second token throws and
			// ends in message 3009 and null.
			StringTokenizer st = new StringTokenizer(i_OrderNodeObjName, "::");
			String clsName = st.nextToken();
			String objPk = st.nextToken();
			// Only a node already in memory is used; a missing object or one of another class
			// returns null without pushing a message.
			Object objMem = Uti.isMem(clsName, objPk);
			OmOrder order = null;
			if ((objMem == null) || (!(objMem instanceof OrderNode)))
				return null;
			OrderNode orderNode = (OrderNode) objMem;
			if (orderNode.isOrderDispInitialized)
				return orderNode.m_dispOrderCharges;
			DispOrderCharges newOrderChargesDisp = DispOrderCharges
					.createDisp();
			// The holder starts empty. getOrderByUnitId fills its value with the order found for
			// this node's order unit ID, and initDisp then reads that order.
			OmOrderHolder lObjOrderH = new OmOrderHolder(order);
			OmOrder.getOrderByUnitId(orderNode.getOrderIdVal(), false,
					lObjOrderH);
			order = lObjOrderH.value;
			newOrderChargesDisp.initDisp(order);
			// Stored before returning, so the next call with the same name takes the cached branch
			// above.
			orderNode.m_dispOrderCharges = newOrderChargesDisp;
			orderNode.isOrderDispInitialized = true;
			return newOrderChargesDisp;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public static final String atch$getOtherRecurringOfAllOA$Signature = "mellano.oms.osact.foundation.DispOrderActionCharges[] getOtherRecurringOfAllOA(java.lang.String)";

	public static List getOtherRecurringOfAllOA(
			final java.lang.String i_OrderChargesObjName) {
		try {
			StringTokenizer st = new StringTokenizer(i_OrderChargesObjName,
					"::");
			String clsName = st.nextToken();
			String objPk = st.nextToken();

			// The name must point at an in-memory DispOrderCharges; anything else gives an empty
			// list, while a parse or lookup failure gives null after message 3009.
			Object objMem = Uti.isMem(clsName, objPk);
			List dispOAChargesList = new ArrayList();
			if (objMem != null && objMem instanceof DispOrderCharges) {
				DispOrderCharges dispOrderCharges = (DispOrderCharges) objMem;
				dispOAChargesList = dispOrderCharges
						.getOtherFrequenciesOfAllOA();
			}
			return dispOAChargesList;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Wraps the abstract getter so callers get null plus message 3009 instead of an exception.
	 */
	public java.lang.String getOrderIdVal() {
		try {
			return this.getorderID();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public void setOrderIdVal(final java.lang.String newval) {
		try {
			setorderID(newval);
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	@Override
	public boolean setNodeObjectVal(final Object newval) {
		OrderStatusTP.OrderStatus tempStatus = null;
		try {
			IlMessageStack msgStack = null;
			StringBuffer buf = new StringBuffer(10);

			// Only CollapsedTree rows are accepted; any other value returns false and leaves the
			// node unchanged.
			if (!(newval instanceof CollapsedTree))
				return false;
			CollapsedTree objOrder = (CollapsedTree) newval;
			// The ID is set before the key, because the key is read back through getorderID; an ID
			// of "123" gives the key "OrderID_123". NodeInfo.setInfo is called only after both are
			// set.
			this.setnodeObject(newval);
			this.setorderID(Utils.strCast(objOrder.getOrderUnitIdVal()));
			this.setkey("OrderID_" + this.getorderID());
			NodeInfo.setInfo(this);
			ErrorCode resStatus = ErrorCode.successCN;
			String orderDate = "";
			String orderStatus = Guiservices.ObjAttrValueToStr(objOrder,
					"orderStatus");
			Date appDate = objOrder.getApplicationDateVal();
			// Caption and extraInfo are touched only when an account is set; otherwise they keep
			// their previous values. The account may supply its own caption through the holder,
			// which is seeded with the current caption.
			if (Guiservices.account != null) {
				// caption
				StringHolder captionH = new StringHolder(this.getcaption());
				if (!Guiservices.account.getNodeCaption(this, captionH)) {
					// Without an application date there is no tag: reference "R1", external number
					// "E7" and status S give the caption "R1 E7 S", and extraInfo is cleared.
					if (appDate == null) {
						buf.append(Utils.strCast(objOrder
								.getOrderReferenceNumberVal()));
						buf.append(" ");
						buf.append(Utils.strCast(objOrder
								.getOs_extOrderRefNumVal()));
						buf.append(' ');
						buf.append(orderStatus);
						this.setcaption(buf.toString());
						this.setextraInfo(null);
					} else {
						orderDate = DateTime.toGuiTime(appDate);
						if (resStatus != ErrorCode.successCN) {
							msgStack = IlSession.getSession()
									.getMESSAGE_STACKVal();
							IlMessage msg = new IlMessage(1114);
							msgStack.push(msg);
							orderDate = "";
						}
						buf.append(Utils.strCast(objOrder
								.getOrderReferenceNumberVal()));
						buf.append(" ");
						// do not display extOrderRefNum if it equals "unknown"
						String tempString = Utils.strCast(objOrder
								.getOs_extOrderRefNumVal());
						if (tempString != null && !tempString.equals("unknown")) {
							buf.append(tempString);
							buf.append(" ");
						}
						buf.append(tagDate);
						buf.append(" ");
						buf.append(orderStatus);
						this.setcaption(buf.toString());
						this.setextraInfo(tagDate + ",D," + orderDate);
					}
				} else {
					// The account-supplied caption replaces the built one, but extraInfo still
					// follows the same date rule as the branch above.
					this.setcaption((String) captionH.value);
					if (appDate == null)
						this.setextraInfo(null);
					else {
						orderDate = DateTime.toGuiTime(appDate);
						if (resStatus != ErrorCode.successCN) {
							msgStack = IlSession.getSession()
									.getMESSAGE_STACKVal();
							IlMessage msg = new IlMessage(1114);
							msgStack.push(msg);
							orderDate = "";
						}
						// restore the date tag in the extra info
						this.setextraInfo(tagDate + ",D," + orderDate);
					}
				}
			}
			this.setobjectMemRef(Uti.getStrFromMemRef(this));
			// icon
			StringHolder iconIdH = new StringHolder(this.geticonID());
			// The icon is chosen here when there is no account or the account declines. DC always
			// gives ORDER_UNIT_DISCONTINUE whatever the mode. TC and CA give "ORDER_" plus the
			// mode plus "_" and the status's string form. Any other status gives "ORDER_" plus the
			// mode alone.
			if (Guiservices.account == null
					|| !Guiservices.account.getNodeIconID(this, iconIdH)) {
				String tempIconType;
				tempStatus = objOrder.getOrderStatusVal();

				if ((tempStatus == OrderStatusTP.TC)
						|| (tempStatus == OrderStatusTP.CA))
					tempIconType = "_" + tempStatus;
				else
					tempIconType = "";
				// discontinued orders get their own icon
				if (tempStatus == OrderStatusTP.DC)
					this.seticonID("ORDER_UNIT_DISCONTINUE");
				else
					this.seticonID("ORDER_" + Utils.strCast(objOrder
							.getOrderModeVal())
							+ Utils.strCast(tempIconType));
			} else {
				this.seticonID((String) iconIdH.value);
			}
			return true;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return false;
		}
	}

	public ListSet getTools() {
		try {
			ListSet objTools = new TypedListSet(MenuTools.class); // Tools Menu
			MenuTools objTool = null;
			ListSet objToolBand = EpiCollections.EMPTY_LISTSET; // ToolsBands
			String orderStr = "ORDER";
			// Each entry of the ORDER tool band is resolved to its MenuTools by tool ID, in the
			// band's iteration order; a failure anywhere returns the shared empty set.
			objToolBand = new ProtectableListSet(getToolsByBandID(orderStr));
			for (Iterator _itr_t = objToolBand.iterator(); _itr_t.hasNext();) {
				ToolsBands t = (ToolsBands) _itr_t.next();
				objTool = getToolByToolID(t.Get_toolID());
				objTools.add(objTool);
			}
			return objTools;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	@Override
	public Object getNodeObjectVal() {
		try {
			// Looks up by the stored order unit ID and keeps only the first match; an empty result
			// gives null. PresetDisableTool and getRemarks cast this result to OmOrder.
			ListSet retobj = new ProtectableListSet(OmOrderUnit
					.getOrderByOUId(this.getorderID()));
			if (retobj.size() <= 0)
				return null;
			return (OmOrder) retobj.get(0);

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/**
	 * Delegates to getNodeObjectVal, so it returns this node's OmOrder or null.
	 */
	public Object getSrcNodeObject() {
		try {
			return this.getNodeObjectVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public ListSet getChildren() {
		try {
			ListSet objGUITVNode = new TypedListSet(TvNode.class);
			ListSet objOrders = new TypedListSet(OqsExpandedTree.class);
			List lChildren = Collections.EMPTY_LIST;
			OqsExpandedTree lChild = null;
			// Children are the OqsExpandedTree rows whose parent order unit is this order. They
			// are filtered by type and passed to getTVNodesFromObjects with no parent key or root
			// ID.
			lChildren = new ProtectableList(this.getChildrenObjects());
			for (Iterator _itr_o = lChildren.iterator(); _itr_o.hasNext();) {
				Object o = _itr_o.next();
				if (o instanceof OqsExpandedTree) {
					lChild = (OqsExpandedTree) o;
					objOrders.add(lChild);
				}
			}
			objGUITVNode = new ProtectableListSet(getTVNodesFromObjects(null,
					null, objOrders));
			return objGUITVNode;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public List getChildrenObjects() {
		try {
			// Returns the raw query result. On failure the caller gets an empty list, which
			// getChildren turns into no children.
			ListSet objOrders = new ProtectableListSet(
					OqsExpandedTree.queryByParentOrderUnitId(this.getorderID()));
			return objOrders;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return Collections.EMPTY_LIST;
		}
	}

	public ListSet getTVNodesFromObjects(final java.lang.String iParentKey,
			final java.lang.String iRootID, final List iObjects) {
		try {
			ListSet objGUITVNode = new TypedListSet(TvNode.class);
			ListSet objOrders = new TypedListSet(OqsExpandedTree.class);
			ListSet objGuiOrders = new TypedListSet(OrderActionNode.class);
			OrderActionNode objOrderNode = null;
			OqsExpandedTree lChild = null;
			// An empty input returns an empty set, and entries that are not OqsExpandedTree are
			// dropped.
			if (!iObjects.isEmpty()) {
				for (Iterator _itr_o = iObjects.iterator(); _itr_o.hasNext();) {
					Object o = _itr_o.next();
					if (o instanceof OqsExpandedTree) {
						lChild = (OqsExpandedTree) o;
						objOrders.add(lChild);
					}
				}
				long start = DateTime.getCurrentTime();
				OqsExpandedTree o = null;
				for (Iterator _itr_o = objOrders.iterator(); _itr_o.hasNext();) {
					o = (OqsExpandedTree) _itr_o.next();
					// Each row gets a new OrderActionNode created by class name. Its node object
					// is set first, then its memory reference is recorded. The time for the whole
					// loop is logged at debug level in milliseconds.
					objOrderNode = (OrderActionNode) Factory
							.CreateAnon("mellano.oms.gui.OrderActionNode");
					objOrderNode.setNodeObjectVal(o);
					objOrderNode.setObjectMemRefVal(Uti
							.getStrFromMemRef(objOrderNode));
					objGuiOrders.add(objOrderNode);
				}
				log.debug("forall ( o:objOrders) Time = "
						+ (DateTime.getCurrentTime() - start)
						+ " milliseconds");
				objGUITVNode.addAll(objGuiOrders);
			}
			return objGUITVNode;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return EpiCollections.EMPTY_LISTSET;
		}
	}

	public ErrorCode PresetDisableTool(final java.lang.String iMenuID,
			final ListHolder oStrDisableTool) {
		try {
			// The holder's list is wrapped so names can be appended; callers read back the tool
			// names that should be disabled.
			oStrDisableTool.value = new ProtectableList(oStrDisableTool.value);
			OmOrder oOMOrder = null;
			ListSet oOMOrderActions = new TypedListSet(OmOrderAction.class);
			// ResumeNegotiation is disabled when the order is not valid for negotiation, and
			// CancelOrder when it is not valid for cancel. If no order is found, the first check
			// throws and the method returns errorCN with message 3009.
			oOMOrder = (OmOrder) this.getNodeObjectVal();
			if (!oOMOrder.isValidForNegotiation())
				oStrDisableTool.value.add("ResumeNegotiation");
			ListSetHolder oOMOrderActionsH = new ListSetHolder(oOMOrderActions);
			if (!oOMOrder.isValidForCancel(oOMOrderActionsH, false))
				oStrDisableTool.value.add("CancelOrder");
			oOMOrderActions = new ProtectableListSet(oOMOrderActionsH.value);
			return ErrorCode.successCN;

		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Marks no tools as checked: the holder is left as passed in, and success is always returned.
	 */
	public ErrorCode PresetCheckTool(final java.lang.String iMenuID,
			final ListHolder oStrCheckTool) {
		try {
			return ErrorCode.successCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static ErrorCode strRefreshOrderCaption(
			final java.lang.String iObjName, final ListHolder oUpdatedOrderArray) {
		try {
			OrderNode mOrderNode = null;
			ListSet mOrderOQS = new TypedListSet(CollapsedTree.class);
			CollapsedTree mSelectedOrderOQS = null;
			String mOrderID = null;
			ErrorCode mReturnStatus = null;
			// A name that resolves to nothing or to another type ends in errorCN.
			mOrderNode = (OrderNode) Uti.getObjectFromSnapName(iObjName);
			if (mOrderNode == null || !(mOrderNode instanceof OrderNode))
				return ErrorCode.errorCN;
			mOrderID = mOrderNode.getorderID();
			ListSetHolder mOrderOQSH = new ListSetHolder(mOrderOQS);
			// Reloads the order's CollapsedTree rows by the stored ID and reapplies the first one
			// through setNodeObjectVal, so the caption, extra info and icon are rebuilt from
			// current data.
			mReturnStatus = CollapsedTree.queryByOrderId(
					Utils.strCast(mOrderID), mOrderOQSH);
			mOrderOQS = new ProtectableListSet(mOrderOQSH.value);
			if (mReturnStatus == ErrorCode.successCN
					&& ((CollapsedTree) mOrderOQS.get(0)) instanceof CollapsedTree) {
				mSelectedOrderOQS = (CollapsedTree) mOrderOQS.get(0);
				if (mOrderNode.setNodeObjectVal(mSelectedOrderOQS)) {
					// On success the holder gets the string form of this node's
					// GuiString.tvNodeAtrs attributes, built from a list that holds only this
					// node.
					oUpdatedOrderArray.value = new ProtectableList(Guiservices
							.ObjArrayToStrArray(EpiCollections
									.singletonTypedList(Object.class,
											mOrderNode), GuiString.tvNodeAtrs));
					return mReturnStatus;
				}
				return ErrorCode.errorCN;
			}
			return ErrorCode.errorCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	public static final java.lang.String atch$strRefreshOrderCaption$Signature = "ErrorCode strRefreshOrderCaption( java.lang.String, java.lang.String[])";

	public ListSet getRemarks() {
		// The order lookup runs outside the try. When it finds nothing, reading remarks from the
		// null order fails inside the try, and the empty typed set is returned along with message
		// 3009.
		OmOrder order = (OmOrder) this.getNodeObjectVal();
		ListSet resultList = new TypedListSet(OmRemark.class);
		try {
			resultList = order.getOMREMARKsVal();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return resultList;
	}

	public static final java.lang.String atch$getRemarks$Signature = "mellano.oms.oem.OmRemark[] getRemarks()";
}
