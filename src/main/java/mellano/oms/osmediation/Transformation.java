package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.TransformationTypeTP;
import mellano.oms.omsinterface.ProductTransformation;

/**
 * Abstract business object whose primary key attribute is ObjName. The static find and create
 * methods look objects up or create them by that key through DataManagerFactory.
 */
abstract public class Transformation implements BusinessObject,NonTransactional{
  
    /**
     * This value must stay equal to the name of the primary key attribute that getObjName and
     * setObjName expose.
     */
    public static final String atch$Transformation$PrimaryKey = "ObjName";
	  /**
	   * Getter for attribute Objname
	   * @return the Objname value
	   */
	  public abstract String getObjName();
	
	  /**
	   * Setter for attribute Objname
	   * @param      objName the new Objname value
	   * @exception   ReadOnlyAttributeException
	   */
	  
	  public abstract void setObjName(String objName) throws ReadOnlyAttributeException;
	
	  /**
	   * Find object by primary key attribute Objname
	   * @param      objName the primary key value
	   * @return the object with given primary key, or null if such doesn't exist
	   */
	  public static Transformation find(String objName){
	    return (Transformation)DataManagerFactory.get().findByPrimaryKey(Transformation.class, objName);
	  }
	
	  /**
	   * Creates an object with a give primary key attribute Objname
	   * @param      objName
	   * @exception   DataManagerException
	   */
	  public static Transformation create(String objName) throws DataManagerException{
	    return (Transformation)DataManagerFactory.get().create(Transformation.class, objName);
	  }
    
	
	  public abstract IlEntity getobj();
	  
	  	
	  public abstract void setobj(IlEntity value);
	  

	  
	  
	  public abstract TransformationTypeTP.TransformationType gettransformationType();
		
	 	
	  public abstract void settransformationType(TransformationTypeTP.TransformationType value);
	  

	  
	  
	  public abstract ProductTransformation gettransformation();
		
	 	
	  public abstract void settransformation(ProductTransformation value);
	  
	  
	  	/**
	  	 * Short aliases for the four TransformationTypeTP values, for passing to New.
	  	 */
	  	public static final TransformationTypeTP.TransformationType  regularCN = TransformationTypeTP.RE;
	  	public static final TransformationTypeTP.TransformationType  groupCN =  TransformationTypeTP.GR;
	  	public static final TransformationTypeTP.TransformationType  referenceCN = TransformationTypeTP.RF;
	  	public static final TransformationTypeTP.TransformationType  snapshotCN = TransformationTypeTP.SN;
	  	
	  	  	
	  	 
	  	/**
	  	 * Creates an anonymous instance with no ObjName, unlike create, and sets only the entity
	  	 * and type. Any failure pushes message 3009 onto the session message stack and returns
	  	 * null, so callers must check for null.
	  	 */
	  	public static Transformation New(IlEntity obj,TransformationTypeTP.TransformationType transformationType){
			try{
				Transformation trans = (Transformation) Factory.CreateAnon(Transformation.class);
				trans.setobj(obj);
				trans.settransformationType(transformationType);

				return trans;
			}catch(Exception ex){
				IlMessage ilm = new IlMessage(3009, ex, true);
	    		IlSession.getSession().getMessageStack().push(ilm);
	    		return null;
				}
			
	  	}
}
