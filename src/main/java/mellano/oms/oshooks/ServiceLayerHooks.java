package mellano.oms.oshooks;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.Location;

/**
 * This class is used for any customization needed to be done on the phyisical or technical location and address
 */
public abstract class ServiceLayerHooks implements BusinessObject
{


	   /*
     * Getter for objName.
     * Gets the objName value for this object.
     * @return  ObjName
     */
    abstract public String getObjName();

    /*
     * Setter for objName.
     * Sets the objName value for this object.
     * @param string objName
     * @exception ReadOnlyAttributeException
     */
    abstract public void setObjName(java.lang.String string)
        throws mellano.epi.error.ReadOnlyAttributeException;

      /**    
       * Holds the primary key expression for the object * */     
      static final public String atch$ServiceLayerHooks$PrimaryKey =         "ObjName";  
      
      /**    
       * Finds the ServiceLayerHooksObj by objName primary key    
       * @return the driving object     
       **/     
           
    public static ServiceLayerHooks find(String objName)  
    {  
        // Looks up the persisted hook object by objName, which is its declared primary key.
        return (ServiceLayerHooks )  
            DataManagerFactory.get().findByPrimaryKey(      
               ServiceLayerHooks.class,    
               objName    
             );        
    }
    
    /**    
     * Creates a ServiceLayerHooksObj    
    */     
          
    
    public static ServiceLayerHooks create (java.lang.String objName     
      )  
        throws mellano.epi.datamanager.DataManagerException  
    {  
           // Creates the persisted hook object. Failures surface as DataManagerException.
           return (ServiceLayerHooks) DataManagerFactory.get().create(      
              ServiceLayerHooks.class    
              ,objName     
          );    
                   
    }
   
	/**
	 * This singleton comes from the factory and is separate from the rows returned by find or
	 * create.
	 */
	private static volatile ServiceLayerHooks hookObj = null;

	/**
	 * The method used by the Handler to get an instance of this class
	 */
	public static ServiceLayerHooks getInstance() {
		// Unlocked fast path. createInstance checks again under the class lock, so only one hook
		// object is assigned.
		if (hookObj == null) {
			createInstance();
		}

		return hookObj;
	}

	private static synchronized void createInstance() {
		if (hookObj == null) {
			hookObj = (ServiceLayerHooks) Factory
					.CreateAnon(ServiceLayerHooks.class);
		}
	}

	/**This hook allows validation of the TL objects BEFORE create or update the entity
	 */
	public ErrorCode _mPreValidateHook(Address address){
		
		// Any exception thrown by validation logic placed here becomes message 3009 on the session
		// message stack and errorCN, instead of propagating.
		try{
			//insert logic for validations
			return ErrorCode.successCN;
	
		} catch(Exception e) {
			IlMessage msg =  new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
	}
	
	/**
	 * Also catches failures from getInstance or from an override that throws. Callers always get
	 * an ErrorCode, never an exception.
	 */
	public static ErrorCode preValidateHook(Address address){
		try{ 
			return getInstance()._mPreValidateHook(address);
	
		} catch(Exception e) {
			IlMessage msg =  new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
	}

	/**This hook allows validation of the TL objects AFTER create or update the entity
	 */
	public ErrorCode _mPostValidateHook(Location location){
		
		// Runs after the entity is created or updated. Exceptions are turned into message 3009 and
		// errorCN, as in the pre-validation hook.
		try{
			//insert logic for validations
			return ErrorCode.successCN;
			
		} catch(Exception e) {
			IlMessage msg =  new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
		
	}
	
	/**
	 * Same wrapping as preValidateHook: any failure is pushed as message 3009 and returned as
	 * errorCN.
	 */
	public static ErrorCode postValidateHook(Location location){
		try{ 
			return getInstance()._mPostValidateHook(location);
	
		} catch(Exception e) {
			IlMessage msg =  new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);

			return ErrorCode.errorCN;
		}
	}
}
