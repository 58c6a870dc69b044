/*
 * Defines the InvestmentAccountInd domain as a singleton def whose values are InvestmentAccountInd
 * encoded strings, with no constants predefined.
 */
package mellano.oms.infra.domains;

public class InvestmentAccountIndTP extends OmsDomain {

    public static final InvestmentAccountIndTP def = new InvestmentAccountIndTP();

    public static class InvestmentAccountInd extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return InvestmentAccountInd.class;
    }
}
