/*
 * Static conversion functions that the mapper calls to turn order-action data into service-layer
 * structures and back. Identifiers are built by pairing an internal master id with a reference
 * number. Retroactive dates are copied field by field between two holder types, and replace-offer
 * details are read from assigned offer versions. The largest routine groups a provisioning
 * record's fulfillment messages by initiator system and by assigned item, then turns the collected
 * lists into arrays. In the provisioning and main-item conversions, a thrown exception is pushed
 * onto the session message stack as message 3009 and the method returns null.
 */
package mellano.oms.cih.mapping;

import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.algorithms.enums.FulfillmentMessageInfoLevel;
import mellano.oms.algorithms.enums.FulfillmentMessageInfoType;
import mellano.oms.algorithms.mapping.FulfillmentMsg;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApController;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApObj;
import mellano.oms.apcore.ApVersion;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;
import mellano.oms.oem.OmProvisioningInfo;
import mellano.oms.osact.foundation.UpdateOrderActionAttributes;
import mellano.oms.osact.services.OrderAttributesData;

import com.mellano.cih.common.core.EntityIDBaseAssist;
import com.mellano.cih.common.datatypes.DynamicAttribute;
import com.mellano.cih.services.assignedproduct.lib.APEnitityIDBaseIDVersionAssist;
import com.mellano.cih.services.assignedproduct.lib.AssignedOfferID;
import com.mellano.cih.services.assignedproduct.lib.AssignedProductID;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogOfferNameRVT;
import com.mellano.cih.services.oms.rvt.catalog.name.OrderingCatalogProductNameRVT;
import com.mellano.cih.services.orderaction.lib.FulfillmentComponentResponse;
import com.mellano.cih.services.orderaction.lib.FulfillmentError;
import com.mellano.cih.services.orderaction.lib.FulfillmentStatus;
import com.mellano.cih.services.orderaction.lib.FulfillmentSystemResponse;
import com.mellano.cih.services.orderaction.lib.OrderActionID;
import com.mellano.cih.services.orderaction.lib.ReplaceOfferOrderActionDetails;
import com.mellano.cih.services.orderaction.lib.RetroactiveInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The CihOrderActionFilter is a filter class that enables NGOSS Microflows to
 * use special Java functions in order to enable transformations on the mapped
 * and transformed values. The functions are all invoked by the mapper, so they
 * all have to be public static methods.
 */
public class CihOrderActionFilter implements ValueMapFilter {

	public static OrderActionID strOaID2OrderActionID(String parorderActionID) {
		if (parorderActionID != null && !parorderActionID.equals("")) {
			OrderActionID oaID = new OrderActionID();

			EntityIDBaseAssist.setOMSMasterId(oaID, parorderActionID);
			// The reference number is read from the stored order action, so a non-empty id is
			// expected to belong to an existing one.
			OmOrderAction oa = OmOrderAction.findAnyOrderActionByID(parorderActionID);

			oaID.setOrderActionID(oa.getReferenceNumberVal());

			return oaID;
		}
		return null;
	}

	/**
	 * Unlike strOaID2OrderActionID, this does no lookup and no check: both values are stored
	 * exactly as given.
	 */
	public static OrderActionID filterFunctionGetOrderActionID(String id, String refNum) {

		OrderActionID oaID = new OrderActionID();
		EntityIDBaseAssist.setOMSMasterId(oaID, id);
		oaID.setOrderActionID(refNum);
		return oaID;
	}

	// /////////////////////////////////////////////////////////////////////////////////////
	//
	// Function name: RetroactiveInfo2UpdateOrderActionAttributes
	// Function description: maps the given RetroactiveInfo structure to an instance
	// of UpdateOrderActionAttributes
	// Function input arguments: RetroactiveInfo structure, and an instance of
	// UpdateOrderActionAttributes
	// Function output arguments: mapped values written the output instance
	// /////////////////////////////////////////////////////////////////////////////////////
	public static void RetroactiveInfo2UpdateOrderActionAttributes(RetroactiveInfo parOrderAction,
			UpdateOrderActionAttributes objUpdateOrderActionAttributes) {

		if (objUpdateOrderActionAttributes.getRetroactiveTabVal() != null) {
			//we will map the structre only if the RetroactiveTab exists in the
			//UpdateOrderActionAttributes
			DataMapper.map(IlSession.getSession(), parOrderAction, objUpdateOrderActionAttributes
					.getRetroactiveTabVal());
		}
	}

