/*
 * Defines the end-point type domain, def, with nested DynEndPointType values, and exposes one
 * constant looked up by code when the class initializes.
 */
package mellano.oms.infra.domains.dynamic;

import mellano.epi.domains.EncodedStringType;

import java.util.Iterator;

public class DynEndPointTypeTP extends OmsDynamicDomain {
    public static final DynEndPointTypeTP def = new DynEndPointTypeTP();
    
    /**
     * CU must stay declared after def, because static fields initialize in textual order and def
     * would otherwise still be null when findByCode is called.
     */
    public static final DynEndPointType 
    	CU = (DynEndPointType) def.findByCode("CU");

    protected Class getValueClass() {
        return DynEndPointType.class;
    }
    
    /**
     * Ignores the context argument and delegates to iterator().
     */
    public Iterator iterator(Object context) {
        return iterator();
    }

    public static class DynEndPointType extends EncodedStringType.EncodedString {
    }
}
