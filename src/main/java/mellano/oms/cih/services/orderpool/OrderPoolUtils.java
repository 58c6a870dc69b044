package mellano.oms.cih.services.orderpool;

import mellano.epi.util.params.StringHolder;
import mellano.ofc.process.ActivityManager;
import mellano.ofc.process.ProcessTask;
import mellano.ofc.process.SynchronizationManager;
import mellano.oms.infra.Domain;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.LanguageCodeTP;
import mellano.oms.osmediation.HrmUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility Methods
 * 				
 */
abstract public class OrderPoolUtils {

    /**
     * Get the UserLanguage parameter
     * @return user language string
     */
    public static String getUserLanguage() {
        // When the session has no language code, the domain default language is used.
        IlSession session = IlSession.getSession();
        LanguageCodeTP.LanguageCode userLangDom = session.getLanguageCodeVal();
        String userLang;
        if (userLangDom == null) {
            userLang=Domain.getDefaultLanguage();
        }
        else {
            userLang = userLangDom.getCode();
        }
        return userLang;
    }
    
    /**
     * 
     * @param i_UserID  User ID
     * @return User First Name
     */
    public static String getUserFirstName(String i_UserID){
        // Returns "unknown" when no HrmUser is returned for the ID.
        HrmUser hrmUser = HrmUser.getOrCreateUser(i_UserID);
        if (hrmUser != null) 
            return hrmUser.getFirstNameVal();
        else
            return "unknown";
    }
    
    /**
     * 
     * @param i_UserID  User ID
     * @return User Last Name
     */
	public static String getUserLastName(String i_UserID){
	    HrmUser hrmUser = HrmUser.getOrCreateUser(i_UserID);
        if (hrmUser != null) 
            return hrmUser.getLastNameVal();
        else
            return "unknown";
	}
	
	/**
	 * Utility convenience function that adds String parameters to a query 
	 * @param query
	 * @param parameters
	 */
	public static void addStrParametersToQuery(IlQuery query, String... parameters) {
		// Parameters are added in argument order, so they must match the query's placeholder
		// order. Calling with no parameters adds nothing.
		for (String param : parameters) {
			StringHolder parameterHolder = new StringHolder(param);
			query.addParameter(parameterHolder);
		}
	}
	
	/**
	 * Utility convenience function that gets a string array marshaled into a string 
	 * @param array
	 * @param delimiter
	 * @return String of concat of all strings, interleaved with delimiter string, no space between delimited elements
	 */
	public static String getArrayAsString(String[] array, String delimiter) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			if (i > 0) {
				buffer.append(delimiter);
			}
			buffer.append(array[i]);
		}
		// The delimiter is placed only between elements. {"a","b"} with "," gives "a,b".
		// An empty array gives an empty string.
		return buffer.toString();
	}

	/**
	 * Get the step instance ids of the synchronization group a single step belongs to, including itself
	 * @param stepInstanceId
	 * @return List of step instance ids
	 */
	@SuppressWarnings("unchecked")
	public static List getListForSynchGroup(String stepInstanceId) {
		List<String> stepInstanceIds = new ArrayList<String>();
		stepInstanceIds.add(stepInstanceId);
		
		return getListForSynchGroup(stepInstanceIds);
	}

	/**
	 * 
	 * @param stepInstanceIds
	 * @return List of step instance ids
	 */
	@SuppressWarnings("unchecked")
	public static List getListForSynchGroup(List<String> stepInstanceIds) {
		// Keyed by step instance ID, so duplicates collapse and the output order is unspecified.
		Map<String, ProcessTask> synchMap = new HashMap<String, ProcessTask>();
		
		List<String> outputList;
		try {
			for (String stepId : stepInstanceIds) {
				// go on only if step not already in map
				if (synchMap.containsKey(stepId)){
					continue;
				}

				ProcessTask task = ActivityManager.getInstance().getTask(stepId);
				if (task != null) {
					List<ProcessTask> synchGroup = SynchronizationManager.getInstance().getSynchronizedTasks(task);
					// synch group must contain step itself at least!
					if (synchGroup == null || synchGroup.size() == 1) {
						synchMap.put(stepId, task);
					} else {
						// put all steps in map
						for (ProcessTask processTask : synchGroup) {
							synchMap.put(processTask.getStepInstanceId(), processTask);
						}
					}
				}
				else {
					// An unknown step ID pushes message 3226 and is left out of the result.
					// Processing continues with the next ID.
					IlMessage msg = new IlMessage(3226);
					IlSession.getSession().getMessageStack().push(msg);
				}
			}
			outputList = new ArrayList(synchMap.keySet());
		}
		catch (Exception e) {
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// Any exception yields null rather than an empty list, so callers must check for null.
			outputList = null;
		}
		
		return outputList;
	}

}
