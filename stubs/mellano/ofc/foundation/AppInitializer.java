// Stand-in for the maker's ordering foundation (outside code, not available): AppInitializer.
package mellano.ofc.foundation;

public class AppInitializer implements AppInitializerMBean {
}
