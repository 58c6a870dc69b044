package mellano.oms.osact.wireless;

import mellano.epi.util.params.ListSetHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.TreeNode;
import mellano.oms.infra.domains.ChargeCodeTypeTP;
import mellano.oms.infra.domains.OverrideAmountTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.osact.bo.EmbeddedOrderActionNodeInfo;
import mellano.oms.osact.bo.EmbeddedOrderNodeInfo;
import mellano.oms.osact.bo.OrderDateInfo;
import mellano.oms.osact.bo.OrderDetailsInfo;
import mellano.oms.osact.foundation.DispTotal;
import mellano.oms.osact.services.ActionAreaServices;
import mellano.oms.osact.services.EmbeddedTreeNode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
* OrderFramework class creates an Order Framework object for an Order
* 
*/
public class OrderFramework {

	private OmOrder order; 
	private OrderDateInfo orderDates;
	private DispTotal orderTotal;
	private TreeNode root;
	private OrderDetailsInfo orderDetails;
	private ActionAreaServices action;
	// shared price format, created lazily
	private static volatile DecimalFormat priceFormat;
	private String frameCreator = null;
	private boolean isOneTimeChargesExist;
	private boolean isRecurringChargesExist;
	private int orderChargesFrequencyMultiplier;
	
	/**
	 * If Factory.CreateAnon returns null, null is returned without initialization.
	 */
	public static OrderFramework createOrderFramework(OmOrder order)
	{
 		// Create the class
		OrderFramework newFramework = (OrderFramework)Factory.CreateAnon(OrderFramework.class);
 		// init is called only on the new instance
		if (newFramework != null)
 		{
 			newFramework.initClassAttributes(order);
 		}
 		return newFramework;
 	}
	
