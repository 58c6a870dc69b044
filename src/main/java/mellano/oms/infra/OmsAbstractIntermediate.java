package mellano.oms.infra;


public abstract class OmsAbstractIntermediate {
}
