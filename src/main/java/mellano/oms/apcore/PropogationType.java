/*
 * Fixed set of four propagation values (invalid, none, up and down), each a singleton instance
 * with an int value and a name. valueOf finds an instance by name or by value and throws
 * NoSuchElementException for anything else. getObjects returns a copy of the array in value order,
 * so callers cannot change it. readResolve maps a deserialized instance back to its singleton, so
 * identity comparison stays valid.
 */
package mellano.oms.apcore;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.NoSuchElementException;

public final class PropogationType implements Serializable, mellano.epi.reflect.Enum {

public final int value;

public static final int invalidEnumValCN = 0;
public static final int noneEnumValCN = 1;
public static final int upEnumValCN = 2;
public static final int downEnumValCN = 3;

private final String name;
private PropogationType(String name, int value) { this.value = value; this.name = name; }
public String toString() { return name; }

public final static PropogationType invalidCN = new PropogationType("invalid",0);
public final static PropogationType noneCN = new PropogationType("none",1);
public final static PropogationType upCN = new PropogationType("up",2);
public final static PropogationType downCN = new PropogationType("down",3);

/**
 * Filled by init so that each entry's index equals its value.
 */
private final static PropogationType[] objects = new PropogationType[4];

static { init(); }
private static void init() {
int i=-1;
objects[++i]=invalidCN;
objects[++i]=noneCN;
objects[++i]=upCN;
objects[++i]=downCN;
}

public static PropogationType valueOf(String s) {
int num = objects.length;
for(int i=0;i<num;i++) { if(objects[i].name.equals(s)) return objects[i]; }
throw new NoSuchElementException("PropogationType.valueOf " + s);
}

public static PropogationType valueOf(int val) {
switch(val) {
case 0: return invalidCN;
case 1: return noneCN;
case 2: return upCN;
case 3: return downCN;
default: throw new NoSuchElementException("PropogationType.valueOf " + val);
}
}

public static final PropogationType[] getObjects() { 
PropogationType[] retVal = new PropogationType[objects.length]; 
for(int i=0;i<objects.length;i++) { retVal[i] = objects[i]; }
return retVal; 
}
public int getValue() { return value; }

private Object readResolve() throws ObjectStreamException { return PropogationType.valueOf(value); } }
