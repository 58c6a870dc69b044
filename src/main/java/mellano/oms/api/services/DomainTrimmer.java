/*
 * Clears the domain from every property definition in a dynamic product's component tree, either
 * on the product itself or on a deep copy when safe trimming is requested, and writes the trimmed
 * product back into the holder. One shared instance is created through Factory under the
 * TRIM_DOMAINS code and handed out by getInstance.
 */
package mellano.oms.api.services;

import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.api.DynamicProductTrimmingException;
import mellano.oms.api.ProcessingException;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.DataTrimmingModeTP;
import mellano.oms.omsinterface.Component;
import mellano.oms.omsinterface.DynamicProduct;
import mellano.oms.omsinterface.ItemProperty;
import mellano.oms.omsinterface.PropertyDefinition;

import java.util.Iterator;

public class DomainTrimmer implements DynamicProductTrimmer
{

	private static DomainTrimmer theOne = null;

	//implement singleton template
	public static synchronized DomainTrimmer getInstance()
	{
		if (theOne == null)
		{
			createInstance();
		}

		return theOne;
	}

	private static synchronized void createInstance()
	{
		// getInstance calls this only while theOne is null; the instance comes from Factory keyed
		// by the TRIM_DOMAINS code.
		theOne = (DomainTrimmer) Factory.Create(DomainTrimmer.class,DataTrimmingModeTP.TRIM_DOMAINS.getCode());
	}

	/* (non-Javadoc)
	 * @see mellano.oms.api.services.DynamicProductTrimmer#performTrimming(mellano.oms.epiholders.XmlElementHolder, boolean)
	 */
	@Override
	public boolean performTrimming(XmlElementHolder productHolder, boolean safeTrim) throws DynamicProductTrimmingException
	{
		DynamicProduct product = (DynamicProduct) productHolder.value;
		DynamicProduct workingCopy  = product;
		//safe trimming = deepClone
		if (product == null)
			return true;
		// Without safeTrim the working copy is the holder's own product, so the original is
		// trimmed in place; with it, trimming works on a clone, and a clone failure is rethrown
		// wrapped in DynamicProductTrimmingException.
		if (safeTrim)
		{
			try
			{
				workingCopy = (DynamicProduct) CloneConfiguration.cloneXmlElement(product);
			}
			catch (ProcessingException e)
			{
				throw new DynamicProductTrimmingException(e);
			}
		}
		//traverse the child nodes recursively
		boolean result = trimDomainsRecursively(workingCopy);
		// trimDomainsRecursively always returns true, so the holder always receives the working
		// copy.
		if (result)
		{
			productHolder.value = workingCopy;
		}

		return result;
	}

	/**
	 * Removes the domains of the property definitions of the component and all its children.
	 * @param comp the component to trim
	 * @return always true
	 */
	protected boolean trimDomainsRecursively(Component comp)
	{
		Iterator itr = comp.getItemProperty().iterator();
		while (itr.hasNext())
		{
			ItemProperty ip = (ItemProperty) itr.next();
			PropertyDefinition def = ip.getPropertyDefinition();
			//the property definition may be missing
			if (def != null)
				def.setDomain(null);
		}
		Iterator childItr = comp.getComponent().iterator();
		while (childItr.hasNext())
		{
			Component child = (Component) childItr.next();
			trimDomainsRecursively(child);
		}
		return true;
	}

}
