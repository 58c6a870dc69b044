/*
 * Builds a technicalDetails element from a catalog item's attributes. expand takes an ApItem,
 * derives an element name from its component definition and adds one XML attribute for each item
 * attribute that has a displayable value. The result is kept in details, which getElements writes
 * under the variant's own name, and it is also added as an extra element. codeToDecode turns a raw
 * attribute value into display text: date-typed domains are formatted, other values are decoded
 * through the item's property, with the raw code as fallback. Errors push message 3009 and return
 * errorCN or null.
 */
package mellano.oms.opi.product;

import mellano.epi.domains.EncodedStringType;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.epi.xml.XmlAttribute;
import mellano.epi.xml.XmlVariant;
import mellano.oms.apcore.ApItem;
import mellano.oms.apcore.Apattribute;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;
import mellano.oms.infra.Utils;
import mellano.oms.infra.domains.DdsDataTypeTP;
import mellano.oms.opi.base.OpiElementContainer;
import mellano.oms.opi.base.OpiUtil;
import mellano.oms.pc.DdsDynamicDomain;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcItemProperty;

import java.util.Date;
import java.util.Iterator;
import java.util.Map;

public class OpiTechnicalDetails extends OpiElementContainer
{
      public static final String atch$OpiTechnicalDetails$XMLElementName  = "technicalDetails";
      public static final String atch$OpiTechnicalDetails$DOCTYPE           = "service";

  public OpiTechnicalDetails()
  {
  }
  
  /**
   * Stays null until expand succeeds; while it is null getElements adds nothing.
   */
  private XmlVariant details = null;

  public XmlVariant getdetails()
  {
    return (this.details);
  }
  
  public void setdetails(XmlVariant val)
  {
    this.details = val;
  }
  
    public Map getElements() throws IllegalValueException
    {
        Map elmMap = super.getElements();
        if (details != null) {
        	String name = details.getName();
            elmMap.put(name,new NameValuePair(name,details));
        }
        return elmMap;
    }

	/**
	 * obj must be an ApItem whose catalog item is a PcComponentDefinition; anything else throws
	 * ClassCastException, which is caught and returns errorCN.
	 */
	public ErrorCode expand(Object obj)
	{
		XmlAttribute xmlAttr   = null; 
		Apattribute apAttr     = null;
		ListSet apAttrSet      = EpiCollections.EMPTY_LISTSET;
		Iterator it            = null;
		ApItem apItem          = null;
		XmlVariant xmlVariant  = null;
		PcComponentDefinition  pcComp = null;
		String name            = null;
		Object value           = null;
		String data            = null;
		Date dateValue         = null;
		String tempName        = null;
	
		try // from this point on, any unhandled exception will write to the messageStack
		{
			apItem=(ApItem)obj;
			pcComp = (PcComponentDefinition)apItem.getCatalogItem();
			tempName = Utils.strCast(pcComp.getImplementedComponentNameSimple());
			// Dynamic templates, "ITEM" or "Dynamic Product", take their name from the GUI name
			// instead.
			if (isDynamic(tempName))
			{
				tempName = pcComp.getNameForGUIVal();
			}
			// lower-case the first letter unless the name starts with an acronym
			if (Character.isLowerCase(tempName.charAt(1)))
			{
				// Uses the session locale. A name shorter than two characters makes charAt(1)
				// throw, which gives errorCN.
				tempName = tempName.substring(0,1).toLowerCase(IlSession.getSession().getLocale()).concat(tempName.substring(1));
			}
			// Example: "Router" becomes "routerDetails", while "VPNAccess" keeps its capital
			// because its second letter is uppercase and becomes "VPNAccessDetails", before
			// illegal characters are removed.
			tempName +="Details";
			tempName = Ilstring.removeIllegalChars(tempName,false);
			xmlVariant = new XmlVariant(tempName);
			apAttrSet=apItem.getAllAttributes();
			for(it=apAttrSet.iterator();it.hasNext();)
			{
				apAttr=(Apattribute) it.next();
				name=apAttr.getName();
				name=Ilstring.removeIllegalChars(name,false);
				value = null;
				data = null;
				dateValue = null;
				// Date attributes are formatted directly; all others go through codeToDecode with
				// the item for decode lookup.
				if(apAttr.isDateAtr())
				{
					dateValue = apAttr.getDateValue();
					data = OpiUtil.dateToDecode(dateValue);
				}
				else
				{
					value = apAttr.getAtrVal();
					data = codeToDecode(apAttr,value,apItem);
				}
				// Attributes whose name or decoded text is null are skipped; an empty value still
				// produces an attribute because codeToDecode returns "" for it.
				if(name != null && data != null)
				{
					xmlAttr = new XmlAttribute(name,data);
					xmlVariant.addExtraAttribute(xmlAttr);
				}
			}
			// details is replaced only after every attribute is built; an exception part way
			// through leaves the previous value.
			details = xmlVariant;
			addExtraElement(xmlVariant);
			return (ErrorCode.successCN);
		} // end of try block
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return (ErrorCode.errorCN);
		} // end of catch block
		
	}
	
	/**
	 * Returns "" for a null or empty code, formatted text for date-typed domains, the property
	 * decode or the raw code for other domains, and null when there is no domain or an exception
	 * occurs.
	 */
	public static  String codeToDecode(Apattribute iApAttr, Object code, ApItem iApItem)
	{
		DdsDynamicDomain domain = null;
		PcItemProperty property = null;
		String decode = null;
		String strCode = null;
		Date timestamp      = null;
		DdsDataTypeTP.DdsDataType dataType = null;
		
		try
		{
			if (code == null || "".equals(code))
			{
				return "";
			}
			domain = iApAttr.getDomain();
			// With no domain, both decode and strCode stay null, so null is returned and expand
			// drops the attribute.
			if(domain != null)
			{
				domain.getDomainTypeVal();
				dataType =  domain.getDataTypeVal();
				if(dataType == DdsDataTypeTP.DT)
				{
					if(code instanceof String)
					{
						// A String code is read as milliseconds since the epoch, so "0" means
						// 1970-01-01T00:00Z; non-numeric text throws NumberFormatException, which
						// gives null.
						timestamp = new Date(Long.parseLong((String)code));
					}
					else
					{
						// Any non-String code must already be a Date; other types throw
						// ClassCastException, which gives null.
						timestamp =(Date)code;
					}
					decode = OpiUtil.dateToDecode(timestamp );		
				}
				else 
				{
					if (code instanceof EncodedStringType.EncodedString)
					{
						strCode = ((EncodedStringType.EncodedString)code).toString();
					}
					else
					{
						strCode = code.toString();	
					}
					property = iApAttr.getItemProperty();
					// The item translates the code through the attribute's property; a null decode
					// falls back to strCode below.
					decode = iApItem.getDecodeOfPropertyCode(property,strCode);
				}
			}
	
			// In the date branch strCode is never set, so a null formatted date stays null.
			if (decode == null)
			{
				decode =  strCode;
			}
			
			return decode; 
		} // end of try block
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			// A null result makes expand skip the attribute, after the message has been pushed.
			return null; // Failure
		} // end of catch block
	}

	/**
	 * Exact, case-sensitive match against the two template names.
	 */
	protected boolean isDynamic(String templateName)
	{
		return (templateName.equals("ITEM") || templateName.equals("Dynamic Product"));
	}

}
