/*
 * Models the body of a response as one slot per kind of child object, such as orders, products,
 * catalog definitions, users and addresses, plus the parameters and expansion holders. getElements
 * turns every non-null slot into a name-keyed NameValuePair on top of whatever the superclass
 * reports, and putElement does the reverse by matching the pair name and casting the value into
 * the slot. hasData relies on those two maps to decide whether the body has any content.
 * getElementNames reads the service's response description resource to learn which child names the
 * body declares, and getElementAtrs turns them into reflective Attributes. Failures in the
 * identifier, missing-child and file-reading paths are pushed as IlMessage entries onto the
 * session message stack instead of being thrown.
 */
package mellano.oms.opi.base;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.SupportsClassFamilyIterator;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.customer.OpiCustomer;
import mellano.oms.opi.order.OpiAssignment;
import mellano.oms.opi.order.OpiMilestone;
import mellano.oms.opi.order.OpiOrder;
import mellano.oms.opi.order.OpiOrderAction;
import mellano.oms.opi.order.OpiOrderActions;
import mellano.oms.opi.order.OpiOrders;
import mellano.oms.opi.order.OpiXmlRequest;
import mellano.oms.opi.pc.OpiCatalogItemDefinition;
import mellano.oms.opi.pc.OpiCatalogItemsDefinitions;
import mellano.oms.opi.pc.OpiCategoryHierarchies;
import mellano.oms.opi.pc.OpiCategoryList;
import mellano.oms.opi.pc.OpiChargeCodesDefinitions;
import mellano.oms.opi.pc.OpiCommitmentTermsDefinitions;
import mellano.oms.opi.pc.OpiComponentDefinition;
import mellano.oms.opi.pc.OpiComponentProperty;
import mellano.oms.opi.pc.OpiComponentsDefinitions;
import mellano.oms.opi.pc.OpiDomain;
import mellano.oms.opi.pc.OpiDomains;
import mellano.oms.opi.pc.OpiOfferDefinition;
import mellano.oms.opi.pc.OpiOffersDefinitions;
import mellano.oms.opi.pc.OpiPricePlansDefinitions;
import mellano.oms.opi.pc.OpiProcessesDefinitions;
import mellano.oms.opi.pc.OpiProductDefinition;
import mellano.oms.opi.pc.OpiProductsDefinitions;
import mellano.oms.opi.pc.OpiPropertyList;
import mellano.oms.opi.pc.OpiSlasDefinitions;
import mellano.oms.opi.product.OpiComponent;
import mellano.oms.opi.product.OpiPendingOrders;
import mellano.oms.opi.product.OpiProduct;
import mellano.oms.opi.product.OpiProductCharges;
import mellano.oms.opi.product.OpiProducts;
import mellano.oms.opi.product.OpiVersions;
import mellano.oms.opi.system.OpiSystem;
import mellano.oms.opi.user.OpiRole;
import mellano.oms.opi.user.OpiTeam;
import mellano.oms.opi.user.OpiUser;
import mellano.oms.osopi.OpiAddress;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Body element shared by the services' responses; each child slot is independent, so several can
 * be filled at once and all of them are emitted together.
 */
public class OpiBody extends OpiElement implements SupportsClassFamilyIterator {

	/**
	 * Element names published as constants; each value matches the literal name used for the same
	 * child in getElements and putElement.
	 */
	public static final String atch$parameters$XMLElementName = "parameters";// $NON-NLS-1$

	public static final String atch$expansion$XMLElementName = "expansion";// $NON-NLS-1$

	/**
	 * Tag name of this element itself, in the same atch$...$XMLElementName form as the child
	 * constants.
	 */
	public static final String atch$OpiBody$XMLElementName = "body";// $NON-NLS-1$

	/**
	 * The DOCTYPE value carried by this class; getElementNames looks up a DOCTYPE attachment for
	 * the runtime class and uses it as the service name.
	 */
	public static final String atch$OpiBody$DOCTYPE = "@@abstract@@";// $NON-NLS-1$

	public static final String atch$SLAsDefinitions$XMLElementName = "SLAsDefinitions";// $NON-NLS-1$

	public static final String atch$assignment$XMLElementName = "assignment";// $NON-NLS-1$

	/**
	 * Holds "assignment_1", which is the map key for the second assignment slot, not the name
	 * carried inside its NameValuePair.
	 */
	public static final String atch$assignment_1$XMLElementName = "assignment_1";// $NON-NLS-1$

	public static final String atch$catalogItemDefinition$XMLElementName = "catalogItemDefinition";// $NON-NLS-1$

	public static final String atch$catalogItemsDefinitions$XMLElementName = "catalogItemsDefinitions";// $NON-NLS-1$

	public static final String atch$chargeCodesDefinitions$XMLElementName = "chargeCodesDefinitions";// $NON-NLS-1$

	public static final String atch$commitmentTermsDefinitions$XMLElementName = "commitmentTermsDefinitions";// $NON-NLS-1$

	public static final String atch$component$XMLElementName = "component";// $NON-NLS-1$

	public static final String atch$componentDefinition$XMLElementName = "componentDefinition";// $NON-NLS-1$

	public static final String atch$componentProperty$XMLElementName = "componentProperty";// $NON-NLS-1$

	public static final String atch$componentsDefinitions$XMLElementName = "componentsDefinitions";// $NON-NLS-1$

	public static final String atch$customer$XMLElementName = "customer";// $NON-NLS-1$

	public static final String atch$domain$XMLElementName = "domain";// $NON-NLS-1$

	public static final String atch$domains$XMLElementName = "domains";// $NON-NLS-1$

