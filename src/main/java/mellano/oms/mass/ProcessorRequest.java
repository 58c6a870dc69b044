package mellano.oms.mass;

import java.io.Serializable;
import java.util.Date;

/**
 * A mass request file handed to the mass processor: where it is, whether it is processed asynchronously, and whether it is too big (with the message that says so).
 */
public class ProcessorRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    private String filePath;
    private String fileName;
    private boolean async;
    private boolean tooBig;
    private String message;

    public ProcessorRequest(String filePath, String fileName, boolean async, boolean tooBig) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.async = async;
        this.tooBig = tooBig;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String val) {
        filePath = val;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String val) {
        fileName = val;
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean val) {
        async = val;
    }

    public boolean isTooBig() {
        return tooBig;
    }

    public void setTooBig(boolean val) {
        tooBig = val;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String val) {
        message = val;
    }
}
