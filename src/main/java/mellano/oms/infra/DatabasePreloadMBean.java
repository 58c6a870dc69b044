package mellano.oms.infra;

/**
 * Management interface of the database preload component.
 */
public interface DatabasePreloadMBean {
}
