// Stand-in for the platform's rounding system clock (outside code, not available): the system
// time rounded down to whole seconds, as database timestamps keep it.
package mellano.epi.util;

public class RoundingSystemTimeManager implements TimeManager {

    public RoundingSystemTimeManager() {
    }

    protected long getRoundedCurrentMillis() {
        long now = System.currentTimeMillis();
        return now - now % 1000;
    }

    public long getCurrentTimeMillis() {
        return getRoundedCurrentMillis();
    }
}
