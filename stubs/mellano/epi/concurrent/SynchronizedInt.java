// Stand-in for the platform's synchronized counter (outside code, not available).
package mellano.epi.concurrent;

public class SynchronizedInt {
    protected int value;

    public SynchronizedInt(int initial) {
        value = initial;
    }

    public synchronized int get() {
        return value;
    }

    public synchronized int set(int v) {
        int old = value;
        value = v;
        notifyAll();
        return old;
    }

    public synchronized int increment() {
        value++;
        notifyAll();
        return value;
    }

    public synchronized int decrement() {
        value--;
        notifyAll();
        return value;
    }
}
