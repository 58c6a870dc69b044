/*
 * Pairs an in-memory resource store with a reloading class loader that reads classes from it;
 * refresh throws both away, so class bytes written earlier are dropped.
 */
package com.mellano.ordering.rules.engines;

import org.apache.commons.jci.ReloadingClassLoader;
import org.apache.commons.jci.stores.MemoryResourceStore;

public class DynRulesClassLoader
{
	private MemoryResourceStore resourceStore;
	private ReloadingClassLoader classLoader;

	public MemoryResourceStore getResourceStore()
	{
		return resourceStore;
	}

	public ReloadingClassLoader getClassLoader()
	{
		return classLoader;
	}

	/**
	 * Creates the store that activate attaches to the new class loader, so it has to run before
	 * activate.
	 */
	public void deactivate()
	{
		resourceStore = new MemoryResourceStore();
		classLoader = null;
	}

	public void activate()
	{
		classLoader = new ReloadingClassLoader(this.getClass().getClassLoader());
		classLoader.addResourceStore(resourceStore);

	}

	public void refresh()
	{
		deactivate();
		activate();
	}
}
