/*
 * Domain of Npa code values, with def as the shared instance and _314 looked up once from it when
 * the class initialises.
 */
package mellano.oms.infra.domains;

import mellano.epi.domains.EncodedStringType;

public class NpaTP extends OmsDomain {
    public static final NpaTP def = new NpaTP();

    public static final Npa _314 = (Npa) def.findByCode("314");

    protected Class getValueClass() {
        return mellano.oms.infra.domains.NpaTP.Npa.class;
    }
    public static class Npa extends EncodedStringType.EncodedString { }

}
