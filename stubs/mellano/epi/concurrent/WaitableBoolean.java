// Stand-in for the platform's waitable flag (outside code, not available): a flag that a thread
// can wait on until it is true.
package mellano.epi.concurrent;

public class WaitableBoolean {
    private boolean value;

    public WaitableBoolean(boolean initial) {
        value = initial;
    }

    public synchronized boolean get() {
        return value;
    }

    public synchronized boolean set(boolean v) {
        boolean old = value;
        value = v;
        notifyAll();
        return old;
    }

    /** Waits until the flag is true, then runs action (when not null) while holding the lock. */
    public synchronized void whenTrue(Runnable action) throws InterruptedException {
        while (!value) {
            wait();
        }
        if (action != null) {
            action.run();
        }
    }
}
