package cn.sh.library.app;

import java.util.List;

/**
 * The banners: v2 is the page a banner belongs to ("mainpage" for the home tab), v4 its title, v5
 * its image and v6 the link it opens. A non-empty code means the request failed.
 */
public class BannerResult {
    private String code;
    private String msg;
    private List<BannerInfo> datas;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<BannerInfo> getDatas() {
        return datas;
    }

    public static class BannerInfo {
        private String v2;
        private String v4;
        private String v5;
        private String v6;

        public String getV2() {
            return v2;
        }

        public String getV4() {
            return v4;
        }

        public String getV5() {
            return v5;
        }

        public String getV6() {
            return v6;
        }
    }
}
