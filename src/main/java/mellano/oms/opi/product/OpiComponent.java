/*
 * Maps a component element between its XML form and a bean of three string attributes of its own
 * plus twelve optional child elements. getAttributes and getElements extend the maps from the
 * superclass with each value that is set. putAttribute and putElement let the superclass try each
 * pair first, then dispatch on its name to the matching setter, and hasData reads its answer from
 * those two maps. The getObject... methods take an ApItem passed as Object and read related items
 * from it. On any exception they push a code 3009 message onto the session's message stack and
 * return an empty set or null.
 */
package mellano.oms.opi.product;

import mellano.epi.util.ListSet;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.internal.datatypes.XmlString;
import mellano.oms.apcore.ApItem;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.pc.OpiComponentDefinition;
import mellano.oms.pc.Relation;

import java.util.Map;

/**
 * Attributes and elements handled by OpiItem are merged into the same maps, so a name the
 * superclass claims in putAttribute or putElement never reaches the branches here.
 */
public class OpiComponent extends OpiItem {
	// Attribute properties - constants
	public static final String atch$apId$XMLAttributeName = "apId";
	public static final String atch$apId$XMLAttributeType = "CDATA";
	/**
	 * REQUIRED matches getAttributes, which emits apId on every call even when it is null, whereas
	 * the two IMPLIED attributes are emitted only when set.
	 */
	public static final String atch$apId$XMLAtrType = "REQUIRED";

	public static final String atch$serviceId$XMLAttributeName = "serviceId";
	public static final String atch$serviceId$XMLAttributeType = "CDATA";
	public static final String atch$serviceId$XMLAtrType = "IMPLIED";

	public static final String atch$serviceType$XMLAttributeName = "serviceType";
	public static final String atch$serviceType$XMLAttributeType = "CDATA";
	public static final String atch$serviceType$XMLAtrType = "IMPLIED";

	// Element properties - constants
	public static final String atch$componentDefinition$XMLElementName = "componentDefinition";
	/**
	 * These element names match the string literals used as keys in getElements and putElement,
	 * which do not refer to the constants, so a rename must change both places.
	 */
	public static final String atch$itemDetails$XMLElementName = "itemDetails";
	public static final String atch$technicalDetails$XMLElementName = "technicalDetails";
	public static final String atch$subcomponents$XMLElementName = "subcomponents";
	public static final String atch$associatedComponents$XMLElementName = "associatedComponents";
	public static final String atch$dependentComponents$XMLElementName = "dependentComponents";
	public static final String atch$usersRefs$XMLElementName = "usersRefs";
	public static final String atch$ownerRef$XMLElementName = "ownerRef";
	public static final String atch$payersRefs$XMLElementName = "payersRefs";
	public static final String atch$businessItems$XMLElementName = "businessItems";
	public static final String atch$migratedItem$XMLElementName = "migratedItem";
	public static final String atch$migratedToItem$XMLElementName = "migratedToItem";
	// XML properties - constants
	public static final String atch$OpiComponent$XMLElementName = "component";
	// DOCTYPE for XML
	public static final String atch$OpiComponent$DOCTYPE = "service";
	public static final String serviceTypeCN = "serviceType";
	public static final String serviceIdCN = "serviceId";
	public static final String apIdCN = "apId";

	/**
	 * Uses the same response grammar as the other elements in this package, so a component is
	 * parsed and written by that shared grammar.
	 */
	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	/**
	 * Implementation of the getAttributes method inherited from ItElement. <br/>
	 * Returns the List of attributes containing the current values of the all
	 * attributes of this Element
	 * 
	 * @return the List of attributes containing the current values of this
	 *         Element
	 */
	public Map getAttributes() throws IllegalValueException {

		// The superclass map is extended in place and returned; keys are attribute names and
		// values are NameValuePair objects built from the current field values.
		Map attList = super.getAttributes();

		// serviceType and serviceId are added only when XmlString.isNull reports a value, so an
		// unset field is left out of the output.
		if (!XmlString.isNull(getserviceType())) {

			attList.put("serviceType", new NameValuePair("serviceType",
					getserviceType()));
		}
		if (!XmlString.isNull(getserviceId())) {

			attList.put("serviceId", new NameValuePair("serviceId",
					getserviceId()));
		}

		// apId is put unconditionally, so this map always has at least one entry; for example a
		// fresh component with every field null still returns a map containing apId.
		attList.put("apId", new NameValuePair("apId", getapId()));

		return attList;
	}

