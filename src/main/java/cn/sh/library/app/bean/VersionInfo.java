package cn.sh.library.app.bean;

/**
 * The newest version name of the app.
 */
public class VersionInfo {
    private String version;

    public String getVersion() {
        return version;
    }
}
