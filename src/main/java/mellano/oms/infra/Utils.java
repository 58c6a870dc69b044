package mellano.oms.infra;


public class Utils {
}
