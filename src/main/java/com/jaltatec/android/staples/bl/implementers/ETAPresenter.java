/*
 * Sends an ETA change for a work order and shows the server's reply through the ETAViewManager.
 * workOrderETAUpdate builds a POST URL from the param and the stored user's token, then starts a
 * REST call with this presenter as listener. onSuccessResponse routes the ETA_UPDATE reply to
 * processUpdate, which unwraps it and passes it to workOrderUpdate. Errors before the call, or
 * while reading the reply, show a server-error message.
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
import com.jaltatec.android.staples.bl.managers.ETAManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;
import com.jaltatec.android.staples.models.workorder.eta.GetWorkOrderETAUpdateResult;
import com.jaltatec.android.staples.rs.viewmangers.ETAViewManager;

/**
 * Implementers of ETAManager
 */
public class ETAPresenter implements APIResponseListener, ETAManager {

    private final Context mContext;
    private final ETAViewManager mViewManager;
    /**
     * Built in the constructor and used for the one request this class makes.
     */
    @Inject
    private final RestManager mRestManager;

    //region Constructor
    @Inject
    public ETAPresenter(final Context context, final ETAViewManager viewManager) {
        this.mContext = context;
        this.mViewManager = viewManager;
        mRestManager = new RestManagerImplement();
    }
    //endregion

    //region ETAManager
    /**
     * Work order eta update
     */
    @Override
    public void workOrderETAUpdate(final WorkOrderPropertyEditParam workOrderETAParam) {
        final int method = Request.Method.POST;
        // This code must match case ETA_UPDATE in onSuccessResponse.
        final int methodCode = Constants.ETA_UPDATE;
        try {
            // A null param throws here, before the user check, and the catch reports it as a
            // server error.
            StapleApplication.print(workOrderETAParam.toString());

            LoginResult user = StapleApplication.getApplication().getStoredUser();
            if (user != null && user.getToken() != null) {
                // Only the reason goes through the line-break replacement below, so eta_date is
                // put into the URL as given.
                String reason = workOrderETAParam.getReason();
                String eta_date = workOrderETAParam.getEta_date();

                reason = UtilClass.replaceMultipleLineWithServerDefinedCharacter(reason);

                // Arguments follow url_WorkOrderETAUpdate in this order: work order id, ETA date,
                // reason, token.
                String url = String.format(mContext.getString(R.string.url_WorkOrderETAUpdate), workOrderETAParam.getWorkOrderId(), eta_date, reason, user.getToken());

                mRestManager.initRestCall(this, mContext, GetWorkOrderETAUpdateResult.class, method, methodCode, url);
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
            case Constants.ETA_UPDATE:
                processUpdate((GetWorkOrderETAUpdateResult) o);
                break;
        }
    }

    /**
     * Process Data
     * @param resultModel
     */
    private void processUpdate(final GetWorkOrderETAUpdateResult resultModel) {
        // A null view or result, a null inner result, or a session check that returns false ends
        // with nothing shown. Only an exception shows server_error.
        if (mViewManager != null && resultModel != null) {
            try {
                if (resultModel.getWorkOrderETAUpdateResult() != null) {
                    if (StapleApplication.getApplication().checkUserSession(resultModel.getWorkOrderETAUpdateResult().getMessage())) {
                        StapleApplication.print(resultModel.toString());
                        mViewManager.workOrderUpdate(resultModel.getWorkOrderETAUpdateResult());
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
