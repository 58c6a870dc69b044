/*
 * Models a link between one PcCategory and one PcCriteria that also carries its own id and a code,
 * and marks it Persistent, NonTransactional and cached through UsesCachePermanentObjectCache. The
 * static methods reach stored instances through the data manager or the object cache, and
 * subclasses supply the abstract property accessors. Each Val wrapper calls one of those accessors
 * and catches any exception. It turns the exception into an IlMessage with code 3009 and pushes
 * that onto the current IlSession's message stack, so callers get null from a getter, or nothing
 * from a setter, instead of an exception.
 */
package mellano.oms.pc;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/*This class attaches Category to Criteria*/
abstract public class PcCategoryCriteria
                    extends IlEntity
                    implements Persistent, NonTransactional, 
                    java.io.Serializable, 
                    UsesCachePermanentObjectCache {

    final static public String atch$PcCategoryCriteria$NoTransaction = "yes";
    final static public String atch$PcCategoryCriteria$PrimaryKey = "ObjName";
    
    /**
     * Each call builds a new UniqueList and hands it to Uti.getCachedObjects for this class to
     * fill, so every caller gets its own list object.
     */
    static public mellano.epi.util.ListSet getAllObjects() {
	    mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
	    mellano.oms.infra.Uti.getCachedObjects(PcCategoryCriteria.class, retVal);
	    return retVal;
	}


    /**
     * Asks the current data manager for the PcCategoryCriteria stored under pk and casts the
     * result to IlEntity; the class literal is fixed, so the lookup always targets this type.
     */
    static public mellano.oms.infra.IlEntity find(java.lang.String pk) {
	    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcCategoryCriteria.class, pk);
	}


    /**
     * Unlike the Val accessors, a DataManagerException from creation is thrown to the caller
     * rather than reported on the message stack.
     */
    static public mellano.oms.infra.IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
	    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(PcCategoryCriteria.class, pk);
	}


//getter methods
    abstract public String getcategoryCriteriaId();
    abstract public String getcode();
    abstract public PcCategory getcategory();
    abstract public PcCriteria getcriteria();
    
//setter methods
    abstract public void setcategoryCriteriaId(String categoryCriteriaId);
    abstract public void setcode(String code);
    abstract public void setcategory(PcCategory category);
    abstract public void setcriteria(PcCriteria criteria);
    
//getter methods
    //getters with Val
    public String getcategoryCriteriaIdVal() {
	 // A null result means either that no id is set or that the accessor failed; only the message
	 // stack entry pushed below tells the two apart.
	 try{
	
	       return (getcategoryCriteriaId());
		}
	catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }
	return(null);
   }

    /**
     * Same wrapping as the id getter: any exception from getcode is reported and turned into a
     * null return.
     */
    public String getCodeVal() {
	 try{
	
	       return (getcode());
		}
	catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }
	return(null);
   }

    public PcCategory getCategoryVal() {
	  try{
	      return (getcategory());
		}
	  catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	     }
	return(null);
   }

    public PcCriteria getCriteriaVal() {
	  try{
	      return (getcriteria());
		}
	  catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	     }
	return(null);
   }

   
//setter methods
	//setters with Val
    public void setCategoryCriteriaIdVal(String newval){
	 try{
	
	       // If the setter throws, the exception is only pushed as a message, so the caller
	       // carries on with no thrown error.
	       setcategoryCriteriaId(newval);
		}
	catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }

   }

    public void setCodeVal(String newval){
	 try{
	
	       setcode(newval);
		}
	catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	    }

   }

    public void setCategoryVal(PcCategory newval){
	  try{
	      setcategory(newval);
		}
	  catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	     }

   }

    /**
     * Any exception from the subclass setter is reported on the session message stack and then
     * swallowed.
     */
    public void setCriteriaVal(PcCriteria newval){
	  try{
	      setcriteria(newval);
		}
	  catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	     }

   }

};
