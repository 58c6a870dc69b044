/*
 * Serialises a set of Validvalue records into an XML string. getVVsXML empties the instance's
 * XmlValidValue list, converts each record with XmlValidValue.createVVxmlObj and adds each result.
 * It then hands the whole instance to the XML data store manager to render. getVVsXMLAsStr is the
 * static entry point that does this on a fresh instance. Failures return a null string, with
 * either a status code in oStatus or a message on the session stack.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.xmldatastore.XmlDataStoreManager;
import mellano.epi.datamanager.xmldatastore.XmlDataStoreManagerFactory;
import mellano.epi.error.EpiIllegalArgumentException;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Validvalue;

import java.util.Iterator;

public class XmlValidValues extends XmlElementCls
{

    /**
     * Names the same class as the element type of the list held in vvXml.
     */
    public static final String atch$Validvalue_xml$ElementType = "mellano.oms.osact.foundation.XmlValidValue";
    /**
     * Accepts only XmlValidValue entries, and this list object is never replaced, so a reference
     * from getValidvalue_xml stays current.
     */
    private final ListSet vvXml = new TypedListSet(XmlValidValue.class);

    public XmlValidValues ()
    {
    }

    public ListSet getValidvalue_xml()
    {
        return vvXml;
    }


    /**
     * Clears and refills the existing list instead of swapping it, so earlier references see the
     * new contents; a null argument throws EpiIllegalArgumentException.
     */
    public void setValidvalue_xml(ListSet val)
    {
        if (val == null)
        {
            throw new EpiIllegalArgumentException("The input attribute - val is null");
        }
        vvXml.clear();
        vvXml.addAll(val);
    }

    /**
     * Null is rejected with EpiIllegalArgumentException; the boolean comes straight from the
     * list's add.
     */
    public boolean addValidvalue_xml(XmlValidValue val)
    {
        if(val == null)
            throw new EpiIllegalArgumentException("The input attribute - val is null");
        else
            return vvXml.add(val);
    }

    /**
     * Building a new instance for each call keeps entries from earlier calls out of this one's
     * list; any exception becomes message 3009 and a null return.
     */
    public static String getVVsXMLAsStr(ListSet iSetVV, ErrorCodeHolder oStatus)
    {
        try
        {
            XmlValidValues newVVs = XmlValidValues.class.newInstance();
            return newVVs.getVVsXML(iSetVV, oStatus);
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }
    
    public String getVVsXML(ListSet iSetVV, ErrorCodeHolder oStatus)
    {
        try
        {
            // local data 
            XmlValidValue newVVxml = null;
            
            // Emptying the list first stops a second call on the same instance from appending to
            // the previous call's entries.
            setValidvalue_xml(EpiCollections.EMPTY_LISTSET);

            Iterator vvIterator = iSetVV.iterator();
            while (vvIterator.hasNext())
            {
                Validvalue vv = (Validvalue)vvIterator.next();
                ErrorCodeHolder oStatus_valueH = new ErrorCodeHolder();
    
                // foreach record in valid value list, create an XmlValidValue instance 
                newVVxml = XmlValidValue.createVVxmlObj(vv, oStatus_valueH);
                // The per-record status is copied out at once, so on failure the caller gets the
                // code that stopped the loop; entries already added stay in the list, but no XML
                // is produced.
                oStatus.value = oStatus_valueH.value; 
                if (oStatus.value != ErrorCode.successCN)
                {
                    return null;
                }
    
                addValidvalue_xml(newVVxml);
            }
        
            // Generate the xml
            XmlDataStoreManager xmlDsMng = XmlDataStoreManagerFactory.get();
            // Renders this object together with the list built above.
            return xmlDsMng.generateXml(this, true);
        }
        catch(Exception e)
        {
            // Any exception, including a null iSetVV or a cast failure on a non-Validvalue
            // element, becomes message 3009 and a null return.
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


}
