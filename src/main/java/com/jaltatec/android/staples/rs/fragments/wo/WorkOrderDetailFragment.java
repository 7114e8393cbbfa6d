/*
 * Shows one work order's detail screen: its description, a nested WorkOrderBriefFragment, and
 * invoice and comments links. onCreate registers a receiver for the detail-refresh action, reads
 * the WorkOrder argument and builds a DashboardPresenter. onViewCreated adds the brief fragment,
 * starts the fetch and places a toolbar. Each result goes from the presenter callback into
 * setupDetailsView, which stores it and forwards it to the brief fragment. Pull-to-refresh and the
 * broadcast both repeat the fetch with the same WorkOrder.
 */
package com.jaltatec.android.staples.rs.fragments.wo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.bl.implementers.DashboardPresenter;
import com.jaltatec.android.staples.models.Dashboard.DashboardResult;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrder;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailVisibility;
import com.jaltatec.android.staples.models.workorder.WorkOrderSearchResult;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.viewmangers.DashboardViewManager;

public class WorkOrderDetailFragment extends Fragment {

    /**
     * Argument key for the WorkOrder this screen loads. The brief fragment also uses it to pass
     * detail data to its option fragments.
     */
    public static final String DATA = "WorkOrderDetailResult_data";
    /**
     * Registered with the activity in onCreate and unregistered in onDestroy, so refresh
     * broadcasts reach this fragment only in between.
     */
    private BroadcastReceiver receiver;

    /**
     * Last detail result, null until the first fetch returns. The invoice and comments links pass
     * it on.
     */
    private WorkOrderDetailResult mData;
    private WorkOrder mWorkOrder;

    private DashboardPresenter mPresenter;
    private View mView;

    private TextView descriptionTextView;
    private TextView invoiceTextView;
    private TextView commentsTextView;

    private SwipeRefreshLayout swipeContainer;

    /**
     * Created once per onCreate and kept, so a recreated view reuses the same child instead of
     * building a new one.
     */
    private WorkOrderBriefFragment mBriefFragment;

    private WorkOrderDetailHomeActivityInteractionListener mListener;

