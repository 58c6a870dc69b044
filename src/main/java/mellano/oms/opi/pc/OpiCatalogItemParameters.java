/*
 * Request parameters that pick one catalog item either by name or by key (cId). isValid passes the
 * two values to OpiError's exclusivity check, and getItem resolves them to a PcCatalogItem,
 * reporting failures as IlMessage 3009 on the session message stack.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiError;
import mellano.oms.opi.base.OpiParameters;
import mellano.oms.pc.PcCatalogItem;

public class OpiCatalogItemParameters extends OpiParameters {

  public OpiCatalogItemParameters() {
    super();
  }

  public static final String atch$name$XMLAttributeName      = "name";
  public static final String atch$name$XMLAttributeType      = "CDATA";
  public static final String atch$cId$XMLAttributeName      = "cId";
  public static final String atch$cId$XMLAttributeType      = "CDATA";
  
  public static final String atch$OpiCatalogItemParameters$XMLElementName = "parameters";
  public static final String atch$OpiCatalogItemParameters$DOCTYPE        = "@@abstract@@";

  /**
   * Public fields, so callers can also set them directly, without the setters.
   */
  public String name;
  public String cId;

  public String getname() {
    return name;
  }
  public void setname(String val) {
    this.name = val;
  }
  
  public String getcId() {
      return cId;
    }
    public void setcId(String val) {
      this.cId = val;
    }

    /**
     * Passes both values and their parameter names to OpiError.checkExclusiveParameterInTwo; if
     * the check throws, the exception is pushed onto the message stack and the result is false.
     */
    public boolean isValid()
    {
        try
        {
            return OpiError.checkExclusiveParameterInTwo( this.getname(), "name", this.getcId(), "cId" );
        }
        catch( Exception e )
        {
            IlMessage msg = new IlMessage( 3009, e, true );
            IlSession.getSession().getMessageStack().push( msg );
        }
        return false;
    }
  
    public PcCatalogItem getItem(CatalogItemTypeTP.CatalogItemType itemType) {
        try {
        // A non-null cId wins: the lookup is by key and name is ignored. Only a null cId leads to
        // the name-and-type lookup; any exception gives null.
        if (this.getcId() != null)
            {
            return PcCatalogItem.getCatalogItemByKey(this.getcId());
            }
        else
            {
            return OpiPcUtil.getItemByNameAndType(this.getname(), itemType);
            }
        }
        catch (Exception e)
            {
            IlMessage msg =
                    new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
            return null;
            }
    }

  
}
