// Stand-in for the maker's ordering foundation (outside code, not available): BaseBusProcManagerMBean, management interface of the business process manager.
package mellano.ofc.process;

public interface BaseBusProcManagerMBean extends mellano.epi.management.Configurable {
}
