package mellano.oms.infra;


public class DistributedServices {
}
