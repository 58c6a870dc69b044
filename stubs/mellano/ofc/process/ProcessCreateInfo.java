// Stand-in for the maker's ordering foundation (outside code, not available): ProcessCreateInfo.
package mellano.ofc.process;

public class ProcessCreateInfo {
}
