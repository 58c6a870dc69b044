package mellano.oms.infra;

/**
 * Management interface of the session manager.
 */
public interface IlSessionManagerClsMBean {
}
