package com.mellano.ordering.services.customerdomain.customerorder;

import mellano.bpm.DbUtil;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.BooleanValTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;

import com.mellano.informationmodel.common.FlexAttr;
import com.mellano.informationmodel.common.FlexAttrValue;
import com.mellano.informationmodel.common.FlexAttrValueType;
import com.mellano.informationmodel.customerdomain.customerorder.CommandType;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemType;
import com.mellano.ordering.services.base.BusinessServiceBase;
import com.mellano.services.common.EntityNotFoundException;
import com.mellano.services.common.EntityStatusTransitionException;
import com.mellano.services.common.InvalidParameterExceptionBase;
import com.mellano.services.common.MandatoryParameterMissingException;
import com.mellano.services.customerdomain.customerorder.NotPossibleToAddOtherCustomerRequestException;
import com.mellano.services.customerdomain.customerorder.OrderingContext;
import com.mellano.services.customerdomain.customerorder.ProductAction;
import com.mellano.services.customerdomain.customerorder.ProductActionType;
import com.mellano.services.customerdomain.customerorder.ProductOrderItemCommand;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns the request's product actions into product order item commands. When a ProductOrderID is
 * given, existing order actions on that order decide whether a command updates, cancels or creates
 * an item.
 */
public class CalculateProductOrderCommandsService
	extends BusinessServiceBase {

	private OrderingContext orderingContext;
	private ProductAction[] productActions;
	private String productOrderID;
	private ProductOrderItemCommand[] productOrderItemsCommands;
	private OmOrder omOrder = null;
	private ArrayList<ProductOrderItemCommand> productsCommands;
	private Map<String,OmOrderAction> oasMap ;

	@Override
	protected void inputMapping()
		throws MandatoryParameterMissingException, InvalidParameterExceptionBase, EntityNotFoundException, EntityStatusTransitionException, Exception {

		//1.	For each root node in the request check if mandatory parameters are missing:
		//a.	OrderingContext – SalesChannel
		validateOrderingContextIsNotMissing();
		//b.	ProductAction – Type and ProductID / OpExtn
		validateProductActionIsNotEmpty();
		// Must follow validateProductActionIsNotEmpty, since it reads productActions.length
		// without a null check.
		validateProductActionParameters();
		//2.	Check that similar product does not appear more than once in ProductOrder command.
		validateProductExistOnce();

		//Check if ProductOrderID is given in request and retrieve the ProductOrder by the unique identifier for the ProductOrder (ProductOrderID).
		//Validate if ProductOrderID exists in DB if not throw exception
		validateProductOrderID();
	}

	@Override
	protected ErrorCode executeImpl()
		throws
			EntityStatusTransitionException,
			Exception {

		// Must run before the loop, because every change, replace and remove handler reads oasMap
		// to find an existing order action for the product.
		mapApIDToOrderAction();

		//add, replace, remove, change, no change
		ProductAction productAction = null;
		// productActions and each action's type are non-null here because inputMapping has already
		// validated them.
		int numOfProductActions = productActions.length;
		String type = null;
		productsCommands = new ArrayList<ProductOrderItemCommand>();
		// Commands are added in request order. A type that matches none of the five values adds no
		// command and raises no error.
		for (int i = 0; i < numOfProductActions; i++) {
			productAction = productActions[i];
			type = productAction.getType().getValue();

			if (ProductActionType.ADD.getValue().equals(type)) {
				handleAddAction(productAction);
			}
			else if (ProductActionType.CHANGE.getValue().equals(type)) {
				handleChangeAction(productAction);
			}
			else if (ProductActionType.REPLACE_PRODUCT_OFFERING.getValue().equals(type)) {
				handleReplaceAction(productAction);
			}
			else if (ProductActionType.REMOVE.getValue().equals(type)) {
				handleRemoveAction(productAction);
			}
			else if (ProductActionType.NO_CHANGE.getValue().equals(type)) {
				handleNoChangeAction(productAction);
			}
		}

		return ErrorCode.successCN;
	}

	@Override
	protected Object outputMapping()
		throws Exception {
		//parse the ArrayList to the output array
		int numOfItemCommands = productsCommands.size();
		// The array size follows the command count, not the action count. A remove of an existing
		// non-provide order action adds two commands.
		productOrderItemsCommands = new ProductOrderItemCommand[numOfItemCommands];
		for (int i = 0; i < numOfItemCommands; i++) {
			productOrderItemsCommands[i] = productsCommands.get(i);
		}
		return productOrderItemsCommands;
	}
	
	
	protected void handleAddAction(ProductAction productAction) {

		ProductOrderItemCommand productOrderItemCommand = new ProductOrderItemCommand();
		ProductOrderItemType itemType = new ProductOrderItemType();
		// A new product gets the PR type code and no ProductID or ProductOrderItemID; it is
		// identified only by OpExtn and the offering path.
		itemType.setCode(ActionTypeTP.PR.getCode());
		productOrderItemCommand.setCommand(CommandType.CREATE);
		productOrderItemCommand.setProductOrderItemType(itemType);
		productOrderItemCommand.setProductOrderItemID(null);
		productOrderItemCommand.setOpExtn(productAction.getOpExtn());
		productOrderItemCommand.setProductOfferingPath(productAction.getProductOfferingPath());
		productsCommands.add(productOrderItemCommand);
		
	}

	protected void handleChangeAction(ProductAction productAction)
		throws EntityStatusTransitionException {
		//5.	Check if order action for ProductID already exist.
		//6.	If order action exist then check if ActionType code for order action is ‘Cease’, if yes throw exception that the change action is  not possible for ProductNameForGUI since is being ceased as part of the existing order action with status = “not executed” and order action type ”Cease”.
		//Else (order action doesn’t exist) create ProductOrder command for change request with parameters provided in request.
		ProductOrderItemCommand productOrderItemCommand = new ProductOrderItemCommand();
		String productID = productAction.getProductID();
		OmOrderAction oa = oasMap.get(productID);

		ProductOrderItemType itemType = new ProductOrderItemType();

		if (oa != null) {
			//validate if order action in status is not=NE
			validateOrderActionStatusNegotiation(oa);
			//Validate order type is not “Cease”
			validateOrderActionTypeCease(oa);

			// An UPDATE keeps the existing order action's type code rather than the CH code.
			ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
			itemType.setCode(actionType.getCode());
			productOrderItemCommand.setCommand(CommandType.UPDATE);
			productOrderItemCommand.setProductOrderItemType(itemType);
			// Only the UPDATE path carries a ProductOrderItemID; a CREATE leaves it unset.
			productOrderItemCommand.setProductOrderItemID(oa.getOrderUnitIdVal());
		}
		else {
			productOrderItemCommand.setCommand(CommandType.CREATE);
			itemType.setCode(ActionTypeTP.CH.getCode());
			productOrderItemCommand.setProductOrderItemType(itemType);
		}
		productOrderItemCommand.setProductID(productAction.getProductID());
		productOrderItemCommand.setOpExtn(productAction.getOpExtn());
		productOrderItemCommand.setProductOfferingPath(productAction.getProductOfferingPath());
		productsCommands.add(productOrderItemCommand);
	}

	protected void validateOrderActionStatusNegotiation(OmOrderAction oa)
		throws EntityStatusTransitionException {
		// An existing order action can only be updated while its status is NE; any other status
		// raises message 1000625 with the product's GUI name.
		if (oa.getStatus() != OrderActionStatusTP.NE) {
			String productName = oa.getAPITEM_RELVal().getCatalogItem().getnameForGUI();
			IlMessage msg = new IlMessage(1000625, productName);
			throw new EntityStatusTransitionException(msg.getMsgText());
		}
		
	}

	protected void validateOrderActionTypeCease(OmOrderAction oa)
		throws EntityStatusTransitionException {
		ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();
		// A cease order action blocks change and replace; message 1000624 gets the localized
		// action type and the product name.
		if (oaNameGroup.isCeaseOA(actionType)) {
			//The change action is  not possible for ProductNameForGUI since is being ceased as part of the existing order action
			String actionTypeDecode = actionType.getDecode(IlSession.getCurrentSession().getLocale());
			String productName = oa.getAPITEM_RELVal().getCatalogItem().getnameForGUI();
			IlMessage msg = new IlMessage(1000624, actionTypeDecode, productName);
			throw new EntityStatusTransitionException(msg.getMsgText());
		}
	}

	protected void handleReplaceAction(ProductAction productAction)
		throws EntityStatusTransitionException {
		//7.	Check if order action for ProductID already exist.
		//		If order action exist then check if ActionType code for order action is ‘Cease’, if yes throw exception.
		//Else (order action doesn’t exist) Create ProductOrder command for change request with parameters provided in request.

		ProductOrderItemCommand productOrderItemCommand = new ProductOrderItemCommand();
		String productID = productAction.getProductID();
		OmOrderAction oa = oasMap.get(productID);

		ProductOrderItemType itemType = new ProductOrderItemType();

		// Same rules as handleChangeAction. A new command also uses the CH type code here.
		if (oa != null) {
			//validate order action in status <> NE			
			validateOrderActionStatusNegotiation(oa);
			//Validate order type is not “Cease”		
			validateOrderActionTypeCease(oa);

			ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
			itemType.setCode(actionType.getCode());
			productOrderItemCommand.setCommand(CommandType.UPDATE);
			productOrderItemCommand.setProductOrderItemType(itemType);
			productOrderItemCommand.setProductOrderItemID(oa.getOrderUnitIdVal());
		}
		else {
			productOrderItemCommand.setCommand(CommandType.CREATE);
			itemType.setCode(ActionTypeTP.CH.getCode());
			productOrderItemCommand.setProductOrderItemType(itemType);
		}
		productOrderItemCommand.setProductID(productAction.getProductID());
		productOrderItemCommand.setOpExtn(productAction.getOpExtn());
		productOrderItemCommand.setProductOfferingPath(productAction.getProductOfferingPath());
		productsCommands.add(productOrderItemCommand);
	}
	
	/**
	 * Builds a flex attribute that always has a STRING value type.
	 */
	private FlexAttr createFlexAttr(String name, String value) {
		
		FlexAttr flexAttr = new FlexAttr();
		flexAttr.setName(name);
		FlexAttrValue flexAttrValue = new FlexAttrValue();
		flexAttrValue.setStringValue(value);
		flexAttrValue.setValueType(FlexAttrValueType.STRING);
		flexAttr.setValue(flexAttrValue);
		
		return flexAttr;
		
	}

	protected void handleRemoveAction(ProductAction productAction)
		throws NotPossibleToAddOtherCustomerRequestException {

		ApItem prod;
		ProductOrderItemCommand productOrderItemCommand = null;
		ProductOrderItemType itemType = new ProductOrderItemType();
		String productID = productAction.getProductID();
		OmOrderAction oa = oasMap.get(productID);
		OaNameGroup oaNameGroup = OaNameGroup.getInstance();

		//Check if order action by productID exist
		if (oa != null) {
			//if order action exists, get order action type
			ActionTypeTP.ActionType actionType = oa.getOrderTypeNameVal();
			//Validate if the exist order is not ChangeOwnership
			if (oaNameGroup.isChangeOwnershipOA(actionType)) {
				//validate order type = “Change ownership” throw exception
				prod = oa.getAPITEM_RELVal();

				FlexAttr[] flexAttrsArr = new FlexAttr[2];
				flexAttrsArr[0] =
					createFlexAttr("Order action type", ActionTypeTP.CW.getDecode(IlSession.getSession().getLocale()));
				flexAttrsArr[1] = createFlexAttr("PreviousCustomerID", prod.getPreviousItem().getCustomerIdVal());
				String name = prod.getProductDefinition().getNameForGUIVal();
				String serviceID = prod.getServiceIdVal();

				// A non-empty service ID is added to the name, e.g. name "X" with service ID "555"
				// gives "X (555)".
				if (serviceID != null && serviceID.length() > 0) {
					name = name + " (" + serviceID + ")";
				}
				IlMessage msg = new IlMessage(1000659, name);
				throw new NotPossibleToAddOtherCustomerRequestException(flexAttrsArr, msg.getMsgText());
				

			}
			else if (
				oaNameGroup.isPureProvideOA(actionType) || oaNameGroup.isReestablishOA(actionType)) {
				//9.	If order action exists and holds order type 'provide' or 'reestablish', 
				//create ProductOrder command with ‘cancel’ command
				productOrderItemCommand = new ProductOrderItemCommand();
				productOrderItemCommand.setCommand(CommandType.CANCEL);
				productOrderItemCommand.setProductID(productAction.getProductID());
				productOrderItemCommand.setProductOrderItemID(oa.getOrderUnitIdVal());
				productOrderItemCommand.setOpExtn(productAction.getOpExtn());
				productOrderItemCommand.setProductOfferingPath(productAction.getProductOfferingPath());
				productsCommands.add(productOrderItemCommand);
			}
			else {
				//10.	
				//If order action exist and include other order type: Create ProductOrder command for request with ‘cancel’ command
				//Create ProductOrder command for request with ‘create’ command with cease order action type
				productOrderItemCommand = new ProductOrderItemCommand();
				productOrderItemCommand.setCommand(CommandType.CANCEL);
				productOrderItemCommand.setProductID(productID);
				productOrderItemCommand.setProductOrderItemID(oa.getOrderUnitIdVal());
				productOrderItemCommand.setOpExtn(productAction.getOpExtn());
				productOrderItemCommand.setProductOfferingPath(productAction.getProductOfferingPath());
				productsCommands.add(productOrderItemCommand);

				productOrderItemCommand = new ProductOrderItemCommand();
				productOrderItemCommand.setCommand(CommandType.CREATE);
				productOrderItemCommand.setProductID(productID);
				itemType.setCode(ActionTypeTP.CE.getCode());
				productOrderItemCommand.setProductOrderItemType(itemType);
				productOrderItemCommand.setOpExtn(productAction.getOpExtn());
				productOrderItemCommand.setProductOfferingPath(productAction.getProductOfferingPath());
				productsCommands.add(productOrderItemCommand);
			}
		}
		else {

			//11.	If order action doesn’t exist then create ProductOrder command for cease request with parameters provided in the request.
			productOrderItemCommand = new ProductOrderItemCommand();
			productOrderItemCommand.setCommand(CommandType.CREATE);
			itemType.setCode(ActionTypeTP.CE.getCode());		
			productOrderItemCommand.setProductOrderItemType(itemType);
			productOrderItemCommand.setProductID(productAction.getProductID());
			productOrderItemCommand.setOpExtn(productAction.getOpExtn());
			productOrderItemCommand.setProductOfferingPath(productAction.getProductOfferingPath());

			productsCommands.add(productOrderItemCommand);
		}

	}

	protected void handleNoChangeAction(ProductAction productAction) {

		ProductOrderItemCommand productOrderItemCommand = new ProductOrderItemCommand();
		// NO_OPERATION still adds a command, so the product appears in the output.
		productOrderItemCommand.setCommand(CommandType.NO_OPERATION);
		productOrderItemCommand.setProductID(productAction.getProductID());
		productOrderItemCommand.setOpExtn(productAction.getOpExtn());
		productOrderItemCommand.setProductOfferingPath(productAction.getProductOfferingPath());
		productsCommands.add(productOrderItemCommand);
	}

	/**
	 * Builds oasMap from AP ID to one active order action among the order's child order actions.
	 * The map is always recreated, even when no order is loaded.
	 */
	private void mapApIDToOrderAction()
		throws SQLException {
			
			Map<String, String> orderActionIDToApID = null;
			
			// initiate oasMap
			oasMap = new HashMap<String, OmOrderAction>();
			
			// Without a ProductOrderID no order was loaded, so oasMap stays empty and every
			// change, replace and remove creates a new command.
			if (omOrder == null) {
				return;
			}
		
		// compare the Service Required Date if 2 order actions for 1 product found
			ListSet childOAs = new UniqueList();
			ListSetHolder childOAsH = new ListSetHolder(childOAs);
			omOrder.getOMORDER_ACTION_CHILDsVal(false, childOAsH);
			childOAs = childOAsH.value;
			
			OmOrderAction oa = null;
			String apID = null;
			OmOrderAction inListOA = null;
			
			orderActionIDToApID = getApIDsForOrderActions(childOAs);
			
			Iterator<OmOrderAction> itr_child = childOAs.iterator();
			while(itr_child.hasNext())
			{
				oa = itr_child.next();
				apID = orderActionIDToApID.get(oa.getOrderUnitIdVal());
				// When two order actions share one AP ID, the one with the later service required
				// date is kept; on equal dates the first one met stays.
				inListOA = oasMap.get(apID);
				if(inListOA != null)
				{
					// keep the latest
					if (inListOA.getServiceRequiredDateVal().before(oa.getServiceRequiredDateVal()))
					{
						oasMap.put(apID, oa);
					}	
				}
				else
				{
					oasMap.put(apID, oa);
				}
				

			}
			
			// check if an Order Action has to be skipped, based on the Order Action Status, and auto-cancel
			Iterator<OmOrderAction> itr_oas = oasMap.values().iterator();
			while(itr_oas.hasNext())
			{
				OmOrderAction tempOA = itr_oas.next();
				// in case of Auto-Cancel, remove the entry of the Product of that CANCEL'ed action
				if (tempOA.isCancel() == BooleanValTP.TRUE || // exclude from the list of OA's any order action with the field "isCancel" set to true
						tempOA.getOrderActionStatusVal() == OrderActionStatusTP.TC || // exclude from the list of OA's any order action with status terminated
						tempOA.getOrderActionStatusVal() == OrderActionStatusTP.CA) // exclude from the list of OA's any order action with status cancelled
				{
					// Removing through the iterator of the values view deletes the whole map entry
					// without a ConcurrentModificationException.
					itr_oas.remove();
				}
			}
	}
	
	// Retrieves the AP IDs of the given order actions with a single query
	protected Map<String,String> getApIDsForOrderActions(ListSet childOAs)
	{
		
		Connection con = null;
		PreparedStatement preStmtRetrive = null;
		ResultSet rs = null;
		
		List<String> orderActionIDsList = new ArrayList<String>();
		int orderActionIDsListSize = 0;
		Map<String, String> mapOrderActionIDToApID = new HashMap<String, String>();
		
		OmOrderAction oa = null;
		
		StringBuffer sql = new StringBuffer();
		sql.append("SELECT OA.ORDER_UNIT_ID, OA.AP_ID ");
		sql.append("FROM TBORDER_ACTION OA ");
		sql.append("WHERE OA.ORDER_UNIT_ID IN (? ");
		

		Iterator<OmOrderAction> itr_child = childOAs.iterator();
		while(itr_child.hasNext())
		{
			oa = itr_child.next();
			orderActionIDsList.add(oa.getOrderUnitIdVal());
		}
		
		orderActionIDsListSize = orderActionIDsList.size();
		if (orderActionIDsListSize == 0) {
			return mapOrderActionIDToApID;
		}
		// Starts at 1 because the first placeholder is already in "IN (? ". For 3 IDs the clause
		// becomes "IN (? ,?,?) ".
		for (int i = 1; i<orderActionIDsListSize; i++)
		{
			sql.append(",?");
		}
		sql.append(") ");
		
		try
		{
			con = DbUtil.getConnection();
			preStmtRetrive = con.prepareStatement(sql.toString());
			
			for (int j = 0; j < orderActionIDsListSize; j++) {
				// JDBC parameters are 1-based, so ID j goes to placeholder j+1.
				preStmtRetrive.setString(j+1, orderActionIDsList.get(j));
			}
			rs = preStmtRetrive.executeQuery();
			while(rs.next())
			{
				mapOrderActionIDToApID.put(rs.getString(1), rs.getString(2));
			}
		}
		catch (SQLException e) 
		{
			// The SQLException is rethrown unchecked because this method declares no checked
			// exceptions; resources are still closed in the finally block.
			throw new RuntimeException(e);
			
		}
		finally 
		{
			DbUtil.closeDbResources(con, preStmtRetrive, rs);
		}
		
		
		return mapOrderActionIDToApID;
		
	}

	private void validateProductOrderID()
		throws EntityNotFoundException {
			
		// A null or empty ID skips the lookup and leaves omOrder null; an ID that is given but not
		// found raises message 1000626.
		if (productOrderID == null || productOrderID.equalsIgnoreCase("")) {
			return;
		}
		OmOrderHolder orderH = new OmOrderHolder();
		if (OmOrder.getOrderByUnitId(productOrderID, false, orderH) == ErrorCode.successCN) {
			omOrder = (OmOrder)orderH.getValue();
		}
		else {
			IlMessage msg = new IlMessage(1000626, productOrderID);
			throw new EntityNotFoundException(msg.getMsgText());
		}
	}
	protected void validateOrderingContextIsNotMissing()
		throws MandatoryParameterMissingException {
		// The message names "OrderingContext" when the context itself is null, otherwise
		// "SalesChannel".
		if (orderingContext == null || 
			orderingContext.getSalesChannel() == null || 
			orderingContext.getSalesChannel().equalsIgnoreCase("")) {
			String missingParam = null;
			if (orderingContext == null) {
				missingParam = "OrderingContext";
			}
			else {
				missingParam = "SalesChannel";
			}
			IlMessage msg = new IlMessage(1000089, missingParam);
			throw new MandatoryParameterMissingException(msg.getMsgText());
		}
	}

	protected void validateProductActionParameters()
		throws MandatoryParameterMissingException {
		int size = productActions.length;
		for (int i = 0; i < size; i++) {
			// Each action needs a non-blank type and at least one non-blank ProductID or OpExtn.
			// The first action that fails stops validation.
			if (productActions[i].getType() == null ||
				productActions[i].getType().getValue() == null ||
				productActions[i].getType().getValue().equalsIgnoreCase("")) {
				IlMessage msg = new IlMessage(1000089, "ProductActionType");
				throw new MandatoryParameterMissingException(msg.getMsgText());
			}
			else if 
				((productActions[i].getProductID() == null ||
					productActions[i].getProductID().equalsIgnoreCase("")) &&
				(productActions[i].getOpExtn() == null ||
					productActions[i].getOpExtn().equalsIgnoreCase("")))
			{
				IlMessage msg = new IlMessage(1000089, "ProductID, OpExtn");
				throw new MandatoryParameterMissingException(msg.getMsgText());
			}
		}
		
	}

	protected void validateProductActionIsNotEmpty()
		throws MandatoryParameterMissingException {
		if (productActions == null || productActions.length < 1) {
			IlMessage msg = new IlMessage(1000089, "ProductActions");
			throw new MandatoryParameterMissingException(msg.getMsgText());
		}
	}

	/**
	 * This method verifies that a product appears only once in the ProductAction array.
	 */
	protected void validateProductExistOnce()
		throws InvalidParameterExceptionBase {
			HashSet<String> productIDs = new HashSet<String>();
			String productID;
			
			int productActionsSize = productActions.length;
			for (int i = 0; i < productActionsSize; i++) {
				// Null IDs are skipped, so any number of actions given only by OpExtn pass. The
				// check is case-sensitive, and two empty-string IDs count as duplicates.
				productID = productActions[i].getProductID();
				
				// Only validate productID's not null
				if (productID != null)
				{
					//if productID already exists in the HashSet, throw an exception.
					if (productIDs.contains(productID))  
					{
						IlMessage msg = new IlMessage(1000581, productID);
						throw new InvalidParameterExceptionBase(msg.getMsgText());
					}
					
					//store all the Product IDs in a HashSet so later we can compare each product ID with all the others.
					productIDs.add(productID);
				}
			}
	}
	
	@Override
	public OrderingContext getOrderingContext() {
		return orderingContext;
	}

	@Override
	public void setOrderingContext(OrderingContext context) {
		orderingContext = context;
	}

	public ProductAction[] getProductActions() {
		return productActions;
	}

	public void setProductActions(ProductAction[] actions) {
		productActions = actions;
	}

	public String getProductOrderID() {
		return productOrderID;
	}

	public void setProductOrderID(String string) {
		productOrderID = string;
	}

	public ProductOrderItemCommand[] getProductOrderItemsCommands() {
		return productOrderItemsCommands;
	}

	public void setProductOrderItemsCommands(ProductOrderItemCommand[] commands) {
		productOrderItemsCommands = commands;
	}
}
