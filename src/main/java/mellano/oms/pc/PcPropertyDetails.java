/*
 * Abstract persistent entity for one property's entry in the property group tree: a class id,
 * property id, language, name, description and default value, all held as strings. Subclasses
 * supply every accessor. The static find and create methods both go through the data manager from
 * DataManagerFactory.get(), using the PcPropertyDetails class and a string primary key.
 */
package mellano.oms.pc;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Persistent;
import mellano.oms.infra.IlEntity;


/*
------------------------------------------
the Abstract class for a pc property attributes that describing his hierarchy in the property groups tree
-----------------------------------------------------------
 */
public abstract class PcPropertyDetails extends IlEntity implements Persistent
{
  public static final String atch$PcPropertyDetails$NoTransaction="yes";
  public static final String atch$PcPropertyDetails$PrimaryKey="ObjName";


  /**
   * Looks up an existing entity by its string key and casts the result to IlEntity.
   */
  public static IlEntity find(String pk) {
      return (IlEntity)DataManagerFactory.get().findByPrimaryKey(PcPropertyDetails.class, pk);
  }

  /**
   * Creates a new entity under the given key and passes on any DataManagerException from the data
   * manager.
   */
  public static IlEntity create(String pk) throws DataManagerException
  {
      return (IlEntity)DataManagerFactory.get().create(PcPropertyDetails.class, pk);
  }



public abstract String getCid();

public abstract void setCid(String cId);

public abstract String getPropertyId();

public abstract void setPropertyId(String propId);

public abstract String getLanguage();

public abstract void setLanguage(String language);

public abstract String getName();

public abstract void setName(String name);


public abstract String getDescription();

public abstract void setDescription(String desc);

public abstract String getDefaultValue();

public abstract void setDefaultValue(String defVal);

}
