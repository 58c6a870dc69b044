/*
 * Carries the request parameters for getCatalogComponents, with an optional
 * implementedComponentName. initBrowser lets the superclass fill the browser input first. When a
 * name is given, it looks up the component template by that name through Queryagent. A match sets
 * the implemented component id on the browser; no match sets the raw name instead. Any failure
 * becomes a 3009 message on the session message stack.
 */
package mellano.oms.opi.pc;

import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.pc.BrowserInput;
import mellano.oms.pc.MdComponentNameLanguage;
import mellano.oms.pc.Queryagent;

public class OpiGetCatalogComponentsParameters extends OpiPcQueryParameters { 

public OpiGetCatalogComponentsParameters() {}  
  // the element name of the element in the xml document
  public static final String atch$OpiGetCatalogComponentsParameters$XMLElementName = "parameters"; 
  public static final String atch$OpiGetCatalogComponentsParameters$DOCTYPE = "mellano.oms.opi.pc.OpiProductCatalogService::getCatalogComponents";
  
  // the attributes, if exists
   
    public static final String atch$implementedComponentName$XMLAttributeName = "implementedComponentName"; 
    public static final String atch$implementedComponentName$XMLAttributeType = "CDATA"; 
    public static final String atch$implementedComponentName$XMLAtrType = "IMPLIED"; 
      
//getters and setters

// Attribute
// name="implementedComponentName" type="CDATA"

public String  implementedComponentName; 
public String getimplementedComponentName(){ return implementedComponentName;}
public void setimplementedComponentName(String val) { implementedComponentName = val;}

//User code
	@Override
	protected void initBrowser(BrowserInput pcBrowser,CatalogItemTypeTP.CatalogItemType itemType) {
		try{ 
   			
   			// Reads the public field, which callers may also set directly without the setter.
   			String componentName = getimplementedComponentName();   			
			super.initBrowser(pcBrowser,itemType); 
			
			// With no name, the browser keeps only what the superclass set.
			if(componentName != null){ 
			   	MdComponentNameLanguage tmplNameLang = Queryagent.getComponentTmpByTempName(componentName);
				if( tmplNameLang != null){							
					// A found template narrows the query by its id, and the name itself is not
					// passed on.
					pcBrowser.setimplementedComponentId(tmplNameLang.getImplementedComponentId());
				}
				else{
					// No template matched, so the query falls back to filtering by the given name.
					pcBrowser.setimplementedComponentName(componentName);
				}
			}
			
		}
		catch(Exception e){
		 	IlMessage msg = new IlMessage(3009, e, true);
	 		IlSession.getSession().getMessageStack().push( msg );
		}		
 	}
  
}
