/*
 * Stores, for each AP id and version id, the partition that an item's element lives in.
 * getOrCreateApPartitionKeys loads all records for the item's AP id through getPartitionKeys. It
 * picks the record matching the item's partition or, failing that, its version, and moves it to
 * the new partition if needed. When nothing matches, it creates a record. additionalUpdates then
 * runs on the chosen record so subclasses can apply further key changes.
 */
package mellano.oms.apcore;

import mellano.core.CoreRuntimeException;
import mellano.epi.datamanager.DataManagerException;
import mellano.epi.datamanager.DataManagerFactory;
import mellano.epi.reflect.Attribute;
import mellano.epi.reflect.Persistent;
import mellano.epi.reflect.ReadMostly;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlEntity;
import mellano.oms.infra.IlEntityHolder;
import mellano.oms.infra.IlQuery;
import mellano.oms.infra.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class ApPartitionKeys extends IlEntity implements Persistent, ReadMostly
{
	public static final String atch$ApPartitionKeys$PrimaryKey = "ObjName";

	public static IlEntity find(final String primKey)
	{
		return ((IlEntity) DataManagerFactory.get().findByPrimaryKey(ApPartitionKeys.class, primKey));
	}

	public static IlEntity create(final String primKey) throws DataManagerException
	{
		return ((IlEntity) DataManagerFactory.get().create(ApPartitionKeys.class, primKey));
	}

	// PRIMARY KEY is ApID - ApVersionID
	// attributes

	public abstract String getApID();

	public abstract void setApID(final String param);

	public abstract String getApVersionID();

	public abstract void setApVersionID(final String param);

	public abstract int getElementPartition();

	public abstract void setElementPartition(final int param);

	public static final Attribute _apID = Utils.requireAttribute(ApPartitionKeys.class, "ApID");

	/**
	 * Never returns null; a failed create throws CoreRuntimeException instead.
	 */
	public static ApPartitionKeys getOrCreateApPartitionKeys(ApItem mainItem)
	{
		String apID = mainItem.getAPIdVal();
		String apVer = mainItem.getVersionIdVal();
		int apPar = mainItem.getPartitionKeyVal();
		List<ApPartitionKeys> l = getPartitionKeys(apID);
		ApPartitionKeys foundParKeys = null;

		// A partition match wins at once and ends the loop, while a version match is only
		// remembered, so a later partition match still replaces it. Example: records (V1,
		// partition 3) and (V2, partition 5) with the item at V2, partition 3 pick the V1 record.
		for (ApPartitionKeys apParKeys : l)
		{
			if (apParKeys.getElementPartition() == apPar)
			{
				foundParKeys = apParKeys;
				break;
			}
			if (foundParKeys == null && apParKeys.getApVersionID().equals(apVer))
			{
				foundParKeys = apParKeys;
			}
		}
		// True only after a version-only match, so the stored partition is moved to the item's
		// current one.
		if (foundParKeys != null && foundParKeys.getElementPartition() != apPar)
		// got partition change
		{
			foundParKeys.setElementPartition(apPar);
		}
		if (foundParKeys == null)
		// got new version we must create new ApPartitionKeys
		{
			IlEntityHolder entH = new IlEntityHolder();
			// The primary key is the AP id and the version id joined by "__" (ApFilter's two-key
			// name), for example "A1" and "V2" give "A1__V2".
			String pk = apID + "__" + apVer;
			ErrorCode status = mellano.oms.infra.Factory.createEntity(ApPartitionKeys.class, pk, entH);
			foundParKeys = (ApPartitionKeys) entH.value;

			if (status != ErrorCode.successCN || foundParKeys == null)
			{
				throw new CoreRuntimeException("failed to create ApPartitionKeys with primary key = " + pk);
			}
			foundParKeys.setApID(apID);
			foundParKeys.setApVersionID(apVer);
			foundParKeys.setElementPartition(apPar);

		}

		// additional updates, some of the entities needs to inherit update of keys

		foundParKeys.additionalUpdates(mainItem);
		return foundParKeys;
	}

	/**
	 * Empty hook here; it runs on both found and newly created records.
	 */
	protected void additionalUpdates(ApItem mainItem)
	{}

	/**
	 * Queries through the _apID attribute for every record whose ApID equals apID and collects
	 * them into a fresh list.
	 */
	public static List<ApPartitionKeys> getPartitionKeys(String apID)
	{
		List<ApPartitionKeys> p_keys = new ArrayList<ApPartitionKeys>();

		IlQuery.getEntityBySingleAttr(ApPartitionKeys.class, _apID, apID, p_keys);
		return p_keys;
	}

}
