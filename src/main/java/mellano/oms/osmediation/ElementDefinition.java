/*
 * Persistent, non-transactional definition of an element, identified by ObjName and carrying a
 * name, a base name, and templateBased and predefined flags. getXmlClass resolves the Java class
 * of the matching XML interface element and caches it in xmlClass. getxmlClassName reports that
 * class's name. setxmlClassName stores a name and then checks that it resolves. Predefined
 * definitions resolve by name and all others by base name.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlInterface;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.ArrayList;

public abstract class ElementDefinition  implements BusinessObject,NonTransactional
{
	public static final java.lang.String atch$ElementDefinition$PrimaryKey = "ObjName";

	/**
	 * Cache for getXmlClass. It stays null until a lookup succeeds, so a failed lookup is retried
	 * on the next call.
	 */
	protected Class xmlClass = null;

	public abstract java.lang.String getObjName();
	public abstract void setObjName(java.lang.String value) throws ReadOnlyAttributeException;

	public static  ElementDefinition find(String pk)
	{
		return (ElementDefinition)DataManagerFactory.get().findByPrimaryKey(ElementDefinition.class,pk);
	}

	public static  ElementDefinition create(String pk) throws DataManagerException
	{
		return (ElementDefinition)DataManagerFactory.get().create(ElementDefinition.class,pk);
	}


	public abstract java.lang.String getname();
	public abstract void setname(java.lang.String value);
	public abstract java.lang.String getbaseName();
	public abstract void setbaseName(java.lang.String value);
	public abstract boolean gettemplateBased();
	public abstract void settemplateBased(boolean value);
	public abstract boolean getpredefined();
	public abstract void setpredefined(boolean value);
	public java.lang.String getxmlClassName()
	{
		java.lang.String retVal = null;
		// Null when no class resolves, in which case getxmlClassName also returns null.
		Class resolvedClass = getXmlClass();
		if (resolvedClass != null)
		{
			retVal = resolvedClass.getName();
		}
		return retVal;
	}

	/**
	 * Throws EpiIllegalArgumentException for a null value and for any value where getXmlClass then
	 * yields null. setname runs before the check, so the new name stays stored even when the
	 * exception is thrown.
	 */
	public void setxmlClassName(java.lang.String val)
	{
		if (val != null)
		{
			setname(val);
			Class resolvedClass = getXmlClass();
			if (resolvedClass == null)
			{
				throw new EpiIllegalArgumentException("ElementDefinition.setxmlClassName() ERROR: The input parameter 'xmlObj' is invalid - " + val); 
			}
		}
		else
		{
			throw new EpiIllegalArgumentException("ElementDefinition.setxmlClassName() ERROR: The input parameter 'xmlObj' is invalid - " + val); 
		}
	}

	public Class getXmlClass() {
		// A lookup runs only while the cache is null; once a class is cached, later changes to
		// name or baseName do not alter the result.
		if(xmlClass==null) {
			try {
				String xmlName=null;
				if(getpredefined()) {
					xmlName=getname();
				} else {
					xmlName=getbaseName();
				}
				if(xmlName!=null) {
					// For example, a non-predefined definition with baseName "Order" asks
					// XmlInterface.getInterface for the path ["Interface", "Order"].
					ArrayList path=new ArrayList();
					path.add("Interface");
					path.add(xmlName);
					XmlInterface interfaceObj = XmlInterface.getInterface(path);
					xmlClass = interfaceObj.getXmlElementClass();
				}

			}catch (Exception e){
				// there are several ways we might get here:
				// any failure to retrieve the correct interface or element.
				IlMessage msg = new IlMessage (3009,e,true);
				IlSession.getSession().getMessageStack().push(msg);
			}
		}
		return xmlClass;
	}
}
