/*
 * Defines an abstract displayable circuit entity. Its abstract getter and setter pairs hold the
 * display attributes, and its methods fill those attributes from an ApCircuit and answer
 * valid-value queries. populateCircuitAttributes copies the circuit's own values.
 * populateEndPointA takes service and customer ids from switched-service subordinates and fills
 * the address and location fields. populateEndPointB copies ISP and contract number for circuits
 * in group "1SS". getValidValuesCb goes through getPropertyValidValuesEncodedString to
 * getPropertyValidValues, which maps a property name to a dynamic domain; every method catches its
 * exceptions and pushes an IlMessage onto the session message stack instead of throwing.
 */
package mellano.oms.osact.circuit;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.infra.domains.dynamic.DynBitrateTP;
import mellano.oms.infra.domains.dynamic.DynBitrate_DownstreamTP;
import mellano.oms.infra.domains.dynamic.DynBitrate_UpstreamTP;
import mellano.oms.infra.domains.dynamic.DynCircuitTypeTP;
import mellano.oms.infra.domains.dynamic.DynCommittedBitrateTP;
import mellano.oms.infra.domains.dynamic.DynEndPointTypeTP;
import mellano.oms.infra.domains.dynamic.DynISPTP;
import mellano.oms.infra.domains.dynamic.DynProviderTP;
import mellano.oms.infra.domains.dynamic.DynServiceCategoryTP;
import mellano.oms.infra.domains.dynamic.DynServiceRateTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;
import mellano.oms.infra.domains.dynamic.DynWiringTP;
import mellano.oms.infra.domains.dynamic.ValidValuesCb;
import mellano.oms.osmediation.Address;
import mellano.oms.osmediation.Location;
import mellano.oms.osproduct.ApCircuit;
import mellano.oms.osproduct.ApEndPointLocation;
import mellano.oms.osproduct.ApSubscriptionNumber;
import mellano.oms.osproduct.ApSwitchedService;
import mellano.oms.pc.DdsValue;

import java.util.Iterator;

public abstract class DispCircuit extends mellano.oms.ahi.Displayable implements BusinessObject, ValidValuesCb {
    public static final String atch$DispCircuit$PrimaryKey = "ObjName"; // Primary key annotation
    /**
     * Looks the entity up through the shared data manager by DispCircuit.class and primary key and
     * casts the result to IlEntity; a null lookup result passes through the cast unchanged.
     */
    public static IlEntity find(String pk) {
        return (IlEntity) DataManagerFactory.get().findByPrimaryKey(DispCircuit.class, pk);
    }
    /**
     * Creates the entity under the given primary key through the data manager;
     * DataManagerException propagates to the caller rather than being pushed onto the message
     * stack like the other failures in this class.
     */
    public static IlEntity create(String pk) throws DataManagerException {
        return (IlEntity) DataManagerFactory.get().create(DispCircuit.class, pk);
    }

    /**
     * Each pair backs one display property; the names after get/set, such as circuitType, are the
     * keys that getPropertyValidValues maps to dynamic domains.
     */
    public abstract String getserviceId();
    public abstract void setserviceId(String value);

    public abstract DynCircuitTypeTP.DynCircuitType getcircuitType();
    public abstract void setcircuitType(DynCircuitTypeTP.DynCircuitType value);

    public abstract DynServiceTypeTP.DynServiceType getserviceType();
    public abstract void setserviceType(DynServiceTypeTP.DynServiceType value);

    public abstract DynWiringTP.DynWiring getwiring();
    public abstract void setwiring(DynWiringTP.DynWiring value);

    public abstract DynBitrateTP.DynBitrate getbitrate();
    public abstract void setbitrate(DynBitrateTP.DynBitrate value);

    public abstract DynBitrate_DownstreamTP.DynBitrate_Downstream getbitrateDownstream();
    public abstract void setbitrateDownstream(DynBitrate_DownstreamTP.DynBitrate_Downstream value);

    public abstract DynBitrate_UpstreamTP.DynBitrate_Upstream getbitrateUpstream();
    public abstract void setbitrateUpstream(DynBitrate_UpstreamTP.DynBitrate_Upstream value);

