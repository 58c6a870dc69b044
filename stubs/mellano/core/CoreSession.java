// Stand-in for the maker's core types (outside code, not available): CoreSession, the session a service call runs in.
package mellano.core;

public interface CoreSession {
}
