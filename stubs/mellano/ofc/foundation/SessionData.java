// Stand-in for the maker's ordering foundation (outside code, not available): SessionData.
package mellano.ofc.foundation;

public interface SessionData {
}
