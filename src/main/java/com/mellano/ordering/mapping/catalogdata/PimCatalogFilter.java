/*
 * Converts product catalog objects into information-model objects: sale dates, dynamic properties,
 * domain codes, localized names and texts, reasons, severities and quick actions. Every method is
 * static and each one fills or returns one target object, so they can be called independently and
 * in any order. Many of them decode codes with the locale of the current IlSession, which must
 * therefore be active. The only shared field is the read-only table of severity names.
 */
package com.mellano.ordering.mapping.catalogdata;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.mapping.DataMapper;
import mellano.epi.reflect.ValueMapFilter;
import mellano.epi.util.ListSet;
import mellano.oms.infra.DateTime;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.DateContextTP;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.infra.domains.DocumentTypeTP;
import mellano.oms.infra.domains.DomainTypeTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.infra.domains.ProductLevelTP;
import mellano.oms.infra.domains.PurposeTP;
import mellano.oms.infra.domains.dynamic.DynReasonTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.OmsDynamicDomain;
import mellano.oms.pc.Dates;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.DdsValue;
import mellano.oms.pc.LocalizedProp;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcDynBillProp;
import mellano.oms.pc.PcItemProperty;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.PcProperty;
import mellano.oms.pc.ProductOfferDefinition;
import mellano.oms.pc.QuickAction;
import mellano.oms.pc.QuickActionLocalized;

import com.mellano.cih.common.datatypes.MessageParameter;
import com.mellano.informationmodel.common.FlexAttr;
import com.mellano.informationmodel.common.FlexAttrValue;
import com.mellano.informationmodel.common.FlexAttrValueType;
import com.mellano.informationmodel.commonbusinessentities.attachments.AttachmentPurpose;
import com.mellano.informationmodel.commonbusinessentities.attachments.AttachmentType;
import com.mellano.informationmodel.commonbusinessentities.characteristicvalue.CharacteristicDisplayFormat;
import com.mellano.informationmodel.commonbusinessentities.characteristicvalue.CharacteristicValue;
import com.mellano.informationmodel.commonbusinessentities.purposedtext.PurposedText;
import com.mellano.informationmodel.commonbusinessentities.purposedtext.TextPurpose;
import com.mellano.informationmodel.customerdomain.customerorder.ProductOrderItemReason;
import com.mellano.informationmodel.productdomain.product.Product;
import com.mellano.informationmodel.productdomain.productoffering.PriceSchema;
import com.mellano.informationmodel.productdomain.productoffering.PriceSchemaType;
import com.mellano.informationmodel.productdomain.productoffering.ProductOffering;
import com.mellano.informationmodel.productdomain.productspecification.OrderingConfigurationType;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecification;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecificationLevel;
import com.mellano.informationmodel.productdomain.productspecification.ProductSpecificationType;
import com.mellano.services.common.MessageSeverity;
import com.mellano.services.customerdomain.customerorder.ProductOrderItemAction;
import com.mellano.services.productdomain.product.ProductAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Implements ValueMapFilter but keeps no instance state; each method can be called without an
 * instance.
 */
public class PimCatalogFilter implements ValueMapFilter {
	/**
	 * parDATEs is a collection of catalog dates
	 * and the method extracts the sellability Date from
	 * the collection and sets it in objProduct
	 */
	public static void setProductDates(ListSet parDATEs, ProductSpecification objProduct) {
	    // The dates come from the first entry whose context is SL; when there is none, the product
	    // keeps the dates it already had.
	    Dates date = getSellabilityDate(parDATEs);
	    if (date == null) {
	        return;
	    }
	    // Start and end come from the same Dates entry, so they always describe one sellability
	    // period.
	    objProduct.setSaleEffectiveDate(date.getFromDateVal());
	    objProduct.setSaleEndDate(date.getUntilDateVal());
	}

	public static void setPricePlanDates(ListSet parDATEs, PriceSchema objPriceSchema) {
	    // Uses the same SL lookup as setProductDates, so a price schema and a product built from
	    // the same dates list get matching periods.
	    Dates date = getSellabilityDate(parDATEs);
	    if (date == null) {
	        return;
	    }
	    objPriceSchema.setEffectiveDate(date.getFromDateVal());
	    objPriceSchema.setEndDate(date.getUntilDateVal());
	}

