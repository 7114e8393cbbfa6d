/*
 * Loads the contractor dashboard, runs work-order searches and fetches one work order's details,
 * handing each parsed result to the DashboardViewManager. Each request method checks the stored
 * user, fills a URL template from string resources, and starts a REST call tagged with a Constants
 * code and the class to parse into. onSuccessResponse switches on that code to pick the processor
 * that unwraps and forwards the result. The dashboard and search requests need both a contractor
 * id and a token, while the detail request needs only the token. Error handling differs between
 * the processors, as noted at each.
 */
package com.jaltatec.android.staples.bl.implementers;

import android.content.Context;
import android.net.Uri;

import com.android.client.apibulder.APIAssets;
import com.android.client.apibulder.managers.APIResponseListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.bl.managers.DashboardManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.Dashboard.GetDashboardResult;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.GetWorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.GetWorkOrderSearchResult;
import com.jaltatec.android.staples.models.workorder.WorkOrder;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;
import com.jaltatec.android.staples.rs.viewmangers.DashboardViewManager;

/**
 * Implementers of Dashboard Manager
 * Implementer of APIResponseListener as well
 */
public class DashboardPresenter implements APIResponseListener, DashboardManager {

    private final Context mContext;
    private final DashboardViewManager mViewManager;
    /**
     * Built in the constructor, and all three requests share this one instance.
     */
    @Inject
    private final RestManager mRestManager;

    //region Constructor
    @Inject
    public DashboardPresenter(final Context context, final DashboardViewManager viewManager) {
        this.mContext = context;
        this.mViewManager = viewManager;
        mRestManager = new RestManagerImplement();
    }
    //endregion

    //region Dashboard Manager

