/*
 * Finds the teams that routing information assigns for a given order action type, reason, team
 * role, service type and market segment, and returns each as an output team with id, name and
 * sales channel. inputMapping matches filter entries from the selection criteria by field name
 * into reference-value objects and resolves their codes to domain values. executeImpl passes those
 * values to the HR interface's routing lookup, copies each returned Team into a TeamHelper and
 * sorts that list when sort criteria are given. outputMapping builds the output from the
 * allTeamsList field that executeImpl leaves, so it reports teams only after executeImpl has run.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.MarketSegmentTP;
import mellano.oms.infra.domains.TeamRoleTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.ocs.ReassignOrderUnit;
import mellano.oms.osmediation.HrInterface;
import mellano.oms.osmediation.Team;

import com.mellano.cih.common.core.CihFilterInfo;
import com.mellano.cih.common.core.MaskInfo;
import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.oms.rvt.domain.MarketSegmentRVT;
import com.mellano.cih.services.oms.rvt.domain.OrderActionTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.ServiceTypeRVT;
import com.mellano.cih.services.oms.rvt.domain.TeamRoleRVT;
import com.mellano.cih.services.oms.rvt.referencetable.OrderActionReasonRVT;
import com.mellano.cih.services.orderpool.lib.SelectTeamForReassignOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SearchTeamForReassignmentService is an Anonymous service implementation
 *
 */
