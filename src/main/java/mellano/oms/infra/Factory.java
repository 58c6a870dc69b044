package mellano.oms.infra;


public class Factory {
}
