/*
 * Looks up the security profile ID tied to the caller's security token and returns it wrapped in a
 * SecurityProfileID. executeImpl stores the ID in a field and outputMapping reads it, so
 * executeImpl must run first.
 */
package mellano.oms.api.uamsimpl;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.oms.cih.services.base.CihStatelessServiceBase;
import mellano.oms.infra.ErrorCode;
import mellano.oms.osmediation.UserSessionManager;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.services.oms.lib.SecurityProfileID;

public class GetSecurityProfileService extends CihStatelessServiceBase {

	private static final Log log  = LogManagerFactory.get().find(GetSecurityProfileService.class);
	
	String m_secProfileID;
	SecurityProfileID m_sec=null;
	
	@Override
	protected ErrorCode executeImpl() throws CihBaseException {
		try {
			UserSessionManager usm = UserSessionManager.getInstance();
			// The token comes from the call context, and the ID found for it is kept in
			// m_secProfileID for outputMapping.
			m_secProfileID = usm.getSecurityProfileID(getContext().getSecurityToken());
		}
		catch (Exception ex) {
			log.error(ex.getMessage(),ex);
			// Any failure, including one from the session manager lookup, is logged and then
			// rethrown wrapped as a CihBaseException.
			throw new CihBaseException(ex);
		}
		return ErrorCode.successCN;
	}

	@Override
	protected void inputMapping() throws CihBaseException {
	}

	@Override
	protected Object outputMapping() throws CihBaseException {
		m_sec = new SecurityProfileID();
		m_sec.setSecProfID(m_secProfileID);
		return m_sec;
	}
	
	/**
	 * Returns null until outputMapping has built the result.
	 */
	public SecurityProfileID getSecurityProfileID() {
		return m_sec;
	}

}