	/**
	 * Returns null unless the order action records a replaced offer, and also when the current
	 * offer cannot be loaded.
	 */
	public static ReplaceOfferOrderActionDetails orderAction2ReplaceOfferOADetails(OmOrderAction orderAction) {
		if (orderAction.getReplacedOfferApIDVal() != null) {
			ReplaceOfferOrderActionDetails roOADetails = new ReplaceOfferOrderActionDetails();
			//set current offer details
			String oldOfferApID = orderAction.getOfferApIDVal();
			ApOffer oldOffer = null;
			if (oldOfferApID != null) {
				// find the old offer version
				ErrorCodeHolder statusH = new ErrorCodeHolder();
				// The lookup uses the maximum time as its date; a null item or any status other
				// than success makes the method return null rather than partial details.
				oldOffer = (ApOffer) ApController.getItemByDate(oldOfferApID, DateTime.getMaxTime(), statusH);
				if (oldOffer == null || statusH.value != ErrorCode.successCN) {
					return null;
				}

				AssignedOfferID oldAssOffID = new AssignedOfferID();
				// The assigned offer id carries both the AP id and the version id of the offer
				// that was found.
				APEnitityIDBaseIDVersionAssist.setAPMasterID(oldAssOffID, oldOfferApID, oldOffer.getVersionIdVal());
				OrderingCatalogOfferNameRVT oldOfferNameRVT = new OrderingCatalogOfferNameRVT(oldOffer
						.getCatalogItemIdVal(), oldOffer.getCatalogItem().getNameForGUIVal());
				roOADetails.setCurrentOfferName(oldOfferNameRVT);
				roOADetails.setCurrentAssignedOfferID(oldAssOffID);

			}

			//set new offer details
			ApOffer newOffer = orderAction.getAPITEM_RELVal().getOffer();
			// New offer details are filled only when the item's offer is a different object from
			// the one looked up above; when there is no old offer id, oldOffer stays null, so any
			// non-null new offer is set.
			if (newOffer != oldOffer) {
				AssignedOfferID newAssOffID = new AssignedOfferID();
				APEnitityIDBaseIDVersionAssist.setAPMasterID(newAssOffID, newOffer.getAPId(), newOffer
						.getVersionIdVal());
				OrderingCatalogOfferNameRVT newOfferNameRVT = new OrderingCatalogOfferNameRVT(newOffer
						.getCatalogItemIdVal(), newOffer.getCatalogItem().getNameForGUIVal());
				roOADetails.setNewAssignedOfferID(newAssOffID);
				roOADetails.setNewOfferName(newOfferNameRVT);

			}

			// Depending on which branches ran, the result may hold only the current offer fields
			// or only the new offer fields.
			return roOADetails;
		}
		return null;
	}

	public static void retroactiveInfo2RetroactiveData(RetroactiveInfo parRetroactiveInfo,
			OrderAttributesData objOrderAttributesData) {

		// The dates are written into the target's existing retroactive data; if the target has
		// none, nothing is written and no holder is created.
		OrderAttributesData.RetroactiveData retroactiveData = objOrderAttributesData.getRetroactiveData();

		if (retroactiveData != null) {

			retroactiveData.setBillingStartDate(parRetroactiveInfo.getBillingStartDate());
			retroactiveData.setBillingEndDate(parRetroactiveInfo.getBillingEndDate());
			retroactiveData.setExecutionDate(parRetroactiveInfo.getExecutionDate());
		}
	}

	public static RetroactiveInfo retroactiveData2RetroactiveInfo(OrderAttributesData.RetroactiveData parRetroactiveData) {
		RetroactiveInfo retroactiveInfo = null;

		// This is the inverse of retroactiveInfo2RetroactiveData, and a null input yields null
		// rather than an empty info.
		if (parRetroactiveData != null) {
			retroactiveInfo = new RetroactiveInfo();

			retroactiveInfo.setBillingStartDate(parRetroactiveData.getBillingStartDate());
			retroactiveInfo.setBillingEndDate(parRetroactiveData.getBillingEndDate());
			retroactiveInfo.setExecutionDate(parRetroactiveData.getExecutionDate());
		}

		return retroactiveInfo;
	}

