package cn.sh.library.app.bean;

import java.util.List;

/**
 * The events the reader collected. v1 is the title, v2 the event id, v3 and v4 the start and end
 * times, v5 the kind, v6 the place and v11 the image.
 */
public class MyEventsBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {
            private String v1;
            private String v2;
            private String v3;
            private String v4;
            private String v5;
            private String v6;
            private String v11;

            public String getV1() {
                return v1;
            }

            public String getV2() {
                return v2;
            }

            public String getV3() {
                return v3;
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

            public String getV11() {
                return v11;
            }
        }
    }
}
