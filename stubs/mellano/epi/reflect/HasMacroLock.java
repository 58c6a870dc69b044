// Stand-in for the platform's marker of objects that are locked as a whole (outside code, not
// available): such an object names the object (its order, say) whose lock stands for its own.
package mellano.epi.reflect;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public interface HasMacroLock {

    /** Ties the lock of this object to the lock of macroLock. */
    default void setMacroLock(Persistent macroLock) {
        MacroLocks.BY_OBJECT.put(this, macroLock);
    }

    /** The object whose lock stands for this one's, or null (no getter: it is no attribute). */
    default Persistent macroLock() {
        return MacroLocks.BY_OBJECT.get(this);
    }
}

final class MacroLocks {
    static final Map<Object, Persistent> BY_OBJECT = Collections.synchronizedMap(new WeakHashMap<>());

    private MacroLocks() {
    }
}
