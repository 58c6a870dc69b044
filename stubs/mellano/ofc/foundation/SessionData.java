// Stand-in for the maker's ordering foundation (outside code, not available): SessionData, the application's data of a user session.
package mellano.ofc.foundation;

public interface SessionData {
}