	public static FulfillmentSystemResponse[] provisioningInfoToOAFulfillmentStatus(OmProvisioningInfo objProvisioning) {
		// The method returns null both when an exception occurs and when the record has no
		// fulfillment messages.
		FulfillmentSystemResponse[] res = null;
		try {
			List<FulfillmentMsg> msgs = objProvisioning.getFulfillmentMessagesVal();
			if (msgs != null && msgs.size() > 0) {
				// These maps deduplicate responses by initiator system name and by item id, so
				// several messages about one system or item update the same response object.
				HashMap<String, FulfillmentSystemResponse> systemMap = new HashMap<String, FulfillmentSystemResponse>();
				HashMap<String, FulfillmentComponentResponse> componentMap = new HashMap<String, FulfillmentComponentResponse>();

				// These three maps collect child lists per response during the loop, so each array
				// setter is called once, after the loop, with the complete list.
				HashMap<FulfillmentSystemResponse, List<FulfillmentComponentResponse>> systemCompMap = new HashMap<FulfillmentSystemResponse, List<FulfillmentComponentResponse>>();
				HashMap<FulfillmentSystemResponse, List<FulfillmentError>> systemErrMap = new HashMap<FulfillmentSystemResponse, List<FulfillmentError>>();
				HashMap<FulfillmentComponentResponse, List<FulfillmentError>> compErrMap = new HashMap<FulfillmentComponentResponse, List<FulfillmentError>>();
				// The order action is looked up at most once, the first time a new product-level
				// item is met.
				OmOrderAction omOA = null;

				for (FulfillmentMsg msg : msgs) {
					String system = msg.getInitiatorSystem();
					FulfillmentSystemResponse systemResponse = systemMap.get(system);
					if (systemResponse == null) {
						systemResponse = new FulfillmentSystemResponse();
						systemMap.put(system, systemResponse);
						systemResponse.setFulfillmentSystem(system);
					}

					FulfillmentStatus status = null;
					FulfillmentError error = null;
					// A message yields a status or an error depending on its info type; with any
					// other type both stay null, yet the system and component entries are still
					// created.
					if (FulfillmentMessageInfoType.Status.toString().equals(msg.getInfoType())) {
						status = new FulfillmentStatus();
						DataMapper.map(IlSession.getSession(), msg, status);
					}
					if (FulfillmentMessageInfoType.Error.toString().equals(msg.getInfoType())) {
						error = new FulfillmentError();
						DataMapper.map(IlSession.getSession(), msg, error);
					}

					// Product-level messages attach to a per-item component; a message with no
					// item id contributes only its system entry.
					if (FulfillmentMessageInfoLevel.ProductLevel.toString().equals(msg.getInfoLevel())) {
						String apItemId = msg.getItemId();
						if (apItemId != null) {
							FulfillmentComponentResponse comp = componentMap.get(apItemId);

							if (comp == null) {
								comp = new FulfillmentComponentResponse();
								componentMap.put(apItemId, comp);
								// A component is linked to the system of the first message that
								// mentions its item; later messages for that item from another
								// system update the same component without linking it again.
								addItemToListInMap(systemCompMap, systemResponse, comp);
								ErrorCodeHolder oStatus = new ErrorCodeHolder();
								if (omOA == null) {
									omOA = OmOrderAction.findAnyOrderActionByID(objProvisioning.getOrderUnitIdVal());
								}
								// If the item is not found for the order action, the object's last
								// cancelled version is tried; if both fail, the exception aborts
								// the whole conversion.
								ApItem item = ApController.getItemByOA(apItemId, omOA, oStatus);
								if (item == null) {
									ApObj apobj = ApObj.getObjById(apItemId);
									ApVersion version = apobj == null ? null : apobj.getLastCancelledVersion();
									item = version == null ? null : version.getItemVal();
								}
								if (item == null)
									throw new Exception("Failed to retrieve APItem " + apItemId);

								OrderingCatalogProductNameRVT nameRVT = null;
								// Main items take their header name from CihOmsIntermediateFilter;
								// if that yields null, or the item is not main, the catalog item's
								// GUI name is used.
								if (item.isMain()) {
									nameRVT = CihOmsIntermediateFilter.mapApItemToAssignedProductHeaderName(item);
									if (nameRVT != null)
										comp.setName(nameRVT.getLocalizedValue());
								}
								if (nameRVT == null) {
									comp.setName(item.getCATALOG_ITEM().getNameForGUIVal());
								}

								AssignedProductID apID = new AssignedProductID();
								EntityIDBaseAssist.setOMSMasterId(apID, apItemId);
								comp.setAssignedProductID(apID);
							}

							// A later status for the same item replaces an earlier one, so the
							// last status in message order wins, while errors accumulate.
							if (status != null) {
								comp.setFulfillmentStatusResponse(status);
							}
							// addItemToListInMap ignores a null error, so status messages add no
							// error entry.
							addItemToListInMap(compErrMap, comp, error);
						}
					}
					// Order-action-level messages set their status and errors directly on the
					// system response.
					if (FulfillmentMessageInfoLevel.OrderActionLevel.toString().equals(msg.getInfoLevel())) {
						if (status != null) {
							systemResponse.setFulfillmentStatusResponse(status);
						}
						addItemToListInMap(systemErrMap, systemResponse, error);
					}

				}
				// The result holds one response per distinct initiator system, in HashMap
				// iteration order rather than message order.
				res = new FulfillmentSystemResponse[systemMap.values().size()];
				res = (FulfillmentSystemResponse[]) systemMap.values().toArray(res);

				// These loops fill response objects that are already in the result array, so the
				// returned array reflects the errors and components set here.
				for (FulfillmentSystemResponse systemResp : systemErrMap.keySet()) {
					List<FulfillmentError> errList = systemErrMap.get(systemResp);
					FulfillmentError[] e = new FulfillmentError[errList.size()];
					systemResp.setFulfillmentErrorResponse(errList.toArray(e));
				}
				for (FulfillmentComponentResponse compResp : compErrMap.keySet()) {
					List<FulfillmentError> errList = compErrMap.get(compResp);
					FulfillmentError[] e = new FulfillmentError[errList.size()];
					compResp.setFulfillmentErrorResponse(errList.toArray(e));
				}
				for (FulfillmentSystemResponse systemResp : systemCompMap.keySet()) {
					List<FulfillmentComponentResponse> compList = systemCompMap.get(systemResp);
					FulfillmentComponentResponse[] c = new FulfillmentComponentResponse[compList.size()];
					systemResp.setFulfillmentComponentResponse(compList.toArray(c));
				}
			}

		} catch (Exception e) {
			// Any failure, including a missing item, is reported on the session message stack and
			// the partial result is discarded.
			IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
			return null;
		}
		return res;
	}

