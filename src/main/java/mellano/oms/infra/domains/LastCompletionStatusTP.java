/*
 * Defines the LastCompletionStatus domain as a singleton def over LastCompletionStatus encoded
 * strings, with no named constants.
 */
package mellano.oms.infra.domains;

public class LastCompletionStatusTP extends OmsDomain {

    public static final LastCompletionStatusTP def = new LastCompletionStatusTP();

    public static class LastCompletionStatus extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return LastCompletionStatus.class;
    }
}
