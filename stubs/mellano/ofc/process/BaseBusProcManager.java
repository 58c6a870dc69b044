// Stand-in for the maker's ordering foundation (outside code, not available): BaseBusProcManager.
package mellano.ofc.process;

public class BaseBusProcManager extends mellano.bpm.BusProcManager implements BaseBusProcManagerMBean {
}
