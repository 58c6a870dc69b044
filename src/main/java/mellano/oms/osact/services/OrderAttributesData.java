/*
 * Gathers an order action's editable attributes into one holder: sales channel, reason, reference
 * ids, and the application, connection and disconnection dates. Callers get an instance from a
 * factory method, then call init with the main item, the order action and an optional ficMainItem.
 * init copies values from the order action and loads the reason and sales-channel lists. In RA
 * order mode it also builds a RetroactiveData with billing dates and an execution date. For
 * provide and cease actions, one side of the connection and disconnection dates is read from the
 * item on the other end of the service-move relation.
 */
package mellano.oms.osact.services;

import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osact.general.ActivityServices;

import java.util.Date;
import java.util.List;

public class OrderAttributesData
{
	public OmOrderAction getOrderAction()
	{
		return orderAction;
	}

	public void setOrderAction(OmOrderAction orderAction)
	{
		this.orderAction = orderAction;
	}

	/**
	 * Delegates to Factory.CreateAnon and casts the result; it does the same as
	 * createOrderAttributesData.
	 */
	public static OrderAttributesData createOrderAttributes()
	{
		return (OrderAttributesData) Factory.CreateAnon(OrderAttributesData.class);
	}

	public Date getApplicationDate()
	{
		return applicationDate;
	}

	public void setApplicationDate(Date applicationDate)
	{
		this.applicationDate = applicationDate;
	}

	public String getReasonText()
	{
		return reasonText;
	}

	public void setReasonText(String reasonText)
	{
		this.reasonText = reasonText;
	}

	public Date getConnectedDate()
	{
		return connectedDate;
	}

	public void setConnectedDate(Date connectedDate)
	{
		this.connectedDate = connectedDate;
	}

	public Date getConnectionDueDate()
	{
		return connectionDueDate;
	}

	public void setConnectionDueDate(Date connectionDueDate)
	{
		this.connectionDueDate = connectionDueDate;
	}

	public Date getDisconnectedDate()
	{
		return disconnectedDate;
	}

	public void setDisconnectedDate(Date disconnectedDate)
	{
		this.disconnectedDate = disconnectedDate;
	}

	public Date getDisconnectionDueDate()
	{
		return disconnectionDueDate;
	}

	public void setDisconnectionDueDate(Date disconnectionDueDate)
	{
		this.disconnectionDueDate = disconnectionDueDate;
	}

	public String getCustomerOrderActionId()
	{
		return customerOrderActionId;
	}

	public void setCustomerOrderActionId(String customerOrderActionId)
	{
		this.customerOrderActionId = customerOrderActionId;
	}

	public String getExternalOrderActionId()
	{
		return externalOrderActionId;
	}

	public void setExternalOrderActionId(String externalOrderActionId)
	{
		this.externalOrderActionId = externalOrderActionId;
	}

	public String getReasonID()
	{
		return reasonID;
	}

	public void setReasonID(String reasonID)
	{
		this.reasonID = reasonID;
	}

	public String getSalesChanel()
	{
		return salesChanel;
	}

	public void setSalesChanel(String salesChanel)
	{
		this.salesChanel = salesChanel;
	}

	public RetroactiveData getRetroactiveData()
	{
		return retroactiveData;
	}

	public void setRetroactiveData(RetroactiveData retroactiveData)
	{
		this.retroactiveData = retroactiveData;
	}

	/**
	 * Raw list filled by initSalesChannelCodes from ActivityServices; salesChanel holds the
	 * action's own current value, not this list.
	 */
	public List getSalesChannels()
	{
		return salesChannels;
	}

	public void setSalesChannels(List salesChannels)
	{
		this.salesChannels = salesChannels;
	}

	public List<OmorderActionReason> getReasonCodes()
	{
		return reasonCodes;
	}

	public void setReasonCodes(List<OmorderActionReason> reasonCodes)
	{
		this.reasonCodes = reasonCodes;
	}

	public static OrderAttributesData createOrderAttributesData()
	{
		return (OrderAttributesData) Factory.CreateAnon(OrderAttributesData.class);
	}

