package mellano.oms.infra;


public abstract class IlException extends IlEntity {
}
