/*
 * Serves dynamic business rules as instances of generated classes, with one reloading class loader
 * for each rule interface. afterPropertiesSet registers three interfaces, each with its own
 * loader, generated-class package and condition type, then resets and activates every loader.
 * getRule first asks the interface's loader for the class; on a miss it reads the compiled rule
 * entity, writes the chosen bytecode into that loader's memory store and loads again. refresh(cls)
 * replaces one interface's store and class loader, so its rules are fetched again on their next
 * use.
 */
package com.mellano.ordering.rules.engines;

import mellano.epi.log.Log;
import mellano.epi.log.LogManagerFactory;
import mellano.epi.util.params.AnyObjectHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.IlQuery;

import com.mellano.ordering.rules.BusinessRule;
import com.mellano.ordering.rules.engines.java.CompiledJavaRulesBase;
import com.mellano.ordering.rules.interfaces.DiscountRule;
import com.mellano.ordering.rules.interfaces.DiscountRuleForAddCondition;
import com.mellano.ordering.rules.interfaces.DiscountSolutionRule;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.jci.ReloadingClassLoader;
import org.apache.commons.jci.stores.MemoryResourceStore;
import org.apache.commons.jci.utils.ConversionUtils;

public class JavaRuleEngineInterface implements RuleEngineInterface
{
	/**
	 * Created lazily and volatile, so a thread reading it outside the lock in getInstance sees a
	 * fully set-up instance; createInstance assigns it only after afterPropertiesSet has run.
	 */
	private static volatile JavaRuleEngineInterface m_services = null;
	private static final String JAVA_CLASS_PREFIX = "DynRule_";
	private static final Log log = LogManagerFactory.get().find(JavaRuleEngineInterface.class);

	/**
	 * Keyed by the interface class, while the two maps below are keyed by the interface's class
	 * name; getRule looks up all three for the same interface.
	 */
	private Map<Class<? extends BusinessRule>, DynRulesClassLoader> rulesClassLoaderMap = new HashMap<Class<? extends BusinessRule>, DynRulesClassLoader>();
	private Map<String, String> rulesClassPackageNameMap = new HashMap<String, String>();
	private Map<String, ConditionType> rulesConditionType = new HashMap<String, JavaRuleEngineInterface.ConditionType>();

	/**
	 * Synchronized on the class; the null check is repeated because several threads may pass the
	 * unlocked check in getInstance before one of them builds the instance.
	 */
	protected synchronized static void createInstance()
	{
		// double check, just in case...
		if (m_services == null)
		{
			JavaRuleEngineInterface services = (JavaRuleEngineInterface) Factory.CreateAnon(JavaRuleEngineInterface.class);
			services.afterPropertiesSet();
			m_services = services;
		}
	}

	public static JavaRuleEngineInterface getInstance()
	{
		if (m_services == null)
			createInstance();
		return m_services;
	}

	/**
	 * Loads "DynRule_" + ruleId from the package mapped to the rule interface, e.g. ruleId "42"
	 * for DiscountRule gives com.mellano.oms.rules.discount.gen.DynRule_42. businessRule must be
	 * one of the interfaces registered in afterPropertiesSet, or the loader lookup fails. Returns
	 * null when no entity exists for ruleId or loading fails (the error is logged).
	 */
	@Override
	public BusinessRule getRule(Class<? extends BusinessRule> businessRule, Class<? extends CompiledJavaRulesBase> compiledJavaRulesBaseCls,
	        String ruleId)
	{
		// Stays null when instantiation fails, so every failure path logs and then returns null.
		BusinessRule rule = null;
		String className = getRuleClassName(ruleId);
		ReloadingClassLoader reloadingClassLoader = rulesClassLoaderMap.get(businessRule).getClassLoader();
		MemoryResourceStore memoryResourceStore = this.rulesClassLoaderMap.get(businessRule).getResourceStore();
		// Quliafication for the discount and discount-solution interfaces, Add for the
		// add-condition one; it decides below which of the entity's two bytecode arrays is loaded.
		ConditionType conditionType = rulesConditionType.get(businessRule.getName());
		String javaPackage = getJavaPackageName(businessRule.getName());
		try
		{
			rule = (BusinessRule) reloadingClassLoader.loadClass(javaPackage + "." + className).newInstance();
		}
		catch (ClassNotFoundException classNotFoundException)
		{
			// class not loaded yet: fetch its bytecode and register it in the resource store
			CompiledJavaRulesBase compiledRules = null;
			// The query fills the holder's value from the entity keyed by ruleId; a null value
			// there ends the call with null.
			AnyObjectHolder holder = new AnyObjectHolder(compiledRules);
			IlQuery.getEntityByKey(compiledJavaRulesBaseCls, ruleId, holder);
			compiledRules = (CompiledJavaRulesBase) holder.value;
			if (compiledRules == null)
				return null;

			byte[] bytecode = null;
			// Only the add-condition interface reads getByteCodeForAddCondition; the other two
			// registered interfaces read getByteCode.
			if (conditionType.equals(ConditionType.Quliafication))
				bytecode = compiledRules.getByteCode();
			else
				bytecode = compiledRules.getByteCodeForAddCondition();

			// Locks this interface's store so that threads missing the same or different rules at
			// once do not write into it at the same time.
			synchronized (memoryResourceStore)
			{
				// The class name becomes a resource path, e.g.
				// com/mellano/oms/rules/discount/gen/DynRule_42.class, where the reloading loader
				// looks for it.
				memoryResourceStore.write(ConversionUtils.convertClassToResourcePath(javaPackage + "." + className), bytecode);
			}

			// Second attempt, after the bytecode is in the store; any failure here, a
			// still-missing class included, is logged and leaves rule null.
			try
			{
				rule = (BusinessRule) reloadingClassLoader.loadClass(javaPackage + "." + className).newInstance();
			}
			catch (Exception e)
			{
				log.error("Cant load Dyn Rule Class: " + className + "from its reloadingClassLoader", e);
			}
		}
		catch (InstantiationException instantiationException)
		{
			// The class was found on the first attempt but could not be instantiated; no fetch
			// from the entity is tried in this case.
			log.error("Cant load Dyn Rule Class: " + className + "from its reloadingClassLoader", instantiationException);
		}
		catch (IllegalAccessException illegalAccessException)
		{
			log.error("Cant load Dyn Rule Class: " + className + "from its reloadingClassLoader", illegalAccessException);
		}

		return rule;
	}

