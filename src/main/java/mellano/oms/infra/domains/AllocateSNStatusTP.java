package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

/**
* Statuses for the Allocate SN action
*/
public class AllocateSNStatusTP extends OmsDomain {
    /**
     * Static fields initialize in textual order, so def has to come before AC and SN, which call
     * findByCode on it.
     */
    public static final AllocateSNStatusTP def = new AllocateSNStatusTP();

    /**
    * Constants for values defined in this domain
    */
    public static final AllocateSNStatus AC = (AllocateSNStatus) def.findByCode("AC");
    public static final AllocateSNStatus SN = (AllocateSNStatus) def.findByCode("SN");

    public static class AllocateSNStatus extends EncodedStringType.EncodedString {}

    protected Class getValueClass() {
        return AllocateSNStatus.class;
    }


}
