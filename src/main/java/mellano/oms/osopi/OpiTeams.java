/*
 * Keeps a list of OpiTeam items for a "teams" element and maps it to and from the name/value pairs
 * of the response grammar. Serialization goes through getElements, which adds the list under
 * "team" after the superclass entries. Parsing goes through putElement, which gives the superclass
 * the first chance at a pair and otherwise appends the value of any pair named "team". getteam
 * exposes the live list field, so changes made through it are what later getElements calls return.
 */
package mellano.oms.osopi;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;
import mellano.oms.opi.user.OpiTeam;

import java.util.Map;

/**
 * @see mellano.oms.opi.base.OpiElementSet
 */
public class OpiTeams extends OpiElementSet {
    public        Grammar getGrammar()
        throws IllegalValueException
    {
        return OpiResponseGrammar.create();
    }
    public        Map     getAttributes()
        throws IllegalValueException
    {
        return super.getAttributes();
    }
    public        boolean putAttribute(NameValuePair pair)
        throws IllegalValueException
    {
        if (super.putAttribute(pair)) {
            return true;
        } else {
            return false;
        }
    }
    public        Map     getElements()
        throws IllegalValueException
    {
        Map elmMap = super.getElements();
        // When no team has been added, the key is left out entirely, so only superclass entries
        // can make hasData return true.
        if (getteam().size()>0) elmMap.put(atch$team$XMLElementName, new NameValuePair(atch$team$XMLElementName, getteam()));
        return elmMap;
    }
    public        boolean putElement(NameValuePair pair)
        throws IllegalValueException
    {
        if (super.putElement(pair)) {
            return true;
        } else {
            boolean wasConsumed = false;
            if (pair.getName().equals(atch$team$XMLElementName)) {
                // Duplicates are not filtered; each "team" pair adds one more entry. A value of
                // another type throws a ClassCastException from this cast.
                addteam((OpiTeam) pair.getValue());
                wasConsumed = true;
            }
            return wasConsumed;
        }
    }
    public        boolean hasData()
    {
        try {
            // Elements are checked before attributes; an exception from either check makes the
            // result false rather than propagating.
            if (getElements().size() > 0 ) return true;
            if (getAttributes().size() > 0 ) return true;
            return false;
        }catch(Exception ex) {return false;}
    }
    // Class own XML computed information
    public static final String atch$team$XMLElementName = "team";
    public static final String atch$OpiTeams$XMLElementName = "teams";
    public static final String atch$OpiTeams$DOCTYPE = "service";
    public static final String atch$team$ElementType = "mellano.oms.opi.user.OpiTeam";

    private  TypedList team = new TypedList(mellano.oms.opi.user.OpiTeam.class);

    public TypedCollection getteam(){
        return team;
    }

    public void setteam(TypedCollection _col){
        team.clear();
        team.addAll(_col);
    }

    public void addteam(OpiTeam _item){
        team.add(_item);
    }

    public void removeteam(OpiTeam _item){
        team.remove(_item);
    }
}
