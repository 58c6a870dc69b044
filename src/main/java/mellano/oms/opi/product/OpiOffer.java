/*
 * Represents one offer as an XML-bound element: an apId attribute plus up to seven optional child
 * elements, each held in its own field. getAttributes and getElements build name-to-pair maps from
 * the fields for output. putAttribute and putElement route incoming pairs back into the setters,
 * and each offers the pair to the superclass first. The getObjectsFor methods cast a source object
 * to ApOffer or ApItem and return related domain objects. On failure they push an IlMessage onto
 * the session message stack and return an empty set or null instead of throwing.
 */
package mellano.oms.opi.product;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.apbiz.ApOffer;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.ApPayerReference;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.RoleTP;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiOfferDefinition;
import mellano.oms.pc.PcCatalogItem;

import java.util.List;
import java.util.Map;

public class OpiOffer extends OpiItem {

    /**
     * apId is a CDATA attribute marked REQUIRED. Its name equals apIdCN, which is what the map
     * methods use, so the two strings must change together.
     */
    public static final String atch$apId$XMLAttributeName = "apId";
    public static final String atch$apId$XMLAttributeType = "CDATA";
    public static final String atch$apId$XMLAtrType = "REQUIRED";

    /**
     * getElements uses these constants as map keys and putElement matches incoming names against
     * them, so each string fixes both the output key and the accepted input name.
     */
    public static final String atch$offerDefinition$XMLElementName = "offerDefinition";
    public static final String atch$offers$XMLElementName = "offers";
    public static final String atch$products$XMLElementName = "products";
    public static final String atch$usersRefs$XMLElementName = "usersRefs";
    public static final String atch$ownerRef$XMLElementName = "ownerRef";
    public static final String atch$payersRefs$XMLElementName = "payersRefs";
    public static final String atch$businessItems$XMLElementName = "businessItems";

    /**
     * The element's own tag is offer, the same string that OpiOffers uses for its item element.
     */
    public static final String atch$OpiOffer$XMLElementName = "offer";
    public static final String atch$OpiOffer$DOCTYPE = "service";

    /**
     * @see mellano.oms.opi.base.OpiElement#getGrammar()
     */
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getAttributes()
     */
    public Map getAttributes() throws IllegalValueException {
        // apId is put even when null, so the map always gains this key. Any superclass entry under
        // the same key is replaced.
        Map attList = super.getAttributes();
        attList.put(apIdCN, new NameValuePair(apIdCN, getapId()));
        return attList;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putAttribute(NameValuePair)
     */
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        // The superclass gets first claim on every attribute. Only names it rejects reach the apId
        // check, and any other name returns false.
        if (super.putAttribute(pair)) return true;

        if (pair.getName().equals(apIdCN)) {
            // The stored value is pair.toString(), not pair.getValue().
            setapId(pair.toString());
            return true;
        }
        return false;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#getElements()
     */
    public Map getElements() throws IllegalValueException {
        // A child is added only when its field is non-null, so unset members produce no key. For
        // example, an offer with only products set adds just the products entry to the superclass
        // map.
        Map elmMap = super.getElements();

        if (getofferDefinition() != null)
            elmMap.put(atch$offerDefinition$XMLElementName,
                new NameValuePair(atch$offerDefinition$XMLElementName, getofferDefinition()));
        if (getoffers() != null)
            elmMap.put(atch$offers$XMLElementName,
                new NameValuePair(atch$offers$XMLElementName, getoffers()));
        if (getproducts() != null)
            elmMap.put(atch$products$XMLElementName,
                new NameValuePair(atch$products$XMLElementName, getproducts()));
        if (getusersRefs() != null)
            elmMap.put(atch$usersRefs$XMLElementName,
                new NameValuePair(atch$usersRefs$XMLElementName, getusersRefs()));
        if (getownerRef() != null)
            elmMap.put(atch$ownerRef$XMLElementName,
                new NameValuePair(atch$ownerRef$XMLElementName, getownerRef()));
        if (getpayersRefs() != null)
            elmMap.put(atch$payersRefs$XMLElementName,
                new NameValuePair(atch$payersRefs$XMLElementName, getpayersRefs()));
        if (getbusinessItems() != null)
            elmMap.put(atch$businessItems$XMLElementName,
                new NameValuePair(atch$businessItems$XMLElementName, getbusinessItems()));
        return elmMap;
    }

    /**
     * @see mellano.oms.opi.base.OpiElement#putElement(NameValuePair)
     */
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        // Each branch casts the value to its field's type. A value of another type throws
        // ClassCastException out of this method rather than returning false. A repeated name
        // overwrites the earlier child, since each field holds one object.
        if (super.putElement(pair)) return true;

        if (pair.getName().equals(atch$offerDefinition$XMLElementName)) {
            setofferDefinition((OpiOfferDefinition) pair.getValue());
            return true;
        } else if (pair.getName().equals(atch$offers$XMLElementName)) {
            setoffers((OpiOffers) pair.getValue());
            return true;
        } else if (pair.getName().equals(atch$products$XMLElementName)) {
            setproducts((OpiProducts) pair.getValue());
            return true;
        } else if (pair.getName().equals(atch$usersRefs$XMLElementName)) {
            setusersRefs((OpiUsersRefs) pair.getValue());
            return true;
        } else if (pair.getName().equals(atch$ownerRef$XMLElementName)) {
            setownerRef((OpiOwnerRef) pair.getValue());
            return true;
        } else if (pair.getName().equals(atch$payersRefs$XMLElementName)) {
            setpayersRefs((OpiPayersRefs) pair.getValue());
            return true;
        } else if (pair.getName().equals(atch$businessItems$XMLElementName)) {
            setbusinessItems((OpiBusinessItems) pair.getValue());
            return true;
        }
        return false;
    }