	/**
	 * Implementation of the putAttribute method inherited from
	 * XmlAbstractElement.<br/>
	 * Sets new values to attributes according to input parameter
	 * 
	 * @param pair <br/>
	 *            Instance of {@link NameValuePair} contains name - value pair,
	 *            represents attribute
	 * 
	 * @return true if new value is assigned
	 * @throws IllegalValueException
	 */
	public boolean putAttribute(NameValuePair pair)
			throws IllegalValueException {
		// The superclass gets the first chance at every pair, and a true from it ends the call
		// before the name checks below.
		if (super.putAttribute(pair)) {
			return true;
		}
		if (pair.getName().equals("serviceType")) {
			// The attribute value is taken from the pair's toString and stored as is, with no
			// check on its content.
			this.setserviceType(pair.toString());
			return true;
		}
		if (pair.getName().equals("serviceId")) {
			this.setserviceId(pair.toString());
			return true;
		}
		if (pair.getName().equals("apId")) {
			this.setapId(pair.toString());
			return true;
		}
		// false tells the caller that neither the superclass nor this class knows the attribute
		// name.
		return false;
	}

	/**
	 * Implementation of getElements method inherited from XmlAbstractElement.
	 * <br/>
	 * returns the List of all sub Elements
	 * 
	 * @return the List of sub-elements of this Element
	 * @throws IllegalValueException
	 */
	public Map getElements() throws IllegalValueException {
		// Each child that is not null is added under its element name, so absent children produce
		// no entry; with all twelve null the map holds only what the superclass put there.
		Map elmMap = super.getElements();
		if (getcomponentDefinition() != null) {
			elmMap.put("componentDefinition", new NameValuePair(
					"componentDefinition", getcomponentDefinition()));
		}

		if (getitemDetails() != null) {
			elmMap.put("itemDetails", new NameValuePair("itemDetails",
					getitemDetails()));
		}

		if (gettechnicalDetails() != null) {
			elmMap.put("technicalDetails", new NameValuePair("technicalDetails",
					gettechnicalDetails()));
		}

		if (getsubcomponents() != null) {
			elmMap.put("subcomponents", new NameValuePair("subcomponents",
					getsubcomponents()));
		}

		if (getassociatedComponents() != null) {
			elmMap.put("associatedComponents", new NameValuePair(
					"associatedComponents", getassociatedComponents()));
		}

		if (getdependentComponents() != null) {
			elmMap.put("dependentComponents", new NameValuePair(
					"dependentComponents", getdependentComponents()));
		}

		if (getusersRefs() != null) {
			elmMap.put("usersRefs", new NameValuePair("usersRefs",
					getusersRefs()));
		}

		if (getownerRef() != null) {
			elmMap.put("ownerRef", new NameValuePair("ownerRef",
					getownerRef()));
		}

		if (getpayersRefs() != null) {
			elmMap.put("payersRefs", new NameValuePair("payersRefs",
					getpayersRefs()));
		}

		if (getbusinessItems() != null) {
			elmMap.put("businessItems", new NameValuePair("businessItems",
					getbusinessItems()));
		}

		if (getmigratedItem() != null) {
			elmMap.put("migratedItem", new NameValuePair("migratedItem",
					getmigratedItem()));
		}

		if (getmigratedToItem() != null) {
			elmMap.put("migratedToItem", new NameValuePair("migratedToItem",
					getmigratedToItem()));
		}

		return elmMap;
	}

	/**
	 * Sets the specified sub Element of this Element.
	 * Returns false if the specified sub Element doesn't exist in this Element.
	 * 
	 * @param pair
	 *            the name value pair containing value of the Element
	 * @return true if Element was successfully set
	 * @exception IllegalValueException
	 */
	public boolean putElement(NameValuePair pair) throws IllegalValueException {

		// The superclass is tried first; for the names below the pair's value is cast to the
		// field's type, so a value of another type raises ClassCastException to the caller.
		if (super.putElement(pair)) {
			return true;
		}
		if (pair.getName().equals("componentDefinition")) {
			this.setcomponentDefinition((OpiComponentDefinition) pair.getValue());
			return true;
		}
		if (pair.getName().equals("itemDetails")) {
			this.setitemDetails((OpiItemDetails) pair.getValue());
			return true;
		}
		if (pair.getName().equals("technicalDetails")) {
			this.settechnicalDetails((OpiTechnicalDetails) pair.getValue());
			return true;
		}
		if (pair.getName().equals("subcomponents")) {
			this.setsubcomponents((OpiSubcomponents) pair.getValue());
			return true;
		}
		if (pair.getName().equals("associatedComponents")) {
			this.setassociatedComponents((OpiAssociatedComponents) pair.getValue());
			return true;
		}
		if (pair.getName().equals("dependentComponents")) {
			this.setdependentComponents((OpiDependentComponents) pair.getValue());
			return true;
		}
		if (pair.getName().equals("usersRefs")) {
			this.setusersRefs((OpiUsersRefs) pair.getValue());
			return true;
		}
		if (pair.getName().equals("ownerRef")) {
			this.setownerRef((OpiOwnerRef) pair.getValue());
			return true;
		}
		if (pair.getName().equals("payersRefs")) {
			this.setpayersRefs((OpiPayersRefs) pair.getValue());
			return true;
		}
		if (pair.getName().equals("businessItems")) {
			this.setbusinessItems((OpiBusinessItems) pair.getValue());
			return true;
		}
		if (pair.getName().equals("migratedItem")) {
			this.setmigratedItem((OpiMigratedItem) pair.getValue());
			return true;
		}
		if (pair.getName().equals("migratedToItem")) {
			this.setmigratedToItem((OpiMigratedToItem) pair.getValue());
			return true;
		}
		// false for a name no branch matches, leaving every field unchanged.
		return false;
	}

