// Stand-in for the maker's ordering foundation (outside code, not available): BaseProcInst.
package mellano.ofc.process;

public abstract class BaseProcInst extends mellano.bpm.Case {
}
