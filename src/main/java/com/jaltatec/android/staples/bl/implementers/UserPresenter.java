package com.jaltatec.android.staples.bl.implementers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.android.client.apibulder.APIAssets;
import com.android.client.apibulder.managers.APIResponseListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.bl.managers.UserManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.user.GetLoginResult;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.user.User;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.viewmangers.UserViewManager;

public class UserPresenter implements APIResponseListener, UserManager {


    private final Context mContext;
    private UserViewManager mViewManager;

    @Inject
    private RestManager mRestManager;

    /**
     * Initialization of UserPresenter
     * @param context Current activity context
     * @param viewManager View manager of view (interface)
     */
    @Inject
    public UserPresenter(Context context, UserViewManager viewManager) {
        mContext = context;
        mViewManager = viewManager;
        mRestManager = new RestManagerImplement();
    }

    /**
     * Constructor with context only; no view manager or rest manager is set.
     */
    public UserPresenter(Context context) {
        mContext = context;
    }

    //Used to login using LoginActivity object
    @Override
    public void login(User user) {
        StapleApplication.print(user.toString());
        mRestManager.initRestCall(
                this,
                mContext,
                GetLoginResult.class,
                Request.Method.POST,
                Constants.LOGIN,
                String.format(mContext.getString(R.string.url_login), Uri.encode(user.getUsername().trim()), Uri.encode(user.getPassword().trim())));
    }

    //Used to check user login status with token
    @Override
    public void checkUser() {
        mViewManager.showSplash();
        LoginResult tempResult=StapleApplication.getApplication().getStoredUser();
        if((tempResult!=null)&&(tempResult.getToken()!=null)){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    navigateUserToHome();
                }
            }, 2000);
        } else {
            mViewManager.showLogin();
        }
    }

    //Used to clear and destroy all login status related information
    @Override
    public void logoutUser() {
        StapleApplication.getApplication().signOut();
    }


    @Override
    public void onErrorResponse(VolleyError error){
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
     * This method is used to move user into main home activity.
     */
    private void navigateUserToHome() {
        Intent intent = new Intent(mContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onSuccessResponse(Object mResult, APIAssets volleyAssets) {
        switch (volleyAssets.getMethodType()) {
            case Constants.LOGIN:
                processLoginData((GetLoginResult)mResult);
                break;
        }
    }

    /**
     * This method is used to process response after login.
     * If data is correct it will call method to save user details on device else show error message.
     * @param tResult instance of {@link GetLoginResult} passed from getting data from server
     */
    private void processLoginData(GetLoginResult tResult) {
        try {
            StapleApplication.print(tResult.getLoginResult().toString());
            if ((tResult != null) && (tResult.getLoginResult() != null)) {
                if (StapleApplication.getApplication().checkUserSession(tResult.getLoginResult().getMessage())) {
                    if (checkValidUserId(tResult.getLoginResult())) {
                        saveUserDetails(tResult.getLoginResult());
                        navigateUserToHome();
                    } else {
                        mViewManager.showMessage(tResult.getLoginResult().getMessage()!=null?tResult.getLoginResult().getMessage():mContext.getString(R.string.username_or_password_incorrect));
                    }
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            mViewManager.showMessage(mContext.getString(R.string.server_error));
        }
    }

    /**
     * This method is used to save user details on device if login is successful.
     *
     * @param user Contains all details originated from server.
     */
    private void saveUserDetails(final LoginResult user) {

        StapleApplication.getApplication().setUser(user);
    }

    /**
     * Used to check user is authenticate or not from server result.
     *
     * @param loginResult Instance of {@link LoginResult} passed from login success result
     * @return boolean true if data correct else false.
     * @throws NullPointerException
     * @throws NumberFormatException
     */
    private boolean checkValidUserId(LoginResult loginResult) throws NullPointerException, NumberFormatException {
        return !loginResult.getContractorId().equals(Constants.No_VALID_CONTRACTOR_ID);
    }

}
