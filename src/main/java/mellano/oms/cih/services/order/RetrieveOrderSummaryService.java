/*
 * Turns a list of order references into order summaries. inputMapping resolves each OrderRef to an
 * order and records each unresolved id as a failure message instead of failing. executeImpl then
 * builds summary data for each resolved order, along one of two paths chosen by
 * Initializer.isOldNPCFoundation(). outputMapping turns that data into an OrderSummary array and
 * attaches any not-found message. The steps share the instance lists, so executeImpl needs
 * inputMapping to have run first, outputMapping reads what executeImpl produced, and the
 * foundation flag must give the same answer in both.
 */
package mellano.oms.cih.services.order;

import mellano.ofc.process.Activity;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.cih.mapping.ImplementedProductMapper;
import mellano.oms.cih.mapping.ProductConfigurationMapper;
import mellano.oms.cih.mapping.npc.CreateOrderSummary;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.epiholders.ObjectHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.npc.OrderSummaryInfo;
import mellano.oms.oem.OmOrder;
import mellano.oms.osact.Initializer;
import mellano.oms.osproduct.Services;
import mellano.oms.services.order.OrderSummaryData;

import com.mellano.cih.common.datatypes.InvalidEntity;
import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.MessageParameter;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidImplementationException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.exceptions.ExternalSystemException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.order.lib.OrderRef;
import com.mellano.cih.services.order.lib.OrderSummary;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryInput;
import com.mellano.cih.services.order.lib.RetrieveOrderSummaryOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RetrieveOrderSummaryService extends CihStatelessServiceBase {
	/**
	 * Comma-joined ids of references that did not resolve. When it is non-empty, outputMapping
	 * adds an informational message.
	 */
	protected StringBuffer m_incorrectIDs = new StringBuffer();
	/**
	 * This class never changes it; its value and name become the severity of the not-found
	 * message.
	 */
	protected ErrorCode inputMappingReturnValue = ErrorCode.successCN;
	protected List<MessageParameter> messageParameters = new ArrayList<MessageParameter>();
	protected List<InvalidEntity> invalidEntities = new ArrayList<InvalidEntity>();
	
	protected List<Message> m_serviceMessages;
	private RetrieveOrderSummaryInput m_serviceInput;
	private RetrieveOrderSummaryOutput m_serviceOutput = new RetrieveOrderSummaryOutput();
	
	/**
	 * Filled by validateInput and null until then.
	 */
	private List<OmOrder> m_orders;
	/**
	 * One result list per foundation path; outputMapping reads whichever list the flag selects.
	 */
	private List<OrderSummaryData> m_ordersSummaryData = new ArrayList<OrderSummaryData>();
	private List<OrderSummaryInfo> orderSummaryInfoList = new ArrayList<OrderSummaryInfo>();
	
	public List<InvalidEntity> getInvalidEntities() {
		return invalidEntities;
	}
	public void setInvalidEntities(List<InvalidEntity> invalidEntities) {
		this.invalidEntities = invalidEntities;
	}
	public List<MessageParameter> getMessageParameters() {
		return messageParameters;
	}
	public RetrieveOrderSummaryInput getServiceInput() {
		return m_serviceInput;
	}
	public void setServiceInput(RetrieveOrderSummaryInput Input) {
		m_serviceInput = Input;
	}
	public RetrieveOrderSummaryOutput getServiceOutput() {
		return m_serviceOutput;
	}
	public RetrieveOrderSummaryOutput getRetrieveOrderSummaryOutput() {
		return m_serviceOutput;
	}
	public void setServiceOutput(RetrieveOrderSummaryOutput Output) {
		m_serviceOutput = Output;
	}
	public void setRetrieveOrderSummaryInput(RetrieveOrderSummaryInput iRetrieveOrderSummaryInput) {
	    this.m_serviceInput = iRetrieveOrderSummaryInput;
	}
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {	
		NegotiableActivity ficActivity = null;
		ErrorCode result = ErrorCode.successCN;
		ObjectHolder billingExceptionHolder = new ObjectHolder(); 
		OmOrder order = null;
		OrderSummaryData orderSummaryData = null;
		IlMessage msg = null;
		// On the old foundation, summary building runs with a session activity. A fictitious one
		// is installed only when none exists, and ficActivity records that so the finally block
		// clears only what this call set.
		if (Initializer.isOldNPCFoundation()) {
			// Create a fictitious activity if the session has none
			Activity activity = IlSession.getSession().getActivityVal();
			if (activity == null) {
				ficActivity = Services.createFictActivity(
						null, NegotiableActivity.class);
				IlSession.getSession().setActivityVal(ficActivity);
			}
		}
		try {
		// Throws NullPointerException if validateInput has not run yet.
		Iterator<OmOrder> itr = m_orders.iterator();
		while(itr.hasNext()) {
			order = itr.next();
			
			if (Initializer.isOldNPCFoundation()) {
			orderSummaryData = OrderSummaryData.createOrderSummaryData(order);
			result = orderSummaryData.initOrderSummaryData(billingExceptionHolder);
			// Success and informational codes both pass, but a billing exception captured in the
			// holder still aborts the whole call. Any other code throws
			// InvalidImplementationException. result keeps the last order's code, so with two
			// orders the second one's code is returned; on the new path it stays successCN.
			if(result == ErrorCode.successCN || result == ErrorCode.informationalCN) {
				 if(billingExceptionHolder.value != null) {
					// Extract error-message.
		           msg = new IlMessage(3191);
		           // Throw exception with error-message text and the actual exception from Billing system.
		           throw new ExternalSystemException(msg.getMsgText(), (Throwable) billingExceptionHolder.value);
		        }
				m_ordersSummaryData.add(orderSummaryData);
			} else
				throw new InvalidImplementationException();
			} else {

				// New foundation: the two hooks let subclasses adjust the info object just before
				// and just after init.
				OrderSummaryInfo orderSummaryInfo = (OrderSummaryInfo) Factory
						.CreateAnon(OrderSummaryInfo.class);
				orderSummaryInfo.setOrder(order);
				preOrderSummaryInfoInitHook(orderSummaryInfo);
				orderSummaryInfo.init();
				postOrderSummaryInfoInitHook(orderSummaryInfo);
				orderSummaryInfoList.add(orderSummaryInfo);
			}
		}
		} finally {
		// Runs even when an order throws, so the session does not keep the fictitious activity.
		if (ficActivity != null) {
			IlSession.getSession().setActivityVal(null);
		}
		}
		return result;
	}
	
	protected void postOrderSummaryInfoInitHook(
			OrderSummaryInfo orderSummaryInfo) {
	}
	protected void preOrderSummaryInfoInitHook(
			OrderSummaryInfo orderSummaryInfo) {
	}
	@Override
	protected void inputMapping() throws CihBaseException {
		validateInput();
	}
	
	@Override
	protected Object outputMapping() throws CihBaseException {
		OrderSummary[] summaries = null;
		if (Initializer.isOldNPCFoundation()) {
			// The array is sized from the list, so i stays in range. Unresolved references are
			// absent, so summaries line up with the resolved orders, not with the input positions.
			summaries = new OrderSummary[m_ordersSummaryData.size()];
			// Read once and applied to every summary.
			boolean retrieveInvisible = ProductConfigurationMapper.getInstance().doRetrieveInvisible();
			
			int i = 0;
			OrderSummaryData orderSummaryData = null;
			Iterator<OrderSummaryData> itr = m_ordersSummaryData.iterator();
			while(itr.hasNext()) {
				orderSummaryData = itr.next();
				OrderSummary summary = ImplementedProductMapper.getInstance().createAndInitOrderSummary(orderSummaryData, retrieveInvisible, null, true);
				summaries[i] = summary;
				i++;
			}
		} else {
			summaries = new OrderSummary[orderSummaryInfoList.size()];
			int i = 0;
			for (OrderSummaryInfo orderSummaryInfo : orderSummaryInfoList) {
				CreateOrderSummary createOrderSummary = (CreateOrderSummary) Factory
						.CreateAnon(CreateOrderSummary.class);
				createOrderSummary.setOrderSummaryInfo(orderSummaryInfo);
				createOrderSummary.execute();
				summaries[i] = createOrderSummary.getOrderSummary();
				i++;
			}
		}
		m_serviceOutput.setOrderSummary(summaries);
		// Also sets informationMessages, which is an empty array when every reference resolved.
		setServiceOutputMessage();
		return m_serviceOutput;
	}
		
	protected void validateInput() throws CihBaseException {
		
		m_orders = new ArrayList<OmOrder>();
		OrderRef orderRef = null;
		OmOrder order = null;
		
		// A null or empty reference array fails the whole call, unlike a single unresolved
		// reference.
		if ((m_serviceInput.getOrderRef() == null) || (m_serviceInput.getOrderRef().length == 0))
			throw new InvalidUsageException("Mandatory input parameter - OrderRef[] is empty");

		for (int i = 0; i < m_serviceInput.getOrderRef().length; i++) {
			
			// We shall not Fail service due to error in only one of several input (orderRef) elements. 
			orderRef = m_serviceInput.getOrderRef()[i];
			// A failed lookup is recorded instead of thrown. For refs A and B with B unknown,
			// m_orders becomes [A] and m_incorrectIDs becomes "B".
			order = ImplementedProductMapper.getInstance().retrieveOrder(orderRef);
 			if(order != null)
				m_orders.add(order);
			else		
				 addFailureMessage(orderRef.getOrderID().getOrderID(), "OrderRef", "OrderID", new String[]{"OrderID"});
			
		}
		
	}
	// In case of failure add a message into OutPut structure
	private void addFailureMessage(String param,String entityType,String entityID,String[] attribs)
	{
		// Three records are kept in step: the id string, the invalid entity list and the message
		// parameters. A comma goes in only when the string already has content, so ids X then Y
		// give "X,Y".
		MessageParameter msgParam = null;
		InvalidEntity entity = null;
		 //append the order id
		if (m_incorrectIDs.toString().length() > 0)
			m_incorrectIDs.append(",");
		
		m_incorrectIDs.append(param);
		
		// add into invalid entities list
		entity = new InvalidEntity();
		entity.setInvalidEntityType(entityType);
		entity.setInvalidEntityID(entityID);
		entity.setInvalidAttributes(attribs);
		getInvalidEntities().add(entity);
		
		// add into Message Parameters
		msgParam = new MessageParameter();
		msgParam.setValueType(DdsDataTypeTP.CH.getCode());
		msgParam.setStringValue(param);
		getMessageParameters().add(msgParam);
		
	}
    //Set the output message parameter with not found IDs
    private void setServiceOutputMessage()
    {
    	String ids = m_incorrectIDs.toString();
    	Message message = null;
    	IlMessage msg = null;
        //If some orders were not found
        if(ids.length() > 0)
        {    	  
          // The joined id string is the message's single argument, so one message covers all
          // missing orders.
          msg = new IlMessage(1000046,new Object [] {ids},true);
          message = new Message();
          message.setMessageID(String.valueOf(msg.getMsgId()));
          // Severity comes from inputMappingReturnValue, which keeps its success code unless a
          // subclass changes it.
          message.setMessageSeverity(new MessageSeverityRVT(String.valueOf(inputMappingReturnValue.getValue()),inputMappingReturnValue.toString()));
          message.setMessageText(msg.getMsgText());
          
          message.setInvalidEntities((InvalidEntity[])getInvalidEntities().toArray(new InvalidEntity[]{}));
          message.setMessageParameters((MessageParameter[])getMessageParameters().toArray(new MessageParameter[] {}));
          // Created on first use; any messages already in the list stay ahead of this one in the
          // output.
          if(m_serviceMessages == null ) 
          	m_serviceMessages = new ArrayList<Message>(); 
          m_serviceMessages.add(message);
          
          getServiceOutput().setInformationMessages((Message[])m_serviceMessages.toArray(new Message[]{}));
          
            
        }           
        else 
            getServiceOutput().setInformationMessages(new Message[]{});                                                   
    }
}
