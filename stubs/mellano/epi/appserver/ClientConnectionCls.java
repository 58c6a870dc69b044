// Stand-in for the platform's ClientConnectionCls (outside code, not available).
package mellano.epi.appserver;

public class ClientConnectionCls implements ClientConnection {
}
