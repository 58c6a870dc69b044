package mellano.oms.ahi.ahsynch;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.DataMapException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.ahi.Base;
import mellano.oms.ahi.NegotiableActivity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.oem.OmOrderAction;

/**
 * A class to hold all the filters used in this process category.
 */

public class SyncFilter implements ValueMapFilter {

	public static final Log log = LogManagerFactory.get()
			.find(SyncFilter.class);

	public static final String atch$SyncFilter$NoTransaction = "yes";

	/**
	 * Maps a group id to its SyncGroup.
	 */
	public static SyncGroup groupIdToGroupObj(String parGROUP_ID) {
		try {
			SyncGroup syncGroup = null;
			// A null id returns null without a lookup. Lookup errors are pushed on the message
			// stack and also return null.
			if (parGROUP_ID != null) {
				syncGroup = (SyncGroup) DataMap
						.findOrLoad(SyncGroup.class, parGROUP_ID);
			}
			return syncGroup;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of method.

	/**
	 * Maps an order action id to its OmOrderAction.
	 */
	public static Persistent orderAction2IDMacroLock(String orderActionID) {
		try {
			OmOrderAction omOrderAction = null;
			if (orderActionID != null) {
				omOrderAction = (OmOrderAction) DataMap.findOrLoad(
						OmOrderAction.class, orderActionID);
				// The loaded order action receives the id it was looked up by.
				omOrderAction.setOrderUnitIdFromDB(orderActionID);
			}
			return omOrderAction;
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of method.

	/**
	 * Maps a SyncGroup to its id.
	 */
	public static String groupObjToGroupId(SyncGroup parsyncGroup) {
		try {
			if (parsyncGroup == null)
				return null;
			return Utils.strCast(parsyncGroup.getId());
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	} // end of method.

	/**
	 * Looks up the SyncStep with the given id and adds it to the group.
	 */
	public static void stepIdToSetOfStepObj(String io_stepIdExt,
			SyncGroup trgObj) {
		try {
			SyncStep syncStep = null;
			// A null id or an id with no matching step leaves the group unchanged, without any
			// message.
			if (io_stepIdExt != null) {
				AnyObjectHolder syncStepH = new AnyObjectHolder(syncStep);
				IlQuery
						.getEntityByKey(SyncStep.class, io_stepIdExt,
								syncStepH);
				syncStep = (SyncStep) syncStepH.value;
				if (syncStep != null) {
					trgObj.addsyncSteps(syncStep);
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	} // end of method.

	/**
	 * Looks up the OmOrderAction with the given id and adds it to the group.
	 */
	public static void orderActionIdToSetOfOrderActionObj(
			String io_orderActionIdOrc, OrderActionGroup trgObj) {
		try {
			OmOrderAction orderAction = null;
			// A null id or an id with no matching order action leaves the group unchanged, without
			// any message.
			if (io_orderActionIdOrc != null) {
				AnyObjectHolder orderActionH = new AnyObjectHolder(orderAction);
				IlQuery.getEntityByKey(OmOrderAction.class,
						io_orderActionIdOrc, orderActionH);
				orderAction = (OmOrderAction) orderActionH.value;
				if (orderAction != null) {
					trgObj.addorderActions(orderAction);
				}
			}
		} catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
	} // end of method.

	/**
	 * Takes a NegotiableActivity primary key and returns the orderActionId of
	 * that activity.
	 */
	public static String negActPrimaryKeyToOrderActionId(String negActPK)
			throws DataMapException {

		// input param is mandatory and has to be valid
		if (negActPK == null || negActPK.length() == 0) {
			// Unlike the other mappers in this class, this one throws DataMapException on bad
			// input instead of returning null.
			throw new DataMapException("SyncFilter.negActPrimaryKeyToOrderActionId()"
					+ " ERROR: The NegotiableActivity primary key is invalid");
		}

		// get the NegotiableActivity with this primary key
		NegotiableActivity act = (NegotiableActivity) NegotiableActivity
				.find(negActPK);
		if (act == null) {
			throw new DataMapException("SyncFilter.negActPrimaryKeyToOrderActionId()"
					+ " ERROR: Cannot find NegotiableActivity with the PK - "
					+ negActPK);
		}

		// retrieve the order action id
		String retval = null;
		// The id is read only when the attribute is determined. An undetermined, null or empty id
		// is treated as invalid and throws.
		if (act.isDetermined(Base._orderActionId))
			retval = act.getorderActionId();
		if (retval == null || retval.length() == 0) {
			throw new DataMapException("SyncFilter.negActPrimaryKeyToOrderActionId()"
					+ " ERROR: The mandatory field NegotiableActivity.getorderActionId() is invalid.");
		}

		return retval;
	} // end of method.

}
