/*
 * Converts order search criteria between FilterFacet arrays and XML through one shared, statically
 * configured XStream instance, and maps a combined object name to and from the order and
 * selected-offer columns of a TBORDER_SEARCH_CRITERIA row. A name joined by deserializeObjName
 * splits back through serializeObjName only when neither ID contains the separator.
 */
package com.mellano.ordering.mapping;

import mellano.epi.reflect.ValueMapFilter;
import mellano.oms.oem.db.TBORDER_SEARCH_CRITERIA;

import com.mellano.informationmodel.commonbusinessentities.characteristicvalue.CharacteristicValue;
import com.mellano.informationmodel.productdomain.productspecification.FilterFacet;
import com.mellano.informationmodel.productdomain.productspecification.FilterFacetValue;
import com.thoughtworks.xstream.XStream;

import java.util.regex.Pattern;

public class OrderSearchCriteriaMapping implements ValueMapFilter 
{
	protected static final String OBJNAME_SEPARATOR = "_";
	protected static final Pattern PTN = Pattern.compile(OBJNAME_SEPARATOR);
	protected static XStream xstream = new XStream();
	static {
		// Facets are written as Facet elements with ID as an attribute; the omitted fields are
		// neither written to nor restored from the XML.
		xstream.alias("Facet", FilterFacet.class);
		xstream.useAttributeFor(FilterFacet.class, "ID");
		xstream.omitField(FilterFacet.class, "DynamicProperties");
		xstream.omitField(FilterFacet.class, "Name");
		xstream.omitField(FilterFacet.class, "ValueType");
		xstream.alias("Value", FilterFacetValue.class);
		xstream.useAttributeFor(CharacteristicValue.class, "ID");
		xstream.omitField(FilterFacetValue.class, "Value");
		xstream.omitField(FilterFacetValue.class, "ValueForDisplay");
		xstream.omitField(FilterFacetValue.class, "ValueTo");
		
	}
	
	public OrderSearchCriteriaMapping()
	{
	}

	public static String serializeSearchCriteria(FilterFacet[] orderSearchCriteria) 
	{
		return xstream.toXML(orderSearchCriteria);
	}

	public static FilterFacet[] deserializeSearchCriteria(String sFacets)
	{
		Object facets = xstream.fromXML(sFacets);
		return (FilterFacet[])facets;
	}

	public static String deserializeObjName(String orderID, String offerID)
	{
		return orderID + OBJNAME_SEPARATOR + offerID;
	}

	public static void serializeObjName(String objName, TBORDER_SEARCH_CRITERIA table)
	{
		// Example: "123_456" sets ORDER_ID 123 and SELECTED_OFFER_ID 456, while "1_2_3" splits
		// into three parts and is rejected below.
		String[] parts = PTN.split(objName);
		if (parts.length != 2)
		{
			throw new RuntimeException("objName '" + objName + "' cannot be splitted by " + OBJNAME_SEPARATOR);
		}
		table.setORDER_ID(parts[0]);
		table.setSELECTED_OFFER_ID(parts[1]);
	}
}