	/**
	 * orderAction must be non-null, since it is dereferenced at once. Fields that no branch
	 * assigns keep their previous value, so for an action that is neither global, provide nor
	 * cease, applicationDate is the only date set.
	 */
	public void init(ApItem mainItem, OmOrderAction orderAction,ApItem ficMainItem)
	{
		this.salesChanel = orderAction.getSalesChannelVal();
		this.reasonID = orderAction.getReasonIdVal();

		// The ErrorCode results are ignored, so a failed lookup leaves that list unchanged and
		// init carries on with the remaining fields.
		initReasonCodes(orderAction.getorderTypeName());
		initSalesChannelCodes(mainItem, orderAction);

		this.reasonText = orderAction.getReasonFreeTextVal();
		this.customerOrderActionId = orderAction.getCustOrderReferenceVal();
		this.externalOrderActionId = orderAction.getExtReferenceNumVal();
		this.orderAction = orderAction;

		// Stays null outside RA mode, and the later branches read it only in RA mode.
		Date executionDate = null;
		ActionTypeTP.ActionType actionType = orderAction.getOrderTypeNameVal();
		if (orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA)
		{

			// RA-mode actions must carry PROVISIONING_INFO, because its billing dates are read
			// directly. The execution date is ficMainItem's provisioning date when that item and
			// its date exist, otherwise mainItem's.
			OmProvisioningInfo provisioningInfo = orderAction.getPROVISIONING_INFO();

			// Get Execution Date

			if (ficMainItem != null && ficMainItem.getProvisioningDateVal() != null)
				executionDate = ficMainItem.getProvisioningDateVal();
			else
				executionDate = mainItem.getProvisioningDateVal();

			Date startDate = provisioningInfo.getBillingStartDateVal();
			Date endDate = provisioningInfo.getBillingEndDateVal();

			this.retroactiveData = new RetroactiveData(startDate, endDate, executionDate);
			// Start date is mandatory except for cease actions, and end date except for provide
			// actions. For example, a provide action gets start true and end false, and an action
			// in neither group gets both true.
			this.retroactiveData.setStartDateMandatory(!(OaNameGroup.getInstance().isCeaseOA(actionType)));
			this.retroactiveData.setEndDateMandatory(!(OaNameGroup.getInstance().isProvideOA(actionType)));
		}

		// Check For Service Required and DueDate
		if (OaNameGroup.getInstance().isGlobalOnAPOA(actionType))
		{

			// A global action sets connected and disconnected to the same date: the execution date
			// in RA mode, otherwise the service required date.
			if (orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA)
			{
				this.connectedDate = executionDate;
				this.disconnectedDate = executionDate;
			}
			else
			{
				this.connectedDate = orderAction.getServiceRequiredDateVal();
				this.disconnectedDate = orderAction.getServiceRequiredDateVal();
			}

			this.connectionDueDate = orderAction.getDueDateVal();
			this.disconnectionDueDate = orderAction.getDueDateVal();
			this.applicationDate = orderAction.getApplicationDateVal();
		}

		else
		{

			// Holds the order action of the item on the other end of the service move, which
			// supplies the dates this action does not own.
			OmOrderAction otherOrderAction = null;

			this.applicationDate = orderAction.getApplicationDateVal();

			// A provide action is the connecting side, so its own dates fill the connection fields
			// and the move's from-item fills the disconnection fields.
			if (OaNameGroup.getInstance().isProvideOA(actionType))
			{

				// Connection Date
				if (orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA)
				{
					this.connectedDate = executionDate;
				}
				else
				{
					this.connectedDate = orderAction.getServiceRequiredDateVal();
				}

				this.connectionDueDate = orderAction.getDueDateVal();

				//Disconnection Date
				ApItem origItem = (ApItem) orderAction.getAPITEM_RELVal().getService_Move().getFromItem(null);

				// The from-item must have an order action, since otherOrderAction is dereferenced
				// for the due date in every mode.
				otherOrderAction = origItem.getOrderActionVal();

				if (orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA)
				{
					// In RA mode the from-item's provisioning date is used rather than its order
					// action's service required date.
					this.disconnectedDate = origItem.getProvisioningDateVal();
				}
				else
				{
					this.disconnectedDate = otherOrderAction.getServiceRequiredDateVal();
				}

				this.disconnectionDueDate = otherOrderAction.getDueDateVal();

			}
			else if (OaNameGroup.getInstance().isCeaseOA(actionType))
			{
				// A cease action mirrors the provide case: the move's to-item and its order action
				// supply the connection dates, and this action supplies the disconnection dates.
				ApItem newItem = (ApItem) orderAction.getAPITEM_RELVal().getService_Move().getToItem(null);

				otherOrderAction = newItem.getOrderActionVal();

				//Connection Date
				if (orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA)
				{
					this.connectedDate = newItem.getProvisioningDateVal();
				}
				else
				{
					this.connectedDate = otherOrderAction.getServiceRequiredDateVal();
				}

				this.connectionDueDate = otherOrderAction.getDueDateVal();

				//Disconnection Date
				if (orderAction.getorder().getOrderModeVal() == DynOrderModeTP.RA)
				{
					this.disconnectedDate = executionDate;
				}
				else
				{
					this.disconnectedDate = orderAction.getServiceRequiredDateVal();
				}

				this.disconnectionDueDate = orderAction.getDueDateVal();
			}
		}
	}

