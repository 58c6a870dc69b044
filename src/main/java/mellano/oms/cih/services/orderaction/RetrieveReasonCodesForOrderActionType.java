/*
 * Looks up order action reasons for a set of order action types and builds one output entry per
 * type. inputMapping collects every valid action type, converts the requested types and keeps in
 * sortedOaType those whose code matches a valid type. executeImpl fetches one reason set per type.
 * It uses every valid type when none were requested, and otherwise each requested type in request
 * order. outputMapping walks those sets by index, so positions in reasonCodelist line up with
 * validValuesList or oaTypeList. Requested types without reasons get an entry with an error
 * message.
 */
package mellano.oms.cih.services.orderaction;

import mellano.epi.mapping.DataMapper;
import mellano.epi.util.ListSet;
import mellano.oms.apcore.OaNameGroup;
import mellano.oms.cih.mapping.CihOmsIntermediateFilter;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.cih.services.errorhandler.CihErrorHandler;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.ActionTypeTP.ActionType;
import mellano.oms.infra.domains.OrderActionTypeTP;
import mellano.oms.oem.OmorderActionReason;

import com.mellano.cih.common.datatypes.Message;
import com.mellano.cih.common.datatypes.OrderActionReason;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.InvalidUsageException;
import com.mellano.cih.services.oms.rvt.domain.MessageSeverityRVT;
import com.mellano.cih.services.orderaction.lib.OrderActionReasonList;
import com.mellano.cih.services.orderaction.lib.RetrieveReasonCodesForOrderActionTypeInput;
import com.mellano.cih.services.orderaction.lib.RetrieveReasonCodesForOrderActionTypeOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RetrieveReasonCodesForOrderActionType extends CihStatelessServiceBase {

	private static CihErrorHandler errorHandler = new CihErrorHandler();
	private RetrieveReasonCodesForOrderActionTypeInput input = null;
	private RetrieveReasonCodesForOrderActionTypeOutput output = null;
	/**
	 * Holds one reason set per looked-up type, in the same order as validValuesList when no types
	 * were requested, and as oaTypeList otherwise.
	 */
	private ArrayList<ListSet> reasonCodelist = new ArrayList<ListSet>();
	/**
	 * Stays null when the input has no order action type array, and that null is what selects the
	 * all-valid-types path in executeImpl and outputMapping.
	 */
	private List<ActionType> oaTypeList = null;
	private List<ActionType> sortedOaType = null;
	private ArrayList<ActionType> validValuesList = null;

	public RetrieveReasonCodesForOrderActionTypeInput getInput() {
		return input;
	}

	public void setInput(RetrieveReasonCodesForOrderActionTypeInput input) {
		this.input = input;
	}

	public RetrieveReasonCodesForOrderActionTypeOutput getOuput() {
		return output;
	}

	public void setOuput(RetrieveReasonCodesForOrderActionTypeOutput ouput) {
		this.output = ouput;
	}

	public void setRetrieveReasonCodesForOrderActionTypeInput(
			RetrieveReasonCodesForOrderActionTypeInput retrieveInput) {
		setInput(retrieveInput);
	}

	public RetrieveReasonCodesForOrderActionTypeOutput getRetrieveReasonCodesForOrderActionTypeOutput() {
		return getOuput();
	}

	@Override
	protected void inputMapping() throws CihBaseException {
		boolean isOATypePresent = false;
		// Gets the valid values(order action types)
		Set validValues = ActionTypeTP.def.getValidValues();
		if (validValues != null) {
			validValuesList = new ArrayList<>();
			Iterator it = validValues.iterator();

			// isOATypePresent is still false here, so every valid value is copied.
			while (it.hasNext() && !isOATypePresent) {
				ActionType actionTP = (ActionType) it.next();
				validValuesList.add(actionTP);
			}
		}

		// If the array is present but every element is null, oaTypeList ends up empty. executeImpl
		// then fetches nothing and throws the 404 error, since sortedOaType is empty too.
		if (input.getOrderActionType() != null) {
			sortedOaType = new ArrayList<ActionType>();
			oaTypeList = new ArrayList<>();

			for (int i = 0; i < input.getOrderActionType().length; i++) {
				if (input.getOrderActionType(i) != null) {
					oaTypeList
							.add(CihOmsIntermediateFilter.orderActionTypeRVT2ActionType(input.getOrderActionType(i)));
				}
			}

			for (int j = 0; j < oaTypeList.size(); j++) {
				Iterator it = validValuesList.iterator();

				while (it.hasNext() && !isOATypePresent) {
					ActionType actionTP = (ActionType) it.next();

					if (oaTypeList.get(j).getCode().equals(actionTP.getCode())) {
						isOATypePresent = true;
					}
				}

				if (isOATypePresent) {
					sortedOaType.add(oaTypeList.get(j));
					// Resetting the flag lets the next requested type start a fresh scan. Without
					// the reset, the while loop would be skipped and every later type would be
					// added as valid.
					isOATypePresent = false;
				}
			}

		}

	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {

		// When no types were requested, reasons are fetched for each valid type. For example, with
		// valid types [A, B], reasonCodelist becomes [reasons(A), reasons(B)].
		if (oaTypeList == null && validValuesList != null) {
			Iterator it = validValuesList.iterator();
			while (it.hasNext()) {

				ActionType actionTP = (ActionType) it.next();
				ListSet reasonCodes = OmorderActionReason.getReasons(actionTP);
				reasonCodelist.add(reasonCodes);
			}
		} 
		else if (oaTypeList != null && !oaTypeList.isEmpty()) {

			for (int j = 0; j < oaTypeList.size(); j++) {							
				ListSet reasonCodes = OmorderActionReason.getReasons(oaTypeList.get(j));
				reasonCodelist.add(reasonCodes);
			}
		}

		boolean isFilledReasonList = false;
		for (int i = 0; i < reasonCodelist.size() && !isFilledReasonList; i++) {
			ListSet reasonCode = reasonCodelist.get(i);
			 
			if (!reasonCode.isEmpty()) {
				isFilledReasonList = true;
			}
		}
		// The call fails only when every fetched set is empty and no requested type was valid. For
		// a request [A, X] where only A is valid and both have no reasons, it still succeeds, and
		// outputMapping reports X with an error message.
		if (!isFilledReasonList && (sortedOaType == null || sortedOaType.isEmpty())) {
			// The message gets the whole oaTypeList, which is null when no types were requested.
			IlMessage msg = new IlMessage(404, "OrderActionType", oaTypeList);
			throw new InvalidUsageException(msg.getMsgText());
		}
		return ErrorCode.successCN;
	}

	@Override
	protected Object outputMapping() throws CihBaseException {

		output = new RetrieveReasonCodesForOrderActionTypeOutput();
		ArrayList<OrderActionReasonList> orderReasonlist = new ArrayList<OrderActionReasonList>();
		OaNameGroup oaGroup = OaNameGroup.getInstance();
		boolean oaTypePresent = false;

		for (int i = 0; i < reasonCodelist.size(); i++) {
			ListSet reasonCode = reasonCodelist.get(i);
			OrderActionReasonList orderReason = null;
			// An empty set still produces an entry with no reason list, typed from oaTypeList or
			// validValuesList at the same index.
			if (reasonCode.size() == 0) {
				orderReason = new OrderActionReasonList();
				if (sortedOaType != null) {
					// sortedOaType is non-null only when types were requested, so oaTypeList is
					// non-null here and index i matches the set being processed.
					if (sortedOaType.contains(oaTypeList.get(i))) {
						orderReason.setOrderActionType(
								CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(oaTypeList.get(i)));
						orderReason.setInformationMessages(null);
					} else {
						orderReason.setOrderActionType(
								CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(oaTypeList.get(i)));
						IlMessage msg = new IlMessage(404, "OrderActionType",
								oaTypeList.get(i));
						Message message = new Message();
						ErrorCode errCode = ErrorCode.errorCN;
						message.setMessageID(String.valueOf(msg.getMsgId()));
						message.setMessageSeverity(
								new MessageSeverityRVT(String.valueOf(errCode.getValue()), errCode.toString()));
						message.setMessageText(msg.getMsgText());
						orderReason.setInformationMessages(new Message[] { message });
					}
				} else if (oaTypeList == null) {
					ActionType actionTP = validValuesList.get(i);
					orderReason.setOrderActionType(CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(actionTP));
					orderReason.setInformationMessages(null);
				}

				orderReason.setReasonList(null);
				orderReasonlist.add(orderReason);

			} else {
					
				// On the all-valid-types path, each reason in the set proposes an entry for its
				// own type. The first one maps the whole set, and later reasons whose type code
				// already has an entry are skipped.
				if (oaTypeList == null) {
					 Iterator it = reasonCode.iterator();
					 
					while (it.hasNext()) {
						 orderReason = new OrderActionReasonList();
						 new ArrayList<OrderActionReason>();
						OmorderActionReason omOrderActionReason = (OmorderActionReason) it.next();
						ActionType lOAType = omOrderActionReason.getOaReasonType();
						orderReason.setOrderActionType(CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(lOAType));
						oaTypePresent = false;
								
						if (orderReasonlist.size() != 0) {
							for (int k = 0; k < orderReasonlist.size() && !oaTypePresent; k++) {
								if (orderReasonlist.get(k).getOrderActionType().getValueAsString()
										.equals(lOAType.getCode())) {
										oaTypePresent = true;
								}
							}
						} 
						// When oaTypePresent is true, createReasonsArray does not set a reason
						// list, and the check below then keeps that duplicate out of the output.
						OrderActionReasonList newOrderReason= createReasonsArray(oaGroup,reasonCode,orderReason,oaTypePresent);
						if (newOrderReason.getReasonList() != null) {
							orderReasonlist.add(newOrderReason);
						}
					}
				} 

				else {
					oaTypePresent = false;
					orderReason = new OrderActionReasonList();
							
					orderReason
							.setOrderActionType(CihOmsIntermediateFilter.actionTypeToOrderActionTypeRVT(oaTypeList.get(i))

									);

				// For requested types, the entry is always added with every reason of the set
				// mapped.
				OrderActionReasonList  newOrderReason=	createReasonsArray(oaGroup,reasonCode,orderReason,oaTypePresent);
				 orderReasonlist.add(newOrderReason);
							
					
					
				} 
			}
		}
		output.setOrderActionReasonList(
				(OrderActionReasonList[]) orderReasonlist.toArray(new OrderActionReasonList[orderReasonlist.size()]));

		return output;
	}

	/**
	 * Maps each reason in the set into an OrderActionReason with the current session's DataMapper
	 * and stores them as the entry's reason list. When isOaTypePresent is true, the loop does not
	 * run and the entry is returned without a reason list being set. The mandatory flag is
	 * rewritten for every reason, so the last reason's type decides it.
	 */
	private OrderActionReasonList createReasonsArray(OaNameGroup oaGroup, ListSet reasonCode,
			OrderActionReasonList orderReason, boolean isOaTypePresent) {

		ArrayList<OrderActionReason> oaReasonArrayList = new ArrayList<OrderActionReason>();
		Iterator it = reasonCode.iterator();
		while (it.hasNext() && !isOaTypePresent) {
			OrderActionReason orderActionReason = new OrderActionReason();
			OmorderActionReason omOrderActionReason = (OmorderActionReason) it.next();
			ActionType lOAType = omOrderActionReason.getOaReasonType();
			orderReason.setReasonMandatory(checkReasonMadetory(lOAType, oaGroup));
			DataMapper.map(IlSession.getSession(), omOrderActionReason, orderActionReason);
			oaReasonArrayList.add(orderActionReason);
		}

		if (!isOaTypePresent) {
			OrderActionReason[] orderActionReasonsArr = new OrderActionReason[oaReasonArrayList.size()];
			orderActionReasonsArr = oaReasonArrayList.toArray(orderActionReasonsArr);
			orderReason.setReasonList(orderActionReasonsArr);
		}
		return orderReason;
	}

	/**
	 * A reason is mandatory for Amend and Cancel codes and for types the group classes as cease,
	 * change ownership, suspend or reestablish. Every other type returns false.
	 */
	protected boolean checkReasonMadetory(mellano.oms.infra.domains.ActionTypeTP.ActionType oaType,
			OaNameGroup oaGroup) {
		if (oaType.getCode().equals(OrderActionTypeTP.Amend.getCode())
				|| oaType.getCode().equals(OrderActionTypeTP.Cancel.getCode()) || oaGroup.isCeaseOA(oaType)
				|| oaGroup.isChangeOwnershipOA(oaType) || oaGroup.isSuspendOA(oaType)
				|| oaGroup.isReestablishOA(oaType)) {
			return true;
		}
		return false;

	}
}
