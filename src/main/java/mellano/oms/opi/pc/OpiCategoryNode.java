/*
 * Models one categoryNode element: two relation-id attributes plus at most one category, one
 * subCategories and one categoryOffers child. Attribute and element maps feed the XML layer, and
 * putAttribute and putElement fill the fields back from parsed pairs. Every assembler takes a
 * PcCategoryToCategory relation and reads its category through getCategoryVal: one returns that
 * category, one its offers as ItemCategory entries, and one its own relations for the next level
 * down. Input of any other type gives null from all three.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElement;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.pc.ItemCategory;
import mellano.oms.pc.PcCategory;
import mellano.oms.pc.PcCategoryToCategory;

import java.util.List;
import java.util.Map;

/** Represents categoryNode */


public class OpiCategoryNode extends OpiElement
{

    
    
    public static final String atch$OpiCategoryNode$XMLElementName = "categoryNode";
    public static final String atch$OpiCategoryNode$DOCTYPE = "service";
    public static final String atch$categoryRelationId$XMLAttributeName = "categoryRelationId";
    public static final String atch$previousRelationId$XMLAttributeName = "previousRelationId";
    public static final String atch$category$XMLElementName = "category";
    public static final String atch$subCategories$XMLElementName = "subCategories";
    public static final String atch$categoryOffers$XMLElementName = "categoryOffers";
    public static final String categoryRelationIdCN = "categoryRelationId";
    public static final String previousRelationIdCN = "previousRelationId";
    

    public Grammar getGrammar() throws IllegalValueException
    {
        return OpiResponseGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException
    {
        Map attList = super.getAttributes();
            // Both ids are put even when null, so the attribute map always carries these two
            // entries and hasData returns true unless building a map throws.
            attList.put("categoryRelationId", new NameValuePair("categoryRelationId", getcategoryRelationId()));
            attList.put("previousRelationId", new NameValuePair("previousRelationId", getpreviousRelationId()));

        return attList;
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException
    {
        if(super.putAttribute(pair))
            return true;
        
        if( pair.getName().equals("categoryRelationId") )
        {
            // Both ids store the pair's string form, not getValue().
            setcategoryRelationId(pair.toString());
            return true;
        }
        
        if( pair.getName().equals("previousRelationId") )
        {
            setpreviousRelationId(pair.toString());
            return true;
        }
        
        return false;
    }

    public Map getElements() throws IllegalValueException
    {
        Map elmMap = super.getElements();
        
        // Each single child is emitted only when it has been set; a node with none still carries
        // its two id attributes.
        if(getcategory() != null)
            elmMap.put("category", new NameValuePair("category", getcategory()));
        
        
        if(getsubCategories() != null)
            elmMap.put("subCategories", new NameValuePair("subCategories", getsubCategories()));
        
        
        if(getcategoryOffers() != null)
            elmMap.put("categoryOffers", new NameValuePair("categoryOffers", getcategoryOffers()));
        
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException
    {
        if(super.putElement(pair))
            return true;
        
        if( pair.getName().equals("category") )
        {
            // Single-valued children are set, not appended, so a second category, subCategories or
            // categoryOffers element replaces the first.
            setcategory((OpiCategory)pair.getValue());
            return true;
        }
        
        if( pair.getName().equals("subCategories") )
        {
            setsubCategories((OpiSubCategories)pair.getValue());
            return true;
        }
        
        if( pair.getName().equals("categoryOffers") )
        {
            setcategoryOffers((OpiCategoryOffers)pair.getValue());
            return true;
        }
        
        return false;
    }


    public boolean hasData()
    {
        try
        {
            if( (getElements().size() > 0) || (getAttributes().size() > 0))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            // Any exception while building either map counts as no data.
            return false;
        }
    }

	//
	//Access methods for categoryNode attributes
	//
    //
    //Access methods for categoryRelationId
    //
    private  String categoryRelationId = null;
    public String getcategoryRelationId() {return this.categoryRelationId;};
    public void setcategoryRelationId(String categoryRelationId) {this.categoryRelationId = categoryRelationId;}

    //
    //Access methods for previousRelationId
    //
    private  String previousRelationId = null;
    public String getpreviousRelationId() {return this.previousRelationId;};
    public void setpreviousRelationId(String previousRelationId) {this.previousRelationId = previousRelationId;}

	    //
	    //Access methods for category elements
	    //
	    private  OpiCategory category = null;
	    public OpiCategory getcategory() {return this.category;};
	    public void setcategory(OpiCategory category) {this.category = category;}
	    
	    //
	    //Access methods for categoryOffers elements
	    //
	    private  OpiCategoryOffers categoryOffers = null;
	    public OpiCategoryOffers getcategoryOffers() {return this.categoryOffers;};
	    public void setcategoryOffers(OpiCategoryOffers categoryOffers) {this.categoryOffers = categoryOffers;}
	    
	    //
	    //Access methods for subCategories elements
	    //
	    private  OpiSubCategories subCategories = null;
	    public OpiSubCategories getsubCategories() {return this.subCategories;};
	    public void setsubCategories(OpiSubCategories subCategories) {this.subCategories = subCategories;}
	    
	//
	//End of categoryNode
	//
	
	// Assemblers:
	
	/**
	 * @param obj
	 * @return PcCategory
	 * Gets the PcCategory for an OpiCategoryNode (Assembler)
	 */
	
	public PcCategory getObjectForCategory(Object obj)
	{
		if( obj instanceof PcCategoryToCategory)
		{
			PcCategoryToCategory ptc2c = (PcCategoryToCategory)obj;
			// Returns the category the relation refers to; any other input gives null.
			return ptc2c.getCategoryVal();
		}
		return null;
	}

	/**
	 * @param obj
	 * @return List
	 * Gets the List of ItemCategory for an OpiCategoryNode (Assembler)
	 */

	public List getObjectsForCategoryOffers(Object obj)
	{
		// Unlike OpiCategoryHierarchies, which returns an empty list, this assembler and the next
		// return null when obj is not a PcCategoryToCategory.
		List list = null;
		
		if( obj instanceof PcCategoryToCategory)
		{
			PcCategoryToCategory ptc2c = (PcCategoryToCategory)obj;
			PcCategory category = ptc2c.getCategoryVal();
			
			// The category's offers are copied into a new list typed on ItemCategory.
			list = new TypedList(ItemCategory.class);
			list.addAll(category.getOFFERsVal());
		}
		return list;
	}

	/**
	 * @param obj
	 * @return List
	 * Gets the List of PcCategoryToCategory for an OpiCategoryNode (Assembler)
	 * 
	 * NOTE: We are returning PcCategoryToCategory and not PcCategory
	 * since PcCategoryToCategory is the starting point 
	 * to continue to build the tree
	 */
	public List getObjectsForCategoryNodesInSubCategories(Object obj)
	{
		List list = null;
		
		if( obj instanceof PcCategoryToCategory)
		{
			PcCategoryToCategory ptc2c = (PcCategoryToCategory)obj;
			PcCategory category = ptc2c.getCategoryVal();
			list = new TypedList(PcCategoryToCategory.class);
			// The category's own relations are copied into a new list typed on
			// PcCategoryToCategory, one entry per relation at the next level down.
			list.addAll(category.getCATEGORY_RELATIONs());
		}
		return list;
	}
}
