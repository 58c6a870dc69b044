package mellano.oms.infra.xmldatastore;

import mellano.epi.datamanager.DataMapException;
import mellano.epi.datamanager.xmldatastore.Msg;
import mellano.epi.datamanager.xmldatastore.XmlValueMap;
import mellano.epi.datamanager.xmldatastore.filter.CodeToDecode;
import mellano.epi.domains.EncodedStringType;
import mellano.epi.domains.EncodedStringType.EncodedString;
import mellano.epi.error.EpiUnsupportedOperationException;
import mellano.epi.log.Log;
import mellano.epi.log.LogManagerCls;
import mellano.epi.reflect.AttributeAccessor;
import mellano.oms.infra.domains.OmsDomain;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

public class OmsCodeToDecode extends CodeToDecode
{
	private static final Log log = LogManagerCls.findLog(OmsCodeToDecode.class);
	// map of all singleton OmsCodeToDecode objects, one per converter
	private static final HashMap objects = new HashMap();
	/**
	 * One filter is kept per converter in the static map, created on first request and reused
	 * after that; the converter's equals and hashCode decide the sharing.
	 */
	public static OmsCodeToDecode getInstance(OmsXmlConverterManager converter) {
		OmsCodeToDecode filter = (OmsCodeToDecode)objects.get(converter);
		if (filter == null) {
			filter = new OmsCodeToDecode(converter);
			objects.put(converter,filter);
		}
		return filter;
	}
	protected OmsCodeToDecode(OmsXmlConverterManager converter) {
		super(converter);
	}
	public boolean intermediateToDomain(XmlValueMap vm, Object fromObj, Object toObj)
		throws DataMapException {
		// Null source or target objects, and a null or empty decode, leave the business attribute
		// untouched and still count as success.
		if (fromObj == null || toObj == null) {
			return true;
		}
		// get the IntermediateAccessor for the attribute from the intermediate class
		AttributeAccessor intAss = vm.getIntermediateAtrs()[0].getAccessor();
		// get the value of the attribute from the intermediate object
		String decode = (String)intAss.get(fromObj);
		if (decode != null && decode.length() > 0) {
			// get the BusinessObjectAccessor for the attribute from the business class
			AttributeAccessor dmAss = vm.getBizAtrs()[0].getAccessor();
			// get the type of the business object attribute
			// this is the class from which we would find the domain instance
			Class dmnCls = dmAss.getType();
			// find the domain instance from the type of the business
			// object attribute
			EncodedStringType dmnType = OmsDomain.getInstance(dmnCls);
			// An unknown code or decode shows up as NoSuchElementException, which is wrapped below
			// as DataMapException message 14 with the value and domain class.
			try {
				OmsXmlConverterManager omsConverter = (OmsXmlConverterManager)converter;
				EncodedString code;
				// use the code when neither decodes nor DTD enums are used
				if (!omsConverter.usingDecodes() && !omsConverter.usingDTDEnums()) {
					code = dmnType.findByCode(decode);
				}
				else {
					// With decodes on, the lookup starts from the external system locale. With
					// only DTD enums on, it starts from null and the DTD locale then takes over.
					Locale loc;
					if (omsConverter.usingDecodes()) {
						// get OmsXmlConverter external system
						loc = omsConverter.getExtSystemType();
					}
					else {
						loc = null;
					}
					// Only an OmsDomain can report and copy decodes; any other EncodedStringType
					// is searched under the earlier locale.
					if (omsConverter.usingDTDEnums() && (dmnType instanceof OmsDomain)) {
						Locale omsLoc = omsConverter.getDtdExtSystemType();
						OmsDomain omsDmnType = (OmsDomain)dmnType;
						// The DTD locale's decodes are filled from the starting locale only when
						// absent, so the copy happens once per domain. It must come before the
						// lookup, which searches under that locale.
						if (!omsDmnType.hasDecodes(omsLoc)) {
							omsDmnType.copyDecodes(loc, omsLoc);
						}
						loc = omsLoc;
					}
					// find the EncodedString from the domain
					code = dmnType.findByDecode(loc, decode);
				}
				// set the EncodedString value in business object attribute
				dmAss.set(toObj, code);
			}
			catch (NoSuchElementException ex) {
				throw new DataMapException(
					Msg.def.get(14,decode,dmnType.getClass().getName()),ex);
			}
		}
		return true;
	}
	/**
	 * Reverse of intermediateToDomain; a null EncodedString leaves the intermediate attribute
	 * untouched.
	 */
	public boolean domainToIntermediate(XmlValueMap vm, Object fromObj, Object toObj)
		throws DataMapException {
		if (fromObj == null || toObj == null) {
			return true;
		}
		// get the BusinessObjectAccessor for the attribute from the business class
		AttributeAccessor dmAss = vm.getBizAtrs()[0].getAccessor();
		// get the value of the attribute from the business object
		EncodedString code = (EncodedString)dmAss.get(fromObj);
		if (code != null) {
			String decode;
			OmsXmlConverterManager omsConverter = (OmsXmlConverterManager)converter;
			// use the code when neither decodes nor DTD enums are used
			if (!omsConverter.usingDecodes() && !omsConverter.usingDTDEnums()) {
				decode = code.getCode();
			}
			else {
				// The domain is taken from the EncodedString's own type, not from the declared
				// attribute type.
				EncodedStringType dmnType = code.getType();
				Locale loc;
				if (omsConverter.usingDecodes()) {
					// get OmsXmlConverter external system
					loc = omsConverter.getExtSystemType();
				}
				else {
					loc = null;
				}
				if (omsConverter.usingDTDEnums() && (dmnType instanceof OmsDomain)) {
					Locale omsLoc = omsConverter.getDtdExtSystemType();
					OmsDomain omsDmnType = (OmsDomain)dmnType;
					if (!omsDmnType.hasDecodes(omsLoc)) {
						omsDmnType.copyDecodes(loc, omsLoc);
					}
					loc = omsLoc;
				}
				// get the decode of the encoded string
				decode = code.getDecode(loc);
			}
			// get the IntermediateAccessor for the attribute from the intermediate class
			AttributeAccessor intAss = vm.getIntermediateAtrs()[0].getAccessor();
			// set the decode in the intermediate attribute
			intAss.set(toObj, decode);
		}
		return true;
	}
	/**
	 * Returns an Object value in Xml storage format. <br>
	 * In this filter, takes an EncodedString object and returns its
	 * decode object in Xml storage format as string
	 * (its code when neither decodes nor DTD enums are used).
	 * The decode string is in the OmsExternalSystem of the OmsXmlConverter.
	 * @param fromCode the EncodedString to be converted. May be <b>null</b>.
	 * @return the string which is the decode of the string in OmsExternalSystem.
	 * null if the {@code fromCode} parameter is <b>null</b>.
	 */
	public Object toXmlData(Object fromCode) throws DataMapException {
		// Any value that is not an EncodedString, including null, maps to null.
		if (fromCode instanceof EncodedString) {
			EncodedString code = (EncodedString)fromCode;
			String decode;
			OmsXmlConverterManager omsConverter = (OmsXmlConverterManager)converter;
			if (!omsConverter.usingDecodes() && !omsConverter.usingDTDEnums()) {
				decode = code.getCode();
			}
			else {
				EncodedStringType dmnType = code.getType();
				Locale loc;
				if (omsConverter.usingDecodes()) {
					// get OmsXmlConverter external system
					loc = omsConverter.getExtSystemType();
				}
				else {
					loc = null;
				}
				if (omsConverter.usingDTDEnums() && (dmnType instanceof OmsDomain)) {
					OmsDomain omsDmnType = (OmsDomain)dmnType;
					Locale omsLoc = omsConverter.getDtdExtSystemType();
					if (!omsDmnType.hasDecodes(omsLoc)) {
						omsDmnType.copyDecodes(loc, omsLoc);
					}
					loc = omsLoc;
				}
				// get the decode of the encoded string
				decode = code.getDecode(loc);
			}
			return decode;
		}
		return null;
	}
	/**
	 * Returns an Object value in Xml storage format. <br>
	 * In this filter, takes an EncodedString object and returns its
	 * decode object in Xml storage format as string.
	 * The decode string is in the OmsExternalSystem of the OmsXmlConverter.
	 * @param fromCode the EncodedString to be converted. May be <b>null</b>.
	 * @param intType the data type in Xml storage format of the value
	 * returned by this filter. Not required, ignored.
	 * @return the string which is the decode of the string in OmsExternalSystem.
	 * null if the {@code fromCode} parameter is <b>null</b>.
	 */
	@Override
	public Object toXmlData(Object fromCode, Class intType)
		throws DataMapException {
		return toXmlData(fromCode);
	}
	/**
	 * Converts an Object value from Xml storage format to business object format. <br>
	 * In this filter,
	 * takes a decode string in the OmsExternalSystem of the OmsXmlConverter
	 * and returns the EncodedString which has that decode.
	 * @param fromDecode the decode string to be converted.
	 * Not to be <b>null</b>.
	 * @param bizType the business object type to which the string is to be converted.
	 * Not to be <b>null</b>.
	 * If {@code fromDecode} is in Xml storage format, it is assumed that
	 * it is of type <b>String</b> so it is to be a decode of the
	 * EncodedString which is the desired returned object.
	 * @return the EncodedString which has the decode in the OmsExternalSystem.
	 * @throws DataMapException
	 * if there is no EncodedString which has a decode equal to {@code fromDecode}
	 * in the domain table depending on {@code bizType},
	 * or if the {@code bizType} parameter is <b>null</b>.
	 */
	@Override
	public Object toBizData(Object fromDecode, Class bizType)
		throws DataMapException {
		// A non-String value returns null without checking bizType; a String with a null bizType
		// throws message 21.
		if (fromDecode instanceof String) {
			// fromDecode is a string
			if (bizType == null) {
				// we need the bizType for in Xml storage format to find the
				// domain instance
				throw new DataMapException(Msg.def.get(21, "bizType"));
			}
			String decode = (String)fromDecode;
			// An empty string maps to null, not to a domain value.
			if (decode.length() > 0) {
				// find the domain instance from the intermediate type of the
				// business object attribute
				EncodedStringType dmnType = OmsDomain.getInstance(bizType);
				try {
					OmsXmlConverterManager omsConverter = (OmsXmlConverterManager)converter;
					// Same three modes as above, with the test written the other way round; the
					// else branch treats the string as a code.
					if (omsConverter.usingDecodes() || omsConverter.usingDTDEnums()) {
						Locale loc;
						if (omsConverter.usingDecodes()) {
							// get OmsXmlConverter external system
							loc = omsConverter.getExtSystemType();
						}
						else {
							loc = null;
						}
						if (omsConverter.usingDTDEnums() && (dmnType instanceof OmsDomain)) {
							Locale omsLoc = omsConverter.getDtdExtSystemType();
							OmsDomain omsDmnType = (OmsDomain)dmnType;
							if (!omsDmnType.hasDecodes(omsLoc)) {
								omsDmnType.copyDecodes(loc, omsLoc);
							}
							loc = omsLoc;
						}
						// find the EncodedString from the domain
						return dmnType.findByDecode(loc, decode);
					}
					else {
						// this returns EncodedString
						// find the EncodedString from the domain
						return dmnType.findByCode(decode);
					}
				}
				catch (NoSuchElementException ex) {
					throw new DataMapException(
						Msg.def.get(14,decode,dmnType.getClass().getName()),ex);
				}
			}
		}
		return null;
	}
	/**
	 * Not supported by this filter.
	 * @param fromDecode the decode string to be converted.
	 * @return never returns normally.
	 * @throws EpiUnsupportedOperationException always.
	 */
	public Object toBizData(Object fromDecode)
		throws DataMapException {
		throw new EpiUnsupportedOperationException(
			Msg.def.get(12, "toBizData( Object)", this.getClass().getName()));
	}
	/**
	 * Converts a String value from Xml storage format to business object format. <br>
	 * In this filter,
	 * takes a decode string in the OmsExternalSystem of the OmsXmlConverter
	 * and returns the EncodedString which has that decode.
	 * @param decode the decode string to be converted.
	 * @param domain the domain to use for the conversion.
	 * Not to be <b>null</b>.
	 * @return the EncodedString which has the decode in the OmsExternalSystem,
	 * <b>null</b> if {@code decode} is <b>null</b> or has length 0.
	 * @throws DataMapException
	 * if there is no EncodedString which has a decode equal to {@code decode}
	 * in the domain table depending on {@code domain}.
	 */
	public Object toBizData(String decode, OmsDomain domain) throws DataMapException {
		// The domain is already an OmsDomain, so no type check is needed before copying decodes.
		if (decode != null && decode.length() > 0) {
			try {
				OmsXmlConverterManager omsConverter = (OmsXmlConverterManager)converter;
				if (omsConverter.usingDecodes() || omsConverter.usingDTDEnums()) {
					Locale loc;
					if (omsConverter.usingDecodes()) {
						// get OmsXmlConverter external system
						loc = omsConverter.getExtSystemType();
					}
					else {
						loc = null;
					}
					if (omsConverter.usingDTDEnums()) {
						Locale omsLoc = omsConverter.getDtdExtSystemType();
						if (!domain.hasDecodes(omsLoc)) {
							domain.copyDecodes(loc, omsLoc);
						}
						loc = omsLoc;
					}
					// find the EncodedString from the domain
					return domain.findByDecode(loc, decode);
				}
				else {
					// this returns EncodedString
					// find the EncodedString from the domain
					return domain.findByCode(decode);
				}
			}
			catch (NoSuchElementException ex) {
				throw new DataMapException(
					Msg.def.get(14,decode,domain.getClass().getName()),ex);
			}
		}
		return null;
	}
	/**
	 * Checks whether a decode is an allowed value.
	 * @param decode the decode string to use for the check.
	 * Can be <b>null</b>.
	 * @param domain the domain to use for the check.
	 * Not to be <b>null</b>.
	 * @return <b>true</b> if there is a domain value having the decode,
	 * or if {@code decode} is <b>null</b>; <b>false</b> otherwise.
	 * @throws DataMapException if a NoSuchElementException occurs while searching the domain.
	 */
	public boolean isValid(String decode, OmsDomain domain) throws DataMapException {
		try {
			// Null counts as valid. An empty string is compared like any other value.
			if (decode == null) {
				return true;
			}
			Iterator i = domain.iterator();
			OmsXmlConverterManager omsConverter = (OmsXmlConverterManager)converter;
			// In code mode only exact, case-sensitive code matches count.
			if (!omsConverter.usingDecodes() && !omsConverter.usingDTDEnums()) {
				EncodedString es;
				while (i.hasNext()) {
					es = (EncodedString)i.next();
					if (es.getCode().equals(decode)) {
						return true;
					}
				}
				return false;
			}
			else {
				Locale loc;
				if (omsConverter.usingDecodes()) {
					// get OmsXmlConverter external system
					loc = omsConverter.getExtSystemType();
				}
				else {
					loc = null;
				}
				if (omsConverter.usingDTDEnums()) {
					Locale omsLoc = omsConverter.getDtdExtSystemType();
					if (!domain.hasDecodes(omsLoc)) {
						domain.copyDecodes(loc, omsLoc);
					}
					loc = omsLoc;
				}
				// Each value's decode under the chosen locale is compared exactly against the
				// given string.
				EncodedString es;
				while (i.hasNext()) {
					es = (EncodedString)i.next();
					if (es.getDecode(loc).equals(decode)) {
						return true;
					}
				}
				return false;
			}
		}
		catch (NoSuchElementException ex) {
			// Any NoSuchElementException raised while copying or scanning becomes DataMapException
			// message 14.
			throw new DataMapException(
				Msg.def.get(14,decode,domain.getClass().getName()),ex);
		}
	}
}
