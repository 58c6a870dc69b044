package mellano.oms.infra.domains;

/**
 * Date Context Type Table 
 */
public class DateContextTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DateContextTP def = new DateContextTP();
    /**
     * Specific load date 
     */
    public static final DateContext SL = (DateContext) DateContextTP.def.findByCode("SL");
    /**
     * Upgrade date 
     */
    public static final DateContext UG = (DateContext) DateContextTP.def.findByCode("UG");
    /**
     * User specific 
     */
    public static final DateContext US = (DateContext) DateContextTP.def.findByCode("US");

    /**
     * Date Context Table contained inside OSect as Data elements to indicate the context to be used for  picking up the Operational Effective date valid on the day of upgrade  or Specific load date or any date picked up by user.  
     */
    public static class DateContext
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    /**
     * SL, UG and US are cast to this class. Their lookups run during static initialization and
     * depend on def being declared first.
     */
    protected Class getValueClass()
    {
        return DateContext.class;
    }
}
