package mellano.oms.ahi;

import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.oms.infra.IlEntity;

public abstract class AssignmentHistory extends Assignment
{

/**   find entity by id.
**    @param pk Note: the PK type is String
**/
public static IlEntity find( String pk )
{
	// The lookup is keyed by this class and a String primary key, and the result is cast to
	// IlEntity.
	return (IlEntity) DataManagerFactory.get().findByPrimaryKey( AssignmentHistory.class, pk );
}

/**
create entity with the given id
** @param pk Note: the PK type is String
**/
public static IlEntity create( String pk ) throws DataManagerException
{
	return (IlEntity) DataManagerFactory.get().create( AssignmentHistory.class, pk );
}

}
