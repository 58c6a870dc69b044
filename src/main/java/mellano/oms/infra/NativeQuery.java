package mellano.oms.infra;


public class NativeQuery extends IlQuery {
}
