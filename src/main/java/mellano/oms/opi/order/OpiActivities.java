/*
 * Holds an ordered list of OpiActivity children for an "activities" element within the
 * OpiElementSet read/write contract. Writing goes through getElements, which adds the whole list
 * under the single key "activity" only when it has entries. Reading goes through putElement, which
 * lets the superclass try first and otherwise appends each "activity" value to the list; hasData
 * reports whether either map is non-empty.
 */
package mellano.oms.opi.order;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

/**
 * OpiActivities is a collection of activities, The activities has 0 and more activities
*/
public class OpiActivities extends OpiElementSet {
    public static final String atch$activity$XMLElementName =  "activity";
    public static final String atch$OpiActivities$XMLElementName =  "activities";
    public static final String atch$OpiActivities$DOCTYPE =  "service";
    public static final String atch$activity$ElementType =  "mellano.oms.opi.order.OpiActivity";
    public Grammar getGrammar() throws IllegalValueException{ 
    return OpiResponseGrammar.create();
    }
    public Map getAttributes() throws IllegalValueException{
        return super.getAttributes();
    }
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException{
        if(super.putAttribute(pair))
            return true;
        return false;
    }
    public Map getElements() throws IllegalValueException{
        Map elmMap = super.getElements();
        // An empty list adds no entry, so an instance with no activities and no inherited elements
        // yields an empty map and hasData returns false.
        if(getactivity().size() > 0)
            elmMap.put("activity", new NameValuePair("activity", getactivity()));
        return elmMap;
    }
    public boolean putElement(NameValuePair pair) throws IllegalValueException{
        if(super.putElement(pair))
            return true;
        if (pair.getName().equals("activity"))  {
        	// The cast assumes the "activity" pair carries one OpiActivity; repeated pairs
        	// accumulate in arrival order.
        	addactivity((OpiActivity)pair.getValue());
        	return true;
        }
        return false;
    }
    public boolean hasData () {
        try{
            if(getElements().size() > 0 || getAttributes().size() > 0)
                return true;
            return false;
        } catch(Exception e) { 
             return false;
        }
    }

    private TypedList activity = new TypedList(OpiActivity.class);
    
    public TypedCollection getactivity(){
    	return activity;
    }
    public void setactivity(TypedCollection _col){
    	// Without this identity check, passing the list itself would clear it before addAll copied
    	// from it, leaving it empty.
    	if (_col == activity)
    		return;
    	activity.clear();
    	activity.addAll(_col);
    }
    public void addactivity(OpiActivity _item){
        activity.add(_item);
    }
    public void removeactivity(OpiActivity _item){
        activity.remove(_item);
    }
}
