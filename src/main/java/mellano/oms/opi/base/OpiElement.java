/*
 * Builds an element tree from business objects. expand (inherited) runs expandSelf, which copies
 * attributes from the object into this element through a DataMap. It then runs expandChildren,
 * which finds a better source object, gives each child its own object through reflective
 * getObjectFor methods, and expands it in turn. spill copies data back the other way through the
 * same map lookup. Every failure is pushed onto the session message stack and turned into an error
 * code or null rather than thrown.
 */
package mellano.oms.opi.base;

import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.Side;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.BusinessObject;
import mellano.oms.infra.ClassSubstitution;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;

public class OpiElement extends OpiExpandable {

  /**
   * A null object gives a warning, which a parent's expandChildren treats as a missing child
   * rather than a failure.
   */
  protected ErrorCode expandSelf(Object obj) {
    try {
      if (obj != null)
        return fill(obj);
      else 
        return ErrorCode.warningCN;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * First narrows obj through getObjectForExpansion; a null obj stays null and each child then
   * receives whatever getObject returns for null.
   */
  protected ErrorCode expandChildren(Object obj) {
    try {
      Object childObj = null;
      String elementName = null;
      Object c;
      OpiExpandable e;
      ErrorCode stat = null;

      if (obj != null)
        obj = getObjectForExpansion(obj);

      for (Iterator childIterator = getGoodChildData().iterator(); childIterator.hasNext(); ) {
        c = childIterator.next();
        if (!(c instanceof OpiExpandable))
          continue;
        e = (OpiExpandable) c;

        elementName = ((OpiXmlData) c).getElementName();
        childObj = getObject(obj, elementName);

        stat = e.expand(childObj);
        // A warning means the child found no data: it is dropped, and handleMissingChild decides
        // whether that absence is allowed. Any other non-success aborts the whole expansion with
        // errorCN.
        if (stat != ErrorCode.successCN)
          if (stat != ErrorCode.warningCN)
            return ErrorCode.errorCN;
          else {
            removeChild((OpiXmlData) c);
            stat = handleMissingChild(elementName);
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

  /**
   * Calls a public getObjectFor<capitalized element name>(Object) on the runtime class. A missing
   * method falls back to the object passed in; one that throws is reported and yields null.
   */
  public Object getObject(Object obj, String elementName) {
    try {
      String functionName = "getObjectFor" + OpiUtil.capitalize(elementName);
  
      try {
        // getMethod only sees public methods, including inherited ones, that take exactly one
        // Object parameter.
        Method func = this.getClass().getMethod(functionName,Object.class);
        return func.invoke(this, obj);
      } catch (NoSuchMethodException e) {
      }
      return obj; 
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Maps from the business side into this intermediate element using the attributes the map lists
   * for the business side. A missing map is a warning, not an error.
   */
  public ErrorCode fill(Object obj) {
    try {
      DataMap map = getMap(obj);
      if (map == null)
        return ErrorCode.warningCN;

      Attribute[] atrs = map.getAttributes(Side.bizCN);
      map.map(obj, this, atrs, Side.bizCN, mellano.epi.datamanager.Direction.bizToIntermediateCN);

      return ErrorCode.successCN;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(585, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * Mirror of fill: intermediate attributes flow from this element into obj.
   */
  public ErrorCode spill(Object obj) {
    try {
      DataMap map = getMap(obj);
      if (map == null)
        return ErrorCode.warningCN;

      Attribute[] atrs = map.getAttributes(Side.intermediateCN);
      map.map(this, obj, atrs, Side.intermediateCN, mellano.epi.datamanager.Direction.intermediateToBizCN);

      return ErrorCode.successCN;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(585, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  /**
   * A null obj throws on getClass, which is reported here; the null result then makes fill or
   * spill return a warning.
   */
  protected DataMap getMap(Object obj) {
    try {
      DataMap map = null;
      map = lookupMap(getClass(), obj.getClass());
      return map;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Tries map names built from the source name, "to", and the base name of each destination class
   * up the superclass chain. For source name S and a class whose base name is D, the first name
   * tried is "StoD". The search stops at the first map found, or gives null once the chain ends.
   */
  private DataMap lookupMap(String srcClassName, Class destClass) {
    try {
      while (destClass != null) {
        String destClassName = OpiUtil.getBaseClassName(destClass);
        String mapName = srcClassName + "to" + destClassName;

        DataMap map = DataMap.find(mapName);

        if (map != null)
          return map;

        destClass = destClass.getSuperclass();
      }
      return null;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Climbs the destination hierarchy while the class is still a BusinessObject type and returns
   * the first map registered for that class and the element class. Note the argument order:
   * destination first, then source. A destination outside BusinessObject gives null without any
   * lookup.
   */
  private DataMap lookupMap(Class srcClass, Class destClass) {
    try {
      while (BusinessObject.class.isAssignableFrom(destClass)) {
        Collection maps = DataMap.getDataMaps(destClass, srcClass);  
        Iterator it = maps.iterator();

        if (it.hasNext())
          return (DataMap) it.next();

        //move to the next class 
        destClass = destClass.getSuperclass();
      }
      return null;
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }

  /**
   * Starts one level above a BusinessObject class and looks for a public getObjectFrom method
   * named after the class's base name. A null result keeps the original object.
   */
  public Object getObjectForExpansion(Object obj) {
    try {
      //try to find a better 'running object' using current object class name

      Class cls = obj.getClass();

      if (BusinessObject.class.isAssignableFrom(cls)) {
        cls = cls.getSuperclass();
      }
      while (true) {
        String functionName = "getObjectFrom" + OpiUtil.getBaseClassName(cls);
  
        try {
          Method func = this.getClass().getMethod(functionName,Object.class);
  
          Object childObj = func.invoke(this, obj);
          if (childObj == null)
            return obj;
  
          return childObj;
        } catch (Exception e) {
        }
  
        //method not found;
        //try to substitute the current class with new one
        cls = ClassSubstitution.lookupForSubstitutedCls(cls);
        // Once no substitute exists, the original object is used as the running object.
        if (cls == null)
          return obj;
      }
    } catch (Exception __ex) {
      IlMessage msg = new IlMessage(3009, __ex, true);
      IlSession.getSession().getMessageStack().push(msg);
      return null;
    }
  }
}
