// Stand-in for the maker's core types (outside code, not available): ValueMapFilter.
package mellano.core.mapping;

public interface ValueMapFilter {
}
