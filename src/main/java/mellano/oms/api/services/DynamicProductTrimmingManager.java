/*
 * Maps each data trimming mode code to an ordered list of trimmers and applies the list for a
 * requested mode to a dynamic product held in an XmlElementHolder. The singleton is created
 * through Factory and its map is filled once right after; performTrimming then clones the product
 * a single time, points the holder at the clone, and lets each trimmer edit that clone in place,
 * putting the original back if any trimmer reports failure.
 */
package mellano.oms.api.services;

import mellano.oms.apcore.rule_services.om.CloneConfiguration;
import mellano.oms.api.ProcessingException;
import mellano.oms.epiholders.XmlElementHolder;
import mellano.oms.infra.Factory;
import mellano.oms.infra.domains.DataTrimmingModeTP;
import mellano.oms.omsinterface.DynamicProduct;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DynamicProductTrimmingManager
{

	private static DynamicProductTrimmingManager theOne = null;

	//implement singleton template
	public static synchronized DynamicProductTrimmingManager getInstance()
	{
		if (theOne == null)
		{
			createInstance();
		}

		return theOne;
	}

	private static synchronized void createInstance()
	{
		theOne = (DynamicProductTrimmingManager) Factory.CreateAnon(DynamicProductTrimmingManager.class);
		// The map must be filled here, since performTrimming reads trimmers directly and would
		// fail on the initial null.
		theOne.trimmers = theOne.createTrimmersMap();
	}

	protected Map trimmers = null;

	protected synchronized Map createTrimmersMap()
	{
		Map trimmers = new Hashtable();
		List list = null;
		String noCode = DataTrimmingModeTP.NO_TRIM.getCode();
		String allCode = DataTrimmingModeTP.TRIM_ALL.getCode();
		String domCode = DataTrimmingModeTP.TRIM_DOMAINS.getCode();
		String ucgCode = DataTrimmingModeTP.TRIM_UNCHANGED.getCode();

		DomainTrimmer domainTrimmer = DomainTrimmer.getInstance();
		UnchangedDataTrimmer unchangedDataTrimmer = UnchangedDataTrimmer.getInstance();
		
		list = new ArrayList();
		trimmers.put(noCode, list);
		
		list = new ArrayList();
		list.add(domainTrimmer);
		trimmers.put(domCode, list);

		list = new ArrayList();
		list.add(unchangedDataTrimmer);
		trimmers.put(ucgCode, list);
		
		// For TRIM_ALL the order is kept: the unchanged-data trimmer runs before the domain
		// trimmer.
		list = new ArrayList();
		list.add(unchangedDataTrimmer);
		list.add(domainTrimmer);
		trimmers.put(allCode, list);
		
		return trimmers;
	}

	/**
	 * Method performTrimming.
	 * @param productHolder
	 * @param trimmingMode
	 * @return boolean
	 * @throws ProcessingException
	 */
	public boolean performTrimming(XmlElementHolder productHolder, DataTrimmingModeTP.DataTrimmingMode trimmingMode) throws ProcessingException
	{
		DynamicProduct workingCopy = null;
		DynamicProduct product = (DynamicProduct) productHolder.value;
		// An unknown mode code yields false with the holder untouched; NO_TRIM maps to an empty
		// list and yields true without cloning.
		List list = (List) trimmers.get(trimmingMode.getCode());
		if (list == null)
		{
			return false;
		}

		if (list.isEmpty())
		{
			return true;
		}
		workingCopy = (DynamicProduct)CloneConfiguration.cloneXmlElement(product);
		productHolder.value = workingCopy;
		
		// All trimming happens in a clone that only happens if real trimming will be performed
		Iterator itr = list.iterator();
		while(itr.hasNext())
		{
			DynamicProductTrimmer trimmer = (DynamicProductTrimmer)itr.next();
			// Passing false stops each trimmer from cloning again, as the shared clone already
			// keeps the original apart.
			boolean result = trimmer.performTrimming(productHolder, false);
			if (!result)
			{
				productHolder.value = product;
				return false;
			}
		}
		return true;
	}
}