	public static final String atch$milestone$XMLElementName = "milestone";// $NON-NLS-1$

	public static final String atch$offerDefinition$XMLElementName = "offerDefinition";// $NON-NLS-1$

	public static final String atch$offersDefinitions$XMLElementName = "offersDefinitions";// $NON-NLS-1$

	public static final String atch$order$XMLElementName = "order";// $NON-NLS-1$

	public static final String atch$orderAction$XMLElementName = "orderAction";// $NON-NLS-1$

	public static final String atch$orders$XMLElementName = "orders";// $NON-NLS-1$

	public static final String atch$pendingOrders$XMLElementName = "pendingOrders";// $NON-NLS-1$

	public static final String atch$pricePlansDefinitions$XMLElementName = "pricePlansDefinitions";// $NON-NLS-1$

	public static final String atch$processesDefinitions$XMLElementName = "processesDefinitions";// $NON-NLS-1$

	public static final String atch$product$XMLElementName = "product";// $NON-NLS-1$

	public static final String atch$productCharges$XMLElementName = "productCharges";// $NON-NLS-1$

	public static final String atch$productDefinition$XMLElementName = "productDefinition";// $NON-NLS-1$

	public static final String atch$products$XMLElementName = "products";// $NON-NLS-1$

	public static final String atch$productsDefinitions$XMLElementName = "productsDefinitions";// $NON-NLS-1$

	public static final String atch$role$XMLElementName = "role";// $NON-NLS-1$

	public static final String atch$system$XMLElementName = "system";// $NON-NLS-1$

	public static final String atch$user$XMLElementName = "user";// $NON-NLS-1$

	public static final String atch$versions$XMLElementName = "versions";// $NON-NLS-1$

	public static final String atch$address$XMLElementName = "address";// $NON-NLS-1$

	public static final String atch$team$XMLElementName = "team";// $NON-NLS-1$

	public static final String atch$propertyList$XMLElementName = "propertyList";// $NON-NLS-1$

	public static final String atch$orderActions$XMLElementName = "orderActions";// $NON-NLS-1$

	public static final String atch$xmlRequest$XMLElementName = "xmlRequest";// $NON-NLS-1$

	public static final String atch$categoryList$XMLElementName = "categoryList";// $NON-NLS-1$

	public static final String atch$categoryHierarchies$XMLElementName = "categoryHierarchies";// $NON-NLS-1$

	/**
	 * Same text as the assignment_1 element name constant and as the key getElements uses for the
	 * second assignment slot.
	 */
	public static final String assignment_1CN = "assignment_1";// $NON-NLS-1$

	/**
	 * Public and also reached through the accessors; getIdentifier and getDecodedIdentifier read
	 * it, so it must be set before either is called.
	 */
	public OpiParameters parameters;

	/**
	 * @return parameters.
	 */
	public OpiParameters getparameters() {
		return this.parameters;
	}

	/**
	 * @param value
	 */
	public void setparameters( OpiParameters value ) {
		this.parameters = value;
	}

	/**
	 * Public expansion holder; nothing in this class reads it, and getElements does not emit it.
	 */
	public OpiExpansion expansion;

	/**
	 * @return expansion.
	 */
	public OpiExpansion getexpansion() {
		return this.expansion;
	}

	/**
	 * @param value
	 */
	public void setexpansion( OpiExpansion value ) {
		this.expansion = value;
	}

	/**
	 * @see OpiElement#getGrammar
	 */
	public Grammar getGrammar() throws IllegalValueException {
		// A fresh grammar comes from OpiResponseGrammar.create on every call; nothing is cached
		// here.
		return OpiResponseGrammar.create();
	}

	/**
	 * @see OpiElement#getAttributes
	 */
	public Map getAttributes() throws IllegalValueException {
		// Adds no attributes of its own, so the result is exactly the superclass map.
		return super.getAttributes();
	}

	/**
	 * @see OpiElement#putAttribute
	 */
	public boolean putAttribute( NameValuePair pair ) throws IllegalValueException {
		// Only the superclass can claim an attribute; its result is passed straight through.
		if( super.putAttribute( pair ) == true ) {
			return true;
		}
		return false;
	}

