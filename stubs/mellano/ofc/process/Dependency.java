// Stand-in for the maker's ordering foundation (outside code, not available): Dependency, a milestone that waits for another.
package mellano.ofc.process;

public interface Dependency extends mellano.bpm.Dependency {

  Milestone getDependentMilestone();
}
