package mellano.oms.infra.domains;

/**
 * INVC_MD INVOICE MEDIA TYPE 
 */
public class DocMediaTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DocMediaTP def = new DocMediaTP();
    /**
     * M - MAGTAPE 
     */
    public static final DocMedia M = (DocMedia) DocMediaTP.def.findByCode("M");

    /**
     * INVC_MD INVOICE MEDIA TYPE 
     */
    public static class DocMedia
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * M is cast to this class during static initialization, after def exists.
     */
    protected Class getValueClass()
    {
        return DocMedia.class;
    }
}
