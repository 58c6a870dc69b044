/*
 * Domain of OptionalComponentAction values whose seven constants are resolved from their codes
 * through the shared def when the class loads, with each field name equal to its code.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OptionalComponentActionTP extends OmsDomain {
    /**
     * Declared before the constants because their initialisers call def.findByCode, and static
     * fields initialise in source order.
     */
    public static final OptionalComponentActionTP def = new OptionalComponentActionTP();

    public static final OptionalComponentAction AD = (OptionalComponentAction) def.findByCode("AD");
    public static final OptionalComponentAction AH = (OptionalComponentAction) def.findByCode("AH");
    public static final OptionalComponentAction CA = (OptionalComponentAction) def.findByCode("CA");
    public static final OptionalComponentAction CE = (OptionalComponentAction) def.findByCode("CE");
    public static final OptionalComponentAction CH = (OptionalComponentAction) def.findByCode("CH");
    public static final OptionalComponentAction NA = (OptionalComponentAction) def.findByCode("NA");
    public static final OptionalComponentAction SC = (OptionalComponentAction) def.findByCode("SC");
    
    /**
     * Names the value type that each of the constants is cast to.
     */
    protected Class getValueClass() {
        return OptionalComponentAction.class;
    }
    public static class OptionalComponentAction extends EncodedStringType.EncodedString { }

}
