/*
 * Extends the circuit display entity with overloads of populateEndPointA and populateEndPointB
 * that take an ApEndPointLocation instead of an ApCircuit. Both fetch the current date and set it
 * as the end point's context before reading its subordinates, address hook or ISP. Endpoint A
 * takes service and customer ids from the main item's switched-service subordinates and fills
 * address and location fields. Endpoint B copies ISP and contract number for group 1SS. Values go
 * into the inherited abstract accessors, and failures are reported through the session message
 * stack rather than thrown.
 */
package mellano.oms.osact.circuit;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.oms.apcore.ApItem;
import mellano.oms.epiholders.DateHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.Location;
import mellano.oms.osproduct.ApEndPointLocation;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchedService;

import java.util.Date;
import java.util.Iterator;

public abstract class DispEndPt extends DispCircuit implements BusinessObject {
    public static final String atch$DispEndPt$PrimaryKey = "ObjName"; // Primary key annotation
    /**
     * This static method hides DispCircuit.find, so which one runs depends on the class named at
     * the call; this one looks up by DispEndPt.class.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispEndPt.class, pk);
    }

    /**
     * Hides DispCircuit.create in the same way and creates under DispEndPt.class;
     * DataManagerException propagates.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DispEndPt.class, pk);
    }

    /**
     * Gets the A end point (address and location) and the customer details of the circuit
     */
    public void populateEndPointA(ApEndPointLocation iEndPoint) {

        try {
            ListSet associations;
            ApItem item;
            ApSubscriptionNumber i;

            // Declaration of immediate address and location objects to read the address and location info
            Address address = null;
            Location location = null;

            // Declaration of variables for the service agreement
            String installationAddressId = null;
            String locationId = null;
            ErrorCode status = null;
            Date currentDate = null;
            associations = EpiCollections.EMPTY_LISTSET;

            iEndPoint.getMainItem().getServiceTypeVal();

            // Members refering to service id display properties
            ListSet subscriptionsList = new TypedListSet(ApSubscriptionNumber.class);
            ListSet subscriptionIterator;
            ApSwitchedService swService;
            ApItem mainItem;

            DateHolder currentDateH = new DateHolder(currentDate);
            // The date comes back through a holder; the status from this call only seeds the
            // holder passed to getAddressHook, which overwrites it.
            status = mellano.oms.infra.DateTime.getCurrentDate(currentDateH);
            currentDate = currentDateH.value;

            // The context is set to the current date before the main item's subordinates, the
            // address hook and the location id are read below.
            iEndPoint.setContext(null, currentDate, true);

            item = iEndPoint.getMainItem();
            // Same RE-only subordinate query as the circuit version, but run on the end point's
            // main item.
            associations = new ProtectableListSet(item.getSubordinates(
                    EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, 
                            AssociationTypeTP.RE),
                    new TypedList(RoleTP.Role.class),
                    new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                    new Boolean(false),
                    null));
            Iterator assocIterator = associations.iterator(); 
            while(assocIterator.hasNext()){
                item = (ApItem)assocIterator.next();
                if(item.isBelongToGroup("SwitchService")){
                    swService = (ApSwitchedService)item;
                    // getSNs is cast directly to ListSet here, so a result of another type throws
                    // ClassCastException into the catch; the BAM/RNU rule below works as in the
                    // circuit version, with the last match winning.
                    subscriptionsList = new ProtectableListSet((ListSet)
                                  swService.getSNs()
                                  );
                    subscriptionIterator = subscriptionsList;
                    Iterator subscriptionIterator1 = subscriptionIterator.iterator();
                    while(subscriptionIterator1.hasNext()){
                        i = (ApSubscriptionNumber)subscriptionIterator1.next();
                        if(i.getSubscriptionTypeVal()==DynSubscriptionTypeTP.BAM ||
                           i.getSubscriptionTypeVal()==DynSubscriptionTypeTP.RNU ){
                            
                            setserviceId(i.getServiceIdVal());
                        }
                    }
                    setcustomerId(item.getCustomerIdVal());
                }
            }            
            

            // Only an address hook status of successCN lets the address and location be applied;
            // the location lookup is inside that check here, whereas the circuit version applies
            // the location regardless.
            ErrorCodeHolder statusH = new ErrorCodeHolder(status);
            installationAddressId = iEndPoint.getAddressHook(statusH);
            status = statusH.value;
            // The location id comes from the main item, while the address id comes from the end
            // point's own hook.
            mainItem = iEndPoint.getMainItem();
            locationId = mainItem.getLocationIdVal();

            // code to retrieve Installation address and location of circuit
            if (status == ErrorCode.successCN) {
                // get Installation address
                address = Address.getAddressById(installationAddressId);

                if (address != null) {
                    this.setstreet(address.getStreetVal());
                    this.setcity(address.getMunicipalityVal());
                    this.sethouseNr(address.getStreetNumberVal());
                    this.setzipCode(address.getPostCodeVal());
                    this.setbox(address.getPostOfficeBoxVal());
                }

                // get Installation location
                location = Location.getLocationById(locationId);
                if (location != null) {
                    this.setappartment(location.getUnitVal());
                    this.setfloor(location.getFloorVal());
                    this.setblock(location.getBlockVal());
                }
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }

    }

    /**
     * Sets the same current-date context, then checks group 1SS on the end point itself and copies
     * ISP and contract number; other end points leave those fields unchanged.
     */
    public void populateEndPointB(ApEndPointLocation iEndPoint) {
        try {
            java.util.Date currentDate = null;
            ErrorCode status = null;

            DateHolder currentDateH = new DateHolder(currentDate);
            status = mellano.oms.infra.DateTime.getCurrentDate(currentDateH);
            currentDate = currentDateH.value;
            iEndPoint.setContext(null, currentDate, true);

            if(iEndPoint.isBelongToGroup("1SS")){
                this.setisp(iEndPoint.getIspVal());
                this.setcontractNumber(iEndPoint.getContractNumber());
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }
} // class DispEndPt
