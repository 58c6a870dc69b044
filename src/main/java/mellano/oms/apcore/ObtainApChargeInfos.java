/*
 * Loads the charge info rows of one main item through the named query APCHARGEINFOByMAIN_ITEM_ID,
 * after narrowing it with a where clause chosen by mode. Callers set the main item, the optional
 * order action and the obtain-all flag before execution, and read the rows from getChargeInfos
 * afterwards. Each loaded row is registered with ApFilter and linked to the main item's object. In
 * obtain-all mode, the objects for the distinct AP ids are loaded first and each row is added to
 * its dominant item's charge infos.
 */
package mellano.oms.apcore;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.apbiz.ApChargeInfo;
import mellano.oms.apbiz.ApObjChargeInfo;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlQueryHolder;
import mellano.oms.infra.InnerServiceBase;
import mellano.oms.infra.NativeQuery;
import mellano.oms.infra.domains.APStateTP;
import mellano.oms.oem.OmOrderAction;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * This ServiceObject retrieves APChargeInfos from the database, creating the required ApObj in its corresponding ApObject.
 *
 */
public final class ObtainApChargeInfos extends InnerServiceBase {

	private static final Log log =  LogManagerFactory.get().find(ObtainApChargeInfos.class);

	private static final String loadApObjChargeInfoByApIdQuery = "ApObjChargeInfoObtainByApId";
	/**
	 * The single placeholder receives the main item's AP id as a query parameter.
	 */
	private static final String OBTAIN_ALL_SQL = "C.MAIN_ITEM_ID = %s";
	/**
	 * Placeholders take, in order, the main item's AP id and the order action's unit id.
	 */
	private static final String OA_AP_IDS_SQL = "C.AP_ID IN "
			+ "(SELECT CI2.AP_ID FROM TBAP_CHARGE_INFO CI2 "
			+ "WHERE CI2.MAIN_ITEM_ID = %s AND CI2.STATUS = 'AC' AND CI2.ORDER_ACTION_ID = %s "
			+ "AND STATE <> 'CA')";

	// select all AP ids belonging to the given order action, along with older active AP ids that do not have a newer
	// version belonging to this order action
	private static final String WITH_SQL_INCLUDING_OA =
			"WITH relevant_ids AS " +
					"(SELECT ci3.ap_id "+
					"FROM tbap_charge_info ci3 "+
					"WHERE ci3.main_item_id = %s "+
					"AND ci3.state <> 'CA' "+
					"AND ci3.status = 'AC' "+
					"AND (   ci3.order_action_id = %s "+
					"OR (    ci3.start_date <= TO_DATE (%s, 'YYYYMMDDHH24MISS') "+
					"AND ci3.end_date > TO_DATE (%s, 'YYYYMMDDHH24MISS') "+
					"AND NOT EXISTS ( "+
					"SELECT /*+ index (ci4 tbap_charge_info_pk) */ 1 "+
					"FROM tbap_charge_info ci4 "+
					"WHERE ci4.main_item_id = ci3.main_item_id "+
					"AND ci4.ap_id = ci3.ap_id "+
					"AND (   ci4.order_action_id = %s "+
					"OR (    ci4.state = 'OR' "+
					"AND ci4.status = 'CE' "+
					"AND ci4.start_date <= TO_DATE (%s, 'YYYYMMDDHH24MISS') "+
					"AND ci4.end_date > TO_DATE (%s, 'YYYYMMDDHH24MISS') "+
					") "+
					")) "+
					") "+
					"))";

	// select all AP ids of the main item that are assigned and active at the context date
	private static final String WITH_SQL_NO_OA = "WITH RELEVANT_IDS AS "
			+ "(SELECT CI3.AP_ID FROM TBAP_CHARGE_INFO CI3 WHERE "
			+ "CI3.MAIN_ITEM_ID = %s AND CI3.STATE = 'AS' AND "
			+ "CI3.START_DATE <= TO_DATE (%s, 'YYYYMMDDHH24MISS') "
			+ "AND CI3.END_DATE > TO_DATE (%s, 'YYYYMMDDHH24MISS') "
			+ "AND CI3.STATUS = 'AC')";

	private static final String WHERE_SUFFIX_FOR_RELEVANT_IDS =
			"C.AP_ID IN (SELECT AP_ID FROM RELEVANT_IDS)";


	// filter out cancelled first versions whose order action is cancelled or being cancelled
	private static final String WHERE_SUFFIX_FOR_NOT_CANCELLED = " and not exists ( "
			+ "select 1 from tborder_action o where c.state = 'CA' and c.ap_version_id = '0' "
			+ "and O.ORDER_UNIT_ID = C.ORDER_ACTION_ID and O.STATUS in ('CA', 'DC', 'DO'))";
	
	protected ApItem mainItem;
	protected OmOrderAction orderAction;
	/**
	 * This one flag switches both the where clause and the attaching of each row to its dominant
	 * item.
	 */
	protected boolean obtainAllAndSetOnDominant;
	protected List<ApChargeInfo> chargeInfos;
	protected IlQuery query;

	public List<ApChargeInfo> getChargeInfos() {
		return chargeInfos;
	}

	public void setMainItem(ApItem anItem) {
		mainItem = anItem;
	}

	public void setOrderAction(OmOrderAction anOA) {
		orderAction = anOA;
	}

	public void setObtainAll(boolean obtainAll) {
		obtainAllAndSetOnDominant = obtainAll;
	}

