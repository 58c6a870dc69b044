/*
 * Runs a mass request through a factory-created MassProcessor and maps its result, or a thrown
 * exception's message, into a ProcessorResult.
 */
package mellano.oms.mass;

import mellano.oms.infra.Factory;

public class MassProcessorCallback implements ProcessorCallback {
	public ProcessorResult sendRequest(ProcessorRequest request, AsyncMassCallback myCallback) {
		//delegate to mass processor
		MassProcessor processor = (MassProcessor)Factory.CreateAnon(MassProcessor.class);
		ProcessorResult mpr = new ProcessorResult();
		MassResult result = null;
		try {
			result = processor.submitMassRequestFile(request, myCallback);
		}
		catch (Exception e) {
			mpr.setStatus(false);
			mpr.setMsg(e.getMessage());
		}
		// When the processor returned a result, its status, reason and request ID fill the reply.
		if (result != null) {
			mpr.setStatus(result.getStatus());
			mpr.setMsg(result.getRejectReason());
			mpr.setData(result.getRequestID());
		}
		return mpr;
	}

}
