// Stand-in for the maker's web service integration library (outside code, not available): the web service integration's request controller base.
package mellano.awsi.common;

import java.rmi.RemoteException;

public abstract class DefaultController {
    /** Called before each request; the base checks only that there is one. */
    public void startRequest(Operation operation) throws Exception {
        if (operation == null) {
            throw new RemoteException("No operation");
        }
    }
}
