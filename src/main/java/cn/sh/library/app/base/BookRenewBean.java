package cn.sh.library.app.base;

/**
 * The answer to "renew all": status "true" when a loan was renewed.
 */
public class BookRenewBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
