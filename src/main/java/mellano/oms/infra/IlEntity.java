package mellano.oms.infra;

import mellano.epi.reflect.BusinessObject;

public abstract class IlEntity implements BusinessObject {
}
