package cn.sh.library.app.bean;

/**
 * One of the reader's messages: its title, time (yyyy-MM-dd HH:mm) and text.
 */
public class MessageInfo {
    private String title;
    private String time;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
