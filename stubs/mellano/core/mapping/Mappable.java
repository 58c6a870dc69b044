// Stand-in for the maker's core types (outside code, not available): Mappable.
package mellano.core.mapping;

public interface Mappable {
}
