/*
 * Offers validateRules from the remote PPCInterface as a plain method that lists only
 * ProcessingException, plus setSessionContext for the container's SessionContext.
 */
package mellano.oms.api;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.session.EpiSessionContext;
import mellano.oms.api.services.PPCServices;
import mellano.oms.infra.IlSession;
import mellano.oms.omscontext.Context;
import mellano.oms.omsinterface.ValidateRulesRequest;
import mellano.oms.omsinterface.ValidateRulesResponse;
import mellano.oms.simulator.XmlUtils;
import javax.ejb.SessionContext;

/**
 * Methods of the PPC service implementation (PPCInterfaceCls), called by its bean.
 */
public interface PPCInterfaceEx {
    public void setSessionContext(SessionContext context);
    /**
     * Same request, response and Context types as the remote validateRules.
     */
    public ValidateRulesResponse validateRules(ValidateRulesRequest parameter, Context context) throws ProcessingException;
}
