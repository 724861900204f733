/*
 * Wraps a single page object of any type P in the field page.
 */
package com.fendatix.base.model;

public class BaseListPageModel<P> extends BaseModel {
    public P page;

    @Override
    public String toString() {
        return "BaseListPageModel{" +
                "page=" + page +
                '}';
    }
}
