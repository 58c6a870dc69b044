/*
 * Value holder around ApDependencySolution.ResolveActionType. It has one public mutable field,
 * value, plus public static aliases to each nested constant, so callers can write
 * ResolveActionType.resolveXxxCN without naming the outer class. The class is final and declares
 * no methods, so all behaviour belongs to the nested type.
 */
package mellano.oms.apcore;

/**
 * OMS value object
 */
public final class ResolveActionType {

	/**
	 * Value  
	 */
	public ApDependencySolution.ResolveActionType value;
	
	/**********
	 * values *
	 */
	public static ApDependencySolution.ResolveActionType resolveNoactionCN = ApDependencySolution.ResolveActionType.resolveNoactionCN;
	/**
	 * Each alias is a non-final static field copied from the constant of the same name when this
	 * class initializes. Reassigning one here changes only this alias, not ApDependencySolution's
	 * constant, and identity comparisons depend on the aliases keeping their initial values.
	 */
	public static ApDependencySolution.ResolveActionType resolveScheduleDependentOasCN = ApDependencySolution.ResolveActionType.resolveScheduleDependentOasCN;
	public static ApDependencySolution.ResolveActionType resolveScheduleRemovalOrderActionCN = ApDependencySolution.ResolveActionType.resolveScheduleRemovalOrderActionCN;
	public static ApDependencySolution.ResolveActionType resolveCancelPendingOrderCN = ApDependencySolution.ResolveActionType.resolveCancelPendingOrderCN;
	public static ApDependencySolution.ResolveActionType resolveCancelPendingOrderForAssociatedProductCN = ApDependencySolution.ResolveActionType.resolveCancelPendingOrderForAssociatedProductCN;
	public static ApDependencySolution.ResolveActionType resolveCreateOrderActionCN = ApDependencySolution.ResolveActionType.resolveCreateOrderActionCN;
	public static ApDependencySolution.ResolveActionType resolveCreateConstraintCN = ApDependencySolution.ResolveActionType.resolveCreateConstraintCN;
	public static ApDependencySolution.ResolveActionType resolveCreateConstraintWithRescheduleCN = ApDependencySolution.ResolveActionType.resolveCreateConstraintWithRescheduleCN;
	public static ApDependencySolution.ResolveActionType resolveCreateConstraintWithTbcProductCN = ApDependencySolution.ResolveActionType.resolveCreateConstraintWithTbcProductCN;
	public static ApDependencySolution.ResolveActionType resolveCreateOaForAssociatedProductCN = ApDependencySolution.ResolveActionType.resolveCreateOaForAssociatedProductCN;
	public static ApDependencySolution.ResolveActionType resolveCreateAssociationCN = ApDependencySolution.ResolveActionType.resolveCreateAssociationCN;
	public static ApDependencySolution.ResolveActionType resolveRemoveReferenceCN = ApDependencySolution.ResolveActionType.resolveRemoveReferenceCN;
	public static ApDependencySolution.ResolveActionType resolveReviveReferenceCN = ApDependencySolution.ResolveActionType.resolveReviveReferenceCN;
	public static ApDependencySolution.ResolveActionType resolveCreateLightConstraintCN = ApDependencySolution.ResolveActionType.resolveCreateLightConstraintCN;
	/**
	 * The last alias; a new constant added to the nested type needs its own line here before it
	 * can be reached through this class.
	 */
	public static ApDependencySolution.ResolveActionType resolveForcedContinuationCN = ApDependencySolution.ResolveActionType.resolveForcedContinuationCN;
	
}
