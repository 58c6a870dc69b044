// Stand-in for the maker's ordering foundation (outside code, not available): ProcessBldr.
package mellano.ofc.process;

public interface ProcessBldr {
}
