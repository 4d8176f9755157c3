package cn.sh.library.app.bean;

/**
 * The number of unread messages, as a string.
 */
public class UnReadMsgCount {
    private String message;

    public String getMessage() {
        return message;
    }
}
