/*
 * Checked exception for an assigned product failure that involves two references, a root and an
 * included one; its only constructor passes the message up and then stores both references.
 */
package mellano.oms.services.assignedproduct;

import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;

public class APHierarchyException extends APException
{
	public APHierarchyException(String message, OrderingAssignedProductRef rootEntityID, OrderingAssignedProductRef includedEntityID)
	{
		super(message);
		setRootEntity(rootEntityID);
		setIncludedEntity(includedEntityID);
	}

	/**
	 * Both fields hold whatever the constructor was given, null included, until a setter replaces
	 * them.
	 */
	private OrderingAssignedProductRef rootEntity = null;
	private OrderingAssignedProductRef includedEntity = null;

	public OrderingAssignedProductRef getIncludedEntity()
	{
		return includedEntity;
	}

	public void setIncludedEntity(OrderingAssignedProductRef includedEntity)
	{
		this.includedEntity = includedEntity;
	}

	public OrderingAssignedProductRef getRootEntity()
	{
		return rootEntity;
	}

	public void setRootEntity(OrderingAssignedProductRef rootEntity)
	{
		this.rootEntity = rootEntity;
	}
}
