/*
 * Wraps one page of case rows. Per the class note, a row's type decides how url and content are
 * read, though no branching on it happens here.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of getProductionByUserId as cases: type 1 text, 2 images, 3 video. */
public class GuWenAnLi {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            /**
             * Reads 0 when absent, which matches none of the three types.
             */
            private int type;
            /**
             * Text only; nothing here checks or splits it.
             */
            private String url;
            private String content;
            private String createTime;
            private String topic;

            public int getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTopic() {
                return topic;
            }
        }
    }
}
