package mellano.oms.infra;


public abstract class BeanCache extends IlEntity {
}
