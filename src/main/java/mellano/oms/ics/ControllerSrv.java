/*
 * Copies a management configuration into the static settings of IcsController, ErrorHandler and
 * GenLib. The constructor reads keys from the initial settings map, writes each one it finds into
 * that static state, and calls IcsController.init only after all of them are in place. The
 * remaining methods expose the same static values as management attributes, so a change made
 * through them affects every user of those classes, not just this instance. register publishes the
 * instance through ControllerSrvFactory, which accepts only one.
 */
package mellano.oms.ics;

import mellano.epi.error.SingletonAlreadySetException;
import mellano.epi.management.ComplexObj;
import mellano.epi.management.ConfigurableCls;
import mellano.epi.management.ManagementException;
import mellano.epi.management.Registerable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ControllerSrv extends ConfigurableCls implements ControllerSrvMBean, Registerable{



	/**
	 * Apart from ignoreCatalogDefaults, an absent key leaves the current static value unchanged. A
	 * value of the wrong type fails the cast with ClassCastException.
	 */
	public ControllerSrv(HashMap initialSettings) throws ManagementException {
		// initialize parent
		super (initialSettings);
		// get settings
		Integer defaultClientNumber = (Integer)initialSettings.get("defaultClientNumber");
		if (defaultClientNumber!=null) IcsController.defaultClientNumber=defaultClientNumber.intValue();
		Integer maxClientNumber = (Integer)initialSettings.get("maxClientNumber");
		if (maxClientNumber!=null) IcsController.maxClientNumber=maxClientNumber.intValue();
		String organizationOwnerId = (String)initialSettings.get("organizationOwnerId");
		if (organizationOwnerId!=null) setorganizationOwnerId(organizationOwnerId);
		String serviceRetryPolicyId = (String)initialSettings.get("serviceRetryPolicyId");
		if (serviceRetryPolicyId!=null) ErrorHandler.setServiceRetryPolicyId (serviceRetryPolicyId);
		String activityRetryPolicyId = (String)initialSettings.get("activityRetryPolicyId");
		if (activityRetryPolicyId!=null) ErrorHandler.setActivityRetryPolicyId (activityRetryPolicyId);
		// the failures (exception classes, by name) after which a request is put under the retry policy
		Object[] recoverableExceptions = (Object[])initialSettings.get("recoverableExceptions");
		// The null check sits in the loop condition, so a missing key skips the loop. Each entry
		// must be a fully qualified class name string. An unknown name aborts construction with a
		// ManagementException, and classes added from earlier entries stay registered.
		for (int i = 0; recoverableExceptions != null && i < recoverableExceptions.length; i++) {
			try {
				ErrorHandler.addRecoverableException(Class.forName((String)recoverableExceptions[i]));
			} catch (ClassNotFoundException e) {
				throw new ManagementException(e.getMessage());
			}
		}
		Object generalNotificationArray = initialSettings.get("generalNotificationInICS");
		if (generalNotificationArray!=null) {				
			// The ComplexObj array is positional and needs at least three elements: channels at
			// index 0, recipient role at 1 and recipient team at 2. A shorter array throws
			// ArrayIndexOutOfBoundsException.
			Object[] genNotificationArray = ((ComplexObj)generalNotificationArray).getObjAr();
			String generalNotificationChannels = (String)genNotificationArray[0];				
			IcsController.setGeneralNotificationChannels(generalNotificationChannels);
			
			String generalNotificationUserRole = (String)genNotificationArray[1];				
			IcsController.setGeneralNotificationRecipientRole(generalNotificationUserRole);
			
			String generalNotificationTeamCode = (String)genNotificationArray[2];				
			IcsController.setGeneralNotificationRecipientTeam(generalNotificationTeamCode);	
		}
		
		String ignoreCatalogDefaults =(String)initialSettings.get("ignoreCatalogDefaults");
		// Unlike the neighbouring settings, this value is passed on even when the key is absent,
		// so IcsController then receives null.
		IcsController.setIgnoreCatalogDefaultsChannels(ignoreCatalogDefaults);
		
		Boolean ICS_InputSecurityTokenRequired =(Boolean)initialSettings.get("ICS_InputSecurityTokenRequired");		
		if(ICS_InputSecurityTokenRequired!=null){
			IcsController.setICS_InputSecurityTokenRequired(ICS_InputSecurityTokenRequired.booleanValue());
		}
		
		Boolean ICS_ReloadDataFromXML =(Boolean)initialSettings.get("ICS_ReloadDataFromXML");		
		if(ICS_ReloadDataFromXML!=null){
			IcsController.setICS_ReloadDataFromXML(ICS_ReloadDataFromXML.booleanValue());
		}
		
		String ICS_SalesChannel =(String)initialSettings.get("ICS_ContextSalesChannel");		
		if(ICS_SalesChannel!=null){
			IcsController.setICS_ContextSalesChannel(ICS_SalesChannel);
		}
		
		
		// init data
		IcsController.init();	
	}//ControllerSrv()
	

	public int getdefaultClientNumber() {
		return IcsController.defaultClientNumber;
	}

	public int getmaxClientNumber() {
		return IcsController.maxClientNumber;
	}

	/**
	 * Only the maximum can be changed at run time. This class offers no setter for
	 * defaultClientNumber, which comes from the initial settings.
	 */
	public void setmaxClientNumber(int val) {
		IcsController.maxClientNumber=val;
	}

	public String getorganizationOwnerId() {
		return IcsController.getOrganizationOwnerId();
	}

	/**
	 * Writes the owner id both to IcsController and to GenLib.organizationOwnerId so the two
	 * copies stay equal. The constructor also goes through this method, so both copies are filled
	 * at startup.
	 */
	public void setorganizationOwnerId(String val) {
		IcsController.setOrganizationOwnerId(val);
		GenLib.organizationOwnerId = val;
	}
	
	public String getserviceRetryPolicyId() {
		return ErrorHandler.getServiceRetryPolicyId();
	}

	public void setserviceRetryPolicyId(String val) {
		ErrorHandler.setServiceRetryPolicyId(val);
	}
	
	public String getactivityRetryPolicyId() {
		return ErrorHandler.getActivityRetryPolicyId();
	}

	public void setactivityRetryPolicyId(String val) {
		ErrorHandler.setActivityRetryPolicyId(val);
	}
	
	public void setGeneralNotificationChannels(String channels){		
		IcsController.setGeneralNotificationChannels(channels);		
	}
	
	/**
	 * Joins the channel set into one comma-separated string in the set's iteration order. For
	 * example, a set holding A and B gives "A,B" and an empty set gives "". The delimiter starts
	 * empty so that no leading comma appears.
	 */
	public String getGeneralNotificationChannels(){
		Set result = IcsController.getGeneralNotificationChannels();
		StringBuffer res = new StringBuffer();
		String delimiter = "";
		for (Iterator it = result.iterator(); it.hasNext();) {
			String cont = (String)it.next();	
			res.append(delimiter);
			res.append(cont);
			delimiter=",";	
		}
		return res.toString();
	}
	
	public boolean isChannelOnGeneralNotification(String channelCode){		
		return IcsController.isGeneralNotificationChannel(channelCode);
	}
	
	public void setGeneralNotificationRecipientRole(String role){		
		IcsController.setGeneralNotificationRecipientRole(role);		
	}
	
	/**
	 * Turns a null role into an empty string, so the attribute never reads as null.
	 */
	public String getGeneralNotificationRecipientRole(){				
		String role = IcsController.getGeneralNotificationRecipientRole();
		return (role==null)?"":role;
	}
	
	public void setGeneralNotificationRecipientTeam(String team){		
		IcsController.setGeneralNotificationRecipientTeam(team);		
	}
	
	/**
	 * Same null-to-empty mapping as the role getter, applied to the recipient team.
	 */
	public String getGeneralNotificationRecipientTeam(){				
		String team = IcsController.getGeneralNotificationRecipientTeam();
		return (team==null)?"":team;
	}
	public void setIgnoreCatalogDefaultsChannels(String channels){		
		IcsController.setIgnoreCatalogDefaultsChannels(channels);		
	}	
	/**
	 * Same joining as getGeneralNotificationChannels, applied to the ignore-catalog-defaults
	 * channel set.
	 */
	public String getIgnoreCatalogDefaultsChannels(){
		Set result = IcsController.getIgnoreCatalogDefaultsChannels();
		StringBuffer res = new StringBuffer();
		String delimiter = "";
		for (Iterator it = result.iterator(); it.hasNext();) {
			String cont = (String)it.next();	
			res.append(delimiter);
			res.append(cont);
			delimiter=",";	
		}
		return res.toString();
	}	
	public boolean isChannelOnIgnoreCatalogDefaults(String channelCode){		
		return IcsController.isIgnoreCatalogDefaultsChannel(channelCode);
	}
	
	/**
	 * A second registration, by this or any other instance, is refused by ControllerSrvFactory and
	 * surfaces as a ManagementException carrying the same message.
	 */
	public void register()  throws ManagementException {
		try  {
			ControllerSrvFactory.set(this);
		} catch (SingletonAlreadySetException e) {
			 throw new ManagementException(e.getMessage());
		}		
	}
	
	/**
	 * Like the other setters here, this changes static IcsController state shared by the whole
	 * process.
	 */
	public void setICS_ReloadDataFromXML(boolean isReloadDataFromXML) {
		IcsController.setICS_ReloadDataFromXML(isReloadDataFromXML);
	}
	
	public boolean isICS_ReloadDataFromXML() {
		return IcsController.isICS_ReloadDataFromXML();
	}
	
	public void setICS_InputSecurityTokenRequired(boolean isTokenRequired) {
		IcsController.setICS_InputSecurityTokenRequired(isTokenRequired);
	}
	
	public boolean isICS_InputSecurityTokenRequired() {
		return IcsController.isICS_InputSecurityTokenRequired();
	}	



}//ControllerSrv
