/*
 * Persistent bucket holding a set of BPA step instances, keyed by ObjName and found or created
 * through the data manager. Its abstract accessors are supplied by the persistence layer. A single
 * shared Producer bucket is created with a fresh unique id when the class initializes.
 */
package mellano.oms.alcore;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.error.AssertionException;
import mellano.epi.error.ReadOnlyAttributeException;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.util.IdGen;
import mellano.epi.util.ListSet;
import mellano.oms.bpaproxy.OmsBpaStepInst;

public abstract class RdbmsEventBucket
  implements BusinessObject
{
  public static final String atch$RdbmsEventBucket$Product = "BPT";
  public static final String atch$RdbmsEventBucket$PrimaryKey = "ObjName";
  public static final String atch$StepInsts$ElementType = "mellano.oms.bpaproxy.OmsBpaStepInst";

  public abstract String getObjName();

  public abstract void setObjName(String paramString)
    throws ReadOnlyAttributeException;
  public static RdbmsEventBucket find(String pk)
  {
    return (RdbmsEventBucket)DataManagerFactory.get().findByPrimaryKey(RdbmsEventBucket.class, pk);
  }

  public static RdbmsEventBucket create(String pk)
    throws DataManagerException
  {
    return (RdbmsEventBucket)DataManagerFactory.get().create(RdbmsEventBucket.class, pk);
  }

  public abstract ListSet getStepInsts();

  public abstract void setStepInsts(ListSet paramListSet);

  public abstract boolean addStepInsts(OmsBpaStepInst paramOmsBpaStepInst);

  /**
   * Initialized on class load, so every load creates and persists a new bucket under a new IdGen
   * id.
   */
  public static RdbmsEventBucket Producer = createProducer();

  /**
   * Any failure while creating the bucket is rethrown as AssertionException. Because this runs
   * from the static initializer, that failure makes the class itself fail to initialize.
   */
  static RdbmsEventBucket createProducer()
  {
    try
    {
      return create(IdGen.uniqueId());
    } catch (Exception e) {
      throw new AssertionException("Failed to make an RdbmsEventBucket", e);
    }
  }
}
