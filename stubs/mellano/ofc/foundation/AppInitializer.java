// Stand-in for the maker's ordering foundation (outside code, not available): AppInitializer, the base of the
// component that reads the application's settings at start. Creating it (with the settings map) sets
// the shared client and GUI settings below from the keys of the same names and makes it the instance.
package mellano.ofc.foundation;

import mellano.epi.management.ManagementException;

import java.util.HashMap;
import java.util.Map;

public class AppInitializer implements AppInitializerMBean {

  private static AppInitializer instance;

  public static boolean isWorkingWithChannel = false;
  public static int clientSleepInterval = 0;
  public static int clientChunkSize = 0;
  public static boolean hideInstructAreaOnNeg = false;
  public static String GUIDateFormat = null;
  public static Integer StartWorkingDay = Integer.valueOf(0);
  public static String GUIDoubleFormat = null;
  public static int ClientFirstTimeFrame = 0;
  public static int ClientSecondTimeFrame = 0;
  public static boolean IsLoadConfirmation = false;
  public static int ExternalTimeOut = 0;
  public static int AvailableLoopInterval = 0;
  public static String PageCode = null;
  public static String GUIStylePath = null;
  public static String GUICustomStylePath = null;
  public static boolean EventLog = false;
  public static boolean GUIUseDefaultUDAConnection = false;
  public static boolean DisplayMsgId = false;
  public static boolean performNotification = false;
  public static boolean SortDomainValidValues = false;
  private static int searchUtilityMaxRecordsLimit = 0;

  public AppInitializer(HashMap initialSettings) throws ManagementException {
    Map s = initialSettings == null ? new HashMap() : initialSettings;
    isWorkingWithChannel = bool(s, "isWorkingWithChannel", isWorkingWithChannel);
    clientSleepInterval = integer(s, "clientSleepInterval", clientSleepInterval);
    clientChunkSize = integer(s, "clientChunkSize", clientChunkSize);
    hideInstructAreaOnNeg = bool(s, "hideInstructAreaOnNeg", hideInstructAreaOnNeg);
    GUIDateFormat = string(s, "GUIDateFormat", GUIDateFormat);
    StartWorkingDay = Integer.valueOf(integer(s, "StartWorkingDay", StartWorkingDay.intValue()));
    GUIDoubleFormat = string(s, "GUIDoubleFormat", GUIDoubleFormat);
    ClientFirstTimeFrame = integer(s, "ClientFirstTimeFrame", ClientFirstTimeFrame);
    ClientSecondTimeFrame = integer(s, "ClientSecondTimeFrame", ClientSecondTimeFrame);
    IsLoadConfirmation = bool(s, "IsLoadConfirmation", IsLoadConfirmation);
    ExternalTimeOut = integer(s, "ExternalTimeOut", ExternalTimeOut);
    AvailableLoopInterval = integer(s, "AvailableLoopInterval", AvailableLoopInterval);
    PageCode = string(s, "PageCode", PageCode);
    GUIStylePath = string(s, "GUIStylePath", GUIStylePath);
    GUICustomStylePath = string(s, "GUICustomStylePath", GUICustomStylePath);
    EventLog = bool(s, "EventLog", EventLog);
    GUIUseDefaultUDAConnection = bool(s, "GUIUseDefaultUDAConnection", GUIUseDefaultUDAConnection);
    DisplayMsgId = bool(s, "DisplayMsgId", DisplayMsgId);
    performNotification = bool(s, "performNotification", performNotification);
    SortDomainValidValues = bool(s, "SortDomainValidValues", SortDomainValidValues);
    searchUtilityMaxRecordsLimit = integer(s, "searchUtilityMaxRecordsLimit", searchUtilityMaxRecordsLimit);
    instance = this;
  }

  private static boolean bool(Map s, String key, boolean dflt) {
    Object v = s.get(key);
    return v instanceof Boolean ? ((Boolean) v).booleanValue() : dflt;
  }

  private static int integer(Map s, String key, int dflt) {
    Object v = s.get(key);
    return v instanceof Integer ? ((Integer) v).intValue() : dflt;
  }

  private static String string(Map s, String key, String dflt) {
    Object v = s.get(key);
    return v instanceof String ? (String) v : dflt;
  }

  /** The initializer that the server created last, or null before the start. */
  public static AppInitializer getInstance() {
    return instance;
  }

  public static String getGUIDateFormat() {
    return GUIDateFormat;
  }

  public static boolean getDisplayMsgId() {
    return DisplayMsgId;
  }

  /** Whether the valid values of domains are shown sorted. */
  public static boolean getSortDomainValidValues() {
    return SortDomainValidValues;
  }

  public static int getSearchUtilityMaxRecordsLimit() {
    return searchUtilityMaxRecordsLimit;
  }

  public boolean isWorkingWithChannel() {
    return isWorkingWithChannel;
  }

  public void setIsWorkingWithChannel(boolean val) {
    isWorkingWithChannel = val;
  }

  /** The name of the XML converter that the application's interfaces use; none in the base. */
  public String getXmlConverterName() {
    return null;
  }
}
