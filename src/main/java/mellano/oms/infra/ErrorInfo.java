package mellano.oms.infra;


public abstract class ErrorInfo extends IlEntity {
}
