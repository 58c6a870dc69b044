// Stand-in for the maker's ordering foundation (outside code, not available): FindSubscriptionInput, which subscription to find.
package mellano.ofc.async.lib;

public class FindSubscriptionInput extends SubscribeInput {
}
