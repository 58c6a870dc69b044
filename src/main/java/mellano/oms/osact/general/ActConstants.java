/*
 * Holds shared constants. These are two-letter codes for provisioning element actions, named
 * aliases for operator porting, dynamic service type, service number type and subscription type
 * domain values, and the two string values of an immediate-cancel holder property. The aliases let
 * other code compare against names such as importedNumber rather than raw domain members. All
 * fields are public static final, and the class has no behaviour.
 */
package mellano.oms.osact.general;

import mellano.oms.infra.domains.OperatorPortingTP;
import mellano.oms.infra.domains.ServiceNumberTypeTP;
import mellano.oms.infra.domains.dynamic.DynServiceTypeTP;
import mellano.oms.infra.domains.dynamic.DynSubscriptionTypeTP;

public class ActConstants {

	/* General Provisioning Element Action Constants */
	public static final String modified = "MO";
	public static final String cancel = "CA";
	public static final String removed = "RE";
	public static final String none = "NO";
	public static final String New = "NE";

	
	/* Operator porting */
	public static final OperatorPortingTP.OperatorPorting importedNumber = OperatorPortingTP.I;
	public static final OperatorPortingTP.OperatorPorting exportedNumber = OperatorPortingTP.E;
	public static final OperatorPortingTP.OperatorPorting abortOnExport = OperatorPortingTP.AE;
	public static final OperatorPortingTP.OperatorPorting abortOnImport = OperatorPortingTP.AI;
	public static final OperatorPortingTP.OperatorPorting notPorted = OperatorPortingTP.N;
	
	/* Special Dynamic service types */
	public static final DynServiceTypeTP.DynServiceType guidanceNumber = DynServiceTypeTP.GNUM;
	public static final DynServiceTypeTP.DynServiceType operatedPayphone = DynServiceTypeTP.OPPH;
	public static final DynServiceTypeTP.DynServiceType nonOperatedPayphone = DynServiceTypeTP.NPPH;
	public static final DynServiceTypeTP.DynServiceType dDIIndaillingMaintenance = DynServiceTypeTP.MAL;
	public static final DynServiceTypeTP.DynServiceType iLine = DynServiceTypeTP.ILNE;
	
	/* Item Definition Service Number Types */
	public static final ServiceNumberTypeTP.ServiceNumberType regular = ServiceNumberTypeTP.RG;
	public static final ServiceNumberTypeTP.ServiceNumberType vanity = ServiceNumberTypeTP.VA;
	public static final ServiceNumberTypeTP.ServiceNumberType requested = ServiceNumberTypeTP.RE;
	public static final ServiceNumberTypeTP.ServiceNumberType ported = ServiceNumberTypeTP.PO;
	
	public static final DynSubscriptionTypeTP.DynSubscriptionType retentionNumber = DynSubscriptionTypeTP.RTN;
	
	/* Immediate cancel holder property */
	public static final String immCancelTrue = "IM_CA_TRUE";
	public static final String immCancelFalse = "IM_CA_FALSE";
	

}
