// Stand-in for the platform's session unset callback (outside code, not available): runs when a
// session stops being the current one of a thread.
package mellano.epi.session;

public interface SessionUnsetCallback {

    void run(EpiSessionContext session, boolean isReset);
}
