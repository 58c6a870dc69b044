package mellano.oms.infra;


public class DatabaseNameService {
}
