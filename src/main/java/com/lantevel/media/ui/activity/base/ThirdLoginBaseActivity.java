/*
 * Sends a third-party login request and, when the reply carries a token, stores the session and
 * announces the login. thirdLogin hands the request fields to fillHeaders as request headers. Then
 * onSuccess or onError runs; both return at once when ifFinish is set and otherwise dismiss the
 * progress dialog. The per-provider login hooks are empty here.
 */
package com.lantevel.media.ui.activity.base;

import android.content.Intent;

import com.blankj.utilcode.util.CacheDoubleUtils;
import com.lantevel.media.R;
import com.lantevel.media.cache.Analytics;
import com.lantevel.media.cache.LidProvider;
import com.lantevel.media.cache.Logger;
import com.lantevel.media.cache.PrefsUtil;
import com.lantevel.media.cache.StringUtils;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.ThirdLoginRequestModel;
import com.lantevel.media.model.response.LoginData;
import com.lantevel.media.model.response.LoginResponse;
import com.lantevel.media.ui.tools.AppConstants;
import com.lantevel.media.ui.tools.UserSession;
import com.lantevel.media.ui.tools.pop.GuideMoneyGiftPop;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ThirdLoginBaseActivity extends BaseActivity {

	@Override
	protected int getContentView() {
		return 0;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	protected void thirdLogin(ThirdLoginRequestModel request) {
		// The reply arrives in onSuccess as an Object, which is cast back to LoginResponse because
		// that class is passed here.
		MediaApi.postLogin(activity, LoginResponse.class, new HttpClient.HeaderCallback() {
			@Override
			public HashMap<String, String> fillHeaders(HashMap params) {
				// Each request field is copied into the header map as it stands; no field is
				// checked for emptiness except the inviter code below.
				params.put("source", request.getSource());
				params.put("accessToken", request.getAccessToken());
				params.put("portrait", request.getPortrait());
				params.put("gender", request.getGender());
				params.put("email", request.getEmail());

				// CacheDoubleUtils is read first and PrefsUtil is the fallback. A code found only in
				// PrefsUtil is copied into CacheDoubleUtils so later reads hit the first store. The code is
				// sent only when non-empty.
				String code = CacheDoubleUtils.getInstance().getString("INVITER_CODE", "");
				if (StringUtils.isEmpty(code)) {
					code = (String) PrefsUtil.get(activity, "INVITER_CODE", "");
					if (!StringUtils.isEmpty(code)) {
						CacheDoubleUtils.getInstance().put("INVITER_CODE", code);
					}
				}
				if (!StringUtils.isEmpty(code)) {
					params.put("inviterCode", code);
				}
				return params;
			}

			@Override
			public void onSuccess(Object t) {
				// When ifFinish is set the callback does nothing at all, so the progress dialog is
				// not dismissed either.
				if (ifFinish) {
					return;
				}

				disProDialog();

				// The sign file is replaced before the reply is checked, so it changes even when
				// the login then fails. For example, email "x" writes "1|20013|x".
				if (!StringUtils.isEmpty(request.getEmail())) {
					File file = new File(LidProvider.getSignFilePath());
					if (file.exists()) {
						file.delete();
					}
					String sign = "1|20013|" + request.getEmail();
					Logger.log("walk sign文件 " + sign);
					LidProvider.writeFile(LidProvider.getSignFilePath(), sign);
				}

				LoginResponse loginResponse = (LoginResponse) t;
				// A null reply, null data and an empty token all end in the same login_error toast
				// and leave UserSession untouched.
				if (loginResponse == null) {
					ToastUtil.showResource(activity, R.string.login_error);
				} else {
					LoginData loginData = loginResponse.getData();
					if (loginData == null) {
						ToastUtil.showResource(activity, R.string.login_error);
					} else {
						if (StringUtils.isEmpty(loginData.getToken())) {
							ToastUtil.showResource(activity, R.string.login_error);
						} else {
							// All session fields are written before LOGIN_SUCCESS is posted, so
							// subscribers that read UserSession see the new values. The id is
							// turned into a string, and a null name or portrait is stored as "".
							UserSession.setLoginType(AppConstants.typeTwo);
							UserSession.setUserId(loginData.getId() + "");
							UserSession.setNickname(StringUtils.emptyIfNull(loginData.getName()));
							UserSession.setPortrait(StringUtils.emptyIfNull(loginData.getPortrait()));
							UserSession.setLastLoginTime(loginData.getTime());
							UserSession.setToken(loginData.getToken());
							UserSession.setNewer(loginData.getNewer());
							EventBus.getDefault().post("LOGIN_SUCCESS");
							// The analytics event and the gift pop both receive the login type as
							// the string "2".
							Analytics.logEvent(40030, bundle -> bundle.putString("type", "2"));
							GuideMoneyGiftPop.Companion.onLogin("2");
						}
					}
				}
			}

			@Override
			public void onError(int errorCode, String msg, Object object) {
				// A failed request shows no message; it only closes the progress dialog.
				if (ifFinish) {
					return;
				}
				disProDialog();

			}
		});
	}

	protected void loginDriByQQ() {
	}

	protected void loginDriByWeixin() {
	}

	protected void loginDriByWeibo() {
	}

	protected void doLoginByQQ() {
	}

	protected void doLoginByWeixin() {
	}

	protected void doLoginByWeibo() {
	}

}
