/*
 * A repeating element set that creates one child copy per source object. expandChildren obtains
 * template children and their attributes through clear. It then fetches lists of objects from
 * reflective getObjectsFor methods on the parent element, clones a template through
 * addChildByOriginal for each object, and expands the clone. Clones that come back with a warning
 * are removed. The set as a whole warns when no good children remain, and missing attributes go
 * through handleMissingChild.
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

public class OpiElementSet extends OpiExpandable {

  /**
   * Returning true switches expandChildren to the mixed path, where one object list is matched
   * against several templates.
   */
  protected boolean isMixed() {
    return false;
  }

  /**
   * The default ignores obj and always picks the first template; an empty list throws, is
   * reported, and gives null, so the mixed loop skips that object.
   */
  protected OpiExpandable selectChild(Object obj, ListSet children) {
    try {
      return (OpiExpandable) children.get(0);
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Expanding a set maps nothing onto the set itself, so every result here comes from the
   * children.
   */
  protected ErrorCode expandChildren(Object obj) {
    try {
      List objs = new TypedList(Object.class);
      OpiExpandable child = null;
      OpiExpandable originalChild = null;
      Attribute atr = null;
      ErrorCode stat = null;

      ListSet children = new TypedListSet(OpiExpandable.class);
      List atrs = new TypedList(Attribute.class);
      String elementName = null;

      // Placeholder only: the non-mixed branch overwrites it with the template count before the
      // loop reads it.
      int num = Integer.MIN_VALUE + 1; // -2147483647
      int i = 0;

      ListSetHolder childrenH = new ListSetHolder(children);
  
      ListHolder atrsH = new ListHolder(atrs);
  
      // clear supplies the templates and their attributes through the holders; anything but
      // success aborts before any child is built.
      if (clear(childrenH, atrsH) != ErrorCode.successCN)
        return ErrorCode.errorCN;
  
      children = new ProtectableListSet(childrenH.value);
      atrs = new ProtectableList(atrsH.value);
  
      /*
       * In this case we have different object that map to the
       * mixed child element
       */
 
      if (isMixed()) {
        // Mixed path: all objects come from one list fetched under this set's own element name,
        // and each object picks its own template.
        elementName = getElementName();
        objs = new ProtectableList(getObjects(obj, elementName));
  
        for (Iterator objIterator = objs.iterator(); objIterator.hasNext(); ) {
          Object o = objIterator.next();
          originalChild = selectChild(o, children);
          if (originalChild != null) {
            atr = getAtrByElement(originalChild);
            child = addChildByOriginal(originalChild, atr);
  
            if (child == null)
              return ErrorCode.errorCN;
  
            stat = child.expand(o);
            if (stat != ErrorCode.successCN)
              if (stat == ErrorCode.warningCN)
                removeChildFromAtr((OpiXmlData) child, atr);
              else
                return ErrorCode.errorCN;
          }
        }
      } else {
        // Non-mixed path: children and atrs are parallel lists, so index i pairs a template with
        // its attribute. For a template named "item", the objects are fetched under "items", and
        // one copy is made per object.
        num = children.size();
  
        while (i < num) {
          originalChild = (OpiExpandable) children.get(i);
          atr = (Attribute) atrs.get(i);
  
          elementName = originalChild.getElementName();
  
          objs = new ProtectableList(getObjects(obj, elementName + "s"));
          for (Iterator objIterator = objs.iterator(); objIterator.hasNext(); ) {
            Object o = objIterator.next();
            child = addChildByOriginal(originalChild, atr);
  
            if (child == null)
              return ErrorCode.errorCN;
  
            stat = child.expand(o);
            // A warning removes only that copy through its attribute, and other copies stay; any
            // other failure aborts the whole set.
            if (stat != ErrorCode.successCN)
              if (stat == ErrorCode.warningCN)
                removeChildFromAtr((OpiXmlData) child, atr);
              else
                return ErrorCode.errorCN;
	  }
          i++;
        }
      }

      // With no good children, the set reports a warning, and its own parent then treats the set
      // as missing.
      if (getGoodChildData().isEmpty())
        return ErrorCode.warningCN;

      for (Iterator attrIterator = atrs.iterator(); attrIterator.hasNext(); ) {
        Attribute a = (Attribute) attrIterator.next(); 

        // Attributes left without any child are handed to handleMissingChild, which may turn the
        // gap into a warning or an error.
        if (isMissing(a)) {
          stat = handleMissingChild(getChildName(a));
          if (stat != ErrorCode.successCN)
            return stat;
        }
      }
      return ErrorCode.successCN;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  protected ErrorCode expandSelf(Object obj) {
    return ErrorCode.successCN;
  }

  /**
   * Builds the method name from the requested element and this set's name. If OpiUtil.isSameName
   * matches them, the name is getObjectsFor plus the capitalized set name. Otherwise it is
   * getObjectsFor plus the capitalized element, "In", and the capitalized set name.
   */
  protected List getObjects(Object obj, String elementName) {
    try {
      List objects = new TypedList(Object.class);
      String functionName = null;
      String currentElementName = getElementName();

      if (elementName.equals(currentElementName))
        functionName = "getObjectsFor" + OpiUtil.capitalize(elementName);

      if (OpiUtil.isSameName(elementName, currentElementName))
        functionName = "getObjectsFor" + OpiUtil.capitalize(currentElementName);
      else
        functionName = "getObjectsFor" + OpiUtil.capitalize(elementName) + "In" + OpiUtil.capitalize(currentElementName);
	
  
      try {
        // The method is looked up on the parent's class and invoked on the parent, not on this
        // set. A missing method means no objects and returns the empty list.
        Method func = getparent().getClass().getMethod(functionName,Object.class);

        objects = (List) func.invoke(getparent(), obj);
  
        return objects;
        
      } catch (NoSuchMethodException e) {}

      return Collections.EMPTY_LIST; 
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return Collections.EMPTY_LIST;
    }
  }

  public boolean equals(OpiXmlData other) {
    return false;
  }

  /**
   * A set has no identity of its own, so it borrows the parent's identifier; failures are reported
   * and give null.
   */
  public String getIdentifier() {
     try {
        
           return getparent().getIdentifier();
        
      } catch (Exception __ex) {
        IlMessage msg = new IlMessage(3009,__ex,true);
        IlSession.getSession().getMessageStack().push(msg);
	return null;
      }
    }  

  public String getDecodedIdentifier() {
        try {
           return this.getparent().getDecodedIdentifier();
        } catch (Exception __ex) {
          IlMessage msg = new IlMessage(3009,__ex,true);
          IlSession.getSession().getMessageStack().push(msg);
	return null;
      }
	
    }   

}
