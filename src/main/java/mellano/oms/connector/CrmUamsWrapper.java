package mellano.oms.connector;

import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmUser;
import mellano.uams.login.direct.UamsDirectLoginContext;

import java.util.Hashtable;

/**
 * Redefines the way the interface authentication layer performs the login process
 * when running together with the CRM system.
 * The session ticket of a user is kept in the HrmUser bean. When that ticket exists,
 * it is reused instead of performing a new login.
 */
public class CrmUamsWrapper extends UamsWrapper {

	/**
	 * Captured once when the wrapper is created; doLogin and canReLogin look up the session again
	 * on each call instead of reading this field.
	 */
	protected IlSession session = IlSession.getSession();

    /**
     * Overrides UamsWrapper.doLogin().
     * Logs in with the configured credentials when no session ticket is available,
     * otherwise returns a login context carrying the ticket of the session user.
     */
    @SuppressWarnings("unchecked")
	protected UamsDirectLoginContext doLogin() throws AbnormalFlowException {
    	try{
    		// True when the session has no user or the user has no UAMS ticket; only then is a
    		// real login done with the configured credentials.
    		if(CrmUamsWrapper.this.canReLogin()) {
    			// this object becomes the owner of the UAMS ticket
    			setOwnerOfUamsTicket(true);
    			return directLoginWrapper.login(def.username, def.password);
    		} else{
    			// return the ticket that is already set in the HrmUser bean instead of logging in again
    			HrmUser user = (HrmUser)IlSession.getSession().getUser();
    			// the HrmUser is shared between many objects, so this object does not own the ticket
    			setOwnerOfUamsTicket(false);
    			// Synthetic context reporting status 1, no error message and no profile. The
    			// ticket is read from the user bean on each getTicket call.
    			return new UamsDirectLoginContext() {
    				
    				public String getErrorMessage() {
    					return null;
    				}
    				
    				public int getStatus() {
    					return 1;
    				}
    				
    				public int getAuthLevel() {
    					return 0;
    				}
    				
    				public long getUserStatus() {
    					return 0;
    				}
    				
    				public String getTicket() { 
    					return user.getUamsTicket();
    				}
    				
    				public Hashtable getProfile() {
    					return null;
    				}
    			};
    		}
    	}catch(Throwable t){  		
        	// Every Throwable, including Errors, becomes an AbnormalFlowException carrying the
        	// class name and message under SECURITYCN and "UAMS".
        	throw new AbnormalFlowException(t.getClass().getName(), ErrorType.SECURITYCN, "UAMS", t.getMessage());
    	}
    }

    /*
     * A re-login is required only when the session user has no UAMS ticket yet.
     */
    protected boolean canReLogin() {
    	
    	// A null user and a user with a null ticket both lead to a re-login.
    	HrmUser user = (HrmUser)IlSession.getSession().getUser();
    	boolean bDoReLogin = true;
    	if(user!=null && user.getUamsTicket()!=null) {
    		bDoReLogin = false;
    	}
    	else {
    		bDoReLogin = true;
    	}
    	return bDoReLogin;
    }

}
