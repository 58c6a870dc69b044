/*
 * Domain of OaGroupStatus values with four constants, each resolved once from its code through the
 * shared def.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class OaGroupStatusTP extends OmsDomain {
    public static final OaGroupStatusTP def = new OaGroupStatusTP();

    public static final OaGroupStatus CO = (OaGroupStatus) def.findByCode("CO");
    public static final OaGroupStatus IN = (OaGroupStatus) def.findByCode("IN");
    public static final OaGroupStatus IP = (OaGroupStatus) def.findByCode("IP");
    public static final OaGroupStatus NR = (OaGroupStatus) def.findByCode("NR");

    /**
     * Names the value class, and the casts on the constants above fail if a lookup returns any
     * other type.
     */
    protected Class getValueClass() {
        return OaGroupStatus.class;
    }
    public static class OaGroupStatus extends EncodedStringType.EncodedString { }

}
