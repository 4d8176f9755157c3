package cn.sh.library.app.bean;

import java.util.List;

/**
 * The events of a date range. v1 is the title, v3 and v4 the start and end times
 * (yyyy-MM-dd HH:mm:ss), v5 the kind, v6 the place, v7 the image and v8 "true" when the reader
 * collected the event.
 */
public class EventsMonthBean {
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
            private String id;
            private String v1;
            private String v3;
            private String v4;
            private String v5;
            private String v6;
            private String v7;
            private String v8;

            public String getId() {
                return id;
            }

            public String getV1() {
                return v1;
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

            public String getV7() {
                return v7;
            }

            public String getV8() {
                return v8;
            }

            public void setV8(String v8) {
                this.v8 = v8;
            }
        }
    }
}
