package mellano.oms.infra;


public class NativeQueryByKeysList extends NativeQuery {
}
