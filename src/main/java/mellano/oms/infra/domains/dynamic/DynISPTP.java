/*
 * Defines the ISP value domain, def, with nested DynISP values, and overrides getTypeName with a
 * fixed name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynISPTP extends OmsDynamicDomain {
    public static final DynISPTP def = new DynISPTP();

    protected Class getValueClass() {
        return DynISP.class;
    }
    
    /**
     * Returns a constant that matches the nested value class's simple name.
     */
    protected String getTypeName() {
    	return "DynISP";
    }

    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynISP extends EncodedStringType.EncodedString {
    }
}
