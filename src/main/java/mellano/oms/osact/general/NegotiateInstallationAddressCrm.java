/*
 * Narrows the inherited installation-address type choices by also dropping the partial-address
 * code, leaving the rest of the activity lifecycle to NegotiateInstallationAddress.
 */
package mellano.oms.osact.general;

import mellano.bpm.StepInst;
import mellano.epi.reflect.NonTransactional;
import mellano.epi.reflect.OnCreate;
import mellano.epi.reflect.Persistent;
import mellano.epi.util.EpiCollections;
import mellano.epi.util.ListSet;
import mellano.epi.util.UniqueList;
import mellano.ofc.process.ActivityManager;
import mellano.oms.infra.GuiValidValue;

abstract public class NegotiateInstallationAddressCrm extends NegotiateInstallationAddress 
						
	
	implements	Persistent
,		NonTransactional
,		OnCreate
{

	public static final String atch$NegotiateInstallationAddressCrm$NoTransaction = "yes";
	
	public static final String atch$NegotiateInstallationAddressCrm$PrimaryKey = "ObjName";

	public static final String atch$getInstAddressTypeValidValues$Signature = "mellano.oms.infra.GuiValidValue[] getInstAddressTypeValidValues( java.lang.String)";

	
		@Override
		public mellano.epi.util.ListSet getInstAddressTypeValidValues(final String iFieldName ){
			mellano.epi.util.ListSet valuesHolder = null;
			
					try {
						    			mellano.epi.util.ListSet lValues = new mellano.epi.util.TypedListSet(GuiValidValue.class);

                // The parent's filtering runs first; on its quantity-configuration path the
                // callback's call on each displayable still dispatches to this override at run
                // time, so partial is removed there too.
                lValues = super.getInstAddressTypeValidValues( iFieldName );

                // An empty result, which is also what the parent returns on error, skips the extra
                // filter.
                if ( !lValues.isEmpty() ) {
                    mellano.epi.util.params.ListSetHolder lValuesH =
                                    new mellano.epi.util.params.ListSetHolder(lValues);
                    removePartialFromValidValues( lValuesH );
                    lValues = new mellano.epi.util.ProtectableListSet(lValuesH.value);
                }
        
                return lValues;

						
					} catch ( Exception e ){
						//nothing can be done
						mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
						mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
					}
					
					valuesHolder = EpiCollections.EMPTY_LISTSET;

			return valuesHolder;
		}




/**
 * Filters a UniqueList copy through the iterator; the holder only receives the copy at the end, so
 * an exception leaves its original list unfiltered.
 */
protected void removePartialFromValidValues( mellano.epi.util.params.ListSetHolder ioValues ) {
    try {
        ListSet copiedValues = new UniqueList( ioValues.value );
        java.util.Iterator i = copiedValues.iterator();
        while( i.hasNext() ) {
                GuiValidValue vv = (GuiValidValue)i.next();
            if ( vv.getcode().equals( mellano.oms.osmediation.Address.partialCN.getCode() ) ) {
                    i.remove();
            }
        }
        ioValues.value = copiedValues;

    }
    catch (Exception e) 
{
        mellano.oms.infra.IlMessage msg = new mellano.oms.infra.IlMessage(3009, e, true);
        mellano.oms.infra.IlSession.getSession().getMessageStack().push(msg);
    }
}
/**
 * entry point to activity
 */

public static void run(StepInst step) 
{
	// Static entry point for a workflow step, handed to the activity manager.
	ActivityManager.getInstance().runActivity(step);
}
}
