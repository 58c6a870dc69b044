/*
 * Abstract base for search-result entities on QsEntity, keyed by the "ObjName" primary key. Its
 * static find and create pass SearchResultBase.class and the key to the data manager and cast the
 * result to IlEntity.
 */
package mellano.oms.oqs;

import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.apqs.QsEntity;
import mellano.oms.infra.IlEntity;

public abstract class SearchResultBase extends QsEntity  implements mellano.epi.reflect.BusinessObject  
{
  public static final java.lang.String atch$SearchResultBase$PrimaryKey = "ObjName";

   public static IlEntity find(java.lang.String pk)
  {

     return (IlEntity)DataManagerFactory.get().findByPrimaryKey(SearchResultBase.class,pk);
  }

  public static IlEntity create(java.lang.String pk) throws mellano.epi.datamanager.DataManagerException
  {
     return (IlEntity)DataManagerFactory.get().create(SearchResultBase.class,pk);
  }
}
