/*
 * Domain of OperatorPorting values with five constants, each resolved once from its code through
 * the shared def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OperatorPortingTP extends OmsDomain {
    public static final OperatorPortingTP def = new OperatorPortingTP();

    public static final OperatorPorting AE = (OperatorPorting) def.findByCode("AE");
    public static final OperatorPorting AI = (OperatorPorting) def.findByCode("AI");
    public static final OperatorPorting E = (OperatorPorting) def.findByCode("E");
    public static final OperatorPorting I = (OperatorPorting) def.findByCode("I");
    public static final OperatorPorting N = (OperatorPorting) def.findByCode("N");

    /**
     * Names the class the five constants are cast to, so a lookup that returns another type throws
     * ClassCastException during class initialisation.
     */
    protected Class getValueClass() {
        return OperatorPorting.class;
    }
    public static class OperatorPorting extends EncodedStringType.EncodedString { }

}
