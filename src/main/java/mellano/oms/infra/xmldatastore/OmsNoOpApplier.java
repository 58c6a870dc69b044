package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.XmlValueMap;
import mellano.epi.datamanager.xmldatastore.filter.XmlApplier;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.AttributeAccessor;

import java.util.HashMap;

/**
 * Copies nothing. The boolean result only reports whether the first mapped attribute is null.
 */
public class OmsNoOpApplier extends XmlApplier
{
	private static final Log log = LogManagerCls.findLog(OmsNoOpApplier.class);
	// map of all singleton OmsNoOpApplier objects, one per converter
	private static final HashMap objects = new HashMap();
	public static OmsNoOpApplier getInstance(OmsXmlConverterManager converter) {
		OmsNoOpApplier filter = (OmsNoOpApplier)objects.get(converter);
		if (filter == null) {
			filter = new OmsNoOpApplier(converter);
			objects.put(converter,filter);
		}
		return filter;
	}
	protected OmsNoOpApplier(OmsXmlConverterManager converter) {
		super(converter);
	}
	// intermediate -> domain
	public boolean intermediateToDomain(XmlValueMap vm, Object fromObj, Object toObj)
		throws DataMapException {
		// Null source or target gives true. Otherwise the result is true only when the first
		// intermediate value is null, and a non-String value fails the cast.
		if (fromObj == null || toObj == null) {
			// no action will be done
			return true;
		}
		// we check only the first attribute
		// get the IntermediateAccessor for the attribute from the intermediate class
		AttributeAccessor intAss = vm.getIntermediateAtrs()[0].getAccessor();
		// get the value of the attribute from the intermediate object
		String val = (String)intAss.get(fromObj);
		// this says if the data is null in intermediate
		// and for xml producer it specifies whether to copy the value
		// to the business object
		return val == null;
	}
	// domain -> intermediate
	public boolean domainToIntermediate(XmlValueMap vm, Object fromObj, Object toObj)
		throws DataMapException {
		// Same rule in the other direction: true only when the first business attribute value is
		// null or an object is missing.
		if (fromObj == null || toObj == null) {
			// no action will be done
			return true;
		}
		// we check only the first attribute
		// get the BusinessObjectAccessor for the attribute from the business class
		AttributeAccessor dmAss = vm.getBizAtrs()[0].getAccessor();
		// get the value of the attribute from the business object
		String val = (String)dmAss.get(fromObj);
		// this says if the data is null in business
		// and for xml producer it specifies whether to copy the value
		// to the intermediate object
		return val == null;
	}
}
