/*
 * Application exception that carries only a text message and, optionally, the underlying cause
 * passed to its parent.
 */
package mellano.oms.apcore.rule_services.om;

import mellano.epi.error.ApplicationException;

public class ProvideOfferException extends ApplicationException {

    public ProvideOfferException(String msg) {
        super(msg);
    }

    public ProvideOfferException(String msg, Throwable t) {
        super(msg, t);
    }
}
