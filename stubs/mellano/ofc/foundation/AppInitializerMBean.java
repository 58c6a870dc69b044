// Stand-in for the maker's ordering foundation (outside code, not available): AppInitializerMBean.
package mellano.ofc.foundation;

public interface AppInitializerMBean extends mellano.epi.management.Configurable {
}
