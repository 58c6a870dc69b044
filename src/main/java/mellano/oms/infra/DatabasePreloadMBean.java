package mellano.oms.infra;


public interface DatabasePreloadMBean {
}
