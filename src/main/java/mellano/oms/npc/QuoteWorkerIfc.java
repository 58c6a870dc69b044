/*
 * Contract for a quotation task: run execute, then read getError.
 */
package mellano.oms.npc;

import mellano.oms.infra.ErrorCode;

public interface QuoteWorkerIfc {
    public ErrorCode execute() ;
    public Exception getError();    
}
