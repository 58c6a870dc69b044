/*
 * Shared base for the quick-action validators. It holds the argument map that execute reads and
 * the utility it delegates to, so callers must set the arguments before calling execute.
 */
package mellano.oms.customerview.validators;

import mellano.oms.customerview.QuickActivityValidationInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class QuickActionValidationBase {
    
    protected Map<String,List<String>> qaArgs = new HashMap<String,List<String>>();
    
    protected QuickActionValidationUtility utl 
                 = QuickActionValidationUtility.getInstance();
    
    public abstract boolean execute(QuickActivityValidationInput input);
    
    /**
     * Returns null when no values were stored under name.
     */
    public List<String> getArgValues(String name){
        return qaArgs.get(name);
    }
    
    public void setQaArgs(Map<String,List<String>> qaArgs) {
        this.qaArgs = qaArgs;
    }

}
