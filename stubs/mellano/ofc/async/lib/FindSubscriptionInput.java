// Stand-in for the maker's ordering foundation (outside code, not available): FindSubscriptionInput.
package mellano.ofc.async.lib;

public class FindSubscriptionInput {
}
