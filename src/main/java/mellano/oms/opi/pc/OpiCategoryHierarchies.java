/*
 * Models the categoryHierarchies element of a service response as a list of OpiCategoryHierarchy
 * entries, and supplies the business objects that each entry is built from. The element map
 * exposes the list under one key only when it has entries, and putElement appends parsed children
 * to it. The assembler turns a PcCategory into a mixed list: its sales channels that the enclosing
 * OpiGetCategoryHierarchyByChannelBody asked for, followed by all of its category relations. These
 * are the same two object types that OpiCategoryHierarchy.selectChild routes to OpiChannel and
 * OpiCategoryNode children.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.base.OpiXmlData;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.PcCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** Represents categoryHierarchy folder of categoryHierarchies */


public class OpiCategoryHierarchies extends OpiElementSet
{

    
    
    public static final String atch$categoryHierarchy$XMLElementName = "categoryHierarchy";
    public static final String atch$OpiCategoryHierarchies$XMLElementName = "categoryHierarchies";
    public static final String atch$OpiCategoryHierarchies$DOCTYPE = "service";
    public static final String atch$categoryHierarchy$ElementType = "mellano.oms.opi.pc.OpiCategoryHierarchy";
    

    public Grammar getGrammar() throws IllegalValueException
    {
        return OpiResponseGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException
    {
        return super.getAttributes();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException
    {
        if(super.putAttribute(pair))
            return true;
        
        return false;
    }

    public Map getElements() throws IllegalValueException
    {
        Map elmMap = super.getElements();
        
        // The categoryHierarchy entry is added only when the list holds at least one item, so an
        // empty set adds no element for hasData to count.
        if(getcategoryHierarchy().size()>0)
            elmMap.put("categoryHierarchy", new NameValuePair("categoryHierarchy", getcategoryHierarchy()));
        
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException
    {
        if(super.putElement(pair))
            return true;
        
        if( pair.getName().equals("categoryHierarchy") )
        {
            // The value is cast to OpiCategoryHierarchy, so any other type throws
            // ClassCastException; each call appends, so repeated categoryHierarchy elements pile
            // up in arrival order.
            addcategoryHierarchy((OpiCategoryHierarchy)pair.getValue());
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
            // Any exception while building either map is treated as having no data rather than
            // passed on.
            return false;
        }
    }

    //
    //Access methods for categoryHierarchies elements
    //
    private TypedList categoryHierarchy = new TypedList (OpiCategoryHierarchy.class);
    public TypedCollection getcategoryHierarchy() {return categoryHierarchy;}
    public void setcategoryHierarchy(TypedCollection _col)
    {
        // Clearing runs before copying, so passing this object's own list from
        // getcategoryHierarchy leaves it empty.
        categoryHierarchy.clear();
        categoryHierarchy.addAll(_col);
    }
    public void addcategoryHierarchy(OpiCategoryHierarchy _item) {categoryHierarchy.add(_item);}
    public void removecategoryHierarchy(OpiCategoryHierarchy _item) {categoryHierarchy.remove(_item);}
    //
    //End of categoryHierarchies
    //

	/**
	 * @param obj
	 * @return List
	 * Gets the channels and category relations for an OpiCategoryHierarchy object (Assembler)
	 */
	public List getObjectsForCategoryHierarchy(Object obj)
	{
		// Input that is not a PcCategory yields the immutable empty list, so callers must not add
		// to the result.
		List list = Collections.EMPTY_LIST;
		
		// Needed for filtering.
		List requestedChannels = Collections.EMPTY_LIST;
		
		
		if (obj instanceof PcCategory)
		{
			PcCategory cat = (PcCategory)obj;
			
			// List of channels.
			list = new ArrayList();
			// Copying into a new ArrayList lets the filter below remove entries without changing
			// the category's own channel collection.
			list.addAll(cat.getCHANNELsVal());
			
			//-----------------------------------------------
			// Filter the channels according to the request.
			//-----------------------------------------------
			OpiXmlData parent = getparent();
			if( parent instanceof OpiGetCategoryHierarchyByChannelBody)
			{
				OpiGetCategoryHierarchyByChannelBody body = 
					(OpiGetCategoryHierarchyByChannelBody)parent;

				// Only this request body supplies channel codes; for any other parent the list
				// stays empty, so the loop below removes every channel and the result holds only
				// category relations.
				requestedChannels = body.getRequestedChannelsList();
			}

			// Example: with requested codes WEB and SHOP and channels coded WEB, MAIL and SHOP,
			// only MAIL is removed; the category relations appended after this loop are never
			// filtered.
			for( Iterator itr_ch = list.iterator() ; itr_ch.hasNext() ; )
			{
				OmsalesChannelRef chan = (OmsalesChannelRef)itr_ch.next();
				if( ! isChannelInList(chan, requestedChannels) )
				{
					itr_ch.remove();
				}
			}

			//-----------------------------------------------
			// Add the subhierarchy.
			//-----------------------------------------------
			list.addAll(cat.getCATEGORY_RELATIONs());

		}
		
		return list;
	}

	//----------------------
	// Utilities
	//----------------------
	private boolean isChannelInList(OmsalesChannelRef channel, List channelCodes)
	{
		// A null code list matches nothing, like an empty one, so either way every channel is
		// dropped.
		if(channelCodes == null)
			return false;
		Iterator itr = channelCodes.iterator();
		while(itr.hasNext())
		{
			String code = (String)itr.next();
			// Each entry is cast to String and compared exactly, case included, with the channel's
			// sales channel code; the first match ends the search.
			if( code.equals(channel.getSalesChannelCode()))
				return true;
		}
		return false;
	}
	//----------------------

}
