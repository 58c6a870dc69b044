// Stand-in for the resource management system's client library (outside code, not available): the RMSessionData type; it keeps the values it is given.
package mellano.rm3g.interfaces.datatypes;

public class RMSessionData {
}
