/*
 * Holds the server endpoints as string constants, each BASE_URL plus a fixed path:
 * /rest/travel/content for content, praise, favorite, message, publishing and search calls,
 * /rest/security for account, device-token and login calls, and /public/content for static pages
 * and share links. getShareUrl is the only one that depends on input.
 */
package com.dornelor.itravel.utils;

public class InterfaceUtils {
    /**
     * Every address below derives from this, so changing host or port moves all endpoints
     * together.
     */
    private static final String SERVER="https://www.service-host.example:8085";

    /**
     * These are compile-time constants, so code using them embeds the values, and a change here
     * takes effect only when that code is recompiled too.
     */
    public static final String BASE_URL = SERVER+"/Travel";

    public static final String guessYouLikeContentsUrl=BASE_URL+"/rest/travel/content/guessYouLikeContents";

    public static final String praisedContentUrl=BASE_URL+"/rest/travel/content/praisedContent";

    public static final String cancelPraisedUrl=BASE_URL+"/rest/travel/content/cancelPraised";

    public static final String favorateContentUrl=BASE_URL+"/rest/travel/content/favorateContent";

    public static final String cancelFavorateUrl=BASE_URL+"/rest/travel/content/cancelFavorate";

    public static final String getMsgReadedUrl=BASE_URL+"/rest/travel/content/getMsgReaded";

    public static final String myFavorateContentsUrl=BASE_URL+"/rest/travel/content/myFavorateContents";

    public static final String myPriseContentsUrl=BASE_URL+"/rest/travel/content/myPriseContents";

    public static final String myMessagesUrl=BASE_URL+"/rest/travel/content/myMessages";

    public static final String issueArticleUrl=BASE_URL+"/rest/travel/content/issueArticle";

    public static final String uploadImgZipUrl=BASE_URL+"/rest/travel/content/uploadImgZip";

    public static final String myContentsUrl=BASE_URL+"/rest/travel/content/myContents";

    public static final String feedBackUrl=BASE_URL+"/rest/travel/content/feedBack";

    public static final String findAllRecommendUrl=BASE_URL+"/rest/travel/content/findAllRecommend";

    public static final String findNearbyContentsUrl=BASE_URL+"/rest/travel/content/findNearbyContents";

    public static final String findContentsByCategoryUrl=BASE_URL+"/rest/travel/content/findContentsByCategory";

    public static final String getCategoryListUrl=BASE_URL+"/rest/travel/content/getCategoryList";

    public static final String contentDetailsUrl=BASE_URL+"/rest/travel/content/contentDetails";

    public static final String bindingAccountUrl=BASE_URL+"/rest/security/bindingAccount";

    public static final String bindingDeviceTokenUrl=BASE_URL+"/rest/security/bindingDeviceToken";

    public static final String thirdLoginUrl=BASE_URL+"/rest/security/thirdLogin";

    public static final String changeUserUrl=BASE_URL+"/rest/security/changeUser";

    public static final String findContentsByWordUrl=BASE_URL+"/rest/travel/content/findContentsByWord";

    public static final String pushContentUrl=BASE_URL+"/rest/travel/content/pushContent";
    /**
     * Unlike the rest calls, these two sit under /public/content.
     */
    public static final String aboutUsUrl = BASE_URL+"/public/content/aboutus";
    public static final String ruleUrl = BASE_URL+"/public/content/clause";

    /**
     * contentId becomes a path segment as given: 42 yields
     * BASE_URL/public/content/42/shareArticle, and null yields the segment null.
     */
    public static String getShareUrl(String contentId)
    {
        return BASE_URL+ "/public/content/"+contentId+"/shareArticle";
    }
}
