package mellano.oms.cih.services.orderpool.searchgrids;

import mellano.epi.util.ListSet;
import mellano.oms.osmediation.HrmUser;

/**
 * GetMemberTeamsFilterService
 * 
 * 
 * GetMemberTeamsFilterService filteres all the member teams for a specific user.
 * 
 */


public class GetMemberTeamsFilterService extends GetTeamsFilterBaseService
{	
	/**
	 * Return user teams
	 */
	ListSet getTeams(HrmUser user)
	{
		// Returns the user's member teams unchanged. executeImpl copies them into a new list
		// before filtering.
		return user.getTeams();
	}
	
}
