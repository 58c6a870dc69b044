/*
 * Extends catalog item parameters with an itemType and a validity check. isValid passes cId, name
 * and itemType to OpiError.checkMandatoryParameterOneOrTwo and returns its answer.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiError;

public class OpiTypedCatalogItemParameters extends OpiCatalogItemParameters {
    public static final String atch$itemType$XMLAttributeName ="itemType"; 
    public static final String atch$itemType$XMLAttributeType ="CDATA"; 
    public static final String atch$OpiTypedCatalogItemParameters$XMLElementName ="parameters"; 
    public static final String atch$OpiTypedCatalogItemParameters$DOCTYPE ="@@abstract@@"; 

    public CatalogItemTypeTP.CatalogItemType itemType;

    public CatalogItemTypeTP.CatalogItemType getitemType()
    {return itemType; }
    public void setitemType(CatalogItemTypeTP.CatalogItemType  val)
    { itemType = val; }
    
    public boolean isValid()
    {
      try
      {
        return OpiError.checkMandatoryParameterOneOrTwo(getcId(),"cId",getname(),"name",getitemType(),"itemType");
      }
      catch (Exception e)
      {
        // On any exception, message 3009 is pushed onto the current session's message stack and
        // the parameters count as invalid instead of the exception propagating.
        IlMessage msg = new IlMessage(3009,e,true);
        IlSession.getSession().getMessageStack().push(msg);
        return false;

      }
    }
}
