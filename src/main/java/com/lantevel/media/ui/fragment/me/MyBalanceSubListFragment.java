/*
 * A paged list of account-flow entries, filtered by a type read from the fragment's arguments.
 * initViews sets a page size of 10, builds the adapter with that type and a fixed footer, then
 * starts the first load. Each getData call requests one page using the inherited page and size
 * fields. The success callback appends the rows and sets hasMoreData, which governs whether the
 * load-more listener asks for another page. Failures go to the base class's failure handling.
 */
package com.lantevel.media.ui.fragment.me;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lantevel.media.R;
import com.lantevel.media.api.HttpClient;
import com.lantevel.media.api.MediaApi;
import com.lantevel.media.model.response.AccountFlowResponse;
import com.lantevel.media.ui.adapter.MyBalanceSubListAdapter;
import com.lantevel.media.ui.fragment.base.BaseListFragment;

import com.lzy.okgo.model.HttpParams;

public class MyBalanceSubListFragment extends BaseListFragment {
    private LinearLayoutManager lm;
    private MyBalanceSubListAdapter adapter;
    /**
     * Sent as the "type" request parameter and also given to the adapter. It stays 0 when there
     * are no arguments, and Bundle.getInt also returns 0 when the key is absent.
     */
    private int type;

    public static MyBalanceSubListFragment newInstance(Bundle bundle) {
        MyBalanceSubListFragment fragment = new MyBalanceSubListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getData(boolean showProgressDialog) {
        super.getData(showProgressDialog);
        MediaApi.getAccountFlowList(activity,
                AccountFlowResponse.class,
                new HttpClient.ParamsCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // preProcess runs before any rows are added, so the base class can prepare
                        // the adapter for this page's result.
                        preProcess(adapter);
                        AccountFlowResponse model = (AccountFlowResponse) result;
                        if (model != null) {
                            if (model.getData() != null && model.getData().size() > 0) {
                                // A page shorter than size marks the end. For example, size 10
                                // with 7 rows sets hasMoreData false. Exactly 10 rows keeps it
                                // true, so a final full page leads to one more request that comes
                                // back empty.
                                if (model.getData().size() < size) {
                                    hasMoreData = false;
                                } else {
                                    hasMoreData = true;
                                }
                                adapter.addData(model.getData());
                                if (adapter.getData().size() == 0) {
                                    adapter.setEmptyView(createNoContentView());
                                }
                            } else {
                                // An empty or missing page also ends paging, so load-more stops
                                // asking.
                                hasMoreData = false;
                            }
                        } else {
                            hasMoreData = false;
                        }
                        afterProcess(adapter, false);
                        // This check also covers null or empty responses, so an empty first page
                        // still shows the no-content view.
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
                        // page and size are read when the request is built, so they reflect the
                        // base class's paging state at the moment of the call.
                        params.put("page", page);
                        params.put("size", size);
                        params.put("type", type);
                        return params;
                    }
                });
    }


    @Override
    public void initViews() {
        // Set before getInitData so the first request and the end-of-data test both use 10.
        size = 10;
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        lm = new LinearLayoutManager(activity);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        setRecyclerviewDivider(0f, R.color.bg_f1f1f1);
        recyclerView.setLayoutManager(lm);

        adapter = new MyBalanceSubListAdapter();
        adapter.setType(type);
        // The footer is inflated without a parent because the adapter attaches it itself.
        adapter.addFooterView(LayoutInflater.from(activity).inflate(R.layout.layout_footer_mybalance_sublist, null));
        addLoadMoreListener(adapter);
        setVerticalRecyclerviewDivider(0f);
        recyclerView.setAdapter(adapter);
        // The load starts only after the adapter exists, because the success callback writes into
        // it.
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
