// Stand-in for the platform's waitable counter (outside code, not available): a counter that a
// thread can wait on until it reaches a value.
package mellano.epi.concurrent;

public class WaitableInt extends SynchronizedInt {

    public WaitableInt(int initial) {
        super(initial);
    }

    /** Waits until the value equals c, then runs action (when not null) while holding the lock. */
    public synchronized void whenEqual(int c, Runnable action) throws InterruptedException {
        while (value != c) {
            wait();
        }
        if (action != null) {
            action.run();
        }
    }
}
