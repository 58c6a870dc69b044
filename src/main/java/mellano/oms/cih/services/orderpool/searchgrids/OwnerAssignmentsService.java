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
 * Service implementation for fetching action items in the Order Pool that are owned
 * by the user's team <br>
 */

public class OwnerAssignmentsService extends OrderPoolBaseService
{

    /********************* Overrides of cih base service *************************/
        /**
         * Map query result to CIH interface
         */
        protected TeamAssignment queryResultMapping(QsEntity i_QsEntity)
        {
            // The cast relies on queryOwnerByTeam returning TeamAssignmentPool rows; any other
            // entity type throws ClassCastException.
            TeamAssignmentPool tAEntity = (TeamAssignmentPool) i_QsEntity;
            TeamAssignment assignment = new TeamAssignment();
            // The generic mapping runs before the flag setters, so the checked-out, automatic and
            // manual-completion values below take precedence.
            DataMapper.map(IlSession.getSession(), tAEntity, assignment);
            assignment.setCheckedOut(isAssignmentCheckedOut(tAEntity.getperformer()));
            assignment.setAutomaticActivity(isAssignmentAutomatic(tAEntity.getactivityCategory()));
            assignment.setCompleteManually(isValidForManualCompletion(tAEntity.getassignmentId()));
            return assignment;
        }

        /**
         * Initializes the name of the query to use
         */
        protected void initQueryName()
        {
            setQueryName("queryOwnerByTeam");
        }
         /**
         * Adds the specific query parameters required
         */
        protected void addParametersToQuery(IlQuery i_Query)
        {
            String userLanguage = OrderPoolUtils.getUserLanguage();
            String userTeam = getUserTeam();
            // Positional parameters: the language, then the same team value for two placeholders.
            // Keep this order in step with the query.
            OrderPoolUtils.addStrParametersToQuery(i_Query, userLanguage, userTeam, userTeam);
        } 
        /**
         * Returns the hook's result unchanged.
         */
        protected boolean addPartitionKeyConditionToQuery()
                throws DataManagerException, CihBaseException {
            return ApPartitionHooks.handlePartitionKeysForOrderPool(this);
        }
        
        //OOshooks support
        
        /**
         * Adds partition key condition for service if Service id is handled.
         */
        protected boolean addPartitionKeyConditionForServiceIdToQuery() 
        		throws DataManagerException, CihBaseException {
            return ApPartitionHooks.handlePartitionKeysForOrderPoolServiceForServiceId(this);
        }
}
