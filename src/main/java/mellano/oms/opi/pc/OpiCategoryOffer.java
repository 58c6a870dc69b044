/*
 * Maps a category offer to and from named XML values: an offerId attribute plus optional
 * offerDefinition, categoryFeatures and categoryCriteria child elements. getAttributes and
 * getElements build output maps on top of what the OpiElement parent returns. putAttribute and
 * putElement give each incoming name-value pair to the parent first and keep only names the parent
 * rejects. Three further methods derive values from an ItemCategory: its catalog item, cast
 * according to its item type; the values of its category features; and a copy of its criteria
 * list.
 */
package mellano.oms.opi.pc;

import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.domains.CatalogItemTypeTP;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.ItemCategory;
import mellano.oms.pc.PcCatalogItem;
import mellano.oms.pc.PcCategoryFeature;
import mellano.oms.pc.PcComponentDefinition;
import mellano.oms.pc.PcProductDefinition;
import mellano.oms.pc.ProductOfferDefinition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OpiCategoryOffer extends OpiElement {
	

    public static final String atch$OpiCategoryOffer$XMLElementName =
        "categoryOffer";
    public static final String atch$OpiCategoryOffer$DOCTYPE = "service";
    public static final String atch$offerId$XMLAttributeName = "offerId";
    public static final String atch$offerDefinition$XMLElementName =
        "offerDefinition";
    public static final String atch$categoryFeatures$XMLElementName =
        "categoryFeatures";
	public static final String atch$categoryCriteria$XMLElementName =
		"categoryCriteria";
	

	public Grammar getGrammar() throws IllegalValueException {
		return OpiResponseGrammar.create();
	};

	public Map getAttributes() throws IllegalValueException {
		Map attList = super.getAttributes();
		
		// The offerId entry is added even when the id is null, so the returned map always carries
		// this key.
		attList.put(atch$offerId$XMLAttributeName,new NameValuePair(OpiCategoryOffer.atch$offerId$XMLAttributeName,getofferId()));
		
		return attList;
		}
		
	public boolean putAttribute(NameValuePair nvp) throws IllegalValueException {
		// The parent gets first claim on every pair; only when it returns false is the name
		// compared with offerId, using a case-sensitive equals.
		boolean ok=super.putAttribute(nvp);
		if (ok) return ok;
		
		
		if (nvp.getName().equals(OpiCategoryOffer.atch$offerId$XMLAttributeName)) {
			// The attribute text is taken from the pair's toString rather than from getValue.
			setofferId(nvp.toString());
			return true;
		}
		return false;
	}


	public Map getElements() throws IllegalValueException {
		Map elmMap= super.getElements();
		
		// Each child goes into the map under its element name only when it is set, so null
		// children are left out entirely.
		if (getofferDefinition() != null) 
			elmMap.put(atch$offerDefinition$XMLElementName,new NameValuePair(atch$offerDefinition$XMLElementName,getofferDefinition()));
		
		if (getcategoryFeatures() !=null)
			elmMap.put(atch$categoryFeatures$XMLElementName, new NameValuePair(atch$categoryFeatures$XMLElementName,getcategoryFeatures()));
		if(getcategoryCriteria()!= null)
			elmMap.put(atch$categoryCriteria$XMLElementName, new NameValuePair(atch$categoryCriteria$XMLElementName, getcategoryCriteria()));
		return elmMap;
	}


	public boolean putElement(NameValuePair nvp) throws IllegalValueException {
		boolean ok= super.putElement(nvp);
		if (ok) return ok;
		
		if (nvp.getName().equals(atch$offerDefinition$XMLElementName)) {
			// The value is cast to the child type expected for this name; a pair carrying any
			// other type fails here with ClassCastException.
			setofferDefinition((OpiOfferDefinition) nvp.getValue());
			return true;
		}
		if (nvp.getName().equals(atch$categoryFeatures$XMLElementName)) {
			setcategoryFeatures((OpiCategoryFeatures)nvp.getValue());
			return true;
		}
		if(nvp.getName().equals(atch$categoryCriteria$XMLElementName)) {
			setcategoryCriteria((OpiCategoryCriteria) nvp.getValue());
			return true;
		}
		
		return false;
	}

	public boolean hasData() {
		try {
			// Any exception raised while building either map makes the object report no data
			// instead of passing the exception on.
			if (getElements().size() > 0 || getAttributes().size()>0)
				return true;
		} catch (Exception e) {
		return false;
		}
	return false;
	}


	private String offerId=null;

	public String getofferId(){
		return offerId;
	}
	public void setofferId(String ofr){
		this.offerId=ofr;
	}

	
	private OpiOfferDefinition offerDefinition=null;
	public static final String offerIdCN="offerId";
	
	public OpiOfferDefinition getofferDefinition(){
		return offerDefinition;
	}
	public void setofferDefinition(OpiOfferDefinition ofd){
		this.offerDefinition=ofd;
	}
	
	private OpiCategoryFeatures categoryFeatures=null;
	
	public OpiCategoryFeatures getcategoryFeatures(){
		return categoryFeatures;
	}
	public void setcategoryFeatures(OpiCategoryFeatures ocf){
	this.categoryFeatures=ocf;
	}
	
	
	private OpiCategoryCriteria categoryCriteria=null;
	public OpiCategoryCriteria getcategoryCriteria(){
		return categoryCriteria;
	}
	public void setcategoryCriteria(OpiCategoryCriteria orc){
		this.categoryCriteria=orc;
	}
	
/**
 * Returns null for anything that is not an ItemCategory. Otherwise the item type picks the cast:
 * OF yields a ProductOfferDefinition, PR a PcProductDefinition, and any other type a
 * PcComponentDefinition. A catalog item of another class throws ClassCastException.
 */
public PcCatalogItem getObjectForOfferDefinition(Object ic){
    if(ic instanceof ItemCategory) {
    	
    	PcCatalogItem pci= ((ItemCategory)ic).getPcCatalogItem();
    	if(((ItemCategory)ic).getitemType()==CatalogItemTypeTP.OF) 
    		return (ProductOfferDefinition)pci;
    	else if (((ItemCategory)ic).getitemType()==CatalogItemTypeTP.PR)
    		return (PcProductDefinition)pci;
    	else
    		return (PcComponentDefinition) pci;
            
    }
	return null;
}
	

public List getObjectsForCategoryFeatures(Object ic)
{
    // Starts as the shared immutable empty list, which is returned unchanged when the input is not
    // an ItemCategory or has a null or empty feature list, so callers must not add to the result.
    List features = Collections.EMPTY_LIST;
    
    List categoryFeatures=Collections.EMPTY_LIST;
    PcCategoryFeature categoryFeature = null;
    if(ic instanceof ItemCategory) 
    {
        		
            // if the list is not empty or null then only initialize the list.
             categoryFeatures =
                    ((ItemCategory)ic).getCategoryFeaturesVal();

            if (categoryFeatures != null && (!categoryFeatures.isEmpty())) 
            {
                 // Sized to the feature count; for three PcCategoryFeature entries the result
                 // holds their three feature values, in iteration order.
                 features = new ArrayList(categoryFeatures.size());
                Iterator itr = categoryFeatures.iterator();
            while(itr.hasNext())
            {
            categoryFeature = (PcCategoryFeature)itr.next();
            features.add(categoryFeature.getFeatureVal());
            }
        
        }
    }
    return features;
    
    
    
}

public List getObjectsForCategoryCriterionsInCategoryCriteria(Object ic)
{
    // Non-ItemCategory input gets the immutable empty list back.
    List criteria = Collections.EMPTY_LIST;
    if(ic instanceof ItemCategory) 
    {
        ItemCategory item =(ItemCategory)ic;
        List list = item.getCriteriaInfo();
         // A fresh list copied from the item's criteria, so adding to or removing from the
         // returned list leaves the item's own list untouched.
         criteria = new ArrayList(list.size());
         criteria.addAll(list);
    }
    return criteria;
}

}
