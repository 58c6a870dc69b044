/*
 * Supplies the supervisor-team to-do search to the order pool base service: it names the query,
 * binds the user's language and team as string parameters, hands partition-key conditions to
 * ApPartitionHooks and maps each TeamAssignmentPool row to a TeamAssignment.
 */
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

/**
 * This is an Anonymous service implementation
 */
public class SupervisedAssignmentsService extends OrderPoolBaseService {

	/**
	 * DataMapper copies the matching fields first; the checked-out, automatic and
	 * manual-completion flags are then set from the row's performer, activity category and
	 * assignment id, so these three take the values of the checks whatever the mapper copied.
	 */
	protected TeamAssignment queryResultMapping(QsEntity i_QsEntity) {

		TeamAssignmentPool teamAssignmentPool = (TeamAssignmentPool) i_QsEntity;
		TeamAssignment teamAssignment = new TeamAssignment();
		DataMapper.map(IlSession.getSession(), teamAssignmentPool, teamAssignment);

		teamAssignment.setCheckedOut(isAssignmentCheckedOut(teamAssignmentPool.getperformer()));
		teamAssignment.setAutomaticActivity(isAssignmentAutomatic(teamAssignmentPool.getactivityCategory()));
        teamAssignment.setCompleteManually(isValidForManualCompletion(teamAssignmentPool.getassignmentId()));

		return teamAssignment;
	}

	protected void initQueryName() {
		setQueryName("queryToDoBySupervisorTeam");
	}


	protected void addParametersToQuery(final IlQuery query) {
		final String userLanguage = OrderPoolUtils.getUserLanguage();
		final String userTeam = getUserTeam();

		// Language is bound before team, the order the named query's parameters take here.
		OrderPoolUtils.addStrParametersToQuery(query, userLanguage, userTeam);
	}

    protected boolean addPartitionKeyConditionToQuery()
            throws DataManagerException, CihBaseException {
        return ApPartitionHooks.handlePartitionKeysForOrderPool(this);
    }

    /** Called when search using a ServiceId.
    */
    protected boolean addPartitionKeyConditionForServiceIdToQuery()
            throws DataManagerException, CihBaseException {
        return ApPartitionHooks.handlePartitionKeysForOrderPoolServiceForServiceId(this);
    }
}
