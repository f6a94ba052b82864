/*
 * Wraps one page of card rows under a nested data object, so a reader goes through
 * getData().getRows() and must handle null at either step, since nothing here assigns them. Each
 * row exposes its fields through getters only.
 */
package com.bellelia.yimei.bean;

import java.util.List;

/** Reply of myBeautyCardList: one page of the user's beauty cards. */
public class CardBean {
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
            private String id;
            private String cardName;
            /**
             * Plain text; nothing here splits it into separate ids.
             */
            private String cardIds;
            private String cardRemark;
            private String earaCity;
            private String projectDesc;
            /**
             * An int, so it reads 0 when absent.
             */
            private int status;
            /**
             * Kept as text beside cardIds; any comparison between the two is left to callers.
             */
            private String usedCardIds;

            public String getId() {
                return id;
            }

            public String getCardName() {
                return cardName;
            }

            public String getCardIds() {
                return cardIds;
            }

            public String getCardRemark() {
                return cardRemark;
            }

            public String getEaraCity() {
                return earaCity;
            }

            public String getProjectDesc() {
                return projectDesc;
            }

            public int getStatus() {
                return status;
            }

            public String getUsedCardIds() {
                return usedCardIds;
            }
        }
    }
}
