/*
 * Finds a hook for the request type by name, so type Order looks for
 * mellano.oms.mass.MassDetailsOrderHook. It falls back to MassDetailsDefaultHook when that class
 * is absent or Factory.CreateAnon returns null, and callers still need to call init.
 */
package mellano.oms.mass;

import mellano.oms.infra.Factory;

public class MassDetailsHookFactory
{
	public MassDetailsHook getMassDetailsHook(String requestType)
				throws InstantiationException,
				IllegalAccessException,
				ClassNotFoundException
	{
		String hookClassName = MassDetailsHook.class.getPackage().getName() + ".MassDetails" + requestType + "Hook";

		Class hookCls = null;
		MassDetailsHook hook = null;

		try
		{
			hookCls = Class.forName(hookClassName);
			hook = (MassDetailsHook)Factory.CreateAnon(hookCls);

			if (hook == null)
				hook = (MassDetailsHook)Factory.CreateAnon(MassDetailsDefaultHook.class);
		}
		catch (ClassNotFoundException cnfEx)
		{
			hook = (MassDetailsHook)Factory.CreateAnon(MassDetailsDefaultHook.class);
		}

		return hook;
	}
}
