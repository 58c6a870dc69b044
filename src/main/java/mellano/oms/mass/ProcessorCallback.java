package mellano.oms.mass;

/**
 * Methods the processor can use to send requests.
 */

public interface ProcessorCallback {

    /**
     * Sends the request with its callback and returns the result the processor produces.
     */
    public ProcessorResult sendRequest(ProcessorRequest request, AsyncMassCallback callback);

}
