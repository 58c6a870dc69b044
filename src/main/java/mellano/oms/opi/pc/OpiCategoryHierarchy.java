/*
 * Models one categoryHierarchy element: a categoryId attribute plus a list of channel children and
 * a list of categoryNode children. Attribute and element maps feed the XML layer, and putAttribute
 * and putElement fill the fields back from parsed pairs. expandSelf fills this element from a
 * business object through a DataMap found by lookupMap, which climbs the business class's
 * superclasses. selectChild sends each business object in a hierarchy to the matching child kind:
 * sales channel references to an OpiChannel child and category relations to an OpiCategoryNode
 * child. Failures in these three steps are pushed as message 3009 onto the session's message stack
 * instead of being thrown.
 */
package mellano.oms.opi.pc;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.Direction;
import mellano.epi.datamanager.Side;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiExpandable;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.osact.foundation.OmsalesChannelRef;
import mellano.oms.pc.PcCategoryToCategory;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/** Represents categoryHierarchy */


public class OpiCategoryHierarchy extends OpiElementSet
{

    
    
    public static final String atch$OpiCategoryHierarchy$XMLElementName = "categoryHierarchy";
    public static final String atch$OpiCategoryHierarchy$DOCTYPE = "service";
    public static final String atch$channel$XMLElementName = "channel";
    public static final String atch$channel$ElementType = "mellano.oms.opi.pc.OpiChannel";
    public static final String atch$categoryNode$XMLElementName = "categoryNode";
    public static final String atch$categoryNode$ElementType = "mellano.oms.opi.pc.OpiCategoryNode";
    public static final String atch$categoryId$XMLAttributeName = "categoryId";
    public static final String categoryIdCN = "categoryId";

    

