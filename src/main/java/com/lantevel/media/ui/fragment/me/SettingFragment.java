/*
 * Shows and edits the signed-in user's profile and app settings: nickname, introduction, gender,
 * portrait, withdrawal and social bindings, language, cache size, logout and version. The screen
 * first draws from values cached in UserSession, then getInitData fetches member info and
 * showUserData redraws it, including the binding rows. Each edit goes through a dialog whose
 * SafeHandler callback calls setMemberInfo or doBind; on success these either write UserSession
 * and the views directly or call getInitData to reload. A portrait change runs picker, then UCrop,
 * then an OSS upload through mOss, then setMemberInfo, so initOss must have run in initViews
 * before any upload. EventBus string events drive the wechat binding and reloads after login or
 * phone binding, and every network callback checks isDestroy before touching views.
 */
package com.lantevel.media.ui.fragment.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lantevel.media.R;
import com.lantevel.media.api.ApiUrls;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.JsonUtils;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.cache.ActivityUtils;
import com.lantevel.media.cache.AppConfig;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DeviceUtils;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.LidProvider;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.RuntimeMarker;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.model.DownloadProgressItem;
import com.lantevel.media.model.FacebookUser;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.BindWechatResponse;
import com.lantevel.media.model.response.BindsAccountItem;
import com.lantevel.media.model.response.CommonStsResponse;
import com.lantevel.media.model.response.DrawMoneyBindsItem;
import com.lantevel.media.model.response.LanguageData;
import com.lantevel.media.model.response.MemberInfo;
import com.lantevel.media.model.response.MemberInfoResponse;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.ui.App;
import com.lantevel.media.ui.activity.ChangeAppLanguageActivity;
import com.lantevel.media.ui.activity.UserAgreementActivity;
import com.lantevel.media.ui.activity.login.NewLoginActivity;
import com.lantevel.media.ui.fragment.base.BaseFragment;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.ImageLoader;
import com.lantevel.media.ui.tools.LanguageUtils;
import com.lantevel.media.ui.tools.MigrationCache;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.dialog.BankAccountDialog;
import com.lantevel.media.ui.tools.dialog.BindBankDialog;
import com.lantevel.media.ui.tools.dialog.EditInfoDialog;
import com.lantevel.media.ui.tools.dialog.PaytmAccountDialog2;
import com.lantevel.media.ui.tools.facebook.FacebookUserFetcher;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RuntimeMarker
public class SettingFragment extends BaseFragment implements FacebookUserFetcher.FacebookUserListener {


