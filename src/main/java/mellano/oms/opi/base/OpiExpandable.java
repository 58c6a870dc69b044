/*
 * Base for XML elements that expand on request: expansionLevel comes from the XML,
 * handlePreExpansion checks it across the subtree, and expand turns it into a Level and adds
 * children. expand runs expandSelf, then handleExpansionLevel, then expandChildren when good
 * children exist. The base versions of both hooks return errorCN, so overriding classes do the
 * real work. "all" creates one element per element attribute and passes "all" down, while "same"
 * hands the same-class descendants marked "same" to multiDeepCopyChildren. Most methods push a
 * session message instead of throwing.
 */
package mellano.oms.opi.base;

import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.AttributeAccessor;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedList;
import mellano.epi.util.params.ListHolder;
import mellano.epi.util.params.ListSetHolder;
import mellano.epi.xml.internal.XmlElementCls;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class OpiExpandable extends OpiXmlData
{
  public static final String atch$expansionLevel$XMLAttributeName                = "expansionLevel";
  public static final String atch$expansionLevel$XMLAttributeType                = "CDATA";
  ////////////////////////  expansionLevel Attribute
  public        String getexpansionLevel() {
    return expansionLevel;
  }
  public  void   setexpansionLevel(final String val) {
    expansionLevel = val;
  }
  /**
   * Raw XML value. Only "all" and "same" are acted on, and handleExpansionLevel resets it to null
   * once it has read it.
   */
  public        String expansionLevel;
  ////////////////////////

  protected Level getlevel()
  {
    return level;
  }
  protected void setlevel(final Level val)
  {
    level = val;
  }
  protected Level level;

  /**
   * warningCN from expandSelf is passed on and any other failure becomes errorCN, skipping the
   * later steps. When no good children remain after handleExpansionLevel, expandChildren is not
   * called and the result is successCN.
   */
  public     ErrorCode expand (final Object tp)
    {
      try {
        ErrorCode stat = null;

        stat = expandSelf(tp);

        if (stat != ErrorCode.successCN) {
          if (stat == ErrorCode.warningCN)
            return ErrorCode.warningCN;
          else
            return ErrorCode.errorCN;
        }
        if (handleExpansionLevel() != ErrorCode.successCN)
          return ErrorCode.errorCN;
        if (getGoodChildData().isEmpty())
          return ErrorCode.successCN;
        else
          return expandChildren(tp);
      }
      catch (Exception e) {
        IlMessage msg = new IlMessage(3009, e, true);
        IlSession.getSession().getMessageStack().push(msg);
        return ErrorCode.errorCN;
      }
    }
  protected ErrorCode expandSelf     (final Object tp)
    {
      return ErrorCode.errorCN;
    }
  protected ErrorCode expandChildren (final Object tp)
    {
      return ErrorCode.errorCN;
    }

  /**
   * Validates the subtree. An element without a level adopts "same" from the first same-class
   * descendant that has it. An element with a level must have no good children, and "same" also
   * needs a same-class ancestor; either breach pushes message 579 with the element name.
   * Expandable good children are checked recursively, stopping at the first failure, while
   * non-expandable children are skipped.
   */
  public ErrorCode handlePreExpansion()
  {
    try {
      int i,k,n;
      Object obj;
      OpiExpandable d;
      ListSet   descendents = null;
      OpiXmlData     ancestor = null;

      //// handle receiving 'same' element without a previous element in this path
      if (this.getexpansionLevel() == null) {
        descendents = this.getSameClassDescendents();
        for (n=descendents.size(),k=0;k<n;k++) {
          d =  (OpiExpandable) descendents.get(k);
          if (d.getexpansionLevel() == null)
            continue;
          if (d.getexpansionLevel().equals("same")) {
            this.setexpansionLevel("same");
            break;
          }
        }
      }
      else {
        if (!(this.getGoodChildData().isEmpty())) {
        IlSession.getSession().getMESSAGE_STACKVal().push(579,
                    EpiCollections.singletonTypedList(String.class,this.getElementName()), null, null, null, null, 0);
        return ErrorCode.errorCN;
        }
        if (this.getexpansionLevel().equals("same")) {
          ancestor = this.getSameClassAncestor();
          if (ancestor == null) {
            IlSession.getSession().getMESSAGE_STACKVal().push(579,
                      EpiCollections.singletonTypedList(String.class,this.getElementName()), null, null, null, null, 0);
            return ErrorCode.errorCN;
          }
        }
      }
      for (n=this.getGoodChildData().size(),i=0;i<n;i++)
      {
        obj = this.getGoodChildData().get(i);
        if (!(obj instanceof OpiExpandable)
            || (((OpiExpandable)obj).handlePreExpansion() == ErrorCode.successCN))
        continue;
        else
        return ErrorCode.errorCN;
      }
      return ErrorCode.successCN;
     }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }


  /**
   * "all" and "same" map to allCN and sameCN, and any other string keeps the old level. The string
   * is then cleared, so a second call returns successCN at once. If an equal ancestor already
   * holds this level, the children are removed instead of expanded.
   */
  public ErrorCode handleExpansionLevel()
  {
    try {
      if (this.getexpansionLevel() == null)
        return ErrorCode.successCN;

      if (this.getexpansionLevel().equals("all"))
        setlevel(Level.allCN);
      else if (this.getexpansionLevel().equals("same"))
        setlevel(Level.sameCN);

      setexpansionLevel(null);

      if (alreadyExpanded())
        return removeAllChildren();

      if (this.getlevel() == Level.allCN )
        return  (handleExpansionLevelAll());
      else {
        if (getlevel() == Level.sameCN)
          return handleExpansionLevelSame();
      }
      return ErrorCode.successCN;
   }
   catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
 }

 public ErrorCode handleExpansionLevelAll()
 {
    try {
      int i,n;
      Object obj;
      createAllChildren();

      // Each new expandable child is marked "all", so the level passes down when those children
      // are expanded in turn.
      for(n = this.getChildData().size(),i = 0; i < n; i++) {
	obj = this.getChildData().get(i);
        if (obj instanceof OpiExpandable) {
	  ((OpiExpandable)obj).setexpansionLevel("all");
        }
      }
      return ErrorCode.successCN;
   }
   catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
   }
 }
  public ErrorCode handleExpansionLevelSame()
  {
    try {
      int i,n;
      ListSet descendents ;
      OpiExpandable descendent = null;
      String           el =  null;

      descendents = this.getSameClassDescendents();
      for (i=0,n=descendents.size();i<n;i++) {
         descendent = (OpiExpandable)descendents.get(i);
         el = descendent.getexpansionLevel();
         if ((el == null)||(!el.equals("same")))  {
            // After a removal, i and n both drop by one so the element that shifted into slot i is
            // checked next. Example: for [A "same", B null, C "same"], at i=1 B is removed, i
            // becomes 0 and n becomes 2, the next pass reads C at index 1, and [A, C] is left.
            descendents.remove(i);
            i = i-1;n=n-1;
         }
      }
      this.multiDeepCopyChildren(descendents);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }

  public void finalize() {}

  /**
   * Returns true when an ancestor up the same-class chain equals this element and has the same
   * level. The walk ends at a null ancestor, and an exception counts as false.
   */
  protected boolean alreadyExpanded()
  {
    try {
      OpiXmlData os = this.getSameClassAncestor();

      while (os != null) {
          if (this.equals(os)) {
          if (this.getlevel() == ((OpiExpandable)os).getlevel())
            return true;
          }
          os = os.getSameClassAncestor();
         }
         return false;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return false;
    }
  }
  /**
   * The warning is pushed only when showWarnings is on and the level is not allCN, so "all"
   * expansion stays silent about absent children. The result is successCN either way.
   */
  protected ErrorCode handleMissingChild(final String child)
  {
    try {
      if (OpiService.showWarnings)
        if ((this.getlevel() == null)||(this.getlevel() != Level.allCN ))
          OpiError.pushNoElementsFoundError(this,child);
      return ErrorCode.successCN;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return ErrorCode.errorCN;
    }
  }
 /**
  * Attaches a clone of orig_obj, with its child elements and expansionLevel, to atr and returns
  * it. A null original or a failed attach pushes message 585 and returns null, and exceptions also
  * use 585.
  */
 protected OpiExpandable addChildByOriginal(final OpiExpandable orig_obj,
      final Attribute atr)
 {
    try {
      OpiExpandable child = null;

      if (orig_obj == null) {
        IlSession.getSession().getMESSAGE_STACKVal().push(585,
      new TypedList(String.class), null, null, null, null, 0);
        return null;
      }

      child = (OpiExpandable)orig_obj.cloneObj_WithChildElmnts();
      if (addChildToAtr(child,atr) == ErrorCode.successCN)
        return child;
      IlSession.getSession().getMESSAGE_STACKVal().push(585,
    new TypedList(String.class), null, null, null, null, 0);
      return null;
    }
    catch (Exception e) {
       IlMessage msg = new IlMessage(585, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return null;
    }
  }
  /**
   * Each OpiExpandable good child has its attribute cleared, its parent set to null, and is added
   * together with that attribute to the two holders in the same step; other children are skipped.
   * On a failed clear, 585 is pushed and errorCN returned, and children cleared earlier stay
   * cleared. modifyElements is set only if all of them succeed.
   */
  protected ErrorCode clear(final ListSetHolder o_children, final ListHolder o_atrs)
  {
    try {
      int i = 0;
      int n = 0;
      OpiExpandable child = null;
      Attribute atr = null;

      // the children as they were: clearing a list attribute takes its children out of getGoodChildData
      List good = this.getGoodChildData();
      for (n= good.size(),i=0;i<n;i++) {
        XmlElementCls c = (XmlElementCls) good.get(i);
        if (c instanceof OpiExpandable) {
         child = (OpiExpandable)c;
         atr = getAtrByElement(child);
         if (OpiUtil.clearAtr(this,atr)) {
           child.setparent(null);
           o_children.value.add(child);
           o_atrs.value.add(atr);
         }
         else {
           IlSession.getSession().getMESSAGE_STACKVal().push(585,
           new TypedList(String.class), null, null, null, null, 0);
           return ErrorCode.errorCN;
          }
        }
      }
      modifyElements = true;
      return ErrorCode.successCN;
    }
    catch (Exception e) {
       IlMessage msg = new IlMessage(3009, e, true);
       IlSession.getSession().getMessageStack().push(msg);
       return ErrorCode.errorCN;
    }
  }
  /**
   * Makes one instance from Factory.CreateAnon per element attribute, using the element type when
   * the attribute is a collection. A collection gains it as an extra entry, while a single-valued
   * attribute is overwritten. Its parent is set through the parent accessor fetched once before
   * the loop. An exception stops the loop and keeps the children already made.
   */
  protected void createAllChildren()
  {
    try {
      List atrList = this.getElementAtrs();
      Object newElement;
      Class relClass;
      boolean isCollection;
      AttributeAccessor parentAtrAcc =
          Attribute.getAttribute(OpiXmlData.class, "parent").getAccessor();
      for (Iterator it = atrList.iterator(); it.hasNext(); )
      {
        Attribute atr = (Attribute) it.next();
        String atrName = atr.getName();
        relClass = atr.getType();
        isCollection = Collection.class.isAssignableFrom(relClass);
        if (isCollection)
          relClass = atr.getElementType();
        newElement = Factory.CreateAnon(relClass);
        AttributeAccessor acc = atr.getAccessor();
        if (isCollection)
        {
          ((Collection)acc.get(this)).add(newElement);
        }
        else
        {
          acc.set(this,newElement);
        }
        parentAtrAcc.set(newElement,this);
      }
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * Adds the expansionLevel string to the superclass clone. level itself is not copied, and a null
   * clone is returned as is.
   */
  protected OpiXmlData cloneObj_WithChildElmnts()
  {
    OpiExpandable clone;

    clone = (OpiExpandable)super.cloneObj_WithChildElmnts();
    if (clone != null)
    clone.setexpansionLevel(this.getexpansionLevel());
    return clone;
  }
}
