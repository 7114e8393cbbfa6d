/*
 * Shared fragment behaviour built around the host activity, which must implement
 * HomeActivityBaseFragmentInteractionListener. The host is captured on attach, dropped on detach,
 * and used by subclasses for back navigation and keyboard reporting. setKeyBoardListener hooks a
 * SoftKeyBoardListenerLayout in the fragment's view to that host, so keyboard changes reach the
 * activity as keyBoardVisibility calls.
 */
package com.jaltatec.android.staples.rs.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.rs.customviews.SoftKeyBoardListenerLayout;

/**
 * Common fragment functionality
 * Display and hide widget via visibility handling
 */
public class BaseFragment extends Fragment {

    private HomeActivityBaseFragmentInteractionListener mBaseListener;
    /**
     * Values for the visibility argument of displayWidget.
     */
    protected static final boolean VISIBLE = true;
    protected static final boolean GONE = false;

    /**
     * Only a GONE view is shown, enabled and faded in over 500 ms. An INVISIBLE view with
     * visibility true is left as it is, and false sets any view to GONE.
     */
    protected void displayWidget(View view, boolean visibility) {
        try {
            if (view != null) {
                if (visibility && view.getVisibility() == View.GONE) {
                    view.setVisibility(View.VISIBLE);
                    view.setEnabled(true);
                    YoYo.with(Techniques.FadeIn).duration(500).playOn(view);
                } else {
                    if (!visibility) view.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Fails fast with a ClassCastException when the host does not implement the listener.
            mBaseListener = (HomeActivityBaseFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement HomeActivityBaseFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            mBaseListener = null;
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * This method is to capture back button inside layout
     */
    protected void onBaseBackPressedCallback() {
        // Needs the fragment attached, since mBaseListener is null before onAttach and after
        // onDetach. The host callback is cleared before the top fragment is popped.
        mBaseListener.clearCallBack();
        StapleApplication.popStackFragment(getActivity());
    }

    public void setKeyBoardListener(View rootView) {
        // The view with id rootLayout must be a SoftKeyBoardListenerLayout, or the cast throws.
        // Each call adds one more listener, so calling this twice reports every change twice.
        SoftKeyBoardListenerLayout view = (SoftKeyBoardListenerLayout) rootView
                .findViewById(R.id.rootLayout);
        view.addSoftKeyboardListener(new SoftKeyBoardListenerLayout.SoftKeyboardListener() {
            @Override
            public void onSoftKeyboardShow() {
                StapleApplication.print("Soft keyboard Visible");
                mBaseListener.keyBoardVisibility(true);
            }

            @Override
            public void onSoftKeyboardHide() {
                StapleApplication.print("Soft keyboard hidden");
                mBaseListener.keyBoardVisibility(false);
            }
        });
    }

    public void setEmptyString(EditText editText) {
        try {
            editText.setText("");
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * This interface is to communicate with the host activity:
     * clearCallBack(), onFragmentBack(ToolbarFragment, Object) and keyBoardVisibility(boolean)
     */
    public interface HomeActivityBaseFragmentInteractionListener {
        void clearCallBack();
        void onFragmentBack(ToolbarFragment mFragment, Object object);
        void keyBoardVisibility(boolean visibility);
    }
}