    public Grammar getGrammar() throws IllegalValueException
    {
        return OpiResponseGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException
    {
        Map attList = super.getAttributes();
            // categoryId is put even when null, so the attribute map always has this entry and
            // hasData returns true unless building a map throws.
            attList.put("categoryId", new NameValuePair("categoryId", getcategoryId()));

        return attList;
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException
    {
        if(super.putAttribute(pair))
            return true;
        
        if( pair.getName().equals("categoryId") )
        {
            // Stores the pair's string form, not getValue(), as the id.
            setcategoryId(pair.toString());
            return true;
        }
        
        
        return false;
    }

    public Map getElements() throws IllegalValueException
    {
        Map elmMap = super.getElements();
        
        // The setters copy into the existing list instead of replacing it, so this check passes
        // and channel is emitted even when the list is empty, unlike categoryNode below, which
        // needs at least one entry.
        if(getchannel() != null)
            elmMap.put("channel", new NameValuePair("channel", getchannel()));
        
        
        if(getcategoryNode().size()>0)
            elmMap.put("categoryNode", new NameValuePair("categoryNode", getcategoryNode()));
        
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException
    {
        if(super.putElement(pair))
            return true;
        
        if( pair.getName().equals("channel") )
        {
            // Channel and categoryNode children are appended, so repeats accumulate in order; a
            // value of the wrong type throws ClassCastException.
            addchannel((OpiChannel)pair.getValue());
            return true;
        }
        
        if( pair.getName().equals("categoryNode") )
        {
            addcategoryNode((OpiCategoryNode)pair.getValue());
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

	protected boolean isMixed() {	    return true;	}

	//
	//Access methods for categoryHierarchy attributes
	//
    //
    //Access methods for categoryId
    //
    private String categoryId = null;
    public String getcategoryId() {return this.categoryId;};
    
    public void setcategoryId(String _data) {this.categoryId = _data;}

	    //
	    //Access methods for channel elements
	    //
	    TypedList channel = new TypedList(OpiChannel.class);
	    public TypedList getchannel() {return channel;}
	    public void setchannel(TypedList channel)
	    {
	    	// clear runs before addAll, so passing the list from getchannel itself leaves it
	    	// empty; setcategoryNode behaves the same way.
	    	this.channel.clear();
	    	this.channel.addAll(channel);
	    }
	    public void addchannel(OpiChannel channel) {this.channel.add(channel);}
	    public void removechannel(OpiChannel channel) {this.channel.remove(channel);}
	    //
	    //End of channel
	    //

	    //
	    //Access methods for categoryNode elements
	    //
	    TypedList categoryNode = new TypedList(OpiCategoryNode.class);
	    public TypedList getcategoryNode() {return categoryNode;}
	    public void setcategoryNode(TypedList categoryNode)
	    {
	    	this.categoryNode.clear();
	    	this.categoryNode.addAll(categoryNode);
	    }
	    public void addcategoryNode(OpiCategoryNode categoryNode) {this.categoryNode.add(categoryNode);}
	    public void removecategoryNode(OpiCategoryNode categoryNode) {this.categoryNode.remove(categoryNode);}
	    //
	    //End of categoryNode
	    //

	//
	//End of categoryHierarchy
	//
	
    protected ErrorCode expandSelf(Object obj)
    {
		try
		{
			if(obj != null)
			{
				// The Opi class goes in as srcClass and the business object's class as destClass;
				// lookupMap climbs from the latter.
				DataMap dataMap = lookupMap(this.getClass(), obj.getClass());
				if (dataMap == null)
				{
					// No map for the business class or any of its BusinessObject superclasses is a
					// warning, not an error, and nothing is copied.
					return ErrorCode.warningCN;
				}
				else
				{
					Attribute[] atrs = dataMap.getAttributes(Side.bizCN);
					// Copies the business-side attributes of obj into this element in the
					// business-to-intermediate direction; which fields get filled depends on the
					// map found.
					dataMap.map(obj, this, atrs, Side.bizCN, Direction.bizToIntermediateCN);
					return ErrorCode.successCN;
				}
			}
			// A null input is also reported as a warning.
			return ErrorCode.warningCN;
		}
		catch (Exception e)
		{
			// Any exception is recorded as message 3009 on the session's message stack and
			// reported as an error code instead of thrown.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return ErrorCode.errorCN;
		}
    
	}

	// Walks up the business class hierarchy until a data map is found
	private DataMap lookupMap(Class srcClass, Class destClass)
	{
		try
		{
			// Example: for business class C extending B, both BusinessObject types, maps for C are
			// tried first and then B; the loop ends at the first class that is not a
			// BusinessObject, and only the first map of the first non-empty collection is used.
			for (Class cursor = destClass; BusinessObject.class.isAssignableFrom(cursor); cursor = cursor.getSuperclass())
			{
				Collection maps = DataMap.getDataMaps(cursor, srcClass);
				Iterator it = maps.iterator();
				if (it.hasNext())
					return (DataMap) it.next();
			}
			return null;
		}
		catch (Exception e)
		{
			// Failures are logged as in expandSelf and give null, which expandSelf then reports as
			// a warning.
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
	}
	
    protected OpiExpandable selectChild(Object obj, ListSet children)
    {
		try
		{
		    // A sales channel reference goes to the first OpiChannel child and a category relation
		    // to the first OpiCategoryNode child; any other type, or no child of the matching
		    // kind, returns null.
		    if ((obj instanceof OmsalesChannelRef))
			{
			    for ( Iterator _itr_c = children.iterator() ; _itr_c.hasNext() ; )
			    {
			    	OpiExpandable c = (OpiExpandable)_itr_c.next();
			    	if (c instanceof OpiChannel)
					{
						return c;
					}
			    }
			}
		    else if ((obj instanceof PcCategoryToCategory))
			{
			    for ( Iterator _itr_c = children.iterator() ; _itr_c.hasNext() ; )
			    {
			    	OpiExpandable c = (OpiExpandable)_itr_c.next();
			    	if (c instanceof OpiCategoryNode)
					{
						return c;
					}
			    }
			}
			return null;
		}
		catch (Exception e)
		{
			IlMessage msg = new IlMessage(3009, e, true);
			IlSession.getSession().getMessageStack().push(msg);
			return null;
		}
    }
	
}
