/*
 * Holds the mapping rules ClfyFilters delegates to: order status to a numeric condition code, OMS
 * state and item status to a Clarify subscription status, and splitting a Clarify name into first
 * and last names. One shared instance is obtained through getInstance, which creates it lazily via
 * Factory.CreateAnon.
 */
package mellano.oms.crmconnector.clfyconnector;

import mellano.epi.util.TypedList;
import mellano.oms.infra.Factory;

public class ClfyHooks {
    /**
     * Volatile, so the unsynchronized null check in getInstance sees a fully constructed instance
     * once createInstance has published it.
     */
    private static volatile ClfyHooks m_hooks = null;

    protected static final long CONDITION_CODE_INVALID = 0;

    public ClfyHooks()
    {
        super();
    }

    public static ClfyHooks getInstance() {
        if (m_hooks == null)
            createInstance();

        return m_hooks;
    }

    protected synchronized static void createInstance()
    {
        // Rechecked under the class lock, so concurrent first calls create only one instance.
        if (m_hooks == null)
            m_hooks = (ClfyHooks)Factory.CreateAnon(ClfyHooks.class);
    }
    //EX-1024
    //TC-1024
    //SB-2048
    //CA-4096
    //DO-4096
    //DC-4096
    //EP-8192
    //ER-32768
    public long getOredrConditionCode(String orderStatus)
    {
        // Unrecognised statuses keep 0, the same value as CONDITION_CODE_INVALID; matching is
        // case-sensitive and orderStatus must be non-null.
        long conditionCode = 0;

        if (orderStatus.equals("EX") || orderStatus.equals("TC"))
        {
            conditionCode = 1024;
        }
        else if (orderStatus.equals("SB"))
        {
            conditionCode = 2048;
        }
        else if (orderStatus.equals("DO") || orderStatus.equals("CA") || orderStatus.equals("DC"))
        {
            conditionCode = 4096;
        }
        else if(orderStatus.equals("ER"))
        {
            conditionCode = 32768;
        }else if(orderStatus.equals("EP"))
        {
            conditionCode = 8192;
        }
        return conditionCode;
    }

    /**
     * Maps the OMS state and item status code to the Clfy subscription status.
     */
    public String getClfySubscriptionStatus(String state, String status, boolean isFirstVersion) {
        String clfySubscriptionStatus = null;
        // State rules are checked before item status. State CA on a later version gives Cancelled
        // whatever the status, while state OR on a later version falls through to the status
        // checks. The state must be non-null; status is read only if neither state rule matches,
        // and no match returns null.
        if (state.equals("OR") && isFirstVersion) { // OMS status=order received
            clfySubscriptionStatus = "clfy_Pending Activation";
        }
        else if (state.equals("CA") && !(isFirstVersion)) {
            clfySubscriptionStatus = "clfy_Cancelled";
        }
        else if (status.equals("AC")) {
            clfySubscriptionStatus = "clfy_Active";
        }
        else if (status.equals("SU")) {
            clfySubscriptionStatus = "clfy_Suspended";
        }
        else if (status.equals("CE")) {
            clfySubscriptionStatus = "clfy_Cancelled";
        }
        return clfySubscriptionStatus;
    }


    /*
     * This method breaks clarify names at the first space into first and last names that conform with OMS.
     */
    public TypedList clfyName2OmsNames(String clfyName) {
        String concatenate= " ";
        // Only the first space splits: "Jo Ann Lee" gives "Jo" and "Ann Lee", and a leading space
        // gives an empty first name.
        int startIndex = clfyName.indexOf(concatenate);
        String firstName = null;
        String lastName = null;
        if (startIndex != -1) {
            firstName = clfyName.substring(0, startIndex);
             lastName = clfyName.substring(startIndex + concatenate.length(), clfyName.length());
        }
        else {
            
             // Without a space, the first name is a single space and the whole input becomes the
             // last name; for example "Lee" gives " " and "Lee".
             firstName = concatenate;
             lastName = clfyName;
        }
        TypedList omsNames = new TypedList(String.class);
        omsNames.add(firstName);
        omsNames.add(lastName);
        return omsNames;

    }
}
