// Stand-in for the maker's ordering foundation (outside code, not available): SubsriptionRole, the side of an asynchronous exchange that a subscription is for.
package mellano.ofc.async.lib;

public enum SubsriptionRole {
  Sender, Receiver, Both
}
