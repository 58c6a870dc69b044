/*
 * Provides a lazily created shared ICS interface object that renders a list of objects as an XML
 * response. Both writeResponse overloads look up the XML interface definition at the path
 * Interface, name, nameResponse and pass the objects to the XML data store manager. One overload
 * produces an XML element and the other a string. Failures are pushed on the session message stack
 * and returned as errorCN.
 */
package mellano.oms.osmediation;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.datamanager.xmldatastore.XmlInterface;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.StringHolder;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.List;

public abstract class IcsInterface extends Interface implements BusinessObject

{
	public static final java.lang.String atch$IcsInterface$PrimaryKey = "ObjName";//do not delete or change
	/**
	 * Volatile so that the double-checked creation below publishes a fully built instance.
	 */
	private static volatile IcsInterface interfaceObj = null;
	
	public static IcsInterface getIcsInstance()
	{
		if (interfaceObj == null)
			createIcsInstance();
			
		return interfaceObj;
	}

    /**
    * This method is for ThreadSafty.
    */
	private static synchronized void createIcsInstance()
	{
		if (interfaceObj == null)
		{
			interfaceObj = (IcsInterface)Factory.CreateAnon(IcsInterface.class);
		}
	}

     /**
     *Create an XmlElementHolder from the given objects 
     */
	public ErrorCode writeResponse(String name,ListSet objs,XmlElementHolder oXml)
	{
		try
		{
			// For name "Order" the path is Interface, Order, OrderResponse. The local interfaceObj
			// holds the looked-up definition and hides the static field of the same name.
			List path = new TypedList(String.class);
			path.add("Interface");
			path.add(name);
			path.add(name + "Response");
			XmlInterface interfaceObj = XmlInterface.getInterface(path);
			XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
			oXml.value = xmlMng.fillXmlElement(objs, interfaceObj);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			// On failure oXml keeps its old value, and the error goes on the session message
			// stack.
			IlMessage msg = new IlMessage(3009,e,true);
      		IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
	}

    /**
     *Create string from the given objects 
     */
	public ErrorCode writeResponse(String name,ListSet objs,StringHolder oXml)
	{
		try
		{

			List path = new TypedList(String.class);
			path.add("Interface");
			path.add(name);
			path.add(name + "Response");
			XmlInterface interfaceObj = XmlInterface.getInterface(path);
			XmlDataStoreManager xmlMng = XmlDataStoreManagerFactory.get();
			// Same lookup as the other overload, but the result is XML text rather than an
			// element.
			oXml.value = xmlMng.generateXml(objs, interfaceObj);
			return ErrorCode.successCN;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009,e,true);
      		IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
		
	}
}
