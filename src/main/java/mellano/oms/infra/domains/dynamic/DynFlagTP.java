/*
 * Defines the flag domain, def, with two named constants fetched by code when the class
 * initializes, and overrides getTypeName with a fixed name.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynFlagTP extends OmsDynamicDomain {
    public static final DynFlagTP def = new DynFlagTP();

    /**
     * These constants must come after def, because static initializers run in textual order. The
     * codes are the mixed-case strings "No" and "Yes".
     */
    public static final DynFlag 
    	No = (DynFlag) def.findByCode("No"),
    	Yes = (DynFlag) def.findByCode("Yes");

    protected Class getValueClass() {
        return DynFlag.class;
    }
    
    protected String getTypeName() {
    	return "DynFlag";
    }

    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynFlag extends EncodedStringType.EncodedString {
    }
}
