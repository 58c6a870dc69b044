/*
 * Models a charge event entry as a cached, non-transactional entity with a relation id, a
 * ChargeEvent domain value and an integer version. Static methods find, create and list entries
 * through the data manager and object cache. Val wrappers report accessor failures as code 3009
 * session messages and return null, or a sentinel int for the version. compareChargeEvents orders
 * two entries by the locale-specific decode text of their charge event.
 */
package mellano.oms.pc;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.oms.infra.IlEntity;

abstract public class PcChargeEvent
                    extends IlEntity
                    implements Persistent, NonTransactional,
                    java.io.Serializable,
                    UsesCachePermanentObjectCache {

   final static public String atch$PcChargeEvent$NoTransaction = "yes";

    public static final String atch$PcChargeEvent$PrimaryKey = "ObjName";

   static public mellano.epi.util.ListSet getAllObjects() {
        mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
        mellano.oms.infra.Uti.getCachedObjects(PcChargeEvent.class, retVal);
        return retVal;
    }

   static public mellano.oms.infra.IlEntity find(java.lang.String pk) {
      return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcChargeEvent.class, pk);
    }

   static public mellano.oms.infra.IlEntity create(java.lang.String pk) 
      throws mellano.epi.datamanager.DataManagerException{
        
    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(PcChargeEvent.class, pk);
    }
    
    // getters
    
    abstract public String getrelationId();
    
    abstract public mellano.oms.infra.domains.ChargeEventTP.ChargeEvent getchargeEvent();
    
    abstract public int getversionId();

    /**
     * Any exception from getrelationId is pushed as a message and null is returned.
     */
    public String getrelationIdVal() {
        try {
            return(getrelationId());
        }
        catch(Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
        }	
        return(null);
    }
    
    public static final String atch$ChargeEventVal$ExportAsMethod = null;

    /**
     * A null from here after a failure is what makes compareChargeEvents fall into its catch
     * block.
     */
    public mellano.oms.infra.domains.ChargeEventTP.ChargeEvent getChargeEventVal() {
        try {
            return(getchargeEvent());
        }
        catch(Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  	
        }
        return(null);
    }
    
    /**
     * An int cannot be null, so failure is signalled by the sentinel below.
     */
    public int getVersionIdVal() {
        try {
            return(getversionId());
        }
        catch(Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  	
        }
        // Integer.MIN_VALUE + 1 equals -2147483647, the value callers see when getversionId
        // throws.
        return(Integer.MIN_VALUE + 1);
    }
    // setters
    abstract public void setrelationId(String newval);
    
    abstract public void setchargeEvent(mellano.oms.infra.domains.ChargeEventTP.ChargeEvent newval);
    
    abstract public void setversionId(int newval);
    
    public void setRelationIdVal(String newval) {
	    try {
		    setrelationId(newval);
	    }
	    catch(Exception e) {
		    mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
		    mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  
	    }	
    }
    

    
    public void setChargeEventVal(mellano.oms.infra.domains.ChargeEventTP.ChargeEvent newval) {
        try {
            setchargeEvent(newval);
        }
        catch(Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  	
        }
    }
    
    /**
     * A failing setversionId is reported on the message stack and not rethrown.
     */
    public void setVersionIdVal(int newval) {
        try {
            setversionId(newval);
        }
        catch(Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  	
        }
    }

//compares two charge events by their decoded text; -2 when either is missing
    static public int compareChargeEvents (PcChargeEvent val1, PcChargeEvent val2) {
	// The session and locale are fetched before the null checks, so a failure in getSession also
	// lands in the catch block below.
	try{
	    mellano.oms.infra.IlSession session = mellano.oms.infra.IlSession.getSession();
	    java.util.Locale locale = session.getLocale();
	    
	    // If either argument is null the result is -2 without any decode lookup.
	    if ((val1 == null) || (val2 == null))
		return(-2);
	    if ( !(val1 instanceof PcChargeEvent) || !(val2 instanceof PcChargeEvent) )
		return(-2);
	    // The decode text depends on the session locale, so the same two events can compare
	    // differently for sessions with other locales. A null charge event makes getDecode throw
	    // here, and that is caught below.
	    String decode1 = val1.getChargeEventVal().getDecode(locale);
	    String decode2 = val2.getChargeEventVal().getDecode(locale);
	    // Example: decodes "Annual" and "Monthly" give 'A' (65) minus 'M' (77), which is -12, so
	    // the first entry sorts earlier.
	    return(decode1.compareTo(decode2));  
	}
	catch(Exception e) {
            mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);  	
        }
        // Returned only after an exception, with the same sentinel that getVersionIdVal uses.
        return(Integer.MIN_VALUE + 1);
	
    }
    
}
