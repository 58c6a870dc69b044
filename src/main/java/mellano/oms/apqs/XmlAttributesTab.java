/*
 * Builds an XML string of the form Attributes/AS_Attribute from parallel lists of names, values,
 * mandatory flags and display fragments. The static entry point getXML_ATTR_AsStr creates an
 * instance through the infra Factory and then calls getATTRsXML on it. That method checks the list
 * sizes, builds an Attributes object and stores it via setXmlObj, then serializes it with
 * Generator. It then rewrites the text so each attribute element carries a DISP_XML child.
 * Failures are reported through the ErrorCodeHolder and the session message stack rather than by
 * exceptions.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.xml.Generator;
import mellano.oms.apqs.xmlatrs.AS_Attribute;
import mellano.oms.apqs.xmlatrs.Attributes;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Ilstring;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public abstract class XmlAttributesTab extends IlEntity implements BusinessObject 
{
    public static final String atch$attributes_xml$XMLElementName = "Attributes";
    public static final String atch$XmlAttributesTab$XMLElementName = "Attributes";
    public static final String atch$XmlAttributesTab$DTD = "@@NONE@@";
    public static final String atch$XmlAttributesTab$DOCTYPE = "Attributes";
    public static final String atch$XmlAttributesTab$PrimaryKey = "ObjName";
    public static final String atch$attributes_xml$ElementType = 
        "mellano.oms.apqs.XmlAttribute";


    
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(
                                                 XmlAttributesTab.class, pk);
    }
    
    public static IlEntity create(String pk)
                                throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(
                                                 XmlAttributesTab.class, pk);
    }

    public abstract ListSet getattributes_xml();

    public abstract void setattributes_xml(ListSet val);

    public abstract boolean addattributes_xml(XmlAttribute val);

    public abstract Attributes getXmlObj();

    public abstract void setXmlObj(Attributes val);

    /**
     * Every failure path returns null: a failed entity creation pushes message 381, and any
     * exception pushes message 3009 with the exception attached.
     */
    public static String getXML_ATTR_AsStr(List iPropNames,List iPropValues,List iPropMandatory,List iDisps,
									ErrorCodeHolder oStatus)
    {
		try
		{
			IlEntityHolder objH = null;
			IlEntity localItem = null;
			XmlAttributesTab attributesTab = null;
			String strResult = null;

			// The holder starts out holding null, because attributesTab is still null at this
			// point; Factory.createEntity is expected to fill the holder with the new entity and
			// return a status.
			localItem = attributesTab;
			oStatus.value = ErrorCode.successCN;
			objH = new IlEntityHolder(localItem);
			oStatus.value = Factory.createEntity("mellano.oms.apqs.XmlAttributesTab",objH);
			localItem = (IlEntity)objH.value;
			// The status is checked before the cast below, so a failed creation never reaches
			// getATTRsXML with a null or foreign object.
			if(oStatus.value != ErrorCode.successCN)
			{
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return null;
			}
			attributesTab = (XmlAttributesTab)localItem;

			strResult = attributesTab.getATTRsXML(iPropNames,iPropValues,iPropMandatory,iDisps,oStatus);

			return strResult;
		}
		catch ( Exception E )
		{
			IlMessage MessItem = new IlMessage(3009,E,true);
			IlSession.getSession().getMessageStack().push(MessItem);
			return null;
		}
    }

	/**
	 * Names and values must both be non-empty and of equal length, and iDisps must be non-empty.
	 * iPropMandatory and iDisps need at least as many entries as names, otherwise get(i) throws
	 * and the catch returns null. On success oStatus is left as the caller set it.
	 */
	public String getATTRsXML(List iPropNames,List iPropValues,List iPropMandatory,List iDisps,
								ErrorCodeHolder oStatus)
	{
		try
		{
			AS_Attribute newAttrXml = null;
			String retStr = null;
			String newStr = "";
			Attributes obj = null;
			// -Integer.MAX_VALUE serves as a sentinel meaning "list was empty", so a real size can
			// never be mistaken for it.
			int valuesCount = -Integer.MAX_VALUE;
			int namesCount = -Integer.MAX_VALUE;
			int dispsCount = -Integer.MAX_VALUE;
			int posBegin = 0;
			int i = 0;

			setXmlObj(null);

			if( !iPropNames.isEmpty() )
				namesCount = iPropNames.size();

			if( !iPropValues.isEmpty() )
				valuesCount = iPropValues.size();

			if( !iDisps.isEmpty() )
				dispsCount = iDisps.size();

			if( namesCount == -Integer.MAX_VALUE || valuesCount == -Integer.MAX_VALUE
				|| iDisps.isEmpty() || namesCount != valuesCount)
			{
				oStatus.value = ErrorCode.errorCN;
				IlMessage msg = new IlMessage(381);
				IlSession.getSession().getMESSAGE_STACKVal().push(msg);
				return null;
			}

			obj = new Attributes();
			// The object is stored before it is filled, so getXmlObj returns this same instance,
			// holding all the attributes once the loop finishes.
			setXmlObj(obj);
			for( i = 0; i < namesCount; i++ )
			{
				newAttrXml = new AS_Attribute();
				newAttrXml.setName((String)iPropNames.get(i));
				newAttrXml.setValue((String)iPropValues.get(i));
				newAttrXml.setIsMandatory((String)iPropMandatory.get(i));
				obj.addAS_Attribute(newAttrXml);
			}

			Generator generator = new Generator();
			StringWriter stringWriter = new StringWriter();

			try
			{
				// With this flag the generator writes only the element data, and each AS_Attribute
				// is expected to appear in self-closing form ending in "/>", which the rewrite
				// loop below depends on.
				generator.setJustXmlData(true);
				generator.generate(obj, new PrintWriter(stringWriter));
			}
			catch ( Exception e1 )
			{
				oStatus.value = ErrorCode.errorCN;
				return null;
			}

			retStr = stringWriter.toString();

			// Turn each self-closing AS_Attribute element into an open one carrying its DISP_XML child
			for( i = 0; i < valuesCount; i++ )
			{
				// Each pass finds the first "/>" in the remaining text, appends the text before
				// it, a DISP_XML child and a closing AS_Attribute tag, then drops everything up to
				// and including "/>". With two values, the two attribute elements are rewritten in
				// order using iDisps.get(0) and iDisps.get(1).
				posBegin = retStr.indexOf("/>");
				if(posBegin == -1)
				{
					// If fewer "/>" markers exist than values, the method returns null without
					// changing oStatus.
					return null;
				}
				newStr += Ilstring.middle(retStr, 1, posBegin) + "><DISP_XML>" + (String)iDisps.get(i) + "</DISP_XML></AS_Attribute>";
				retStr = Ilstring.middle(retStr, (posBegin + 3), -1);
			}

			// Whatever text follows the last consumed "/>" is discarded, so the root element's
			// closing tag is written here explicitly.
			newStr += "</Attributes>";

			return newStr;

		}
		catch ( Exception E )
		{
			oStatus.value = ErrorCode.errorCN;
			IlMessage MessItem = new IlMessage(3009,E,true);
			IlSession.getSession().getMessageStack().push(MessItem);
			return null;
		}
	}
}
