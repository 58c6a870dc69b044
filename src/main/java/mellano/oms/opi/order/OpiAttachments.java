/*
 * Collects OpiAttachment objects in a list and maps them to the repeated attachment child of the
 * attachments element. When parsing, putElement is called once per child pair and appends its
 * value in arrival order. When writing, getElements adds the whole list under a single attachment
 * key, and only if the list holds at least one item. Attributes are left entirely to the
 * OpiElementSet superclass.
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

public class OpiAttachments extends OpiElementSet {

    public Grammar getGrammar() throws IllegalValueException {
        return OpiResponseGrammar.create();
    }

    public Map getAttributes() throws IllegalValueException {
        return super.getAttributes();
    }

    public boolean putAttribute(NameValuePair pair) throws IllegalValueException {
        if (super.putAttribute(pair)) {
            return true; // super has handled attribute
        }
        return false;
    }

    public Map getElements() throws IllegalValueException {
        Map elmMap = super.getElements();
        // An empty list adds no key, so an attachments element without children contributes only
        // what the superclass puts.
        if (this.getattachment().size() > 0) {
            elmMap.put(atch$attachment$XMLElementName, new NameValuePair(atch$attachment$XMLElementName, this.getattachment()));
        }
        return elmMap;
    }

    public boolean putElement(NameValuePair pair) throws IllegalValueException {
        if (super.putElement(pair)) {
            return true; // super has handled element
        }
        // The value is cast to OpiAttachment, so a pair under this name carrying any other type
        // fails with a ClassCastException.
        if (pair.getName().equals(atch$attachment$XMLElementName)) {
            this.addattachment((OpiAttachment) pair.getValue());
            return true;
        }
        return false;
    }

    /**
     * With an empty list and nothing from the superclass both maps are empty and false is
     * returned; an exception also yields false.
     */
    public boolean hasData() {
        try {
            if ((this.getElements().size() > 0) || (this.getAttributes().size() > 0)) return true;
            else return false;
        }
        catch (Exception e) {
            return false;
        }
    }

    /**
     * Built with OpiAttachment.class as its element type; the same list object is kept for the
     * life of the instance.
     */
    private TypedList attachment = new TypedList(OpiAttachment.class);

    /**
     * Returns the live list rather than a snapshot, so items added through it are seen by
     * getElements.
     */
    public TypedCollection getattachment() {
        return this.attachment;
    }

    /**
     * The list is cleared before the copy, so passing the collection returned by getattachment
     * leaves the list empty.
     */
    public void setattachment(TypedCollection _col) {
        attachment.clear();
        attachment.addAll(_col);
    }

    public void addattachment(OpiAttachment _item) {
        attachment.add(_item);
    }

    public void removeattachment(OpiAttachment _item) {
        attachment.remove(_item);
    }

    public static final String atch$attachment$XMLElementName = "attachment";

    public static final String atch$OpiAttachments$XMLElementName = "attachments";

    public static final String atch$OpiAttachments$DOCTYPE = "service";

    public static final String atch$attachment$ElementType = "mellano.oms.opi.order.OpiAttachment";
}