    public boolean hasData() {
        try {
            // getAttributes always adds apId, so this returns true unless getElements or
            // getAttributes throws. Any exception is swallowed and reported as false.
            if (getElements().size() > 0 || getAttributes().size() > 0)
                return true;
        }
        catch (Exception exception) {
            return false;
        }
        return false;
    }


    public static final String apIdCN = "apId";

    private String apId = null;

    public String getapId() {
        return apId;
    }

    public void setapId(String _data) {
        this.apId = _data;
    }



    private OpiOfferDefinition offerDefinition = null;

    public OpiOfferDefinition getofferDefinition() {
        return offerDefinition;
    }


    public void setofferDefinition(OpiOfferDefinition _data) {
        this.offerDefinition = _data;
    }

    private OpiOffers offers = null;

    public OpiOffers getoffers() {
        return offers;
    }

    public void setoffers(OpiOffers _data) {
        this.offers = _data;
    }

    private OpiProducts products = null;

    public OpiProducts getproducts() {
        return products;
    }

    public void setproducts(OpiProducts _data) {
        this.products = _data;
    }

    private OpiUsersRefs usersRefs = null;

    public OpiUsersRefs getusersRefs() {
        return usersRefs;
    }

    public void setusersRefs(OpiUsersRefs _data) {
        this.usersRefs = _data;
    }

    private OpiOwnerRef ownerRef = null;

    public OpiOwnerRef getownerRef() {
        return ownerRef;
    }


    public void setownerRef(OpiOwnerRef _data) {
        this.ownerRef = _data;
    }

    private OpiPayersRefs payersRefs = null;

    public OpiPayersRefs getpayersRefs() {
        return payersRefs;
    }

    public void setpayersRefs(OpiPayersRefs _data) {
        this.payersRefs = _data;
    }

    private OpiBusinessItems businessItems = null;

    public OpiBusinessItems getbusinessItems() {
        return businessItems;
    }

    public void setbusinessItems(OpiBusinessItems _data) {
        this.businessItems = _data;
    }

    /**
     * Passes getSubordinates a single association type CN, an empty role list, a single catalog
     * item type OF, a null fourth argument and status AC. A null argument returns a new empty
     * TypedListSet of ApItem. A wrong type or any exception pushes message 3009 and returns
     * EMPTY_LISTSET.
     */
    public ListSet getObjectsForOffers(Object obj) {
        try {
            ListSet allOffers = new TypedListSet(ApItem.class);
            ApOffer offer = null;
            APStatusTP.APStatus stat = APStatusTP.AC;

            offer = (ApOffer) obj;
            // A real offer yields a ProtectableListSet, while null input yields the plain
            // TypedListSet made above.
            if (offer != null)
                allOffers = new ProtectableListSet(offer.getSubordinates(EpiCollections.singletonTypedList(AssociationTypeTP.AssociationType.class, AssociationTypeTP.CN),
                        new TypedList(RoleTP.Role.class), EpiCollections.singletonTypedList(CatalogItemTypeTP.CatalogItemType.class, CatalogItemTypeTP.OF),
                        null, stat));
            return allOffers;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }


    /**
     * Reads offer.getProducts() with no status argument. Null input gives an empty TypedListSet,
     * and failures push message 3009 and give EMPTY_LISTSET.
     */
    public ListSet getObjectsForProducts(Object obj) {
        try {
            ListSet allProducts = new TypedListSet(ApItem.class);
            ApOffer offer = null;
            offer = (ApOffer) obj;
            if (offer != null)
                allProducts = new ProtectableListSet(offer.getProducts());
            return allProducts;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

    /**
     * Null input and any failure, including a non-ApOffer argument, both return null. Only a
     * failure pushes message 3009, so the return value alone does not tell the two cases apart.
     */
    public PcCatalogItem getObjectForOfferDefinition(Object obj) {
        try {
            ApOffer offer = null;
            offer = (ApOffer) obj;
            if (offer == null)
                return null;

            return offer.getCatalogItem();
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }

    /**
     * Casts to ApItem, so any ApItem is accepted, not only offers. Only AC payers are requested,
     * and a null or empty list returns the shared EMPTY_LISTSET. Otherwise the payers are added to
     * a new TypedListSet of ApPayerReference.
     */
    public ListSet getObjectsForPayersRefs(Object obj) {
        try {
            ApItem component = null;
            component = (ApItem) obj;
            if (component == null)
                return EpiCollections.EMPTY_LISTSET;

            List payers = component.getPayersByStatus(APStatusTP.AC);
            if (payers != null && !payers.isEmpty()) {
                ListSet ps = new TypedListSet(ApPayerReference.class);
                ps.addAll(payers);
                return ps;
            }
            else
                return EpiCollections.EMPTY_LISTSET;
        }
        catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return EpiCollections.EMPTY_LISTSET;
        }
    }

}
