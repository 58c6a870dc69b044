package mellano.oms.cih.services.ics;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.xml.XmlElement;
import mellano.oms.cih.mapping.CihExternalDatatypesFilter;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.services.order.StartOrderService;
import mellano.oms.ics.IcsController;
import mellano.oms.ics.ServiceCls;
import mellano.oms.ics.XmlStore;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmOrderHolder;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.IcsBaseRequest;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.customerprofile.lib.CustomerProfileHeader;
import com.mellano.cih.services.oms.exceptions.CihRunTimeException;
import com.mellano.cih.services.oms.lib.StartOrderInput;
import com.mellano.cih.services.order.lib.Order;
import com.mellano.cih.services.orderaction.lib.OrderAction;
import com.mellano.cih.services.orderaction.lib.OrderActionData;
import com.mellano.cih.services.orderaction.lib.OrderActionDetails;
import com.mellano.cih.services.subscription.lib.SubscriptionGroupID;

import java.util.ArrayList;
import java.util.List;

/**
 * Base ICS service that runs the start order service for the request and keeps the resulting order
 * and order actions.
 */
public abstract class CihServiceCls
	extends ServiceCls 
	implements AbstractBusinessObject {

	/**
	 * The order on which the service executes.
	 */
	private OmOrder order;

	/**
	 * Keeps the OrderAction objects created by the start order service.
	 */
	private List orderActions = new ArrayList();

	/**
	 * Stays null until a subclass's getOrderActionRequestElements builds it.
	 */
	protected List orderActionRequestElements;

	/**
	 * Returns the order actions of the service.
	 */
	public List getOrderActions() {
		return orderActions;
	}

	/**
	 * The fields are assigned directly and the service extension is always a CihServiceExtension.
	 * processOrder casts to that type.
	 */
	protected void 	init(
		String name,
		XmlStore xmlStore,
		XmlElement dataRoot,
		XmlElement contextRoot,
		XmlElement request) {

		this.name = name;
		this.xmlStore = xmlStore;
		this.rootDataElement = dataRoot;
		this.rootContextElement = contextRoot;
		this.requestElement = request;

		CihServiceExtension cihServiceExtension = 
				(CihServiceExtension)Factory.CreateAnon(CihServiceExtension.class);
		cihServiceExtension.init(this);
		serviceExtension = cihServiceExtension;
	}

	/**
	 * Creates an OMS Order, OrderActions accoding to the request data, 
	 * and links them to the specified customer ID.
	 */
	protected ErrorCode processOrder() {
		
		try {
			//if order unit id exists try to find it
            String orderId = getorderId();
			boolean isNew = true;
			// An existing order must load and belong to the customer. Otherwise the method fails
			// here without pushing a message.
			if (orderId != null) {
				//Retrieves the order from the OMS DB by its unit id.
				OmOrderHolder orderH = new OmOrderHolder();
				if (OmOrder.getOrderByUnitId(orderId, true, orderH) != ErrorCode.successCN || 
					orderH.value == null) {

					return ErrorCode.errorCN;
				}
				order = orderH.value;
				
				//The order's unitID does not necessarily belong to the same 
				//customer that has been specified.
				if (!doesOrderUnitBelongToCustomer(order)) {
					return ErrorCode.errorCN;
				}

				isNew = false;
			}
            
			//delegates to start order service
			StartOrderService startOrdService = 
					(StartOrderService)Factory.CreateAnon(StartOrderService.class);
			startOrdService.setStartOrderInput(getStartOrderInput());
            CihICSHandler.executeStatefulService(startOrdService);

			OmOrderAction[] oAs = startOrdService.getOmOrderActions();
			if (null == oAs) {
                // A null array means the start order service failed. An empty array is accepted.
                return ErrorCode.errorCN;
            }
            //else, that is, in case oAs length is 0 it is okay
            
			for (int i=0; i < oAs.length; i++) {
				// Appends to any actions already held, so repeated calls accumulate.
				orderActions.add(oAs[i]);
            }
			order = startOrdService.getOmOrder();
            // save the new order to rep
            setorderId(order.getorderUnitId());

			//allows the implementation of the service extension to handle the
			//OMS order
			return ((CihServiceExtension)serviceExtension).processOrder(
                    order, isNew);

		} catch (CihRunTimeException e) {
			// The exception's localized message becomes an IlMessage with its parameters as
			// strings. The internal-error message 3009 is used when there is none.
			Message message = (Message)e.getLocalizableString();
			IlMessage msg = null;
			if (message != null) {
				List<String> msgParams = new ArrayList<String>();
				for (int i = 0; i < message.getMessageParameters().length; i++) {
					msgParams.add(message.getMessageParameters()[i].getStringValue());
				}
				int messageId = Integer.valueOf(message.getMessageID());
				msg = new IlMessage(messageId, msgParams);
			} else {
				msg = new IlMessage(3009, e, true);
			}

			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} catch (CihBaseException e) {
			Message message = (Message)e.getLocalizableString();
			IlMessage msg = null;
			if (message != null) {
				List<String> msgParams = new ArrayList<String>();
				for (int i = 0; i < message.getMessageParameters().length; i++) {
					msgParams.add(message.getMessageParameters()[i].getStringValue());
				}
				int messageId = Integer.valueOf(message.getMessageID());
				msg = new IlMessage(messageId, msgParams);
			} else {
				msg = new IlMessage(3009, e, true);
			}
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			// 3009 is internal server error
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Returns the OMS Order on which the service executes.
	 */
	public OmOrder getOrder() {
		return order;
	}

	public List getOrderActionRequestElements() {
		return orderActionRequestElements;
	}

	public ErrorCode processRequest() {
		try {
			// The token is validated only when the controller requires it, the call is external
			// and the context root is a Context.
			if (IcsController.isICS_InputSecurityTokenRequired() && !isInternalCall()) {
				// Token is stored in context element
				XmlElement xctx = getContextRootElement();
				if( xctx instanceof Context ) {
					ErrorCode errCode =
						CihICSHandler.validateToken((Context)xctx);
					if( errCode != ErrorCode.successCN ) {
						return errCode;
					}
				}
				
			}
			return super.processRequest();
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			// 3009 is internal server error
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}
    
    /**
     * Creates the start order input object based on the information on the 
     * request send to the ICS.
     * <br><br>
     * Initializes an order to contain the same values provided in the 
     * corresponding request element within the serviceRequest and sets 
     * its customer profile header.
     * <br><br>
     * Calls {@link #getOrderActionData()} to get the data for OrderAction's 
     * creation.
     * 
     * @return Start order input
     */
	public StartOrderInput getStartOrderInput() {
		IcsBaseRequest request = (IcsBaseRequest)getRequestElement();
		StartOrderInput startOrderInput = new StartOrderInput();
		Order order = new Order();
		startOrderInput.setOrder(order);
		if (request.getOrder() != null) {
        	DataMapper.map(IlSession.getSession(), request.getOrder(), order);
		}

		// The root customer ID takes precedence, with a fallback to the customer ID.
		String rootcustID = getrootCustomerIdVal();
		if (rootcustID == null) {
			rootcustID = getcustomerIdVal();
		}

		CustomerProfileHeader custProfileHeader = CihExternalDatatypesFilter.customerProfileIDStr2CustomerProfileHeader(rootcustID);
		custProfileHeader.getCustomerProfileID().setCustomerId(rootcustID);
		order.setCustomerProfileHeader(custProfileHeader);

		startOrderInput.setOrderActionsData(getOrderActionData());

		return startOrderInput;
	}

	/**
	 * Prepares the objects required for mapping the request element to 
	 * OrderAction through OrderActionRequest.<br>
	 * The descendant services (i.e. Provide/Delete/ModifyOfferService) should 
	 * override the method (if not already done via intermediateFilter):
	 * <ul>
	 * <li> set implemented parts (ProductOffering, OfferHierarchy)
	 * <li> other objects - if needed
	 * </ul>
	 * The method is called from {@link #getStartOrderInput()}
	 * 
	 * @return OrderActionData[]
     */ 
	protected OrderActionData[] getOrderActionData() {

		// Exactly one entry is built. Subclasses that enrich it index position 0.
		OrderActionData[] oAData = {new OrderActionData()};
		OrderAction oaInfo = new OrderAction();
		oAData[0].setOrderActionInfo(oaInfo);
		OrderActionDetails oaDetails = new OrderActionDetails();
		oaInfo.setOrderActionDetails(oaDetails);
		oaDetails.setActionType(
			CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(
				getOrderActionType()));

		SubscriptionGroupID subscriptionGroupID = new SubscriptionGroupID();
		// The customer ID must be numeric. For example, "1234" becomes 1234, while a non-numeric
		// value throws NumberFormatException.
		subscriptionGroupID.setID(Integer.parseInt(getcustomerId()));
		oaDetails.setSubscriptionGroupID(subscriptionGroupID);

		return oAData;
	}

	/**
	 * @return the OrderActionType according to the service
	 */
	protected ActionTypeTP.ActionType getOrderActionType() {
		// Services that derive the type from their request override this method.
		return getDefaultActionType();
	}
	
}
