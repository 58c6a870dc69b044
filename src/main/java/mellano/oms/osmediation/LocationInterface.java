/*
 * Sends location and address requests through the inherited callInterface, keyed by the
 * operation-name constants, and sorts the returned entities by type into the caller's holders. A
 * single shared instance is created lazily through Factory.CreateAnon and handed out by
 * getLocInstance. The entity-based methods exchange IlEntity lists, and their results are filtered
 * with instanceof. The XML-based overload of getAddressById and the address-list methods work on
 * omsinterface.Address objects through the intermediate side. Each exception is reported as
 * message 3009 on the session stack, and the method then returns errorCN or null. onCreate
 * registers an acknowledgment for the partial-address operation.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.Side;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.OnCreate;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.XmlElement;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.NotificationStatusTP;
import mellano.oms.osproduct.ApSubscriptionNumber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class LocationInterface extends Interface implements BusinessObject, OnCreate {
	public static final String atch$LocationInterface$PrimaryKey = "ObjName"; 

	public static Interface find(String pk) { 
		return (Interface)DataManagerFactory.get().findByPrimaryKey(LocationInterface.class, pk);
	}

	public static Interface create(String pk) throws DataManagerException {
		return (Interface)DataManagerFactory.get().create(LocationInterface.class, pk);
	}

	/**
	 * These names are passed as the operation key to callInterface, readInterfaceResponse,
	 * getBusinessList and getIntermediateList; completePartialAddressCN also keys the
	 * acknowledgment registered in onCreate.
	 */
	public static final String lookupAddressCN = "LookupAddress"; 
	public static final String searchAddressCN = "SearchAddress"; 
	public static final String completePartialAddressCN ="CompletePartialAddress"; 
	public static final String getAddressByIdCN ="GetAddressById"; 
	public static final String GET_ADDRESS_LIST_CN = "GetAddressList";

	/**
	 * Volatile, so a reference assigned inside createLocInstance is visible to threads that read
	 * it through the unsynchronized check in getLocInstance.
	 */
	private static volatile LocationInterface interfaceObj = null;
	
	public LocationInterface(){
	}
	
	public static LocationInterface getLocInstance(){
		try{
			// This fast-path check runs without a lock, and createLocInstance checks again under
			// the class lock, so concurrent first calls create only one instance.
			if (interfaceObj == null){
				createLocInstance();
			}
			return interfaceObj;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return null;
	}

	private static synchronized void createLocInstance(){
		if (interfaceObj == null){
			
			interfaceObj = (LocationInterface) Factory.CreateAnon(LocationInterface.class);
		}
		
	}
	
	public ErrorCode lookupAddress (Address address, ListSetHolder o_locations) {
		try{
			// The caller's list is wrapped before anything is added, so the holder ends up with
			// the wrapper even if the call then fails.
			o_locations.value=new ProtectableListSet(o_locations.value);
			ListSet outList = new TypedListSet(IlEntity.class);
			ListSetHolder outListH = new ListSetHolder(outList);
			//Prepare input list
			if (callInterface(lookupAddressCN, EpiCollections.singletonTypedListSet(IlEntity.class,address), outListH) != ErrorCode.successCN){
				return ErrorCode.errorCN;
			}
			outList = outListH.value;
			Iterator iterator = outList.iterator();
			while (iterator.hasNext()){
				IlEntity o = (IlEntity) iterator.next(); 
				//Add locations to the list of locations.
				if (o instanceof Location){
					o_locations.value.add((Location) o);
				}
			}
			return ErrorCode.successCN;
		} catch (Exception e){
			IlMessage msg = new IlMessage(3009,e,true);
			IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

   /**
    * Returned Locations go into o_location and Connections are appended to o_connections. If
    * several Locations come back, the last one wins, and if none do, o_location keeps its earlier
    * value.
    */
   public ErrorCode searchAddress (ApSubscriptionNumber sn, LocationHolder o_location, ListSetHolder o_connections) {
	   try{
		   o_connections.value=new ProtectableListSet(o_connections.value);
		   ListSet outList = new TypedListSet(IlEntity.class);
		   ListSetHolder outListH = new ListSetHolder(outList);
		   //Prepare intput list
		   if (callInterface(searchAddressCN, EpiCollections.singletonTypedListSet(IlEntity.class,sn), outListH) != ErrorCode.successCN){
			   outList=new ProtectableListSet(outListH.value);
			   return ErrorCode.errorCN;
		   }
		   outList=new ProtectableListSet(outListH.value);
		   Iterator iterator = outList.iterator();
		   while (iterator.hasNext()){
			   IlEntity o = (IlEntity) iterator.next();
			   //Add location
			   if (o instanceof Location){
				   o_location.value = (Location) o;
				   //Add connections
			   }else if (o instanceof Connection){
				   o_connections.value.add((Connection) o);
			   }
		   }
		   return ErrorCode.successCN;
	   }catch (Exception e){
		   IlMessage msg = new IlMessage(3009,e,true);
		   IlSession.getSession().getMessageStack().push(msg);
	   }
	   return ErrorCode.errorCN;
   }

   /**
    * The input list holds partialAddress and then partialAddressReason when it is non-null. A
    * non-null statusObj is placed in the output list before the call.
    */
   public ErrorCode completePartialAddress (Address partialAddress, IlEntity partialAddressReason, IlEntity statusObj, LocationHolder o_location, AddressHolder o_address) {
	   try{
		   ListSet inList = new TypedListSet(IlEntity.class);
		   inList.add(partialAddress);
		   ListSet outList = new TypedListSet(IlEntity.class);
		   if (partialAddressReason!=null){
		   inList.add(partialAddressReason);		   
		   }
		   if (statusObj!=null){
		   outList.add(statusObj);		   
		   }
		   ListSetHolder outListH = new ListSetHolder(outList);
		   if (callInterface(completePartialAddressCN, inList, outListH) != ErrorCode.successCN){
			   outList= new ProtectableListSet(outListH.value);
			   return ErrorCode.errorCN;
		   }
		   outList= new ProtectableListSet(outListH.value);
		   Iterator iterator = outList.iterator();
		   while (iterator.hasNext()){
			   // Location and Address are tested independently, so each holder receives the last
			   // matching entity and keeps its earlier value if none match.
			   IlEntity o = (IlEntity) iterator.next();
			   //Add location
			   if (o instanceof Location){
				   o_location.value = (Location) o;
			   }
			   //Add Address
			   if (o instanceof Address){
				   o_address.value = (Address) o;
			   }
		   }
		   return ErrorCode.successCN;
	   } catch (Exception e){
		   IlMessage msg = new IlMessage(3009,e,true);
		   IlSession.getSession().getMessageStack().push(msg);
	   }
	   return ErrorCode.errorCN;
   }

   /**
    * Handles a later response to the same completePartialAddressCN operation through
    * readInterfaceResponse, with the same sorting into o_location and o_address as
    * completePartialAddress.
    */
   public ErrorCode completePartialAddressResponse (Object response, Object context, LocationHolder o_location, AddressHolder o_address) {
	   try{
		   ListSet outList = new TypedListSet(IlEntity.class);
		   ListSetHolder outListH = new ListSetHolder(outList);
		   if(readInterfaceResponse(completePartialAddressCN, response, context, outListH)!= ErrorCode.successCN){
			   outList = new ProtectableListSet(outListH.value);
			   return ErrorCode.errorCN;
		   }
		   outList = new ProtectableListSet(outListH.value);
		   Iterator iterator = outList.iterator();
		   while (iterator.hasNext()){
			   IlEntity o = (IlEntity) iterator.next();
			   //Add location
			   if (o instanceof Location){
				   o_location.value = (Location) o;
			   }
			   //Add Address
			   if (o instanceof Address){
				   o_address.value = (Address) o;
			   }
		   }
		   return ErrorCode.successCN;
	   }catch (Exception e){
		   IlMessage msg = new IlMessage(3009,e,true);
		   IlSession.getSession().getMessageStack().push(msg);
	   }
	   return ErrorCode.errorCN;
   }
   
   /**
    * Only the status from callInterface is returned; the output list left in outListH is not read
    * afterwards.
    */
   public ErrorCode getAddressById(Address address){
		try{
			ListSet outList = new TypedListSet(IlEntity.class);
			outList.add(address);
			ListSetHolder outListH = new ListSetHolder(outList);
			//Prepare input list
			return callInterface(getAddressByIdCN,EpiCollections.singletonTypedListSet(IlEntity.class,address),outListH);
		}catch (Exception e){
				IlMessage msg = new IlMessage(3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
		}
		return ErrorCode.errorCN;
	}

   @Override
   public void onCreate() {
      // Registers the acknowledgment for completePartialAddressCN with the arguments
      // "Acknowledgment", "status" and NotificationStatusTP.AC, passed to the inherited
      // addAcknowledgment as given.
      addAcknowledgment(completePartialAddressCN, "Acknowledgment", "status",
               NotificationStatusTP.AC);
   }
   
   public mellano.oms.omsinterface.Address getAddressById(mellano.oms.omsinterface.Address address, ErrorCodeHolder statusH ) {	
      try {			
               ListSet inList = new TypedListSet(XmlElement.class);
               ListSet outList = new TypedListSet(XmlElement.class);
               
                inList.add(address);
                ListSetHolder outListH = new ListSetHolder(outList);
                // The call passes null as the fourth argument and uses Side.intermediateCN, so the
                // lists carry XmlElement objects instead of entities.
                ErrorCode status = callInterface(getAddressByIdCN, inList, outListH, null, Side.intermediateCN);
                outList = outListH.value;
                // The status is stored before it is checked, so statusH reflects the call even
                // when null is returned.
                statusH.value = status;
               // Returns the first omsinterface.Address in the output. Null is returned when the
               // status is not success, the list is null or empty, or no element is an Address.
               if (status == ErrorCode.successCN) {
                  if (outList != null && !outList.isEmpty()) {
                          Iterator iter = outList.iterator();
                    while (iter.hasNext()) {
                            Object element = iter.next();
                      if (element instanceof mellano.oms.omsinterface.Address) {
                              return (mellano.oms.omsinterface.Address)element;
                      }
               }

                  }
               }
               return null;
            
      } catch (Exception e) {
         IlMessage msg = new IlMessage(3009, e, true);
         IlSession.getSession().getMessageStack().push(msg);
      }
      return null;
   }
   
	/**
	 * Delegates to the inherited business-side list call; getIntermediateAddressList does the same
	 * on the intermediate side.
	 */
	public ErrorCode getAddressList(List addressList){
	    return getBusinessList(addressList, GET_ADDRESS_LIST_CN);
	}
	
	public ErrorCode getIntermediateAddressList(List addressList){
	    return getIntermediateList(addressList, GET_ADDRESS_LIST_CN);
	}
	/**
	 * Duplicate ids collapse through the HashSet, so ["A","B","A"] builds two Address objects with
	 * IDs A and B. Map values are those same objects, read back after getIntermediateAddressList
	 * returns, and keyed by getID. When the code is not success, an empty map is returned with
	 * that code. An exception, including a non-String id failing the cast, returns null with
	 * errorCN.
	 */
	public Map getIntermidiateAddressMap(List addressListIds,ErrorCodeHolder errorCodeHolder){
		try{
			Map addressMap=new HashMap();
			ArrayList addressUniqueList = new ArrayList();
			Collection addressIds=new HashSet(addressListIds);
			Iterator iterator=addressIds.iterator();
			while (iterator.hasNext()){
				String Id=(String)iterator.next();
				mellano.oms.omsinterface.Address address=new mellano.oms.omsinterface.Address();
				address.setID(Id);
				addressUniqueList.add(address);
			}
			ErrorCode code= this.getIntermediateAddressList(addressUniqueList);
			if (code==ErrorCode.successCN){

				Iterator iterator2=addressUniqueList.iterator();
				while (iterator2.hasNext()){
					mellano.oms.omsinterface.Address address=(mellano.oms.omsinterface.Address)iterator2.next();
					addressMap.put(address.getID(), address);

				}
			}
			errorCodeHolder.value = code;
			return addressMap;
		}catch (Exception e){
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			errorCodeHolder.value = ErrorCode.errorCN;
		}
		return null;
	}
	 
	
}
