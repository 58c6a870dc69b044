/*
 * Models a link between one PcCategory and one PcFeature with its own id, using the same cached,
 * non-transactional persistence markers as the other category links. The static methods find,
 * create or list instances through the data manager and the object cache. The Val methods wrap the
 * abstract accessors that subclasses implement, converting any exception into a code 3009
 * IlMessage on the session's message stack and returning null from getters instead of throwing.
 */
package mellano.oms.pc;

import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.UsesCachePermanentObjectCache;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/*This class attaches Category to Feature*/
abstract public class PcCategoryFeature
                    extends IlEntity
                    implements Persistent, NonTransactional, 
                    java.io.Serializable,
                    UsesCachePermanentObjectCache {

    final static public String atch$PcCategoryFeature$NoTransaction = "yes";
    final static public String atch$PcCategoryFeature$PrimaryKey = "ObjName";
    
    /**
     * Returns a freshly built UniqueList that Uti.getCachedObjects fills for PcCategoryFeature.
     */
    static public mellano.epi.util.ListSet getAllObjects() {
	    mellano.epi.util.ListSet retVal = new mellano.epi.util.UniqueList();
	    mellano.oms.infra.Uti.getCachedObjects(PcCategoryFeature.class, retVal);
	    return retVal;
	}


    /**
     * Delegates to the data manager's findByPrimaryKey with this class and pk, casting the result
     * to IlEntity.
     */
    static public mellano.oms.infra.IlEntity find(java.lang.String pk) {
	    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(PcCategoryFeature.class, pk);
	}


    /**
     * A DataManagerException propagates to the caller here rather than going onto the message
     * stack.
     */
    static public mellano.oms.infra.IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException {
	    return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(PcCategoryFeature.class, pk);
	}


//getter methods
    abstract public String getcategoryFeatureId();
    abstract public PcCategory getcategory();
    abstract public PcFeature getfeature();
    
//setter methods
    abstract public void setcategoryFeatureId(String categoryFeatureId);
    abstract public void setcategory(PcCategory category);
    abstract public void setfeature(PcFeature feature);
    
//getter methods
    //getters with Val
    public String getCategoryFeatureIdVal() {
	 // A failure in the subclass getter yields null after the exception is pushed as a message, so
	 // null alone does not mean the id is unset.
	 try{
	
	       return (getcategoryFeatureId());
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

    public PcFeature getFeatureVal() {
	  try{
	      return (getfeature());
		}
	  catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	     }
	return(null);
   }

   
//setter methods
	//setters with Val
    public void setCategoryFeatureIdVal(String newval){
	 try{
	
	       // Exceptions from setcategoryFeatureId are reported on the message stack and not
	       // rethrown.
	       setcategoryFeatureId(newval);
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
     * If setfeature throws, the error is only recorded as a message and the call returns normally.
     */
    public void setFeatureVal(PcFeature newval){
	  try{
	      setfeature(newval);
		}
	  catch(Exception e) {
	      IlMessage msg = new IlMessage(3009,e,true);
	      IlSession.getSession().getMessageStack().push(msg);
	     }

   }

};
