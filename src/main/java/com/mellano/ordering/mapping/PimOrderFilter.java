/*
 * Static converters that turn OMS domain values (action types, order and order-action statuses,
 * assignment states, order modes, reasons, sales channels, activity names) into information-model
 * objects. All but the sales-channel converter read display text decoded for the locale of the
 * current IlSession, so results depend on the session that calls them.
 */
package com.mellano.ordering.mapping;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.AssignmentStateTP;
import mellano.oms.infra.domains.OrderActionStatusTP;
import mellano.oms.infra.domains.OrderStatusTP;
import mellano.oms.infra.domains.dynamic.DescTextTP;
import mellano.oms.infra.domains.dynamic.DynOrderModeTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.osact.foundation.OmsalesChannelRef;

import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemActivityStatus;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemReason;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemStatus;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemType;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderMode;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderStatus;
import com.mellano.informationmodel.marketingsalesdomain.saleschannel.SalesChannel;

public class PimOrderFilter implements ValueMapFilter
{
	// //////////////////////////////////////////////
	//                                              //
	//              Source To Target (XXX2YYY)		//
	//                                              //
	// //////////////////////////////////////////////

	//----------------------------------------------
	//       actionType
	//----------------------------------------------
	public static ProductOrderItemType actionType2ProductOrderItemType(ActionTypeTP.ActionType parOrderActionType)
	{
		ProductOrderItemType productOrderItemType = 
				new ProductOrderItemType();
		// The target code is the domain value's own code, while the value is its decode; the same
		// code/decode pattern repeats in the status, assignment-state, order-status and mode
		// converters below.
		productOrderItemType.setCode(parOrderActionType.getCode());
		productOrderItemType.setValue(parOrderActionType.getDecode(IlSession.getSession().getLocale()));
		return productOrderItemType;
	}
	
	//----------------------------------------------
	//       oaReasonID
	//----------------------------------------------
	public static ProductOrderItemReason oaReasonID2ProductOrderItemReason(String reasonID)
	{
		// The reason arrives only as an ID, so its decode comes from looking the code up in the
		// DynReasonTP definition; the ID itself is copied unchanged as the code.
		DynReasonTP.DynReason dynReason = (DynReasonTP.DynReason)DynReasonTP.def.findByCode(reasonID);
		ProductOrderItemReason productOrderItemReason = 
				new ProductOrderItemReason();
		productOrderItemReason.setCode(reasonID);
		productOrderItemReason.setValue(dynReason.getDecode(IlSession.getSession().getLocale()));
		return productOrderItemReason;
	}

	//----------------------------------------------
	//       orderActionStatus
	//----------------------------------------------
	public static ProductOrderItemStatus orderActionStatus2ProductOrderItemStatus(OrderActionStatusTP.OrderActionStatus parStatus)
	{
		ProductOrderItemStatus productOrderItemStatus = 
			new ProductOrderItemStatus();
		productOrderItemStatus.setCode(parStatus.getCode());
		productOrderItemStatus.setValue(parStatus.getDecode(IlSession.getSession().getLocale()));
		return productOrderItemStatus;
	}

	//----------------------------------------------
	//       orderCurrentSalesChannel
	//----------------------------------------------
	public static SalesChannel salesChannelStr2SalesChannel(String parOrderCurrentSalesChannel)
	{
		SalesChannel salesChannel = new SalesChannel();
		salesChannel.setCode(parOrderCurrentSalesChannel);
		// The name is not localized through the session; it is the decode held by the channel
		// object looked up by the same code string.
		OmsalesChannelRef salesChannelRef = OmsalesChannelRef.getChannelObj(parOrderCurrentSalesChannel);
		salesChannel.setName(salesChannelRef.getSalesChannelDecode());
		return salesChannel;
	}

	//----------------------------------------------
	//       assignmentState
	//----------------------------------------------
	public static ProductOrderItemActivityStatus assignmentState2ProductOrderItemActivityStatus(AssignmentStateTP.AssignmentState parAssignmentState)
	{
		ProductOrderItemActivityStatus productOrderItemActivityStatus = 
				new ProductOrderItemActivityStatus();
		// Assignment state is exposed as an item activity status; code and decode are carried over
		// as they are.
		productOrderItemActivityStatus.setCode(parAssignmentState.getCode());
		productOrderItemActivityStatus.setValue(parAssignmentState.getDecode(IlSession.getSession().getLocale()));
		return productOrderItemActivityStatus;
	}
	
	//----------------------------------------------
	//       activityDispName
	//----------------------------------------------
	public static String activityName2LocalizedName(String parActivityName)
	{
		// Display names are stored as description texts keyed by a prefix plus the activity name,
		// so activity "Ship" is looked up as ACTIVITY_DISP_NAME_Ship; only the localized text is
		// returned, not the code.
		DescTextTP.DescText descText = (DescTextTP.DescText)DescTextTP.def.findByCode("ACTIVITY_DISP_NAME_" + parActivityName);
		
		return descText.getDecode(IlSession.getSession().getLocale());
	}

	//----------------------------------------------
	//       OrdersStatus
	//----------------------------------------------
	public static ProductOrderStatus orderStatus2ProductOrderStatus(OrderStatusTP.OrderStatus parStatus)
	{
		ProductOrderStatus productOrderStatus = 
			new ProductOrderStatus();
		productOrderStatus.setCode(parStatus.getCode());
		productOrderStatus.setValue(parStatus.getDecode(IlSession.getSession().getLocale()));
		return productOrderStatus;
	}
	
	//----------------------------------------------
	//       OrdersMode
	//----------------------------------------------
	public static ProductOrderMode dynOrderMode2ProductOrderMode(DynOrderModeTP.DynOrderMode parDynOrderMode)
	{
		ProductOrderMode productOrderMode = 
				new ProductOrderMode();
		// Order mode follows the same rule: the code is copied and the value is decoded in the
		// session locale at call time, so the same mode yields different text per locale.
		productOrderMode.setCode(parDynOrderMode.getCode());
		productOrderMode.setValue(parDynOrderMode.getDecode(IlSession.getSession().getLocale()));
		return productOrderMode;
	}
}
