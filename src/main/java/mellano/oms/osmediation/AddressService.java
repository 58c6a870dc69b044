/*
 * Resolves Address entities by ID or by their identifying attributes, loading them from an
 * external location source when the local entity is missing. getInstance lazily builds one shared
 * service through Factory with double-checked locking. getAdderessById checks the local entity
 * first and, on a miss or when the refresh hook says so, calls GetAddressById. That method
 * switches to another session from ActivityManager, copies the caller's session data into it and
 * runs fetchAddressById, which finds or creates the entity in its own transaction and fills it
 * through Address.callGetAddressInfoInterface or through LocationInterface and DataMapper.
 * Failures are pushed as IlMessage entries on the session message stack and the methods return
 * null.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManager;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.CacheUtility;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.ofc.process.Activity;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.EntityState;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilinitializer;
import mellano.oms.infra.exceptions.OmsDataNotFoundException;
import mellano.oms.osact.general.DispAddress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AddressService implements BusinessObject 
{
	/**
	 * Volatile so that the unsynchronized null check in getInstance sees the object published by
	 * createInstance under the class lock.
	 */
	private static volatile AddressService addressSrvObj = null;
	private static final DataManager dm = DataManagerFactory.get();
	public static final String atch$AddressService$PrimaryKey = "ObjName";
	public abstract String getObjName () ;

	public abstract void setObjName (String objName) throws ReadOnlyAttributeException ;

	public static AddressService find(String pk) {
		return (AddressService)DataManagerFactory.get().findByPrimaryKey(AddressService.class,pk);
	}

	public static AddressService create(String pk) throws DataManagerException{
		return (AddressService)DataManagerFactory.get().create(AddressService.class,pk);
	}


	public static AddressService getInstance()
	{
		// Skips the lock once the instance exists; createInstance rechecks under the lock, so
		// concurrent first callers build a single instance.
		if (addressSrvObj == null)
		{
			createInstance();
		}
		return addressSrvObj;
	}

	private static synchronized void createInstance()
	{
		if (addressSrvObj == null)
		{
			addressSrvObj = (AddressService)Factory.CreateAnon(AddressService.class);
		}
	}

	public static void setInstance(AddressService val)
	{
		// Replaces the shared instance without locking; the hooks consulted through getInstance
		// then come from this object, and null makes the next getInstance build a new one.
		addressSrvObj = val;
	}
	
	public Address getAdderessById (String iAddressId){
		
		
		Address lAddress = null;
		 ErrorCode rc = null;
		
		try {
			// A null ID returns null without a query or a message.
			if (iAddressId == null) {
				return null;
			}
			AnyObjectHolder h = new AnyObjectHolder();
			rc = IlQuery.getEntityByKey(Address.class, iAddressId ,h);
			// errorCN from the lookup returns null with no remote fetch; other codes fall through,
			// and a null holder value then triggers the fetch.
			if (rc == ErrorCode.errorCN) {
				return null;
			}
			lAddress = (Address)h.value;				
			// The hook is asked of the shared instance, not of this object, and is called even
			// when lAddress is null.
			boolean shouldRefreshAddress = getInstance().shouldAdressBeRefreshed(lAddress);				        	
			if (lAddress == null || shouldRefreshAddress ) {				
				lAddress = GetAddressById(iAddressId);

			}
			return lAddress;
			
		} catch (Exception e) { 
			// Any exception is pushed as message 3009 with its cause and the method returns null.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;

}
	
	/**
	 * Runs the fetch in a session obtained from ActivityManager, carrying the caller's activity
	 * across, then switches back and moves any error message from the temporary session to the
	 * caller's.
	 */
	private Address GetAddressById (String iAddressId){
	
		IlSession prevSession = null;
		IlSession curSession = null;
		IlMessage msg = null;
		Address addrObj = null;
		Activity oldActivity = null;
		
		
		 try {
			 // Read before the switch, because IlSession.getSession() returns the switched-in
			 // session afterwards, as curSession shows.
			 oldActivity = IlSession.getSession().getActivityVal();
			 prevSession = ActivityManager.getInstance().setSessionAndGetPrevSession();
			 curSession = IlSession.getSession();
			 curSession.saveAndCopySessionData(prevSession);
			 curSession.setActivityVal(oldActivity);
			 addrObj=fetchAddressById(iAddressId); 
		 }
		 
		 catch (Exception e) { 
				// Pushed on whichever session is current; the finally block still runs and may
				// move this message back to the caller's session.
				IlMessage msgError = new IlMessage(3009, iAddressId);
				IlSession.getSession().getMessageStack().push(msgError);
				return null;
			 
		 }
		 finally{		
			
			// prevSession stays null if the switch itself threw, so there is nothing to restore.
			if (prevSession != null) {
				// A null result means an error was pushed, either by fetchAddressById or by the
				// catch above; its top message is popped here and re-pushed onto the caller's
				// session after switching back.
				if (addrObj == null) {
					msg = (IlMessage)IlSession.getSession().getMessageStack().pop();
				}
				
				curSession.restoreSessionData();
				ActivityManager.getInstance().unsetCurrSessionAndSetPrevSession(prevSession);
				
				if (msg != null) {
					prevSession.getMessageStack().push(msg);
				}
			}
			// Runs on every path, so the session current after switching back carries the original
			// activity.
			IlSession.getSession().setActivityVal(oldActivity);
		 }
		 
		return addrObj;	
	}

	/**
	 * Fills one address in its own transaction: commits only when the entity was obtained and the
	 * remote call returned successCN; otherwise it rolls back, evicts the entity from the cache
	 * and returns null.
	 */
	private Address fetchAddressById (String iAddress){
		
		Address addrObj = null;
		ErrorCode rc =null;
		// Started before the try, so the endTransaction in finally pairs with it on every path.
		IlSession.startTransaction();
		boolean commit = true;
		try {		
				
			addrObj = GetOrCreateAddress(iAddress);
			// Standalone mode with the hook returning true uses the Address's own interface call;
			// every other case sends a one-element list carrying just the ID to LocationInterface.
			if ((Ilinitializer.getorderingWorkingMode().equals("Standalone")) && (isToCallGetAddressById())){				
		
				rc = Address.callGetAddressInfoInterface(addrObj);
			}
			else
			{
				List<mellano.oms.omsinterface.Address> addressList = new ArrayList<mellano.oms.omsinterface.Address>();
				mellano.oms.omsinterface.Address address = new mellano.oms.omsinterface.Address();
				address.setID(iAddress);
				addressList.add(address);
				rc = LocationInterface.getLocInstance().getIntermediateAddressList(addressList);
				// Maps the filled interface address onto the entity only on success; any other
				// code is rejected by the check below.
				if (rc == ErrorCode.successCN)
				{
					DataMapper.map(IlSession.getSession(), addressList.get(0), addrObj);
				}
			}
			// Any non-success code becomes OmsDataNotFoundException with message 3021, which the
			// catch turns into message 3009 and a rollback.
			if (rc != ErrorCode.successCN) {
				IlMessage msg = new IlMessage(3021, iAddress);
				throw new OmsDataNotFoundException(msg);
			}
		}	catch (Exception e) {
				commit = false;
				IlMessage msg = new IlMessage(3009, e, true);
				IlSession.getSession().getMessageStack().push(msg);
				return null;
			}
			finally {    
				IlSession.endTransaction(commit);        
				// On commit the entity is marked initialized; on rollback it is removed from the
				// cache so the unfilled object is not found by later lookups.
				if (commit) {
					addrObj.setState(EntityState.initializedCN); 
				} else if (addrObj != null ){
					CacheUtility.remove(addrObj);
					addrObj = null;
				}
			}		
		return addrObj;
	}
	
	private Address GetOrCreateAddress(String iAddress)
	{
		Address addrObj = null;
		
		AnyObjectHolder anyObjH = new AnyObjectHolder();
		// The return code is ignored; only a null holder value decides whether to create.
		IlQuery.getEntityByKey(Address.class, iAddress ,anyObjH);
		addrObj = (Address)anyObjH.value;   

		if (addrObj == null) {
			// Locks the per-ID AddressLock in the transaction before creating, so creating a new
			// Address for an ID happens under a lock keyed by the same ID.
			IlEntityHolder addrLockH = new IlEntityHolder();
			Factory.findOrCreateEntity(AddressLock.class, iAddress, addrLockH);
			addrLockH.value.lockInTransaction();
			IlEntityHolder addrH = new IlEntityHolder();
			Factory.findOrCreateEntity(Address.class, iAddress, addrH);
			addrObj = (Address)addrH.value;   
			addrObj.setAddressIdVal(iAddress); 
		} else {
			// An existing entity is locked directly in the current transaction before it is
			// refilled.
			addrObj.lockInTransaction();
		}
		return addrObj;
	}
	
	
	/**
	 * Matches on country, municipality, street name and street number by query-by-example; with
	 * several stored matches the one whose ID equals the display's address ID wins, otherwise the
	 * first. Example: matches A1 and A2 with display ID A2 return A2, with display ID A9 return A1
	 * if it is listed first. With no stored match, objects created in the current transaction are
	 * compared.
	 */
	public Address getAddressByIdentifyingAtrs(DispAddress iDisp)
	{
		try {
			// The temporary example carries only the four identifying values, used both for the
			// query and for compareAddresses below.
			Address lExample = (Address) dm.createTemporary(Address.class);
			lExample.setCountryVal(iDisp.getCountry());
			lExample.setMunicipalityVal(iDisp.getMunicipality());
			lExample.setStreetVal(iDisp.getStreetName());
			lExample.setStreetNumberVal(iDisp.getStreetNumber());

			List lObjList = new ArrayList();
			dm.queryByExample(lExample, Address.identifyingAtrs, lObjList);

			if (!lObjList.isEmpty()) {
				if (iDisp.getAddressId() != null && lObjList.size() > 1) {
					Address objListAddress = null;
					Iterator iter = lObjList.iterator();
					while (iter.hasNext()) {
						objListAddress = (Address)iter.next();
						if (iDisp.getAddressId().equals(objListAddress.getaddressId())) {
							return objListAddress;
						}
					}
					
				}
				return (Address)lObjList.get(0);
				
			} else {
				// Created objects are compared with compareAddresses, which returns false whenever
				// any of the example's four values is null.
				Transaction t = IlSession.getSession().getTransaction();
				if (t != null) {
					List newObjs = t.getCreated();
					Iterator i = newObjs.iterator();
					Object o = null;
					while (i.hasNext()) {
						o = i.next();
						if ((o instanceof Address) && (compareAddresses(lExample, (Address)o))) {
							return (Address)o;

						}
					}
				}
			}

		}  catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		// Reached when nothing matches or after an exception was reported.
		return null;
	}
	
		
		
	/**
	 * True only when both addresses are non-null, the first has all four identifying values set,
	 * and each equals the second's; null values on the second compare unequal under equals.
	 */
	public boolean compareAddresses(Address iFirstAddress, Address iSecondAddress )
	{
		try {
			if (iFirstAddress == null || iSecondAddress == null ||
			iFirstAddress.getCountryVal() == null || iFirstAddress.getStreetVal() == null ||
			iFirstAddress.getMunicipalityVal() == null || iFirstAddress.getStreetNumberVal() == null) {
				return false;
			}	
			
			if (iFirstAddress.getCountryVal().equals(iSecondAddress.getCountryVal()) &&
			iFirstAddress.getStreetVal().equals(iSecondAddress.getStreetVal()) &&
			iFirstAddress.getMunicipalityVal().equals(iSecondAddress.getMunicipalityVal()) &&
			iFirstAddress.getStreetNumberVal().equals(iSecondAddress.getStreetNumberVal())) {
				return true;
			}
		}  catch (Exception e) { 
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return false;
		
	}	
		
	protected boolean isToCallGetAddressById(){
		// Consulted only in Standalone mode; returning false sends that mode through
		// LocationInterface too.
		return true;
	}

	protected boolean shouldAdressBeRefreshed(Address address)
	{
		// Called on the shared instance by getAdderessById; returning true forces a remote fetch
		// even when the Address is already present.
		return false;
	}
	
	
	
}
