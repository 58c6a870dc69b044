package mellano.oms.infra;


public abstract class Validvalue extends IlEntity {
}
