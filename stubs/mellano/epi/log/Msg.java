// Stand-in for the platform's numbered messages of its log package (outside code, not available).
// No texts are available: a message shows its catalog, its number and its parameters.
package mellano.epi.log;

public class Msg {
    public static final Msg def = new Msg("mellano.epi.log");

    private final String catalog;

    protected Msg(String catalog) {
        this.catalog = catalog;
    }

    public String get(int number, Object... params) {
        StringBuilder b = new StringBuilder(catalog).append(" message ").append(number);
        for (int i = 0; i < params.length; i++) {
            b.append(i == 0 ? ": " : ", ").append(params[i]);
        }
        return b.toString();
    }
}
