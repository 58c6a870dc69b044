// Stand-in for the maker's ordering foundation (outside code, not available): Filter, helpers of the data mapping:
// object names built from several keys, booleans kept as text, event type codes, unique ids.
package mellano.ofc.foundation;

import mellano.epi.util.RE;
import mellano.oms.infra.domains.EventTypeTP;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Filter {

  /** An object name made of three keys joined by "__"; groups 1 to 3 are the keys. */
  public static final RE objectName3KeysPT = new RE("^(.*)__(.*)__(.*)$");

  private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());
  private static final Map<String, Integer> eventDecodeByCode = new ConcurrentHashMap<>();
  private static final Map<Integer, EventTypeTP.EventType> eventTypeByDecode = new ConcurrentHashMap<>();
  private static final Map<EventTypeTP.EventType, Integer> decodeByEventType = new ConcurrentHashMap<>();

  /** A new object id, unique within this server. */
  public static String uniqueObjId(String dummyStr) {
    return String.valueOf(lastId.incrementAndGet());
  }

  /** "Y", "YES", "TRUE" and "1" are true, "N", "NO", "FALSE" and "0" false (any case); anything else fails. */
  public static boolean stringToBool(String val) {
    if (val != null) {
      String v = val.trim().toUpperCase();
      if (v.equals("Y") || v.equals("YES") || v.equals("TRUE") || v.equals("1"))
        return true;
      if (v.equals("N") || v.equals("NO") || v.equals("FALSE") || v.equals("0"))
        return false;
    }
    throw new IllegalArgumentException("not a boolean: " + val);
  }

  /** As stringToBool, but anything else is false. */
  public static boolean stringToBoolSafe(String val) {
    try {
      return stringToBool(val);
    } catch (IllegalArgumentException e) {
      return false;
    }
  }

  public static String ActivityName_EventTypeToObjectName(String activityName, Integer eventType) {
    return activityName + "__" + eventType;
  }

  /** Splits the object name into activity name and event type and sets them on the row (setACTIVITY_NAME, setEVENT_TYPE). */
  public static void ObjectNameToActivityName_EventType(String objName, Object trgObj) throws Exception {
    int i = objName.lastIndexOf("__");
    if (i < 0)
      throw new IllegalArgumentException("not an activity and event type name: " + objName);
    trgObj.getClass().getMethod("setACTIVITY_NAME", String.class).invoke(trgObj, objName.substring(0, i));
    trgObj.getClass().getMethod("setEVENT_TYPE", Integer.class).invoke(trgObj, Integer.valueOf(objName.substring(i + 2)));
  }

  public static void addCodesAndDecodesToTables(String eventCode, Integer eventDecode) {
    eventDecodeByCode.put(eventCode, eventDecode);
  }

  /** Registers the event type under the number that the tables keep for it. */
  public static void mapEventType(EventTypeTP.EventType eventType, int index) {
    eventTypeByDecode.put(Integer.valueOf(index), eventType);
    decodeByEventType.put(eventType, Integer.valueOf(index));
  }

  public static Integer eventTypeCodeToDecode(EventTypeTP.EventType eventType) {
    Integer d = decodeByEventType.get(eventType);
    return d != null ? d : eventDecodeByCode.get(String.valueOf(eventType));
  }

  public static EventTypeTP.EventType eventTypeDecodeToCode(Integer decode) {
    return eventTypeByDecode.get(decode);
  }

  public static Class entTypeToClass(String className) throws ClassNotFoundException {
    return Class.forName(className);
  }
}
