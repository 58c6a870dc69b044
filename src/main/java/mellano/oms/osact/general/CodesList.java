package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.IlEntity;

import java.util.List;

/**
 * Persisted list of code values keyed by ObjName; the ElementType constant declares the values as
 * strings.
 */
public abstract class CodesList extends IlEntity implements BusinessObject {
	/**
	 * The supervisor_c.
	 */
	public static final java.lang.String atch$CodesList$Supervisor = "Dana";

	/**
	 * The date_c.
	 */
	public static final java.lang.String atch$CodesList$Date = "July-2-2003";

	/**
	 * The primary_key_c.
	 */
	public static final java.lang.String atch$CodesList$PrimaryKey = "ObjName";

	/**
	 * The elementType_c.
	 */
	public static final java.lang.String atch$vals$ElementType = "java.lang.String";


	/**
         * abstract getObjName method
         */
        @Override
        public abstract java.lang.String getObjName();
    	
    	/**
         * abstract setter method
         */
        public abstract void setObjName(java.lang.String objName) throws ReadOnlyAttributeException;
     
    /**
     * find method.
     */
    public static CodesList find (java.lang.String pk) {
        return (CodesList)DataManagerFactory.get ().findByPrimaryKey (CodesList.class, pk);
    }

    /**
     * create method.
     */
    public static CodesList create (java.lang.String pk) throws DataManagerException {
        return (CodesList)DataManagerFactory.get ().create (CodesList.class, pk);
    }

	/**
	 * vals - list of code values
	 */
	public abstract List getvals();

	/**
	 * Replaces the list as a whole; addvals adds a single value.
	 */
	public abstract void setvals(List vals);

	/**
	 * vals - adds a value to the list of code values
	 * 
	 * @return boolean
	 */
	public abstract boolean addvals(java.lang.String vals);

}
