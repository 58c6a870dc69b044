/*
 * Holds three file paths of a service as attributes of a "files" element under the serviceInfo
 * doctype: a request DTD, a response DTD and a default expansion XML. getAttributes and
 * putAttribute translate these fields to and from name-value pairs on top of the superclass. New
 * derives all three paths from the service root directory, the class's static dir value and a
 * short name.
 */
package mellano.oms.opi.base;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Map;

public class OpiFilesInfo extends OpiXmlData
{

/* start  Grammar handling    */
    public Grammar getGrammar() throws IllegalValueException
    {
        // Returns the grammar built by OpiServiceInfoGrammar.create().
        return OpiServiceInfoGrammar.create();
    }

  /* end  Grammar handling     */

  /* start  Attributes handling   */

    public Map getAttributes() throws IllegalValueException
    {
        // The three entries are added even when their values are null, on top of whatever the
        // superclass returns.
        Map attList = super.getAttributes() ;
        attList.put ("response", new NameValuePair("response", getresponse()));
        attList.put ("request", new NameValuePair("request", getrequest()));
        attList.put ("defaultExpansion", new NameValuePair("defaultExpansion", getdefaultExpansion()));

        return   attList;
    }

    /**
     * The superclass is offered each pair first. Otherwise an exact name match sets the field from
     * pair.toString(), and an unmatched name returns false.
     */
    public boolean putAttribute(final NameValuePair pair) throws IllegalValueException
    {
       if (super.putAttribute(pair))
       {
          return true;
       }
       if (pair.getName().equals("response"))
        {
          setresponse(pair.toString());
          return true;
        }
       if (pair.getName().equals("request"))
        {
          setrequest(pair.toString());
          return true;
        }
       if (pair.getName().equals("defaultExpansion"))
        {
          setdefaultExpansion(pair.toString());
          return true;
        }

        return false;
    }

  /*end  Attributes handling */

     /* start  Elements handling */

    public Map getElements() throws IllegalValueException
    {
        return super.getElements();
 }

    public boolean putElement(final NameValuePair pair) throws IllegalValueException
    {
          if (super.putElement(pair)){return true;}

          return false;

  }


    public boolean hasData()
    {
        try
        {
        // Because getAttributes always puts three entries, this returns true whenever the calls
        // complete without an exception. Any exception gives false.
        if ((getElements().size() > 0) ||
                (getAttributes().size() > 0))
             return true;
        else
             return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

/**start  Attribute handling   */

    private String response = null;

    /**
     * get the attribute response
     */
    public String getresponse()
    {
        return response;
    }


    /**
     * set the attribute response value.
     */
    public void setresponse(String _data)
    {
        response = _data;
    }


    private String request = null;

    /**
     * get the attribute request
     */
    public String getrequest()
    {
        return request;
    }


    /**
     * set the attribute request value.
     */
    public void setrequest(String _data)
    {
        request = _data;
    }


    private String defaultExpansion = null;

    /**
     * get the attribute defaultExpansion
     */
    public String getdefaultExpansion()
    {
        return defaultExpansion;
    }


    /**
     * set the attribute defaultExpansion value.
     */
    public void setdefaultExpansion(String _data)
    {
        defaultExpansion = _data;
    }


     /*end  Attribute handling */
  public static final String atch$response$XMLAttributeName = "response";
  /**
   * All three attributes are declared as REQUIRED CDATA.
   */
  public static final String atch$response$XMLAttributeType = "CDATA";
  public static final String atch$response$XMLAtrType = "REQUIRED";

  public static final String atch$request$XMLAttributeName = "request";
  public static final String atch$request$XMLAttributeType = "CDATA";
  public static final String atch$request$XMLAtrType = "REQUIRED";

  public static final String atch$defaultExpansion$XMLAttributeName = "defaultExpansion";
  public static final String atch$defaultExpansion$XMLAttributeType = "CDATA";
  public static final String atch$defaultExpansion$XMLAtrType = "REQUIRED";

  public static final String atch$OpiFilesInfo$XMLElementName = "files";
  public static final String atch$OpiFilesInfo$DOCTYPE = "serviceInfo";

  public static final String responseCN = "response";
  public static final String requestCN  = "request";
  public static final String defaultExpansionCN = "defaultExpansion";
  /**
   * Each path is rootDir, separator, dir, separator, then shortName plus a fixed suffix. Example:
   * rootDir "/opi", dir "orders", shortName "Create" and separator "/" give request
   * "/opi/orders/CreateRequest.dtd", response ".../CreateResponse.dtd" and defaultExpansion
   * ".../CreateDefaultExpansion.xml". Only strings are built. On an exception, 3009 is pushed and
   * null is returned.
   */
  public static OpiFilesInfo New(String className, String shortName)
  {
    try {
      OpiFilesInfo files;
      String serviceDir;
      String dir;

      files =  new OpiFilesInfo();
      serviceDir = OpiUtil.getStaticAtrVal(className,"dir");
      dir = OpiService.rootDir +OpiUtil.PATH_SEP+serviceDir+OpiUtil.PATH_SEP;
      files.setrequest(dir+shortName+"Request.dtd");
      files.setresponse(dir+shortName+"Response.dtd");
      files.setdefaultExpansion(dir+shortName+"DefaultExpansion.xml");
      return files;

   }
   catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
      return null;
   }
  }
}
