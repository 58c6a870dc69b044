// Stand-in for the platform's numbered messages of its datamanager.jdbc package (outside code, not available).
// No texts are available: a message shows its catalog, its number and its parameters.
package mellano.epi.datamanager.jdbc;

public class Msg extends mellano.epi.log.Msg {
    public static final Msg def = new Msg();

    private Msg() {
        super("mellano.epi.datamanager.jdbc");
    }
}
