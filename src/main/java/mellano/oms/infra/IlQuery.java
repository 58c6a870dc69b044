package mellano.oms.infra;


public class IlQuery {
}
