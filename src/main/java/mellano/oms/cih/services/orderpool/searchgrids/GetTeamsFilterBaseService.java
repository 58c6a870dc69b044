/*
 * Builds a list of teams that a subclass picks for the current user, filters and optionally sorts
 * it by the caller's selection criteria, then turns it into the service output. executeImpl
 * fetches the user through UamsImplService, calls getTeams, converts each Team to a TeamHelper and
 * applies the SearchUtility filter and sort to that list. outputMapping then copies what
 * executeImpl left in allQueriesResults into CIH Team objects inside UserAllTeamsOutput. Any
 * failure in executeImpl becomes message 3009 on the session stack and errorCN.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.util.ListSet;
import mellano.ofc.foundation.OpenFilterBase;
import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.api.ui.search.SearchUtility;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import com.mellano.cih.common.core.PaginationInfo;
import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SearchInfo;
import com.mellano.cih.services.oms.lib.SelectionCriteria;
import com.mellano.cih.services.orderpool.lib.UserAllTeamsOutput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * GetTeamsFilterBaseService
 *
 *
 * GetTeamsFilterBaseService filteres teams for a specific user
 *
 */

public abstract class GetTeamsFilterBaseService extends CihStatelessServiceBase
{
	/**
	 * Filled by outputMapping and returned by both getServiceOutput and getUserAllTeamsOutput,
	 * which are two names for this one field.
	 */
	protected UserAllTeamsOutput				serviceOutput;
	protected SelectionCriteria			selectionCriteria;
	protected SearchInfo				searchInfo;
	protected PaginationInfo			pagInfo;
	/**
	 * Holds TeamHelper objects after executeImpl; it is null when the user has no teams, and
	 * outputMapping treats that as an empty result.
	 */
	protected List				allQueriesResults;

	/**
	 * Subclasses decide which of the user's teams to list; each element must be a Team, because
	 * the conversion below casts to it.
	 */
	abstract ListSet getTeams(HrmUser user);

	@Override
	protected void inputMapping() throws CihBaseException
	{
	}

	/**
	 * Get the teams of the current user, then filter and sort them by the selection criteria
	 */
	protected ErrorCode executeImpl() throws CihBaseException
	{
		try
		{
			// The user comes from the service context, so setContext must have been called before
			// execution.
			HrmUser user = UamsImplService.getInstance().getHrmUser(super.getContext());

			ListSet allTeamsList = getTeams(user);

			List allNonDBQueriesResults = new ArrayList(allTeamsList);

			allQueriesResults = oMSBusinessObjectToHelperClass(allNonDBQueriesResults);

			// selectionCriteria must be set, since a null here throws and the catch turns it into
			// errorCN; the filter is built against TeamHelper, the type of the list it filters.
			OpenFilterBase filter = SearchUtility.getFilter(searchInfo,
					selectionCriteria.getFilterCriteria(),selectionCriteria.getSortCriteria(),
					pagInfo,TeamHelper.class);

			SearchUtility.filterAllFields(allQueriesResults, filter);

			// Sorting runs only when sort criteria were given, while filtering always runs.
			if (selectionCriteria.getSortCriteria() != null)
			{
				SearchUtility.sortNonDBFields(allQueriesResults, filter);
			}

			return ErrorCode.successCN;
		}
		catch(Exception e)
		{
			// Any exception, including a failed cast or missing criteria, is reported as message
			// 3009 on the session stack instead of being thrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Converts from business object list to helper class list
	 */
	private List oMSBusinessObjectToHelperClass(List i_allQueriesResults)
	{
		List 	outTeamHelperList;
		TeamHelper	outTeamHelper = new TeamHelper();

		// A null or empty input gives null, not an empty list.
		if((i_allQueriesResults == null) || i_allQueriesResults.isEmpty())
		{
			return null;
		}
		outTeamHelperList	= new ArrayList();

		Iterator allTeamHelperList_itr = i_allQueriesResults.iterator();

		while(allTeamHelperList_itr.hasNext())
		{
			Team tmpBusinessObjectTeam = (Team)allTeamHelperList_itr.next();
			// A new helper for each team keeps the list entries from sharing one object.
			outTeamHelper = new TeamHelper();
			outTeamHelper.setTeamId(tmpBusinessObjectTeam.getTeamId());
			outTeamHelper.setTeamName(tmpBusinessObjectTeam.getNameVal());
			outTeamHelper.setSalesChannel(tmpBusinessObjectTeam.getDefaultSalesChannel());

			outTeamHelperList.add(outTeamHelper);
		}
		return outTeamHelperList;
	}


	/**
	 * Populate the service response with the values from the query results
	 */
	protected Object outputMapping() throws CihBaseException
	{
		serviceOutput = new UserAllTeamsOutput();
		List allQueriesResultsCih = new ArrayList();

		// With no teams, setUserTeams is never called and the output keeps its default teams
		// value.
		if((allQueriesResults != null) && !allQueriesResults.isEmpty())
		{
			int teamListLen = allQueriesResults.size();

			Iterator allTeamCihList_itr = allQueriesResults.iterator();

			while(allTeamCihList_itr.hasNext())
			{
				TeamHelper tmpTeamHelper = (TeamHelper)allTeamCihList_itr.next();
				com.mellano.cih.services.orderpool.lib.Team outCihTeam = new com.mellano.cih.services.orderpool.lib.Team();
				outCihTeam.setTeamId(tmpTeamHelper.getTeamId());
				outCihTeam.setTeamName(tmpTeamHelper.getTeamName());
				outCihTeam.setSalesChannel(tmpTeamHelper.getSalesChannel());
				allQueriesResultsCih.add(outCihTeam);
			}

			// teamListLen sizes the array exactly, since one CIH Team is added for each helper.
			serviceOutput.setUserTeams((com.mellano.cih.services.orderpool.lib.Team [])allQueriesResultsCih.toArray(new com.mellano.cih.services.orderpool.lib.Team[teamListLen]));
		}

		this.setServiceOutput(serviceOutput);

		return this.getServiceOutput();
	}

	public UserAllTeamsOutput getServiceOutput()
	{
		return serviceOutput;
	}

	public UserAllTeamsOutput getUserAllTeamsOutput()
	{
		return serviceOutput;
	}

	public void setServiceOutput(UserAllTeamsOutput output)
	{
		serviceOutput = output;
	}

	/**
	 * getPagInfo and getPaginationInfo, and their two setters, are aliases for the one pagInfo
	 * field.
	 */
	public PaginationInfo getPagInfo()
	{
		return pagInfo;
	}

	public PaginationInfo getPaginationInfo()
	{
		return pagInfo;
	}

	public void setPagInfo(PaginationInfo pagInfo)
	{
		this.pagInfo = pagInfo;
	}

	public void setPaginationInfo(PaginationInfo pagInfo)
	{
		this.pagInfo = pagInfo;
	}

	public SearchInfo getSearchInfo()
	{
		return searchInfo;
	}

	public void setSearchInfo(SearchInfo searchInfo)
	{
		this.searchInfo = searchInfo;
	}

	public SelectionCriteria getSelectionCriteria()
	{
		return selectionCriteria;
	}

	public void setSelectionCriteria(SelectionCriteria selectionCriteria)
	{
		this.selectionCriteria = selectionCriteria;
	}

	public List getallQueriesResults()
	{
		return allQueriesResults;
	}

	/**
	 * Despite its name, this sets allQueriesResults, the same list that getallQueriesResults
	 * returns.
	 */
	public void setallQueriesResultsCih(List allQueriesResults)
	{
		this.allQueriesResults = allQueriesResults;
	}
}
