/*
 * Fills a caller-supplied AlertDialog with a bottom share sheet for the app, or for a video when
 * one is given. The sheet offers copy link, Twitter and WhatsApp, plus Facebook and Messenger
 * buttons that only close it. Each share tap goes through doShare, which logs event 10003 and then
 * either starts a platform share through DialogUtils or copies an invite callback link to the
 * clipboard. After any tap on a known button, the caller's SafeHandler gets the empty message 8001
 * and the sheet is dismissed. The short constructor passes zero dim and no video, so it shares the
 * app.
 */
package com.lantevel.media.ui.tools.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.Platform;
import com.lantevel.media.model.ShareBean;
import com.lantevel.media.model.response.VideoItem;
import com.lantevel.media.ui.activity.base.BaseActivity;
import com.lantevel.media.ui.tools.DialogUtils;
import com.lantevel.media.ui.tools.UserSession;

public class ShareDialog2 extends Dialog {

    private android.app.AlertDialog dialog;
    private Context context;
    private SafeHandler callback;

    private static int screenWidth, screenHeight;

    public ShareDialog2(@NonNull final BaseActivity b, int shareSource
            , SafeHandler callback, android.app.AlertDialog showDlg) {
        // Delegates with alpha 0.0, so nothing behind the sheet is dimmed, and with a null video,
        // so doShare uses the app share bean.
        this(b, shareSource, 0.0f, callback, showDlg, null);
    }

    /**
     * shareSource 2 maps to in_20019, 1 to in_60020, and any other value to an empty share id. For
     * a platform share, an installed and valid client gets the app bean when v is null and the
     * video bean otherwise; if the client is not valid, errId is shown as a toast. For a link, a
     * non-empty inviter code is needed to build and copy the copylink callback URL; otherwise
     * errId is shown.
     */
    private void doShare(int shareSource, String type, @NonNull BaseActivity b, VideoItem v, int errId, boolean isLink){
        String shareid = "";
        if(shareSource==2){
            shareid = "in_20019";
        }else if(shareSource==1){
            shareid = "in_60020";
        }
        final String _shareid = shareid;
        Analytics.logEvent(10003, bundle -> {
            bundle.putString("shareid", _shareid);
            bundle.putString("type", type);
            bundle.putInt("gold", 0);
            if(v != null) {
                bundle.putString("videoid", v.getId()+"");
            }
        });
        if(!isLink) {
            Platform plat = new Platform(type);
            if (plat.isClientValid(b)) {
                if(v==null) {
                    DialogUtils.shareToPlatform(b, plat, ShareBean.shareAppBean(type, shareid));
                }else {
                    DialogUtils.shareToPlatform(b, plat, ShareBean.shareVideoBean(type, shareid, v, b));
                }
            } else {
                ToastUtil.showResource(b, errId);
            }
        }else{
            if(!StringUtils.isEmpty(UserSession.getInviterCode())) {
                String shareLink = UserSession.buildCallbackUrl("copylink", shareid);
                StringUtils.copyToClipboard(shareLink, b);
                ToastUtil.showResource(b, R.string.copy_to_clipboard);
            }else{
                ToastUtil.showResource(b, errId);
            }
        }
    }

    public void dismissDialog() {
        if (null != dialog)
            dialog.dismiss();
    }

    /**
     * The dialog argument is used at once, so it must not be null; alpha becomes the dim amount
     * and v selects a video share over an app share.
     */
    public ShareDialog2(@NonNull final BaseActivity b, int shareSource, float alpha
            , final SafeHandler callback, android.app.AlertDialog dialog, VideoItem v) {
        super(b);
        context = b;
        this.callback = callback;
        this.dialog = dialog;

        dialog.setView(LayoutInflater.from(b).inflate(R.layout.layout_dialog_share, null));

        dialog.show();
        // The window exists only after show, and all view lookups below search this content, so
        // they must come after this call.
        dialog.getWindow().setContentView(R.layout.layout_dialog_share);
        //底部动画
        dialog.getWindow().setWindowAnimations(R.style.popuStyle);

        Display display = ((WindowManager) b.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        //获取宽度
        screenWidth = display.getWidth();
        //获取高度
        screenHeight = display.getHeight();
        //设置透明背景
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        //设置模糊度
        attributes.dimAmount = alpha;
        attributes.width = screenWidth;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView coinTv = dialog.findViewById(R.id.tv_share_coins);

        ImageView closeImg = dialog.findViewById(R.id.closeImg);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        View.OnClickListener shareLsn = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isOk starts out true, so only unknown ids skip the callback; Facebook and
                // Messenger taps leave it true and still send 8001.
                boolean isOk = true;
                switch(view.getId()){
                    case R.id.copyLink:{
                        //复制链接
                        doShare(shareSource, "copylink", b, v, R.string.copy_to_clipboard_fail, true);
                        isOk = true;
                    }break;
                    case R.id.shareToFacebook:
                    case R.id.shareToMessenger:
                    {
                        //Facebook 和Messenger暂无分享
                    }break;
                    case R.id.shareToTwitter:{
                        doShare(shareSource, "twitter", b, v, R.string.cantfind_twitter, false);
                        isOk = true;
                    }break;
                    case R.id.shareToWhatsapp:{
                        doShare(shareSource, "whatsapp", b, v, R.string.cantfind_whatsapp, false);
                        isOk = true;
                    }break;
                    default:{
                        isOk = false;
                    }
                }
                if(isOk&&null!=callback){
                    callback.sendEmptyMessage(8001);
                }

                // The sheet closes after every tap, including a share that failed and only showed
                // a toast.
                dialog.dismiss();
            }
        };

        LinearLayout shareFacebook = dialog.findViewById(R.id.shareToFacebook);
        shareFacebook.setOnClickListener(shareLsn);

        LinearLayout shareTwitter = dialog.findViewById(R.id.shareToTwitter);
        shareTwitter.setOnClickListener(shareLsn);

        LinearLayout shareWhatsapp = dialog.findViewById(R.id.shareToWhatsapp);
        shareWhatsapp.setOnClickListener(shareLsn);

        LinearLayout shareMessenger = dialog.findViewById(R.id.shareToMessenger);
        shareMessenger.setOnClickListener(shareLsn);

        LinearLayout copyLink = dialog.findViewById(R.id.copyLink);
        copyLink.setOnClickListener(shareLsn);
    }
}
