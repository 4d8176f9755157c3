package cn.sh.library.app.bean;

/**
 * The server's clock: status "OK" and the time in milliseconds.
 */
public class TimeBean {
    private String status;
    private long timestamp;

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
