/*
 * Reports the calling user's default member team and default supervised team, together with the
 * user's id and first and last names. executeImpl looks up the user's HR record from the service
 * context and keeps both teams in fields. outputMapping turns those fields into output Team
 * records and adds a UserDetails built from the session's user id. Teams come from the service
 * context and names from the session user id, so the result is consistent only when both identify
 * the same user. The input object is never read.
 */
package mellano.oms.cih.services.orderpool;

import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderpool.lib.UserDefaultTeamsOutput;
import com.mellano.cih.services.orderpool.lib.UserDetails;
import com.mellano.cih.services.orderpool.lib.UserTeamsInput;

public class GetDefaultTeamsService extends CihStatelessServiceBase {
	protected UserTeamsInput m_input;
	protected UserDefaultTeamsOutput m_output;
	/**
	 * Set by executeImpl and read by outputMapping, which treats null as "no such team".
	 */
	protected Team defaultSupervisorTeam;
	protected Team defaultMemberTeam;
	
	/**
     * @return UserDefaultTeamsOutput service output
     */
    public UserDefaultTeamsOutput getOutput() {
        return m_output;
    }
    
	public UserDefaultTeamsOutput getUserDefaultTeamsOutput(){
	    return m_output;
	}
	
	public void setOutput(UserDefaultTeamsOutput output){
		m_output = output;
	}

	public void setInput(UserTeamsInput input){
		m_input = input;
	}
	
	public void setUserTeamsInput(UserTeamsInput iUserTeamsInput) {
	    m_input = iUserTeamsInput;
	}

	public UserTeamsInput getInput() {
		return m_input;
	}
	
	public void setDefaultSupervisorTeam(Team i_team) {
		defaultSupervisorTeam = i_team;
	}
	
	public Team getDefaultSupervisorTeam() {
		return defaultSupervisorTeam;
	}
	
	public void setDefaultMemberTeam(Team i_team) {
		defaultMemberTeam = i_team;
	}
	
	public Team getDefaultMemberTeam() {
		return defaultMemberTeam;
	}
	
	protected String getUserID() {	   
	    return Utils.strCast(IlSession.getSession().getUserId());
	}
	
	protected String getUserFirstName(){
	    // Each name getter calls getOrCreateUser again, so one output performs two lookups; a null
	    // user gives the literal "unknown" instead of a name.
	    HrmUser hrmUser = HrmUser.getOrCreateUser(getUserID());
	    if (hrmUser != null) 
	        return hrmUser.getFirstNameVal();
	    else
	        return "unknown";
	}
	
	protected String getUserLastName(){
	    HrmUser hrmUser = HrmUser.getOrCreateUser(getUserID());
        if (hrmUser != null) 
            return hrmUser.getLastNameVal();
        else
            return "unknown";
	}
	
	protected  void inputMapping() throws CihBaseException {
		
		
	}

	protected ErrorCode executeImpl() throws CihBaseException {
		
		// ret stays successCN on the normal path; any exception, such as calling methods on a null
		// user record, is pushed as message 3009 and turned into errorCN.
		try {
			ErrorCode ret = ErrorCode.successCN;
			HrmUser user = UamsImplService.getInstance().getHrmUser(super.getContext());
			defaultSupervisorTeam = user.getDeafultSupervisedTeam();
			defaultMemberTeam = user.getDefaultTeam();
			
			return ret;
		}
		catch (Exception e) {
			IlMessage msg =  new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}
	
	protected Object outputMapping() throws CihBaseException {
		// The id comes from the session through getUserID, not from the input.
		UserDetails userDetails = new UserDetails();
		
		m_output = new UserDefaultTeamsOutput();
		// Both output teams are created and attached even when the source team is null, so the
		// caller always gets two Team objects, with a missing team left unfilled.
		com.mellano.cih.services.orderpool.lib.Team l_defaultMemberTeam = new com.mellano.cih.services.orderpool.lib.Team();
		com.mellano.cih.services.orderpool.lib.Team l_defaultSupervisorTeam= new com.mellano.cih.services.orderpool.lib.Team();
		if (defaultMemberTeam != null) {
			l_defaultMemberTeam.setTeamId(defaultMemberTeam.getTeamId());
			l_defaultMemberTeam.setTeamName(defaultMemberTeam.getNameVal());
			l_defaultMemberTeam.setSalesChannel(defaultMemberTeam.getDefaultSalesChannel());
		}
		m_output.setDefaultMemberTeam(l_defaultMemberTeam);
		
		if (defaultSupervisorTeam != null) {
			l_defaultSupervisorTeam.setTeamId(defaultSupervisorTeam.getTeamId());
			l_defaultSupervisorTeam.setTeamName(defaultSupervisorTeam.getNameVal());
			l_defaultSupervisorTeam.setSalesChannel(defaultSupervisorTeam.getDefaultSalesChannel());
		}
		m_output.setDefaultSupervisorTeam(l_defaultSupervisorTeam);
		
		// set UserDetails
		userDetails.setID(getUserID());
        userDetails.setFirstName(getUserFirstName());
        userDetails.setLastName(getUserLastName());
        
        //set Userdetailsinfo
        m_output.setUserDetailsInfo(userDetails);
		
		return m_output;
	}
	
	
}
