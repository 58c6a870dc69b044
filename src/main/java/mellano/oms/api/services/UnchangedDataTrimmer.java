package mellano.oms.api.services;

import mellano.epi.util.TypedList;
import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.apcore.rule_services.om.ProductConfigurationServices;
import mellano.oms.api.DynamicProductTrimmingException;
import mellano.oms.api.ProcessingException;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.DataTrimmingModeTP;
import mellano.oms.omsinterface.CatalogItem;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DisplayView;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinition;
import mellano.oms.omsinterface.RelationDefinition;

import java.util.Iterator;

/**
 * A trimmer that removes all attributes along with super attributes (relation
 * attributes and item property attributes) of any component that were not
 * changed in addition to the metadata including propertyDescription,
 * displayView, and relationDefinition if they were not changed in the
 * component's direct item properties.
 */
public class UnchangedDataTrimmer implements DynamicProductTrimmer {
	/**
	 * Cached instance shared by all callers; it is built lazily by the factory under the class
	 * lock.
	 */
	private static UnchangedDataTrimmer theOne = null;

	public static synchronized UnchangedDataTrimmer getInstance() {
		if (theOne == null) {
			createInstance();
		}

		return theOne;
	}

	private static synchronized void createInstance() {
		// The object comes from the factory registered for the TRIM_UNCHANGED code and is cast to
		// this class.
		theOne = (UnchangedDataTrimmer) Factory
				.Create(UnchangedDataTrimmer.class,
						DataTrimmingModeTP.TRIM_UNCHANGED.getCode());
	}

	/**
	 * Trims all data which was not changed from the specified product. The data
	 * which normally will be trimmed is all attributes along with super
	 * attributes of any component that were not changed as well as the metadata
	 * including property description, displayView, and relationDefinition if
	 * they were not changed in the component's direct item properties.
	 */
	@Override
	public boolean performTrimming(XmlElementHolder productHolder,
			boolean safeTrim) throws DynamicProductTrimmingException {
		DynamicProduct product = (DynamicProduct) productHolder.value;

		/*
		 * Self check quick exit
		 */
		DynamicProduct workingCopy = product;

		// A null product counts as trimmed and leaves the holder untouched.
		if (product == null) {
			return true;
		} else {
			// With safeTrim the caller's product is cloned first and stays unmodified; a failed
			// clone is rethrown as a trimming exception.
			if (safeTrim) {
				try {
					workingCopy = (DynamicProduct) CloneConfiguration
							.cloneXmlElement(product);
				} catch (ProcessingException e) {
					throw new DynamicProductTrimmingException(e);
				}
			}
		}

		// Without safeTrim the working copy is the caller's product itself, so it is changed in
		// place even if the holder is not reassigned.
		boolean result = trimUnchangedRecursively(workingCopy);

		// The holder only receives the working copy when trimming reports success.
		if (result) {
			productHolder.value = workingCopy;
		}

		return result;
	}

