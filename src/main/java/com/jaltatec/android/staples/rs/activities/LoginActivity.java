/*
 * Login screen whose layout and views RoboGuice injects. onCreate builds a UserPresenter with this
 * activity, asks it to check the user and prepares a cancelable progress dialog. Tapping sign-in,
 * or Enter or Done on the password field, runs attemptLogin, which validates both fields, fills
 * the injected User and passes it to the presenter's login. The UserViewManager methods here
 * toggle the progress dialog, show an error alert, and switch between the splash image and the
 * form; an intent carrying DATA adds an invalid-token alert after one second.
 */
package com.jaltatec.android.staples.rs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.inject.Inject;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.bl.implementers.UserPresenter;
import com.jaltatec.android.staples.bl.managers.UserManager;
import com.jaltatec.android.staples.models.user.User;
import com.jaltatec.android.staples.rs.customviews.FloatingEditText;
import com.jaltatec.android.staples.rs.customviews.PaperButton;
import com.jaltatec.android.staples.rs.viewmangers.UserViewManager;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * A login screen that offers login via username/password.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity
		implements UserViewManager {

	/**
	 * Intent extra key; only its presence is checked, its value is never read here.
	 */
	public static final String DATA = "LoginActivity_data";

    @InjectView(R.id.email)
	private FloatingEditText mUsernameView;

	@InjectView(R.id.password)
	private FloatingEditText mPasswordView;

	@InjectView(R.id.splashImageView)
	private ImageView mSplashImageView;

    @InjectView(R.id.login_form)
	private View mLoginFormView;

	/**
	 * Written field by field in attemptLogin, each only when its input is non-empty; login runs
	 * only when both were.
	 */
	@Inject
	private User mUser;

	@InjectView(R.id.img_login)
	private PaperButton mSignInButton;

	private UserManager mPresenter;
	private SweetAlertDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPresenter = new UserPresenter(this,this);
		mPresenter.checkUser();
		pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
				.setTitleText("Loading");
		// Cancelable, so the user can dismiss the progress dialog with back.
		pDialog.setCancelable(true);
		collectData(getIntent());
	}

	private void collectData(Intent intent) {
		try {
			// All three checks are needed because getExtras() returns null when the intent carries
			// no extras.
			if(intent!=null && intent.getExtras()!=null && intent.getExtras().containsKey(DATA)) {
				// The alert is posted to appear 1000 ms after onCreate rather than during it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						SweetAlertDialog sd = new SweetAlertDialog(LoginActivity.this);
						sd.setCancelable(true);
						sd.setCanceledOnTouchOutside(true);
						sd.setTitleText(getString(R.string.invalid_token_title));
						sd.setContentText(getString(R.string.invalid_token_text));
						sd.show();
					}
				} ,1000);
			}
		}catch (Exception e ){
			StapleApplication.print(e);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();

		// Set in onStart, so the listeners are replaced each time the activity becomes visible,
		// with the same effect each time.
		mSignInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				attemptLogin();
			}
		});

		mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				// && binds tighter than ||, so this fires on an Enter key event or on the Done
				// action even when keyEvent is null; returning false lets the editor's default
				// handling continue.
				if (keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)
						|| id == EditorInfo.IME_ACTION_DONE) {
					attemptLogin();
				}
				return false;
			}
		});
	}

	/**
	 * Attempts to sign in with the account specified by the login form.
	 * If there are form errors (missing fields), the
	 * errors are presented and no actual login attempt is made.
	 */
	private void attemptLogin() {
		// Reset errors.
		mUsernameView.setError(null);
		mPasswordView.setError(null);
		hideSoftKeyboard();
		// Store values at the time of the login attempt.
		String username = mUsernameView.getText().toString().trim();
		// Both values are trimmed, so input of only spaces counts as empty.
		String password = mPasswordView.getText().toString().trim();

		boolean cancel = false;
		View focusView = null;

		// Check that a password was entered.
		if (TextUtils.isEmpty(password)) {
			mPasswordView.setValidateResult(getString(R.string.error_field_required));
			YoYo.with(Techniques.Shake).playOn(mPasswordView);
			focusView = mPasswordView;
			cancel = true;
		} else {
			mUser.setPassword(password);
		}

		// Check that a username was entered.
		if (TextUtils.isEmpty(username)) {
			mUsernameView.setValidateResult(getString(R.string.error_field_required));
			YoYo.with(Techniques.Shake).playOn(mUsernameView);
			focusView = mUsernameView;
			cancel = true;
		}else {
			mUser.setUsername(username);
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			mPresenter.login(mUser);
		}
	}

	private boolean isPasswordValid(String password) {
		return (password.length() > 4);
	}

	@Override
	public void showProgress(boolean show) {
		try {
			if (show) {
				pDialog.show();
			} else {
				pDialog.dismiss();
			}
		} catch (Exception e) {
			StapleApplication.print(e);
		}
	}

	@Override
	public void showMessage(String message) {
		// Closes the progress dialog first so the error alert is not left behind the spinner.
		showProgress(false);
		new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("Sorry...")
				.setContentText(message)
				.show();
	}

	@Override
	public void showSplash() {
		mSplashImageView.setVisibility(View.VISIBLE);
		mLoginFormView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLogin() {
		// Both 3000 ms animations run together, so the splash slides out while the form slides in.
		YoYo.with(Techniques.SlideOutLeft).duration(3000).playOn(mSplashImageView);
		YoYo.with(Techniques.SlideInLeft).duration(3000).playOn(mLoginFormView);
	}

	private interface ProfileQuery {
		String[] PROJECTION = {
				ContactsContract.CommonDataKinds.Email.ADDRESS,
				ContactsContract.CommonDataKinds.Email.IS_PRIMARY,
		};

		/**
		 * ADDRESS and IS_PRIMARY are the positions of the two columns in PROJECTION, so they must
		 * change if its order does.
		 */
		int ADDRESS = 0;
		int IS_PRIMARY = 1;
	}
}
