// Stand-in for the maker's ordering foundation (outside code, not available): ExternalMessage.
package mellano.ofc.async;

public class ExternalMessage {
}
