// Stand-in for the platform's enumeration marker (outside code, not available): classes with a
// fixed set of named values (toString gives the name, a static valueOf(String) finds a value).
package mellano.epi.reflect;

public interface Enum {
}
