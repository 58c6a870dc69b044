/*
 * Sets the order action reason on an UpdateOrderActionAttributes activity given through setInput,
 * so setInput must run before execute. In analysis mode the activity's own reason id is validated;
 * otherwise the "reasonCode" argument values are validated. validateReasonCode either returns a
 * code, which is stored on the activity, or returns null and may leave a message id in an
 * IntegerHolder. That id selects the arguments of the informational audit message.
 */
package mellano.oms.osact.services.quickaction;

import mellano.epi.util.params.IntegerHolder;
import mellano.epi.util.params.StringHolder;
import mellano.oms.infra.ErrorCode;
import mellano.oms.infra.IlMessage;
import mellano.oms.infra.domains.ActionTypeTP;
import mellano.oms.oem.OmorderActionReason;
import mellano.oms.osact.foundation.UpdateOrderActionAttributes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdateOrderActionAttributesQuickActivity extends QuickActionExecutionBase {

    private static final String reasonCodeCN = "reasonCode";
    private static final String reasonFieldNameCN = "Reason";
    private UpdateOrderActionAttributes currentActivity;

    @Override
    public void setInput(QuickActionExecutionInput input) {
        // The input's activity must be an UpdateOrderActionAttributes, or this cast throws
        // ClassCastException.
        setCurrentActivity((UpdateOrderActionAttributes) input.getActivity());
    }

    @Override
    public ErrorCode execute() {
        return setReasonCode();
    }
    
     /**
      * Handle reason Code
     */
    protected ErrorCode setReasonCode() {

        ErrorCode status = ErrorCode.successCN;
        
        List<String> reasonCodeVal;
        
        if (analyseOnly) {
            
            // Analysis wraps the activity's current reason, which may be null, in a one-element
            // list so both modes feed the validator a list.
            reasonCodeVal = new ArrayList<String>();
            reasonCodeVal.add(currentActivity.getOrderActionReasonId());
            
        } else {
            reasonCodeVal = this.getArgValues(reasonCodeCN);
            
        }

        // Integer.MIN_VALUE means no message was set.
        IntegerHolder msgHolder = new IntegerHolder(Integer.MIN_VALUE);
          // Three outcomes: a code is stored on the activity; null with an id gives an
          // informational message; null with the sentinel leaves status at success and the reason
          // unchanged.
          String reasonCode =
          utl.validateReasonCode(reasonCodeVal,
          currentActivity.getIsReasonMandatory(),
          currentActivity.getOrderActionTypeVal(), msgHolder); if (reasonCode !=
          null) { currentActivity.setm_orderActionReasonId(reasonCode); } else
          if (msgHolder.value != Integer.MIN_VALUE) {
          createUpdateOrderActionAttributesInfoMessage(msgHolder.value); status =
          ErrorCode.informationalCN; }
         
        return status;

    }
        
    public UpdateOrderActionAttributes getCurrentActivity() {        
        return currentActivity;
    }

    public void setCurrentActivity(UpdateOrderActionAttributes currentActivity) {
        this.currentActivity = currentActivity;
    }    
    
    /**
     * Builds message arguments for each known id; any other id leaves msg null, and null is still
     * passed to setAuditReasonMessage.
     */
    protected void createUpdateOrderActionAttributesInfoMessage(int errorType) {
        IlMessage msg = null;
        
        switch (errorType) {
        
            case 1000634:
                msg = new IlMessage(errorType, reasonFieldNameCN);
                break;

            case 1000635:
                msg = new IlMessage(errorType, currentActivity.getOrderActionIdVal());
                break;
                
            case 1000636:               
                // Analysis reads the activity's reason; otherwise the first "reasonCode" argument is read,
                // so that list must be non-empty here.
                String reasonCode = analyseOnly ? currentActivity.getOrderActionReasonId() : getArgValues(reasonCodeCN).get(0);
                StringHolder oReasonDecode = new StringHolder(null);
                OmorderActionReason.getOAReasonDecodeByCode(reasonCode, oReasonDecode);
                // When the code has no decode, the raw code is shown in its place.
                oReasonDecode = (oReasonDecode.value != null) ? oReasonDecode : new StringHolder(reasonCode);
                Locale loc =  Locale.getDefault();
                // The action type name is the decode of the activity's type code in the default
                // locale.
                String oaTypeName = ActionTypeTP.def.findByDecodeOrCode(loc, currentActivity.getOrderActionTypeVal().getCode()).getDecode(loc);
                msg = new IlMessage(errorType, oReasonDecode.value, oaTypeName);
                break;
                
            default:
                break;
        }
        
        setAuditReasonMessage(msg);
    }     

}
