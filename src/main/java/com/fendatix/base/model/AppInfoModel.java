/*
 * Holds an update flag, a script, a link and a version as public fields, and toString prints all
 * four in order, quoting the three strings.
 */
package com.fendatix.base.model;

public class AppInfoModel extends BaseModel {
    public boolean isupdate;
    public String  script;
    public String  url;
    public String  version;

    @Override
    public String toString() {
        return "AppInfoModel{" +
                "isupdate=" + isupdate +
                ", script='" + script + '\'' +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
