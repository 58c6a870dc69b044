/*
 * Holds a list of OpiTeam items and converts it to and from the name/value pairs of a
 * "supervisedTeams" element in a response grammar. On output, getElements places the whole list
 * under the "team" key. On input, putElement first offers a pair to the superclass and otherwise
 * appends the pair's value when its name is "team". The list field is the only local state, and
 * getteam returns that same list object, so edits through it change what later calls emit.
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
public class OpiSupervisedTeams extends OpiElementSet {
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
        // The entry is added only when at least one team is present, so an empty list produces no
        // "team" element and cannot by itself make hasData true.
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
                // Each pair named team appends one item, so repeated team elements accumulate in
                // arrival order; a value that is not an OpiTeam fails this cast with a
                // ClassCastException.
                addteam((OpiTeam) pair.getValue());
                wasConsumed = true;
            }
            return wasConsumed;
        }
    }
    public        boolean hasData()
    {
        try {
            // hasData is true if either map is non-empty; any exception while building them is
            // swallowed and reported as false.
            if (getElements().size() > 0 ) return true;
            if (getAttributes().size() > 0 ) return true;
            return false;
        }catch(Exception ex) {return false;}
    }
    // Class own XML computed information
    public static final String atch$team$XMLElementName = "team";
    public static final String atch$OpiSupervisedTeams$XMLElementName = "supervisedTeams";
    public static final String atch$OpiSupervisedTeams$DOCTYPE = "service";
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
