// Stand-in for the platform's id generator (outside code, not available): ids unique within the
// process and, by their time and random part, across processes.
package mellano.epi.util;

import java.util.concurrent.atomic.AtomicLong;

public class IdGen {
    private static final AtomicLong counter = new AtomicLong();
    private static final String node = Long.toString(
        (System.currentTimeMillis() << 8) ^ new java.security.SecureRandom().nextInt(1 << 20), 36);

    /** A new id, never given before by this process. */
    public static String uniqueId() {
        return node + Long.toString(counter.incrementAndGet(), 36);
    }
}
