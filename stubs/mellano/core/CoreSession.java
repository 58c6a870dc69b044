// Stand-in for the maker's core types (outside code, not available): CoreSession.
package mellano.core;

public interface CoreSession {
}