    /**
     * Fetches dashboard detail from server
     */
    @Override
    public void getDashboardDetail() {
        StapleApplication.print("getDashboardDetail");
        try {
            LoginResult user = StapleApplication.getApplication().getStoredUser();
            // The URL needs both the contractor id and the token. If either is missing, no call is
            // made and user_data_missing is shown.
            if (user != null && user.getContractorId() != null && user.getToken() != null) {
                String url = String.format(mContext.getString(R.string.url_dashboard), user.getContractorId(), user.getToken());
                // The code DASHBOARD is what onSuccessResponse routes to processDashboardData.
                mRestManager.initRestCall(this, mContext, GetDashboardResult.class, Request.Method.GET, Constants.DASHBOARD, url);
            } else {
                mViewManager.showMessage(mContext.getString(R.string.user_data_missing));
            }
        } catch (final Exception e) {
            // Exceptions while building the URL or starting the call are logged and shown as
            // server_error through onErrorResponse(null).
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }

    /**
     * Dashboard Search for work orders
     *
     * @param workOrderParam : Search params
     */
    @Override
    public void getWorkOrderSearchResult(final WorkOrderParam workOrderParam) {
        final int method = Request.Method.GET;
        // This code must match case WORK_ORDER_SEARCH in onSuccessResponse.
        final int methodCode = Constants.WORK_ORDER_SEARCH;
        try {
            // A null workOrderParam throws here, and the catch reports it as a server error.
            StapleApplication.print(workOrderParam.toString());

            LoginResult user = StapleApplication.getApplication().getStoredUser();
            // This value is put in place of each null search field so that every template slot
            // still gets a value. For example, when only skey is set, skey is URL-encoded and the
            // other twelve filter fields all become this default.
            final String defaultValue = mContext.getString(R.string.default_url_value);
            String url = "";
            if (user != null && user.getContractorId() != null && user.getToken() != null) {
                // The argument order must follow url_workOrderSearch: contractor id, skey, rpo,
                // entered from and to dates, open, acknowledgement, billable, past due, invoiced,
                // ETA start and end dates, page number, count, token. If the template has more
                // placeholders than arguments, String.format throws, and the catch reports a
                // server error. The typed store key and rpo are URL-encoded.
                url = String.format(mContext.getString(R.string.url_workOrderSearch), user.getContractorId(), workOrderParam.getSkey() != null ? Uri.encode(workOrderParam.getSkey()) : defaultValue, workOrderParam.getRpo() != null ? Uri.encode(workOrderParam.getRpo()) : defaultValue, workOrderParam.getEnteredFromData() != null ? workOrderParam.getEnteredFromData() : defaultValue, workOrderParam.getEnterdToDate() != null ? workOrderParam.getEnterdToDate() : defaultValue, workOrderParam.getOpen() != null ? workOrderParam.getOpen() : defaultValue, workOrderParam.getAcknowledgement() != null ? workOrderParam.getAcknowledgement() : defaultValue, workOrderParam.getBillable() != null ? workOrderParam.getBillable() : defaultValue, workOrderParam.getPastDue() != null ? workOrderParam.getPastDue() : defaultValue, workOrderParam.getInvoiced() != null ? workOrderParam.getInvoiced() : defaultValue, workOrderParam.getEtaStartDate() != null ? workOrderParam.getEtaStartDate() : defaultValue, workOrderParam.getEtaEndDate() != null ? workOrderParam.getEtaEndDate() : defaultValue, workOrderParam.getPageNumber() != null ? workOrderParam.getPageNumber() : defaultValue, workOrderParam.getCount() != null ? workOrderParam.getCount() : defaultValue, user.getToken());
                mRestManager.initRestCall(this, mContext, GetWorkOrderSearchResult.class, method, methodCode, url);
            } else {
                mViewManager.showMessage(mContext.getString(R.string.user_data_missing));
            }
        } catch (final Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }

    /**
     * Fetches work order details from server
     *
     * @param workOrder work order to fetch
     */
    @Override
    public void getWorkOrderDetails(final WorkOrder workOrder) {
        final int method = Request.Method.GET;
        // This code must match case WORK_ORDER_DETAIL in onSuccessResponse.
        final int methodCode = Constants.WORK_ORDER_DETAIL;
        try {
            // A null workOrder throws here and ends as a server error through the catch.
            StapleApplication.print(workOrder.toString());

            LoginResult user = StapleApplication.getApplication().getStoredUser();
            // Only the token is checked here, because this URL takes just the work order id and
            // the token.
            if (user != null && user.getToken() != null) {
                String url = String.format(mContext.getString(R.string.url_workOrderDetail), workOrder.getWorkOrderId(), user.getToken());
                mRestManager.initRestCall(this, mContext, GetWorkOrderDetailResult.class, method, methodCode, url);
            } else {
                mViewManager.showMessage(mContext.getString(R.string.user_data_missing));
            }
        } catch (final Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }
    //endregion

    //region APIResponseListener
    @Override
    public void ConnectingToServer() {
        mViewManager.showProgress(true);
    }

    @Override
    public void onNoInternet() {
        mViewManager.showMessage(mContext.getString(R.string.no_internet));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mViewManager.showMessage(mContext.getString(R.string.server_error));
    }

    @Override
    public void onSuccessResponse(final Object o, final APIAssets assets) {
        switch (assets.getMethodType()) {
            case Constants.DASHBOARD:
                processDashboardData((GetDashboardResult) o);
                break;
            case Constants.WORK_ORDER_SEARCH:
                processWorkOrderSearchResult((GetWorkOrderSearchResult) o);
                break;
            case Constants.WORK_ORDER_DETAIL:
                processWorkOrderDetail((GetWorkOrderDetailResult) o);
                break;
        }
    }

    /**
     * Process Data
     * @param resultModel
     */
    private void processWorkOrderDetail(final GetWorkOrderDetailResult resultModel) {
        // Unlike the other processors, this one does not check mViewManager for null. A null
        // result, a null inner result or a rejected session ends with nothing shown, while an
        // exception shows server_error.
        try {
            if (resultModel != null && resultModel.getWorkOrderDetailResult() != null) {
                if (StapleApplication.getApplication().checkUserSession(resultModel.getWorkOrderDetailResult().getMessage())) {
                    StapleApplication.print(resultModel.toString());
                    mViewManager.workOrderDetailResult(resultModel.getWorkOrderDetailResult());
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }

    /**
     * Process Data
     * @param resultModel
     */
    private void processWorkOrderSearchResult(final GetWorkOrderSearchResult resultModel) {
        // Search results skip checkUserSession, and they pass through convertStringToWorkOrder
        // before reaching the view.
        if (mViewManager != null && resultModel != null) {
            try {
                if (resultModel.getWorkOrderSearchResult() != null) {
                    StapleApplication.print(resultModel.toString());
                    mViewManager.workOrderSearchResult(StapleApplication.getApplication().convertStringToWorkOrder(resultModel.getWorkOrderSearchResult()));
                }
            } catch (Exception e) {
                // An exception here, including one from that conversion, is only logged and shows
                // no message.
                StapleApplication.print(e);
            }
        }
    }

    /**
     * Process Data
     * @param resultModel
     */
    private void processDashboardData(final GetDashboardResult resultModel) {
        try {
            // There is no null check on resultModel, so a null result throws at toString and the
            // catch shows server_error.
            StapleApplication.print(resultModel.toString());
            // Unlike the other processors, a null inner result or a rejected session check shows
            // server_error instead of ending with nothing shown.
            if (resultModel.getDashboardResult() != null
                    && StapleApplication.getApplication().checkUserSession(resultModel.getDashboardResult().getMessage())) {
                mViewManager.displayDashboardData(resultModel.getDashboardResult());
            } else {
                mViewManager.showMessage(mContext.getString(R.string.server_error));
            }
        } catch (final Exception e) {
            StapleApplication.print(e);
            mViewManager.showMessage(mContext.getString(R.string.server_error));
        }
    }
    //endregion

}
