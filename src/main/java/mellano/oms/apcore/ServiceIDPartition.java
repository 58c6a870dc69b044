/*
 * Persistent, read-mostly entity linking a service ID to a partition key, with the pair joined
 * into the primary key "serviceID__partitionKey". getOrCreateServiceIDPartition looks up that key
 * and creates the entry when it is absent. findByServiceID goes through the IlQuery
 * single-attribute lookup. The two retrieve methods query SERVICE_ID_PARTITION directly over JDBC
 * and group the partition keys by service ID. getOrCreate reports failure by throwing
 * CoreRuntimeException, while the JDBC methods push message 3009 and return null.
 */
package mellano.oms.apcore;

import mellano.bpm.DbUtil;
import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ReadMostly;
import mellano.epi.util.UnknownValue;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.IlSession;
import mellano.oms.infra.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the relation between serviceID and partition key.
 */
public abstract class ServiceIDPartition extends IlEntity
	implements Persistent, ReadMostly {

	public static final String atch$ServiceIDPartition$PrimaryKey = "ObjName";

	// *** Methods

	public static IlEntity find(String pk) 
	{
		return (IlEntity) DataManagerFactory.get().findByPrimaryKey(ServiceIDPartition.class, pk);
	}


	public static IlEntity create(String pk) throws DataManagerException 
	{
		return (IlEntity) DataManagerFactory.get().create(ServiceIDPartition.class, pk);
	}


	// ------------------------------------------------------------

	// *** Attributes

	// getters

	// --- 'Required by DB', 'ComplexMeta', ''

	public abstract String getServiceID();

	public abstract void setServiceID(String serviceID);

	// --- 'Required by DB', 'ComplexMeta',

	public abstract int getPartitionKey();

	public abstract void setPartitionKey(int partitionKey);

	/**
	 * Attribute descriptor for ServiceID, resolved once at class load and used as the lookup key
	 * in findByServiceID.
	 */
	public static final Attribute _ServiceID = Utils.requireAttribute(mellano.oms.apcore.ServiceIDPartition.class, "ServiceID");
	
	
	/**
	 * check if already have in the BO such serviceId-partitionId entry
	 * if no just create it
	 * @param item
	 * @return the entry generated or found
	 */
	public static ServiceIDPartition getOrCreateServiceIDPartition(ApItem item)
	{
		String serviceID = item.getServiceIdVal();
		int apPar = item.getPartitionKeyVal();
		// An unknown partition key yields null and nothing is queried or created.
		if(UnknownValue.unknown(apPar))
			return null;
		// Example: service ID "S1" with partition 3 gives "S1__3"; a null service ID gives
		// "null__3" through string concatenation.
		String pk = serviceID + "__" + apPar;
		ServiceIDPartition serviceIDPartition = null;
		try 
		{
			serviceIDPartition = (ServiceIDPartition)DataManagerFactory.get().queryByPrimaryKey(ServiceIDPartition.class, pk);
		} 
		catch (DataManagerException e) 
		{
			// The checked DataManagerException is turned into an unchecked CoreRuntimeException,
			// so callers do not get a null for a failed query.
			throw new CoreRuntimeException("failed to query ServiceIDPartition");
		}
		if(serviceIDPartition == null)
		{
			IlEntityHolder entH = new IlEntityHolder();
			// The created entity comes back through the holder; both the status and the value are
			// checked before the entity is used.
			ErrorCode status = Factory.createEntity(ServiceIDPartition.class , 
													pk, entH);
			serviceIDPartition = (ServiceIDPartition)entH.value;
			if(status != ErrorCode.successCN || serviceIDPartition == null)
				throw new CoreRuntimeException("failed to create ApPartitionKeys with primary key = " + pk);
			// The attributes are set only on a newly created entry; an existing one is returned as
			// it was found.
			serviceIDPartition.setServiceID(serviceID);
			serviceIDPartition.setPartitionKey(apPar);
		}
		return serviceIDPartition;
	}
	
	public static List<ServiceIDPartition> findByServiceID(String serviceID){
		List<ServiceIDPartition> resList = new ArrayList<ServiceIDPartition>();
		// The lookup fills resList, so a service ID with no entries yields an empty list rather
		// than null.
		IlQuery.getEntityBySingleAttr(ServiceIDPartition.class, _ServiceID, serviceID ,resList);
		return resList;
	}
	
	
	 public static Map<String, List<String>> retrievePartitionsForServiceIDs(List<String> serviceIds) throws Exception{
		  Connection con = null;
		  PreparedStatement preStmtRetrive = null;
		  ResultSet rs = null;
		  Map<String, List<String>> partitionsMap = new HashMap<String, List<String>>();
		  // A null or empty input returns null, not an empty map, so callers must handle both null
		  // and empty results.
		  if (Utils.isNullOrEmpty(serviceIds)){
			  return null;
		  }
			  
	
		  StringBuffer sql = new StringBuffer();
	  
		  sql.append("SELECT SERVICE_ID, PARTITION_KEY " );
		  sql.append("FROM SERVICE_ID_PARTITION ");
		  // One placeholder is written here and the loop below adds size-1 more; three IDs give
		  // "in ( ?,?,?) ".
		  sql.append("WHERE SERVICE_ID in ( ?");
			
		  try{
			 con = DbUtil.getConnection();
			 for(int i =1;i< serviceIds.size();i++){
				 sql.append(",?");
			 }
			 sql.append(") ");
			 preStmtRetrive = con.prepareStatement(sql.toString());
			 
			 for(int i =0;i< serviceIds.size();i++){
				 // JDBC parameters are 1-based, so list index i binds to parameter i+1.
				 preStmtRetrive.setString(i+1, serviceIds.get(i));
			 }
			 
			 rs = preStmtRetrive.executeQuery();
			 while (rs.next()){
				 String serviceId = rs.getString(1);
				 String partitionKey = rs.getString(2);
				  
				 // Rows are grouped by service ID; rows (S1,1), (S1,2), (S2,1) give {S1:[1,2],
				 // S2:[1]}. Partition keys are read as strings, and IDs with no rows are absent
				 // from the map.
				 List<String> partitions = partitionsMap.get(serviceId);
				 if (partitions==null){
					 partitions = new ArrayList<String>();
				 }
				 partitions.add(partitionKey);
				 partitionsMap.put(serviceId, partitions);
			 }
		  }catch(Exception e){
			  IlMessage msg = new IlMessage(3009, e, true);
			  IlSession.getSession().getMessageStack().push(msg);
			  // Any SQL failure returns null after pushing the message, while the finally block
			  // still closes the connection, statement and result set.
			  return null;
		  }finally{
			  DbUtil.closeDbResources(con,preStmtRetrive,rs );
		  }
		  return partitionsMap;
	
	 }
	 
	 public static Map<String, List<String>> retrievePartitionsForServiceIDLike(String parServiceId) throws Exception{
		  Connection con = null;
		  PreparedStatement preStmtRetrive = null;
		  ResultSet rs = null;
		  Map<String, List<String>> partitionsMap = new HashMap<String, List<String>>();
		  // A null pattern returns null without touching the database.
		  if (parServiceId == null){
			  return null;
		  }
			  
	
		  StringBuffer sql = new StringBuffer();
	  
		  sql.append("SELECT SERVICE_ID, PARTITION_KEY " );
		  sql.append("FROM SERVICE_ID_PARTITION ");
		  sql.append("WHERE SERVICE_ID LIKE ( ?");
			
		  try{
			 con = DbUtil.getConnection();
			 sql.append(") ");
			 preStmtRetrive = con.prepareStatement(sql.toString());
			 
			 // The argument is bound unchanged as the LIKE pattern, so the caller supplies any
			 // wildcards: "S1%" matches every service ID starting with S1, and a pattern with no
			 // wildcard matches only that exact ID.
			 preStmtRetrive.setString(1, parServiceId);
			 
			 rs = preStmtRetrive.executeQuery();
			 while (rs.next()){
				 String serviceId = rs.getString(1);
				 String partitionKey = rs.getString(2);
				  
				 List<String> partitions = partitionsMap.get(serviceId);
				 if (partitions==null){
					 partitions = new ArrayList<String>();
				 }
				 // Same grouping as retrievePartitionsForServiceIDs: each matching service ID maps
				 // to the list of its partition keys in the order the rows arrive.
				 partitions.add(partitionKey);
				 partitionsMap.put(serviceId, partitions);
			 }
		  }catch(Exception e){
			  IlMessage msg = new IlMessage(3009, e, true);
			  IlSession.getSession().getMessageStack().push(msg);
			  return null;
		  }finally{
			  DbUtil.closeDbResources(con,preStmtRetrive,rs );
		  }
		  return partitionsMap;
	
	 }
	
}  // serviceIDPartition abstract