	/**
	 * Appends item to the list stored under obj and creates that list on first use; a null item
	 * leaves the map untouched, so no empty list is created for it.
	 */
	private static void addItemToListInMap(HashMap valMap, Object obj, Object item) {
		if (item != null) {
			List items = (List) valMap.get(obj);
			if (items == null) {
				items = new ArrayList();
				valMap.put(obj, items);
			}
			items.add(item);
		}
	}

	public static AssignedProductID oaIdToMainApItemId(String parorderUnitId) {
		AssignedProductID apId = null;

		try {
			// Returns null both when the order unit has no main item and when the lookup throws;
			// only the second case leaves a message on the session stack.
			ApItem mainItem = ApController.getItemByOAId(parorderUnitId);
			if (mainItem != null) {

				apId = new AssignedProductID();
				EntityIDBaseAssist.setOMSMasterId(apId, mainItem.getAPIdVal());

			}

		} catch (Exception e) {
			IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
			return null;
		}

		return apId;
	}

	public static String orderActionToQuickActionID(OmOrderAction parorderActionRef) {

		String qaID = null;
		if (parorderActionRef != null && parorderActionRef.getQuickActionVal() != null) {
			// The numeric quick action id is returned as a decimal string; the result is null when
			// there is no order action or no quick action.
			qaID = Integer.toString(parorderActionRef.getQuickActionVal().getQuickActionID());
		}
		return qaID;
	}

	/**
	 * Builds a name-to-value map from the given dynamic attributes.
	 *  @param dynAttrs the dynamic attributes
	 *  @return the map, or null if no attributes were given
	 */
	public static Map<String, String> createDynamicAttributesMap(DynamicAttribute[] dynAttrs) {
		Map<String, String> dynAttrsMap = null;
		if (dynAttrs != null && dynAttrs.length > 0) {
			dynAttrsMap = new HashMap<String, String>();
			for (int i = 0; i < dynAttrs.length; i++) {
				// With duplicate names, the later attribute's value overwrites the earlier one.
				dynAttrsMap.put(dynAttrs[i].getName(), dynAttrs[i].getValue());
			}
		}
		return dynAttrsMap;

	}

}
