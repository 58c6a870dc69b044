// Stand-in for the platform's lock manager (outside code, not available): locks objects for
// sessions. A write lock is held by one session (it may take it again, and must unlock as often);
// read locks are shared and kept out while a write lock is held. lock waits up to the timeout
// (milliseconds, 0 = no wait) and then throws LockException. A Lockable is locked by its
// marshalled key, an object with a macro lock by the lock of that object, any other by itself.
package mellano.epi.lock;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import mellano.epi.reflect.HasMacroLock;

public class LockManager {
    private final Map<Object, State> states = new HashMap<>();

    private static final class State {
        Object writer;
        int writes;
        final Map<Object, Integer> readers = new HashMap<>();

        boolean free() {
            return writer == null && readers.isEmpty();
        }
    }

    private static Object key(Object obj) {
        for (int i = 0; i < 16 && obj instanceof HasMacroLock && ((HasMacroLock) obj).macroLock() != null; i++) {
            obj = ((HasMacroLock) obj).macroLock();
        }
        if (obj instanceof Lockable && ((Lockable) obj).getMarshalledKey() != null) {
            return new String(((Lockable) obj).getMarshalledKey(), StandardCharsets.UTF_8);
        }
        return obj;
    }

    /** The key of a lockable: its name, for objects that stand for one monitor. */
    public byte[] marshalKey(Lockable obj, String name) {
        return ("lock:" + name).getBytes(StandardCharsets.UTF_8);
    }

    /** The lock of obj. */
    public Lock createLock(Object obj) {
        return () -> isLocked(obj);
    }

    public synchronized void lock(Object session, Object obj, LockType type, long timeoutMillis) throws LockException {
        Object k = key(obj);
        long end = System.currentTimeMillis() + timeoutMillis;
        State s = states.computeIfAbsent(k, x -> new State());
        while (!(type == LockType.writeCN
                ? (s.writer == null || s.writer == session) && (s.readers.isEmpty() || s.readers.size() == 1 && s.readers.containsKey(session))
                : s.writer == null || s.writer == session)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                throw new LockException(obj + " is locked by another session");
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new LockException("interrupted while waiting for the lock of " + obj);
            }
            s = states.computeIfAbsent(k, x -> new State());
        }
        if (type == LockType.writeCN) {
            s.writer = session;
            s.writes++;
        } else {
            s.readers.merge(session, 1, Integer::sum);
        }
    }

    public synchronized void unlock(Object session, Object obj, LockType type) throws LockException {
        Object k = key(obj);
        State s = states.get(k);
        if (type == LockType.writeCN) {
            if (s == null || s.writer != session) {
                throw new LockException(obj + " is not write-locked by this session");
            }
            if (--s.writes == 0) {
                s.writer = null;
            }
        } else {
            if (s == null || s.readers.remove(session) == null) {
                throw new LockException(obj + " is not read-locked by this session");
            }
        }
        if (s.free()) {
            states.remove(k);
        }
        notifyAll();
    }

    /** Frees every lock of obj, whoever holds it. */
    public synchronized void forcefulUnlock(Object obj, boolean notify) {
        states.remove(key(obj));
        notifyAll();
    }

    public synchronized boolean isLocked(Object obj) {
        State s = states.get(key(obj));
        return s != null && !s.free();
    }

    public synchronized boolean isLocked(Object obj, LockType type) {
        State s = states.get(key(obj));
        return s != null && (type == LockType.writeCN ? s.writer != null : !s.readers.isEmpty());
    }

    public synchronized boolean isOwner(Object session, Object obj, LockType type) {
        State s = states.get(key(obj));
        return s != null && (type == LockType.writeCN ? s.writer == session : s.readers.containsKey(session));
    }

    /** The session holding the write lock of obj, or null. */
    public synchronized Object getWriteOwner(Object obj) {
        State s = states.get(key(obj));
        return s == null ? null : s.writer;
    }
}
