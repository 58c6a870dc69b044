/*
 * Domain of OmOaStatus values with a large set of constants, each resolved once from its code
 * through the shared def when the class initialises. The inline comments split the constants into
 * an unlabelled first block followed by activation, assignment, desired-assignment and
 * configuration blocks. All of them share the one OmOaStatus type, so the type system does not
 * stop a status from one block being used where another is meant.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OmOaStatusTP extends OmsDomain {
    /**
     * This must stay the first static field, because each constant below calls def.findByCode
     * during static initialisation, and Java runs these initialisers in source order, so moving
     * def lower would leave it null and make class loading throw.
     */
    public static final OmOaStatusTP def = new OmOaStatusTP();

    /**
     * Field names match their code strings exactly, so a new status is added as one more line of
     * this form in the block it belongs to.
     */
    public static final OmOaStatus ANS = (OmOaStatus) def.findByCode("ANS");
    public static final OmOaStatus ASI = (OmOaStatus) def.findByCode("ASI");
    public static final OmOaStatus CA = (OmOaStatus) def.findByCode("CA");
    public static final OmOaStatus CCI = (OmOaStatus) def.findByCode("CCI");
    public static final OmOaStatus CR = (OmOaStatus) def.findByCode("CR");
    public static final OmOaStatus DCS = (OmOaStatus) def.findByCode("DCS");
    public static final OmOaStatus DPC = (OmOaStatus) def.findByCode("DPC");
    public static final OmOaStatus IDA = (OmOaStatus) def.findByCode("IDA");
    public static final OmOaStatus IIA = (OmOaStatus) def.findByCode("IIA");
    public static final OmOaStatus TI = (OmOaStatus) def.findByCode("TI");
    public static final OmOaStatus TTI = (OmOaStatus) def.findByCode("TTI");

    //Activation Status
    public static final OmOaStatus CLS = (OmOaStatus) def.findByCode("CLS");
    public static final OmOaStatus CP = (OmOaStatus) def.findByCode("CP");
    public static final OmOaStatus DPH = (OmOaStatus) def.findByCode("DPH");
    public static final OmOaStatus NP = (OmOaStatus) def.findByCode("NP");
    public static final OmOaStatus DNR = (OmOaStatus) def.findByCode("DNR");

    //Assignment Status
    public static final OmOaStatus DNP = (OmOaStatus) def.findByCode("DNP");
    public static final OmOaStatus DSC = (OmOaStatus) def.findByCode("DSC");

    // DesiredAssignment Status
    public static final OmOaStatus CL = (OmOaStatus) def.findByCode("CL");
    public static final OmOaStatus DC = (OmOaStatus) def.findByCode("DC");
    public static final OmOaStatus FC = (OmOaStatus) def.findByCode("FC");
    public static final OmOaStatus FF = (OmOaStatus) def.findByCode("FF");
    public static final OmOaStatus FSUB = (OmOaStatus) def.findByCode("FSUB");
    public static final OmOaStatus FNR = (OmOaStatus) def.findByCode("FNR");
    public static final OmOaStatus FPONR = (OmOaStatus) def.findByCode("FPONR");
    public static final OmOaStatus FRF = (OmOaStatus) def.findByCode("FRF");
    public static final OmOaStatus FREJO = (OmOaStatus) def.findByCode("FREJO");
    public static final OmOaStatus FREJ = (OmOaStatus) def.findByCode("FREJ");

    //configuration Status
    public static final OmOaStatus FD = (OmOaStatus) def.findByCode("FD");
    public static final OmOaStatus FR = (OmOaStatus) def.findByCode("FR");


    protected Class getValueClass() {
        return OmOaStatus.class;
    }
    public static class OmOaStatus extends EncodedStringType.EncodedString { }

}
