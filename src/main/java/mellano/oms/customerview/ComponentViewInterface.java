/*
 * Exposes the navigation and lookups a component view offers: AP and catalog IDs, children,
 * parent, main node, relation, named attribute values, status and catalog version.
 */
package mellano.oms.customerview;

import mellano.oms.infra.domains.APStatusTP;
import mellano.oms.pc.Relation;

import java.util.List;

public interface ComponentViewInterface {
	
	public String getApID();
	
	public List<ComponentViewInterface> getChildrenComponents();
	
	public String getCatalogID();
	
	public ComponentViewInterface getMainNode();
	
	public String getMainItemID();
	
	public ComponentViewInterface getParentComponent();
	
	public Relation getRelationToParent();
		
	public String getRelationID();
	
	public String getAttribute(String attrName);
	
	public APStatusTP.APStatus getItemStatus(); 
	
	public int getCatalogVersionID();

}
