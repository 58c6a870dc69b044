/*
 * Builds ApplicationContext objects from static settings shared across the process. The setters
 * change the values used by every later createAndGetAppCtx call, and each call returns a fresh
 * context holding the current device type, locale and system ID.
 */
package mellano.oms.aif.consumer;

import com.mellano.services.common.ApplicationContext;

public class AppContextService {
	private static String deviceType = null;
	private static String localeString = null;
	/**
	 * Device type and locale stay null until set, while the system ID starts with a default.
	 */
	private static String systemID = "MellanoOrdering";
	
	public static ApplicationContext createAndGetAppCtx(){
		
		ApplicationContext appCtx = new ApplicationContext();
		appCtx.setDeviceType(deviceType);
		appCtx.setLocaleString(localeString);
		appCtx.setSystemId(systemID);
		
		return appCtx;
		
	}
	public static void setDeviceType(String dType){
		deviceType = dType;
	}
	public static void setLocaleString(String lString){
		localeString = lString;
	}
	public static void setSystemId(String sID){
		systemID = sID;
	}
	
	public static String getDeviceType(){
		return deviceType;
	}
	public static String  getLocaleString(){
		return  localeString;
	}
	public static String  getSystemId(){
		return  systemID;
	}
}
