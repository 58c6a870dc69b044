package mellano.oms.infra;

/**
 * Plain outcome of an operation: succeed or fail. One instance each, compared with ==.
 */
public final class Success {
    public static final Success succeedCN = new Success("succeed");
    public static final Success failCN = new Success("fail");

    private final String name;

    private Success(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
