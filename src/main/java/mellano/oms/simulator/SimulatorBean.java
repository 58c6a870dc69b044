package mellano.oms.simulator;

import mellano.epi.session.InvalidSessionIdException;
import mellano.oms.hubproxy.HubProxyException;
import mellano.oms.hubproxy.ReplyData;
import mellano.oms.infra.Factory;
import mellano.oms.hubproxy.HubProxyException;
import mellano.oms.osmediation.AsyncService;

/**
 * The simulator: it runs a contract of the simulated systems in this server, through the
 * interface service, and answers with the reply data.
 */
public class SimulatorBean {

    /** Runs the contract; an error reply becomes an exception with its code and message. */
    public static String doRequestLocal(String contractName, String data, String context, String runTimeData)
            throws InvalidSessionIdException {
        AsyncService service = Factory.CreateAnon(AsyncService.class);
        ReplyData reply;
        try {
            reply = service.doRequest(contractName, data, context, runTimeData);
        } catch (HubProxyException e) {
            throw new IllegalStateException(contractName + " failed: " + e.getMessage(), e);
        }
        if (!"SUCCESS".equals(reply.errorType))
            throw new IllegalStateException(contractName + " failed: " + reply.errorCode + " " + reply.errorMessage);
        return reply.replyData;
    }
}
