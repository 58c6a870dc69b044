/*
 * Domain of document treatments whose shared instance resolves four codes, EM, FA, HD and PO, into
 * constants of the same names when the class initializes.
 */
package mellano.oms.infra.domains;

/**
 * Document Treatment 
 */
public class DocumentTreatmentTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DocumentTreatmentTP def = new DocumentTreatmentTP();
    /**
     * EM, FA and PO reuse code strings from DocAddressTypeTP, but each lookup runs against this
     * domain's own def.
     */
    public static final DocumentTreatment EM = (DocumentTreatment) DocumentTreatmentTP.def.findByCode("EM");
    public static final DocumentTreatment FA = (DocumentTreatment) DocumentTreatmentTP.def.findByCode("FA");
    public static final DocumentTreatment HD = (DocumentTreatment) DocumentTreatmentTP.def.findByCode("HD");
    public static final DocumentTreatment PO = (DocumentTreatment) DocumentTreatmentTP.def.findByCode("PO");

    /**
     * Document Treatment 
     */
    public static class DocumentTreatment
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DocumentTreatment.class;
    }
}
