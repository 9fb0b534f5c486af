/*
 * Builds the request maps the app sends with its server calls. Each method returns a new HashMap
 * of string values, so callers may add to it; numbers become strings by concatenation, and every
 * paged request gets page plus a fixed size of 20, either inline or through addPageDivider or
 * addPageSize, which do the same. paramsHeader builds the per-request headers from the device id
 * and the saved token, and a few maps also read the device id.
 */
package com.dornelor.itravel.utils;

import com.dorrerio.library.social.AuthorizeUser;
import com.dornelor.itravel.application.OwnApplication;

import java.util.HashMap;
import java.util.Map;

public class ParamsUtils {
    /**
     * page is not checked; page 3 gives page=3 and size=20, and negative values pass through
     * unchanged.
     */
    public static Map<String, String> paramsPageDivider(int page)
    {
        Map<String,String> params = new HashMap<>();
        params.put("page",page+"");
        params.put("size","20");
        return params;
    }

    /**
     * title and content are stored as given, including null or empty values.
     */
    public static Map<String,String> paramsPublishTravel(String title,String content){
        Map<String,String> params = new HashMap<>();
        params.put("title",title);
        params.put("content",content);
        return params;
    }

    /**
     * logitude fills the longitude key; doubles print through Double.toString, so 116.4 becomes
     * 116.4 and 0.0001 becomes 1.0E-4.
     */
    public static Map<String,String> paramsPushData(String deviceToken,double logitude,double latitude){
        Map<String,String> params = new HashMap<>();
        params.put("deviceToken",deviceToken);
        params.put("longitude",logitude+"");
        params.put("latitude",latitude+"");
        return params;
    }


    /**
     * Holds only the token; paramsPushData sends it together with coordinates.
     */
    public static Map<String,String> paramsDeviceToken(String deviceToken)
    {
        Map<String,String> params = new HashMap<>();
        params.put("deviceToken",deviceToken);
        return params;
    }


    /**
     * The content id alone; paramsDealContent adds the device id to the same key.
     */
    public static Map<String,String> paramsContentId(String contentId)
    {
        Map<String,String> params = new HashMap<>();
        params.put("contentId",contentId);
        return params;
    }

    /**
     * A null categoryId is stored as a null value, which HashMap allows.
     */
    public static Map<String,String> paramsByCategory(String categoryId,int page)
    {
        Map<String,String> params = new HashMap<>();
        params.put("categoryId",categoryId);
        params.put("page", "" + page);
        params.put("size","20");
        return params;
    }

    public static Map<String,String> paramsByKeyWord(String keyword,int page)
    {
        Map<String,String> params = new HashMap<>();
        params.put("word",keyword);
        params.put("page", "" + page);
        params.put("size","20");
        return params;
    }

    /**
     * Coordinates print through Double.toString, as in paramsPushData, before the page and
     * size=20.
     */
    public static Map<String,String> paramsNearby(double longitude,double latitude,int page)
    {
        Map<String,String> params = new HashMap<>();
        params.put("longitude",longitude+"");
        params.put("latitude",latitude+"");
        params.put("page", "" + page);
        params.put("size","20");
        return params;
    }


    /**
     * The device id goes under lowercase deviceid here, while paramsHeader and the praise maps use
     * deviceId.
     */
    public static Map<String,String> paramsDealContent(String contentId)
    {
        Map<String,String> params = new HashMap<>();
        params.put("contentId",contentId);
        params.put("deviceid", OwnApplication.INSTANCE.getPhoneDeviceId());
        return params;
    }

    /**
     * content and contact are stored as given; neither is checked for emptiness.
     */
    public static Map<String,String> paramsFeedBack(String content,String contact)
    {
        Map<String,String> params = new HashMap<>();
        params.put("content",content);
        params.put("contact",contact);
        return params;
    }

    /**
     * Concatenating with an empty string turns a null schoolId into the text null, unlike the
     * plain put in other methods.
     */
    public static Map<String,String> paramsSchoolDivider(String schoolId,int page)
    {
        Map<String,String> params = new HashMap<>();
        params.put("schoolId",""+schoolId);
        params.put("page", "" + page);
        params.put("size","20");
        return params;
    }

    public static Map<String,String> paramsTopicListTag(int page,String tag)
    {
        Map<String,String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("size","20");
        params.put("tag",tag);
        params.put("isover","true");
        return params;
    }

    /**
     * Read fresh on every call, so a token saved later is picked up; with no saved token
     * Preferences.getToken returns an empty string, so token is empty.
     */
    public static Map<String,String> paramsHeader()
    {
        Map<String,String> header = new HashMap<>();
        header.put("version","1.0");
        header.put("deviceId", OwnApplication.INSTANCE.getPhoneDeviceId());
        header.put("token", Preferences.getToken());
        return header;
    }


    /**
     * The talkId argument goes under the key talkerId.
     */
    public static Map<String,String> paramsDeleteMessage(String talkId)
    {
        Map<String,String> params = new HashMap<>();
        params.put("talkerId",talkId);
        return params;
    }

    /**
     * Writes into the given map in place and overwrites any page or size already there;
     * addPageSize below has the same effect.
     */
    public static void addPageDivider(Map<String,String> params,int page)
    {
        params.put("page", "" + page);
        params.put("size","20");
    }

    public static Map<String,String> paramsTagsNum(int num)
    {
        Map<String,String> params = new HashMap<>();
        params.put("num",""+num);
        return params;
    }

    /**
     * ids is passed through as one string, so joining several ids is left to the caller.
     */
    public static Map<String,String> paramsLiveTime(String ids)
    {
        Map<String,String> params = new HashMap<>();
        params.put("ids",ids);
        return params;
    }

