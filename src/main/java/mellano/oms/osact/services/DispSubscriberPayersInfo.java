/*
 * An abstract persistent entity that pairs one subscriber with a list of price plans. Its
 * accessors are abstract, so instances come from the data manager rather than from new. The static
 * find and create look up or make an instance through DataManagerFactory.get(), keyed by the
 * primary-key string. The atch$ constants are class-level string attributes: a no-transaction
 * flag, the primary-key attribute name and the element class of pricePlans.
 */
package mellano.oms.osact.services;

public abstract class DispSubscriberPayersInfo extends mellano.oms.infra.IlEntity
implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional, mellano.epi.reflect.OnCreate, mellano.epi.reflect.ValueMapFilter, mellano.core.mapping.Mappable
{ public DispSubscriberPayersInfo(){} 
  public static mellano.oms.infra.IlEntity find(String primaryKey){ return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(DispSubscriberPayersInfo.class, primaryKey); }
  public static mellano.oms.infra.IlEntity create(String primaryKey) throws mellano.epi.datamanager.DataManagerException { return (mellano.oms.infra.IlEntity) mellano.epi.datamanager.DataManagerFactory.get().create(DispSubscriberPayersInfo.class, primaryKey); }
  public static final String atch$DispSubscriberPayersInfo$NoTransaction = "yes";
  public static final String atch$DispSubscriberPayersInfo$PrimaryKey = "ObjName";
  /**
   * Names the class expected for each element of the untyped pricePlans list.
   */
  public static final String atch$pricePlans$ElementType = "mellano.oms.osact.foundation.DispPricePlanInfo";
  public abstract DispSubscriberInfo getsubscriber ();
  public abstract void              setsubscriber(DispSubscriberInfo par);
  public abstract java.util.List    getpricePlans ();
  public abstract void              setpricePlans(java.util.List par);
}