    /**
     * The spelling commitedBitrate is the key getPropertyValidValues maps to DynCommittedBitrate,
     * so renaming the accessor means changing that mapping too.
     */
    public abstract DynCommittedBitrateTP.DynCommittedBitrate getcommitedBitrate();
    public abstract void setcommitedBitrate(DynCommittedBitrateTP.DynCommittedBitrate value);

    public abstract DynServiceCategoryTP.DynServiceCategory getserviceCategory();
    public abstract void setserviceCategory(DynServiceCategoryTP.DynServiceCategory value);

    public abstract DynServiceRateTP.DynServiceRate getserviceRate();
    public abstract void setserviceRate(DynServiceRateTP.DynServiceRate value);

    public abstract String getcustomerId();
    public abstract void setcustomerId(String value);

    public abstract DynISPTP.DynISP getisp();
    public abstract void setisp(DynISPTP.DynISP value);

    public abstract String getcontractNumber();
    public abstract void setcontractNumber(String value);

    public abstract DynEndPointTypeTP.DynEndPointType getendPointType();
    public abstract void setendPointType(DynEndPointTypeTP.DynEndPointType value);

    public abstract String getstreet();
    public abstract void setstreet(String value);

    public abstract String getcity();
    public abstract void setcity(String value);

    public abstract String gethouseNr();
    public abstract void sethouseNr(String value);

    public abstract String getzipCode();
    public abstract void setzipCode(String value);

    public abstract String getappartment();
    public abstract void setappartment(String value);

    public abstract String getfloor();
    public abstract void setfloor(String value);

    public abstract String getblock();
    public abstract void setblock(String value);

    public abstract String getbox();
    public abstract void setbox(String value);

    public abstract DynProviderTP.DynProvider getprovider();
    public abstract void setprovider(DynProviderTP.DynProvider value);

