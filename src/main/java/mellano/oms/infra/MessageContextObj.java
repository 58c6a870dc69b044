package mellano.oms.infra;


public abstract class MessageContextObj extends IlEntity {
}