	private static Dates getSellabilityDate(ListSet datesList) {
	    // Linear scan in ListSet order that returns at the first match. Later SL entries are
	    // ignored, and the list itself must not be null.
	    for (Iterator it = datesList.iterator(); it.hasNext();) {
	        Dates dates = (Dates) it.next();
	        // Compares by identity against the domain constant, so only the DateContextTP.SL
	        // instance matches.
	        if (dates.getDateContextVal() == DateContextTP.SL) {
	            return dates;
	        }
	    }
	
	    return null;
	}

	/**
	 * Map with Key Value entries.
	 * @param parDynamicProperties
	 * @return
	 */
	public static FlexAttr[] dynamicPropertiesToFlexAttrArray(Map parDynamicProperties) {
	    // Returns null, not an empty array, for both a null and an empty map, so callers must
	    // handle null.
	    FlexAttr[] flexAttributes = null;
	
	    if (parDynamicProperties != null) {
	        // The raw map is read as String-to-String entries; keys become attribute names and
	        // values become string values.
	        Set<Map.Entry<String, String>> entrySet = parDynamicProperties.entrySet();
	        int mapSize = entrySet.size();	
	        if(mapSize < 1){
	        	return flexAttributes;
	        }	        
	        // Get one dynamic properties at the time
	        flexAttributes = new FlexAttr[mapSize];
	        int index = 0;
	        for (Map.Entry<String, String> entry : entrySet) {	        		        		        	
	            // Create the flex attr and add it to the collection.
	        	FlexAttrValue attrVal = new FlexAttrValue();
        		// Only the string value is set; unlike String2FlexAttrValue, no value type is
        		// assigned here.
        		attrVal.setStringValue(entry.getValue());
                FlexAttr singleAttr = new FlexAttr();
                singleAttr.setName(entry.getKey());
                singleAttr.setValue(attrVal);
                // Add the new attr
	            flexAttributes[index] = singleAttr;
	            index++;
	        }            
	    }

	    return flexAttributes;
	}

