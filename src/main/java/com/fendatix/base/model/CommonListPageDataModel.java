/*
 * Adds pageInfo to the list envelope; its total counts pages, not items, so it can serve as a page
 * limit directly.
 */
package com.fendatix.base.model;

import java.io.Serializable;

public class CommonListPageDataModel<T, E> extends CommonListDataModel<T, E> {
    public PageInfo pageInfo;

    /**
     * Implements Serializable itself because it does not extend BaseModel, and Java serialization
     * of the envelope would fail on a non-serializable pageInfo.
     */
    public static class PageInfo implements Serializable {
        /**
         * The number of pages.
         */
        public int total;

        @Override
        public String toString() {
            return "PageInfo{" +
                    "total=" + total +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "CommonListPageDataModel{" +
                "success=" + success +
                ", error='" + error + '\'' +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", list=" + list +
                ", pageInfo=" + pageInfo +
                '}';
    }
}
