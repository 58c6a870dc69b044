package mellano.oms.infra.domains.dynamic;


public abstract class OmsUnionDomain extends OmsDynamicDomain {
    protected abstract OmsDynamicDomain[] getSubDomains();
}
