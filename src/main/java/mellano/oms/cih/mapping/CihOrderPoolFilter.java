/*
 * Static helpers the mapper calls to turn team, user and message ids into display text, falling
 * back to "unknown" when a team or user cannot be resolved.
 */
package mellano.oms.cih.mapping;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;
import mellano.oms.osmediation.HrmUser;
import mellano.oms.osmediation.Team;

public class CihOrderPoolFilter implements ValueMapFilter {
    
    public static String getTeamNameByID(String i_TeamID)
    {
        // Stays "unknown" for a null id or a team that is not found.
        String teamName = "unknown";
        Team team = null;
        if(i_TeamID != null){
            team = (Team)Team.find(i_TeamID);
            if(team != null)
                teamName = team.getNameVal();
        }
         
        return teamName;        
    }
    
    public static String getUserNameByID(String i_UserID)
    {
        String userName = "unknown";
        
        HrmUser hrmUser = null;
        // For a non-null id, the user is fetched or created, and the name is built as the trimmed
        // last name, a space, then the trimmed first name; on an exception, the message is pushed
        // and "unknown" is returned.
        try {
            if(i_UserID != null)
                hrmUser = HrmUser.getOrCreateUser(i_UserID);
            if(hrmUser != null)
                userName = Utils.trim(hrmUser.getLastNameVal()) + " " + Utils.trim(hrmUser.getFirstNameVal());
        } catch (Exception e) {
            IlSession.getSession().getMessageStack().push(new IlMessage(3009, e, true));
        }
        
        return userName;
    }    
    
    public static String getUserInstructionText(int messageId)
    {
        IlMessage msg;
        String res = null;
        
        msg = new IlMessage(messageId);
        if(msg != null){
            // The text is taken from the message built for the given id.
            res = msg.getMsgText();
            
        }
        return res;
    }
     
    
}
