// Stand-in for the platform's AppServerInfoFactory (outside code, not available).
package mellano.epi.appserver;

public class AppServerInfoFactory {
}
