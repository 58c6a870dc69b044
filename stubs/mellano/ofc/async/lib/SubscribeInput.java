// Stand-in for the maker's ordering foundation (outside code, not available): SubscribeInput.
package mellano.ofc.async.lib;

public class SubscribeInput {
}
