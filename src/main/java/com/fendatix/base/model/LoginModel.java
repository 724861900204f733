package com.fendatix.base.model;

/**
 * The signed-in user as kept in the local table; token is what the requests carry.
 */
public class LoginModel extends BaseModel {
    public String id;
    public String token;
    public String mobile;
    public String header_img;
    public String type;

    @Override
    public String toString() {
        return "LoginModel{" +
                "id='" + id + '\'' +
                ", token='" + token + '\'' +
                ", mobile='" + mobile + '\'' +
                ", header_img='" + header_img + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
