package mellano.oms.infra.domains.dynamic;

import mellano.oms.infra.domains.OmsDomain;

public class OmsDynamicDomain extends OmsDomain {
}
