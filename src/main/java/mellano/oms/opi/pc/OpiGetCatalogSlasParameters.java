/*
 * Holds the optional SLA category parameter of the getCatalogSLAs request and copies it onto the
 * catalog browser. initBrowser runs the superclass setup first and then sets the category, passing
 * null through when the attribute is absent. Exceptions are caught and pushed as message 3009 onto
 * the current session's message stack, so the caller continues without an error being thrown.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.SLACategoryTP;
import mellano.oms.pc.BrowserInput;

public class OpiGetCatalogSlasParameters extends OpiPcQueryParameters{

/*
 * category
 */
public static final String atch$category$XMLAttributeName = "category";
public static final String atch$category$XMLAttributeType = "CDATA";
public static final String atch$category$XMLAtrType = "IMPLIED";
public SLACategoryTP.SLACategory category;

public SLACategoryTP.SLACategory getcategory(){
	return category;
}

public void setcategory(SLACategoryTP.SLACategory val){
	category = val;
}
    public static final String atch$OpiGetCatalogSlasParameters$XMLElementName = "parameters";
    public static final String atch$OpiGetCatalogSlasParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogSLAs";

    public OpiGetCatalogSlasParameters(){
        super();
    }
    
    @Override
    protected void initBrowser(BrowserInput pcBrowser, CatalogItemTypeTP.CatalogItemType itemType){
        
        
         try{
             super.initBrowser(pcBrowser,itemType);
             // Not reached when the superclass setup throws, so in that case the browser gets no
             // category from this request.
             pcBrowser.setslaCategory(getcategory());
             
         }catch(Exception e){
             IlMessage msg = new IlMessage(3009,e,true);
             IlSession.getSession().getMessageStack().push(msg);
         
         }
    
    }    
}
