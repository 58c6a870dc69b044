package mellano.oms.infra;


public interface IlSessionManagerClsMBean {
}
