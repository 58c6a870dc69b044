/*
 * Persistent, read-mostly header for one item version. queryByPrimaryKey turns the header into its
 * full ApItem: it loads the class named by the entity type under the key apId__versionId, then
 * copies the header's partition key onto it. determineConstraint acts only on the partitionKey
 * attribute. It reads TBAP_OBJ by the AP ID taken from this header's primary key and sets the
 * partition either from ELEMENT_PARTITION or by version from ELEM_ADD_PARTITION.
 */
package mellano.oms.apcore;

import mellano.bpm.DbUtil;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.datamanager.DataMap;
import mellano.epi.datamanager.Transaction;
import mellano.epi.error.AssertionException;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.ModifiableConstraints;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ReadMostly;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.IlSession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public abstract class ApItemHeader extends ApItemHeaderBO
    implements Persistent, ModifiableConstraints, ReadMostly
{

public static IlEntity find(String pPK)
    {
        return (IlEntity)DataManagerFactory.get().findByPrimaryKey(ApItemHeader.class, pPK);
    }

    public static IlEntity create(String pPK)
        throws DataManagerException
    {
        return (IlEntity)DataManagerFactory.get().create(ApItemHeader.class, pPK);
    }

protected ApVersion queryByPrimaryKey()
    {
        // This must run with the transaction suspended, but the check only runs when Java
        // assertions are enabled.
        assert Transaction.isSuspended();
        try
        {
            Class cls = Class.forName(getEntityTypeVal());
            // For example, AP ID "A7" and version "2" give the key "A7__2".
            String id = getApIDVal() + "__" + getVersionIdVal();
            ApItem item = (ApItem)DataMap.findOrLoad(cls, id);
            item.setpartitionKey(getPartitionKeyVal());
            return item;
        }
        catch(Exception e)
        {
            IlMessage msg = new IlMessage(3009, e, true);
            IlSession.getSession().getMessageStack().push(msg);
        }
        return null;
    }

    public void removePersistentObject()
    {
        remove();
    }

    public void determineConstraint(Attribute constraintAttribute)
        throws Exception
    {
        Connection con = null;
        PreparedStatement preStmtRetrive = null;
        ResultSet rs = null;
        // Every other constraint attribute is left alone.
        if(!constraintAttribute.getName().equals("partitionKey"))
            return;
        String objName = (String)getPrimaryKey();
        // The primary key must contain "__". A key such as "A7__2" splits into ap_id "A7" and
        // version_id "2", and a key without the separator fails on the index 1 access.
        String objNameArray[] = objName.split("__");
        String ap_id = objNameArray[0];
        String version_id = objNameArray[1];
        StringBuffer sql = new StringBuffer();
        sql.append("SELECT ELEMENT_PARTITION, ELEM_ADD_PARTITION ");
        sql.append("FROM TBAP_OBJ ");
        sql.append("WHERE AP_ID = ?");
        try
        {
            con = DbUtil.getConnection();
            preStmtRetrive = con.prepareStatement(sql.toString());
            preStmtRetrive.setString(1, ap_id);
            rs = preStmtRetrive.executeQuery();
            // The result of next() is not checked, so when no TBAP_OBJ row matches, the following
            // getString throws.
            rs.next();
            String partition = rs.getString(1);
            String partitions = rs.getString(2);
            // When there is no extra partition list, ELEMENT_PARTITION must parse as an int.
            // Otherwise the partition is looked up per version, and a negative result means the
            // version is not listed.
            if(partitions == null)
            {
                setpartitionKey(Integer.parseInt(partition));
            } else
            {
                int partition_key = ApObj.getPartitionKeyByVersion(partitions, version_id);
                if(partition_key < 0)
                    throw new AssertionException("Partition Key not found");
                setpartitionKey(partition_key);
            }
        }
        finally
        {
            // Connection, statement and result set are closed on both success and exception.
            DbUtil.closeDbResources(con, preStmtRetrive, rs);
        }
    }

    public static final String atch$ApItemHeader$PrimaryKey = "ObjName";
}
