/*
 * Domain for DateAlignmentIndicator values: one shared default instance, no named constants, and
 * getValueClass returning the nested class.
 */
package mellano.oms.infra.domains;

public class DateAlignmentIndicatorTP extends OmsDomain {

    /**
     * Default instance
     */
    public static final DateAlignmentIndicatorTP def = new DateAlignmentIndicatorTP();

    public static class DateAlignmentIndicator
        extends mellano.epi.domains.EncodedStringType.EncodedString
    {
    }

    protected Class getValueClass()
    {
        return DateAlignmentIndicator.class;
    }
}