    /**
     * Populates the shared circuit attributes from the persitent layer
     */
    public void populateCircuitAttributes(ApCircuit iCircuit) {
        // Copies eleven values in a fixed order; if one getter throws, the values already set keep
        // their new contents, the rest keep their old ones, and the failure is only reported
        // through the message stack.
        try {
            setserviceId(iCircuit.getServiceIdVal());
            setcircuitType(iCircuit.getCircuitTypeVal());
            setserviceType(iCircuit.getServiceTypeVal());
            setwiring(iCircuit.getWiringVal());
            setbitrate(iCircuit.getBitrateVal());
            setbitrateDownstream(iCircuit.getBitrateDownstreamVal());
            setbitrateUpstream(iCircuit.getBitrateUpstreamVal());
            setcommitedBitrate(iCircuit.getCommitedBitrateVal());
            setserviceCategory(iCircuit.getServiceCategoryVal());
            setserviceRate(iCircuit.getServiceRateVal());
            setprovider(iCircuit.getProviderVal());
        } catch (Exception e) {
            // The exception is wrapped with message code 3009 and the flag true and pushed onto
            // the current session's stack; callers get no return value to tell success from
            // failure.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Gets the A end point (address and location) and the customer details of the circuit
     */
    public void populateEndPointA(ApCircuit iCircuit) {
        try {
            ListSet associations;
            ApItem item;
            ApSubscriptionNumber i;

            // Declaration of imediate address and location objects to read the address and location info
            Address address = null;
            Location location = null;

            // Declaration of variables for the service agreement
            String installationAddressId = null;
            String locationId = null;
            associations = EpiCollections.EMPTY_LISTSET;

            // Members refering to service id display properties
            ListSet subscriptionsList = new TypedListSet(ApSubscriptionNumber.class);
            ListSet subscriptionIterator;
            ApSwitchedService swService = null;

            // Fetches the circuit's subordinates restricted to the RE association type, passing
            // empty role and catalog item type lists, false and null as the remaining arguments,
            // and wraps them in a ProtectableListSet before iterating.
            associations = new ProtectableListSet(iCircuit.getSubordinates(
                    EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, 
                            AssociationTypeTP.RE),
                    new TypedList(RoleTP.Role.class),
                    new TypedList(CatalogItemTypeTP.CatalogItemType.class),
                    new Boolean(false),
                    null));
            Iterator assocIterator = associations.iterator(); 
            while(assocIterator.hasNext()){
                item = (ApItem)assocIterator.next();
                // Only items in group SwitchService are cast to ApSwitchedService; if an item in
                // that group is not one, the cast throws ClassCastException into the catch below.
                if(item.isBelongToGroup("SwitchService")){
                    swService = (ApSwitchedService)item;
                    subscriptionsList = new ProtectableListSet(
                                  new UniqueList(swService.getSNs())
                                  );
                    subscriptionIterator = subscriptionsList;
                    Iterator subscriptionIterator1 = subscriptionIterator.iterator();
                    while(subscriptionIterator1.hasNext()){
                        i = (ApSubscriptionNumber)subscriptionIterator1.next();
                        // Every subscription number of type BAM or RNU overwrites serviceId, so
                        // the last match in iteration order wins, and it also replaces the
                        // serviceId set by populateCircuitAttributes if that ran first. Example:
                        // SNs [BAM id 11, other id 12, RNU id 13] leave serviceId 13.
                        if(i.getSubscriptionTypeVal()==DynSubscriptionTypeTP.BAM ||
                           i.getSubscriptionTypeVal()==DynSubscriptionTypeTP.RNU ){
                            
                            setserviceId(i.getServiceIdVal());
                        }
                    }
                    // customerId is set once per switched service, even one with no matching
                    // subscription; with several switched services the last one iterated decides
                    // it.
                    setcustomerId(item.getCustomerIdVal());
                }
            }            
            

            // code to retrieve Installation address and location of circuit
            installationAddressId = iCircuit.getInstallationAddressIdVal();
            locationId = iCircuit.getLocationIdVal();
            // get Installation address
            address = Address.getAddressById(installationAddressId);
            location = Location.getLocationById(locationId);

            if (address != null) {
                this.setstreet(address.getStreetVal());
                this.setcity(address.getMunicipalityVal());
                this.sethouseNr(address.getStreetNumberVal());
                this.setzipCode(address.getPostCodeVal());
                this.setbox(address.getPostOfficeBoxVal());
            }
            if (location != null) {
                // Location supplies unit, floor and block, stored as appartment, floor and block.
                this.setappartment(location.getUnitVal());
                this.setfloor(location.getFloorVal());
                this.setblock(location.getBlockVal());
            }
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    public void populateEndPointB(ApCircuit iCircuit) {
        try {
            ApEndPointLocation endPointB = null;

            endPointB = iCircuit.getEndPointB();
            
            // Only circuits in group 1SS get ISP and contract number; for other circuits the
            // method only fetches end point B. A null end point B in a 1SS circuit throws
            // NullPointerException, which is reported through the catch like any other failure.
            if(iCircuit.isBelongToGroup("1SS")){
                this.setisp(endPointB.getIspVal());
                this.setcontractNumber(endPointB.getContractNumber());
            }

        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
    }

    /**
     * Sets a column value.<br>
     * 
     * 
     * @param field
     *                the field to set.
     * @param val
     *                The new value of this field to set.
     * @return error code
     */

    @Override
    public ErrorCode setField(Attribute field, Object val) {
        try {
            // Writes val through the attribute's accessor on this object, so an accessor failure
            // or type mismatch becomes errorCN plus a pushed message instead of an exception.
            AttributeAccessor acc = field.getAccessor();
            acc.set(this, val);
            return ErrorCode.successCN;
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
            return ErrorCode.errorCN;
        }
    } // setField

    /**
     * 
     * @param ioValidValues
     *                list set hold of valid values for property.
     * @param propertyName
     *                the property name to check the valid values
     * @return was call successful
     */
    public boolean getValidValuesCb(ListSetHolder ioValidValues, String propertyName) {
        // Entry point for the ValidValuesCb callback; it returns the delegate's result as is, and
        // returns false only when an exception escapes the delegate.
        try {
            return getPropertyValidValuesEncodedString(ioValidValues, propertyName);
        } catch (Exception e) {
            IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
            mellano.oms.infra.IlSession.getSession().getIlMessageStack().push(msg);
        }
        return false;
    } // getValidValuesCb

    /**
     * 
     * @param ioValidValues
     *                list set hold of valid values for property.
     * @param propertyName
     *                the property name to check the valid values
     * @return was call successful
     */
    public boolean getPropertyValidValuesEncodedString(ListSetHolder ioValidValues, String propertyName) {
        // prepare output list
        java.util.List encodedValues = new TypedList(EncodedStringType.EncodedString.class);
        // A fresh holder collects the DdsValue list, so the caller's holder receives only encoded
        // strings.
        ListSetHolder validValuesH = new ListSetHolder();

        // rc is kept and returned unchanged; the conversion below runs even when rc is false,
        // using whatever list the holder then carries.
        boolean rc = getPropertyValidValues(validValuesH, propertyName);

        java.util.Iterator validValueIterator = validValuesH.value.iterator();
        while (validValueIterator.hasNext()) {
            // Each element must be a DdsValue; the cast throws for anything else, and this method
            // has no catch, so the exception reaches getValidValuesCb, which reports it and
            // returns false.
            DdsValue dv = (DdsValue)validValueIterator.next();
            EncodedStringType.EncodedString es = dv.getEncoded();
            encodedValues.add(es);
        }

        // set output
        ioValidValues.value = new UniqueList(encodedValues);
        return rc;
    } // getPropertyValidValuesEncodedString

    /**
     * Returns the valid values under a specified DDS property of the Entity under consideration.<br>
     *  
     * @param io_oValidValues
     *                ListSetHolder an out-parameter that will always carry the appropriate valid values list
     *                (perhaps even an empty list).
     * @param iAttrName
     *                String the attribute name of the property for which we wish to get valid values
     * @return boolean an indication of call success/failure
     */
    public boolean getPropertyValidValues(ListSetHolder io_oValidValues,
            String iAttrName) {
        try {
            // The property name is mapped with independent ifs, and the names are distinct, so at
            // most one matches; for example, bitrateDownstream gives DynBitrate_Downstream. An
            // unlisted name such as street leaves domainName null, which is passed to the lookup
            // unchanged, and a null iAttrName throws NullPointerException into the catch,
            // returning false.
            String domainName = null;
            int defaultInd = -2147483647;

            // map the attribute name to its dynamic domain
            if (iAttrName.equals("circuitType"))
                domainName = "DynCircuitType";
            if (iAttrName.equals("serviceType"))
                domainName = "DynServiceType";
            if (iAttrName.equals("wiring"))
                domainName = "DynWiring";
            if (iAttrName.equals("bitrate"))
                domainName = "DynBitrate";
            if (iAttrName.equals("bitrateDownstream"))
                domainName = "DynBitrate_Downstream";
            if (iAttrName.equals("bitrateUpstream"))
                domainName = "DynBitrate_Upstream";
            if (iAttrName.equals("commitedBitrate"))
                domainName = "DynCommittedBitrate";
            if (iAttrName.equals("serviceCategory"))
                domainName = "DynServiceCategory";
            if (iAttrName.equals("serviceRate"))
                domainName = "DynServiceRate";
            if (iAttrName.equals("isp"))
                domainName = "DynISP";
            if (iAttrName.equals("endPointType"))
                domainName = "DynEndPointType";
            if (iAttrName.equals("provider"))
                domainName = "DynProvider";

            // The caller's current list goes to the lookup in a separate holder, and the list that
            // comes back is wrapped in a new ProtectableListSet and stored into the caller's
            // holder; if the lookup throws, the caller's holder keeps its prior value.
            ListSetHolder io_oValidValues_valueH = new ListSetHolder(io_oValidValues.value);
            mellano.epi.util.params.IntegerHolder defaultIndH = new mellano.epi.util.params.IntegerHolder(defaultInd);
            boolean rc = mellano.oms.pc.DdsDynamicDomain.getValidValuesByDomain(domainName, io_oValidValues_valueH, defaultIndH);
            io_oValidValues.value = new ProtectableListSet(io_oValidValues_valueH.value);
            return rc;

        } catch (Exception ex) {
            IlMessage msg = new IlMessage(3009, ex, true);
            IlSession.getSession().getMessageStack().push(msg);
            return false;
        }
    } // getPropertyValidValues

} // class DispCircuit
