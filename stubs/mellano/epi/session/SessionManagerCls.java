// Stand-in for the platform's SessionManagerCls (outside code, not available).
package mellano.epi.session;

public class SessionManagerCls {
}
