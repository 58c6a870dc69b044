/*
 * Fills an element's children from a source object. clear supplies parallel lists of template
 * children and their attributes. Each template is either expanded once from a single object, or
 * copied and expanded once for every item of a collection fetched by reflection. A child whose
 * expansion returns a warning is removed and the loop goes on, while an error stops everything.
 * Afterwards the element reports a warning if no good child data is left; otherwise each missing
 * attribute is passed to handleMissingChild.
 */
package mellano.oms.opi.base;

import mellano.epi.reflect.Attribute;
import mellano.epi.util.ListSet;
import mellano.epi.util.ProtectableList;
import mellano.epi.util.ProtectableListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OpiMixedElement extends mellano.oms.opi.base.OpiElement {
    /**
     * loads the object fields from the given infra object;
     * sub classes should override to provide concrete instances
     */
    protected ErrorCode expandChildren(Object obj) {
        try {
            List objs = new TypedList(Object.class);
            Object childObj = null;
            OpiExpandable child = null;
            OpiExpandable originalChild = null;
            Attribute atr = null;
            ErrorCode stat = null;
            ListSet children = new TypedListSet(OpiExpandable.class);
            List atrs = new TypedList(Attribute.class);
            String elementName = null;
            // This starting value is never read, because num is set to the child count before the
            // loop.
            int num = -2147483647;
            int i = 0;
            ListSetHolder childrenH = new ListSetHolder(children);
            ListHolder atrsH = new ListHolder(atrs);
            // clear fills both holders. The two lists are read by the same index, so
            // children.get(i) always belongs with atrs.get(i), and atrs must have at least as many
            // entries as children.
            ErrorCode clearStatus = clear(childrenH, atrsH);
            if (clearStatus != ErrorCode.successCN) {
                children = new ProtectableListSet(childrenH.value);
                atrs = new ProtectableList(atrsH.value);

                return ErrorCode.errorCN;
            }
            children = new ProtectableListSet(childrenH.value);
            atrs = new ProtectableList(atrsH.value);
            num = children.size();

            while (i < num) {
                originalChild = (OpiExpandable) children.get(i);
                atr = (Attribute) atrs.get(i);
                elementName = originalChild.getElementName();

                // For a set-valued attribute the collection is looked up under the element name
                // plus "s". For example, element "item" asks getObjects for "items".
                if (OpiUtil.isAnObjSet(atr)) {
                    objs = new ProtectableList(this.getObjects(obj, elementName + "s"));

                    Iterator objIterator = objs.iterator();
                    while (objIterator.hasNext()) {
                        Object o = objIterator.next();
                        // Each collection item gets a new child built from the template, so the
                        // template itself is never expanded on this path. A null child means
                        // creation failed and the whole expansion fails.
                        child = addChildByOriginal(originalChild, atr);
                        if (child == null) return ErrorCode.errorCN;

                        stat = child.expand(o);

                        if (stat != ErrorCode.successCN) {
                            if (stat == ErrorCode.warningCN) {
                                // Only this copy is removed; later items and later attributes
                                // still go on.
                                this.removeChildFromAtr(child, atr);
                            } else
                                return ErrorCode.errorCN;
                        }
                    }
                } else {
                    // The single-valued path adds the template child itself and expands it with
                    // the object that getObject returns.
                    childObj = getObject(obj, elementName);

                    if (addChildToAtr(originalChild, atr) != ErrorCode.successCN) return ErrorCode.errorCN;

                    stat = originalChild.expand(childObj);

                    if (stat != ErrorCode.successCN) {
                        if (stat == ErrorCode.warningCN) {
                            this.removeChildFromAtr(originalChild, atr);
                        } else
                            return ErrorCode.errorCN;
                    }
                }

                ++i;
            }

            // This check comes before missing-attribute handling, so an element with no good
            // children returns a warning even when some attributes are missing.
            if (this.getGoodChildData().isEmpty()) return ErrorCode.warningCN;

            Iterator attrIterator = atrs.iterator();
            while (attrIterator.hasNext()) {
                Attribute attr = (Attribute) attrIterator.next();

                if (this.isMissing(attr)) {
                    // The first non-success status is returned as it is, so a warning from
                    // handleMissingChild ends the loop and reaches the caller.
                    stat = this.handleMissingChild(this.getChildName(attr));

                    if (stat != ErrorCode.successCN) return stat;
                }
            }
        } catch (Exception e) {
            // Any unexpected exception is pushed onto the session's message stack as message 3009
            // and returned as an error.
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return ErrorCode.errorCN;
        }

        return ErrorCode.successCN;
    }

    /**
     * Calls the public method "getObjectsFor" plus the capitalized name, whose parameter must be
     * the exact runtime class of obj. A missing method or a null obj yields an empty list without
     * any message; an exception in the call is reported and yields an empty list.
     */
    protected List getObjects(Object obj, String elementName) {
        try {
            List rc = new TypedList(Object.class);
            String functionName = "getObjectsFor" + OpiUtil.capitalize(elementName);
            Method func = null;

            try {
                // getMethod matches the parameter type exactly, so a method declared with a
                // supertype or interface of obj's class is not found, and the result is an empty
                // list.
                func = this.getClass().getMethod(functionName, new Class[]{obj.getClass()});
                // A result that is not a List fails the cast and falls into the silent catch
                // below. A null result is returned as null.
                rc = (List) func.invoke(this, new java.lang.Object[]{obj});
            } catch (java.lang.reflect.InvocationTargetException e) {
                // The rethrow is needed because the broader catch below would otherwise silently
                // turn a failure inside the called method into an empty list.
                throw e;
            } catch (Exception e) {
                return Collections.EMPTY_LIST;
            }

            return rc;
        } catch (Exception e) {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);

            return Collections.EMPTY_LIST;
        }
    }
}  // public class OpiMixedElement
