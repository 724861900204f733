package com.fendatix.base.model;

/**
 * A company the user may book for; isSelected is set on the client only.
 */
public class UserCompanyModel extends BaseModel {
    public String unit_name;
    public String unit_member;
    public boolean isSelected;

    @Override
    public String toString() {
        return "UserCompanyModel{" +
                "unit_name='" + unit_name + '\'' +
                ", unit_member='" + unit_member + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
