/*
 * Checks a user name and password against HrmManager inside a pooled session and keeps the
 * resulting user. setLoginInput must be called first, then execute, whose error code signals
 * success. getLoginOutput returns the user serialized into a string.
 */
package mellano.oms.cih.services.base;

import mellano.epi.session.InvalidSessionIdException;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.HrmManager;
import mellano.oms.osmediation.HrmUser;

import com.mellano.cih.exception.CihBaseException;
import com.mellano.cih.exception.CihSessionExpiredException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

public class LoginService {

    protected String m_userName;
    protected String m_password;

    protected HrmUser m_hrmUser;


    public LoginService() {
    }

    public void setLoginInput(String userName, String password) {
        m_userName = userName;
        m_password = password;
    }

    public ErrorCode execute() throws CihBaseException {
        ActivityManager mgr = null;
        IlSession session = null;
        ErrorCode ret = ErrorCode.successCN;
        try {
            mgr = ActivityManager.getInstance();
            // A session is taken from the ActivityManager and made current for the lookup; the
            // finally block returns it whether or not the lookup succeeds.
            session = mgr.getAndActivateSession();
            session.setCurrentIlSession();

            m_hrmUser = HrmManager.getInstance().getUser(m_userName, m_password);
            // Unknown credentials give errorCN, not an exception; only an expired session throws,
            // as CihSessionExpiredException.
            if (m_hrmUser == null) {
                ret = ErrorCode.errorCN;
            }
        } catch (InvalidSessionIdException e) {
            throw new CihSessionExpiredException("OMS session expired");
        } finally {
            if (mgr != null)
                mgr.returnAndDeactivateSession(session);
        }
        return ret;
    }

    /**
     * Java-serializes the user; ISO-8859-1 maps each byte to one character, so encoding the string
     * back with the same charset recovers the bytes. Before a successful login the user is null
     * and a serialized null is returned.
     */
    public String getLoginOutput() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream objOut = new ObjectOutputStream(out);
        objOut.writeObject(m_hrmUser);
        objOut.flush();
        String ret = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        out.close();
        objOut.close();
        return ret;
    }
}
