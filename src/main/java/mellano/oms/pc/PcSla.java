/*
 * Represents a persistent SLA catalog item that holds a set of PcSlaCategory objects and an SLA
 * reference string. Its accessors are public abstract, implemented by subclasses. The
 * getSLA_CATEGORYsVal wrapper wraps the category set in a TypedListSet for PcSlaCategory and may
 * sort it by each category's locale decode. Failures are pushed onto the session message stack, as
 * in the other catalog classes. It is not marked NonTransactional and has no NoTransaction
 * constant.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.ListSet;
import mellano.epi.util.TypedListSet;
import mellano.epi.util.UniqueList;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Uti;
import mellano.oms.infra.Utils;

import java.io.Serializable;

abstract
public class PcSla
extends mellano.oms.pc.CompositeCatalogItem 
implements Persistent, Serializable {

  static public final String atch$PcSla$PrimaryKey = "ObjName";
  /**
   * The elements of SLA_CATEGORYs are declared as PcSlaCategory, which matches the type given to
   * the TypedListSet in getSLA_CATEGORYsVal.
   */
  static public final String atch$SLA_CATEGORYs$ElementType = "mellano.oms.pc.PcSlaCategory";
  public static mellano.epi.util.ListSet getAllObjects() {
    mellano.epi.util.ListSet retVal = new UniqueList();
    Uti.getCachedObjects(PcSla.class, retVal);
    return retVal;
  }

  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcSla.class, pk);
  }

  public static IlEntity create(String pk)
  throws mellano.epi.datamanager.DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(PcSla.class, pk);
  }
  
  abstract public mellano.epi.util.ListSet getSLA_CATEGORYs();
  
  abstract public void setSLA_CATEGORYs(mellano.epi.util.ListSet val);
  
  abstract protected void trustedSetSLA_CATEGORYs(mellano.epi.util.ListSet val);
  
  @Deprecated
  abstract public boolean addSLA_CATEGORYs(PcSlaCategory val);
  abstract public String getsLAReference();

  abstract public void setsLAReference(String val);

  public static final String atch$SLA_CATEGORYsVal$ExportAsMethod = null;
  
  /**
   * This signature string describes getSLA_CATEGORYsVal as returning a PcSlaCategory array, while
   * the Java method returns a ListSet.
   */
  public static final String atch$getSLA_CATEGORYsVal$Signature = "mellano.oms.pc.PcSlaCategory[] getSLA_CATEGORYsVal( )";

  /**
   * Steps: wrap the raw set in a TypedListSet of PcSlaCategory, then sort it only when
   * Ilinitializer.getSortDomainValidValues() is true. The sort uses
   * PcSlaCategory.compareSLACategories, which orders by code decode in the session locale. Any
   * exception along the way yields EMPTY_LISTSET, so a failed sort returns no categories at all.
   */
  public mellano.epi.util.ListSet getSLA_CATEGORYsVal() {
    try {
      ListSet slaCategories = new TypedListSet(mellano.oms.pc.PcSlaCategory.class, getSLA_CATEGORYs());
      if (mellano.oms.infra.Ilinitializer.getSortDomainValidValues()){
        slaCategories = (mellano.epi.util.ListSet)Utils.sort(slaCategories,
                                                             new java.util.Comparator(){
          public int compare(Object obj1,Object obj2) {
            return PcSlaCategory.compareSLACategories((PcSlaCategory)obj1,(PcSlaCategory)obj2);
          }
        } );
      }
      return slaCategories;
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
      return mellano.epi.util.EpiCollections.EMPTY_LISTSET;
    }
  }

  /**
   * A failure is recorded on the session message stack, and the call returns normally.
   */
  public void setSLA_CATEGORYsVal(mellano.epi.util.ListSet newval) {
    try {
      setSLA_CATEGORYs(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }

  /**
   * This delegates to the deprecated addSLA_CATEGORYs and discards its boolean result.
   */
  @Deprecated
  public void addToSLA_CATEGORYs(PcSlaCategory newval) {
    try {
      addSLA_CATEGORYs(newval);
    }
    catch (Exception e) {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }



}
