/*
 * Declares two operations for setting or adding entity name records.
 */
package mellano.oms.pc;

public interface PcEntityNameInterface {
    @Deprecated
    void addNamesVal(mellano.oms.pc.PcEntityName val);
    
    void setNAMEsVal(mellano.epi.util.ListSet val);
    
}
