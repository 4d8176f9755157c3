package cn.sh.library.app.bean;

/**
 * One copy of a book: where it is ("sl" is the main library), its type (pj, cj, yl), its status
 * (i, o, m, t, dmg), each with a display name, its call number and, when lent, its due date.
 */
public class CollectionInfo {
    private String location;
    private String locationcn;
    private String itemtype;
    private String itemtypecn;
    private String itemstatus;
    private String itemstatuscn;
    private String callno;
    private String duedate;

    public String getLocation() {
        return location;
    }

    public String getLocationcn() {
        return locationcn;
    }

    public String getItemtype() {
        return itemtype;
    }

    public String getItemtypecn() {
        return itemtypecn;
    }

    public String getItemstatus() {
        return itemstatus;
    }

    public String getItemstatuscn() {
        return itemstatuscn;
    }

    public String getCallno() {
        return callno;
    }

    public String getDuedate() {
        return duedate;
    }
}
