/*
 * Static facade over HttpClient.INSTANCE that turns each server endpoint into one method call.
 * Each method builds an absolute URL from ApiUrls.baseUrl, or ApiUrls.authUrl for the login,
 * activation, bind and OAuth endpoints, plus a fixed path and any ids. It then issues a GET, POST,
 * PUT or DELETE. Every GET takes a ParamsCallback and every POST, PUT and DELETE a HeaderCallback,
 * passed through unchanged, so HttpClient decides what each callback adds and how results reach
 * the caller. Generic methods let the caller choose the class the response is parsed into, while
 * the others fix it here. No state is kept between calls.
 */
package com.lantevel.media.api;

import android.content.Context;

import com.lantevel.media.model.MonitorResponse;
import com.lantevel.media.model.ad.MPAdConfigResponse;
import com.lantevel.media.model.im.ImDataResponse;
import com.lantevel.media.model.im.ImLinkManResponse;
import com.lantevel.media.model.im.ImMessageRefreshResponse;
import com.lantevel.media.model.im.ImMessageResponse;
import com.lantevel.media.model.im.SingleDayResponse;
import com.lantevel.media.model.im.UnreadCountResponse;
import com.lantevel.media.model.im.WorkerConfigResponse;
import com.lantevel.media.model.response.AccountStatusResponse;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.BroadcastListResponse;
import com.lantevel.media.model.response.CheckinResponse;
import com.lantevel.media.model.response.ExchangeInfoResponse;
import com.lantevel.media.model.response.GetTaskProfitResultResponse;
import com.lantevel.media.model.response.LanguageResponse;
import com.lantevel.media.model.response.OAuthInfoResponse;
import com.lantevel.media.model.response.OAuthTokenResponse;
import com.lantevel.media.model.response.PostTaskResultResponse;
import com.lantevel.media.model.response.PushReportResponse;
import com.lantevel.media.model.response.RewardResultResponse;
import com.lantevel.media.model.response.StringResponse;
import com.lantevel.media.model.response.TaskGroupListResponse;
import com.lantevel.media.model.response.TimerCoinsResultResponse;
import com.lantevel.media.model.response.TurntableNoviceResponse;
import com.lantevel.media.model.response.VideoListResponse;

/**
 * Has no fields or instances; each endpoint is a single static call whose only work is building
 * the URL and choosing the HTTP verb.
 */