	@Override
	protected ErrorCode executeImpl() {
		String queryName = "APCHARGEINFOByMAIN_ITEM_ID";
		IlQueryHolder io_iQuery_valueH = new IlQueryHolder();
		ErrorCode oStatus = IlQuery.getTheQuery(queryName, io_iQuery_valueH);
		if (oStatus != ErrorCode.successCN) {
			log.error("APItem.obtainConfiguration: failed to get query :"+queryName);
			return oStatus;
		}
		// The query must be stored before addConditions, which sets its where clause and
		// parameters.
		this.query = io_iQuery_valueH.value;
		addConditions();
		this.chargeInfos = new ArrayList<>();
		oStatus = query.executeQuery(this.chargeInfos);
		if (oStatus != ErrorCode.successCN) {
			log.error("APItem.obtainConfiguration: failed to get query :"+queryName);
			return oStatus;
		}
		// Collects AP ids in order of first appearance, skipping duplicates; for example, rows
		// with ids A, B, A give [A, B].
		if (obtainAllAndSetOnDominant){
			List<String> apObjIds = new ArrayList<>();
			for(ApChargeInfo chargeInfo: chargeInfos){
				if(!apObjIds.contains(chargeInfo.getAPIdVal()))
					apObjIds.add(chargeInfo.getAPIdVal());
			}
			// A failed load is only logged; processing goes on and the method still reports
			// success.
			ErrorCode loadStatus = ApService_CorrespondingItems.loadObjs(apObjIds,loadApObjChargeInfoByApIdQuery);
			if (loadStatus != ErrorCode.successCN) {
				log.error("loadObjs method was failed for main Item with APID: " + this.mainItem.getAPId());
			}
		}
		if (this.chargeInfos != null && !this.chargeInfos.isEmpty()) {
			for (ApChargeInfo r : this.chargeInfos) {
				ApService_CorrespondingItems.setNullToNotObtainedLists(r.getObjVal());
				// The order mode code is passed as null when the row has no order mode. The other
				// value getters are dereferenced without a check and must be non-null.
				ApFilter.idToVersions(r.getAPIdVal(), r.getVersionIdVal(), r.getClass().getName(),
						r.getOrderModeVal() == null ? null : r.getOrderModeVal().getCode(), r.getVersionStateVal().getCode(),
						new Timestamp(r.getEndDateVal().getTime()), r.getOrderActionIdVal(),
						new Timestamp(r.getStartDateVal().getTime()), r.getItemStatusVal().getCode(), 
						r.getDOMINANTVal().getAPIdVal(), (ApObjChargeInfo) r.getObjVal());
				
				// Both the row and its underlying object are pointed at the main item's object.
				r.setMAIN_ITEM((ApObjItem) mainItem.getObjVal());
				r.getOBJ().setMAIN_ITEM((ApObjItem) mainItem.getObjVal());

				if (obtainAllAndSetOnDominant){
					((ApObjItem) r.getDOMINANTVal()).addCHARGE_INFOs((ApObjChargeInfo) r.getObjVal());
				}
				
				// When the value changes have not been determined yet, they are set to null before
				// ApFilter converts the changed attributes into value changes.
				if (! r.getObjVal().isDetermined(ApObj._VALUE_CHANGEs))
					r.getObjVal().setVALUE_CHANGEs(null);
				ApFilter.allChangedAttributeToValueChanges(r.getAPIdVal(), r.getVersionIdVal(), r.getClass().getName(),
						r.getallChangedAttributes(), r.getObjVal());
			}			
		}

		return ErrorCode.successCN;
	}

	private void addConditions() {
		if (obtainAllAndSetOnDominant) {
			query.setwhereClause(OBTAIN_ALL_SQL + WHERE_SUFFIX_FOR_NOT_CANCELLED);
			query.addParameter(mainItem.getAPId());
			return;
		}

		// In the two narrower modes, parameters use the AP id value, whereas obtain-all mode uses
		// getAPId.
		String mainApID = mainItem.getAPIdVal();
		if (orderAction == null) {
			// Without an order action, the query must be a NativeQuery, since the WITH clause is
			// only set there.
			NativeQuery nQ = (NativeQuery)query;
			
			// For a version in state OR, the due date of the item's own order action is the
			// context date; otherwise the item's start date is used.
			if (mainItem.getVersionStateVal() == APStateTP.OR) {
				String oaID = mainItem.getOrderActionIdVal();
				Date contextDate = mainItem.getOrderActionVal().getDueDateVal();
				// The seven parameters follow the order of the placeholders in
				// WITH_SQL_INCLUDING_OA: main AP id, order action id, date twice, order action id,
				// date twice.
				nQ.setWith(WITH_SQL_INCLUDING_OA);
				nQ.addWithParameter(mainApID);
				nQ.addWithParameter(oaID);
				nQ.addWithParameter(contextDate);
				nQ.addWithParameter(contextDate);
				nQ.addWithParameter(oaID);
				nQ.addWithParameter(contextDate);
				nQ.addWithParameter(contextDate);
			} else {
				Date contextDate = mainItem.getStartDateVal();
				// Three parameters fill the three placeholders: main AP id, then the start date
				// for both the start and end bounds.
				nQ.setWith(WITH_SQL_NO_OA);
				nQ.addWithParameter(mainApID);
				nQ.addWithParameter(contextDate);
				nQ.addWithParameter(contextDate);
			}
			
			query.setwhereClause(WHERE_SUFFIX_FOR_RELEVANT_IDS);
		} else {
			// obtain the AP ids belonging to the specific OA directly
			query.setwhereClause(OA_AP_IDS_SQL);
			query.addParameter(mainApID);
			query.addParameter(orderAction.getOrderUnitIdVal());
		}
	}

}