	@Override
	public void deactivate()
	{
		// Leaves each registered loader with a fresh empty store and no class loader until
		// activate runs.
		for (Class<? extends BusinessRule> businessRule : rulesClassLoaderMap.keySet())
			rulesClassLoaderMap.get(businessRule).deactivate();
	}

	@Override
	public void activate()
	{
		// Builds a new class loader over each loader's current store, parented to this class's own
		// loader.
		for (Class<? extends BusinessRule> businessRule : rulesClassLoaderMap.keySet())
			rulesClassLoaderMap.get(businessRule).activate();
	}

	/**
	 * ruleId is appended unchanged, and the result is joined to the interface's package to form
	 * the class name that is loaded.
	 */
	private static String getRuleClassName(String ruleId)
	{
		return JAVA_CLASS_PREFIX + ruleId;
	}

	/**
	 * Selects which of the entity's two bytecode arrays getRule writes into the store.
	 */
	private static enum ConditionType
	{
		Quliafication, Add;
	}

	/**
	 * Must complete before any getRule call; createInstance runs it before publishing the
	 * singleton.
	 */
	public void afterPropertiesSet()
	{
		DynRulesClassLoader dynRulesClassLoaderForDiscount = (DynRulesClassLoader) Factory.CreateAnon(DynRulesClassLoader.class);
		rulesClassLoaderMap.put(DiscountRule.class, dynRulesClassLoaderForDiscount);
		DynRulesClassLoader dynRulesClassLoaderForDiscountSolution = (DynRulesClassLoader) Factory.CreateAnon(DynRulesClassLoader.class);
		rulesClassLoaderMap.put(DiscountSolutionRule.class, dynRulesClassLoaderForDiscountSolution);
		DynRulesClassLoader dynRulesClassLoaderForDiscountAddCondition = (DynRulesClassLoader) Factory.CreateAnon(DynRulesClassLoader.class);
		rulesClassLoaderMap.put(DiscountRuleForAddCondition.class, dynRulesClassLoaderForDiscountAddCondition);

		rulesClassPackageNameMap.put(DiscountRule.class.getName(), "com.mellano.oms.rules.discount.gen");
		rulesClassPackageNameMap.put(DiscountSolutionRule.class.getName(), "com.mellano.oms.rules.discount.solution.gen");
		rulesClassPackageNameMap.put(DiscountRuleForAddCondition.class.getName(), "com.mellano.oms.rules.discount.add.condition.gen");
		rulesConditionType.put(DiscountRule.class.getName(), ConditionType.Quliafication);
		rulesConditionType.put(DiscountSolutionRule.class.getName(), ConditionType.Quliafication);
		rulesConditionType.put(DiscountRuleForAddCondition.class.getName(), ConditionType.Add);

		// deactivate comes first because it creates each loader's store, which activate then
		// attaches to the new class loader.
		deactivate();
		activate();
	}

	@Override
	public void refresh(Class<? extends BusinessRule> cls)
	{
		// cls must be one of the three registered interfaces; only that interface's loader and
		// store are replaced.
		DynRulesClassLoader dynRulesClassLoader = this.rulesClassLoaderMap.get(cls);
		dynRulesClassLoader.refresh();
	}

	/**
	 * Takes the interface's fully qualified name, not a rule class name; returns null for names
	 * that were not registered.
	 */
	protected String getJavaPackageName(String className)
	{
		return rulesClassPackageNameMap.get(className);
	}

}
