/*
 * Abstract persistent entity that ties an id to a main root and an order action. Lookup and
 * creation go through the data manager by primary key, and concrete subclasses supply the
 * attribute accessors. The public order-action getter wraps the protected accessor in a bounded
 * retry. The value-style accessors build on that getter: reading throws if nothing loads, and a
 * failed write is turned into a message on the session's message stack.
 */
package mellano.oms.rootset;

import mellano.bpm.ProcInst;
import mellano.bpm.RootContext;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.AbstractBusinessObject;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.HasMacroLock;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrderAction;

abstract public class RootSetBase extends IlEntity
                        implements AbstractBusinessObject, RootContext, Persistent, HasMacroLock {


  /**
   * Macro lock code 'OrderActionIntern'.
   */
  public static final String atch$RootSetBase$MacroLock = "OrderActionIntern";
  
  /** "Id" 表示 String ID 是主键 */
  public static final String atch$RootSetBase$PrimaryKey = "Id";

  /** Managed class constant definition <p> 
  * The CacheManagedClass attribute - Yes / No indicates whether the Epi cache manager will manage access to 
  * the objects of this class.</p>
  */
  public static final String atch$RootSetBase$CacheManagedClass = "Yes";
  
  /** 表示通过此类传播的缓存标记模式 */
  public static final String atch$RootSetBase$Propagate  = "CacheManagedClass";


  public abstract String getId();
  public abstract void setId(String val) throws ReadOnlyAttributeException;
  
  
   /**
    * Looks up the row whose primary key is id through the current data manager and casts the
    * result to this type.
    */
   public static RootSetBase find(String id) {
                return (RootSetBase)DataManagerFactory.get().findByPrimaryKey(RootSetBase.class, id);
   }
   
    
   /**
    * Creates a new instance keyed by id through the data manager; data manager failures propagate
    * as DataManagerException.
    */
   public static RootSetBase create(String id) throws DataManagerException {
	   return (RootSetBase)DataManagerFactory.get().create(RootSetBase.class, id);
   }
   
   
   public abstract mellano.oms.rootset.AlRootSet getmainRoot();
   public abstract void setmainRoot(mellano.oms.rootset.AlRootSet val);
   
   

  
   protected abstract OmOrderAction getOrderActionIntern();
   protected abstract void setOrderActionIntern(OmOrderAction val);
   
   /**
    * Resolved once when the class loads, using the same attribute name as the macro lock constant;
    * the retry loop in getorderAction passes it to setUndetermined.
    */
   private static Attribute _orderActionIntern =
	        Attribute.requireAttribute(RootSetBase.class, "OrderActionIntern");

   /**
    * If the first read is null, it retries up to 10 times with a 5 ms sleep each, so the caller
    * waits roughly 50 ms plus load time before the AssertionException is thrown; a non-null first
    * read returns at once.
    */
   public OmOrderAction getorderAction() {
     OmOrderAction res = getOrderActionIntern();
     int tryCount = 0;
     int maxTries = 10;
     int sleepInterval = 5;
     boolean interrupted = false;
     
     if (null == res) {
       // retry loading the order action a limited number of times
       while (res == null && tryCount < maxTries) {
    	 setUndetermined(_orderActionIntern);
         try{
           Thread.sleep(sleepInterval);
         }catch(InterruptedException ex){
           //interruption only shortens the wait; the interrupt status is restored after the retries
           interrupted = true;
         }
         // Counting before the reread keeps the total at exactly maxTries extra reads after the
         // initial one.
         tryCount++;
         res = getOrderActionIntern();
       }
       if (interrupted)
         Thread.currentThread().interrupt();
     
       if (null == res) {
         throw new AssertionException("Failed to load order action for rootset " + this.getId());
       }
     }
     
     return res;
   }
   
   public void setorderAction(OmOrderAction val) {
     setOrderActionIntern(val);
   }

   /**
    * Goes through getorderAction, so the retries and their AssertionException apply here as well.
    */
   public OmOrderAction getOrderActionVal() {

	   OmOrderAction res = getorderAction();
       if (res == null) {
         throw new AssertionException("Failed to load order action for rootset " + this.getId());
       }
           
	   return res;
   }
   
   /**
    * No exception from the setter reaches the caller; each one is wrapped as message 3009 and
    * pushed onto the current session's message stack.
    */
   public void setOrderActionVal(OmOrderAction val) {
       try{
           setorderAction(val);
       }catch(Exception ex){
           IlMessage msg = new IlMessage(3009, ex, true);
           IlSession.getSession().getMessageStack().push(msg);
       }
   }

   

    public void init(ProcInst pi){
    }

  
    @Override
    public abstract void remove();
    /**
     * Runs the subclass's remove; it adds no steps of its own.
     */
    public void doRemove(){
        remove();

    }


}
