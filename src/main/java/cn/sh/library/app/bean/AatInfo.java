package cn.sh.library.app.bean;

/**
 * The app access token (aat), or a code and msg when it was refused.
 */
public class AatInfo {
    private String code;
    private String msg;
    private String aat;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getAat() {
        return aat;
    }
}