    private void registerReceiver() {
        //Register Receiver
        final IntentFilter intentFilter = new IntentFilter("com.jaltatec.android.staples.Utils.ACTION_WO_DETAIL");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StapleApplication.print("OnReceiver called >>>>>>>>>>>>");
                // Refetches with the original WorkOrder. The brief fragment sends this action
                // after a successful acknowledge.
                callWorkOrderDetail(mWorkOrder);
            }
        };
        getActivity().registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (receiver != null) {
                getActivity().unregisterReceiver(receiver);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        // Arguments are required here; a fragment created without them throws at this line.
        mWorkOrder = (WorkOrder) getArguments().getSerializable(DATA);
        mBriefFragment = new WorkOrderBriefFragment();
        mPresenter = new DashboardPresenter(getActivity(), new DashboardViewManager() {


            @Override
            public void displayDashboardData(DashboardResult dashboardResult) {

            }

            @Override
            public void workOrderSearchResult(WorkOrderSearchResult data) {
                try {
                    StapleApplication.print(data.toString());
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }

            @Override
            public void workOrderDetailResult(WorkOrderDetailResult data) {
                try {
                    StapleApplication.print(data.toString());
                    showProgressView(false);
                    setupDetailsView(data);

                    // Both links stay disabled from initView until a result arrives, since only
                    // then does mData get set.
                    invoiceTextView.setEnabled(true);
                    commentsTextView.setEnabled(true);

                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }

            @Override
            public void showProgress(boolean flag) {
                showProgressView(flag);
            }

            @Override
            public void showMessage(String message) {
                showMessagePopup(message);
            }
        });
    }

    private void setupDetailsView(WorkOrderDetailResult data) {
        try {
            mData = data;
            // Replacing the brief fragment is committed asynchronously. A result that arrives
            // before the child is attached is stored in mData, but the description and brief stay
            // unchanged.
            if (data != null && mBriefFragment.isAdded()) {
                setTextHTMLValue(descriptionTextView, data.getDescription());
                mBriefFragment.setupDetailsView(data);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @SuppressWarnings("deprecation")
    private void setTextHTMLValue(TextView textView, String value) {
        try {
            // Carriage returns become line feeds before HTML parsing. A null value stays null and
            // shows R.string.na.
            String tempValue = value == null ? null : value.replace("\r", "\n");
            if (textView != null && tempValue != null && tempValue.trim().length() > 0) {
                // API 24 and later need the flags overload of Html.fromHtml. Older releases use
                // the single-argument form, which is why deprecation warnings are suppressed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textView.setText(Html.fromHtml(tempValue, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        textView.setText(Html.fromHtml(tempValue, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        textView.setText(Html.fromHtml(tempValue));
                    }
                }
            } else {
                assert textView != null;
                textView.setText(getString(R.string.na));
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void showMessagePopup(String message) {
        showProgressView(false);
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Sorry...")
                .setContentText(message)
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_work_order_detail, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        callWorkOrderDetail(mWorkOrder);
        setupToolbar();
    }

    private void setupToolbar() {
        ToolbarFragment tempFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, tempFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.work_order_detail_title), true, false));
        tempFragment.setArguments(bundle);
    }

    /**
     * Skipped if initView has not yet found the container. Posting runs setRefreshing on the
     * view's message queue rather than inline.
     */
    private void showProgressView(final boolean flag) {
        if (swipeContainer != null) {
            swipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    swipeContainer.setRefreshing(flag);
                }
            });
        }
    }

    /**
     * Any failure here, including a presenter cleared in onDetach, is only logged.
     */
    private void callWorkOrderDetail(WorkOrder workOrder) {
        try {
            mPresenter.getWorkOrderDetails(workOrder);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void initView(View view) {
        // The child is added before the views are looked up, so it exists before the first fetch
        // result can arrive.
        callWOBriefFragment(mBriefFragment);

        descriptionTextView = (TextView) view.findViewById(R.id.descriptionTextView);
        invoiceTextView = (TextView) view.findViewById(R.id.invoiceTextView);
        // Disabled until workOrderDetailResult re-enables them.
        invoiceTextView.setEnabled(false);
        commentsTextView = (TextView) view.findViewById(R.id.commentsTextView);
        commentsTextView.setEnabled(false);

        commentsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.callComments(mData);
            }
        });

        invoiceTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.callInvoice(mData);
            }
        });

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callWorkOrderDetail(mWorkOrder);
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
    }

    /**
     * The isAdded check keeps a recreated view from adding the same child twice. On the first call
     * mData is still null, so the brief shows nothing until setupDetailsView pushes the fetched
     * data to it.
     */
    private void callWOBriefFragment(WorkOrderBriefFragment briefFragment) {
        try {
            if (!briefFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().replace(R.id.briefContainer, briefFragment).commit();
                Bundle bundle = new Bundle();
                bundle.putSerializable(WorkOrderBriefFragment.DATA, mData);
                // Every flag is true, so each row and action link the brief can display is
                // allowed. Its own data checks, such as a closed or acknowledged date, still hide
                // close and acknowledge.
                bundle.putSerializable(WorkOrderBriefFragment.VISIBILITY,
                        new WorkOrderDetailVisibility(true,
                                true,
                                true,
                                true,
                                true,
                                true,
                                true,
                                true,
                                true, true, true, true));
                briefFragment.setArguments(bundle);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener interface, or attaching fails with a
            // ClassCastException.
            mListener = (WorkOrderDetailHomeActivityInteractionListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnForgotFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the presenter when detached, so later refetch attempts fail inside
        // callWorkOrderDetail and are only logged.
        mPresenter = null;
    }

    public interface WorkOrderDetailHomeActivityInteractionListener {
        void callInvoice(WorkOrderDetailResult data);

        void callComments(WorkOrderDetailResult data);
    }
}