	/**
	 * Method that checks if this element contains any data.
	 * 
	 */
	public boolean hasData() {
		try {

			// Because getAttributes always includes apId, the attribute map is never empty and
			// this test is true whenever both maps are built without an exception.
			if (this.getElements().size() > 0 || this.getAttributes().size() > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Any exception from building the maps, including IllegalValueException, is swallowed
			// and read as having no data.
			return false;
		}
	}

	/**
	 * The three string fields start as null, which getAttributes treats as absent for serviceType
	 * and serviceId but still emits for apId.
	 */
	private String serviceType = null;

	public String getserviceType() {
		return this.serviceType;
	}

	public void setserviceType(String _data) {
		this.serviceType = _data;
	}

	private String serviceId = null;

	public String getserviceId() {
		return this.serviceId;
	}

	public void setserviceId(String _data) {
		this.serviceId = _data;
	}

	private String apId = null;

	public String getapId() {
		return this.apId;
	}

	public void setapId(String _data) {
		this.apId = _data;
	}

	/**
	 * Child elements are stored by reference: getters return and setters keep the same object, and
	 * null marks the child as absent for getElements.
	 */
	private OpiComponentDefinition componentDefinition = null;

	public OpiComponentDefinition getcomponentDefinition() {
		return this.componentDefinition;
	}

	public void setcomponentDefinition(OpiComponentDefinition _data) {
		this.componentDefinition = _data;
	}

	private OpiItemDetails itemDetails = null;

	public OpiItemDetails getitemDetails() {
		return this.itemDetails;
	}

	public void setitemDetails(OpiItemDetails _data) {
		this.itemDetails = _data;
	}

	private OpiTechnicalDetails technicalDetails = null;

	public OpiTechnicalDetails gettechnicalDetails() {
		return this.technicalDetails;
	}

	public void settechnicalDetails(OpiTechnicalDetails _data) {
		this.technicalDetails = _data;
	}

	private OpiSubcomponents subcomponents = null;

	public OpiSubcomponents getsubcomponents() {
		return this.subcomponents;
	}

	public void setsubcomponents(OpiSubcomponents _data) {
		this.subcomponents = _data;
	}

	private OpiAssociatedComponents associatedComponents = null;

	public OpiAssociatedComponents getassociatedComponents() {
		return this.associatedComponents;
	}

	public void setassociatedComponents(OpiAssociatedComponents _data) {
		this.associatedComponents = _data;
	}

	private OpiDependentComponents dependentComponents = null;

	public OpiDependentComponents getdependentComponents() {
		return this.dependentComponents;
	}

	public void setdependentComponents(OpiDependentComponents _data) {
		this.dependentComponents = _data;
	}

	private OpiUsersRefs usersRefs = null;

	public OpiUsersRefs getusersRefs() {
		return this.usersRefs;
	}

	public void setusersRefs(OpiUsersRefs _data) {
		this.usersRefs = _data;
	}

	private OpiOwnerRef ownerRef = null;

	public OpiOwnerRef getownerRef() {
		return this.ownerRef;
	}

	public void setownerRef(OpiOwnerRef _data) {
		this.ownerRef = _data;
	}

	private OpiPayersRefs payersRefs = null;

	public OpiPayersRefs getpayersRefs() {
		return this.payersRefs;
	}

	public void setpayersRefs(OpiPayersRefs _data) {
		this.payersRefs = _data;
	}

	private OpiBusinessItems businessItems = null;

	public OpiBusinessItems getbusinessItems() {
		return this.businessItems;
	}

	public void setbusinessItems(OpiBusinessItems _data) {
		this.businessItems = _data;
	}

	private OpiMigratedItem migratedItem = null;

	public OpiMigratedItem getmigratedItem() {
		return this.migratedItem;
	}

	public void setmigratedItem(OpiMigratedItem _data) {
		this.migratedItem = _data;
	}

	private OpiMigratedToItem migratedToItem = null;

	public OpiMigratedToItem getmigratedToItem() {
		return this.migratedToItem;
	}

	public void setmigratedToItem(OpiMigratedToItem _data) {
		this.migratedToItem = _data;
	}

	/**
	 * Reads the components of obj through ApItem.getComponents; obj must be an ApItem or null, and
	 * null gives the shared empty set without calling anything.
	 */
	public ListSet getObjectsForComponentsInSubcomponents(Object obj)

	{

		try {

			ApItem component = null;
			// A non-ApItem argument fails this cast and lands in the catch block, which turns it
			// into an empty set.
			component = (ApItem) obj;

			if (component == null) {

				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;

			}

			mellano.oms.infra.domains.APStatusTP.APStatus resList = null;

			return component.getComponents(resList);

		} catch (Exception e) {

			// The exception is wrapped in a message with code 3009 and pushed onto the current
			// session's message stack, so callers receive an empty set instead of an exception and
			// must check the stack to tell a failure from an item with no components.
			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);

			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;

		}

	}

