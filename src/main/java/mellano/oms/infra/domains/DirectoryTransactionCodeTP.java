package mellano.oms.infra.domains;

/**
 * Used for directory listing of organization domain. 
 */
public class DirectoryTransactionCodeTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DirectoryTransactionCodeTP def = new DirectoryTransactionCodeTP();
    /**
     * Number Not Listed 
     */
    public static final DirectoryTransactionCode ML = (DirectoryTransactionCode) DirectoryTransactionCodeTP.def.findByCode("ML");
    /**
     * NL -- name listing only 
     */
    public static final DirectoryTransactionCode NL = (DirectoryTransactionCode) DirectoryTransactionCodeTP.def.findByCode("NL");
    /**
     * RL -- reduced listing 
     */
    public static final DirectoryTransactionCode RL = (DirectoryTransactionCode) DirectoryTransactionCodeTP.def.findByCode("RL");

    /**
     * Used for directory listing of organization domain. 
     */
    public static class DirectoryTransactionCode
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * ML, NL and RL are cast to this class. Their lookups need def initialized first, which is why
     * it is declared above them.
     */
    protected Class getValueClass()
    {
        return DirectoryTransactionCode.class;
    }
}
