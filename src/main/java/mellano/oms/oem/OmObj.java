package mellano.oms.oem;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.DatabaseNameService;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

/**
 * OM-OBJECT entity
 */
abstract public  class OmObj  extends 
	IlEntity implements BusinessObject

{

	protected abstract java.lang.String getorderUnitId();

	protected abstract void setorderUnitId( java.lang.String newval);

	public	static	final	String	atch$OmObj$PrimaryKey	= "ObjName"		;

	public  static IlEntity find( String objName )
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(OmObj.class, objName );		

	}   // end of find



	/**
	 * This only creates the entity under the given name; it does not take an id from
	 * getNewOrderUnitId.
	 */
	public  static IlEntity create( String objName ) throws DataManagerException
	{
		return (IlEntity) DataManagerFactory.get().create(OmObj.class, objName );		
	}   



/**
 This function get a new order unit id.
 
 @param     oStatus			status, ErrorCode.successCN on success, ErrorCode.errorCN on failure (OUT)
 
 @return  the new value of hte order unit Id 
             or NULL on error
*/
//****************************************************************************
	public static String getNewOrderUnitId( ErrorCodeHolder oStatus )
//****************************************************************************
{
	try
	{
    DatabaseNameService nameService = null; 	// name service object
    
    // Ids come from the name service registered as "OMOBJ". A missing service and a null next id
    // are handled the same way: message 472 is pushed and the status is set to errorCN.
    nameService = DatabaseNameService.find("OMOBJ");
	   
    if ( nameService == null )
    {
    	IlMessage msg = new IlMessage( 472 );
    	IlSession.getSession().getMessageStack().push( msg );	
    	oStatus.value = ErrorCode.errorCN;
    	return null;
    }
    
    String  newId = nameService.getNextId();
    if ( newId == null )
    {
        IlMessage msg = new IlMessage( 472 );
        IlSession.getSession().getMessageStack().push( msg );    
        oStatus.value = ErrorCode.errorCN;
        return null;
    }
    
    	// The status is set to success only once a non-null id is in hand.
    	oStatus.value = ErrorCode.successCN;
    	return newId;
	}
	catch( Exception e )
	{
		IlMessage msg = new IlMessage( 3009, e, true );
		IlSession.getSession().getMessageStack().push( msg );
		oStatus.value = ErrorCode.errorCN;
		return null; // on error
	}
    
}   // end of getNewOrderUnitId
}
