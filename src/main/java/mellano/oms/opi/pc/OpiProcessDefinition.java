/*
 * Holds one process definition for XML mapping: five string attributes plus an optional
 * catalogItemDetails child element. getAttributes and putAttribute move the attributes to and from
 * name/value pairs, and getElements and putElement do the same for the child element. Each of
 * these calls the superclass first, so names it handles never reach the local fields. hasData
 * reports whether either map is non-empty.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiProcessDefinition extends OpiCatalogItem
{
  /**
   * Metadata constants follow the pattern atch$<field>$XML..., giving each attribute's XML name, a
   * CDATA type and a REQUIRED flag; the literal keys used in getAttributes and putAttribute must
   * match these names.
   */
  public static final String atch$cId$XMLAttributeName = "cId";
  public static final String atch$cId$XMLAttributeType = "CDATA";
  public static final String atch$cId$XMLAtrType = "REQUIRED";
  public static final String atch$name$XMLAttributeName = "name";
  public static final String atch$name$XMLAttributeType = "CDATA";
  public static final String atch$name$XMLAtrType = "REQUIRED";
  public static final String atch$isCancel$XMLAttributeName = "isCancel";
  public static final String atch$isCancel$XMLAttributeType = "CDATA";
  public static final String atch$isCancel$XMLAtrType = "REQUIRED";

  public static final String atch$processMapName$XMLAttributeName = "processMapName";
  public static final String atch$processMapName$XMLAttributeType = "CDATA";
  public static final String atch$processMapName$XMLAtrType = "REQUIRED";
  public static final String atch$processMapAction$XMLAttributeName = "processMapAction";
  public static final String atch$processMapAction$XMLAttributeType = "CDATA";
  public static final String atch$processMapAction$XMLAtrType = "REQUIRED";

  public static final String atch$catalogItemDetails$XMLElementName = "catalogItemDetails";
  public static final String atch$OpiProcessDefinition$XMLElementName= "processDefinition";
  public static final String atch$OpiProcessDefinition$DOCTYPE="service";

	/**
	 * Column-name constants repeat the attribute names, so renaming an attribute means changing
	 * both groups and the literals below.
	 */
	public static final String processMapNameCN="processMapName";
	public static final String cIdCN="cId";
	public static final String isCancelCN="isCancel";
	public static final String nameCN="name";
	public static final String processMapActionCN="processMapAction";

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	}

	public Map getAttributes() throws IllegalValueException {
		// Adds the five local attributes on top of the superclass map, even when their values are
		// null, so a fresh object still yields these five keys; an inherited entry with the same
		// key is overwritten here.
		Map attList=super.getAttributes();

		attList.put("processMapName", new NameValuePair("processMapName", getprocessMapName()));
		attList.put("cId", new NameValuePair("cId", getcId()));
		attList.put("isCancel", new NameValuePair("isCancel", getisCancel()));
		attList.put("name", new NameValuePair("name", getname()));
		attList.put("processMapAction", new NameValuePair("processMapAction", getprocessMapAction()));

  	return attList;
  }

	public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
		// The superclass gets the pair first; the literal comparisons below are exact and
		// case-sensitive, and the stored value comes from pair.toString().
		if (super.putAttribute(pair)) {
			return true;
		}

		if (pair.getName().equals("processMapName")){
			setprocessMapName(pair.toString());
			return true;
		}
		if (pair.getName().equals("cId")){
			setcId(pair.toString());
			return true;
		}
		if (pair.getName().equals("isCancel")){
			setisCancel(pair.toString());
			return true;
		}
		if (pair.getName().equals("name")){
			setname(pair.toString());
			return true;
		}
		if (pair.getName().equals("processMapAction")){
			setprocessMapAction(pair.toString());
			return true;
		}

		// False tells the caller that no attribute of this name exists on this class or its
		// superclass.
		return false;
	}

	public Map getElements() throws IllegalValueException {
		Map elmMap=super.getElements();
		// Unlike the attributes, the child element is emitted only when set, so a null details
		// object leaves the key out.
		if (getcatalogItemDetails()!=null)
			elmMap.put("catalogItemDetails", new NameValuePair("catalogItemDetails", getcatalogItemDetails()));

		return elmMap;
	}

	public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) { 
        	return true;
        }
		if (pair.getName().equals("catalogItemDetails")) {
			// The cast throws ClassCastException if the pair carries anything other than
			// OpiCatalogItemDetails.
			setcatalogItemDetails((OpiCatalogItemDetails)pair.getValue());
			return true;
		}
		return false;
	}

	public boolean hasData(){
		try{
			// Because getAttributes always adds its five keys, this is true whenever both calls
			// succeed; any exception from either call makes the result false.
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

  
   /**
    * Every field starts as null, and the setters store the value as given with no checks.
    */
   private String processMapName=null;
   public String getprocessMapName(){ return processMapName; }
   public void setprocessMapName(String _data){ processMapName=_data; }
  
   private String cId=null;
   public String getcId(){ return cId; }
   public void setcId(String _data){ cId=_data; }
  
   private String isCancel=null;
   public String getisCancel(){ return isCancel; }
   public void setisCancel(String _data){ isCancel=_data; }
  
   private String name=null;
   public String getname(){ return name; }
   public void setname(String _data){ name=_data; }
  
   private String processMapAction=null;
   public String getprocessMapAction(){ return processMapAction; }
   public void setprocessMapAction(String _data){ processMapAction=_data; }
  
   private OpiCatalogItemDetails catalogItemDetails=null;
   public OpiCatalogItemDetails getcatalogItemDetails(){ return catalogItemDetails; }
   public void setcatalogItemDetails(OpiCatalogItemDetails _data){ catalogItemDetails=_data; }
  
}
