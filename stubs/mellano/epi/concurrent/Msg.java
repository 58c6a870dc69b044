// Stand-in for the platform's numbered messages of its concurrent package (outside code, not available).
// No texts are available: a message shows its catalog, its number and its parameters.
package mellano.epi.concurrent;

public class Msg extends mellano.epi.log.Msg {
    public static final Msg def = new Msg();

    private Msg() {
        super("mellano.epi.concurrent");
    }
}
