/*
 * Persistent, non-transactional container entity whose instances are found or created by string
 * primary key through the DataManagerFactory data manager, with the result cast to IlEntity.
 */
package mellano.oms.osact.general;

public abstract class DispTmComp extends mellano.oms.osact.general.DispFeatureContainer implements mellano.epi.reflect.Persistent, mellano.epi.reflect.NonTransactional {

	public static mellano.oms.infra.IlEntity find( java.lang.String pk )

	{
	return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().findByPrimaryKey(
	mellano.oms.osact.general.DispTmComp.class,
	pk);
	}


	public static mellano.oms.infra.IlEntity create( java.lang.String pk )
	   throws mellano.epi.datamanager.DataManagerException

	{
	return (mellano.oms.infra.IlEntity)mellano.epi.datamanager.DataManagerFactory.get().create(
	mellano.oms.osact.general.DispTmComp.class,
	pk);

	}

	 /**
	  * These constants name ObjName as the primary-key attribute and set NoTransaction to yes.
	  */
	 public static final String atch$DispTmComp$PrimaryKey ="ObjName";

	 public static final String atch$DispTmComp$NoTransaction ="yes";


}//eoc
