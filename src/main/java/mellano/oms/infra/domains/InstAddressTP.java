/*
 * Defines the InstAddress domain and caches five of its values as constants. Each one is fetched
 * by code from def during static initialization.
 */
package mellano.oms.infra.domains;

public class InstAddressTP extends OmsDomain {

    public static final InstAddressTP def = new InstAddressTP();

    public static class InstAddress extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    /**
     * These lookups need def above to be assigned first, because static fields initialize from top
     * to bottom.
     */
    public static final InstAddress IA = (InstAddress) def.findByCode("IA"
    );

    public static final InstAddress OF = (InstAddress) def.findByCode("OF"
    );

    public static final InstAddress OT = (InstAddress) def.findByCode("OT"
    );

    public static final InstAddress PA = (InstAddress) def.findByCode("PA"
    );

    public static final InstAddress SN = (InstAddress) def.findByCode("SN"
    );

    protected Class getValueClass() {
        return InstAddress.class;
    }
}
