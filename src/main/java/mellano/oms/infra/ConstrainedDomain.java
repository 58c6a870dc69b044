package mellano.oms.infra;


public class ConstrainedDomain {
}
