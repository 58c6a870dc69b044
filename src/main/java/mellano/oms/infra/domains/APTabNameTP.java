/*
 * Defines the APTabName domain as a shared instance def and twenty-five code constants, each
 * looked up in def by its code when the class initializes. getValueClass names APTabName as the
 * value type, and APTabName adds nothing to EncodedStringType.EncodedString, so it differs from
 * the base only as a distinct Java type.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class APTabNameTP extends OmsDomain {

    /**
     * Must stay declared first, because static initializers run top to bottom and every constant
     * below calls findByCode on def.
     */
    public static final APTabNameTP def = new APTabNameTP();

    public static final APTabName AL = (APTabName) def.findByCode("AL");
    public static final APTabName AO = (APTabName) def.findByCode("AO");
    public static final APTabName AS = (APTabName) def.findByCode("AS");
    public static final APTabName AT = (APTabName) def.findByCode("AT");
    public static final APTabName CA = (APTabName) def.findByCode("CA");
    public static final APTabName CC = (APTabName) def.findByCode("CC");
    public static final APTabName CE = (APTabName) def.findByCode("CE");
    public static final APTabName CF = (APTabName) def.findByCode("CF");
    public static final APTabName CI = (APTabName) def.findByCode("CI");
    public static final APTabName CP = (APTabName) def.findByCode("CP");
    public static final APTabName DI = (APTabName) def.findByCode("DI");
    public static final APTabName DP = (APTabName) def.findByCode("DP");
    public static final APTabName GN = (APTabName) def.findByCode("GN");
    public static final APTabName HG = (APTabName) def.findByCode("HG");
    public static final APTabName ID = (APTabName) def.findByCode("ID");
    public static final APTabName PO = (APTabName) def.findByCode("PO");
    public static final APTabName RE = (APTabName) def.findByCode("RE");
    public static final APTabName RF = (APTabName) def.findByCode("RF");
    public static final APTabName RO = (APTabName) def.findByCode("RO");
    public static final APTabName SF = (APTabName) def.findByCode("SF");
    public static final APTabName SP = (APTabName) def.findByCode("SP");
    public static final APTabName SU = (APTabName) def.findByCode("SU");
    public static final APTabName TM = (APTabName) def.findByCode("TM");
    public static final APTabName TP = (APTabName) def.findByCode("TP");
    /**
     * Declaration order does not affect lookup, since each constant is found by its own code, so a
     * new constant can be appended here.
     */
    public static final APTabName BP = (APTabName) def.findByCode("BP");

    /**
     * Reports the class whose instances hold this domain's values; the constants above are cast to
     * that same class.
     */
    protected Class getValueClass() {
        return APTabName.class;
    }

    public static class APTabName extends EncodedStringType.EncodedString {
    }
}
