/*
 * Checked exception that carries the assigned product reference that was not found; the
 * no-argument constructor leaves that reference null until setEntity is called.
 */
package mellano.oms.services.assignedproduct;

import mellano.oms.services.datatypes.assignedproduct.OrderingAssignedProductRef;

public class APEntityNotFoundException extends APException
{
	public APEntityNotFoundException()	{  }
	public APEntityNotFoundException(String message, OrderingAssignedProductRef entity)
	{
		super(message);
		setEntity(entity);
	}
	
	private OrderingAssignedProductRef entity = null;
	public OrderingAssignedProductRef getEntity()
	{
		return entity;
	}
	public void setEntity(OrderingAssignedProductRef entity)
	{
		this.entity = entity;
	}
}
