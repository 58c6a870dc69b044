package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apqs.QsEntity;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.TeamExceptionPool;
import mellano.oms.oshooks.ApPartitionHooks;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderpool.lib.TeamAssignment;

/**
 * ExceptionService  
 * 
 * <b>ExceptionService gets the assignment data that are in exception.</b>
 * @see mellano.oms.cih.services.orderpool.searchgrids.OrderPoolBaseService
 */
public class ExceptionService extends OrderPoolBaseService  
{	
	/**
	 * Result mapping method for query JAPS result. 
	 */
	protected TeamAssignment queryResultMapping(QsEntity i_QsEntity)
	{
		TeamExceptionPool teamExceptionPool = (TeamExceptionPool) i_QsEntity;
		TeamAssignment			teamAssignment = new TeamAssignment();
		
		DataMapper.map(IlSession.getSession(), teamExceptionPool, teamAssignment);
		
		// The DataMapper copy does not set these three flags. They are worked out per row from the
		// performer, activity category and assignment ID.
		teamAssignment.setCheckedOut(isAssignmentCheckedOut(teamExceptionPool.getperformer()));
		teamAssignment.setAutomaticActivity(isAssignmentAutomatic(teamExceptionPool.getactivityCategory()));
		teamAssignment.setCompleteManually(isValidForManualCompletion(teamExceptionPool.getassignmentId()));
		
		return teamAssignment;
	}
	/** 
	 * Initiate the query name for assignments that are in exception. 
	 */
	protected void initQueryName() 
	{ 
		setQueryName("queryInExceptionByTeam"); 
	} 
	
	/**
	 * Add the parameter values needed for the query: user language and team
	 */
	@Override
	protected void addParametersToQuery(IlQuery query)
	{
		String userLanguage = OrderPoolUtils.getUserLanguage();
		String userTeam = getUserTeam();
		
		// The team is passed twice, so the query receives three values: language, team, team.
		OrderPoolUtils.addStrParametersToQuery(query, userLanguage, userTeam, userTeam);
	}
	@Override
	protected boolean addPartitionKeyConditionToQuery()
			throws DataManagerException, CihBaseException {
		// Partition key handling is left to the hooks, which receive this service.
		return ApPartitionHooks.handlePartitionKeysForOrderPool(this);
	}
	@Override
	protected boolean addPartitionKeyConditionForServiceIdToQuery()
			throws DataManagerException, CihBaseException {
		// Returns true without touching the query, so no service-ID partition condition is ever
		// added here.
		return true;
	}

}
