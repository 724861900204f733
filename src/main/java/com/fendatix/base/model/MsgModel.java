/*
 * Holds one message with id, host, title, content, flag, link, send time and status, all strings
 * that default to null; toString prints every field quoted, in declaration order.
 */
package com.fendatix.base.model;

public class MsgModel extends BaseModel {
    public String id;
    public String host;
    public String title;
    public String content;
    public String flag;
    public String link;
    public String send_time;
    public String status;

    @Override
    public String toString() {
        return "MsgModel{" +
                "id='" + id + '\'' +
                ", host='" + host + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", flag='" + flag + '\'' +
                ", link='" + link + '\'' +
                ", send_time='" + send_time + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