	public static void DynReasonToPimProduct(DynReasonTP.DynReason parreason, Product objProduct){
		try {
                
			// A null reason leaves the product untouched.
			if(parreason == null){  
				return;
			}	
            // Reads the locale from the current session so the reason code is decoded into that
            // language.
            Locale locale = IlSession.getSession().getLocale();
            ProductOrderItemReason reason = new ProductOrderItemReason();
            
            // Decoded once and used both as the reason's value and as the product's reason text,
            // so the two always agree.
            String reasonTxt = parreason.getDecode(locale);
            
            reason.setCode(parreason.getCode());
            reason.setValue(reasonTxt);
            objProduct.setReason(reason);

            objProduct.setReasonText(reasonTxt);

        } catch (Exception e) {
            // Any failure is pushed onto the session message stack as message 3009 and not
            // rethrown. The product may already hold the reason object without the reason text.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
	}
	
	public static PurposedText[] pcProperty2NameArr(PcProperty pcProp) {
		
		// Asks for the localized property with a null language and reads the name from the result
		// directly.
		LocalizedProp prop = pcProp.getLocalizedPropByLanguage(null);
		PurposedText[] ptArr = null;
		// The name is wrapped in a single-element array by the shared helper.
		ptArr = createPurposedTextArr(prop.getNameValueVal());
		return ptArr;
		
	}
	
	
    public static PurposedText[] pcProperty2DescriptionArr(PcProperty pcProp) {

    	// Same lookup as pcProperty2NameArr, but it reads the description value.
    	LocalizedProp prop = pcProp.getLocalizedPropByLanguage(null);
		PurposedText[] ptArr = null;
		ptArr = createPurposedTextArr(prop.getDescriptionValueVal());
		return ptArr;
		
    }
    
    
    public static PurposedText[] getDescription(PcCatalogItem catItem){
       	
    	PurposedText[] ptArr = null;
    	// Passes a null purpose and the language from IlSession.getCorrectLanguage() to pick the
    	// description text.
    	ptArr = createPurposedTextArr(catItem.getDescTextByPurposeAndLang(null, IlSession.getCorrectLanguage()));
    	return ptArr;
    }
	
    /**
     * Always returns exactly one element tagged with purpose code "DE", whether the text is a name
     * or a description. A null text still yields one element whose text is null.
     */
    private static PurposedText[] createPurposedTextArr(String text) {
    	PurposedText[] ptArr;
    	ptArr = new PurposedText[1];
    	PurposedText pt = new PurposedText();
    	pt.setText(text);
    	TextPurpose purpose = new TextPurpose();
    	purpose.setCode("DE");
    	pt.setType(purpose);
    	ptArr[0] = pt;
		return ptArr;
	}

    public static PurposedText[] getNames(PcCatalogItem catItem) {
       	PurposedText[] ptArr = null;
		// Names go through the same helper, so they are tagged "DE" as well.
		ptArr = createPurposedTextArr(catItem.getNameForGUIVal());
		return ptArr;
        
    }

    /** 
	 * Converts ProductLevel domain into a ProductSpecificationLevel
	 */
	public static ProductSpecificationLevel productLevel2ProdSpecLevel(ProductLevelTP.ProductLevel productLevelVal) {
	
	    // A null level maps to null.
	    if (productLevelVal != null && !productLevelVal.equals("")) {
	        ProductSpecificationLevel prodSpecLevel = new ProductSpecificationLevel();
	
	        prodSpecLevel.setCode(productLevelVal.getCode());
	        // The code is copied unchanged, while the value is its decoded text in the session
	        // locale.
	        prodSpecLevel.setValue(productLevelVal.getDecode(IlSession.getSession().getLocale()));
	
	        return prodSpecLevel;
	    } else {
	        return null;
	    }
	}

    /**
     * Converts PlanType domain into a PriceSchemaType
     */
    public static PriceSchemaType planType2PriceSchemaType(PlanTypeTP.PlanType pricePlanTypeVal) {

        // A null plan type maps to null, following the same pattern as productLevel2ProdSpecLevel.
        if (pricePlanTypeVal != null && !pricePlanTypeVal.equals("")) {
            PriceSchemaType priceSchemaType = new PriceSchemaType();

            priceSchemaType.setCode(pricePlanTypeVal.getCode());
            priceSchemaType.setValue(pricePlanTypeVal.getDecode(IlSession.getSession().getLocale()));

            return priceSchemaType;

        } else {
            return null;
        }
    }	
    
    public static CharacteristicValue getCharacteristicDefaultValue(DdsDynamicDomain parDYNAMIC_DOMAIN, String pardefaultValue) {

        CharacteristicValue defaultValue = new CharacteristicValue();
        // Only domains of type DI get a display value; for every other type valueForDisplay stays
        // null.
        DomainTypeTP.DomainType domainType = parDYNAMIC_DOMAIN.getDomainTypeVal();
        String displayValue = null;
        
        if (domainType == DomainTypeTP.DI) {
            // The valid value is looked up by the default's code, while the raw default itself is
            // still stored as the value.
            DdsValue vv = parDYNAMIC_DOMAIN.getValidValueObjByCode(pardefaultValue);
            displayValue = vv.getDecode(null, null);
        }
        
        defaultValue.setValue(pardefaultValue);
        defaultValue.setValueForDisplay(displayValue);
        return defaultValue;
    }

    public static AttachmentPurpose purposeToAttachmentPurpose(PurposeTP.Purpose pardocumentPurpose) {
    	
        // No null check, so the purpose must not be null; the code is copied and the value is
        // decoded in the session locale.
        AttachmentPurpose attachmentPurpose = new AttachmentPurpose();        
        attachmentPurpose.setCode(pardocumentPurpose.getCode());        
        attachmentPurpose.setValue(pardocumentPurpose.getDecode(IlSession.getSession().getLocale()));                
        return attachmentPurpose;
    }

    /**
     * @param parType
     * @return
     */
  public static AttachmentType strType2AttachmentType(
      String parType) {
    // A null or empty type string maps to null.
    if ((parType != null) && (!parType.equals(""))) {
      AttachmentType att = new AttachmentType();
      // The document type is resolved from its code and decoded in the session locale; the code
      // stored is the input string itself.
      DocumentTypeTP.DocumentType docType = (DocumentTypeTP.DocumentType) DocumentTypeTP.def.findByCode(parType);
      String docTypeDecode = docType.getDecode(IlSession.getSession().getLocale());
      att.setCode(parType);
      att.setValue(docTypeDecode);
      return att;
    }
    else {
      return null;
    }
  }
  
  /**
   * Valid edit types are 0 to 7; for example, 3 gives CHECKBOX and 7 gives DATE_ONLY. Any other
   * value throws ArrayIndexOutOfBoundsException.
   */
  public static CharacteristicDisplayFormat editTypeToDisplayFormat(int parEditType) {
        
        // The edit type is used directly as the index into this table
        CharacteristicDisplayFormat[] formats =
            {CharacteristicDisplayFormat.TEXTBOX,
            CharacteristicDisplayFormat.DROPDOWN_LISTBOX,
            CharacteristicDisplayFormat.LISTBOX,
            CharacteristicDisplayFormat.CHECKBOX,
            CharacteristicDisplayFormat.MULTI_LINE_TEXTBOX,
            CharacteristicDisplayFormat.CALENDAR,
            CharacteristicDisplayFormat.RADIO_BUTTON,
            CharacteristicDisplayFormat.DATE_ONLY};
        
        return formats[parEditType];
    }
	
	/**
	 * @param val
	 * @return String valueForDisplay
	 */
	public static String DdsValue2ValueForDisplay(DdsValue val) {
        
        Locale locale = IlSession.getSession().getLocale();

        // Decodes the value's encoded form in the current session locale.
        return val.getEncoded().getDecode(locale);
    }
	
/**
 * Goes over the PcDynBillProp list and returns the value of the property
 * with name "ConfigurationType"
 */
public static OrderingConfigurationType findConfigurationType(List<PcDynBillProp> parDynBillProps) 
{
    // Stays null when the list is null, empty or has no property with that name.
    OrderingConfigurationType configurationType = null;

    if (parDynBillProps != null && !parDynBillProps.isEmpty()) 
    {
        for (PcDynBillProp dynProp : parDynBillProps) 
        {
            // The name must match "ConfigurationType" exactly, including case. When several
            // properties match, the last one wins because the loop does not stop.
            if (dynProp.getPropertyNameVal().equals("ConfigurationType")) 
            {
                configurationType = new OrderingConfigurationType();
                configurationType.setValue(dynProp.getValueVal());
            }
        }
    }

    return configurationType;
}

/**
 * Only the value type is set here; the string value itself is not written by this method.
 */
public static void pcDynBillProp2FlexAttrValue(PcDynBillProp parmyObj, FlexAttrValue objFlexAttrValue)
{
	//will always be string
	objFlexAttrValue.setValueType(FlexAttrValueType.STRING);
}


	
	/**
	 * parDATEs is a collection of catalog dates
	 * and the method extracts the sellability Date from
	 * the collection and sets it in objProductOffering
	 */
	public static void setOfferDates(ListSet parDATEs, ProductOffering objProductOffering) {
		
		// A null offering returns before the dates list is read.
		if(objProductOffering==null)
			return;
		Dates date = getSellabilityDate(parDATEs);
		if (date == null)
			return;
		objProductOffering.setSaleEffectiveDate(date.getFromDateVal());
		objProductOffering.setSaleEndDate(date.getUntilDateVal());
	}

	public static Boolean productOfferDef2IsSalable(ProductOfferDefinition parmyObj) {
		// Checks salability against the current date from DateTime.getDate(), so the result can
		// differ between calls made at different times.
		return parmyObj
				.isSalableOrHasValidTimeLimitedRules(
						DateTime
								.getDate());
	}
	
	
	public static String ddsValueToValue(DdsValue domain) {
        //For range domain return min Value else return the code
        if(DomainTypeTP.RA.getCode().equals(getDomainType(domain))){
            return String.valueOf(domain.getMinInt());
        }
        return domain.getCodeVal();
    }
    
    /**
     * Non-range values return null, so they carry a single value with no upper bound.
     */
    public static String ddsValueToValueTo(DdsValue domain) {
        //For range domain return max Value else return null
        if(DomainTypeTP.RA.getCode().equals(getDomainType(domain))){
            return String.valueOf(domain.getMaxInt());
        }
        return null;
    }
    
    /**
     * Returns null when there is no encoded value or its type is not an OmsDynamicDomain, which
     * makes both callers treat the value as non-range.
     */
    private static String getDomainType(DdsValue domain) {
        if (domain == null || domain.getEncoded() == null) {
            return null;
        }
        EncodedStringType domainType = domain.getEncoded().getType();
        if (domainType instanceof OmsDynamicDomain) {
            OmsDynamicDomain type = (OmsDynamicDomain) domainType;
            return type.getDomainTypeVal();
        }
        return null;
    }
    
	/**
	 * Indexed by the numeric severity code, from 0 for SUCCESS up to 4 for ERROR.
	 */
	static final String[] severityArray = {"SUCCESS","INFORMATION","CONFIRMATION","WARNING","ERROR"};
	
    /** 
	 * Converts String severity into a MessageSeverity
	 */
	public static MessageSeverity String2MessageSeverity(String parseverity) {
	    
	    MessageSeverity messageSeverity = null;
	
	    if (parseverity != null) {
	        messageSeverity = new MessageSeverity();
	        messageSeverity.setCode(parseverity);
	        // The code must be an integer string, so "3" gives the value WARNING, while "7" keeps
	        // its code but gets no value. A non-numeric code throws NumberFormatException, which
	        // propagates to the caller.
	        int severityIndex = Integer.parseInt(parseverity);
	        if(severityIndex >= 0 && severityIndex < severityArray.length)
	            messageSeverity.setValue(severityArray[severityIndex]);
	    }
	
	    return messageSeverity;   
	}

	public static void ruleMessageParam2MessageParameter(String parvalue, MessageParameter objMessageParameter) {
		// The value is stored as given, null included.
		objMessageParameter.setStringValue(parvalue);
		// The value type is always set to character
		objMessageParameter.setValueType(DdsDataTypeTP.CH.getCode());
	}
	
	
	 /** 
	 * Converts String parvalue into a FlexAttrValue
	 */
	public static FlexAttrValue String2FlexAttrValue(String parvalue) {
	 
	    FlexAttrValue attrVal = null;
	
	    // A null input returns null instead of an empty attribute value.
	    if (parvalue != null) {
	    	attrVal = new FlexAttrValue();
	    	attrVal.setStringValue(parvalue);
	    	attrVal.setValueType(FlexAttrValueType.STRING);
	    }
	
	    return attrVal;
	}
	
	/**
	 * Converts the valid values of the property into characteristic values.
	 * If there are none, an empty array is returned.
	 */
	public static CharacteristicValue[] getValidValuesFromPcItemProperty(PcItemProperty property)
	{
		List<CharacteristicValue> listOfValues = new ArrayList<CharacteristicValue>();
		
		// Returns an empty array, never null, when there are no valid values.
		ListSet vv = property.getPropertyValidValues();
		if (vv != null && !vv.isEmpty())
		{
			//list of vv found successfully, Convert it to characteristicValues
			for (Iterator i = vv.iterator(); i.hasNext();) 
			{
					CharacteristicValue v1 = new CharacteristicValue();
					DdsValue v = (DdsValue)i.next();
					// Each valid value is converted by DataMapper using the current session, so
					// the mapping rules live outside this method.
					DataMapper.map(IlSession.getSession(), v, v1);
					listOfValues.add(v1);
			}
		}	
		// The result keeps the ListSet's iteration order.
		return listOfValues.toArray(new CharacteristicValue[listOfValues.size()]);			
	}
	 
	public static ProductSpecificationType getProductType(PcProductDefinition productDef) {

        ProductSpecificationType productType = new ProductSpecificationType();

        // Casts the main component to PcComponentDefinition and takes its service type. This
        // method reads the locale from IlSession.getCurrentSession() rather than getSession().
        DynServiceTypeTP.DynServiceType serviceType = ((PcComponentDefinition) productDef.getMainComponent()).getServiceType();
        productType.setCode(serviceType.getCode());
        productType.setValue(serviceType.getDecode(IlSession.getCurrentSession().getLocale()));
        return productType;
    }
	 
	public static void quickActionLocalizedData2ProductAction(QuickAction parmyObj, ProductAction objProductAction) {
	        // Picks the localized entry with a null language and copies its name and description
	        // into the action.
	        QuickActionLocalized qal =parmyObj.getQuickActionLocalizedByLanguage(null);
            objProductAction.setName(qal.getQuickActionName());
            objProductAction.setDescription(qal.getDescription());
        }
	 
	public static void quickActionLocalizedData2ProductOrderItemAction(QuickAction parmyObj,ProductOrderItemAction objProductOrderItemAction) {
	        // Same mapping as the product action, but the target is the order-item action.
	        QuickActionLocalized qal = parmyObj.getQuickActionLocalizedByLanguage(null);
            objProductOrderItemAction.setName(qal.getQuickActionName());
            objProductOrderItemAction.setDescription(qal.getDescription());
        }

}
