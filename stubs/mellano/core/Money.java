// Stand-in for the maker's core types (outside code, not available): Money.
package mellano.core;

public class Money {
}