	/**
	 * @see OpiElement#getElements
	 */
	public Map getElements() throws IllegalValueException {
		// Starts from the superclass map and adds each child slot that is not null, so an unset
		// slot is simply absent rather than present with a null value. Each slot has its own key,
		// so no entry overwrites another added here.
		Map elmMap = super.getElements();
		// Each block checks the getter once for null and calls it again to build the pair; the two
		// calls read the same field.
		if( getassignment() != null ) {
			elmMap.put( "assignment",// $NON-NLS-1$
					new NameValuePair( "assignment",// $NON-NLS-1$
							getassignment() ) );
		}
		if( getSLAsDefinitions() != null ) {
			elmMap.put( "SLAsDefinitions",// $NON-NLS-1$
					new NameValuePair( "SLAsDefinitions",// $NON-NLS-1$
							getSLAsDefinitions() ) );
		}
		// The map key is "assignment_1" while the pair inside is named "assignment", so code
		// reading the key and code reading the pair name see different names for this slot.
		if( getassignment_1() != null ) {
			elmMap.put( "assignment_1",// $NON-NLS-1$
					new NameValuePair( "assignment",// $NON-NLS-1$
							getassignment_1() ) );
		}
		if( getcatalogItemDefinition() != null ) {
			elmMap.put( "catalogItemDefinition",// $NON-NLS-1$
					new NameValuePair( "catalogItemDefinition",// $NON-NLS-1$
							getcatalogItemDefinition() ) );
		}
		if( getcatalogItemsDefinitions() != null ) {
			elmMap.put( "catalogItemsDefinitions",// $NON-NLS-1$
					new NameValuePair( "catalogItemsDefinitions",// $NON-NLS-1$
							getcatalogItemsDefinitions() ) );
		}
		if( getchargeCodesDefinitions() != null ) {
			elmMap.put( "chargeCodesDefinitions",// $NON-NLS-1$
					new NameValuePair( "chargeCodesDefinitions",// $NON-NLS-1$
							getchargeCodesDefinitions() ) );
		}
		if( getcommitmentTermsDefinitions() != null ) {
			elmMap.put( "commitmentTermsDefinitions",// $NON-NLS-1$
					new NameValuePair( "commitmentTermsDefinitions",// $NON-NLS-1$
							getcommitmentTermsDefinitions() ) );
		}
		if( getcomponent() != null ) {
			elmMap.put( "component",// $NON-NLS-1$
					new NameValuePair( "component",// $NON-NLS-1$
							getcomponent() ) );
		}
		if( getcomponentDefinition() != null ) {
			elmMap.put( "componentDefinition",// $NON-NLS-1$
					new NameValuePair( "componentDefinition",// $NON-NLS-1$
							getcomponentDefinition() ) );
		}
		if( getcomponentProperty() != null ) {
			elmMap.put( "componentProperty",// $NON-NLS-1$
					new NameValuePair( "componentProperty",// $NON-NLS-1$
							getcomponentProperty() ) );
		}
		if( getcomponentsDefinitions() != null ) {
			elmMap.put( "componentsDefinitions",// $NON-NLS-1$
					new NameValuePair( "componentsDefinitions",// $NON-NLS-1$
							getcomponentsDefinitions() ) );
		}
		if( getcustomer() != null ) {
			elmMap.put( "customer",// $NON-NLS-1$
					new NameValuePair( "customer",// $NON-NLS-1$
							getcustomer() ) );
		}
		if( getdomain() != null ) {
			elmMap.put( "domain",// $NON-NLS-1$
					new NameValuePair( "domain",// $NON-NLS-1$
							getdomain() ) );
		}
		if( getdomains() != null ) {
			elmMap.put( "domains",// $NON-NLS-1$
					new NameValuePair( "domains",// $NON-NLS-1$
							getdomains() ) );
		}
		if( getmilestone() != null ) {
			elmMap.put( "milestone",// $NON-NLS-1$
					new NameValuePair( "milestone",// $NON-NLS-1$
							getmilestone() ) );
		}
		if( getofferDefinition() != null ) {
			elmMap.put( "offerDefinition",// $NON-NLS-1$
					new NameValuePair( "offerDefinition",// $NON-NLS-1$
							getofferDefinition() ) );
		}
		if( getoffersDefinitions() != null ) {
			elmMap.put( "offersDefinitions",// $NON-NLS-1$
					new NameValuePair( "offersDefinitions",// $NON-NLS-1$
							getoffersDefinitions() ) );
		}
		if( getorder() != null ) {
			elmMap.put( "order",// $NON-NLS-1$
					new NameValuePair( "order",// $NON-NLS-1$
							getorder() ) );
		}
		if( getorderAction() != null ) {
			elmMap.put( "orderAction",// $NON-NLS-1$
					new NameValuePair( "orderAction",// $NON-NLS-1$
							getorderAction() ) );
		}
		if( getorders() != null ) {
			elmMap.put( "orders",// $NON-NLS-1$
					new NameValuePair( "orders",// $NON-NLS-1$
							getorders() ) );
		}
		if( getpendingOrders() != null ) {
			elmMap.put( "pendingOrders",// $NON-NLS-1$
					new NameValuePair( "pendingOrders",// $NON-NLS-1$
							getpendingOrders() ) );
		}
		if( getpricePlansDefinitions() != null ) {
			elmMap.put( "pricePlansDefinitions",// $NON-NLS-1$
					new NameValuePair( "pricePlansDefinitions",// $NON-NLS-1$
							getpricePlansDefinitions() ) );
		}
		if( getprocessesDefinitions() != null ) {
			elmMap.put( "processesDefinitions",// $NON-NLS-1$
					new NameValuePair( "processesDefinitions",// $NON-NLS-1$
							getprocessesDefinitions() ) );
		}
		if( getproduct() != null ) {
			elmMap.put( "product",// $NON-NLS-1$
					new NameValuePair( "product",// $NON-NLS-1$
							getproduct() ) );
		}
		if( getproductCharges() != null ) {
			elmMap.put( "productCharges",// $NON-NLS-1$
					new NameValuePair( "productCharges",// $NON-NLS-1$
							getproductCharges() ) );
		}
		if( getproductDefinition() != null ) {
			elmMap.put( "productDefinition",// $NON-NLS-1$
					new NameValuePair( "productDefinition",// $NON-NLS-1$
							getproductDefinition() ) );
		}
		if( getproducts() != null ) {
			elmMap.put( "products",// $NON-NLS-1$
					new NameValuePair( "products",// $NON-NLS-1$
							getproducts() ) );
		}
		if( getproductsDefinitions() != null ) {
			elmMap.put( "productsDefinitions",// $NON-NLS-1$
					new NameValuePair( "productsDefinitions",// $NON-NLS-1$
							getproductsDefinitions() ) );
		}
		if( getrole() != null ) {
			elmMap.put( "role",// $NON-NLS-1$
					new NameValuePair( "role",// $NON-NLS-1$
							getrole() ) );
		}
		if( getsystem() != null ) {
			elmMap.put( "system",// $NON-NLS-1$
					new NameValuePair( "system",// $NON-NLS-1$
							getsystem() ) );
		}
		if( getuser() != null ) {
			elmMap.put( "user",// $NON-NLS-1$
					new NameValuePair( "user",// $NON-NLS-1$
							getuser() ) );
		}
		if( getversions() != null ) {
			elmMap.put( "versions",// $NON-NLS-1$
					new NameValuePair( "versions",// $NON-NLS-1$
							getversions() ) );
		}
		// The address value belongs to the osopi package, not to the opi packages of the other
		// children.
		if( getaddress() != null ) {
			elmMap.put( "address",// $NON-NLS-1$
					new NameValuePair( "address",// $NON-NLS-1$
							getaddress() ) );
		}
		if( getteam() != null ) {
			elmMap.put( "team",// $NON-NLS-1$
					new NameValuePair( "team",// $NON-NLS-1$
							getteam() ) );
		}
		if( getpropertyList() != null ) {
			elmMap.put( "propertyList",// $NON-NLS-1$
					new NameValuePair( "propertyList",// $NON-NLS-1$
							getpropertyList() ) );
		}
		if( getorderActions() != null ) {
			elmMap.put( "orderActions",// $NON-NLS-1$
					new NameValuePair( "orderActions",// $NON-NLS-1$
							getorderActions() ) );
		}
		if( getxmlRequest() != null ) {
			elmMap.put( "xmlRequest",// $NON-NLS-1$
					new NameValuePair( "xmlRequest",// $NON-NLS-1$
							getxmlRequest() ) );
		}
		if( getcategoryList() != null ) {
			elmMap.put( "categoryList",// $NON-NLS-1$
					new NameValuePair( "categoryList",// $NON-NLS-1$
							getcategoryList() ) );
		}
		if( getcategoryHierarchies() != null ) {
			elmMap.put( "categoryHierarchies",// $NON-NLS-1$
					new NameValuePair( "categoryHierarchies",// $NON-NLS-1$
							getcategoryHierarchies() ) );
		}
		// An empty body yields whatever the superclass map held, possibly empty, which is what
		// hasData tests.
		return elmMap;
	}