	/**
	 * On any exception it pushes message 3009, wrapping the exception, onto the session message
	 * stack and returns errorCN; reasonCodes then keeps its earlier value.
	 */
	private ErrorCode initReasonCodes(ActionTypeTP.ActionType actionType)
	{
		try
		{
			setReasonCodes(OmorderActionReason.getReasons(actionType));

			return ErrorCode.successCN;

		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
	}

	/**
	 * Same error handling as initReasonCodes; successCN is returned only after the list was set.
	 */
	private ErrorCode initSalesChannelCodes(ApItem mainItem, OmOrderAction orderAction)
	{
		try
		{
			setSalesChannels(ActivityServices.getSalesChannelsList(mainItem, orderAction));
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		return ErrorCode.successCN;
	}

	/**
	 * Inner, non-static class, so each instance belongs to an enclosing OrderAttributesData; init
	 * creates one only for RA-mode orders.
	 */
	public class RetroactiveData
	{

		public Date getBillingEndDate()
		{
			return billingEndDate;
		}

		public void setBillingEndDate(Date billingEndDate)
		{
			this.billingEndDate = billingEndDate;
		}

		public Date getBillingStartDate()
		{
			return billingStartDate;
		}

		public void setBillingStartDate(Date billingStartDate)
		{
			this.billingStartDate = billingStartDate;
		}

		public Date getExecutionDate()
		{
			return executionDate;
		}

		public void setExecutionDate(Date executionDate)
		{
			this.executionDate = executionDate;
		}

		private Date billingStartDate;

		private Date billingEndDate;

		private Date executionDate;

		/**
		 * Both flags are false after construction until init sets them from the action type.
		 */
		private boolean startDateMandatory;

		private boolean endDateMandatory;

		public boolean isEndDateMandatory()
		{
			return endDateMandatory;
		}

		public void setEndDateMandatory(boolean endDateMandatory)
		{
			this.endDateMandatory = endDateMandatory;
		}

		public boolean isStartDateMandatory()
		{
			return startDateMandatory;
		}

		public void setStartDateMandatory(boolean startDateMandatory)
		{
			this.startDateMandatory = startDateMandatory;
		}

		public RetroactiveData(Date billingStartDate, Date billingEndDate, Date executionDate)
		{
			this.billingStartDate = billingStartDate;
			this.billingEndDate = billingEndDate;
			this.executionDate = executionDate;
		}
	}

	/**
	 * Connection and disconnection dates are filled by init according to action type and order
	 * mode.
	 */
	private Date connectedDate;

	private Date connectionDueDate;

	private Date applicationDate;

	/**
	 * The action's current sales channel value, chosen from salesChannels.
	 */
	private String salesChanel;

	private Date disconnectedDate;

	private Date disconnectionDueDate;

	private String externalOrderActionId;

	private String customerOrderActionId;

	private String reasonID;

	private List salesChannels;

	private List<OmorderActionReason> reasonCodes;

	private String reasonText;

	/**
	 * Null unless init ran in RA mode or a caller set it.
	 */
	private RetroactiveData retroactiveData;

	private OmOrderAction orderAction;

}
