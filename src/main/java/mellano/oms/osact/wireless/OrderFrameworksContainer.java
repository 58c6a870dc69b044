package mellano.oms.osact.wireless;

import mellano.oms.infra.Factory;
import mellano.oms.infra.IlSession;
import mellano.oms.oem.OmOrder;
import mellano.oms.oem.OmOrderAction;

import java.util.HashMap;
import java.util.Iterator;

/**
 * This singleton provides access to the various order frameworks for other layers
 *(mainly the presentation layer).
 *The general behavior:
 *1.When user starts creating an order, a new OrderFramework is built and added in the container
 *indexed by the orderUnitId field of the Om_Order entity
 *2.When executing one of the quotation operations it looks up the order framework from the container by
 *the orderUnitId and uses it to refer to all OOOAs in the order.
 */
public class OrderFrameworksContainer
{
	/**
	 * The one shared container. It stays null until the first getInstance call creates it.
	 */
	private static volatile OrderFrameworksContainer frameworksContainer = null;

	private HashMap orderFrameworks;


	/**
	 * get the order frameworks container object (singleton)
	 * @return the OrderFrameworksContainer object
	 */
	public static OrderFrameworksContainer getInstance()
	{
		// The unlocked check lets later calls skip the lock once the container exists.
		if(frameworksContainer == null)
		{
			synchronized(OrderFrameworksContainer.class)
			{
				// Checked again under the class lock so a thread that waited on the lock does not
				// create a second container.
				if(frameworksContainer == null)
					createInstance();

			}
		}

		return frameworksContainer;
	}


	/**
	 * Private method to create the instance of the order frameworks container. Called from getInstance()
	 */

	private static void createInstance() {

		// The table is set up here rather than in a constructor, so a container holds frameworks
		// only after initOrderFrameworkTable has run.
		OrderFrameworksContainer container = (OrderFrameworksContainer) Factory.CreateAnon(OrderFrameworksContainer.class);
		container.initOrderFrameworkTable();
		frameworksContainer = container;
	}


	/**
	 * private method
	 */
	private void initOrderFrameworkTable()
	{
		orderFrameworks = new HashMap();
	}


	/**
	 * a wrapper method (singleton instance)
	 * @param oa OmOrderAction object
	 * @return OrderFramework object
	 */
	public static OrderFramework getFramework(OmOrderAction oa)
	{
		// The key is the orderUnitId of the action's parent order, so all actions of one order
		// share a single framework.
		String orderKey = oa.getorder().getorderUnitId();

		return getInstance()._getFramework(orderKey);
	}


	/**
	 * a wrapper method (singleton instance)
	 * @param orderKey the orderUnitId of the order
	 * @return OrderFramework object
	 */
	public static OrderFramework getFramework(String orderKey)
	{
		return getInstance()._getFramework(orderKey);
	}


	/**
	 * Main method - try to get the proper order framework within the container
	 * @param orderKey the orderUnitId of the order
	 * @return OrderFramework object
	 */
	protected OrderFramework _getFramework(String orderKey)
	{
		// Gives null when no framework was registered under this key.
		synchronized(orderFrameworks)
		{
			return (OrderFramework)orderFrameworks.get(orderKey);
		}
	}

	/**
	 * wrapper method for singleton
	 * @param oa OmOrderAction
	 */
	public static void addFramework(OmOrderAction oa)
	{
		getInstance()._addFramework(oa);
	}

	/**
	 * create a new order framework and keep it in the global container (if order does not exist)
	 * or add an tree of new OmOrderAction OOs to an existing one (if order exists)
	 * @param oa OmOrderAction
	 */
	protected void _addFramework(OmOrderAction oa)
	{
		String orderKey = oa.getorder().getorderUnitId();

		synchronized(orderFrameworks)
		{
			OrderFramework frame = (OrderFramework)orderFrameworks.get(orderKey);

			// The first action of an order builds the framework from its whole parent order. Later
			// actions of the same order only add their own subtree to the existing framework.
			if(frame == null)
			{
				orderFrameworks.put(orderKey, OrderFramework.createOrderFramework(oa.getorder()));
			}
			else
			{
				frame.addOrderActionSubTree(oa);
			}
		}
	}


	/**
	 * wrapper method for singleton
	 * @param session IlSession
	 */
	public static void clearUserFramework(IlSession session)
	{
		getInstance()._clearUserFramework(session);
	}


	/**
	 * clears the framework for the current user if there is one
	 * @param session IlSession
	 */
	protected void _clearUserFramework(IlSession session)
	{
		/*
		 * Iterate the frameworks container and delete frameworks that belong to the current user
		 */

		String userName = session.getPrincipalName();
		synchronized(orderFrameworks)
		{
			Iterator itr = orderFrameworks.values().iterator();
			while(itr.hasNext())
			{
				OrderFramework frame = (OrderFramework)itr.next();

				// Removes every framework this user created, across all orders. Removing through the
				// iterator keeps the loop valid. getFrameCreator must not return null here.
				if(frame.getFrameCreator().equals(userName))
				{
					itr.remove();
				}

			}
		}
	}


	/**
	 * Creates an order framework for the given order and keeps it in the global container,
	 * unless a framework already exists for this order.
	 * @param order OmOrder
	 */

	public static void addFramework(OmOrder order)
	{
		getInstance()._addFramework(order);

	}

	/**
	 * does the addFramework operation
	 * @param order
	 */
	protected void _addFramework(OmOrder order)
	{
		String orderKey = order.getorderUnitId();

		synchronized(orderFrameworks)
		{
			OrderFramework frame = (OrderFramework)orderFrameworks.get(orderKey);

			// Unlike the order-action variant, an existing framework is left unchanged.
			if(frame == null)
			{
				orderFrameworks.put(orderKey, OrderFramework.createOrderFramework(order));
			}
		}

	}

}
