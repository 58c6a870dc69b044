// Stand-in for the maker's ordering foundation (outside code, not available): ProcessObjectGroup.
package mellano.ofc.process;

public interface ProcessObjectGroup {
}
