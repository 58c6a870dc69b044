// Stand-in for the maker's ordering foundation (outside code, not available): ProcessObject.
package mellano.ofc.process;

public interface ProcessObject {
}
