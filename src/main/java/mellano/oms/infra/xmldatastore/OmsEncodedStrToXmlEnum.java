package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.Msg;
import mellano.epi.datamanager.xmldatastore.XmlValueMap;
import mellano.epi.datamanager.xmldatastore.filter.EncodedStrToXmlEnum;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.domains.EncodedStringType.EncodedString;
import mellano.epi.error.EpiUnsupportedOperationException;
import mellano.epi.reflect.AttributeAccessor;
import mellano.oms.infra.domains.OmsDomain;

import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;

/**
 * Unlike OmsCodeToDecode, this filter ignores the usingDecodes and usingDTDEnums flags. It always
 * maps by decode, starting from the external system locale and moving to the DTD locale for an
 * OmsDomain.
 */
public class OmsEncodedStrToXmlEnum extends EncodedStrToXmlEnum
{
	// map of all singleton OmsEncodedStrToXmlEnum objects, one per converter
	private static final HashMap objects = new HashMap();
	public static OmsEncodedStrToXmlEnum getInstance(OmsXmlConverterManager converter) {
		OmsEncodedStrToXmlEnum filter = (OmsEncodedStrToXmlEnum)objects.get(converter);
		if (filter == null) {
			filter = new OmsEncodedStrToXmlEnum(converter);
			objects.put(converter,filter);
		}
		return filter;
	}
	protected OmsEncodedStrToXmlEnum(OmsXmlConverterManager converter) {
		super(converter);
	}
	public boolean intermediateToDomain(XmlValueMap vm, Object fromObj, Object toObj)
		throws DataMapException {
		// get the IntermediateAccessor for the attribute from the intermediate class
		AttributeAccessor intAss = vm.getIntermediateAtrs()[0].getAccessor();
		// get the value of the attribute from the intermediate object
		mellano.epi.reflect.Enum enumObj = (mellano.epi.reflect.Enum)intAss.get(fromObj);
		// The enum's toString is used as the decode. A failed findByDecode throws
		// NoSuchElementException here, not a DataMapException.
		if (enumObj != null) {
			// get the name of the value
			String decode = enumObj.toString();
			// get the BusinessObjectAccessor for the attribute from the business class
			AttributeAccessor dmAss = vm.getBizAtrs()[0].getAccessor();
			// get the type of the business object attribute
			// this is the class from which we would find the domain instance
			Class dmnCls = dmAss.getType();
			// find the domain instance from the type of the business
			// object attribute
			EncodedStringType dmnType = OmsDomain.getInstance(dmnCls);
			// find the EncodedString from the domain
			Locale loc = converter.getExtSystemType();
			if (dmnType instanceof OmsDomain) {
				Locale omsLoc = ((OmsXmlConverterManager)converter).getDtdExtSystemType();
				OmsDomain omsDmnType = (OmsDomain)dmnType;
				if (!omsDmnType.hasDecodes(omsLoc)) {
					omsDmnType.copyDecodes(loc, omsLoc);
				}
				loc = omsLoc;
			}
			EncodedString code = dmnType.findByDecode(loc, decode);
			// set the EncodedString value in business object attribute
			dmAss.set(toObj, code);
		}
		return true;
	}
	public boolean domainToIntermediate(XmlValueMap vm, Object fromObj, Object toObj)
		throws DataMapException {
		// get the BusinessObjectAccessor for the attribute from the business class
		AttributeAccessor dmAss = vm.getBizAtrs()[0].getAccessor();
		// get the IntermediateAccessor for the attribute from the intermediate class
		AttributeAccessor intAss = vm.getIntermediateAtrs()[0].getAccessor();
		// get the value of the attribute from the business object
		EncodedString code = (EncodedString)dmAss.get(fromObj);
		if (code != null) {
			// get the type of the business object attribute
			// this is the class from which we would find the domain instance
			Class dmnCls = dmAss.getType();
			// find the domain instance from the type of the business
			// object attribute
			EncodedStringType dmnType = OmsDomain.getInstance(dmnCls);
			// get the decode of the EncodedString from the code
			Locale loc = converter.getExtSystemType();
			if (dmnType instanceof OmsDomain) {
				Locale omsLoc = ((OmsXmlConverterManager)converter).getDtdExtSystemType();
				OmsDomain omsDmnType = (OmsDomain)dmnType;
				if (!omsDmnType.hasDecodes(omsLoc)) {
					omsDmnType.copyDecodes(loc, omsLoc);
				}
				loc = omsLoc;
			}
			String decode = code.getDecode(loc);
			// set the string value in the intermediate object attribute
			// this is a string that represents an Enum
			intAss.set(toObj, decode);
		}
		return true;
	}
	/**
	 * Building an enum requires its target class, so only the two-argument form is supported.
	 */
	public Object toXmlData(Object fromCode) throws DataMapException {
		throw new EpiUnsupportedOperationException(
			Msg.def.get(12, "toXmlData( Object)", this.getClass().getName()));
	}
	@Override
	public Object toXmlData(Object fromCode, Class intType)
		throws DataMapException {
		if (fromCode instanceof EncodedString) {
			// The target class must be an mellano Enum subtype, otherwise message 11 is thrown.
			if (!mellano.epi.reflect.Enum.class.isAssignableFrom(intType)) {
				throw new DataMapException(
					Msg.def.get(11, "intType", intType+""));
			}
			// The domain is looked up from the runtime class of the EncodedString.
			Class dmnCls = fromCode.getClass();
			// find the domain instance from the type of the business
			// object attribute
			EncodedStringType dmnType = OmsDomain.getInstance(dmnCls);
			EncodedString code = (EncodedString)fromCode;
			// get the decode of the EncodedString from the code
			Locale loc = converter.getExtSystemType();
			if (dmnType instanceof OmsDomain) {
				Locale omsLoc = ((OmsXmlConverterManager)converter).getDtdExtSystemType();
				OmsDomain omsDmnType = (OmsDomain)dmnType;
				if (!omsDmnType.hasDecodes(omsLoc)) {
					omsDmnType.copyDecodes(loc, omsLoc);
				}
				loc = omsLoc;
			}
			String decode = code.getDecode(loc);
			// The decode is used as the name of the enum constant to return.
			return EncodedStrToXmlEnum.getEnumByName(intType, decode);
		}
		return null;
	}
	@Override
	public Object toBizData(Object fromDecode, Class bizType)
		throws DataMapException {
		if (fromDecode instanceof String) {
			// fromDecode is a string
			if (bizType == null) {
				// we need the bizType for in Xml storage format to find the
				// domain instance
				throw new DataMapException(Msg.def.get(21, "bizType"));
			}
			String decode = (String)fromDecode;
			if (decode.length() > 0) {
				// find the domain instance from the intermediate type of the
				// business object attribute
				EncodedStringType dmnType = OmsDomain.getInstance(bizType);
				// find the EncodedString from the domain
				Locale loc = converter.getExtSystemType();
				if (dmnType instanceof OmsDomain) {
					Locale omsLoc = ((OmsXmlConverterManager)converter).getDtdExtSystemType();
					OmsDomain omsDmnType = (OmsDomain)dmnType;
					if (!omsDmnType.hasDecodes(omsLoc)) {
						omsDmnType.copyDecodes(loc, omsLoc);
					}
					loc = omsLoc;
				}
				// Only the lookup is guarded; failures while copying decodes propagate unwrapped.
				try {
					return dmnType.findByDecode(loc, decode);
				}
				catch (NoSuchElementException ex) {
					throw new DataMapException(
						Msg.def.get(14,decode,dmnType.getClass().getName()),ex);
				}
			}
		}
		return null;
	}
	public Object toBizData(Object fromDecode)
		throws DataMapException {
		throw new EpiUnsupportedOperationException(
			Msg.def.get(12, "toBizData( Object)", this.getClass().getName()));
	}
}
