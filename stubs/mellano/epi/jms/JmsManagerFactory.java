// Stand-in for the platform's JMS manager factory (outside code, not available).
package mellano.epi.jms;

public class JmsManagerFactory {
    private static final JmsManager manager = new JmsManager();

    public static JmsManager get() {
        return manager;
    }
}
