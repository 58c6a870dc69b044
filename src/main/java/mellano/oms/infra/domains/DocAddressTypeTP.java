/*
 * Domain of document address types whose shared instance resolves six codes, EM, FA, IA, OF, OT
 * and PO, into constants of the same names at class initialization.
 */
package mellano.oms.infra.domains;

/**
 * Document Address Type 
 */
public class DocAddressTypeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DocAddressTypeTP def = new DocAddressTypeTP();
    /**
     * Each cast to DocAddressType is checked at run time; a lookup result of another class would
     * make class initialization fail, while a null result passes the cast.
     */
    public static final DocAddressType EM = (DocAddressType) DocAddressTypeTP.def.findByCode("EM");
    public static final DocAddressType FA = (DocAddressType) DocAddressTypeTP.def.findByCode("FA");
    public static final DocAddressType IA = (DocAddressType) DocAddressTypeTP.def.findByCode("IA");
    public static final DocAddressType OF = (DocAddressType) DocAddressTypeTP.def.findByCode("OF");
    public static final DocAddressType OT = (DocAddressType) DocAddressTypeTP.def.findByCode("OT");
    public static final DocAddressType PO = (DocAddressType) DocAddressTypeTP.def.findByCode("PO");

    /**
     * Document Address Type 
     */
    public static class DocAddressType
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DocAddressType.class;
    }
}
