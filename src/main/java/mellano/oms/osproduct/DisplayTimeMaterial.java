/*
 * Declares an abstract persistent business object, keyed by ObjName, that holds a product name,
 * service id, remark, catalog description and a ListSet of disps. Static find and create go
 * through the DataManagerFactory data manager. Each public wrapper calls one of the abstract
 * lower-case accessors inside a try block. On any exception it builds an IlMessage with code 3009
 * and the exception, pushes it on the current IlSession's message stack and returns a fallback
 * instead of throwing.
 */
package mellano.oms.osproduct;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;
import mellano.oms.osact.general.DispBase;

public abstract class DisplayTimeMaterial
  extends DispBase
  implements BusinessObject
{
  /**
   * These are metadata constants: the name of the primary key attribute and the class name of the
   * elements held in disps. Nothing in this class reads them.
   */
  public static final String atch$DisplayTimeMaterial$PrimaryKey = "ObjName";
  public static final String atch$disps$ElementType = "mellano.oms.osact.general.DispTimeMaterialFeatures";
  public static final String atch$getDisp_time_material$Signature = "mellano.oms.osact.general.DispTimeMaterialFeatures[] getDisp_time_material( )";
  
  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(DisplayTimeMaterial.class, pk);
  }
  
  /**
   * Unlike the wrappers below, this does not catch anything, so a DataManagerException reaches the
   * caller.
   */
  public static IlEntity create(String pk) throws DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(DisplayTimeMaterial.class, pk);
  }
  
  public abstract ListSet getdisps();
  
  public abstract void setdisps(ListSet disps);
  
  public abstract String getproductName();
  
  public abstract void setproductName(String productName);
  
  public abstract String getserviceId();
  
  public abstract void setserviceId(String serviceId);
  
  protected abstract String getm_remark();
  
  protected abstract void setm_remark(String remark);
  
  public abstract String getcatalogDescription();
  
  public abstract void setcatalogDescription(String catalogDescription);
  
  /**
   * Returns null both when the stored description is null and when reading it failed. Only the
   * pushed message tells the two cases apart.
   */
  public String getCatalogDescriptionVal()
  {
    try
    {
      return getcatalogDescription();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  /**
   * This is the only setter wrapper that reports failure to its caller: successCN once the write
   * returns, errorCN if setcatalogDescription threw.
   */
  public ErrorCode setCatalogDescriptionVal(String newval)
  {
    try
    {
      setcatalogDescription(newval);
      return ErrorCode.successCN;
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return ErrorCode.errorCN;
  }
  
  /**
   * Falls back to the shared EpiCollections.EMPTY_LISTSET rather than null, so callers can iterate
   * the result without a null check.
   */
  public ListSet getDisp_time_material()
  {
    try
    {
      return getdisps();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return EpiCollections.EMPTY_LISTSET;
  }
  
  /**
   * A failed write is only recorded on the message stack, and the caller gets no return value to
   * test.
   */
  public void setDisp_time_material_feature(ListSet newval)
  {
    try
    {
      setdisps(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public String getProductNameVal()
  {
    try
    {
      return getproductName();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  public void setProductNameVal(String iProductName)
  {
    try
    {
      setproductName(iProductName);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  public String getServiceIdVal()
  {
    try
    {
      return getserviceId();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  public void setServiceIdVal(String newval)
  {
    try
    {
      setserviceId(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
  
  /**
   * Exposes the protected m_remark pair publicly, with the same null fallback as the other string
   * getters.
   */
  public String getRemark()
  {
    try
    {
      return getm_remark();
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
    return null;
  }
  
  public void setRemark(String newval)
  {
    try
    {
      setm_remark(newval);
    }
    catch (Exception e)
    {
      IlMessage msg = new IlMessage(3009, e, true);
      IlSession.getSession().getMessageStack().push(msg);
    }
  }
}
