package mellano.oms.connector;

import mellano.oms.infra.IlSession;
import mellano.uams.login.direct.UamsDirectLoginContext;

/**
 * Sign-in tickets for the calls that go through the integration framework: a session without a
 * ticket gets one from a sign-in of the application's direct-login user.
 */
public class OmsAifUtility {

    /** Puts on the session a ticket of the application; refused sign-ins raise the exception. */
    public static void setAsmTicketOnSession(IlSession session, String applicationName) throws ApplicationSecurityException {
        UamsWrapper wrapper = new UamsWrapper() {
            protected UamsDirectLoginContext doLogin() throws AbnormalFlowException {
                try {
                    setOwnerOfUamsTicket(true);
                    return directLoginWrapper.login(def.username, def.password);
                } catch (Exception e) {
                    throw new AbnormalFlowException(e, ErrorType.SECURITYCN, "UAMS");
                }
            }
        };
        try {
            String ticket = UamsWrapper.getTicket(wrapper.login());
            if (ticket == null)
                throw new ApplicationSecurityException("The sign-in of " + applicationName + " gave no ticket");
            session.setAsmTicket(ticket);
        } catch (AbnormalFlowException e) {
            throw new ApplicationSecurityException(e.getMessage(), e);
        }
    }

    /** Gives an automatic session a ticket of the application when it has none. */
    public static void setASMTicketOnAutomaticSession(IlSession session, String applicationName) throws ApplicationSecurityException {
        if (session.getAsmTicket() == null)
            setAsmTicketOnSession(session, applicationName);
    }

    /** Makes sure the session that calls the operation of the service has a ticket. */
    public static void handleASMAuthentication(String operationName, String serviceName, IlSession session)
            throws ApplicationSecurityException {
        setASMTicketOnAutomaticSession(session, serviceName + "." + operationName);
    }
}
