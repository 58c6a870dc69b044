// Stand-in for the maker's ordering foundation (outside code, not available): Dependency.
package mellano.ofc.process;

public interface Dependency extends mellano.bpm.Dependency {
}
