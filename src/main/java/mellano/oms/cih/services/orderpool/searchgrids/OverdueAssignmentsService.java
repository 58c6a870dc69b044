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
 * Service implementation for searching actions in the Order Pool that
 * are overdue and owned by the user's team <br>
 */

public class OverdueAssignmentsService extends OrderPoolBaseService
{

    // ****************** overrides of cih base and oos service ****************

        /**
         * Map query result to CIH interface
         */
        protected TeamAssignment queryResultMapping(QsEntity i_QsEntity)
        {
            // The cast relies on the query named in initQueryName returning TeamAssignmentPool
            // rows; any other entity type throws ClassCastException here.
            TeamAssignmentPool tAEntity = (TeamAssignmentPool) i_QsEntity;
            TeamAssignment assignment = new TeamAssignment();
            // The common fields are mapped first, so the three flags set below overwrite whatever
            // the mapper put into them.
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
            setQueryName("queryOverDueByTeam");
        }
        /**
         * Adds the specific query parameters required
         */
        protected void addParametersToQuery(IlQuery i_Query)
        {
            String userLanguage = OrderPoolUtils.getUserLanguage();
            String userTeam = getUserTeam();
            // The parameters are positional: the language comes first, then the user's team twice.
            // Their order must match the placeholders of queryOverDueByTeam.
            OrderPoolUtils.addStrParametersToQuery(i_Query, userLanguage, userTeam, userTeam);
        }
        
      //OOshooks support
        
        /**
         * Adds partition key condition for service if Service id is handled.
         */
        protected boolean addPartitionKeyConditionForServiceIdToQuery()
        		throws DataManagerException, CihBaseException{
        	
        	// Returns the hook's result unchanged.
        	return ApPartitionHooks.handlePartitionKeysForOrderPoolServiceForServiceId(this);
        }

        protected boolean addPartitionKeyConditionToQuery()
                throws DataManagerException, CihBaseException {
            // Returns the hook's result unchanged.
            return ApPartitionHooks.handlePartitionKeysForOrderPool(this);
        }
}
