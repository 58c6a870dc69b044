/*
 * Lists a team's completed or cancelled assignments by giving OrderPoolBaseService a query name,
 * its parameter values, a row mapping and two partition-key hooks. Each result row is a
 * TeamOrderPool that DataMapper copies field by field into a new TeamAssignment.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apqs.QsEntity;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.OrderPool;
import mellano.oms.oqs.TeamOrderPool;
import mellano.oms.oshooks.ApPartitionHooks;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderpool.lib.TeamAssignment;

/**
 * CompletedOrCancelledAssignmentsService  
 * 
 * <b>CompletedOrCancelledAssignmentsService gets the completed or cancelled assignments data.</b>
 * @see mellano.oms.cih.services.orderpool.searchgrids.OrderPoolBaseService
 */
public class CompletedOrCancelledAssignmentsService extends OrderPoolBaseService 
{	
	/**
	 * Result mapping method for query JAPS result. 
	 */
	protected TeamAssignment queryResultMapping(QsEntity i_QsEntity)
	{
		// The cast assumes the named query yields TeamOrderPool rows; any other entity type throws
		// ClassCastException here.
		TeamOrderPool teamOrderPool = (TeamOrderPool) i_QsEntity;
		TeamAssignment			teamAssignment = new TeamAssignment();
		
		DataMapper.map(IlSession.getSession(), teamOrderPool, teamAssignment);
		return teamAssignment;
	}
	
	/**
	 * Add the parameter values needed for the query: user language, team, current date and duration
	 */
	@Override
	protected void addParametersToQuery(IlQuery query)
	{
		String userLanguage = OrderPoolUtils.getUserLanguage();
		String userTeam = getUserTeam();
		
		// The current date is sent as an Oracle-formatted time string, since every parameter
		// passed to the query here is a string.
		String sysdate = DateTime.toOracleTime( DateTime.getDate());
		
		
		String duration = String.valueOf(OrderPool.getcompletedCancelledDuration());
		// The four strings are passed in the order language, team, date, duration, so this order
		// must match what queryCompletedOrCancelledByTeamAll expects.
		OrderPoolUtils.addStrParametersToQuery(query, userLanguage, userTeam, sysdate, duration);
	}
	
/** 
 * Initiate the query name for completed or cancelled assignments 
 */
	protected void initQueryName() 
	{ 
	      setQueryName("queryCompletedOrCancelledByTeamAll"); 
	} 

	@Override
	protected boolean addPartitionKeyConditionToQuery()
			throws DataManagerException, CihBaseException {
		// Partition handling is delegated to ApPartitionHooks with this service as argument, and
		// its boolean result is returned as is.
		return ApPartitionHooks.handlePartitionKeysForOrderPool(this);
	}

	@Override
	protected boolean addPartitionKeyConditionForServiceIdToQuery()
			throws DataManagerException, CihBaseException {
		return ApPartitionHooks.handlePartitionKeysForOrderPoolServiceForServiceId(this);
	}

}
