/*
 * Models a location shown for display and persisted through the data manager: block, floor and
 * unit, connection details (title, first and last name, user name, state), and a linked Location
 * object. Concrete subclasses supply the protected getm_/setm_ accessors. Each public get/set
 * method wraps one of them and turns any exception into message 3009 on the current session's
 * message stack: getters then return null and setters return errorCN. Instances come from
 * find/create by key or from createDisp. Only block, floor and unit take part in copying to,
 * copying from, and comparing with a Location.
 */
package mellano.oms.osact.general;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.domains.ConnectionStateTP;
import mellano.oms.osmediation.Location;

/**
* DisplayLocation
*
*/
public abstract class DispLocation extends IlEntity implements BusinessObject, OnCreate    {
	
	 public final static String atch$DispLocation$No_Transaction="yes";
	 public final static String atch$DispLocation$PrimaryKey = "ObjName";
	


	public DispLocation() { }
	
	/**
	 * Looks the entity up by its primary key through the data manager and casts the result to
	 * IlEntity.
	 */
	public static IlEntity find(java.lang.String key)
	{
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DispLocation.class, key);
	}
	
		/**
		 * Creates a persistent instance under the given key; a DataManagerException from the data
		 * manager is passed to the caller.
		 */
		public static IlEntity create(java.lang.String key)
	throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(DispLocation.class, key);
	}
	
		/**
		 * Runs the parent's creation logic first, then clears all nine properties so a new entity
		 * starts with every field null. A property added to this class should also be cleared
		 * here.
		 */
		public void onCreate()
	{
		super.onCreate();
		setm_unit(null);
		setm_block(null);
		setm_floor(null);
		setm_connectionTitle(null);
		setm_connectionFName(null);
		setm_connectionLName(null);
		setm_location(null);
		setm_connectionState(null);
		setm_connectionUserName(null);
	}

	/*___________________________________________ abstract get and set methods for dispLocation properties________________*/
	
		protected abstract String getm_unit();
	/**
	 * Subclasses implement these accessors and may throw; only the public wrappers below catch
	 * those exceptions.
	 */
	protected abstract void setm_unit(String  newval); 
	
	protected abstract String getm_block();
	protected abstract void setm_block(String  newval); 
	
	protected abstract String getm_floor();
	protected abstract void setm_floor(String  newval); 
	
	protected abstract String getm_connectionTitle();
	protected abstract void setm_connectionTitle(String  newval); 

	protected abstract String getm_connectionFName();
	protected abstract void setm_connectionFName(String  newval); 

	protected abstract String getm_connectionLName();
	protected abstract void setm_connectionLName(String  newval); 
	
	protected abstract mellano.oms.osmediation.Location getm_location();
	protected abstract void setm_location(mellano.oms.osmediation.Location  newval); 
	
	protected abstract mellano.oms.infra.domains.ConnectionStateTP.ConnectionState getm_connectionState();
	protected abstract void setm_connectionState(mellano.oms.infra.domains.ConnectionStateTP.ConnectionState  newval); 
	
	protected abstract String getm_connectionUserName();
	protected abstract void setm_connectionUserName(String  newval);

	/*___________________________________________ public get and set methods for dispLocation properties _________________*/

	public String getUnit()
   	 {
		 // res stays null if getm_unit throws, so a null result means either an unset unit or a
		 // failure that was recorded on the message stack.
		 String res = null;
		 try
		 {
			// invoke the method in the try block to catch exceptions
			 res = getm_unit();
		 }
		 catch(Exception e)
		 {
		 		  // The exception is not rethrown; it is wrapped in message 3009 and pushed on the
		 		  // current session's message stack.
		 		  IlMessage msg = new IlMessage(3009,e,true);
		 		  (IlSession.getSession()).getMessageStack().push(msg); 
		 }
		
	   return res;
   } 
	public ErrorCode setUnit(String newval)
   {
	  // Starts as successCN and becomes errorCN only when setm_unit throws. Null is accepted as a
	  // value, as onCreate shows.
	  ErrorCode res = ErrorCode.successCN;
	  try
		 {
			setm_unit(newval);
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg); 
		 	res = ErrorCode.errorCN;
		 }
	return res;
   } 
	
	/**
	 * Same pattern as getUnit: null on failure, with the error recorded on the session stack.
	 */
	public String getBlock()
   {

	   String res = null;
		 try
		 {
			// invoke the method in the try block to catch exceptions
			res = getm_block();
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 }
		 return res;
   } 
	
	
	public ErrorCode setBlock(String newval)
   {
	  ErrorCode res = ErrorCode.successCN;
	  try
		 {
			setm_block(newval);
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 	res = ErrorCode.errorCN;
		 }
	return res;
   } 
	
	public String getFloor()
   {

		String res = null; 	 
		 try
		 {
			// invoke the method in the try block to catch exceptions
			res = getm_floor();
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg); 
		 }
		
	return  res;
		
   } 
	public ErrorCode setFloor(String newval)
   {

	  ErrorCode res = ErrorCode.successCN;
	  try
		 {
			setm_floor(newval);
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 	res = ErrorCode.errorCN;
		 }
		 return res;
		
   } 
	
	
	/**
	 * The extra brace block has no effect on scope beyond res; the result is null when the
	 * accessor throws.
	 */
	public  String getConnectionTitle()
   {
      String res = null;
      {
		 try
		 {
			// invoke the method in the try block to catch exceptions
			res = getm_connectionTitle();
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 }

      }
	return res;
   } 
	public ErrorCode setConnectionTitle(String newval)
   {
	  ErrorCode res = ErrorCode.successCN;
	  try
		 {
			setm_connectionTitle(newval);
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 	res = ErrorCode.errorCN;
		 }
		 return res;
		
   } 
		
	
	public String getConnectionFName()
   {
		
	  String res = null;
	  try
		 {
			res = getm_connectionFName();
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 }
	return res;
   } 
	
	public ErrorCode setConnectionFName(String newval)
   {
	  ErrorCode res = ErrorCode.successCN;
	  try
		 {
			setm_connectionFName(newval);
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 	res = ErrorCode.errorCN;
		 }
	return res;
   } 
	
	
	public String getConnectionLName()
   {
       
	   String res = null;
		    try
		 {
			// invoke the method in the try block to catch exceptions
			res = getm_connectionLName();
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 }
		 return res;
   } 
	public ErrorCode setConnectionLName(String newval)
   {
	  ErrorCode res = ErrorCode.successCN;
	  try
		 {
			setm_connectionLName(newval);
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 	res = ErrorCode.errorCN;
		 }
	return res;
   } 
	
	/**
	 * Returns the linked Location object, which is held apart from the block/floor/unit strings;
	 * copyFromLocation, createLocation and copyToLocation do not touch it.
	 */
	public mellano.oms.osmediation.Location getLocation()
   {
      mellano.oms.osmediation.Location res = null;
		  	
		 try
		 {
			// invoke the method in the try block to catch exceptions
			res = getm_location();
		 }
		 catch(Exception e)
		 {
		      IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 }
		 return res;
   } 
	
	public ErrorCode setLocation(mellano.oms.osmediation.Location newval)
   {
		ErrorCode res = ErrorCode.successCN;
	  try
		 {
			setm_location(newval);
		 }
		 catch(Exception e)
		 {
		    IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 	res = ErrorCode.errorCN;
		 }
		 return res;
   } 
	
	/**
	 * Returns the stored connection state, or null if none is set or the accessor threw.
	 */
	public mellano.oms.infra.domains.ConnectionStateTP.ConnectionState getConnectionState()
   {

		   mellano.oms.infra.domains.ConnectionStateTP.ConnectionState res = null;
		    try
		 {
			// invoke the method in the try block to catch exceptions
			res = getm_connectionState();
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 }

      return res;
   } 
	
	public ErrorCode setConnectionState(mellano.oms.infra.domains.ConnectionStateTP.ConnectionState newval)
	{
		ErrorCode res = ErrorCode.successCN ;
	  try
		 {
			setm_connectionState(newval);
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg); 
		 	 res = ErrorCode.errorCN;  
		 }
		 return res;
   } 
	
	
	
	public String getConnectionUserName()
   {
   
	   String res = null;
		  
		 try
		 {
			// invoke the method in the try block to catch exceptions
			res =  getm_connectionUserName();
		 }
		 catch(Exception e)
		 {
		     IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 }
		 return res;

   } 
	public ErrorCode setConnectionUserName(String newval)
   {
	  ErrorCode res = ErrorCode.successCN;
	  try
		 {
			setm_connectionUserName(newval);
		 }
		 catch(Exception e)
		 {
		    IlMessage msg = new IlMessage(3009,e,true);
		 	 (IlSession.getSession()).getMessageStack().push(msg);  
		 	res = ErrorCode.errorCN;
		 }
		 return res;
   } 
	
	/**
	 * Builds an instance without a primary key through Factory.CreateAnon, unlike create(key), and
	 * casts the result to DispLocation.
	 */
	public static DispLocation createDisp()
	{
		return (DispLocation)Factory.CreateAnon(DispLocation.class);	
	}
	
	/**
	 * method to create displocation from Location
	 * @param location

	 */
	public static DispLocation createDisp(Location location)
	{	
		// A null location reaches copyFromLocation and throws a NullPointerException there;
		// nothing here catches it.
		DispLocation disp = createDisp();
		disp.copyFromLocation(location);
		return disp;
	}
	
	/**
	 * method to copy data from Location and set it on display location
	 * @param location

	 */
	public void copyFromLocation(Location location)
	{
		// Goes through the public setters, so a setter failure is recorded on the message stack
		// and ignored here. The connection fields and the linked Location are left as they were.
		setBlock(location.getBlockVal());
		setFloor(location.getFloorVal());
		setUnit(location.getUnitVal());
		
	}
	
	/**
	 * method to create Location from displocation
	 */
	public Location createLocation()
	{
		// Builds a new Location holding only this object's block, floor and unit.
		Location location = Location.createLocation();
		location.setBlockVal(getBlock());
		location.setFloorVal(getFloor());
		location.setUnitVal(getUnit());
		
		return location;
	}
	
	
	/**
	 * method to copy data from display location to location
	 * @param location

	 */
	public Location copyToLocation(Location location)
	{
	
		// A null or differing location is never modified; a new one is built instead. Callers must
		// therefore use the return value. Example: this object holds block "A", floor "2", unit
		// "5" and the given location holds floor "3". A new A/2/5 Location is returned and the
		// given one still says floor "3".
		if (location == null || !isSameAs(location))
		{
			location = createLocation();

			location.setBlockVal(getBlock());
			location.setFloorVal(getFloor());
			location.setUnitVal(getUnit());
		}

		return location;
	}
		
	
	/**
	 * method to compare disp location to location
	 * @param location

	 */
	public boolean isSameAs(Location location)
	{
		// The && chain stops at the first field that differs. location must be non-null;
		// copyToLocation checks for null before it calls this method.
		return Ilstring.compare(getBlock(),location.getBlockVal()) &&
		Ilstring.compare(getFloor(), location.getFloorVal()) && 
		Ilstring.compare(getUnit(), location.getUnitVal());
	}
	
	
	
}
