/*
 * Sends a work-order acknowledgement. getWorkOrderAckUpdate fills url_WorkOrderAckUpdate with the
 * work-order id and the stored token, then posts it through the RestManager under the
 * WORK_ORDER_ACK_UPDATE tag. onSuccessResponse sends the parsed GetWorkOrderAckUpdateResult to
 * processWorkOrderACKUpdate, which passes the payload to the WOBriefViewManager after
 * checkUserSession accepts its message. Exceptions, server errors and lost connectivity are
 * reported as messages on the same view.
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
import com.jaltatec.android.staples.bl.managers.WOBriefManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.acknowledge.GetWorkOrderAckUpdateResult;
import com.jaltatec.android.staples.rs.viewmangers.WOBriefViewManager;

/**
 * Manages all the workorder brief related operations.
 */
public class WOBriefPresenter implements APIResponseListener, WOBriefManager {

    private final Context mContext;
    private final WOBriefViewManager mViewManager;

    @Inject
    private final RestManager mRestManager;

    //Initialization of WOBriefPresenter with context
    @Inject
    public WOBriefPresenter(Context context, WOBriefViewManager mViewManager) {
        mContext = context;
        this.mViewManager = mViewManager;
        // Acknowledgements always go through the RestManagerImplement created here.
        mRestManager=new RestManagerImplement();
    }

    @Override
    public void getWorkOrderAckUpdate(WorkOrderDetailResult wo) {
        try {
            // A null work order throws here and is reported as a server error; nothing is sent.
            StapleApplication.print(wo.toString());
            LoginResult resultLoginResult=StapleApplication.getApplication().getStoredUser();
            if ((resultLoginResult != null) && (resultLoginResult.getToken() != null)) {
                // Only the work-order id and the token fill the template, in that order, and the
                // id is passed without trimming or a placeholder.
                mRestManager.initRestCall(
                        this, mContext,
                        GetWorkOrderAckUpdateResult.class,
                        Request.Method.POST,
                        Constants.WORK_ORDER_ACK_UPDATE,
                        String.format(mContext.getString(R.string.url_WorkOrderAckUpdate),
                                wo.getWorkOrderId(),//woid
                                resultLoginResult.getToken()));
            } else {
                mViewManager.showMessage(mContext.getString(R.string.user_data_missing));
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }

    @Override
    public void onSuccessResponse(Object mResult, APIAssets volleyAssets) {
        // Only WORK_ORDER_ACK_UPDATE is handled; the cast relies on that tag having been paired
        // with GetWorkOrderAckUpdateResult.
        switch (volleyAssets.getMethodType()){
            case Constants.WORK_ORDER_ACK_UPDATE:
                processWorkOrderACKUpdate((GetWorkOrderAckUpdateResult)mResult);
            break;
        }
    }

    //Used to get ACK update result from server
    private void processWorkOrderACKUpdate(GetWorkOrderAckUpdateResult tResult) {
        try {
            // A null result or payload is dropped silently, with no message and no view update.
            if ((tResult != null) && (tResult.getWorkOrderAckUpdateResult() != null)) {
                // When checkUserSession rejects the server message, the view is not told of the
                // acknowledgement.
                if (StapleApplication.getApplication().checkUserSession(tResult.getWorkOrderAckUpdateResult().getMessage())) {
                    StapleApplication.print(tResult.toString());
                    mViewManager.workOrderACKUpdate(tResult.getWorkOrderAckUpdateResult());
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is ignored; all failures show the same server-error text.
        mViewManager.showMessage(mContext.getString(R.string.server_error));
    }

    @Override
    public void onNoInternet() {
        mViewManager.showMessage(mContext.getString(R.string.no_internet));
    }

    @Override
    public void ConnectingToServer() {
        // Progress is shown when the request starts; this class never calls showProgress(false).
        mViewManager.showProgress(true);
    }


}
