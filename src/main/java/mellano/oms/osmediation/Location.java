/*
 * Defines an abstract persistent location entity whose primary key attribute is "ObjName" and
 * whose storage is supplied by a subclass through the abstract lowercase accessors. Static helpers
 * find, create or look up instances through the DataManager, and onCreate resets the fields
 * through initEntity. Every public *Val accessor wraps one abstract accessor. On any exception it
 * pushes message 3009 onto the session message stack and returns null or ErrorCode.errorCN instead
 * of throwing. returnOmsInterfaceLocation copies the string fields into an omsinterface.Location.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

public abstract class Location extends IlEntity implements Persistent, OnCreate {
	public static final String atch$Location$PrimaryKey = "ObjName"; 
	/**
	 * Obtained once when the class loads and used only by getLocationById; find and create ask the
	 * factory for a DataManager on every call.
	 */
	public static final DataManager dm = DataManagerFactory.get();

	public static IlEntity find(String pk) { 
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(Location.class, pk);
	}

	/**
	 * Unlike the other helpers this lets DataManagerException escape; getOrCreateLocation uses it
	 * with the id as primary key and catches the failure itself.
	 */
	public static IlEntity create(String pk) throws DataManagerException {
		return (IlEntity)DataManagerFactory.get().create(Location.class, pk);
	}

	/**
	 * ON_CREATE.
	 */
	public void onCreate() {
		// Base creation runs before initEntity; the ErrorCode from initEntity is discarded, so a
		// failure there shows only as a stacked 3009 message.
		super.onCreate();

		initEntity();

	}
	/**
	 * Address is the only non-string attribute; it has no default in initEntity and is cleared
	 * only by initEmptyLocation or setAddressVal.
	 */
	protected abstract Address getaddress(); 
	protected abstract void setaddress(Address val); 

	protected abstract String getlocationId(); 
	protected abstract void setlocationId(String val); 

	protected abstract String getblock(); 
	protected abstract void setblock(String val); 

	protected abstract String getfloor(); 
	protected abstract void setfloor(String val); 

	protected abstract String getunit(); 
	protected abstract void setunit(String val); 



	/**
	 * A null id returns null without pushing a message, while a failed query pushes 3009 and also
	 * returns null, so callers cannot tell not-found from failure by the return value.
	 */
	public static Location getLocationById(String iLocationId){
		try{
			if (iLocationId == null) {return null;}
			return (Location) dm.queryByPrimaryKey(Location.class, iLocationId);
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public static Location createLocation(){
		try{
			Location lLocation = null;
			// Creates an instance without a caller-chosen key; a failure returns null after
			// reporting.
			lLocation = (Location) Factory.CreateAnon(Location.class);
			return lLocation;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}

	/* 
	 * Returns the existing location with the given id, or a new one if none is found.
	 */
	public static Location getOrCreateLocation(String iLocationId){
		try{
			Location lLocation = null;
			lLocation = getLocationById(iLocationId);
			// This branch is also taken when the lookup threw or the id was null, so a fresh
			// location can come back even after an error was reported.
			if (lLocation == null){
				// For example, id "L1" that is not found goes through create("L1"), while a null
				// id gets an anonymous location from createLocation.
				lLocation = (iLocationId == null) ? createLocation() : (Location) create(iLocationId);
			}
			return lLocation;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;

	}

	protected ErrorCode initEntity(){
		try{

			// The default id is derived from the entity itself through Utils.strCast. Block, floor
			// and unit start as null, and address keeps whatever it already holds.
			setlocationId(Utils.strCast(this));
			setblock(null);
			setfloor(null);
			setunit(null);

			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
	/**
	 * Clears all five attributes, including address and id, unlike initEntity, which gives the id
	 * a value.
	 */
	public ErrorCode initEmptyLocation() {
		try{
			setlocationId(null);
			setblock(null);
			setfloor(null);
			setunit(null);
			setaddress(null);

			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}
	/**
	 * As in every getter wrapper below, null is returned both for an unset value and for a caught
	 * exception.
	 */
	public Address getAddressVal() {
		try{

			return getaddress();
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	/**
	 * Setter wrappers return successCN once the abstract setter completes, or errorCN after
	 * pushing message 3009.
	 */
	public ErrorCode setAddressVal(Address newval) {
		try{

			setaddress(newval);

			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	public String getLocationIdVal() {
		try{

			return getlocationId();
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public ErrorCode setLocationIdVal(String newval) {
		try{

			setlocationId(newval);

			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	public String getBlockVal() {
		try{

			return getblock();
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public ErrorCode setBlockVal(String newval) {
		try{

			setblock(newval);

			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	public String getFloorVal() {
		try{

			return getfloor();
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public ErrorCode setFloorVal(String newval) {
		try{

			setfloor(newval);

			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	public String getUnitVal() {
		try{

			return getunit();
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	public ErrorCode setUnitVal(String newval) {
		try{

			setunit(newval);

			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

	/**
	 * Get the XML location object 
	 * @return omsInterface.Location
	 */
	public mellano.oms.omsinterface.Location returnOmsInterfaceLocation(){
		// Only id, block, floor and unit are copied; address is not. Each field goes through a
		// *Val getter, so a failing getter leaves that field null and leaves a message on the
		// session stack.
		mellano.oms.omsinterface.Location location= new mellano.oms.omsinterface.Location();

		location.setID(this.getLocationIdVal());
		location.setblock(this.getBlockVal());
		location.setfloor(this.getFloorVal());
		location.setunit(this.getUnitVal());

		return location;
	}
}
