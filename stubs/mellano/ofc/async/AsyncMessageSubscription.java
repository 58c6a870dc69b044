// Stand-in for the maker's ordering foundation (outside code, not available): AsyncMessageSubscription.
package mellano.ofc.async;

public class AsyncMessageSubscription {
}