public class MediaApi {
    /**
     * The Class argument is forwarded to HttpClient as the response type; this method neither
     * checks nor inspects it.
     */
    public static <T> void postFeedback(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/feedback", clazz,headerCallback);
    }
    /**
     * categoryId is appended as decimal text, for example 7 gives baseUrl + "/category/7/templet";
     * no range check is made, so 0 or a negative id is sent as is.
     */
    public static <T> void getCategoryTemplet(Context context,long categoryId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/category/"+categoryId+"/templet", clazz,headerCallback);
    }
    public static <T> void getFind(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/find", clazz,headerCallback);
    }
    /**
     * Goes to authUrl rather than baseUrl; postLoginTyped sends the same request to the same URL.
     */
    public static <T> void postLogin(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.authUrl + "/login", clazz,headerCallback);
    }
    public static <T> void getFindTopicList(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/find/topic/list", clazz,headerCallback);
    }
    public static <T> void getTopic(Context context,long topicId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/topic/"+topicId, clazz,headerCallback);
    }
    /**
     * The parse type is fixed to ImDataResponse, so callers cannot choose it.
     */
    public static void getImList(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/im/list", ImDataResponse.class,headerCallback);
    }
    public static <T> void getTopicVideoList(Context context,long topicId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/topic/"+topicId+"/video/list", clazz,headerCallback);
    }
    public static <T> void postIncentive(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/incentive", clazz,headerCallback);
    }
    public static void getTurntableNovice(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/turntable/novice", TurntableNoviceResponse.class,headerCallback);
    }
    /**
     * Shares the /incentive/time path and the RewardResultResponse type with postIncentiveTime;
     * only the verb and callback kind differ.
     */
    public static void getIncentiveTime(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/incentive/time", RewardResultResponse.class,headerCallback);
    }
    public static void getImUnread(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/im/unread", UnreadCountResponse.class,headerCallback);
    }
    /**
     * Paired with postIncentiveTimeAuto on the same path, and both parse as
     * TimerCoinsResultResponse.
     */
    public static void getIncentiveTimeAuto(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/incentive/time/auto", TimerCoinsResultResponse.class,headerCallback);
    }
    /**
     * The hot and full comment lists differ only in the last segment, /comment/hot versus
     * /comment/list, under the same /video/{id} prefix.
     */
    public static <T> void getVideoHotComments(Context context,long videoId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/video/"+videoId+"/comment/hot", clazz,headerCallback);
    }
    public static void getImAddressBook(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/im/addressbook", ImLinkManResponse.class,headerCallback);
    }
    public static <T> void getVideoComments(Context context,long videoId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/video/"+videoId+"/comment/list", clazz,headerCallback);
    }
    /**
     * putMember writes to this same /member path by PUT, and both let the caller pick the parse
     * type.
     */
    public static <T> void getMember(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/member", clazz,headerCallback);
    }
    public static <T> void getVideo(Context context, long videoId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/video/"+videoId, clazz,headerCallback);
    }
    /**
     * T plays no part here, because the response is always parsed as BaseResponse; callers need
     * not name a type.
     */
    public static <T> void postMemberAd(Context context,HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/member/ad", BaseResponse.class,headerCallback);
    }
    public static <T> void getVideoHotspotBatch(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/video/hotspot/batch", clazz,headerCallback);
    }
    public static <T> void postDeviceRegister(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/member/device/register", clazz,headerCallback);
    }
    public static <T> void getVideoInteraction(Context context, long videoId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/video/"+videoId+"/interaction", clazz,headerCallback);
    }
    public static <T> void getMemberHome(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/member/home", clazz,headerCallback);
    }
    public static <T> void getVideoInteractionSummary(Context context, long videoId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/video/"+videoId+"/interaction/summary", clazz,headerCallback);
    }
    public static <T> void getMemberInteractionList(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/member/interaction/list", clazz,headerCallback);
    }
    /**
     * Liking and cancelling use two PUT paths, /like and /like/cancel, not PUT and DELETE on one
     * path; putCommentLike and putCommentLikeCancel follow the same scheme.
     */
    public static <T> void putVideoLike(Context context,long videoId, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/video/"+videoId+"/like", clazz,headerCallback);
    }
    public static <T> void putInviterEstablish(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/member/inviter/establish", clazz,headerCallback);
    }
    public static <T> void putVideoLikeCancel(Context context,long videoId, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/video/"+videoId+"/like/cancel", clazz,headerCallback);
    }
    public static <T> void getMemberProfitWorker(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/member/profit/worker", clazz,headerCallback);
    }
    public static <T> void getCategoryVideos(Context context, long categoryId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/category/"+categoryId + "/video", clazz,headerCallback);
    }
    /**
     * Reading the score parses as StringResponse, while postMemberScore on the same path parses as
     * BaseResponse, so the two calls have different result shapes.
     */
    public static void getMemberScore(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/member/score", StringResponse.class,headerCallback);
    }
    public static <T> void getVideoNext(Context context, long videoId, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/video/"+videoId+"/next", clazz,headerCallback);
    }
    public static <T> void getMessageList(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/message/list", clazz,headerCallback);
    }
    /**
     * videoId is a boxed Long here, so a null id is concatenated as the text "null", giving
     * baseUrl + "/video/null/play"; callers must pass a value.
     */
    public static void getVideoPlay(Context context, Long videoId, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/video/"+videoId+"/play", StringResponse.class,headerCallback);
    }
    public static <T> void putMessageReadAll(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/message/read/all", clazz,headerCallback);
    }
    /**
     * Share and watch are both recorded by PUT with the video id in the path, and the caller
     * chooses the parse type.
     */
    public static <T> void putVideoShare(Context context,long videoId, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/video/"+videoId+"/share", clazz,headerCallback);
    }
    public static <T> void getMessageUnread(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/message/unread", clazz,headerCallback);
    }
    public static <T> void putVideoWatch(Context context,long videoId,Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/video/"+videoId+"/watch", clazz,headerCallback);
    }
    /**
     * Uses the same response type as getImMessage; the extra segment selects the other endpoint,
     * for example imId 9 gives "/im/9/more" rather than "/im/9".
     */
    public static void getImMessageMore(Context context, long imId, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/im/"+imId+"/more", ImMessageResponse.class,headerCallback);
    }
    public static <T> void postWithdraw(Context context,Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/withdraw", clazz,headerCallback);
    }
    /**
     * This is a GET, while postImHi posts to "/im/{id}/hi" and parses a different type,
     * ImMessageRefreshResponse.
     */
    public static void getImMessage(Context context, long imId, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/im/"+imId, ImMessageResponse.class,headerCallback);
    }
    public static <T> void postWithdrawBind(Context context,Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/withdraw/bind", clazz,headerCallback);
    }
    /**
     * GET and POST on /oauth2/authorize have different results: this call yields
     * OAuthInfoResponse, and postOAuthAuthorize yields OAuthTokenResponse.
     */
    public static void getOAuthAuthorize(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.authUrl + "/oauth2/authorize", OAuthInfoResponse.class,headerCallback);
    }
    public static <T> void getWithdrawConfig(Context context,Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/withdraw/config", clazz,headerCallback);
    }
    public static void postPaytmKyc(Context context, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/account/paytm/kyc", BaseResponse.class,headerCallback);
    }
    /**
     * getWithdraw and postWithdraw share the /withdraw path, and the caller picks the parse type
     * for each.
     */
    public static <T> void getWithdraw(Context context,Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/withdraw", clazz,headerCallback);
    }
    /**
     * state is appended after "?" verbatim as the whole query string, so the caller must pass it
     * already encoded; for example, "a=1&b=2" gives authUrl + "/oauth2/authorize?a=1&b=2". Nothing
     * here escapes or checks it.
     */
    public static void postOAuthAuthorize(Context context,String state, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.authUrl + "/oauth2/authorize?" + state, OAuthTokenResponse.class,headerCallback);
    }
    public static <T> void getWithdrawList(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/withdraw/list", clazz,headerCallback);
    }
    public static void postIncentiveTimeAuto(Context context, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/incentive/time/auto", TimerCoinsResultResponse.class,headerCallback);
    }
    public static <T> void getAvailableWorkers(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/worker/available/list", clazz,headerCallback);
    }
    public static void postCheckin(Context context, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/checkin", CheckinResponse.class,headerCallback);
    }
    /**
     * Lives under /common/config like getCommonConfig, but its result is fixed to
     * WorkerConfigResponse, whereas getCommonConfig takes the caller's type.
     */
    public static void getWorkerConfig(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/config/worker", WorkerConfigResponse.class,headerCallback);
    }
    public static <T> void getAccountFlowList(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/account/flow/list", clazz,headerCallback);
    }
    /**
     * Unlike the other video calls, videoId is a String here and is inserted without encoding, so
     * it must not contain "/" or other characters that would change the path.
     */
    public static void postVideoUrl(Context context, String videoId, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/video/"+videoId+"/url",BaseResponse.class,headerCallback);
    }
    /**
     * Posts to the same URL as postWorkerHireRefresh but lets the caller pick the parse type;
     * putWorkerHire uses PUT on that path.
     */
    public static <T> void postWorkerHire(Context context,long workerId, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/worker/"+workerId+"/hire", clazz,headerCallback);
    }
    /**
     * Builds exactly the same request as postLogin: same URL, verb and callback kind.
     */
    public static <T> void postLoginTyped(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.authUrl + "/login", clazz,headerCallback);
    }
    public static void postTaskGroupProfit(Context context, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/task/group/profit", GetTaskProfitResultResponse.class,headerCallback);
    }
    public static <T> void getWorkerList(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/worker/list", clazz,headerCallback);
    }
    public static void getAccountStatus(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/account/status", AccountStatusResponse.class,headerCallback);
    }
    /**
     * Fixed to ImMessageRefreshResponse, as are postImHi, putWorkerHire, postWorkerReceive and
     * postWorkerRemind, so these five share one result shape.
     */
    public static void postWorkerHireRefresh(Context context, long workerId, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/worker/"+workerId+"/hire", ImMessageRefreshResponse.class,headerCallback);
    }
    public static <T> void postWorkerProfit(Context context,long workerId, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/worker/"+workerId+"/profit", clazz,headerCallback);
    }
    public static <T> void postActivation(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.authUrl + "/activation", clazz,headerCallback);
    }
    /**
     * Same path and result type as getIncentiveTime; only the POST verb and the HeaderCallback
     * differ.
     */
    public static void postIncentiveTime(Context context, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/incentive/time", RewardResultResponse.class,headerCallback);
    }
    public static <T> void getWorkerProfitList(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/worker/profit/list", clazz,headerCallback);
    }
    /**
     * Takes no id and always parses as VideoListResponse, the same type getSimilarVideos uses.
     */
    public static void getRecommendVideoClose(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/recommend/video/close", VideoListResponse.class,headerCallback);
    }
    public static void postMemberScore(Context context,  HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/member/score", BaseResponse.class,headerCallback);
    }
    public static <T> void postBind(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.authUrl + "/bind", clazz,headerCallback);
    }
    /**
     * POST and GET on /profit/exchange both parse as ExchangeInfoResponse, so one handler type can
     * serve both.
     */
    public static void postProfitExchange(Context context, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/profit/exchange", ExchangeInfoResponse.class,headerCallback);
    }
    public static void getBroadcastList(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/broadcast/list", BroadcastListResponse.class,headerCallback);
    }
    /**
     * commentId appears as decimal text, for example 15 gives "/comment/15/report";
     * postVideoReport builds the matching video form.
     */
    public static void postCommentReport(Context context, long commentId, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/comment/"+commentId + "/report", BaseResponse.class,headerCallback);
    }
    public static <T> void getCategory(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/category", clazz,headerCallback);
    }
    public static void postVideoReport(Context context,long videoId,HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/video/"+videoId+"/report",BaseResponse.class,headerCallback);
    }
    /**
     * GET /checkin parses as SingleDayResponse while postCheckin on the same path parses as
     * CheckinResponse, so handlers for the two must not be swapped.
     */
    public static void getCheckin(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/checkin", SingleDayResponse.class,headerCallback);
    }
    public static void postImHi(Context context, long imId, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/im/"+imId+"/hi", ImMessageRefreshResponse.class,headerCallback);
    }
    public static <T> void postComment(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/comment", clazz,headerCallback);
    }
    public static void postMemberLanguage(Context context,HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/member/language", BaseResponse.class,headerCallback);
    }
    public static <T> void putCommentLike(Context context,long commentId,Class<T> clazz,HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/comment/"+commentId+"/like", clazz,headerCallback);
    }
    public static void postTaskGroupCount(Context context, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/task/group/count", PostTaskResultResponse.class,headerCallback);
    }
    public static <T> void putCommentLikeCancel(Context context,long commentId, Class<T> clazz,HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/comment/"+commentId+"/like/cancel", clazz,headerCallback);
    }
    /**
     * The result is fixed to BaseResponse, as for the report, language, score, uninterested and
     * Paytm KYC calls.
     */
    public static void postAnalysisBehavior(Context context,HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/analysis/behavior", BaseResponse.class,headerCallback);
    }
    public static <T> void getCommentReplies(Context context, long commentId,Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/comment/"+commentId+"/reply/list", clazz,headerCallback);
    }
    public static <T> void getProfit(Context context,Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/profit",clazz,headerCallback);
    }
    public static <T> void getCommentSummary(Context context,Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/comment/summary", clazz,headerCallback);
    }
    public static void getProfitExchange(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/profit/exchange",ExchangeInfoResponse.class,headerCallback);
    }
    /**
     * Both ids and the action type are appended in argument order; for example, videoId 12,
     * actionType 3 and actionId 45 give "/video/12/interaction/3/45". Swapping arguments sends a
     * different path with no error here.
     */
    public static <T> void postVideoInteraction(Context context, long videoId, int actionType, long actionId, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/video/"+videoId+"/interaction/"+actionType + "/" + actionId, clazz,headerCallback);
    }
    public static <T> void getProfitInteraction(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/profit/interaction", clazz,headerCallback);
    }
    public static <T> void postCommonAcs(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/common/acs", clazz,headerCallback);
    }
    public static <T> void postProfitInteractionDouble(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/profit/interaction/double", clazz,headerCallback);
    }
    public static <T> void getCommonConfig(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/config", clazz,headerCallback);
    }
    /**
     * pushToken goes into the path unencoded, so a token holding "/", "?" or "#" would change the
     * URL that is sent.
     */
    public static void postPushReport(Context context, String pushToken, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/push/"+pushToken+"/report", PushReportResponse.class,headerCallback);
    }
    public static <T> void getAdPosition(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/config/ad/position", clazz,headerCallback);
    }
    /**
     * A PUT on the same /worker/{id}/hire path that postWorkerHire and postWorkerHireRefresh use
     * with POST.
     */
    public static void putWorkerHire(Context context, long workerId,  HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/worker/"+workerId+"/hire", ImMessageRefreshResponse.class,headerCallback);
    }
    /**
     * As in postMemberAd, T is unused and the result is always MPAdConfigResponse, whereas
     * getAdPosition, without "/v2", lets the caller choose the type.
     */
    public static <T> void getAdPositionV2(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/config/ad/position/v2", MPAdConfigResponse.class,headerCallback);
    }
    public static void putVideoUninterested(Context context, long videoId,  HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/video/"+videoId+"/uninterested", BaseResponse.class,headerCallback);
    }
    public static void getCommonLanguage(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/language", LanguageResponse.class,headerCallback);
    }
    public static void postWorkerReceive(Context context, long workerId, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/worker/"+workerId+"/receive", ImMessageRefreshResponse.class,headerCallback);
    }
    /**
     * Takes no ids and always parses as MonitorResponse.
     */
    public static void postMonitor( Context context, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/common/monitor", MonitorResponse.class,headerCallback);
    }
    public static <T> void getRecommendVideoGuide(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/recommend/video/guide", clazz,headerCallback);
    }
    public static <T> void getPlayAuth(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/play/auth", clazz,headerCallback);
    }
    public static <T> void getRecommendVideoList(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/recommend/video/list", clazz,headerCallback);
    }
    public static <T> void getSms(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/sms", clazz,headerCallback);
    }
    /**
     * videoId sits between fixed segments, for example 30 gives "/recommend/video/30/similar".
     */
    public static void getSimilarVideos(Context context, long videoId, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/recommend/video/"+videoId+"/similar", VideoListResponse.class,headerCallback);
    }
    public static <T> void getSts(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/sts", clazz,headerCallback);
    }
    /**
     * workerId is the only variable part, for example 5 gives "/worker/5/remind";
     * postWorkerReceive differs only in the final segment.
     */
    public static void postWorkerRemind(Context context, long workerId, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.post(context, ApiUrls.baseUrl + "/worker/"+workerId+"/remind", ImMessageRefreshResponse.class,headerCallback);
    }
    public static <T> void getLastVersion(Context context, Class<T> clazz, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/common/version/last", clazz,headerCallback);
    }
    public static <T> void putMember(Context context, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.put(context, ApiUrls.baseUrl + "/member", clazz,headerCallback);
    }
    /**
     * The only DELETE in this class; messageId becomes the last path segment, for example 88 gives
     * "/message/88".
     */
    public static <T> void deleteMessage(Context context,long messageId, Class<T> clazz, HttpClient.HeaderCallback headerCallback) {
        HttpClient.INSTANCE.delete(context, ApiUrls.baseUrl + "/message/"+messageId, clazz,headerCallback);
    }

    /**
     * Fixed to TaskGroupListResponse, while postTaskGroupProfit and postTaskGroupCount under
     * /task/group parse their own result types.
     */
    public static void getTaskGroupList(Context context, HttpClient.ParamsCallback headerCallback) {
        HttpClient.INSTANCE.get(context, ApiUrls.baseUrl + "/task/group/list", TaskGroupListResponse.class,headerCallback);
    }
}
