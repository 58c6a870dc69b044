package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.util.ListSet;
import mellano.oms.osmediation.HrmUser;

/**
 * GetSupervisorTeamsFilterService
 * 
 * 
 * GetSupervisorTeamsFilterService filteres supervisor teams for a specific user.
 * 
 */

public class GetSupervisorTeamsFilterService extends GetTeamsFilterBaseService
{	
	/**
	 * Return user supervised teams
	 */
	ListSet getTeams(HrmUser user)
	{
		// Returns supervised teams rather than memberships. The base class filters and sorts them
		// the same way.
		return user.getSupervisedTeams();
	}
	
}
