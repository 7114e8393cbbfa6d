/*
 * Sends a new vendor comment for a work order and passes the server's reply to the
 * CommentViewManager. newComment builds a POST URL from the comment and the stored user's token,
 * then starts a REST call with this presenter as listener. The reply comes back through
 * onSuccessResponse, which forwards it to processCommentUpdate only for the NEW_COMMENT code. A
 * failure before the call, or while reading the reply, ends as a server-error message.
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
import com.jaltatec.android.staples.bl.managers.CommentManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.comment.CommentParam;
import com.jaltatec.android.staples.models.workorder.comment.GetWorkOrderVendorCommentsUpdateResult;
import com.jaltatec.android.staples.rs.viewmangers.CommentViewManager;

/**
 * Implementers of CommentManager
 */
public class CommentPresenter implements APIResponseListener, CommentManager {

    private final Context mContext;
    private final CommentViewManager mViewManager;
    /**
     * Built in the constructor and used for the one request this class makes.
     */
    @Inject
    private final RestManager mRestManager;

    //region Constructor
    @Inject
    public CommentPresenter(final Context context, final CommentViewManager viewManager) {
        this.mContext = context;
        this.mViewManager = viewManager;
        mRestManager = new RestManagerImplement();
    }
    //endregion

    //region CommentManager
    /**
     * Work order comment update
     */
    @Override
    public void newComment(final CommentParam commentParam) {
        final int method = Request.Method.POST;
        // This code must match case NEW_COMMENT in onSuccessResponse. A response tagged with any other
        // code is ignored.
        final int methodCode = Constants.NEW_COMMENT;
        try {
            // A null comment param throws here, and the catch reports it as a server error.
            StapleApplication.print(commentParam.toString());
            LoginResult user = StapleApplication.getApplication().getStoredUser();
            if (user != null && user.getToken() != null) {

                // Template arguments, in order, are the work order id, the comment text with its
                // line breaks replaced by the server character, and the token.
                String url = String.format(mContext.getString(R.string.url_WorkOrderVendorCommentsUpdate), commentParam.getWoId(), UtilClass.replaceMultipleLineWithServerDefinedCharacter(commentParam.getComment()), user.getToken());
                mRestManager.initRestCall(this, mContext, GetWorkOrderVendorCommentsUpdateResult.class, method, methodCode, url);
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
        // Prints whatever error was passed before showing server_error. That error is null when
        // this method is called from the catch blocks in this class.
        StapleApplication.print(error);
        mViewManager.showMessage(mContext.getString(R.string.server_error));
    }

    @Override
    public void onSuccessResponse(final Object o, final APIAssets assets) {
        switch (assets.getMethodType()) {
            case Constants.NEW_COMMENT:
                processCommentUpdate((GetWorkOrderVendorCommentsUpdateResult) o);
                break;
        }
    }

    /**
     * Process Data
     * @param resultModel
     */
    private void processCommentUpdate(final GetWorkOrderVendorCommentsUpdateResult resultModel) {
        // A null view or result, a null inner result, or a session check that returns false all
        // end with nothing shown. Only an exception shows server_error.
        if (mViewManager != null && resultModel != null) {
            try {
                if (resultModel.getWorkOrderVendorCommentsUpdateResult() != null) {
                    if(StapleApplication.getApplication().checkUserSession(resultModel.getWorkOrderVendorCommentsUpdateResult().getMessage())) {
                        StapleApplication.print(resultModel.toString());
                        mViewManager.enterNewCommentResult(resultModel.getWorkOrderVendorCommentsUpdateResult());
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