	/**
	 * @see OpiElement#putElement(NameValuePair)
	 */
	public boolean putElement( NameValuePair pair ) throws IllegalValueException {
		// The superclass gets first claim on every pair; only names it rejects reach the checks
		// below, which are tried in a fixed order and stop at the first match.
		if( super.putElement( pair ) == true ) {
			return true;
		}
		// Calling equals on the pair name means a pair with a null name throws a
		// NullPointerException here instead of returning false.
		if( pair.getName().equals( "assignment" ) == true ) {// $NON-NLS-1$
			// The cast throws a ClassCastException if the value is not an OpiAssignment; the slot
			// is then left unchanged.
			this.setassignment( (mellano.oms.opi.order.OpiAssignment) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "SLAsDefinitions" ) == true ) {// $NON-NLS-1$
			this.setSLAsDefinitions( (mellano.oms.opi.pc.OpiSlasDefinitions) pair.getValue() );
			return true;
		}
		// A pair named "assignment_1" fills the second assignment slot; a pair named "assignment"
		// always lands in the first one.
		if( pair.getName().equals( "assignment_1" ) == true ) {// $NON-NLS-1$
			this.setassignment_1( (mellano.oms.opi.order.OpiAssignment) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "catalogItemDefinition" ) == true ) {// $NON-NLS-1$
			this.setcatalogItemDefinition( (mellano.oms.opi.pc.OpiCatalogItemDefinition) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "catalogItemsDefinitions" ) == true ) {// $NON-NLS-1$
			this.setcatalogItemsDefinitions( (mellano.oms.opi.pc.OpiCatalogItemsDefinitions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "chargeCodesDefinitions" ) == true ) {// $NON-NLS-1$
			this.setchargeCodesDefinitions( (mellano.oms.opi.pc.OpiChargeCodesDefinitions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "commitmentTermsDefinitions" ) == true ) {// $NON-NLS-1$
			this.setcommitmentTermsDefinitions( (mellano.oms.opi.pc.OpiCommitmentTermsDefinitions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "component" ) == true ) {// $NON-NLS-1$
			this.setcomponent( (mellano.oms.opi.product.OpiComponent) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "componentDefinition" ) == true ) {// $NON-NLS-1$
			this.setcomponentDefinition( (mellano.oms.opi.pc.OpiComponentDefinition) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "componentProperty" ) == true ) {// $NON-NLS-1$
			this.setcomponentProperty( (mellano.oms.opi.pc.OpiComponentProperty) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "componentsDefinitions" ) == true ) {// $NON-NLS-1$
			this.setcomponentsDefinitions( (mellano.oms.opi.pc.OpiComponentsDefinitions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "customer" ) == true ) {// $NON-NLS-1$
			this.setcustomer( (mellano.oms.opi.customer.OpiCustomer) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "domain" ) == true ) {// $NON-NLS-1$
			this.setdomain( (mellano.oms.opi.pc.OpiDomain) pair.getValue() );
			return true;
		}
		// "domain" and "domains" are separate names matched exactly, so one never fills the
		// other's slot.
		if( pair.getName().equals( "domains" ) == true ) {// $NON-NLS-1$
			this.setdomains( (mellano.oms.opi.pc.OpiDomains) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "milestone" ) == true ) {// $NON-NLS-1$
			this.setmilestone( (mellano.oms.opi.order.OpiMilestone) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "offerDefinition" ) == true ) {// $NON-NLS-1$
			this.setofferDefinition( (mellano.oms.opi.pc.OpiOfferDefinition) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "offersDefinitions" ) == true ) {// $NON-NLS-1$
			this.setoffersDefinitions( (mellano.oms.opi.pc.OpiOffersDefinitions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "order" ) == true ) {// $NON-NLS-1$
			this.setorder( (mellano.oms.opi.order.OpiOrder) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "orderAction" ) == true ) {// $NON-NLS-1$
			this.setorderAction( (mellano.oms.opi.order.OpiOrderAction) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "orders" ) == true ) {// $NON-NLS-1$
			this.setorders( (mellano.oms.opi.order.OpiOrders) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "pendingOrders" ) == true ) {// $NON-NLS-1$
			this.setpendingOrders( (mellano.oms.opi.product.OpiPendingOrders) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "pricePlansDefinitions" ) == true ) {// $NON-NLS-1$
			this.setpricePlansDefinitions( (mellano.oms.opi.pc.OpiPricePlansDefinitions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "processesDefinitions" ) == true ) {// $NON-NLS-1$
			this.setprocessesDefinitions( (mellano.oms.opi.pc.OpiProcessesDefinitions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "product" ) == true ) {// $NON-NLS-1$
			this.setproduct( (mellano.oms.opi.product.OpiProduct) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "productCharges" ) == true ) {// $NON-NLS-1$
			this.setproductCharges( (mellano.oms.opi.product.OpiProductCharges) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "productDefinition" ) == true ) {// $NON-NLS-1$
			this.setproductDefinition( (mellano.oms.opi.pc.OpiProductDefinition) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "products" ) == true ) {// $NON-NLS-1$
			this.setproducts( (mellano.oms.opi.product.OpiProducts) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "productsDefinitions" ) == true ) {// $NON-NLS-1$
			this.setproductsDefinitions( (mellano.oms.opi.pc.OpiProductsDefinitions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "role" ) == true ) {// $NON-NLS-1$
			this.setrole( (mellano.oms.opi.user.OpiRole) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "system" ) == true ) {// $NON-NLS-1$
			this.setsystem( (mellano.oms.opi.system.OpiSystem) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "user" ) == true ) {// $NON-NLS-1$
			this.setuser( (mellano.oms.opi.user.OpiUser) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "versions" ) == true ) {// $NON-NLS-1$
			this.setversions( (mellano.oms.opi.product.OpiVersions) pair.getValue() );
			return true;
		}
		// Address values are cast to the osopi OpiAddress type.
		if( pair.getName().equals( "address" ) == true ) {// $NON-NLS-1$
			this.setaddress( (mellano.oms.osopi.OpiAddress) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "team" ) == true ) {// $NON-NLS-1$
			this.setteam( (mellano.oms.opi.user.OpiTeam) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "propertyList" ) == true ) {// $NON-NLS-1$
			this.setpropertyList( (mellano.oms.opi.pc.OpiPropertyList) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "orderActions" ) == true ) {// $NON-NLS-1$
			this.setorderActions( (mellano.oms.opi.order.OpiOrderActions) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "xmlRequest" ) == true ) {// $NON-NLS-1$
			this.setxmlRequest( (mellano.oms.opi.order.OpiXmlRequest) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "categoryList" ) == true ) {// $NON-NLS-1$
			this.setcategoryList( (mellano.oms.opi.pc.OpiCategoryList) pair.getValue() );
			return true;
		}
		if( pair.getName().equals( "categoryHierarchies" ) == true ) {// $NON-NLS-1$
			this.setcategoryHierarchies( (mellano.oms.opi.pc.OpiCategoryHierarchies) pair.getValue() );
			return true;
		}
		// Unknown names are reported as false so the caller can treat the pair as not belonging to
		// this body.
		return false;
	}

	/**
	 * Checks whether the container is empty or not. If empty then the XML mapping will not include
	 * this container tag.
	 * 
	 * @return true if has data otherwise false.
	 */
	public boolean hasData() {
		// Builds both maps in full just to count them, so every non-null slot is wrapped in a new
		// pair on each call.
		try {
			// One child element or one attribute is enough to count as data; both maps empty means
			// the body tag is left out of the XML.
			if( (getElements().size() > 0) || (getAttributes().size() > 0) ) {
				return true;
			} else {
				return false;
			}
		} catch( Exception ex ) {

			// Any failure while building either map is treated as having no data, so the tag is
			// dropped rather than the error being raised.
			return false;
		}
	}

	/**
	 * Each child slot starts out null and stays null until a setter or putElement fills it; null
	 * slots are skipped by getElements.
	 */
	private OpiAssignment assignment = null;

	/**
	 * @return assignment
	 */
	public OpiAssignment getassignment() {
		return this.assignment;
	}

	/**
	 * @param data
	 */
	public void setassignment( OpiAssignment data ) {
		this.assignment = data;
	}

	/**
	 * The field is named slasDefinitions while its accessors and element name use SLAsDefinitions.
	 */
	private OpiSlasDefinitions slasDefinitions = null;

	/**
	 * @return SLAsDefinitions
	 */
	public OpiSlasDefinitions getSLAsDefinitions() {
		return this.slasDefinitions;
	}

	/**
	 * @param data
	 */
	public void setSLAsDefinitions( OpiSlasDefinitions data ) {
		this.slasDefinitions = data;
	}

	/**
	 * Second slot of the same OpiAssignment type, kept apart from the first and emitted under its
	 * own map key.
	 */
	private OpiAssignment assignment_1 = null;

	/**
	 * @return assignment_1
	 */
	public OpiAssignment getassignment_1() {
		return this.assignment_1;
	}

	/**
	 * @param data
	 */
	public void setassignment_1( OpiAssignment data ) {
		this.assignment_1 = data;
	}

	/**
	 * Single catalog item definition, separate from the plural catalogItemsDefinitions slot below;
	 * both can be set together.
	 */
	private OpiCatalogItemDefinition catalogItemDefinition = null;

	/**
	 * @return catalogItemDefinition
	 */
	public OpiCatalogItemDefinition getcatalogItemDefinition() {
		return this.catalogItemDefinition;
	}

	/**
	 * @param data
	 */
	public void setcatalogItemDefinition( OpiCatalogItemDefinition data ) {
		this.catalogItemDefinition = data;
	}

	private OpiCatalogItemsDefinitions catalogItemsDefinitions = null;

	/**
	 * @return catalogItemsDefinitions
	 */
	public OpiCatalogItemsDefinitions getcatalogItemsDefinitions() {
		return this.catalogItemsDefinitions;
	}

	/**
	 * @param data
	 */
	public void setcatalogItemsDefinitions( OpiCatalogItemsDefinitions data ) {
		this.catalogItemsDefinitions = data;
	}

	private OpiChargeCodesDefinitions chargeCodesDefinitions = null;

	/**
	 * @return chargeCodesDefinitions
	 */
	public OpiChargeCodesDefinitions getchargeCodesDefinitions() {
		return this.chargeCodesDefinitions;
	}

	/**
	 * @param data
	 */
	public void setchargeCodesDefinitions( OpiChargeCodesDefinitions data ) {
		this.chargeCodesDefinitions = data;
	}

	private OpiCommitmentTermsDefinitions commitmentTermsDefinitions = null;

	/**
	 * @return commitmentTermsDefinitions
	 */
	public OpiCommitmentTermsDefinitions getcommitmentTermsDefinitions() {
		return this.commitmentTermsDefinitions;
	}

	/**
	 * @param data
	 */
	public void setcommitmentTermsDefinitions( OpiCommitmentTermsDefinitions data ) {
		this.commitmentTermsDefinitions = data;
	}

	private OpiComponent component = null;

	/**
	 * @return component
	 */
	public OpiComponent getcomponent() {
		return this.component;
	}

	/**
	 * @param data
	 */
	public void setcomponent( OpiComponent data ) {
		this.component = data;
	}

	private OpiComponentDefinition componentDefinition = null;

	/**
	 * @return componentDefinition
	 */
	public OpiComponentDefinition getcomponentDefinition() {
		return this.componentDefinition;
	}

	/**
	 * @param data
	 */
	public void setcomponentDefinition( OpiComponentDefinition data ) {
		this.componentDefinition = data;
	}

	private OpiComponentProperty componentProperty = null;

	/**
	 * @return componentProperty
	 */
	public OpiComponentProperty getcomponentProperty() {
		return this.componentProperty;
	}

	/**
	 * @param data
	 */
	public void setcomponentProperty( OpiComponentProperty data ) {
		this.componentProperty = data;
	}

	private OpiComponentsDefinitions componentsDefinitions = null;

	/**
	 * @return componentsDefinitions
	 */
	public OpiComponentsDefinitions getcomponentsDefinitions() {
		return this.componentsDefinitions;
	}

	/**
	 * @param data
	 */
	public void setcomponentsDefinitions( OpiComponentsDefinitions data ) {
		this.componentsDefinitions = data;
	}

	/**
	 * Customer slot; like every slot here it is set by reference, with no copying in this class.
	 */
	private OpiCustomer customer = null;

	/**
	 * @return customer
	 */
	public OpiCustomer getcustomer() {
		return this.customer;
	}

	/**
	 * @param data
	 */
	public void setcustomer( OpiCustomer data ) {
		this.customer = data;
	}

	private OpiDomain domain = null;

	/**
	 * @return domain
	 */
	public OpiDomain getdomain() {
		return this.domain;
	}

	/**
	 * @param data
	 */
	public void setdomain( OpiDomain data ) {
		this.domain = data;
	}

	private OpiDomains domains = null;

	/**
	 * @return domains
	 */
	public OpiDomains getdomains() {
		return this.domains;
	}

	/**
	 * @param data
	 */
	public void setdomains( OpiDomains data ) {
		this.domains = data;
	}

	private OpiMilestone milestone = null;

	/**
	 * @return milestone
	 */
	public OpiMilestone getmilestone() {
		return this.milestone;
	}

	/**
	 * @param data
	 */
	public void setmilestone( OpiMilestone data ) {
		this.milestone = data;
	}

	private OpiOfferDefinition offerDefinition = null;

	/**
	 * @return offerDefinition
	 */
	public OpiOfferDefinition getofferDefinition() {
		return this.offerDefinition;
	}

	/**
	 * @param data
	 */
	public void setofferDefinition( OpiOfferDefinition data ) {
		this.offerDefinition = data;
	}

	private OpiOffersDefinitions offersDefinitions = null;

	/**
	 * @return offersDefinitions
	 */
	public OpiOffersDefinitions getoffersDefinitions() {
		return this.offersDefinitions;
	}

	/**
	 * @param data
	 */
	public void setoffersDefinitions( OpiOffersDefinitions data ) {
		this.offersDefinitions = data;
	}

	/**
	 * Single order slot, independent of the orders collection slot further down.
	 */
	private OpiOrder order = null;

	/**
	 * @return order
	 */
	public OpiOrder getorder() {
		return this.order;
	}

	/**
	 * @param data
	 */
	public void setorder( OpiOrder data ) {
		this.order = data;
	}

	private OpiOrderAction orderAction = null;

	/**
	 * @return orderAction
	 */
	public OpiOrderAction getorderAction() {
		return this.orderAction;
	}

	/**
	 * @param data
	 */
	public void setorderAction( OpiOrderAction data ) {
		this.orderAction = data;
	}

	private OpiOrders orders = null;

	/**
	 * @return orders
	 */
	public OpiOrders getorders() {
		return this.orders;
	}

	/**
	 * @param data
	 */
	public void setorders( OpiOrders data ) {
		this.orders = data;
	}

	private OpiPendingOrders pendingOrders = null;

	/**
	 * @return pendingOrders
	 */
	public OpiPendingOrders getpendingOrders() {
		return this.pendingOrders;
	}

	/**
	 * @param data
	 */
	public void setpendingOrders( OpiPendingOrders data ) {
		this.pendingOrders = data;
	}

	private OpiPricePlansDefinitions pricePlansDefinitions = null;

	/**
	 * @return pricePlansDefinitions
	 */
	public OpiPricePlansDefinitions getpricePlansDefinitions() {
		return this.pricePlansDefinitions;
	}

	/**
	 * @param data
	 */
	public void setpricePlansDefinitions( OpiPricePlansDefinitions data ) {
		this.pricePlansDefinitions = data;
	}

	private OpiProcessesDefinitions processesDefinitions = null;

	/**
	 * @return processesDefinitions
	 */
	public OpiProcessesDefinitions getprocessesDefinitions() {
		return this.processesDefinitions;
	}

	/**
	 * @param data
	 */
	public void setprocessesDefinitions( OpiProcessesDefinitions data ) {
		this.processesDefinitions = data;
	}

	/**
	 * Single product slot, independent of the products collection slot.
	 */
	private OpiProduct product = null;

	/**
	 * @return product
	 */
	public OpiProduct getproduct() {
		return this.product;
	}

	/**
	 * @param data
	 */
	public void setproduct( OpiProduct data ) {
		this.product = data;
	}

	private OpiProductCharges productCharges = null;

	/**
	 * @return productCharges
	 */
	public OpiProductCharges getproductCharges() {
		return this.productCharges;
	}

	/**
	 * @param data
	 */
	public void setproductCharges( OpiProductCharges data ) {
		this.productCharges = data;
	}

	private OpiProductDefinition productDefinition = null;

	/**
	 * @return productDefinition
	 */
	public OpiProductDefinition getproductDefinition() {
		return this.productDefinition;
	}

	/**
	 * @param data
	 */
	public void setproductDefinition( OpiProductDefinition data ) {
		this.productDefinition = data;
	}

	private OpiProducts products = null;

	/**
	 * @return products
	 */
	public OpiProducts getproducts() {
		return this.products;
	}

	/**
	 * @param data
	 */
	public void setproducts( OpiProducts data ) {
		this.products = data;
	}

	private OpiProductsDefinitions productsDefinitions = null;

	/**
	 * @return productsDefinitions
	 */
	public OpiProductsDefinitions getproductsDefinitions() {
		return this.productsDefinitions;
	}

	/**
	 * @param data
	 */
	public void setproductsDefinitions( OpiProductsDefinitions data ) {
		this.productsDefinitions = data;
	}

	private OpiRole role = null;

	/**
	 * @return role
	 */
	public OpiRole getrole() {
		return this.role;
	}

	/**
	 * @param data
	 */
	public void setrole( OpiRole data ) {
		this.role = data;
	}

	private OpiSystem system = null;

	/**
	 * @return system
	 */
	public OpiSystem getsystem() {
		return this.system;
	}

	/**
	 * @param data
	 */
	public void setsystem( OpiSystem data ) {
		this.system = data;
	}

	private OpiUser user = null;

	/**
	 * @return user
	 */
	public OpiUser getuser() {
		return this.user;
	}

	/**
	 * @param data
	 */
	public void setuser( OpiUser data ) {
		this.user = data;
	}

	private OpiVersions versions = null;

	/**
	 * @return versions
	 */
	public OpiVersions getversions() {
		return this.versions;
	}

	/**
	 * @param data
	 */
	public void setversions( OpiVersions data ) {
		this.versions = data;
	}

	/**
	 * Address slot typed from the osopi package.
	 */
	private OpiAddress address = null;

	/**
	 * @return address
	 */
	public OpiAddress getaddress() {
		return this.address;
	}

	/**
	 * @param data
	 */
	public void setaddress( OpiAddress data ) {
		this.address = data;
	}

	private OpiTeam team = null;

	/**
	 * @return team
	 */
	public OpiTeam getteam() {
		return this.team;
	}

	/**
	 * @param data
	 */
	public void setteam( OpiTeam data ) {
		this.team = data;
	}

	/**
	 * Property list slot filled from a pair named "propertyList".
	 */
	private OpiPropertyList propertyList = null;

	/**
	 * @return propertyList
	 */
	public OpiPropertyList getpropertyList() {
		return this.propertyList;
	}

	/**
	 * @param data
	 */
	public void setpropertyList( OpiPropertyList data ) {
		this.propertyList = data;
	}

	private OpiOrderActions orderActions = null;

	/**
	 * @return orderActions
	 */
	public OpiOrderActions getorderActions() {
		return this.orderActions;
	}

	/**
	 * @param data
	 */
	public void setorderActions( OpiOrderActions data ) {
		this.orderActions = data;
	}

	/**
	 * Holds the xmlRequest child; emitted and read back under the name "xmlRequest".
	 */
	private OpiXmlRequest xmlRequest = null;

	/**
	 * @return xmlRequest
	 */
	public OpiXmlRequest getxmlRequest() {
		return this.xmlRequest;
	}

	/**
	 * @param data
	 */
	public void setxmlRequest( OpiXmlRequest data ) {
		this.xmlRequest = data;
	}

	/**
	 * Category list slot; unlike the others its getter reads the field without the this prefix,
	 * with the same effect.
	 */
	private OpiCategoryList categoryList = null;

	public OpiCategoryList getcategoryList() {
		return categoryList;
	}

	/**
	 * @param categoryList
	 *            the categoryList to set
	 */
	public void setcategoryList( OpiCategoryList categoryList ) {
		this.categoryList = categoryList;
	}

	/**
	 * Category hierarchies slot, the last child that getElements and putElement handle.
	 */
	private OpiCategoryHierarchies categoryHierarchies = null;

	public OpiCategoryHierarchies getcategoryHierarchies() {
		return categoryHierarchies;
	}

	/**
	 * @param categoryHierarchies
	 */
	public void setcategoryHierarchies( OpiCategoryHierarchies categoryHierarchies ) {
		this.categoryHierarchies = categoryHierarchies;
	}

	/**
	 * @see OpiElement#getIdentifier
	 */
	public String getIdentifier() {
		// The identifier is the text form of the parameters object; if parameters is null the
		// resulting NullPointerException is caught below.
		try {
			return this.getparameters().toString();
		} catch( Exception e ) {
			// Any failure is recorded as message 3009 on the current session's stack and the
			// caller receives null, so callers must allow for a null identifier.
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
	}

	/**
	 * @see OpiElement#getDecodedIdentifier
	 */
	public String getDecodedIdentifier() {
		try {
			// Same path as getIdentifier but uses the decoded text form of the parameters; failure
			// likewise pushes message 3009 and yields null.
			return this.getparameters().toDecodedString();
		} catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return null;
		}
	}

	/**
	 * @see OpiElement#handleMissingChild
	 */
	protected ErrorCode handleMissingChild( String childName ) {
		// Reports a child that was asked for but not found.
		try {
			// If an error is already pending, no second error is added and errorCN is returned.
			if( OpiError.hasError() ) {
				return ErrorCode.errorCN;
			}
			// Otherwise one no-elements-found error naming this body and the child is pushed, and
			// the call returns successCN even though an error was recorded.
			OpiError.pushNoElementsFoundError( this, childName );
			return ErrorCode.successCN;

		} catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * @see OpiElement#expandSelf
	 */
	protected ErrorCode expandSelf( Object obj ) {
		// Expanding the body does no work; the argument is ignored and the result is always
		// successCN, so the catch branch is never reached.
		try {
			return ErrorCode.successCN;
		} catch( Exception e ) {
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );
			return ErrorCode.errorCN;
		}
	}

	/**
	 * Builds one Attribute per child name declared in the response file, in the order the names
	 * appear there. Names for which Attribute.getAttribute on OpiBody returns null are dropped, so
	 * the list can be shorter than the name list or empty.
	 */
	public List getElementAtrs() {
		List atrs = new ArrayList();
		List names = getElementNames();
		Iterator it = names.iterator();
		while( it.hasNext() ) {

			String name = (String) it.next();
			// The lookup is always against OpiBody.class, even when called on a subclass.
			Attribute atr = Attribute.getAttribute( OpiBody.class, name );
			if( atr != null ) {
				atrs.add( atr );
			}
		}
		return atrs;

	}

	/**
	 * Returns the child element names of the body element as read from the service's response
	 * file. Returns an empty list if none are found or the file cannot be read.
	 */
	protected List getElementNames() {
		// Kept outside the try so the finally block can close it whatever happens.
		BufferedReader in = null;
		try {
			String line;
			// Uses the runtime class, so a subclass resolves its own DOCTYPE and therefore its own
			// service's files.
			String serviceName = OpiUtil.getAttachment( getClass(), "DOCTYPE" );
			// Service metadata for that name supplies the path of the response file read below.
			OpiServiceInfo info = OpiServiceInfo.getInfo( serviceName );
			// This path is loaded as a classpath resource relative to OpiBody; if no resource
			// exists, building the reader fails and the catch returns an empty list.
			String path = info.getfiles().getresponse();

			in = new BufferedReader( new InputStreamReader(
					OpiBody.class.getResourceAsStream( path ) ) );
			// Scans line by line and stops at the first line from which child names of "body" can
			// be pulled, so later body declarations are ignored.
			line = null;
			while( ( line = in.readLine() ) != null ) {
				List childList = OpiUtil.getChildElements( "body", line );// $NON-NLS-1$
				// An empty result just means this line holds no body declaration; the scan moves
				// on to the next line.
				if( childList.isEmpty() == false ) {
					// Returning here still passes through the finally block, so the reader is
					// closed on the success path too.
					return childList;
				}
			}

		} catch( Exception e ) {
			// Read or lookup failures are recorded as message 3009 and fall through to the
			// empty-list return.
			IlMessage msg = new IlMessage( 3009, e, true );
			IlSession.getSession().getMessageStack().push( msg );

		} finally {
			// Close runs on every path, including the early return.
			try {
				if( in != null ) {
					in.close();
				}
			} catch( Exception ex ) {
				// A failure to close is recorded as message 1000507, tagged with the text
				// BufferedReader, and does not change the result.
				IlMessage msg = new IlMessage( 1000507, "BufferedReader", ex, true );
				IlSession.getSession().getMessageStack().push( msg );

			}
		}
		// Reached when the file has no body line or reading failed; Collections.EMPTY_LIST is
		// immutable, so callers must not try to add to it.
		return Collections.EMPTY_LIST;
	}

}
