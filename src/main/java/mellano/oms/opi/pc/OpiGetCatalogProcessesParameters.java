package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.BrowserInput;

/**
 * Request parameters for getCatalogProcesses. Both extra filters, the process map action and the
 * process map name, come from optional XML attributes.
 */
public class OpiGetCatalogProcessesParameters extends OpiPcQueryParameters{

/*
 * processMapAction
 */
public static final String atch$processMapAction$XMLAttributeName="processMapAction";
public static final String atch$processMapAction$XMLAttributeType="CDATA";
public static final String atch$processMapAction$XMLAtrType="IMPLIED";
public ActionTypeTP.ActionType processMapAction;

/**
 * The function will return a value corresponding to the 'processMapAction'
 * XML attribute in the 'OpiGetCatalogProcessesParameters' XML element.
 * @return A value corresponding to the 'processMapAction' XML attribute in the 'OpiGetCatalogProcessesParameters' XML element.
 */
public ActionTypeTP.ActionType getprocessMapAction(){
	return processMapAction;
}

/**
 * The function will set a value to the 'processMapAction' XML attribute in
 * the 'OpiGetCatalogProcessesParameters' XML element.
 * @param val The value to set to the 'processMapAction' XML attribute in 
 * the 'OpiGetCatalogProcessesParameters' XML element.
 */
public void setprocessMapAction(ActionTypeTP.ActionType val){
	processMapAction = val;
}

/*
 * processMapName
 */
public static final String atch$processMapName$XMLAttributeName="processMapName";
public static final String atch$processMapName$XMLAttributeType="CDATA";
public static final String atch$processMapName$XMLAtrType="IMPLIED";
public String processMapName;

/**
 * The function will return a value corresponding to the 'processMapName'
 * XML attribute in the 'OpiGetCatalogProcessesParameters' XML element.
 * @return A String corresponding to the 'processMapName' XML attribute in the 'OpiGetCatalogProcessesParameters' XML element.
 */
public String getprocessMapName(){
	return processMapName;
}

/**
 * The function will set a value to the 'processMapName' XML attribute in
 * the 'OpiGetCatalogProcessesParameters' XML element. 
 * @param val The value to set to the 'processMapName' XML attribute in 
 * the 'OpiGetCatalogProcessesParameters' XML element.
 */
public void setprocessMapName(String val){
	processMapName = val;
}
    public static final String atch$OpiGetCatalogProcessesParameters$XMLElementName="parameters";
    public static final String atch$OpiGetCatalogProcessesParameters$DOCTYPE="mellano.oms.opi.pc.OpiProductCatalogService::getCatalogProcesses";
    
    public OpiGetCatalogProcessesParameters(){
        super();
    }
    
 
    @Override
    protected void initBrowser(BrowserInput pcBrowser,CatalogItemTypeTP.CatalogItemType itemType){
        
        
         try{
             // The base filters are set first. If they fail, neither process map filter reaches
             // the browser.
             super.initBrowser(pcBrowser,itemType);
             // Both values are passed as they are, null included, when the attribute was not sent.
             pcBrowser.setprocessMapAction(getprocessMapAction());
             pcBrowser.setprocessMapName(getprocessMapName());
         }catch(Exception e){
             // Failures are not thrown. They are pushed onto the session message stack as message
             // 3009.
             IlMessage msg = new IlMessage(3009,e,true);
             IlSession.getSession().getMessageStack().push(msg);
         
         }
    
    }
}
