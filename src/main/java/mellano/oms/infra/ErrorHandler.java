package mellano.oms.infra;


public abstract class ErrorHandler extends IlEntity {
}
