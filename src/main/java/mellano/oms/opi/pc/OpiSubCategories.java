/*
 * Binds the XML subCategories element: an ordered list of categoryNode children with no attributes
 * of its own. Parsed children are appended one by one through putElement. getElements reports the
 * whole list under the categoryNode name only when the list holds at least one node. Unlike the
 * property-list classes beside it, this class uses the response grammar.
 */
package mellano.oms.opi.pc;

import mellano.epi.util.TypedCollection;
import mellano.epi.util.TypedList;
import mellano.epi.xml.Grammar;
import mellano.epi.xml.IllegalValueException;
import mellano.epi.xml.NameValuePair;
import mellano.oms.opi.base.OpiElementSet;
import mellano.oms.opi.base.OpiResponseGrammar;

import java.util.Map;

public class OpiSubCategories extends OpiElementSet {
    public static final String atch$categoryNode$XMLElementName = "categoryNode";

    public static final String atch$OpiSubCategories$XMLElementName = "subCategories";

    public static final String atch$OpiSubCategories$DOCTYPE = "service";

    /**
     * Fully qualified class name of the child type. It matches the class the list is typed to.
     */
    public static final String atch$categoryNode$ElementType = "mellano.oms.opi.pc.OpiCategoryNode";

    /**
     * Creates a new OpiSubCategories and initializes its non-collection data members
     * 
     */
    public OpiSubCategories() {
        super();
    }

    @Override
    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    @Override
    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    @Override
    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair))
            return true;
        else
            return false;
    }

    @Override
    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // With no child nodes nothing is added, so an empty subCategories leaves hasData to the
        // inherited data alone.
        if (getcategoryNode().size() > 0)
            elmMap.put(atch$categoryNode$XMLElementName, new NameValuePair(
                    atch$categoryNode$XMLElementName, getcategoryNode()));
        return elmMap;
    }

    @Override
    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair))
            return true;
        else if (pair.getName().equals(atch$categoryNode$XMLElementName)) {
            // A value that is not an OpiCategoryNode fails this cast with ClassCastException,
            // which this method does not catch.
            addcategoryNode((OpiCategoryNode) pair.getValue());
            return true;
        } else
            return false;
    }

    @Override
    public boolean hasData() {
        try {
            return (getElements().size() > 0) || (getAttributes().size() > 0);
        } catch (Exception _ex) {
            return false;
        }
    }

    // ----- COLLECTION Member: categoryNode
    private TypedList categoryNode = new TypedList(OpiCategoryNode.class);

    public TypedCollection getcategoryNode() {
        return categoryNode;
    }

    /**
     * Clears the list and then copies _col into it, so earlier nodes are dropped.
     */
    public void setcategoryNode(TypedCollection _col) {
        categoryNode.clear();
        categoryNode.addAll(_col);
    }

    public void addcategoryNode(OpiCategoryNode _item) {
        categoryNode.add(_item);
    }

    public void removecategoryNode(OpiCategoryNode _item) {
        categoryNode.remove(_item);
    }
}