	/**
	 * Trims all data which was not changed from the specified component and his
	 * descendents. The data which normally will be trimmed is all attributes
	 * along with super attributes of any component that were not changed as
	 * well as the metadata including property description, displayView, and
	 * relationDefinition if they were not changed in the component's direct
	 * item properties.
	 * 
	 * @param comp The component to be trimmed.
	 * @return true if the specified component was trimmed successfully and
	 *         should be kept.
	 * @throws DynamicProductTrimmingException Upon trimming error.
	 */
	protected boolean trimUnchangedRecursively(Component comp)
			throws DynamicProductTrimmingException {
		// item properties of a repository component are trimmed without
		// comparing their values to the defaults, so we check first whether
		// comp is in fact a repository component.
		boolean isRepositoryComponent = ProductConfigurationServices
				.isRepositoryComponent(comp);

		// A change flag of 0 means unchanged; any other value keeps the metadata.
		CatalogItem ci = comp.getCatalogItem();

		if (ci != null) {
			DisplayView dv = ci.getDisplayView();

			if (dv != null && dv.getchangedAsInt() == 0) {
				// no need for the displayView metadata in catalog item
				ci.setDisplayView(null);
			}
		}

		RelationDefinition relDef = comp.getRelationDefinition();

		if (relDef != null && relDef.getchangedAsInt() == 0) {
			// no need for the relation def metadata
			comp.setRelationDefinition(null);
		}

		// a temp list for saving valid item properties
		TypedList trimmedItemProperties = new TypedList(ItemProperty.class);

		ItemProperty ip;
		PropertyDefinition def;
		DisplayView dv;
		// Trimmed properties are new objects, so a new list is built and swapped in rather than
		// editing the original list.
		Iterator itr = comp.getItemProperty().iterator();

		while (itr.hasNext()) {
			ip = (ItemProperty) itr.next();

			if (shouldTrimItemProperty(ip, isRepositoryComponent)) {
				// The replacement keeps the same PropertyDefinition object, so the metadata checks
				// below also apply to the trimmed property.
				ip = cloneItemPropertyWithoutAttributes(ip);
			}

			trimmedItemProperties.add(ip);
			def = ip.getPropertyDefinition();

			if (def != null) {
				if (def.getchangedAsInt() == 0) {
					// no need for the displayView & property def metadata in item
					// property
					ip.setPropertyDefinition(null);
				}
				else {
					// The definition object is shared with the source item property, so clearing
					// its display view affects both.
					dv = def.getDisplayView();

					if (dv != null && dv.getchangedAsInt() == 0) {
						// no need for the displayView metadata in
						// property definition
						def.setDisplayView(null);
					}
				}
			}
		}

		comp.setItemProperty(trimmedItemProperties);

		// continue the trim recursively with all children.
		Iterator itr1 = comp.getComponent().iterator();

		Component child;

		while (itr1.hasNext()) {
			child = (Component) itr1.next();
			// Children are trimmed for their side effects; their return value is ignored.
			trimUnchangedRecursively(child);
		}

		return true;
	}

	/**
	 * Checks whether the specified item property should be trimmed wrt the
	 * specified repository state. Item properties that were changed are to be
	 * kept. Otherwise, item properties of repository components are trimmed
	 * without checking their value, and any other item property is trimmed
	 * when its value equals its defined default value.
	 * 
	 * @param ip The item property to be checked.
	 * @param isRepositoryComponent A flag indicating whether the item property
	 *            belongs to a repository component.
	 * @return true if the item property should be trimmed.
	 */
	protected boolean shouldTrimItemProperty(ItemProperty ip,
			boolean isRepositoryComponent) {
		// Only a change flag of exactly 1 keeps the property; any other value is treated as
		// unchanged.
		if (ip.getchangedAsInt() == 1) {
			// changed attribute, keep it
			return false;
		}

		if (isRepositoryComponent) {
			// unchanged item properties of repository comps are trimmed without
			// comparing to the default value
			return true;
		}

		String value = ip.getvalue();
		// The property definition is only needed for non-repository components, which compare the
		// value against its default.
		String defValue = ip.getPropertyDefinition() == null ? null
				: ip.getPropertyDefinition().getdefaultValue();

		// A missing value matches a missing default; a null value with a non-null default, or a
		// value with a null default, is kept.
		if ((value == null) && (defValue == null)) {
			return true;
		}

		if ((value != null) && (value.equals(defValue))) {
			// nothing new here, we can safely trim this item property
			return true;
		}

		return false;
	}

	/**
	 * Trims (all but its propertyID) an ItemProperty meaning removing all
	 * attributes along with super attributes of the object.
	 * 
	 * @param ip Item property to be trimmed.
	 * @throws ProcessingException Upon trimming error.
	 */
	protected void trimItemPropertyAttributes(ItemProperty ip)
			throws ProcessingException {
		// The propertyID is saved before clearing and restored after, so the property stays
		// identifiable.
		String propID = ip.getpropertyID();
		CloneConfiguration.clearXmlElementAttributes(ip);
		ip.setpropertyID(propID);
	}

	/**
	 * Clones the specified item property but without it's super attributes and
	 * relation attributes, I.e., this method leaves only the propertyID and
	 * propertyDef attributes.
	 * 
	 * @param ip The item property to be trimmed.
	 * @return The trimmed item property.
	 */
	protected ItemProperty cloneItemPropertyWithoutAttributes(ItemProperty ip) {
		// A new object is built so the source property is not altered; only the propertyID and the
		// same definition reference carry over, not the value or change flag.
		String propID = ip.getpropertyID();
		PropertyDefinition def = ip.getPropertyDefinition();

		ip = new ItemProperty();
		ip.setpropertyID(propID);
		ip.setPropertyDefinition(def);

		return ip;
	}
}
