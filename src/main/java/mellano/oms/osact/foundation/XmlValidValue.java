/*
 * Turns a Validvalue into an XML-mapped entity that carries its code and its decode text. The
 * static find and create helpers go through the data manager, keyed by a primary key string.
 * createVVxmlObj asks Factory for a new XmlValidValue and reports any failure through the
 * ErrorCodeHolder and a message on the session stack. On success it copies the record's code and
 * its GUI decode in the session language. The atch$ constants hold the element, doctype, attribute
 * and key names, and their Code_xml and Decode_xml parts match the abstract accessors.
 */
package mellano.oms.osact.foundation;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.TypedList;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.ErrorCodeHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Validvalue;
import mellano.oms.infra.domains.ExternalSystemTypeTP;
import mellano.oms.infra.domains.LanguageCodeTP;

public abstract class XmlValidValue extends IlEntity
                                    implements BusinessObject
{

    /**
     * Each attribute has a name and type pair; the part between atch$ and $XMLAttribute matches
     * its accessor pair, so Code_xml goes with getCode_xml and setCode_xml.
     */
    public static final String atch$Code_xml$XMLAttributeName = "Code";
    public static final String atch$Code_xml$XMLAttributeType = "CDATA";
    public static final String atch$Decode_xml$XMLAttributeName = "Decode";
    public static final String atch$Decode_xml$XMLAttributeType = "CDATA";
    public static final String atch$XmlValidValue$XMLElementName = "ValidValue";
    public static final String atch$XmlValidValue$DOCTYPE = "ValidValues";
    public static final String atch$XmlValidValue$PrimaryKey = "ObjName";

    /**
     * The result is typed as IlEntity, so callers must cast it to XmlValidValue to reach the
     * accessors.
     */
    public static IlEntity find(String pk)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(
                XmlValidValue.class, pk);
    }

    public static IlEntity create(String pk) throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(XmlValidValue.class,
                pk);
    }


/**
* XML Attribute : Code
* Description : valid value code (key)
*/
    public abstract String getCode_xml();


/**
* XML Attribute : Code
* Description : valid value code (key)
*/
    public abstract void setCode_xml(String val);


/**
* XML Attribute : Decode
* Description : valid value decode
*/
    public abstract String getDecode_xml();


/**
* XML Attribute : Decode
* Description : valid value decode
*/
    public abstract void setDecode_xml(String val);


    /**
     * Returns null on any failure, after pushing a message; callers must check oStatus, which
     * holds the factory result whenever creation ran.
     */
    public static XmlValidValue createVVxmlObj(Validvalue iVvObj, ErrorCodeHolder oStatus)
    {
        try
        {
            // out data
            XmlValidValue newVV = null;

            // local data
            ExternalSystemTypeTP.ExternalSystemType extType = null; // enum 
            LanguageCodeTP.LanguageCode language = null; // enum 

            // create a new instance of XmlValidValue
            IlEntityHolder newVVH = new IlEntityHolder(newVV);
            // The status is stored before the check, so the caller still sees the failing code
            // when null is returned.
            oStatus.value = Factory.createEntity(XmlValidValue.class, newVVH);
            newVV = (XmlValidValue)newVVH.value;
            if (oStatus.value != ErrorCode.successCN)
            {
                IlSession.getSession().getMESSAGE_STACKVal().push(381, new TypedList(String.class), null, null, null, null, 0);
                return null;
            }
            // A null iVvObj is not treated as an error: an entity with no code or decode set is
            // returned with the factory's success status.
            if (iVvObj != null)
            {
                extType = ExternalSystemTypeTP.GUI;
                // The decode is picked for the GUI external system and the current session
                // language, so the same code can give different text in different sessions.
                language = IlSession.getSession().getLanguageCodeVal();
                newVV.setCode_xml(iVvObj.getCodeVal());
                newVV.setDecode_xml(iVvObj.getDecode(extType, language));
            }
            return (newVV);
        }
        catch(Exception e)
        {
            // Any exception becomes message 3009, wrapping the exception, on the session stack,
            // and the method returns null; oStatus keeps whatever it held when the exception was
            // thrown.
            IlMessage msg = new IlMessage(3009,
                                          e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
        }
    }


}
