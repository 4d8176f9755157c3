package cn.sh.library.app.bean;

/**
 * A branch library. haschild and hasadult are "0" when it has no children's or adults' section;
 * baidux and baiduy are its coordinates.
 */
public class NearLibrary {
    private String gcode;
    private String libname;
    private String address;
    private String tel;
    private String opentime;
    private String haschild;
    private String hasadult;
    private String baidux;
    private String baiduy;

    public String getGcode() {
        return gcode;
    }

    public String getLibname() {
        return libname;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getOpentime() {
        return opentime;
    }

    public String getHaschild() {
        return haschild;
    }

    public String getHasadult() {
        return hasadult;
    }

    public String getBaidux() {
        return baidux;
    }

    public String getBaiduy() {
        return baiduy;
    }
}
