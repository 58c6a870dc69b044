package mellano.oms.infra;


public class EhCacheProviderImpl {
}
