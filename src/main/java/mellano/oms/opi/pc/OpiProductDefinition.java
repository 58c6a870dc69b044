/*
 * Holds one product definition for XML mapping: four string attributes and six optional child
 * elements. The get/put attribute and element methods follow the same pattern as the sibling
 * classes, letting the superclass handle a name first. The getObjectsFor... methods supply source
 * data for child elements from the catalog. They do this through getSubRelations filtered by
 * catalog item type, through the wrapped item's relation to its main component, by passing a
 * Relation argument through, or through dynamic billing property values. Most of them catch any
 * exception, push message 3009 onto the session message stack and return an empty set or null.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.domains.AssociationTypeTP;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.product.OpiDynamicAttributes;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.Relation;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OpiProductDefinition extends OpiCatalogItem
{
  /**
   * Attribute metadata uses the same atch$<field>$XML... naming as in OpiProcessDefinition; the
   * element name constants further down list the six child elements handled in getElements and
   * putElement.
   */
  public static final String atch$cId$XMLAttributeName = "cId";
  public static final String atch$cId$XMLAttributeType = "CDATA";
  public static final String atch$cId$XMLAtrType = "REQUIRED";
  public static final String atch$name$XMLAttributeName = "name";
  public static final String atch$name$XMLAttributeType = "CDATA";
  public static final String atch$name$XMLAtrType = "REQUIRED";

  public static final String atch$productTemplateId$XMLAttributeName = "productTemplateId";
  public static final String atch$productTemplateId$XMLAttributeType = "CDATA";
  public static final String atch$productTemplateId$XMLAtrType = "REQUIRED";
  public static final String atch$productTemplateName$XMLAttributeName = "productTemplateName";
  public static final String atch$productTemplateName$XMLAttributeType = "CDATA";
  public static final String atch$productTemplateName$XMLAtrType = "REQUIRED";

  public static final String atch$catalogItemDetails$XMLElementName = "catalogItemDetails";
  public static final String atch$relationToOffer$XMLElementName = "relationToOffer";
  public static final String atch$processesDefinitions$XMLElementName = "processesDefinitions";
  public static final String atch$subComponentDefinition$XMLElementName = "subComponentDefinition";
  public static final String atch$businessItemsDefinitions$XMLElementName = "businessItemsDefinitions";
  public static final String atch$dynamicAttributes$XMLElementName = "dynamicAttributes";

  public static final String atch$OpiProductDefinition$XMLElementName= "productDefinition";
  public static final String atch$OpiProductDefinition$DOCTYPE="service";

	public static final String cIdCN="cId";
	public static final String productTemplateIdCN="productTemplateId";
	public static final String nameCN="name";
	public static final String productTemplateNameCN="productTemplateName";

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		// The four local attribute keys are always added, even with null values, so the attribute
		// map is never empty when this call succeeds.
		Map attList=super.getAttributes();

		attList.put("cId", new NameValuePair("cId", getcId()));
		attList.put("productTemplateId", new NameValuePair("productTemplateId", getproductTemplateId()));
		attList.put("name", new NameValuePair("name", getname()));
		attList.put("productTemplateName", new NameValuePair("productTemplateName", getproductTemplateName()));

  	return attList;
  }

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		// The superclass gets the pair first; the literal names below are compared exactly, and
		// the value is stored from pair.toString().
		if (super.putAttribute(pair)) {
			return true;
		}

		if (pair.getName().equals("cId")){
			setcId(pair.toString());
			return true;
		}
		if (pair.getName().equals("productTemplateId")){
			setproductTemplateId(pair.toString());
			return true;
		}
		if (pair.getName().equals("name")){
			setname(pair.toString());
			return true;
		}
		if (pair.getName().equals("productTemplateName")){
			setproductTemplateName(pair.toString());
			return true;
		}

		return false;
	}

	public Map getElements() throws IllegalValueException {
		// Each child element is added only when its field is non-null, so unset children are left
		// out of the map rather than emitted empty.
		Map elmMap=super.getElements();
		if (getcatalogItemDetails()!=null)
			elmMap.put("catalogItemDetails", new NameValuePair("catalogItemDetails", getcatalogItemDetails()));
		if (getrelationToOffer()!=null)
			elmMap.put("relationToOffer", new NameValuePair("relationToOffer", getrelationToOffer()));
		if (getprocessesDefinitions()!=null)
			elmMap.put("processesDefinitions", new NameValuePair("processesDefinitions", getprocessesDefinitions()));
		if (getsubComponentDefinition()!=null)
			elmMap.put("subComponentDefinition", new NameValuePair("subComponentDefinition", getsubComponentDefinition()));
		if (getbusinessItemsDefinitions()!=null)
			elmMap.put("businessItemsDefinitions", new NameValuePair("businessItemsDefinitions", getbusinessItemsDefinitions()));
		if (getdynamicAttributes()!=null)
    	elmMap.put("dynamicAttributes", new NameValuePair("dynamicAttributes", getdynamicAttributes()));

		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) { 
        	return true;
        }
		// Each branch casts the pair value to the type of the matching field; a mismatched value
		// throws ClassCastException, which is not caught here.
		if (pair.getName().equals("catalogItemDetails")) {
			setcatalogItemDetails((OpiCatalogItemDetails)pair.getValue());
			return true;
		}
		if (pair.getName().equals("relationToOffer")) {
			setrelationToOffer((OpiRelationToOffer)pair.getValue());
			return true;
		}
		if (pair.getName().equals("processesDefinitions")) {
			setprocessesDefinitions((OpiProcessesDefinitions)pair.getValue());
			return true;
		}
		if (pair.getName().equals("subComponentDefinition")) {
			setsubComponentDefinition((OpiSubComponentDefinition)pair.getValue());
			return true;
		}
		if (pair.getName().equals("businessItemsDefinitions")) {
			setbusinessItemsDefinitions((OpiBusinessItemsDefinitions)pair.getValue());
			return true;
		}
		if (pair.getName().equals("dynamicAttributes")) {
			setdynamicAttributes((OpiDynamicAttributes)pair.getValue());
			return true;
		}
		return false;
	}

	public boolean hasData(){
		try{
			// True whenever both calls succeed, since getAttributes always adds four keys; any
			// exception gives false.
			if ( (getElements().size()>0 ) ||
				 (getAttributes().size()>0 ) 
			   )
				return true;
			else
				return false;			
		}catch (Exception e){
			return false;
		}
	}

  
   private String cId=null;
   public String getcId(){ return cId; }
   public void setcId(String _data){ cId=_data; }
  
   private String productTemplateId=null;
   public String getproductTemplateId(){ return productTemplateId; }
   public void setproductTemplateId(String _data){ productTemplateId=_data; }
  
   private String name=null;
   public String getname(){ return name; }
   public void setname(String _data){ name=_data; }
  
   private String productTemplateName=null;
   public String getproductTemplateName(){ return productTemplateName; }
   public void setproductTemplateName(String _data){ productTemplateName=_data; }
   
  
   /**
    * The child-element fields start as null and stay out of getElements until a setter or
    * putElement fills them.
    */
   private OpiCatalogItemDetails catalogItemDetails=null;
   public OpiCatalogItemDetails getcatalogItemDetails(){ return catalogItemDetails; }
   public void setcatalogItemDetails(OpiCatalogItemDetails _data){ catalogItemDetails=_data; }
  
   private OpiRelationToOffer relationToOffer=null;
   public OpiRelationToOffer getrelationToOffer(){ return relationToOffer; }
   public void setrelationToOffer(OpiRelationToOffer _data){ relationToOffer=_data; }
  
   private OpiProcessesDefinitions processesDefinitions=null;
   public OpiProcessesDefinitions getprocessesDefinitions(){ return processesDefinitions; }
   public void setprocessesDefinitions(OpiProcessesDefinitions _data){ processesDefinitions=_data; }
  
   private OpiSubComponentDefinition subComponentDefinition=null;
   public OpiSubComponentDefinition getsubComponentDefinition(){ return subComponentDefinition; }
   public void setsubComponentDefinition(OpiSubComponentDefinition _data){ subComponentDefinition=_data; }
  
   private OpiBusinessItemsDefinitions businessItemsDefinitions=null;
   public OpiBusinessItemsDefinitions getbusinessItemsDefinitions(){ return businessItemsDefinitions; }
   public void setbusinessItemsDefinitions(OpiBusinessItemsDefinitions _data){ businessItemsDefinitions=_data; }
   
   private OpiDynamicAttributes dynamicAttributes=null;
   public OpiDynamicAttributes getdynamicAttributes(){ return dynamicAttributes; }
   public void setdynamicAttributes(OpiDynamicAttributes pdynamicAttributes) { dynamicAttributes=pdynamicAttributes;}
	 
   /**
    * The obj argument is not used. Asks getSubRelations for relations of the single catalog item
    * type PD, with an empty association type list. On any exception it pushes message 3009 with
    * the exception onto the session stack and returns the shared empty set.
    */
   public ListSet getObjectsForProcessDefinitionsInProcessesDefinitions(Object obj) {
    try{
      List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
      types.add(CatalogItemTypeTP.PD);
      return getSubRelations(types,new TypedList(AssociationTypeTP.AssociationType.class));        
    } catch (Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
   }
  
   public Relation getObjectForSubComponentDefinition(Object obj) {
    try{
      // If getitem returns something other than PcProductDefinition, or null, the resulting
      // exception is caught below, so the caller gets null and a 3009 message is pushed.
      PcProductDefinition pdItem = (PcProductDefinition)getitem();
      return  pdItem.getRelationToMainComponent();
    } catch (Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
   }
  
   /**
    * Same flow as the processes lookup, but the type list holds four catalog item types, PP, CC,
    * CT and SA; obj is again not used.
    */
   public ListSet getObjectsForBusinessItemsDefinitions(Object obj) {
   try{
      List types = new TypedList(CatalogItemTypeTP.CatalogItemType.class);
      types.add(CatalogItemTypeTP.PP);
      types.add(CatalogItemTypeTP.CC);
      types.add(CatalogItemTypeTP.CT);
      types.add(CatalogItemTypeTP.SA);
      return getSubRelations(types,new TypedList(AssociationTypeTP.AssociationType.class));
    } catch (Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
   }

   public Relation getObjectForRelationToOffer(Object obj) {
   try{
        // A null or non-Relation argument returns null without pushing any message; a Relation is
        // returned as the same object.
        if(!(obj instanceof Relation)) return null;
        return (Relation)obj;
    } catch (Exception e) {
      IlMessage msg=new IlMessage(3009,e,true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
   }

   /**
    * Has no exception handling, unlike its siblings. If getitem is set, its dynamic billing
    * property values are returned. If not, obj must be a Relation; otherwise a ClassCastException
    * propagates, and a null obj throws NullPointerException.
    */
   public List getObjectsForDynamicAttributes(Object obj) {

    List retVal = Collections.EMPTY_LIST;
    if(getitem() != null)         
        retVal = getitem().getDynBillPropsVal();
    else
       retVal = ((Relation)obj).getCHILDVal().getDynBillPropsVal();

    return retVal; 
   }  
}
