/*
 * Nine fixed bill element constants, each with a two-letter code name and an int value from 0 to
 * 8. The three valueOf methods map a code name, a localized label or an int back to the shared
 * constant. readResolve returns that same constant after deserialization, so callers can compare
 * instances with ==. The static block fills the private lookup array only after every constant
 * field has been initialized, because static initializers run in text order.
 */
package mellano.oms.pc;

public final class BillElementType implements java.io.Serializable, mellano.epi.reflect.LocalizedEnum {
public final int value;
private final String name;
private BillElementType(String  _name, int _val) {
  value = _val;
  name = _name;
}
 public String toString () {
 	return name;
 }
public String toString (java.util.Locale l) {
   String packageName = "mellano.oms.pc";
   // For the PP constant the lookup key is "BillElementType_PP" in this package's localized string
   // map.
   String key = "BillElementType_" + name;
   String retval = mellano.epi.util.LocalizedStringMap.findString(l, packageName, key, mellano.epi.util.ArrayUtil.emptyStringArrayCN);
   // When no localized string is found, or it is empty, the code name (for example "PP") is used
   // instead. The trace line prints only when the mellano.epi.DEVEL system property is set.
   if (retval == null || retval.equals("")) {
    if (System.getProperty("mellano.epi.DEVEL") != null)
      System.out.println("Failed to localize " + packageName + ":" + key + " in Locale " + l);
    retval = toString();
  }
  return retval ;
}
/**
 * Exact, case-sensitive scan of the code names; for example "PR" returns PRCN, while "pr" or null
 * finds no match and throws NoSuchElementException.
 */
public static BillElementType valueOf (String s){
	int num = objects.length;
	for (int i=0; i < num; i++) {
		if (objects[i].name.equals(s))
			return objects[i];
	}
  throw new java.util.NoSuchElementException("BillElementType.valueOf " + s);
}
/**
 * Matches against each constant's label in locale l, so an untranslated constant is matched by its
 * code name through the fallback in toString(Locale).
 */
public static BillElementType valueOf (String s, java.util.Locale l){
	int num = objects.length;
	for (int i=0; i < num; i++) {
		if (objects[i].toString(l).equals(s))
			return objects[i];
	}
  throw new java.util.NoSuchElementException("BillElementType.valueOf " + s);
}
/**
 * Uses the int constants as switch labels, so 5 returns PTCN; any value outside 0 to 8 throws.
 */
public static BillElementType valueOf (int val){
  switch(val) {
  case PPEnumValCN: return PPCN;
  case CCEnumValCN: return CCCN;
  case PAEnumValCN: return PACN;
  case PREnumValCN: return PRCN;
  case OFEnumValCN: return OFCN;
  case PTEnumValCN: return PTCN;
  case REEnumValCN: return RECN;
  case COEnumValCN: return COCN;
  case RSEnumValCN: return RSCN;
  default:
  throw new java.util.NoSuchElementException("BillElementType.valueOf " + val);
  }
}
/**
 * Returns a fresh copy, so callers cannot replace entries in the shared lookup array.
 */
public static final BillElementType getObjects()[] {
  BillElementType[] retVal = new BillElementType[objects.length];
  for (int i = 0; i < objects.length; i++) {
    retVal[i] = objects[i];
  }
  return retVal;
}
/**
 * Fills slots in the same order as the int values, so objects[i].value equals i.
 */
private static void init () {
  int i=-1;
  objects[++i] = PPCN;
  objects[++i] = CCCN;
  objects[++i] = PACN;
  objects[++i] = PRCN;
  objects[++i] = OFCN;
  objects[++i] = PTCN;
  objects[++i] = RECN;
  objects[++i] = COCN;
  objects[++i] = RSCN;
  }
private final static BillElementType[] objects = new BillElementType[9];
public final static BillElementType PPCN = new BillElementType("PP",0);
public final static int PPEnumValCN = 0; 
public final static BillElementType CCCN = new BillElementType("CC",1);
public final static int CCEnumValCN = 1; 
public final static BillElementType PACN = new BillElementType("PA",2);
public final static int PAEnumValCN = 2; 
public final static BillElementType PRCN = new BillElementType("PR",3);
public final static int PREnumValCN = 3; 
public final static BillElementType OFCN = new BillElementType("OF",4);
public final static int OFEnumValCN = 4; 
public final static BillElementType PTCN = new BillElementType("PT",5);
public final static int PTEnumValCN = 5; 
public final static BillElementType RECN = new BillElementType("RE",6);
public final static int REEnumValCN = 6; 
public final static BillElementType COCN = new BillElementType("CO",7);
public final static int COEnumValCN = 7; 
public final static BillElementType RSCN = new BillElementType("RS",8);
public final static int RSEnumValCN = 8; 
// runs after the array and the constants above are initialized
static {
	 init();
	}

public int getValue() {
  return value;
}
/**
 * Swaps a deserialized copy for the existing constant with the same int value.
 */
private Object readResolve() throws java.io.ObjectStreamException {
  return valueOf(value);
}
}
