/*
 * Shows a header toolbar configured by a ToolbarNormal read from the fragment arguments. The
 * logout and back controls are shown or hidden by its flags, and its title is formatted into the
 * title view. Logout asks for confirmation, then logs the user out through UserPresenter. Back
 * requests pass the pending object to UtilClass.checkObjectValues: a false result goes back at
 * once, and a true result opens a data-clear dialog whose confirmation pops the fragment stack and
 * clears the host's callback. The host activity must implement BaseFragment's interaction
 * listener.
 */
package com.jaltatec.android.staples.rs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.bl.implementers.UserPresenter;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;

/**
 * This is generic fragment to load normal toolbar screen
 * initial parameters values are placed in  ToolbarNormal
 */
public class ToolbarFragment extends Fragment {

    /**
     * Argument key for the serialized ToolbarNormal read in onCreate.
     */
    public static final String DATA = "ToolbarFragment_data";

    private ToolbarNormal mParam;
    private BaseFragment.HomeActivityBaseFragmentInteractionListener mListener;
    /**
     * Screen data set through setObject; the toolbar back button checks it to decide between going
     * back and asking to clear.
     */
    private Object object;


    public ToolbarFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Without arguments mParam stays null. onViewCreated then stops at the first use of
            // mParam inside its try and logs the exception, with only the empty title set.
            mParam = (ToolbarNormal) getArguments().getSerializable(DATA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_header, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // findViewById also matches the view it is called on, so the second lookup returns the
            // same toolbar.
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar).findViewById(R.id.toolbar);
            toolbar.setTitle("");

            ImageView tempLogout = (ImageView) view.findViewById(R.id.toolbar).findViewById(R.id.logout);
            // Visibility of logout and back follows the ToolbarNormal flags; the click handlers
            // are attached either way.
            if (mParam.getLogout()) {
                tempLogout.setVisibility(View.VISIBLE);
            } else {
                tempLogout.setVisibility(View.GONE);
            }

            tempLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLogoutConfirmation();
                }
            });

            TextView mBack = (TextView) view.findViewById(R.id.toolbar).findViewById(R.id.back);

            if (mParam.getBack()) {
                mBack.setVisibility(View.VISIBLE);
            } else {
                mBack.setVisibility(View.GONE);
            }

            setupTitle(view, mParam);

            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When checkObjectValues is false, the activity's own back handling runs; when
                    // it is true, the user must confirm clearing first.
                    if (!checkObjectValues(object)) {
                        getActivity().onBackPressed();
                    } else {
                        showDataClearConfirmation();
                    }
                }
            });

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void setupTitle(View view, ToolbarNormal param) {
        try {
            TextView mTitle = (TextView) view.findViewById(R.id.toolbar).findViewById(R.id.title);
            if (param != null) {
                if (param.getTitle() != null) {
                    // A single-word title is upper-cased whole, so "orders" becomes "ORDERS";
                    // longer titles go through capitalizeWordFirstLetter.
                    if (UtilClass.singleWord(param.getTitle().trim()))
                        mTitle.setText(param.getTitle().toUpperCase());
                    else
                        mTitle.setText(UtilClass.capitalizeWordFirstLetter(param.getTitle()));
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * This method will show confirmation popup for logout
     */
    private void showLogoutConfirmation() {
        try {
            // Skips the dialog when the fragment is not attached, since getActivity and getString
            // need an attached fragment.
            if (isAdded()) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(getString(R.string.logout_title))
                        .setContentText(getString(R.string.logout_text))
                        .setCancelText(getString(R.string.no_logout))
                        .setConfirmText(getString(R.string.yes_logout))
                        .showCancelButton(true)
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Confirming hands the logout to a new UserPresenter built on the
                                // current activity.
                                new UserPresenter(getActivity()).logoutUser();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * This method will show confirmation popup for new data clear
     */
    private void showDataClearConfirmation() {
        try {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.data_clear_title))
                    .setContentText(getString(R.string.data_clear_text))
                    .setCancelText(getString(R.string.no_logout))
                    .setConfirmText(getString(R.string.yes_clear))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Closes the dialog, pops the top fragment, then tells the host to
                            // clear its callback.
                            sweetAlertDialog.cancel();
                            StapleApplication.popStackFragment(getActivity());
                            mListener.clearCallBack();
                        }
                    })
                    .show();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }


    /**
     * This method sets object
     */

    public void setObject(Object param) {
        object = param;
    }

    /**
     * This method checks object values
     */

    public final synchronized boolean checkObjectValues(Object object) {
        return UtilClass.checkObjectValues(object);
    }

    /**
     * This method is invoked by button click
     */

    public final synchronized void onBackButtonClick(Object object) {
        try {
            if (!checkObjectValues(object)) {
                mListener.clearCallBack();
                StapleApplication.popStackFragment(getActivity());
            } else {
                showDataClearConfirmation();
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Fails fast when the host activity does not implement the base listener, which
            // showDataClearConfirmation and onBackButtonClick need.
            mListener = (BaseFragment.HomeActivityBaseFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnForgotFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the confirm and back paths need the fragment attached.
        mListener = null;
    }
}
