/*
 * Returns every team the calling user belongs to, as an array of output team records. executeImpl
 * looks up the user's HR record from the service context and keeps its raw team list in
 * allTeamsList. outputMapping then turns each entry into an output Team carrying id, name and
 * default sales channel. outputMapping can only map data after executeImpl has filled
 * allTeamsList. The input object is never read.
 */
package mellano.oms.cih.services.orderpool;

import mellano.oms.api.uamsimpl.UamsImplService;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.orderpool.lib.UserAllTeamsOutput;
import com.mellano.cih.services.orderpool.lib.UserTeamsInput;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GetAllTeamsService extends CihStatelessServiceBase {
	
	protected UserTeamsInput m_input;
	protected UserAllTeamsOutput m_output;
	/**
	 * Raw team list taken from the user record; executeImpl fills it and outputMapping reads it,
	 * casting each entry to Team.
	 */
	protected List allTeamsList;
	
	/**
     * @return UserAllTeamsOutput service output
     */
    public UserAllTeamsOutput getOutput() {
        return m_output;
    }
    
	public UserAllTeamsOutput getUserAllTeamsOutput(){
	    return m_output;
	}

	public UserTeamsInput getInput() {
		return m_input;
	}
	
	public void setInput(UserTeamsInput input){
		m_input = input;
	}
	
	public void setUserTeamsInput(UserTeamsInput iUserTeamsInput) {
	    m_input = iUserTeamsInput;
	}
	
	public void setOutput(UserAllTeamsOutput output){
		m_output = output;
	}
	
	public void setallTeamsList(List i_allTeamsList) {
		allTeamsList = i_allTeamsList;
	}
	
	public List getallTeamsList() {
		return allTeamsList;
	}
	/**
	 * Nothing is taken from the input, because the teams come from the service context in
	 * executeImpl.
	 */
	protected  void inputMapping() throws CihBaseException {
		
		
	}

	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		ErrorCode ret = ErrorCode.successCN;
		
		try {
			HrmUser user = UamsImplService.getInstance().getHrmUser(super.getContext());
			allTeamsList = user.getTeams();
		}
		catch (Exception e) {
			IlMessage msg =  new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			ret =  ErrorCode.errorCN;
		}
		
		return ret;

	}
	
    protected Object outputMapping() throws CihBaseException {
    	m_output = new UserAllTeamsOutput();
    	List outTeamList=new ArrayList();
    	// This is always 0 because the list is still empty here; toArray then allocates an array
    	// of the final size, so three teams give a three-element array.
    	int teamListLen =outTeamList.size();
    	
    	// map oms output data to cih output data
    	if (allTeamsList != null && !allTeamsList.isEmpty()) {
        	Iterator allTeamsList_itr = allTeamsList.iterator();
        	while (allTeamsList_itr.hasNext()){
    		Team tmpTeam = (Team)allTeamsList_itr.next();
    		com.mellano.cih.services.orderpool.lib.Team outTeam = new com.mellano.cih.services.orderpool.lib.Team();
    		outTeam.setTeamId(tmpTeam.getTeamId());
    		outTeam.setTeamName(tmpTeam.getNameVal());
    		outTeam.setSalesChannel(tmpTeam.getDefaultSalesChannel());
    		outTeamList.add(outTeam);
        	}
        	m_output.setUserTeams((com.mellano.cih.services.orderpool.lib.Team[])outTeamList.toArray(new com.mellano.cih.services.orderpool.lib.Team[teamListLen]));
    		
    	}
    	return m_output;
    }


}