public class SearchTeamForReassignmentService
	extends CihStatelessServiceBase
{

	/**
	 * Output built anew by each outputMapping call; null until then unless set through
	 * setServiceOutput.
	 */
	protected SelectTeamForReassignOutput serviceOutput;
	protected SelectionCriteria selectionCriteria;
	protected SearchInfo searchInfo;
	protected PaginationInfo pagInfo;
	protected MaskInfo maskInfo;
	/**
	 * Routing filters handed to the team lookup in executeImpl; any of them may be null, but
	 * executeImpl needs at least one set.
	 */
	protected TeamRoleTP.TeamRole role;
    protected DynReasonTP.DynReason orderActionReason;
	protected ActionTypeTP.ActionType orderActionType;
	protected MarketSegmentTP.MarketSegment marketSegment;
	protected DynServiceTypeTP.DynServiceType serviceType;

	/**
	 * Raw filter values, set only by extractFilterCriteria; inputMapping does not reset them, so a
	 * value from an earlier call on the same instance remains when a later call lacks that field.
	 */
	private OrderActionTypeRVT orderActionTypeRvt;
	private OrderActionReasonRVT orderActionReasonRvt;
	private TeamRoleRVT teamRoleRvt;
	private ServiceTypeRVT serviceTypeRvt;
	private MarketSegmentRVT marketSegmentRvt;
	/**
	 * TeamHelper list from the last successful lookup, sorted when sort criteria exist; null when
	 * the lookup returned no teams.
	 */
	protected List allTeamsList;

	/**
	 * Maps the values in the input class of the service to its internal values.
	 * Can issue immediate service commands to get input mapping
	 */
	protected  void inputMapping() throws CihBaseException {
		// All five filters are cleared first, so values given earlier through the setters do not
		// survive this call; with no selection criteria they stay null and executeImpl then
		// returns errorCN.
		orderActionType = null;
		role = null;
		orderActionReason = null;
		marketSegment = null;
		serviceType = null;

		if (selectionCriteria != null)
		{
			//Pullout filter params
			extractFilterCriteria();

			if ( orderActionTypeRvt != null ) {
				String orderActionTypeCode = orderActionTypeRvt.getValueAsString();
				// The filter value is used as a code for a domain lookup; the same pattern follows
				// for the other four filters.
				orderActionType = (ActionTypeTP.ActionType) ActionTypeTP.def.findByCode(orderActionTypeCode);
			}
			if ( orderActionReasonRvt != null ) {
				String orderActionReasonCode = orderActionReasonRvt.getValueAsString();
				orderActionReason = (DynReasonTP.DynReason) DynReasonTP.def.findByCode(orderActionReasonCode);
			}
			if ( teamRoleRvt != null ) {
				String teamRoleCode = teamRoleRvt.getValueAsString();
				role = (TeamRoleTP.TeamRole) (Object) TeamRoleTP.def.findByCode(teamRoleCode);
			}
			if ( serviceTypeRvt != null ) {
				String serviceTypeCode = serviceTypeRvt.getValueAsString();
				serviceType = (DynServiceTypeTP.DynServiceType) DynServiceTypeTP.def.findByCode(serviceTypeCode);
			}
			if ( marketSegmentRvt != null ) {
				String marketSegmentCode = marketSegmentRvt.getValueAsString();
				marketSegment = (MarketSegmentTP.MarketSegment) MarketSegmentTP.def.findByCode(marketSegmentCode);
			}
		}
		// A default SearchInfo is created so the sort step in executeImpl has one to pass to
		// SearchUtility.getFilter.
		if ( searchInfo == null ) {
			searchInfo = new SearchInfo();
		}
	}

	/**
	 * Does the processing of the Service logic and builds the appropriate
	 * internal return object
	 * @return An ErrorCode
	 */
	protected  ErrorCode executeImpl()  throws CihBaseException {

		// ret only carries the routing lookup's error code out; every other exit returns errorCN
		// or successCN directly.
		ErrorCode ret = ErrorCode.successCN;

		try {
			// The typed list set is wrapped in a holder, and the lookup's result is read back
			// afterwards through teamsH.value.
			ListSet teams = new TypedListSet (Team.class);
			ListSetHolder teamsH = new ListSetHolder (teams);

			// At least one is a must
			if ( orderActionType == null && serviceType == null &&
				 orderActionReason == null && role == null &&
				 marketSegment == null )
			{
				// Returns errorCN without pushing a message, for example when inputMapping found
				// no selection criteria.
				return ErrorCode.errorCN;
			}

			// The reason goes to the routing unit as its code string while the other four go as
			// domain objects; unset filters are passed as null.
			ReassignOrderUnit reassignOrderUnit = (ReassignOrderUnit) Factory.CreateAnon(ReassignOrderUnit.class);

			reassignOrderUnit.setmarketSegment( marketSegment );
			reassignOrderUnit.setorderActionReason( orderActionReason != null ? orderActionReason.getCode() : null );
			reassignOrderUnit.setorderActionType( orderActionType );
			reassignOrderUnit.setrole( role );
			reassignOrderUnit.setserviceType( serviceType );

			// A non-success code from the lookup is returned as is, and allTeamsList keeps
			// whatever an earlier run left in it.
			ret = HrInterface.getHrInstance().getTeamByRoutingInfo( reassignOrderUnit, teamsH );
			if ( ret != ErrorCode.successCN ) {
				return ret;
			}

			teams = new ProtectableListSet (teamsH.value);

			List allTeamsOmsBoList = teams;

			//	In order to be able to sort the resulting Team BO List, we need to map it to Helpers (NonDB class).
			allTeamsList = oMSBusinessObjectToHelperClass(allTeamsOmsBoList);

			//If there are sort criteria, sort allTeamsList.
			if(selectionCriteria.getSortCriteria() != null)
			{
				// The sort filter is built against TeamHelper fields, which is why the teams were
				// copied into helpers first; selectionCriteria must be non-null at this point, or
				// the exception is caught below.
				OpenFilterBase filter = SearchUtility.getFilter(searchInfo, null, selectionCriteria.getSortCriteria(), pagInfo, TeamHelper.class);
				SearchUtility.sortNonDBFields(allTeamsList, filter);
			}

		} catch (Exception e) {
			// Any exception is pushed as message 3009 on the session's message stack and reported
			// as errorCN.
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}

		return ErrorCode.successCN;

	}

	/**
	 * Saves the computed data in the service
	 * internal return object to the output class of the service
	 * @return Out object to be returned by the execute()
	 */
	protected  Object outputMapping()  throws CihBaseException {
		serviceOutput = new SelectTeamForReassignOutput();
		if (allTeamsList != null && !allTeamsList.isEmpty())
		{
			List outTeamList = new ArrayList();
			// The list is still empty here, so teamListLen is 0 and toArray allocates a new array
			// sized to the final list.
			int teamListLen = outTeamList.size();

			Iterator allTeamsList_itr = allTeamsList.iterator();
			while(allTeamsList_itr.hasNext())
			{
				// Each element must be a TeamHelper, as built by oMSBusinessObjectToHelperClass;
				// the order of allTeamsList, sorted or not, is kept in the output array.
				TeamHelper tmpTeam = (TeamHelper) allTeamsList_itr.next();

				com.mellano.cih.services.orderpool.lib.Team outTeam = new com.mellano.cih.services.orderpool.lib.Team();
				outTeam.setTeamId(tmpTeam.getTeamId());
				outTeam.setTeamName(tmpTeam.getTeamName());
				outTeam.setSalesChannel(tmpTeam.getSalesChannel());

				outTeamList.add(outTeam);
			}
			serviceOutput.setTeamList((com.mellano.cih.services.orderpool.lib.Team[]) outTeamList.toArray(new com.mellano.cih.services.orderpool.lib.Team[teamListLen]));
		}

		return serviceOutput;
	}

	/**
	 * Scans the filter criteria and stores the value of each entry whose field name equals one of
	 * five exact strings, case-sensitively, as a reference-value object; other field names are
	 * ignored and a later entry for the same field replaces an earlier one. It needs a non-null
	 * filter array and at least one String value in each entry, or it throws.
	 */
	void extractFilterCriteria() {
		CihFilterInfo[] cihFilterInfoArr = selectionCriteria.getFilterCriteria();
		String filterField = null;
		Object[] filterValueList = null;
		int i;
		for (i=0; i < cihFilterInfoArr.length; i++)
		{
			CihFilterInfo cihFilterInfo = cihFilterInfoArr[i];
			filterField = cihFilterInfo.getFilterField();
			filterValueList = cihFilterInfo.getFilterValueList();

			// Only the first value counts: an entry Role with values {A, B} yields a TeamRoleRVT
			// for A.
			String filterValue = (String) filterValueList[0];
			if (filterField.compareTo("OrderAtionType") ==0)
			{
				orderActionTypeRvt = new OrderActionTypeRVT(filterValue, null);
			}
			if (filterField.compareTo("OrderActionReason") ==0)
			{
				orderActionReasonRvt = new OrderActionReasonRVT(filterValue, null);
			}
			if (filterField.compareTo("Role") ==0)
			{
				teamRoleRvt = new TeamRoleRVT(filterValue, null);
			}
			if (filterField.compareTo("MarketSegment") ==0)
			{
				marketSegmentRvt = new MarketSegmentRVT(filterValue, null);
			}
			if (filterField.compareTo("ServiceType") ==0)
			{
				serviceTypeRvt = new ServiceTypeRVT(filterValue, null);
			}
		}

	}

	/**
	 * Copies each Team into a new TeamHelper with id, name value and default sales channel,
	 * keeping the input order; returns null rather than an empty list when the input is null or
	 * empty.
	 */
	private List oMSBusinessObjectToHelperClass(List i_allQueriesResults)
	{
		TeamHelper outTeamHelper = new TeamHelper();
		Team tmpBusinessObjectTeam;

		if (i_allQueriesResults != null && !i_allQueriesResults.isEmpty())
		{
			List outTeamHelperList = new ArrayList();

			Iterator allTeamHelperList_itr = i_allQueriesResults.iterator();
			while(allTeamHelperList_itr.hasNext())
			{
				tmpBusinessObjectTeam = (Team) allTeamHelperList_itr.next();

				outTeamHelper = new TeamHelper();

				outTeamHelper.setTeamId(tmpBusinessObjectTeam.getTeamId());
				outTeamHelper.setTeamName(tmpBusinessObjectTeam.getNameVal());
				outTeamHelper.setSalesChannel(tmpBusinessObjectTeam.getDefaultSalesChannel());

				outTeamHelperList.add(outTeamHelper);
			}
			return outTeamHelperList;
		}
		else
		{
			return (List) null;
		}
	}

	/**
	 * Get the value of serviceOutput.
	 * @return value of serviceOutput.
	 */
	public SelectTeamForReassignOutput getServiceOutput() {
		return serviceOutput;
	}

	/**
	 * Get the value of serviceOutput.
	 * @return value of serviceOutput.
	 */
	public SelectTeamForReassignOutput getSelectTeamForReassignOutput() {
		// Returns the same field as getServiceOutput.
		return serviceOutput;
	}


	/**
	 * Set the value of serviceOutput.
	 * @param v  Value to assign to serviceOutput.
	 */
	public void setServiceOutput(SelectTeamForReassignOutput v) {
		this.serviceOutput = v;
	}

	/**
	 * Values set through this and the other filter setters are cleared when inputMapping runs.
	 */
	public void setTeamRole(mellano.oms.infra.domains.TeamRoleTP.TeamRole role) {
		this.role = role;
	}

	public mellano.oms.infra.domains.TeamRoleTP.TeamRole getTeamRole() {
		return role;
	}

	/**
	 * Orderactionreason
	 * @param orderActionReason orderactionreason
	 */
	public void setOrderActionReason(DynReasonTP.DynReason orderActionReason) {
		this.orderActionReason = orderActionReason;
	}

	public DynReasonTP.DynReason getOrderActionReason() {
		return orderActionReason;
	}

	/**
	 * OrderActionType
	 * @param orderActionType ActionType for the team filter
	 */
	public void setOrderActionType(ActionTypeTP.ActionType orderActionType) {
		this.orderActionType = orderActionType;
	}

	public ActionTypeTP.ActionType getOrderActionType() {
		return orderActionType;
	}

	/**
	 * MarketSegment
	 * @param marketSegment MarketSegment for the team filter
	 */
	public void setMarketSegmentType(MarketSegmentTP.MarketSegment marketSegment) {
		this.marketSegment = marketSegment;
	}

	public MarketSegmentTP.MarketSegment getMarketSegmentType() {
		return marketSegment;
	}
	/**
	 * ServiceType
	 * @param serviceType ServiceType for the team filter
	 */
	public void setServiceType(DynServiceTypeTP.DynServiceType serviceType) {
		this.serviceType = serviceType;
	}

	public DynServiceTypeTP.DynServiceType getServiceType() {
		return serviceType;
	}

	public MaskInfo getMaskInfo()  {
		return maskInfo;
	}

	public void setMaskInfo(MaskInfo maskInfo) {
		 this.maskInfo = maskInfo;
	}

	public PaginationInfo getPaginationInfo() {
		return pagInfo;
	}

	public void setPaginationInfo(PaginationInfo pagInfo) {
		this.pagInfo = pagInfo;
	}

	public SearchInfo getSearchInfo() {
		return searchInfo;
	}

	public void setSearchInfo(final SearchInfo searchInfo) {
		this.searchInfo = searchInfo;
	}

	public SelectionCriteria getSelectionCriteria() {
		return selectionCriteria;
	}

	public void setSelectionCriteria(final SelectionCriteria selectionCriteria) {
		this.selectionCriteria = selectionCriteria;
	}

}
