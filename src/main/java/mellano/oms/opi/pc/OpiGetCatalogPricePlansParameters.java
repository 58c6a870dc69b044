/*
 * Holds the optional price plan type parameter of the getCatalogPricePlans request and applies it
 * to the catalog browser. initBrowser first lets the superclass configure the browser, then sets
 * the price plan type on it, null included. An exception from either step is not rethrown; it is
 * pushed as message 3009 onto the current session's message stack.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.infra.domains.PlanTypeTP;
import mellano.oms.pc.BrowserInput;

public class OpiGetCatalogPricePlansParameters extends OpiPcQueryParameters{

/*
 * pricePlanType
 */
public static final String atch$pricePlanType$XMLAttributeName="pricePlanType";
public static final String atch$pricePlanType$XMLAttributeType="CDATA";
public static final String atch$pricePlanType$XMLAtrType="IMPLIED";
public PlanTypeTP.PlanType pricePlanType;

public PlanTypeTP.PlanType getpricePlanType(){
	return pricePlanType;
}

public void setpricePlanType(PlanTypeTP.PlanType val){
	pricePlanType = val;
}
    public static final String atch$OpiGetCatalogPricePlansParameters$XMLElementName="parameters";
    public static final String atch$OpiGetCatalogPricePlansParameters$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogPricePlans";
    
    public OpiGetCatalogPricePlansParameters(){
        super();
    }
    
 
    @Override
    protected void initBrowser(BrowserInput pcBrowser,CatalogItemTypeTP.CatalogItemType itemType){
        
        
         try{
             super.initBrowser(pcBrowser,itemType);
             // Skipped when the superclass setup throws, leaving the browser without a price plan
             // type from this request.
             pcBrowser.setpricePlanTypes(getpricePlanType());
         }catch(Exception e){
             IlMessage msg = new IlMessage(3009,e,true);
             IlSession.getSession().getMessageStack().push(msg);
         
         }
    
    }
}
