/*
 * Domain of DispSource values: a shared default instance plus getValueClass returning the nested
 * DispSource class; no codes are looked up at load.
 */
package mellano.oms.infra.domains;

/**
 * Disposition Source 
 */
public class DispSourceTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DispSourceTP def = new DispSourceTP();

    /**
     * Disposition Source 
     */
    public static class DispSource
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DispSource.class;
    }
}
