// Stand-in for the maker's ordering foundation (outside code, not available): AppInitializerMBean, management interface of the application initializer.
package mellano.ofc.foundation;

public interface AppInitializerMBean extends mellano.epi.management.Configurable {

  boolean isWorkingWithChannel();

  void setIsWorkingWithChannel(boolean val);
}
