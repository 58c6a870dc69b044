/*
 * Declares a persistent resource-details entity, built on IlEntity, whose fields are reached
 * through public abstract accessors that subclasses implement: parent and package parent, name and
 * its language, the shared flag, cid and version id. The static find and create methods go through
 * DataManagerFactory.get() by the ObjName key. Unlike the catalog classes beside it, no accessor
 * is wrapped, so exceptions from them reach the caller directly.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;

abstract
public class PcResourceDetails
extends IlEntity
implements Persistent {
  
  static public final String atch$PcResourceDetails$NoTransaction = "yes";
  static public final String atch$PcResourceDetails$PrimaryKey = "ObjName";

  /**
   * The result of the primary-key lookup is cast to IlEntity; any DataManagerException from create
   * is passed to the caller.
   */
  public static IlEntity find(String pk) {
    return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcResourceDetails.class, pk);
  }

  public static IlEntity create(String pk)
  throws mellano.epi.datamanager.DataManagerException {
    return (IlEntity)DataManagerFactory.get().create(PcResourceDetails.class, pk);
  }
  
  abstract public void setParentCid( String parentCid );
  abstract public String getParentCid();

  abstract public void setNameLanguage( String language );
  abstract public String getNameLanguage();

  abstract public String getPackageParent();

  abstract public void setPackageParent( String packageParent );

  /**
   * The shared setting is typed as a String, not a boolean, so any check on it compares text.
   */
  abstract public String getShared();

  abstract public void setShared( String shared );

  abstract public void setName( String name );
  abstract public String getName();

  abstract public String getCid();

  abstract public void setCid(String cid);

  abstract public String getPcversionId();

  abstract public void setPcversionId(String versionId);
  
}
