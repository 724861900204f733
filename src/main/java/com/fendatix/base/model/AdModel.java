package com.fendatix.base.model;

/**
 * An ad or agreement entry: content holds a page URL or HTML text, picUrl the picture.
 */
public class AdModel extends BaseModel {
    public String title;
    public String content;
    public String picUrl;

    @Override
    public String toString() {
        return "AdModel{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }
}