	public void initClassAttributes(OmOrder order) 
	{
		// Errors are pushed on the message stack, not thrown, so a caller may get a partly
		// initialized framework.
		try {
			this.order = order;

			action = ActionAreaServices.createActionAreaServices();
			
			orderTotal= DispTotal.createDisp();
			orderTotal.setm_otherFrequencies(false);
			// A null frequency means none fixed yet; the first recurring charge sets it.
			orderTotal.setm_frequency(null);
			frameCreator = order.getOrganizationOwnerIdVal();
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(1000017, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public OmOrder getOrder() {
		return order;
	}
	
	public void setOrder(OmOrder order)
	{
		this.order = order;
	}

	public OrderDateInfo getOrderDateInfo() {
		return orderDates;
	}

	public void getOrderDateInfo(OrderDateInfo dates) {
		this.orderDates = dates;
	}

	public OrderDetailsInfo getOrderDetails() {
		return orderDetails;
	}

	public void setOrderDetails(OrderDetailsInfo details) {
		this.orderDetails = details;
	}

	public DispTotal getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(DispTotal total) {
		this.orderTotal = total;
	}

	public static DecimalFormat getPriceFormat() {
		try
		{
			if (priceFormat == null)
			{
				// One shared instance built from the default locale. The pattern gives at least
				// one integer digit and two decimals: 5 gives "5.00", 0.5 gives "0.50".
				DecimalFormat format = (DecimalFormat)DecimalFormat.getNumberInstance();
				format.applyPattern("#0.00");
				priceFormat = format;
			}
			// Each caller gets its own copy, since DecimalFormat is not thread-safe.
			return (DecimalFormat)priceFormat.clone();
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(1000017, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	public String getFrameCreator() {
		return frameCreator;
	}

	public void addOrderActionSubTree(OmOrderAction oa) {
		try {
			// build root for subTree
			EmbeddedOrderActionNodeInfo orderActionNodeInfo = EmbeddedOrderActionNodeInfo.createEmbeddedOrderActionNodeInfo(oa,0);
			// Order action nodes are level 0 under the order root, which is built at level -1.
			TreeNode orderActionNode = action.createTree(orderActionNodeInfo);
			// attach it to framework's root
			root.addChild(orderActionNode);
			// Visibilities are recomputed over the whole tree after each addition.
			action.handleNodesVisibilities(null,(EmbeddedTreeNode)root);
			
		} catch (Exception e) {
			IlMessage msg = new IlMessage(1000017, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}

	public void updateOrdersFrameworkStatus() {
		try {
			//set required order Frames dates;
			orderDates= OrderDateInfo.createOrderDateInfo(this.order);
			//set required order Frames OrderDetails;
			orderDetails= OrderDetailsInfo.createOrderDetailsInfo(this.order);

			//create root for order Framework
			EmbeddedOrderNodeInfo orderNodeInfo = EmbeddedOrderNodeInfo.createEmbeddedOrderNodeInfo(this.order,-1);
			// A new root replaces the old one, dropping order action subtrees added earlier.
			this.root = action.createTree(orderNodeInfo);
			action.handleNodesVisibilities(null,(EmbeddedTreeNode)this.root);
			}
		catch (Exception e) {
			IlMessage msg = new IlMessage(1000017, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	}
	
	/**
	 * adds the order action's charges to the order totals
	 * @param oa
	 * @return the sum of the waived charges of the order action
	 */
	public Double calcOrderActionTotalsSummary(OmOrderAction oa)
	{		
		Double waivedCharges = new Double(0);
		List chargeInfosNotRelated = new ArrayList();
		List pricePlans = new ArrayList();
		List allChargeInfos = new ArrayList();
		
		ApItem mainProduct = oa.getAPITEM_RELVal();
		if (mainProduct== null) {
			// Without a main product nothing is added and 0 is returned.
			return waivedCharges;
		}
		
		// Only allChargeInfos is read below.
		mainProduct.getAllChargeInfosAndPricePlans(allChargeInfos,chargeInfosNotRelated,pricePlans);

		// handle charge infos
		Iterator itr = allChargeInfos.iterator();
		while (itr.hasNext())
		{
			ApChargeInfo chargeInfo = (ApChargeInfo)itr.next();
			
			
			// Branch order matters. An overridden charge counts only as waived, never in the
			// totals. A null override type counts as no override.
			if (chargeInfo.getOverrideAmountTypeVal() != null && chargeInfo.getOverrideAmountTypeVal() != OverrideAmountTypeTP.None)
			{
				// aggregate the waived charges
				waivedCharges = new Double(waivedCharges.doubleValue() + chargeInfo.getActualPriceVal().doubleValue() );
			}
				// case 1: immediate charge
			
			else if ((chargeInfo.getItemVal().isMain()) && (chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.OneTime))
			{
				orderTotal.increaseImmediateCharges(chargeInfo.getActualPriceVal());
			}
			// case 2: One Time Charges
			else if (chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.OneTime)
			{
				this.isOneTimeChargesExist = true;
				this.orderTotal.increaseOneTimeCharges(chargeInfo.getActualPriceVal());
			}
			//case 3: Recurring
			else  if (!orderTotal.getm_otherFrequencies()&& chargeInfo.getChargeTypeVal() == ChargeCodeTypeTP.Recurring)
			{	
				this.isRecurringChargesExist = true;
				if (orderTotal.getm_frequency()== null) {
					orderTotal.setm_frequency(chargeInfo.getFrequencyVal());
					// The first recurring charge fixes both frequency and multiplier. E.g. monthly
					// x1 charges of 10 and 5 give 15; a later quarterly charge sets the
					// other-frequencies flag instead.
					this.orderChargesFrequencyMultiplier = chargeInfo.getMultiplierVal();
				}

				// if multiple frequencies exist, do not count recurring charges
				if (chargeInfo.getFrequencyVal() == orderTotal.getm_frequency()
					&& chargeInfo.getMultiplierVal() == this.orderChargesFrequencyMultiplier)
				{
					orderTotal.increaseRecurringCharges(chargeInfo.getActualPriceVal());
				}
				else{
					orderTotal.setm_otherFrequencies(true);
				}
			}
		}
		return waivedCharges;
	}
	/**
	 * sums OrderActions totals to calculate the order total
	 */
	public Double calcOrderTotalsSummary()
	{
		// init
		Double waivedCharges = new Double (0);
		// Frequency, multiplier and the other-frequencies flag are reset as well, so nothing
		// carries over from earlier calls.
		orderTotal.setm_otherFrequencies(false);
		orderTotal.setm_frequency(null);
		this.orderChargesFrequencyMultiplier = 0;
		orderTotal.setm_oneTimeCharges(0.0);
		orderTotal.setm_recurringCharges(0.0);
		orderTotal.setm_immediateCharges(0.0);
		this.isOneTimeChargesExist = false;
		this.isRecurringChargesExist = false;
		TreeNode root = this.root;
		
		OmOrderAction oa; 
		Iterator itr = root.getChildren().iterator();
		while (itr.hasNext())
		{
			// Handle lowest level = OAs
			Map.Entry entry = (Map.Entry) (itr.next()) ;
			// Every child of the root is cast to an order action node; any other node type throws.
			EmbeddedTreeNode embeddedNode = (EmbeddedTreeNode)entry.getValue();
			EmbeddedOrderActionNodeInfo orderActionInfo =(EmbeddedOrderActionNodeInfo)embeddedNode.getInfo();			
			oa= (OmOrderAction) orderActionInfo.getDataSource();

			waivedCharges = new Double(waivedCharges.doubleValue() + calcOrderActionTotalsSummary(oa).doubleValue());
		}
		return waivedCharges;
	}

	public TreeNode getOrderFrameworkRoot() {
		return root;
	}	
	
	/** check OA chain if it is "shared" by existing future OAs (if exists) then return those OA's refNumbers
	 * @param OrdrActions : the list of Managed OrderActions which are gong to be canceled/deleted
	 * @param orderActionRefNumbers : output parameter if any constraint violation occurred then add there the order action refNumber
	 * @param canceledOrderAction : output parameter, gets the refNumbers of the affected order actions
	 */
	public static void checkFutureOAForCancelOrderAction(List OrdrActions, StringHolder orderActionRefNumbers, StringHolder canceledOrderAction)
	{
		StringHolder oOrderActions = new StringHolder();
		ListSetHolder oFutureOAs = new ListSetHolder();
		Iterator itr = OrdrActions.iterator();
		while (itr.hasNext())
		{
			OmOrderAction oa = (OmOrderAction) itr.next();
			oOrderActions.value = null;
			
			// Order actions without an item skip the lookup and are not reported.
			if (oa.getAPITEM_RELVal() != null)
			{
				// for provide OAs  - call obtain Future OAs with null(not first flag)
				if (OaNameGroup.getInstance().isProvideOA(oa.getOrderTypeNameVal()))
				{
					// Provide order actions pass null as the flag; all others pass true.
					ApController.obtainFutureOAs(oa,null,oOrderActions,oFutureOAs);
				}
				else
				{
					ApController.obtainFutureOAs(oa,true,oOrderActions,oFutureOAs);
				}
			}

			if (oOrderActions.value != null && !oOrderActions.value.equals(""))
			{
				// Each hit appends a space and the numbers; e.g. "" then "12" gives " 12".
				orderActionRefNumbers.value += " " + oOrderActions.value;
				canceledOrderAction.value += " " + oa.getReferenceNumberVal();
			}
		}
	}
}
