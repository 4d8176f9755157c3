package cn.sh.library.app.bean;

/**
 * A search type of the picker: 0 title, 1 author, 2 ISBN, with its label.
 */
public class SearchType {
    private int type;
    private String name;

    public SearchType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
