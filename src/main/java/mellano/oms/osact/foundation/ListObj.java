/*
 * Abstract entity that holds two display lists, one of DispApProduct entries and one of
 * DispOfferProduct entries, behind get, set, add and remove accessors that subclasses implement.
 * Instances are found or created by primary key through the data manager factory, or built by
 * getListObj through Factory.createEntity. getListObj reports Factory's status in the caller's
 * holder and returns null when creation does not succeed, so callers must check both the holder
 * and the result.
 */
package mellano.oms.osact.foundation;

import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;

public abstract class ListObj extends mellano.oms.infra.IlEntity implements mellano.epi.reflect.BusinessObject, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate, mellano.epi.reflect.AttributeStatus {

   final static public String atch$ListObj$NoTransaction = "yes";
   final static public String atch$ListObj$PrimaryKey = "ObjName";

   public static mellano.oms.infra.IlEntity find( String primaryKey) {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey( mellano.oms.osact.foundation.ListObj.class, primaryKey); 
    }

   public static mellano.oms.infra.IlEntity create( String primaryKey) throws mellano.epi.datamanager.DataManagerException {
        return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create( mellano.oms.osact.foundation.ListObj.class, primaryKey); 
    }


/**
 * Only delegates to the superclass; neither list is given a starting value here.
 */
public void onCreate()
{

      super.onCreate();

      /*
       **    Start of Create
       */
   /*
    **   End of Create
    */

}

public abstract java.util.List getprodList();

public abstract void setprodList(java.util.List nValue);

public abstract boolean addprodList(mellano.oms.osact.foundation.DispApProduct nValue);

public abstract boolean removeprodList(mellano.oms.osact.foundation.DispApProduct nValue);

public abstract java.util.List getofferList();

public abstract void setofferList(java.util.List nValue);

public abstract boolean addofferList(mellano.oms.osact.foundation.DispOfferProduct nValue);

public abstract boolean removeofferList(mellano.oms.osact.foundation.DispOfferProduct nValue);

	/**
	 * Attribute handles resolved once at class load by name; the element-type constants beside
	 * them name the class held in each list.
	 */
	public final static mellano.epi.reflect.Attribute _prodList = mellano.epi.reflect.Attribute.requireAttribute( ListObj.class, "prodList");

	/**
	 * meta-data element type
	 */
	public final static String atch$prodList$ElementType = "mellano.oms.osact.foundation.DispApProduct";

	public final static mellano.epi.reflect.Attribute _offerList = mellano.epi.reflect.Attribute.requireAttribute( ListObj.class, "offerList");

	/**
	 * meta-data element type
	 */
	public final static String atch$offerList$ElementType = "mellano.oms.osact.foundation.DispOfferProduct";

	/**
	 * oStatus receives the status from Factory.createEntity; a non-success status or an empty
	 * holder gives null. If an exception is thrown, oStatus keeps whatever value it held before,
	 * message 3009 is pushed, and null is returned.
	 */
	public static mellano.oms.osact.foundation.ListObj getListObj( ErrorCodeHolder oStatus) {
	try{
		 mellano.oms.osact.foundation.ListObj outObj = null;
		mellano.oms.infra.IlEntityHolder	outObjH = new mellano.oms.infra.IlEntityHolder(outObj); 
		oStatus.value = Factory.createEntity(mellano.oms.osact.foundation.ListObj.class, outObjH);		
		outObj =	(mellano.oms.osact.foundation.ListObj) outObjH.value; 
		if (oStatus.value != ErrorCode.successCN || outObj==null) 
		 	return null;
		
		return outObj;
	}
	catch(Exception e){
	   mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009,e,true);
	   mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
	   return null;
	}
}
}