	/**
	 * Asks obj for its subordinates, filtered to the single association type RE, an empty Role
	 * list and the single catalog item type CO, with the last two arguments left null.
	 */
	public ListSet getObjectsForComponentsInAssociatedComponents(Object obj)

	{

		try {

			ApItem component = null;
			component = (ApItem) obj;

			if (component == null) {

				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;

			}

			return component.getSubordinates(

			mellano.epi.util.EpiCollections.singletonTypedList(

			mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class,

			mellano.oms.infra.domains.AssociationTypeTP.RE),

			new mellano.epi.util.TypedList(

			mellano.oms.infra.domains.RoleTP.Role.class),

			mellano.epi.util.EpiCollections.singletonTypedList(

			mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class,

			mellano.oms.infra.domains.CatalogItemTypeTP.CO),

			null, null);

		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);

			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;

		}

	}

	/**
	 * Same filters as the associated-components lookup, but read through getDominants, so it
	 * returns the items on the other side of those associations.
	 */
	public ListSet getObjectsForComponentsInDependentComponents(Object obj)

	{

		try {

			ApItem component = null;
			component = (ApItem) obj;

			if (component == null) {

				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;

			}

			return component.getDominants(

			mellano.epi.util.EpiCollections.singletonTypedList(

			mellano.oms.infra.domains.AssociationTypeTP.AssociationType.class,

			mellano.oms.infra.domains.AssociationTypeTP.RE),

			new mellano.epi.util.TypedList(

			mellano.oms.infra.domains.RoleTP.Role.class),

			mellano.epi.util.EpiCollections.singletonTypedList(

			mellano.oms.infra.domains.CatalogItemTypeTP.CatalogItemType.class,

			mellano.oms.infra.domains.CatalogItemTypeTP.CO),

			null, null);

		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);

			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;

		}

	}

	/**
	 * Returns the item attribute list of obj, with null input or any failure giving the empty set.
	 */
	public ListSet getObjectsForAttributes(Object obj)

	{

		try {

			ApItem component = null;
			component = (ApItem) obj;

			if (component == null) {

				return mellano.epi.util.EpiCollections.EMPTY_LISTSET;

			}

			return component.getItemAttributeList();

		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);

			return mellano.epi.util.EpiCollections.EMPTY_LISTSET;

		}

	}

	/**
	 * Unlike the other lookups, obj is handed to the inherited getItemDefinition without a cast or
	 * null check, and any exception from it yields null after the 3009 message is pushed.
	 */
	public Relation getObjectForComponentDefinition(Object obj)

	{

		try {

			return getItemDefinition(obj);
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);

			return null;

		}

	}

	/**
	 * Returns the item held in obj's MIGRATED_ITEM value; the result is cast to ApItem, so a value
	 * of another type is caught and becomes null.
	 */
	public ApItem getObjectForMigratedItem(Object obj)

	{

		try {

			ApItem component = null;
			component = (ApItem) obj;

			if (component == null) {

				return null;

			}

			return (ApItem) component.getMIGRATED_ITEMVal();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);

			return null;

		}

	}

	/**
	 * Same as getObjectForMigratedItem but reads the MIGRATED_TO_ITEM value.
	 */
	public ApItem getObjectForMigratedToItem(Object obj)

	{

		try {

			ApItem component = null;
			component = (ApItem) obj;

			if (component == null) {

				return null;

			}

			return (ApItem) component.getMIGRATED_TO_ITEMVal();
		} catch (Exception e) {

			IlMessage msg = new IlMessage(3009, e, true);

			IlSession.getSession().getMessageStack().push(msg);

			return null;

		}

	}

}
