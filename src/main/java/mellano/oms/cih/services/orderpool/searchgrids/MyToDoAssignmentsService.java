package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apqs.QsEntity;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.TeamAssignmentPool;
import mellano.oms.oshooks.ApPartitionHooks;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderpool.lib.TeamAssignment;

import java.util.ArrayList;
import java.util.List;

/**
 * MyToDoAssignmentsService  
 * 
 * <b>MyToDoAssignmentsService gets the to-do assignment data of the current user.</b>
 * @see mellano.oms.cih.services.orderpool.searchgrids.OrderPoolBaseService
 */
public class MyToDoAssignmentsService extends OrderPoolBaseService 
{	
	/**
	 * Result mapping method for query JAPS result. 
	 */
	protected TeamAssignment queryResultMapping(QsEntity i_QsEntity)
	{
		TeamAssignmentPool teamAssignmentPool = (TeamAssignmentPool) i_QsEntity;
		TeamAssignment			teamAssignment = new TeamAssignment();
		
		DataMapper.map(IlSession.getSession(), teamAssignmentPool, teamAssignment);
		
		// Unlike ExceptionService, no checked-out flag is set. Only the automatic and
		// manual-completion flags are computed per row.
		teamAssignment.setAutomaticActivity(isAssignmentAutomatic(teamAssignmentPool.getactivityCategory()));
		teamAssignment.setCompleteManually(isValidForManualCompletion(teamAssignmentPool.getassignmentId()));
		
		return teamAssignment;
	}
	/** 
	 * Initiate the query name for the to-do assignments of the current user 
	 */
	protected void initQueryName() 
	{ 
		setQueryName("queryMyToDo"); 
	} 
	
	/**
	 * Add the parameter values needed for the query: user language and user ID
	 */
	@Override
	protected void addParametersToQuery(IlQuery query)
	{
		String userLanguage = OrderPoolUtils.getUserLanguage();
		String userID = getUserID();
		
		// The user ID is sent instead of the team, so results belong to the current user only.
		OrderPoolUtils.addStrParametersToQuery(query, userLanguage, userID);
	}
	
	@Override
	protected boolean addPartitionKeyConditionToQuery()
			throws DataManagerException, CihBaseException {
		// Partition key handling is left to the hooks, which receive this service.
		return ApPartitionHooks.handlePartitionKeysForOrderPool(this);
	}
	/**
	 * Get list of criteria based on which partition will happen
	 * @return the list of criteria
	 */
	@Override
	public List<String> getCriteriaListForPartitionName() {
		List<String> criteriaNames = new ArrayList<String>();
		// customerID is the only partition criterion.
		criteriaNames.add("customerID");
		return criteriaNames;
	}
	/**
	 * Get criteria based on which partition will happen
	 * @return the criteria name
	 */
	@Override
	public String getCriteriaForPartitionName() {
		List<String> criteriaNames = getCriteriaListForPartitionName();
		// Returns the first entry, so the list must not be empty. Adding a criterion ahead of
		// customerID would change this result.
		return criteriaNames.get(0);
	}
	@Override
	protected boolean addPartitionKeyConditionForServiceIdToQuery()
			throws DataManagerException, CihBaseException {
		// Service-ID partition keys are left to the hooks, as in
		// CompletedOrCancelledAssignmentsService.
		return ApPartitionHooks.handlePartitionKeysForOrderPoolServiceForServiceId(this);
	}
	
}
