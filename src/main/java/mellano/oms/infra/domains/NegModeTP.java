/*
 * Defines the NegMode domain with two values that have single-letter codes: ProcessDriven looks up
 * P and StatelessOrderCapturing looks up S.
 */
package mellano.oms.infra.domains;

public class NegModeTP extends OmsDomain {

    public static final NegModeTP def = new NegModeTP();

    public static class NegMode extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    public static final NegMode ProcessDriven = (NegMode) def.findByCode("P"
    );

    public static final NegMode StatelessOrderCapturing = (NegMode) def.findByCode("S"
    );

    protected Class getValueClass() {
        return NegMode.class;
    }
}
