/*
 * Defines the MessageType domain: a singleton def over MessageType encoded strings, with no named
 * constants.
 */
package mellano.oms.infra.domains;

public class MessageTypeTP extends OmsDomain {

    public static final MessageTypeTP def = new MessageTypeTP();

    public static class MessageType extends mellano.epi.domains.EncodedStringType.EncodedString {
    }

    protected Class getValueClass() {
        return MessageType.class;
    }
}