    /**
     * Topic calls key the id as subjectId, activity calls as activityId.
     */
    public static Map<String,String> paramsTalkDetailById(String id)
    {
        Map<String,String> params = new HashMap<>();
        params.put("subjectId",id);
        return params;
    }

    /**
     * The same subjectId key as paramsTalkDetailById, with paging added through addPageDivider.
     */
    public static Map<String,String> paramsTalkCommentList(String id,int page)
    {
        Map<String,String> params = new HashMap<>();
        params.put("subjectId",id);
        addPageDivider(params,page);
        return params;
    }

    public static Map<String,String> paramsActivityCommentList(String id,int page)
    {
        Map<String,String> params = new HashMap<>();
        params.put("activityId",id);

        addPageDivider(params,page);
        return params;
    }

    public static Map<String,String> paramsActivityDetailById(String id)
    {
        Map<String,String> params = new HashMap<>();
        params.put("activityId",id);
        return params;
    }

    /**
     * Parameter names differ from keys: location goes under address, hoster under organization and
     * time under happenDateStr, unchanged.
     */
    public static Map<String,String> paramsPublishActivity(String title,String time,String location,String hoster,String content)
    {
        Map<String,String> params = new HashMap<>();
        params.put("title",title);
        params.put("content",content);
        params.put("address",location);
        params.put("organization",hoster);
        params.put("happenDateStr",time);
        return params;
    }

    public static Map<String,String> paramsTalkPraise(String id)
    {
        Map<String,String> params = new HashMap<>();
        params.put("subjectId",id);
        params.put("deviceId", OwnApplication.INSTANCE.getPhoneDeviceId());
        return params;
    }

    /**
     * Mirrors paramsTalkPraise with activityId, reading the device id at call time.
     */
    public static Map<String,String> paramsActivityPraise(String id)
    {
        Map<String,String> params = new HashMap<>();
        params.put("activityId",id);
        params.put("deviceId", OwnApplication.INSTANCE.getPhoneDeviceId());
        return params;
    }

    /**
     * tagIds is one string, so joining several tag ids is left to the caller.
     */
    public static Map<String,String> paramsPublishTopic(String content,String tagIds)
    {
        Map<String,String> params = new HashMap<>();
        params.put("content",content);
        params.put("tags",tagIds);
        return params;
    }

    public static Map<String,String> paramsPublishTopicComment(String id,String content)
    {
        Map<String,String> params = new HashMap<>();
        params.put("subjectId",id);
        params.put("content",content);
        return params;
    }

    public static Map<String,String> paramsPublishActivityComment(String id,String content)
    {
        Map<String,String> params = new HashMap<>();
        params.put("activityId",id);
        params.put("content",content);
        return params;
    }

    /**
     * The reply id goes under the key replayId.
     */
    public static Map<String,String> paramsPublishReply(String id,String content)
    {
        Map<String,String> params = new HashMap<>();
        params.put("replayId",id);
        params.put("content",content);
        return params;
    }

    /**
     * Builds the same keys as paramaterMessageSend: sendToId and content.
     */
    public static Map<String, String> paramsPublishPrivateMessage(String other,String content) {
        Map<String,String> params = new HashMap<>();
        params.put("sendToId",other);
        params.put("content",content);
        return params;
    }

    /**
     * head takes the user's getHeadimgurl value and registryType the registerType argument.
     */
    public static Map<String, String> paramsThirdLogin(AuthorizeUser user, String registerType) {
        Map<String, String> params = new HashMap<>();
        params.put("username", user.getUsername());
        params.put("thirtyid", user.getUsername());
        params.put("nickname", user.getNickname());
        params.put("sex", user.getSex());
        params.put("head", user.getHeadimgurl());
        params.put("registryType", registerType);
        return params;
    }

    /**
     * type + "" turns a null type into the text null.
     */
    public static Map<String, String> paramsCheckCode(String type, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("mobile", mobile);
        return params;
    }

    /**
     * paramsReset below builds the same three keys.
     */
    public static Map<String,String> paramsRegister(String code,String phone,String password)
    {
        Map<String,String> params = new HashMap<>();
        params.put("validateCode",code);
        params.put("mobile",phone);
        params.put("password",password);
        return params;
    }

    public static Map<String,String> paramsReset(String code,String phone,String password)
    {
        Map<String,String> params = new HashMap<>();
        params.put("validateCode",code);
        params.put("mobile",phone);
        params.put("password",password);
        return params;
    }

    /**
     * The phone number goes under the username key.
     */
    public static Map<String,String> paramsLogin(String phone,String password)
    {
        Map<String,String> params = new HashMap<>();
        params.put("username",phone);
        params.put("password",password);
        return params;
    }

    /**
     * Uses addPageSize, so the map ends with page and size=20 besides other.
     */
    public static Map<String, String> paramaterMessageList(String other, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("other", other);
        addPageSize(params, page);
        return params;
    }

    public static Map<String, String> paramaterMessageSend(String other, String content) {
        Map<String, String> params = new HashMap<>();
        params.put("sendToId", other);
        params.put("content", content);
        return params;
    }

    /**
     * Only page and size=20, through addPageSize.
     */
    public static Map<String, String> paramaterTalk(int page) {
        Map<String, String> params = new HashMap<>();
        addPageSize(params, page);
        return params;
    }

    /**
     * 20 + "" yields 20; the result matches addPageDivider, which writes the same two keys.
     */
    public static void addPageSize(Map<String, String> params, int page) {
        params.put("page", page + "");
        params.put("size", 20 + "");
    }
}
