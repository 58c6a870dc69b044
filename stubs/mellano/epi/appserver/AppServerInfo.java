// Stand-in for the platform's AppServerInfo (outside code, not available).
package mellano.epi.appserver;

public interface AppServerInfo {
}
