/*
 * Abstract business object for one attribute element of an XML schema, carrying a type, a name and
 * an optional annotation. The static constants record how each property maps to XML: both "type"
 * and "name" are CDATA and REQUIRED, and "ObjName" is the primary key. The static find and create
 * methods ask the shared DataManagerFactory instance for a concrete implementation keyed by that
 * primary key, so callers never construct this class directly.
 */
package mellano.oms.apqs;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.omsxml.OmsXml;
import mellano.oms.osmediation.xml.Annotation;

public abstract class XmlAttribute extends OmsXml implements BusinessObject 
{
    public static final String atch$Type$XMLAttributeName = "type";
    public static final String atch$Type$XMLAttributeType = "CDATA";
    public static final String atch$Type$XMLAtrType = "REQUIRED";
    public static final String atch$Name$XMLAttributeName = "name";
    public static final String atch$Name$XMLAttributeType = "CDATA";
    public static final String atch$Name$XMLAtrType = "REQUIRED";
    public static final String atch$Annotation$XMLElementName = "annotation";
    public static final String atch$XmlAttribute$XMLElementName = "attribute";
    public static final String atch$XmlAttribute$DOCTYPE = "schema";
    public static final String atch$XmlAttribute$PrimaryKey = "ObjName";
    
    public abstract String getObjName();
        
    public abstract void setObjName(String objName)
                                throws ReadOnlyAttributeException;
        
    /**
     * Looks up an instance by its ObjName key through the data manager; the result is cast to
     * XmlAttribute, so whatever the data manager returns must be of this type.
     */
    public static XmlAttribute find(String pk)
    {
        return (XmlAttribute)DataManagerFactory.get().findByPrimaryKey(
                                                 XmlAttribute.class, pk);
    }
    
    /**
     * Differs from find by creating a new persistent instance under the given key, and it
     * propagates DataManagerException when the data manager cannot do so.
     */
    public static XmlAttribute create(String pk)
                                throws DataManagerException
    {
        return (XmlAttribute)DataManagerFactory.get().create(
                                                 XmlAttribute.class, pk);
    }

    public abstract String getType();

    public abstract void setType(String val);

    public abstract String getName();

    public abstract void setName(String val);

    public abstract Annotation getAnnotation();

    public abstract void setAnnotation(Annotation val);
}
