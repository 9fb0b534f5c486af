/*
 * Immutable result of a third-party login, filled once by the constructor: the platform's user id,
 * nickname, gender, avatar URL and the registry type that AuthorizeUtils sets to XINLAN_WEIBO or
 * WEIXIN.
 */
package com.dorrerio.library.social;

/**
 * 第三方平台授权得到的用户
 */
public class AuthorizeUser {
    private String username;
    private String nickname;
    private String sex;
    private String headimgurl;
    /**
     * 注册类型：XINLAN_WEIBO 为新浪微博，WEIXIN 为微信
     */
    private String plat_form;

    public AuthorizeUser(String username, String nickname, String sex, String headimgurl, String plat_form) {
        this.username = username;
        this.nickname = nickname;
        this.sex = sex;
        this.headimgurl = headimgurl;
        this.plat_form = plat_form;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getPlat_form() {
        return plat_form;
    }

    @Override
    public String toString() {
        // Lists all five fields on one line; a null field prints as "null".
        return "AuthorizeUser{username=" + username + ", nickname=" + nickname + ", sex=" + sex
                + ", headimgurl=" + headimgurl + ", plat_form=" + plat_form + "}";
    }
}