    @BindView(R.id.introduceTv)
    TextView introduceTv;
    @BindView(R.id.cacheSizeTv)
    TextView cacheSizeTv;
    @BindView(R.id.versionTv)
    TextView versionTv;
    @BindView(R.id.payTMTv)
    TextView payTMTv;
    @BindView(R.id.userNameTv)
    TextView userNameTv;
    @BindView(R.id.phoneTv)
    TextView phoneTv;
    @BindView(R.id.wechatTv)
    TextView wechatTv;
    @BindView(R.id.wechatRe)
    ViewGroup wechatRe;
    @BindView(R.id.alipayTv)
    TextView alipayTv;
    @BindView(R.id.tv_facebook_bind_state)
    TextView tvBindFacebook;
    @BindView(R.id.alipayRe)
    ViewGroup alipayRe;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.sexTv)
    TextView sexTv;
    @BindView(R.id.rightTv)
    TextView rightTv;
    @BindView(R.id.leftIcon)
    ImageView leftIcon;

    @BindView(R.id.headImg)
    SimpleDraweeView headImg;
    @BindView(R.id.doLogOut)
    TextView doLogOut;
    @BindView(R.id.doCheckNewVersion)
    ViewGroup doCheckNewVersion;
    @BindView(R.id.doClearCache)
    ViewGroup doClearCache;
    @BindView(R.id.refreshHeader)
    ViewGroup refreshHeader;

    @BindView(R.id.toLogin)
    TextView toLogin;
    @BindView(R.id.loginTopLin)
    LinearLayout loginTopLin;
    @BindView(R.id.unLoginTopLin)
    LinearLayout unLoginTopLin;
    @BindView(R.id.tv_change_language)
    TextView tvChangeLanguage;

    @BindView(R.id.withdrawRe)
    ViewGroup withdrawRe;
    @BindView(R.id.tv_withdraw_title)
    TextView withdrawTitle;
    @BindView(R.id.userIntroduceRe)
    ViewGroup userIntroduceRe;
    @BindView(R.id.headRe)
    ViewGroup headRe;
    @BindView(R.id.userSexRe)
    ViewGroup userSexRe;

    @BindView(R.id.userNameRe)
    ViewGroup userNameRe;
    @BindView(R.id.phoneRe)
    ViewGroup phoneRe;

    @BindView(R.id.termsOfService)
    LinearLayout termsOfService;

    /**
     * Set only by the fallback branch of toSelectPic, where it names the empty file passed to the
     * picker as EXTRA_OUTPUT.
     */
    private String imgPath;

    /**
     * Gallery pick request; onActivityResult sends an OK result with this code to
     * handleImageRequestResult, which starts the crop.
     */
    private final int REQUEST_CODE_IMAGE = 100;

    // 提现信息绑定ID
    private final int REQUEST_BIND_ACCOUNT = 1000;

    /**
     * First holds the path of the picked image, then dealCropData replaces it with the cropped
     * file's path, which the upload reads.
     */
    private String headImgPath;

    /**
     * dealCropData shows this bar at 90 and its progress callback then sets 100 minus the upload
     * percent; it is hidden on upload failure or after a successful setMemberInfo.
     */
    @BindView(R.id.pb_upload_img)
    QMUIProgressBar pbUploadImg;

    // oss
    public OSS mOss;

    /**
     * Kept so that doBind can dismiss it and show the new account once a platform 2 bind succeeds.
     */
    private BankAccountDialog inputAliAccountDialog;

    /**
     * Set when the user opens login or when the wechat bind returns 402; the next
     * SUBMMIT_WECHAT_CODE event is then consumed and the flag cleared, so a code from the login
     * flow does not start a bind.
     */
    private boolean hasJumpLogin;

    /**
     * These four flags are set only by showUserData from the member's binds; the click handler
     * uses the wechat and alipay flags to block binding a second time.
     */
    private boolean hasBundWechat = false;
    private boolean hasBundAlipay = false;
    private boolean hasBundFacebook = false;
    private boolean hasBundPayTM = false;

    /**
     * Lives as long as the fragment: onCompleted adds portrait and email to it, and doBindFacebook
     * copies all its entries into the request headers.
     */
    private HashMap<String, Object> requestMap = new HashMap<>();

    /**
     * Pixel size of 44dp, computed once; showHead uses it both as the width requested from
     * toSizedUrl and as the thumbnail size.
     */
    private int dp44 = DisplayUtils.dp(44);


    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * 结果处理
     */
    private void dealCropData(Uri resultUri) {

        // The dialog stays up until the failure handler or setMemberInfo's callbacks call
        // disProDialog.
        showProDialogCancel();
        // The bar counts down as the upload runs: it starts at 90, then at 30 percent uploaded the
        // callback sets it to 70, and at 100 percent to 0.
        pbUploadImg.setProgress(90, false);
        pbUploadImg.setVisibility(View.VISIBLE);

        Logger.log("resultUri:" + resultUri.getPath());

        // Turns the crop output Uri into a file path, because both the upload and the file
        // extension below are taken from that path.
        headImgPath = LidProvider.getFilePath(activity, resultUri);


        headImg.setVisibility(View.VISIBLE);
        ImageLoader.loadUriImage(resultUri, headImg, false);

        File file = new File(headImgPath);
        // Takes the text after the last dot, so "head_1.jpg" gives "jpg"; with no dot, lastIndexOf
        // gives -1, the +1 gives 0 and the whole name is used.
        String extensionStr = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        // A random UUID name gives every upload its own object key, so an earlier portrait is
        // never overwritten.
        String fileName = UUID.randomUUID() + "." + extensionStr;

        // The key "app/portrait/" plus the encoded name is rebuilt in onSuccess to presign the
        // same object, so both strings have to stay the same.
        PutObjectRequest objectRequest = new PutObjectRequest(AppConfig.bucketName, "app/portrait/" + StringUtils.encodeFileName(fileName), headImgPath);
        Logger.log("bucket:" + AppConfig.bucketName);

        // Asks the OSS SDK to check the upload with a CRC64 checksum.
        objectRequest.setCRC64(OSSRequest.CRC64Config.YES);

        objectRequest.setProgressCallback((request, currentSize, totalSize) -> {
            Logger.log("currentSize: " + currentSize + " totalSize: " + totalSize);

            // Integer percent of bytes sent: 512 of 2048 bytes gives 512 * 100 / 2048 = 25.
            int percent = (int) (currentSize * 100 / totalSize);
            // The progress callback runs on an SDK thread, so the view change is posted through
            // handler.
            handler.post(() -> pbUploadImg.setProgress(100 - percent));

            Logger.log("上传进度：" + percent);
        });

        // Returns at once; onSuccess or onFailure later runs on an SDK thread, not on the main
        // thread.
        mOss.asyncPutObject(objectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Logger.log("UploadSuccess");
                Logger.log("ETag : " + result.getETag());
                Logger.log("RequestId : " + result.getRequestId());

                Logger.logWithTag("PutObject", "UploadSuccess");
                Logger.log("上传返回：" + JsonUtils.toJson(result));

                String finalUrl;
                try {
                    // 签名地址有效期为1800秒，去掉签名参数后作为存储地址
                    finalUrl = mOss.presignConstrainedObjectURL(AppConfig.bucketName, "app/portrait/" + StringUtils.encodeFileName(fileName), 1800L);
                    // Keeps everything before the query string, so the signed parameters are
                    // dropped and a plain object address is stored.
                    finalUrl = finalUrl.substring(0, finalUrl.indexOf("?"));
                    Logger.log("上传图片后，服务器存储地址：" + finalUrl);
                    // Type 4 means portrait. On success setMemberInfo saves the address to
                    // UserSession and redraws the head image.
                    // OSS calls back on its own thread: the request and its dialog go to the main thread.
                    String portraitUrl = finalUrl;
                    handler.post(() -> setMemberInfo(4, "portrait", portraitUrl));
                } catch (ClientException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常.
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }

                if (serviceException != null) {
                    Logger.log("ErrorCode : " + serviceException.getErrorCode());
                    Logger.log("RequestId : " + serviceException.getRequestId());
                    Logger.log("HostId : " + serviceException.getHostId());
                    Logger.log("RawMessage : " + serviceException.getRawMessage());
                }
                // 统一放到主线程执行
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disProDialog();
                        if (isDestroy) {
                            return;
                        }
                        pbUploadImg.setVisibility(View.GONE);
                        ToastUtil.showResource(activity, R.string.data_exception);
                    }
                }, 250L);
            }
        });


    }


    /**
     * Handles the profile and binding rows. Every row except wechat, alipay and the login link
     * first requires login type typeTwo, and otherwise opens NewLoginActivity instead.
     */
    @OnClick({R.id.alipayRe, R.id.userNameRe, R.id.headRe, R.id.userSexRe, R.id.userIntroduceRe, R.id.wechatRe, R.id.phoneRe, R.id.withdrawRe, R.id.toLogin, 2131296990})
    void OnUserLoginClick(View view) {
        // Throttles taps; a second tap that ClickGuard counts as too fast does nothing.
        if (ClickGuard.isFastClick()) {
            return;
        }

        switch (view.getId()) {


            case R.id.wechatRe://
                if (hasBundWechat) {
                    return;
                }
                // Nothing is bound here; binding resumes when a SUBMMIT_WECHAT_CODE event reaches
                // onMessageEvent, which reads the cached code and calls doBindWechat.
                EventBus.getDefault().post("WITHDRAW_GET_WECHATCODE");

                break;
            case R.id.alipayRe:// 支付宝
                if(hasBundAlipay){
                  return;
                }
                showInputAliAccountDialog();
                break;
            case R.id.toLogin:// 去登录
                // 标记跳转
                hasJumpLogin = true;
                // hasJumpLogin is set just above, so a wechat code produced during this login is
                // not used to bind a withdrawal account.
                ActivityUtils.startActivity(activity, NewLoginActivity.class);
                break;

            case R.id.headRe:// 设置头像
                Analytics.logEvent(40036, bundle -> bundle.putString("type", "head portrait"));

                // Users with any other login type are sent to NewLoginActivity instead of the
                // picker; the same gate repeats in the cases below.
                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    // 跳转登录页
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                    return;
                }

                toSelectPic();

                break;
            case R.id.userNameRe:// 设置昵称
                Analytics.logEvent(40036, bundle -> bundle.putString("type", "user name"));

                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    // 跳转登录页
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                    return;
                }


                // 设置昵称
                showEdiDialog(1, 60);

                break;
            case R.id.phoneRe: {// 设置手机号
                Analytics.logEvent(40036, bundle -> bundle.putString("type", "phone number"));

                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    // 跳转登录页
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                    return;
                }

                // 绑定手机号
                Bundle bundle = new Bundle();
                // isBind opens NewLoginActivity for binding a phone; a later BINDPHONE_SUCCESS
                // event makes onMessageEvent call getInitData again.
                bundle.putBoolean("isBind", true);
                ActivityUtils.startActivityWithBundle(activity, NewLoginActivity.class, bundle);

                break;
            }
            case R.id.userIntroduceRe:// 简介
                Analytics.logEvent(40036, bundle -> bundle.putString("type", "introduction"));

                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    // 跳转登录页
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                    return;
                }
                // 设置简介
                showEdiDialog(2, 120);

                break;
            case R.id.userSexRe:// 设置性别
                Analytics.logEvent(40036, bundle -> bundle.putString("type", "gender"));

                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    // 跳转登录页
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                    return;
                }
                // 设置性别
                showSexDialog();
                break;


            case R.id.withdrawRe:

                if (UserSession.getLoginType() != AppConstants.typeTwo) {
                    // 跳转登录页
                    ActivityUtils.startActivity(activity, NewLoginActivity.class);
                    return;
                }


                // Picks the dialog from the current withdrawal binding: none gives the PayTM
                // input, platform 4 gives the bank dialog, and any other platform gives the PayTM
                // input again.
                if (UserSession.getDrawMoneyBind() == null) {
                    showInputPayTMDialog();
                } else {
                    if (UserSession.getDrawMoneyBind().getPlatform() == 4) {
                        showChangeBindBankDialog();
                        // 绑定银行
                        Analytics.logEvent(10079, bundle -> bundle.putString("type", "1"));
                    } else {

                        showInputPayTMDialog();
                        // 编辑PAYTM
                        Analytics.logEvent(10079, bundle -> bundle.putString("type", "2"));
                    }

                }

                // Logged for every tap on this row that passes the login gate, whichever dialog
                // opened.
                Analytics.logEvent(40036, bundle -> bundle.putString("type", "PayTM"));

                break;
        }
    }

    /**
     * 选择图片
     */
    private void toSelectPic() {
        Intent localIntent;
        // Tries the standard image picker on external media first; the branch below is used only
        // when no activity can handle this intent.
        localIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (localIntent.resolveActivity(activity.getPackageManager()) != null) {
            try {
                // Any exception from starting the picker is ignored, so the tap then simply does
                // nothing.
                startActivityForResult(localIntent, REQUEST_CODE_IMAGE);
            } catch (Exception localActivityNotFoundException) {
            }
        } else {
            // Random file name in the OkDownload folder; an existing file with that name is
            // deleted and created again empty before the picker gets it.
            imgPath = com.lzy.okserver.OkDownload.getInstance().getFolder() + "/" + UUID.randomUUID().toString();
            File file = new File(imgPath);
            if (file.exists()) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            } else {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                }
            }

            // API levels above 20 use ACTION_GET_CONTENT, older ones ACTION_PICK; either way the
            // result comes back with REQUEST_CODE_IMAGE.
            if (Build.VERSION.SDK_INT > 20) {
                localIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
            } else {
                localIntent = new Intent(Intent.ACTION_PICK, null);
            }
            localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            if (localIntent.resolveActivity(activity.getPackageManager()) != null) {
                startActivityForResult(localIntent, REQUEST_CODE_IMAGE);
            }
        }
    }


    /**
     * 设置昵称，简介
     *
     * @param type
     * @param maxLength
     */
    private void showEdiDialog(int type, int maxLength) {

        // Closes an open edit dialog first, so only one exists and the ediDialog field always
        // points at the current one.
        if (ediDialog != null && ediDialog.isShowing()) {
            ediDialog.dismissDialog();
        }
        // The SafeHandler callback gets the edited text in msg.obj and sends it as "name" for type
        // 1 or "signature" for type 2; setMemberInfo's success callback later closes this dialog
        // through ediDialog.
        ediDialog = new EditInfoDialog(activity, new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    String content = (String) msg.obj;
                    if (type == 1) {
                        setMemberInfo(type, "name", content);
                    } else if (type == 2) {
                        setMemberInfo(type, "signature", content);
                    }
                }
                return false;
            }
        }), getDialogTitle(type), getDefaultContent(type), maxLength);

    }


    /**
     * Prefills the dialog with the shown value, but gives an empty string when the row shows the
     * unsetted placeholder, so that placeholder is never sent as a real value.
     */
    private String getDefaultContent(int type) {
        String defaultName = "";
        if (type == 1) {
            String curName = userNameTv.getText().toString().trim();
            if (TextUtils.equals(curName, getResources().getString(R.string.unsetted))) {
                defaultName = "";
            } else {
                defaultName = curName;
            }
        } else if (type == 2) {
            String intro = introduceTv.getText().toString().trim();
            if (TextUtils.equals(intro, getResources().getString(R.string.unsetted))) {
                defaultName = "";
            } else {
                defaultName = intro;
            }
        }
        return defaultName;
    }

    /**
     * Returns an empty title for any type other than 1 or 2.
     */
    private String getDialogTitle(int type) {
        String title = "";
        if (type == 1) {
            title = getResources().getString(R.string.please_input_username);
        } else if (type == 2) {
            title = getResources().getString(R.string.please_input_introduce);
        }
        return title;
    }


    /**
     * 设置支付宝和微信
     */
    private void doBind(String account, int platform) {
        // Wraps one account in a one-element array, so the headers carry only platform and account
        // and no bank fields.
        doBind(new String[]{account}, platform);
    }

    /**
     * 输入支付宝账号
     */
    private void showInputAliAccountDialog() {
        // what 1001 carries the typed account, which is bound as platform 2 and marks the message
        // handled; other messages return false.
        inputAliAccountDialog = new BankAccountDialog(activity, "", new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == 1001) {
                    String account = (String) message.obj;
                    doBind(account, 2);
                    return true;
                }
                return false;
            }
        }), null);
    }

    /**
     * 获取STS信息
     */
    private void getCommonSts() {
        MediaApi.getSts(activity, CommonStsResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public void onSuccess(Object object) {
                if (isDestroy) {
                    return;
                }
                CommonStsResponse commonStsResponse = (CommonStsResponse) object;
            }

            @Override
            public void onError(int errorCode, String message, Object data) {

            }

            @Override
            public com.lzy.okgo.model.HttpParams buildParams(com.lzy.okgo.model.HttpParams params) {
                return params;
            }
        });
    }

    /**
     * 绑定FACEBOOK
     */
    private void doBindFacebook(HashMap<String, Object> requestParams) {

        // Sends requestParams as request headers; on success getInitData reloads member info,
        // whose accounts entry with source "facebook" then fills the facebook row in showUserData.
        showProDialogCancel();
        MediaApi.postBind(activity, BaseResponse.class, new HttpClient.HeaderCallback<Object>() {
            @Override
            public void onError(int errorCode, String message, Object data) {
                if (isDestroy) {
                    return;
                }
                disProDialog();
                ToastUtil.showBottom(activity, message);
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                // Copies every entry gathered in requestMap, including those left from earlier
                // onCompleted calls.
                headers.putAll(requestParams);
                return headers;
            }

            @Override
            public void onSuccess(Object object) {
                // Here the dialog is closed before the isDestroy check, while onError checks
                // isDestroy first.
                disProDialog();
                if (isDestroy) {
                    return;
                }
                getInitData();
            }

        });

    }

    /**
     * Runs on the main thread; empty events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if (StringUtils.isEmpty(event)) {
            return;
        }
        if (event.equals("SUBMMIT_WECHAT_CODE")) {
            if (hasJumpLogin) {
                // 已跳转登录，不做微信授权
                hasJumpLogin = false;
                return;
            }
            // The code is read from CacheDoubleUtils under WECHAT_CODE; an empty value ends the
            // handling with no dialog or request.
            String code = com.blankj.utilcode.util.CacheDoubleUtils.getInstance().getString("WECHAT_CODE", "");
            if (StringUtils.isEmpty(code)) {
                return;
            }
            showProDialogCancel();
            doBindWechat(code);
        } else if (event.equals("LOGIN_SUCCESS") || event.equals("BINDPHONE_SUCCESS")) {
            // 登录成功/绑定手机成功，重新获取用户数据
            getInitData();
        }
    }


    /**
     * 绑定微信
     */
    private void doBindWechat(String wechatCode) {
        showProDialogCancel();
        // Two steps: this request swaps the wechat code for an account, and onSuccess passes that
        // account to doBind as platform 1 to register it for withdrawal.
        MediaApi.postBind(activity, BindWechatResponse.class, new HttpClient.HeaderCallback<Object>() {
            @Override
            public void onError(int errorCode, String message, Object data) {
                if (isDestroy) {
                    return;
                }
                disProDialog();
                // Errors 401 and 402 show no toast; 402 also sets hasJumpLogin, so the next
                // SUBMMIT_WECHAT_CODE event is skipped.
                if (errorCode != 402 && errorCode != 401) {
                    ToastUtil.showBottom(activity, message);
                }
                // 未绑定，跳登录
                if (errorCode == 402) {
                    hasJumpLogin = true;
                }
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                headers.put("source", "wechat");
                headers.put("code", wechatCode);
                return headers;
            }

            @Override
            public void onSuccess(Object object) {
                disProDialog();
                if (isDestroy) {
                    return;
                }
                BindWechatResponse bindWechatResponse = (BindWechatResponse) object;
                // With no response or no data, no withdrawal bind follows and the dialog just
                // closes.
                if (bindWechatResponse != null && bindWechatResponse.getData() != null) {
                    String wechat = bindWechatResponse.getData().getAccount();
                    doBind(wechat, 1);
                }
            }
        });
    }


    /**
     * 设置账号
     */
    private void doBind(String[] account, int platform) {

        // account has one element for single-account platforms and three for a bank: account
        // number, account name, then bank code.
        showProDialogCancel();
        String accountStr = account[0];
        MediaApi.postWithdrawBind(activity, BaseResponse.class, new HttpClient.HeaderCallback<Object>() {
            @Override
            public void onError(int errorCode, String message, Object data) {
                // The toast needs live views, so it is skipped once the fragment is destroyed; the
                // failure analytics below are logged either way.
                if (!isDestroy) {
                    disProDialog();
                    ToastUtil.showBottom(activity, message);
                }

                // 绑定失败
                Analytics.logEvent(10059, bundle ->
                {
                    bundle.putString("scene", "3");
                    bundle.putString("type", String.valueOf(errorCode));
                    bundle.putString("method", String.valueOf(platform));
                });

            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                headers.put("platform", platform);
                headers.put("account", accountStr);
                // Only a three-element array adds accountName and bankCode; any other length sends
                // platform and account alone.
                if (account.length == 3) {
                    headers.put("accountName", account[1]);
                    headers.put("bankCode", account[2]);
                }
                return headers;
            }

            @Override
            public void onSuccess(Object object) {
                // The dialog is closed even after destruction; only the reload and view updates
                // depend on isDestroy.
                disProDialog();
                if (!isDestroy) {
                    getInitData();
                    // The alipay row is set straight away from accountStr, and the reload from
                    // getInitData later redraws it from the server's binds.
                    if (inputAliAccountDialog != null && platform == 2) {
                        inputAliAccountDialog.dismissDialog();
                        alipayTv.setText(StringUtils.orEmpty(accountStr));
                    }
                }

                // 绑定成功
                Analytics.logEvent(40011, bundle ->
                {
                    bundle.putString("account", accountStr);
                    bundle.putString("scene", "3");
                    bundle.putString("type", String.valueOf(platform));
                });


            }
        });
    }

    /**
     * Created by showEdiDialog; setMemberInfo dismisses it after a successful type 1 or type 2
     * change.
     */
    EditInfoDialog ediDialog;

    /**
     * 清空缓存，退出登录
     */
    @OnClick({R.id.doLogOut, R.id.doCheckNewVersion, R.id.doClearCache, R.id.leftIcon, R.id.termsOfService, R.id.changeLanguageRe})
    void OnClick(View view) {

        // Same fast-tap throttle as the profile rows.
        if (ClickGuard.isFastClick()) {
            return;
        }

        // Only the terms-of-service case fills this bundle.
        Bundle bundle = null;
        switch (view.getId()) {

            case R.id.changeLanguageRe:
                ActivityUtils.startActivity(activity, ChangeAppLanguageActivity.class);

                // 编辑语言
                Analytics.logEvent(40036, bundle2 -> bundle2.putString("type", "APP language"));

                break;

            case R.id.doLogOut:// 退出登录
                // The confirmation opens only for a logged-in user, while the analytics event
                // below is logged on every tap.
                if (UserSession.isLoggedIn()) {
                    showConfirmLogoutDialog();
                }
                // 退出
                Analytics.logEvent(40036, bundle2 -> bundle2.putString("type", "log out"));
                break;


            case R.id.doCheckNewVersion://检查更新
                checkUpdate();
                break;
            case R.id.doClearCache:

                showClearCacheDialog();

                // 清除缓存
                Analytics.logEvent(40036, bundle2 -> bundle2.putString("type", "clear cache"));

                break;

            case R.id.leftIcon:
                // The back icon closes the host activity itself.
                activity.finish();
                break;
            case R.id.termsOfService:
                // UserAgreementActivity gets the privacy page address, a title and type 1.
                bundle = new Bundle();
                bundle.putString("url", AppConstants.privacyPageUrl);
                bundle.putString("title", activity.getString(R.string.agreement_and_privacy));
                bundle.putInt("type", 1);
                ActivityUtils.startActivityWithBundle(activity, UserAgreementActivity.class, bundle);

                // 服务条款
                Analytics.logEvent(40036, bundle2 -> bundle2.putString("type", "terms ofservice"));

                break;


        }

    }

    /**
     * 确认是否清除缓存
     */
    private void showClearCacheDialog() {
        // DialogUtils shows this dialog; the callback gets 8002 when the user confirms, which logs
        // type 1 and clears the cache, and 8001 otherwise, which only logs type 2.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        DialogUtils.showTwoButtonDialog(activity, new String[]{getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure)},
                getResources().getString(R.string.are_you_sure_to_clear_cache), new SafeHandler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        switch (message.what) {
                            case 8001:
                                Analytics.logEvent(40038,
                                        bundle -> bundle.putString("type", "2"));
                                break;
                            case 8002:
                                Analytics.logEvent(40038,
                                        bundle -> bundle.putString("type", "1"));
                                doClearCache();
                                break;
                        }
                        return false;
                    }
                }), dialog);
    }

    private void doClearCache() {
        // Shows the clearing message; ClearCacheTask closes this dialog in onPostExecute.
        showProDialogCancel(R.string.clearing_cache);
        new ClearCacheTask(this).execute();
    }


    /**
     * 确认退出登录
     */
    private void showConfirmLogoutDialog() {
        // Same 8001/8002 convention as the cache dialog: only 8002 calls logout.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        DialogUtils.showTwoButtonDialog(activity, new String[]{getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure)},
                getResources().getString(R.string.are_you_sure_to_logout), new SafeHandler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        switch (message.what) {
                            case 8001:
                                Analytics.logEvent(40037,
                                        bundle -> bundle.putString("type", "2"));
                                break;
                            case 8002:
                                Analytics.logEvent(40037,
                                        bundle -> bundle.putString("type", "1"));
                                logout();
                                break;
                        }
                        return false;
                    }
                }), dialog);
    }

    /**
     * Resets the login type and clears the stored session at once, then waits 1.5 s before posting
     * LOGOUT_SUCCESS and closing the activity.
     */
    private void logout() {
        UserSession.setLoginType(0);
        // 清除登录态
        UserSession.clearAll();
        // 返回App激活页面
        activity.doActivation(null);

        showProDialogCancel();
        // The 1500 ms delay keeps the progress dialog up; afterwards LOGOUT_SUCCESS goes out on
        // EventBus, a toast is shown and the host activity finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                disProDialog();

                EventBus.getDefault().post("LOGOUT_SUCCESS");

                ToastUtil.showResource(activity, R.string.log_out_success);
                activity.finish();
            }
        }, 1500L);

    }

    /**
     * 设置性别
     */
    Dialog sexDialog;

    /**
     * Closes a gender dialog that is still open; the new dialog is kept in sexDialog so
     * setMemberInfo can dismiss it after a type 3 change.
     */
    private void showSexDialog() {
        if (sexDialog != null && sexDialog.isShowing()) {
            sexDialog.dismiss();
        }

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The current value comes from UserSession.getGender and uses the same 0/1/2 codes as
        // showSexTv.
        DialogUtils.showSetSexDialog(activity, UserSession.getGender(), new SafeHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message != null) {
                    // message.obj is an int gender code, sent as text: 2 becomes "2".
                    int id = (int) message.obj;
                    setMemberInfo(3, "gender", id + "");
                }

                return false;
            }
        }), dialog);
        sexDialog = dialog;

    }

    /**
     * 显示性别
     */
    private void showSexTv(int sex) {
        // Codes 0, 1 and 2 map to other, woman and man; any other value leaves the old text in
        // place.
        if (sex == 0) {
            sexTv.setText(R.string.sex_other);
        } else if (sex == 1) {
            sexTv.setText(R.string.sex_woman);
        } else if (sex == 2) {
            sexTv.setText(R.string.sex_man);
        }
    }


    /**
     * type decides the local update after success (1 name, 2 signature, 3 gender, 4 portrait) and
     * key is the header sent to putMember with value.
     */
    private void setMemberInfo(int type, String key, String value) {
        // The introduction event is logged when the request starts, before its result is known.
        if (type == 2) {
            // 设置用户简介
            Analytics.logEvent(40017);
        }

        showProDialogCancel();
        MediaApi.putMember(activity, BaseResponse.class, new HttpClient.HeaderCallback<Object>() {
            @Override
            public void onError(int errorCode, String message, Object data) {
                if (isDestroy) {
                    return;
                }
                disProDialog();
                ToastUtil.showBottom(activity, message);
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap<String, Object> headers) {
                // Sends only the one changed field as a header.
                headers.put(key, value);
                return headers;
            }

            @Override
            public void onSuccess(Object object) {
                // The success analytics below run before the isDestroy check, so they are logged
                // even when the views are gone.
                disProDialog();
                if (key.equals("portrait")) {
                    // 成功设置用户头像
                    Analytics.logEvent(40040);
                } else if (key.equals("name")) {
                    // 成功设置用户昵称
                    Analytics.logEvent(40041, bundle -> bundle.putString("name", value));
                } else if (key.equals("gender")) {
                    // 成功设置性别
                    String type = "";
                    // Turns the gender code into a label: "1" logs as female; an unknown code logs
                    // an empty type.
                    if (value.equals("0")) {
                        type = "other";
                    } else if (value.equals("1")) {
                        type = "female";
                    } else if (value.equals("2")) {
                        type = "male";
                    }
                    String finalType = type;
                    Analytics.logEvent(40042, bundle -> bundle.putString("type", finalType));
                } else if (key.equals("signature")) {
                    //  成功设置用户简介
                    Analytics.logEvent(40043, bundle -> bundle.putString("content", value));
                }

                if (isDestroy) {
                    return;
                }

                // Hides the upload bar; it matters only for a portrait change but is done for
                // every type.
                pbUploadImg.setVisibility(View.GONE);
                ToastUtil.showResource(activity, R.string.set_success);
                if (type == 1) {
                    // ediDialog is set because types 1 and 2 reach here only through
                    // showEdiDialog.
                    ediDialog.dismissDialog();
                    userNameTv.setText(StringUtils.orEmpty(value));
                    UserSession.setNickname(StringUtils.orEmpty(value));
                } else if (type == 2) {
                    ediDialog.dismissDialog();
                    introduceTv.setTextColor(getResources().getColor(R.color.txt_9B9B9B));
                    introduceTv.setText(StringUtils.orEmpty(value));
                    UserSession.setSignature(StringUtils.orEmpty(value));
                } else if (type == 3) {
                    sexDialog.dismiss();
                    // Turns the gender text back into the int code, which both the label and
                    // UserSession use.
                    int gen = Integer.parseInt(value);
                    showSexTv(gen);
                    UserSession.setGender(gen);
                } else if (type == 4) {
                    // The new URL is saved first, because showHead reads the portrait from
                    // UserSession.
                    UserSession.setPortrait(value);
                    showHead();
                }

            }

        });

    }


    @Override
    protected void getInitData() {
        // Cache size is refreshed every time, and member info only when logged in; its success
        // redraws the screen through showUserData.
        new CacheSizeTask(this).execute();
        if (UserSession.isLoggedIn()) {
            getMemberInfo(); // 先获取，再展示
        }

    }


    @Override
    public int initInflateView() {
        return R.layout.fragment_setting;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        dealTitleLin(R.color.white);
        com.qmuiteam.qmui.util.QMUIStatusBarHelper.setStatusBarLightMode(activity);
        disableRefresh();
        titleTv.setText(R.string.setting);
        refreshHeader.setBackgroundResource(R.color.white);

        // The version text gets a "_test" suffix only when ApiUrls.baseUrl equals one fixed server
        // address.
        boolean isTest = false;
        if (ApiUrls.baseUrl.equals("http://203.0.113.10:8080/video")) {
            isTest = true;
        }

        versionTv.setText(DeviceUtils.getVersionName(activity) + ((isTest) ? "_test" : ""));

        getInitData();

        // Draws from the cached session at once; the null argument skips the binding rows until
        // getMemberInfo returns.
        showUserData(null);

        setLanguage();

        // Builds mOss, which dealCropData needs for portrait uploads.
        initOss();

        // The withdrawal row is shown only when MigrationCache reports work mode on.
        withdrawRe.setVisibility(MigrationCache.isWorkModeOn(activity) ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("SetTextI18n")
    private void setLanguage() {
        // Shows the native name and adds the English name in brackets when they differ, so name
        // "Español" with enName "Spanish" gives "Español(Spanish)"; with no current language data
        // it shows "English".
        LanguageData languageData = LanguageUtils.getCurrentLanguageData();
        if (languageData != null) {
            String name = languageData.getName();
            String enName = languageData.getEnName();
            tvChangeLanguage.setText(name + (name.equals(enName) ? "" : "(" + enName + ")"));
        } else {
            tvChangeLanguage.setText("English");
        }
    }

    private void initOss() {
        // OSSAuthCredentialsProvider gets temporary credentials from AppConfig.stsUrl, so no fixed
        // keys are held here.
        OSSAuthCredentialsProvider ossAuthCredentialsProvider = new OSSAuthCredentialsProvider(AppConfig.stsUrl);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次
        // Built with the App instance as context rather than the activity.
        mOss = new OSSClient(App.getInstance(), AppConfig.ossEndpoint, ossAuthCredentialsProvider, conf);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login switches the top section and logout
        // button without a reload; typeOne logins never see the logout button.
        if (UserSession.isLoggedIn()) {
            // 已登录
            loginTopLin.setVisibility(View.VISIBLE);
            unLoginTopLin.setVisibility(View.GONE);
            doLogOut.setVisibility(View.VISIBLE);   // 退出登录
            if (UserSession.getLoginType() == AppConstants.typeOne) {
                // 不展示退出登录
                doLogOut.setVisibility(View.GONE);
            }

        } else {
            // 未登录
            loginTopLin.setVisibility(View.GONE);
            unLoginTopLin.setVisibility(View.VISIBLE);
            doLogOut.setVisibility(View.GONE);
        }

    }



    /**
     * 获取个人信息
     */
    private void getMemberInfo() {

        // Errors are ignored, leaving the values drawn from the session cache.
        MediaApi.getMember(activity, MemberInfoResponse.class, new HttpClient.ParamsCallback() {
            @Override
            public void onError(int errorCode, String message, Object data) {

            }

            @Override
            public com.lzy.okgo.model.HttpParams buildParams(com.lzy.okgo.model.HttpParams params) {
                return params;
            }

            @Override
            public void onSuccess(Object object) {
                if (isDestroy) {
                    return;
                }
                MemberInfoResponse memberInfoResponse = (MemberInfoResponse) object;
                if (memberInfoResponse != null && memberInfoResponse.getData() != null) {
                    // 设置成用户信息，刷新缓存
                    UserSession.saveMemberInfo(memberInfoResponse.getData());
                    showUserData(memberInfoResponse.getData());
                }
            }
        });
    }

    /**
     * The base profile always comes from UserSession; the withdrawal and facebook rows are updated
     * only when memberInfo is not null.
     */
    private void showUserData(MemberInfo memberInfo) {
        showHead();

        userNameTv.setText(StringUtils.orEmpty(UserSession.getNickname()));
        int sex = UserSession.getGender();
        sexTv.setTextColor(getResources().getColor(R.color.txt_9B9B9B ));
        showSexTv(sex);
        if (!StringUtils.isEmpty(UserSession.getSignature())) {
            introduceTv.setTextColor(getResources().getColor(R.color.txt_9B9B9B));
            introduceTv.setText(StringUtils.orEmpty(UserSession.getSignature()));
        } else {
            introduceTv.setText(R.string.unsetted);
        }
        if (StringUtils.isEmpty(UserSession.getMobile())) {
            phoneTv.setText(R.string.unsetted);
        } else {
            phoneTv.setTextColor(getResources().getColor(R.color.txt_9B9B9B ));
            phoneTv.setText(UserSession.getMobile());
        }

        if (memberInfo == null) {
            return;
        }
        // With no binds the withdrawal title falls back to withdraw2.
        if (memberInfo.getBinds() == null || memberInfo.getBinds().isEmpty()) {
            withdrawTitle.setText(R.string.withdraw2);
            // 未绑定提现账号
        } else {
            List<DrawMoneyBindsItem> binds = memberInfo.getBinds();
            for (DrawMoneyBindsItem bindsItem : binds) {
                // 1 微信 2 支付宝 4 银行卡 5 PayTM
                switch (bindsItem.getPlatform()) {
                    case 1:
                        wechatTv.setTextColor(getResources().getColor(R.color.txt_9B9B9B ));
                        wechatTv.setText(StringUtils.orEmpty(bindsItem.getName()));
                        hasBundWechat = true;
                        break;
                    case 2:
                        alipayTv.setTextColor(getResources().getColor(R.color.txt_9B9B9B ));
                        alipayTv.setText(StringUtils.orEmpty(bindsItem.getName()));
                        hasBundAlipay = true;
                        break;
                    case 4:
                        payTMTv.setTextColor(getResources().getColor(R.color.txt_9B9B9B ));
                        payTMTv.setText(StringUtils.orEmpty(bindsItem.getName()));
                        withdrawTitle.setText(R.string.bank);
                        break;
                    case 5:
                        payTMTv.setTextColor(getResources().getColor(R.color.txt_9B9B9B ));
                        payTMTv.setText(StringUtils.orEmpty(bindsItem.getName()));
                        withdrawTitle.setText(R.string.paytm);
                        hasBundPayTM = true;
                        break;
                }
            }
        }

        // Only entries whose source is exactly "facebook" fill the facebook row; other sources are
        // skipped.
        if (memberInfo.getAccounts() != null) {
            List<BindsAccountItem> binds = memberInfo.getAccounts();
            for (BindsAccountItem bindsItem : binds) {
                if ("facebook".equals(bindsItem.getSource())) {
                    tvBindFacebook.setTextColor(getResources().getColor(R.color.txt_9B9B9B ));
                    tvBindFacebook.setText(StringUtils.orEmpty(bindsItem.getName()));
                    hasBundFacebook = true;
                }
            }
        }

    }


    /**
     * Holds the fragment weakly, so a running task does not keep it alive; onPostExecute does
     * nothing once the fragment is gone or destroyed.
     */
    private static class CacheSizeTask extends AsyncTask<String, Void, String> {

        private WeakReference<SettingFragment> fragmentRef;

        CacheSizeTask(SettingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Works out the cache size text off the main thread; the text is shown as LidProvider
            // returns it.
            return LidProvider.getCacheSize();
        }

        @Override
        protected void onPostExecute(String size) {
            SettingFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDestroy) {
                return;
            }
            fragment.cacheSizeTv.setText(size);
            // Also ends the refresh state, since getInitData starts this task on each load.
            fragment.finishRefresh();
        }
    }

    /**
     * 清除缓存
     */
    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<SettingFragment> fragmentRef;

        ClearCacheTask(SettingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Clears Fresco's image caches and deletes the cache directory off the main thread.
            Fresco.getImagePipeline().clearCaches();
            LidProvider.deleteFile(new File(LidProvider.getCacheDir()));
            return null;
        }

        @Override
        protected void onPostExecute(Void void1) {
            SettingFragment fragment = fragmentRef.get();
            if (fragment == null || fragment.isDestroy) {
                return;
            }
            ToastUtil.showResource(fragment.activity, R.string.clear_cache_success);

            // Shows a fixed zero size instead of measuring the directory again.
            fragment.cacheSizeTv.setText("0.0Byte");
            fragment.disProDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored; a pick leads to the crop, a crop to the upload, and an
        // account binding to a reload.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_CODE_IMAGE) {
                handleImageRequestResult(data);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                //裁剪图片成功
                final Uri resultUri = UCrop.getOutput(data);

                dealCropData(resultUri);
            } else if (requestCode == REQUEST_BIND_ACCOUNT) {
                getInitData();
            }
        }

    }

    private void handleImageRequestResult(Intent data) {
        Uri imageUri;
        // A first ClipData item is used before getData; with neither present the user is asked to
        // pick again.
        if (data.getClipData() != null) {
            imageUri = data.getClipData().getItemAt(0).getUri();
        } else if (data.getData() != null) {
            imageUri = data.getData();
        } else {
            imageUri = null;
        }

        if (imageUri == null) {
            Logger.log("Invalid input image Uri.");
            ToastUtil.showResource(activity, R.string.bad_img_reselect);
            return;
        }

        // The crop source must be a real file path; an empty path or a missing file shows the
        // not-exists toast and stops.
        headImgPath = LidProvider.getFilePath(activity, imageUri);

        if (StringUtils.isEmpty(headImgPath)) {
            ToastUtil.showResource(activity, R.string.not_exists_reselect);
            return;
        }

        File file = new File(headImgPath);

        if (!file.exists()) {
            ToastUtil.showResource(activity, R.string.not_exists_reselect);
            return;
        }

        if (StringUtils.isEmpty(headImgPath)) {
            ToastUtil.showResource(activity, R.string.data_exception);
            return;
        }


        UCrop.Options options = new UCrop.Options();

        //设置顶部工具栏背景颜色
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        //设置裁剪界面状态栏背景色
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        //设置外背景色
        options.setRootViewBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        options.setToolbarCancelDrawable(R.mipmap.ic_back);


        // Allows every gesture on all three crop tabs; the bottom controls are hidden below.
        options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);

        options.setHideBottomControls(true);

        // Crops to a square of at most 200x200 into the image folder as head_ plus the current
        // milliseconds; the result comes back with UCrop.REQUEST_CROP.
        UCrop.of(Uri.parse("file://" + headImgPath),
                Uri.parse("file://" + LidProvider.getImageDir() + "head_" + System.currentTimeMillis() + ".jpg"))
                .withAspectRatio(200, 200)
                .withMaxResultSize(200, 200)
                .withOptions(options)
                .start(activity, this, UCrop.REQUEST_CROP);
    }


    /**
     * 处理    更换提现信息
      */
    private void showChangeBindBankDialog() {
        // msg.obj is passed to doBind unchanged as platform 4, whose headers add accountName and
        // bankCode only when the array has three elements.
        new BindBankDialog(activity, new SafeHandler(msg -> {
            if (msg.what == 1001) {
                String[] messageObj = (String[]) msg.obj;
                doBind(messageObj, 4);
            }
            return false;
        }), "");

    }

    /**
     * 处理 输入PAYTM账号
     */
    private void showInputPayTMDialog() {

        // The account text from msg.obj is bound as platform 5; the callback returns true for
        // every message.
        new PaytmAccountDialog2(activity, new SafeHandler(msg -> {
            if (msg.what == 1001) {
                doBind(msg.obj.toString(), 5);
            }
            return true;
        }), "3");

    }

    /**
     * 展示头像
     */
    private void showHead() {
        // With no stored portrait the URL is empty; otherwise toSizedUrl asks for a 44dp-wide
        // copy.
        headImg.setVisibility(View.VISIBLE);
        String finalImg = "";
        if (!StringUtils.isEmpty(UserSession.getPortrait())) {
            finalImg = StringUtils.toSizedUrl(UserSession.getPortrait(), dp44);
        }
        ImageLoader.loadImageWithThumb(finalImg, "", dp44, dp44, headImg);
    }


    @Override
    public void onCompleted(FacebookUser user) {
        // Ignores the result once the host activity is destroyed.
        if (isActivityDestroy()) {
            return;
        }

        if (user != null) {
            // Portrait and email go into requestMap only when not empty, and then the whole map is
            // sent to doBindFacebook.
            if(!StringUtils.isEmpty(user.getPicture().toString())){
                requestMap.put("portrait",user.getPicture().toString());
            }

            if(!StringUtils.isEmpty(user.getEmail())){
                requestMap.put("email",user.getEmail());
            }
            Logger.log("gender: "  + user.getGender());
            showProDialogCancel();
            doBindFacebook(requestMap);
        }

    }

    /**
     * Progress is cast to int and values below 101 go to showPro: 100.7 is shown as 100, while
     * 101.0 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadProgressItem downloadProgressItem) {
        if (downloadProgressItem != null) {
            Logger.log("progress step： " + downloadProgressItem.getProgress());

            if ((int) downloadProgressItem.getProgress() < 101) {
                showPro((int) downloadProgressItem.getProgress());
            }
        }
    }

}
