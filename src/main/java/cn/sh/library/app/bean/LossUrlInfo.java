package cn.sh.library.app.bean;

/**
 * The page where a reader reports a lost card.
 */
public class LossUrlInfo {
    private String code;
    private String msg;
    private String lossAndFindUrl;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getLossAndFindUrl() {
        return lossAndFindUrl;
    }
}
