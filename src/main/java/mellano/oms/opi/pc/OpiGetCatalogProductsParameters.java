package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.MdProductTmplLanguage;
import mellano.oms.pc.Queryagent;

/**
 *<p>
 * This class defines the extra filters added by the OPI input parameter. 
 * It supports filtering by product template name, resolving the name to
 * the template id of the matching product template when one is found.
 *</p>
 */
public class OpiGetCatalogProductsParameters extends OpiPcQueryParameters{

/*
 * productTemplateName
 */
public static final String atch$productTemplateName$XMLAttributeName="productTemplateName";
public static final String atch$productTemplateName$XMLAttributeType="CDATA";
public static final String atch$productTemplateName$XMLAtrType="IMPLIED";
public String productTemplateName;

/**
 * The function will return a value corresponding to the 'productTemplateName'
 * XML attribute in the 'OpiGetCatalogProductsParameters' XML element.
 * @return A String corresponding to the 'productTemplateName' XML attribute in the 'OpiGetCatalogProductsParameters' XML element.
 */
public String getproductTemplateName(){
	return productTemplateName;
}

/**
 * The function will set a value to the 'productTemplateName' XML attribute in
 * the 'OpiGetCatalogProductsParameters' XML element.
 * @param val The value to set to the 'productTemplateName' XML attribute in 
 * the 'OpiGetCatalogProductsParameters' XML element.
 */
public void setproductTemplateName(String val){
	productTemplateName = val;
}

    public static final String atch$OpiGetCatalogProductsParameters$XMLElementName="parameters";
    public static final String atch$OpiGetCatalogProductsParameters$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogProducts";
    
    public OpiGetCatalogProductsParameters(){
        super();
    }
    
 
    @Override
    protected void initBrowser(BrowserInput pcBrowser, CatalogItemTypeTP.CatalogItemType itemType){
        
        
         try{
             super.initBrowser(pcBrowser,itemType);
             
             // Without a template name, no template filter is set on the browser.
             if(getproductTemplateName() != null){
                 MdProductTmplLanguage tmplNameLang = Queryagent.getProductTmpByTempName(getproductTemplateName());
                 // When a template matches the name, its template id goes into the browser's
                 // template name filter. Otherwise the name itself is passed on, so the setter
                 // receives either an id or a name.
                 if (tmplNameLang != null) {
                        pcBrowser.setproductTemplateName(tmplNameLang.getTemplateId());
                 } else {
                        pcBrowser.setproductTemplateName(getproductTemplateName());
                 }
             }    
         }catch(Exception e){
             // The lookup and the base filters share this handler. Any failure is pushed as
             // message 3009 and the template filter is left unset.
             IlMessage msg = new IlMessage(3009,e,true);
             IlSession.getSession().getMessageStack().push(msg);
         }
    }
}
