package mellano.oms.cih.mapping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import mellano.oms.apcore.rule_services.om.DisplayViewServices;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcItemDisplayProp;
import mellano.oms.pc.PcItemProperty;

import com.mellano.cih.common.datatypes.DynamicAttribute;

/**
 * Data map filters (db/data-maps.xml): the dynamic attributes of a catalog item or of an item
 * property as the catalog services give them, the properties of the DynamicProperties category of
 * its display properties' XML, read as DisplayViewServices reads them; null when none has one.
 */
public class CatalogDynamicAttributeFilter {

	public static DynamicAttribute[] pcCatalogItem2DynamicAttributes(PcCatalogItem item) {
		return dynamicAttributes(item.getDisplayPropsVal());
	}

	public static DynamicAttribute[] pcItemProperty2DynamicAttributes(PcItemProperty property) {
		return dynamicAttributes(property.getDisplayProp());
	}

	private static DynamicAttribute[] dynamicAttributes(Collection displayProps) {
		List<DynamicAttribute> all = new ArrayList<DynamicAttribute>();
		boolean found = false;
		if (displayProps != null) {
			for (Object o : displayProps) {
				DynamicAttribute[] attrs = DisplayViewServices.getInstance().getDynamicAttribute(((PcItemDisplayProp) o).getDisplayInfoXml());
				if (attrs != null) {
					found = true;
					for (DynamicAttribute a : attrs)
						all.add(a);
				}
			}
		}
		return found ? all.toArray(new DynamicAttribute[all.size()]) : null;
	}
}
