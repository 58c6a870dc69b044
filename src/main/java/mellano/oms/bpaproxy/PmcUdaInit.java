/*
 * Provides a protected static Initialize entry point that does no setup: every call fails
 * immediately with an AssertionException.
 */
package mellano.oms.bpaproxy;

import mellano.epi.error.AssertionException;

public class PmcUdaInit
{
    /*--------------------------------------------------------------------
     * Function: Initialize
     *
     * Description: Not migrated; always throws.
     *------------------------------------------------------------------*/
    protected static void Initialize()
    {
        // The message carries the fully qualified method name, so the failure points back here.
        throw new AssertionException("Function mellano.oms.bpaproxy.PmcUdaInit.Initialize() is not migrated yet");
    }
}
