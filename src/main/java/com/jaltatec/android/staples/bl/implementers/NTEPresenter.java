/*
 * Sends an NTE update for a work order. workOrderNTEUpdate fills url_WorkOrderNTEUpdate with the
 * work-order id, the NTE amount cleaned by UtilClass.removeNonNumberValues, the reason run through
 * replaceMultipleLineWithServerDefinedCharacter, and the stored token. It then posts that URL
 * through the RestManager under the NTE_UPDATE tag. onSuccessResponse routes the parsed
 * GetWorkOrderNTEUpdateResult to processUpdate, which forwards the payload to the NTEViewManager
 * once the session check passes. Exceptions, server errors and lost connectivity all end as
 * messages on the view.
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
import com.jaltatec.android.staples.bl.managers.NTEManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;
import com.jaltatec.android.staples.models.workorder.nte.GetWorkOrderNTEUpdateResult;
import com.jaltatec.android.staples.rs.viewmangers.NTEViewManager;

/**
 * Handles nte related operations.
 */
public class NTEPresenter implements APIResponseListener,NTEManager {

    private final Context mContext;
    private final NTEViewManager mViewManager;

    @Inject
    private final RestManager mRestManager;

    //Initialization of NTEPresenter
    @Inject
    public NTEPresenter(Context context, NTEViewManager mViewManager) {
        mContext = context;
        this.mViewManager = mViewManager;
        // Every NTE request therefore goes through a RestManagerImplement created here, regardless
        // of the field annotation.
        mRestManager = new RestManagerImplement();

    }

    @Override
    public void workOrderNTEUpdate(WorkOrderPropertyEditParam propertyEditParam) {
        try {
            // A null parameter object throws here and is reported as a server error, with no
            // request sent.
            StapleApplication.print(propertyEditParam.toString());
            LoginResult resultLoginResult=StapleApplication.getApplication().getStoredUser();
            if ((resultLoginResult != null) && (resultLoginResult.getToken() != null)) {
                // Unlike InvoicePresenter, no field is trimmed or replaced by a placeholder; the
                // id, cleaned amount, reformatted reason and token go into the template in that
                // order.
                mRestManager.initRestCall(
                        this, mContext,
                        GetWorkOrderNTEUpdateResult.class,
                        Request.Method.POST,
                        Constants.NTE_UPDATE,
                        String.format(mContext.getString(R.string.url_WorkOrderNTEUpdate),
                                propertyEditParam.getWorkOrderId(),//woid
                                UtilClass.removeNonNumberValues(propertyEditParam.getNteAmount()),
                                UtilClass.replaceMultipleLineWithServerDefinedCharacter(propertyEditParam.getReason()),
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
        // Only the NTE_UPDATE tag is handled; any other tag arriving here is ignored.
        switch (volleyAssets.getMethodType()) {
            case Constants.NTE_UPDATE:
                processUpdate((GetWorkOrderNTEUpdateResult) mResult);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        mViewManager.showMessage(mContext.getString(R.string.server_error));
    }

    @Override
    public void onNoInternet() {
        mViewManager.showMessage(mContext.getString(R.string.no_internet));
    }

    @Override
    public void ConnectingToServer() {
        mViewManager.showProgress(true);
    }

    /**
     * Used to process result class and get data.
     *
     * @param tResult GetWorkOrderNTEUpdateResult passed from getting data from server.
     */
    private void processUpdate(GetWorkOrderNTEUpdateResult tResult) {
        if (mViewManager != null) {
            try {
                if ((tResult != null) && (tResult.getWorkOrderNTEUpdateResult() != null)) {
                    // Delivery to the view depends on checkUserSession accepting the server
                    // message; a null result, a null payload or a rejected session shows nothing.
                    if (StapleApplication.getApplication().checkUserSession(tResult.getWorkOrderNTEUpdateResult().getMessage())) {
                        StapleApplication.print(tResult.toString());
                        mViewManager.workOrderUpdate(tResult.getWorkOrderNTEUpdateResult());
                    }
                }
            } catch (Exception e) {
                StapleApplication.print(e);
                onErrorResponse(null);
            }
        }
    }

}
