/*
 * Supplies the team to-do search to the order pool base service: it names the query, binds the
 * user's language and team, hands partition-key conditions to ApPartitionHooks and maps each
 * TeamAssignmentPool row to a TeamAssignment. For native queries it also changes the optimizer
 * hint when the search is a single LIKE on the order reference column.
 */
package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.mapping.DataMapper;
import mellano.ofc.foundation.OpenFilterAttributeValue;
import mellano.oms.apqs.QsEntity;
import mellano.oms.cih.services.orderpool.OrderPoolUtils;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.NativeQuery;
import mellano.oms.oqs.TeamAssignmentPool;
import mellano.oms.oshooks.ApPartitionHooks;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderpool.lib.TeamAssignment;

import java.util.List;

/**
 * This is an Anonymous service implementation
 */
public class ToDoByTeamAssignmentsService extends OrderPoolBaseService {

	/**
	 * The first_rows hint.
	 */
	public static final String FIRST_ROWS_HINT = "first_rows";

	/**
	 * The modified first_rows hint.
	 */
	public static final String FIRST_ROWS_LEADING_HINT = "first_rows leading(ord)";

	/**
	 * The three flags are set after DataMapper, so they take the values from the base class checks
	 * on performer, activity category and assignment id.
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
		setQueryName("queryToDoByTeam");
	}

	protected void addParametersToQuery(final IlQuery query) {
		final String userLanguage = OrderPoolUtils.getUserLanguage();
		final String userTeam = getUserTeam();

		OrderPoolUtils.addStrParametersToQuery(query, userLanguage,
				userTeam);


		// If the only filter is a LIKE on the order reference of the 'ord' table,
		// add 'leading(ord)' to the first_rows hint.
		if (query instanceof NativeQuery)
		{
			final NativeQuery nQuery = (NativeQuery) query;
			final List<OpenFilterAttributeValue> attributesValuesList = dBFilter.getAttributesValuesList();
			// The hint changes only when dBFilter holds exactly one attribute value, that value
			// maps to ORD.CUST_ORDER_REF with LIKE, and the current hint equals FIRST_ROWS_HINT
			// exactly; a second filter on another column, or any other hint, leaves the query as
			// it was.
			if ((attributesValuesList != null) && (attributesValuesList.size() == 1))
			{
				final OpenFilterAttributeValue attributesValue = attributesValuesList.get(0);
				if ("ORD.CUST_ORDER_REF".equals(attributesValue.getFilterAttribute().getMappedEntity())
						&& "LIKE".equals(attributesValue.getOperation()))
				{
					final String hint = nQuery.gethint();
					if (FIRST_ROWS_HINT.equals(hint))
						nQuery.sethint(FIRST_ROWS_LEADING_HINT);
				}
			}
		}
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
