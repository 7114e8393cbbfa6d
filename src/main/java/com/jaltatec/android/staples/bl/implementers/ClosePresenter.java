/*
 * Drives the work-order close screen: it fetches the list of close reasons and sends a close
 * update, then hands the parsed replies to the CloseViewManager. Each request method reads the
 * stored user's token, fills a URL template from string resources, and starts a REST call with
 * this presenter as listener, a Constants code and the class to parse the reply into. The reply
 * comes back through the APIResponseListener callbacks, where onSuccessResponse picks a processor
 * by that code. A failure while building a request or reading a reply ends as a server-error
 * message on the view.
 */
package com.jaltatec.android.staples.bl.implementers;

import android.content.Context;

import com.android.client.apibulder.APIAssets;
import com.android.client.apibulder.managers.APIResponseListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.bl.managers.CloseManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;
import com.jaltatec.android.staples.models.workorder.close.GetCloseReasonResult;
import com.jaltatec.android.staples.models.workorder.close.GetWorkOrderCloseUpdateResult;
import com.jaltatec.android.staples.rs.viewmangers.CloseViewManager;

public class ClosePresenter implements APIResponseListener, CloseManager {

    /**
     * Used to read the URL templates and messages from string resources, and handed to
     * initRestCall with each request.
     */
    private final Context mContext;
    private final CloseViewManager mViewManager;
    /**
     * Built in the constructor, and both requests in this class go through this one instance.
     */
    @Inject
    private final RestManager mRestManager;

    //region Constructor
    @Inject
    public ClosePresenter(final Context context, final CloseViewManager viewManager) {
        this.mContext = context;
        this.mViewManager = viewManager;
        mRestManager = new RestManagerImplement();
    }
    //endregion

    //region CloseManager

    /**
     * Get close reason details.
     */
    @Override
    public void workOrderCloseReason() {
        // GET with code CLOSE_REASONS; onSuccessResponse routes that code to processReasons, which
        // casts the reply to GetCloseReasonResult, the class passed with it below.
        final int method = Request.Method.GET;
        final int methodCode = Constants.CLOSE_REASONS;
        try {
            LoginResult user = StapleApplication.getApplication().getStoredUser();
            // A missing user or token stops before any network call and only shows
            // user_data_missing.
            if (user != null && user.getToken() != null) {
                String url = String.format(mContext.getString(R.string.url_WorkOrderCloseReasons), user.getToken());
                mRestManager.initRestCall(this, mContext, GetCloseReasonResult.class, method, methodCode, url);
            } else {
                mViewManager.showMessage(mContext.getString(R.string.user_data_missing));
            }
        } catch (final Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }

    /**
     * Work order close update
     * @param workOrderCloseParam Close update param
     */
    @Override
    public void workOrderCloseUpdate(final WorkOrderPropertyEditParam workOrderCloseParam) {
        final int method = Request.Method.POST;
        final int methodCode = Constants.CLOSE_UPDATE;
        try {
            // A null param throws here, before the user check, and the catch reports it as a
            // server error.
            StapleApplication.print(workOrderCloseParam.toString());

            LoginResult user = StapleApplication.getApplication().getStoredUser();
            if (user != null && user.getToken() != null) {
                String reason = workOrderCloseParam.getReason();
                String completion_comment = workOrderCloseParam.getClosedComment();
                String WorkOrderClosedBy_id = workOrderCloseParam.getClosedBy();

                // Each free-text value goes through the line-break replacement before it is placed
                // in the URL, while the work order id and token go in as they are.
                reason = UtilClass.replaceMultipleLineWithServerDefinedCharacter(reason);
                completion_comment = UtilClass.replaceMultipleLineWithServerDefinedCharacter(completion_comment);
                WorkOrderClosedBy_id = UtilClass.replaceMultipleLineWithServerDefinedCharacter(WorkOrderClosedBy_id);

                // Arguments follow the url_WorkOrderCloseUpdate template in this order: work order
                // id, closed-by id, reason, completion comment, token.
                String url = String.format(mContext.getString(R.string.url_WorkOrderCloseUpdate), workOrderCloseParam.getWorkOrderId(), WorkOrderClosedBy_id, reason, completion_comment, user.getToken());

                mRestManager.initRestCall(this, mContext, GetWorkOrderCloseUpdateResult.class, method, methodCode, url);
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

    /**
     * The VolleyError is ignored, so the internal calls that pass null get the same server_error
     * message as a failed request.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        mViewManager.showMessage(mContext.getString(R.string.server_error));
    }

    @Override
    public void onSuccessResponse(final Object o, final APIAssets assets) {
        switch (assets.getMethodType()) {
            case Constants.CLOSE_UPDATE:
                processUpdate((GetWorkOrderCloseUpdateResult) o);
                break;
            case Constants.CLOSE_REASONS:
                processReasons((GetCloseReasonResult) o);
                break;
        }
    }

    /**
     * Process Data
     * @param resultModel
     */
    private void processReasons(final GetCloseReasonResult resultModel) {
        // Nothing is shown when the view or result is null, when the inner result is null, or when
        // checkUserSession returns false. Only an exception here leads to a server error.
        if (mViewManager != null && resultModel != null) {
            try {
                if (resultModel.getCloseReasonResult() != null) {
                    if (StapleApplication.getApplication().checkUserSession(resultModel.getCloseReasonResult().getMessage())) {
                        StapleApplication.print(resultModel.toString());
                        mViewManager.workOrderReasons(resultModel.getCloseReasonResult());
                    }
                }
            } catch (Exception e) {
                StapleApplication.print(e);
                onErrorResponse(null);
            }
        }
    }

    /**
     * Process Data
     * @param resultModel
     */
    private void processUpdate(final GetWorkOrderCloseUpdateResult resultModel) {
        // Runs the same checks as processReasons, but hands the inner close-update result to
        // workOrderUpdate.
        if (mViewManager != null && resultModel != null) {
            try {
                if (resultModel.getWorkOrderCloseUpdateResult() != null) {
                    if (StapleApplication.getApplication().checkUserSession(resultModel.getWorkOrderCloseUpdateResult().getMessage())) {
                        StapleApplication.print(resultModel.toString());
                        mViewManager.workOrderUpdate(resultModel.getWorkOrderCloseUpdateResult());
                    }
                }
            } catch (Exception e) {
                StapleApplication.print(e);
                onErrorResponse(null);
            }
        }
    }
    //endregion

}
