package mellano.oms.infra;


public interface TreeServices {
}
