/*
 * Defines a fixed, serializable set of four execution modes, each carrying a name and an integer
 * value. The constants are built first, then the static block fills the lookup array in value
 * order, so each array index equals that entry's value. Lookups by name scan this array, lookups
 * by integer go through a switch, and deserialization resolves back to the shared constant.
 */
package mellano.oms.ics;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class ExecutionMode
		implements Serializable, mellano.epi.reflect.Enum {
	public final int value;
	public final static int firstTimeEnumValCN = 0;
	public final static int continueEnumValCN = 1;
	public final static int lastTimeEnumValCN = 2;
	public final static int redoEnumValCN = 3;
	private static final ExecutionMode[] objects = new ExecutionMode[4];
	public static final ExecutionMode firstTimeCN = new ExecutionMode(
			"firstTime", firstTimeEnumValCN);
	public static final ExecutionMode continueCN = new ExecutionMode("continue",
			continueEnumValCN);
	public static final ExecutionMode lastTimeCN = new ExecutionMode(
			"lastTime", lastTimeEnumValCN);
	public static final ExecutionMode redoCN = new ExecutionMode("redo",
			redoEnumValCN);
	private final String name;

	static {
		// This runs after the four constants above are assigned, because static initializers run
		// in textual order, so the array never holds null entries.
		init();
	}

	private static void init() {
		int i = -1;
		objects[++i] = firstTimeCN;
		objects[++i] = continueCN;
		objects[++i] = lastTimeCN;
		objects[++i] = redoCN;
	}

	private ExecutionMode(String name, int value) {
		this.value = value;
		this.name = name;
	}

	/**
	 * Gets enum value serialized type name for executionMode enum
	 * 
	 * @return TypeName
	 */

	public String toString() {
		return name;
	}

	public static ExecutionMode valueOf(String s) {
		int num = objects.length;
		for (int i = 0; i < num; i++) {
			// The name match is case-sensitive, and a null argument matches nothing, so it ends in
			// NoSuchElementException.
			if (objects[i].name.equals(s)) {
				return objects[i];
			}
		}
		throw new NoSuchElementException("ExecutionMode.valueOf " + s);
	}

	public static ExecutionMode valueOf(int val) {
		switch (val) {
		case firstTimeEnumValCN:
			return firstTimeCN;
		case continueEnumValCN:
			return continueCN;
		case lastTimeEnumValCN:
			return lastTimeCN;
		case redoEnumValCN:
			return redoCN;
		}
		throw new NoSuchElementException("ExecutionMode.valueOf " + val);
	}

	/**
	 * Gets enum objects for executionMode enum
	 * 
	 * @return copy of the array of ExecutionMode objects
	 */

	public final static ExecutionMode[] getObjects() {
		// A copy is returned so callers cannot alter the shared lookup table.
		ExecutionMode[] retVal = new ExecutionMode[objects.length];
		for (int i = 0; i < objects.length; i++) {
			retVal[i] = objects[i];
		}
		return retVal;
	}

	public int getValue() {
		return value;
	}

	private Object readResolve() throws ObjectStreamException {
		// Returning the shared constant keeps == comparisons valid after deserialization; a stream
		// holding value 2 resolves to lastTimeCN.
		return valueOf(value);
	}
}
