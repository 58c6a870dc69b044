package mellano.oms.mass;

import mellano.oms.infra.Factory;

/**
 * generates MassPreProcessor instance according to MASS request type string ID
 */
public class MassPreProcessorFactory
{
	/**
	 * creates the desired MassPreProcessor
	 *
	 * @param type the MASS Processor type
	 * @return MassPreProcessor instance
	 * @throws exception if generation failed for some reason
	 */
	MassPreProcessor getPreProcessor(String type)
	{
		// Class name is type + "MassPreProcessor" in this package, e.g. "Order" gives
		// OrderMassPreProcessor.
		String processorName = MassPreProcessor.class.getPackage().getName() + "." + type + "MassPreProcessor";
		MassPreProcessor processor = null;

		//specific class for this service was defined, use it
		processor = (MassPreProcessor)Factory.CreateAnon(processorName);

		// Unlike the details hook there is no default, so an unknown type fails.
		if (processor == null)
			throw new RuntimeException("MassPreProcessor class not defined for type " + type);

		return processor;
	}
}
