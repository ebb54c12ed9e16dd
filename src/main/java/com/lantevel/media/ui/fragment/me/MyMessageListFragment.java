/*
 * The message-center list. It loads messages page by page, marks all messages read on the server
 * after each non-empty page, and lets a long press delete a message after a two-button
 * confirmation. Paging follows the base list fragment: getData sends page and size, the callback
 * appends rows and sets hasMoreData, and load-more requests further pages. The delete flow runs
 * long press, then showDeleteDialog, then doDeleteMessage, then removal of the item from the
 * adapter on success. Network callbacks that arrive after the activity is destroyed do nothing.
 */
package com.lantevel.media.ui.fragment.me;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantevel.media.R;
import com.lantevel.media.cache.ClickGuard;
import com.lantevel.media.cache.DisplayUtils;
import com.lantevel.media.cache.SafeHandler;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.toast.ToastUtil;
import com.lantevel.media.model.response.BaseResponse;
import com.lantevel.media.model.response.MyMessageResponse;
import com.lantevel.media.ui.adapter.MyMessageListAdapter;
import com.lantevel.media.ui.fragment.base.BaseListFragment;
import com.lantevel.media.ui.tools.DialogUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import com.lzy.okgo.model.HttpParams;

import java.util.HashMap;

public class MyMessageListFragment extends BaseListFragment {
    private LinearLayoutManager lm;
    private MyMessageListAdapter adapter;

    public static MyMessageListFragment newInstance() {
        return new MyMessageListFragment();
    }

    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.leftIcon)
    ImageView leftIcon;

    private void doDeleteMessage(final int position) {
        showProDialogCancel();
        // The item at this position supplies the id sent to the server; on success that same item
        // is looked up again, since the list may shift while the request is pending.
        final Object item = adapter.getItem(position);
        MediaApi.deleteMessage(activity, adapter.getItem(position).getId(),BaseResponse.class ,new HttpClient.HeaderCallback() {
            @Override
            public void onSuccess(Object resp) {
                // Nothing touches the dialog or adapter once the activity is gone.
                if (!isActivityDestroy()) {
                    disProDialog();
                    // A null response still dismisses the progress dialog but leaves the list
                    // unchanged.
                    if (resp != null) {
                        int index = adapter.getData().indexOf(item);
                        // An index of -1 means the item is no longer in the data, for example
                        // after a reload, so there is nothing to remove.
                        if (index >= 0) {
                            adapter.remove(index);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object resp) {
                if (isActivityDestroy()) {
                    return;
                }
                disProDialog();
                ToastUtil.showBottom(activity, errorMessage);
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap hashMap) {
                return hashMap;
            }
        });
    }

    /**
     * The AlertDialog is created here but shown by DialogUtils, which reports button presses
     * through the SafeHandler callback.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Button labels in order: cancel, then delete.
        String[] btnNames = new String[]{getString(R.string.cancel), getString(R.string.delete)};
        DialogUtils.showTwoButtonDialog(activity, btnNames, getString(R.string.delete_message_hint), new SafeHandler(new Handler.Callback() {
            //点击事件
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Only message code 8002 triggers the delete. Any other code, including one
                    // from the cancel button, leaves the list untouched.
                    case 8002:
                        doDeleteMessage(position);
                        break;
                }
                return false;
            }
        }), dialog);
    }

    @OnClick({R.id.leftIcon})
    void OnClick(View view){
        if (ClickGuard.isFastClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.leftIcon) {
            activity.finish();
        }
    }


    @Override
    protected void getData(boolean showProgressDialog) {
        super.getData(showProgressDialog);
        MediaApi.getMessageList(activity,
                MyMessageResponse.class,
                new HttpClient.ParamsCallback() {


                    @Override
                    public void onSuccess(Object result) {
                        preProcess(adapter);
                        MyMessageResponse model = (MyMessageResponse) result;
                        if (model != null) {
                            if (model.getData() != null && model.getData().size() > 0) {
                                // For example, with size 10, a page of 4 messages stops paging and
                                // a page of 10 allows another request.
                                if (model.getData().size() < size) {
                                    hasMoreData = false;
                                } else {
                                    hasMoreData = true;
                                }
                                adapter.addData(model.getData());
                                // This runs after every non-empty page, so scrolling through
                                // several pages sends the mark-all-read request several times.
                                readAllMessage();
                                if (adapter.getData().size() == 0) {
                                    adapter.setEmptyView(createNoContentView());
                                }
                            } else {
                                hasMoreData = false;
                            }
                        } else {
                            hasMoreData = false;
                        }
                        afterProcess(adapter, false);
                        if (adapter.getData().size() == 0) {
                            adapter.setEmptyView(createNoContentView());
                        }
                    }



                    @Override
                    public void onError(int errorCode, String errorMessage, Object model) {
                        disProDialog();
                        afterFailProcess(adapter, errorMessage);
                    }


                    @Override
                    public HttpParams buildParams(HttpParams params) {
                        params.put("page", page);
                        params.put("size", size);
                        return params;
                    }
                });
    }


    /**
     * A fire-and-forget request: its result is ignored, and no UI changes follow either outcome.
     */
    private void readAllMessage() {
        MediaApi.putMessageReadAll(activity, BaseResponse.class, new HttpClient.HeaderCallback() {

            @Override
            public void onSuccess(Object model) {
                if (isActivityDestroy()) {
                    return;
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object model) {
                if (isActivityDestroy()) {
                    return;
                }
            }

            @Override
            public HashMap<String, Object> fillHeaders(HashMap hashMap) {
                return hashMap;
            }
        });
    }

    @Override
    public void initViews() {
        dealTitleLin(R.drawable.bg_titlebg_messagecenter);
        // The text color is set twice, and the later white value is the one that takes effect.
        titleTv.setTextColor(getResources().getColor(R.color.black));
        titleTv.setText(R.string.message_center);
        titleTv.setTextColor(getResources().getColor(R.color.white));
        leftIcon.setImageResource(R.mipmap.ic_back_big);
        QMUIStatusBarHelper.setStatusBarLightMode(activity);

        // Set before getInitData so the first request and the short-page test both use 10.
        size = 10;

        lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        setRecyclerviewDivider(0f, R.color.bg_d4d2d2);
        recyclerView.setLayoutManager(lm);
        // Adds 8 dp of top padding above the first message.
        recyclerView.setPadding(0,DisplayUtils.dp(8),0,0);
        adapter = new MyMessageListAdapter();
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                showDeleteDialog(position);
                // The long press is reported as not consumed once the dialog has been requested.
                return false;
            }
        });
        addLoadMoreListener(adapter);
        setVerticalRecyclerviewDivider(0f);

        recyclerView.setAdapter(adapter);
        getInitData();
    }


    @Override
    public int initInflateView() {
        return R.layout.fragment_mymessage;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
