/*
 * Declares a contract for objects that expose their attribute instances as a list.
 */
package mellano.oms.apcore;

import java.util.List;

public interface ComponentInstance {
    /**
     * The wildcard lets implementers return a list of any AttributeInstance subtype, but callers
     * can only read elements as AttributeInstance.
     */
    public List<?extends AttributeInstance> getAttributes();
}
