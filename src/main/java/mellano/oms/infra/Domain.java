package mellano.oms.infra;


public class Domain {
}
