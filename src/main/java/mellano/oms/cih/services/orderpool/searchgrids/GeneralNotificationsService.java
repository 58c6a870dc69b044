package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.oms.apqs.QsEntity;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.oqs.TeamAssignmentPool;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderpool.lib.TeamAssignment;

/**
 * GeneralNotificationsService  
 * 
 * <b>GeneralNotificationsService gets the general notifications data for a specific team.</b>
 * @see mellano.oms.cih.services.orderpool.searchgrids.OrderPoolBaseService
 */
public class GeneralNotificationsService extends OrderPoolBaseService 
{	
	/**
	 * Result mapping method for query JAPS result. 
	 */
	protected TeamAssignment queryResultMapping(QsEntity i_QsEntity)
	{
		// The cast assumes the query returns TeamAssignmentPool rows. Only the DataMapper copy is
		// used, and no flags are computed.
		TeamAssignmentPool teamAssignmentPool = (TeamAssignmentPool) i_QsEntity;
		TeamAssignment			teamAssignment = new TeamAssignment();
		
		DataMapper.map(IlSession.getSession(), teamAssignmentPool, teamAssignment);
		return teamAssignment;
	}
	/** 
	 * Initiate the query name for general notifications that are in assignment pool. 
	 */
	protected void initQueryName() 
	{ 
	      setQueryName("queryGeneralNotificationByTeamAll"); 
	} 
	
	/**
	 * Add the parameter values needed for the query for team
	 */
	@Override
	protected void addParametersToQuery(IlQuery query)
	{	
		String userTeam = getUserTeam();
		
		// No language parameter is sent. The team is passed twice, giving two values.
		OrderPoolUtils.addStrParametersToQuery(query, userTeam, userTeam);
	}
	@Override
	protected boolean addPartitionKeyConditionToQuery()
			throws DataManagerException, CihBaseException {
		// Both partition methods return true without changing the query. This grid never gets a
		// partition condition.
		return true;
	}
	@Override
	protected boolean addPartitionKeyConditionForServiceIdToQuery()
			throws DataManagerException, CihBaseException {
		return true;
	}

}
