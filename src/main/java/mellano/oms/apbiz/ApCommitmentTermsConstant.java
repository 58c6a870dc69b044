/*
 * Declares ApCommitmentTermsConstant as a non-transactional business object keyed on ObjName, with
 * static lookup and creation through the shared data manager.
 */
package mellano.oms.apbiz;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.BusinessObject;
import mellano.epi.reflect.NonTransactional;
import mellano.oms.infra.IlEntity;

/**
  This class represent ApCommitmentTermsConstant.
*/

public abstract class ApCommitmentTermsConstant extends ApCommitmentTerms
	implements BusinessObject, NonTransactional
{
	public static final String atch$ApCommitmentTermsConstant$NoTransaction = "yes";
	/**
	 * The primary key attribute is ObjName, so the pk strings passed to find and create are
	 * matched against it.
	 */
	public static final String atch$ApCommitmentTermsConstant$PrimaryKey = "ObjName";

	public static IlEntity find(String pk)
	{
		// The class literal selects which mapping the data manager searches, and the result is
		// cast to IlEntity.
		return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApCommitmentTermsConstant.class, pk);
	}

	public static IlEntity create(String pk) throws DataManagerException
	{
		return (IlEntity)DataManagerFactory.get().create(ApCommitmentTermsConstant.class, pk);
	}





}
