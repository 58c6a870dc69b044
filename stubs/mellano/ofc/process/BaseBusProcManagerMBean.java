// Stand-in for the maker's ordering foundation (outside code, not available): BaseBusProcManagerMBean.
package mellano.ofc.process;

public interface BaseBusProcManagerMBean extends mellano.epi.management.Configurable {
}
