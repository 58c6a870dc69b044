package mellano.oms.simulator;

import java.io.Serializable;

/**
 * Base of the clients that call an interface service of the server with a request given as XML.
 */
public abstract class IcsClient {

    /** Runs the contract with the data and context documents; gives the reply. */
    public abstract Serializable doRequest(String contractName, String data, String context) throws Throwable;
}
