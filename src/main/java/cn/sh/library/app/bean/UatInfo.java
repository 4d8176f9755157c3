package cn.sh.library.app.bean;

/**
 * A login's answer: the user tokens with their issue and expiry times, or a code and msg.
 */
public class UatInfo {
    private String code;
    private String msg;
    private String uat;
    private String urt;
    private String issuetime;
    private String expiretime_uat;
    private UsBean us;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUat() {
        return uat;
    }

    public String getUrt() {
        return urt;
    }

    public String getIssuetime() {
        return issuetime;
    }

    public String getExpiretime_uat() {
        return expiretime_uat;
    }

    public UsBean getUs() {
        return us;
    }

    /**
     * The reader's account.
     */
    public static class UsBean {
        private String shlibCardFunction;

        public String getShlibCardFunction() {
            return shlibCardFunction;
        }
    }
}
