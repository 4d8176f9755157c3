package cn.sh.library.app.db;

/**
 * A search kept in the history: its type (as SearchType), its text and when it was last used.
 */
public class HistoryBean {
    private int type;
    private String name;
    private long time;

    public HistoryBean(int type, String name, long time) {
        this.type = type;
        this.name = name;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
