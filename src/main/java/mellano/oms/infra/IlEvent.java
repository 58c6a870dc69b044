package mellano.oms.infra;


public class IlEvent {
}
