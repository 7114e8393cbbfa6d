/*
 * Shows work order counts and a performance rating on a dashboard, fetched through a
 * DashboardPresenter that reports back through an anonymous DashboardViewManager. onCreate builds
 * the presenter, onAttach stores the host activity as the listener, and onViewCreated binds the
 * views, adds the toolbar child fragment and requests the data. Tapping a count button builds a
 * WorkOrderParam with one flag set, disables all three buttons, and one second later hands the
 * param to the host activity. Pull-to-refresh asks for the data again, and the SwipeRefreshLayout
 * spinner also serves as the progress indicator for every request.
 */
package com.jaltatec.android.staples.rs.fragments.dashboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andexert.library.RippleView;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.bl.implementers.DashboardPresenter;
import com.jaltatec.android.staples.models.Dashboard.DashboardResult;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;
import com.jaltatec.android.staples.models.workorder.WorkOrderSearchResult;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.viewmangers.DashboardViewManager;

public class DashboardFragment extends Fragment {

    private TextView mPastDueValueTextView;
    private TextView mOpenValueTextView;
    private TextView mAcknowledgeValueTextView;
    private TextView mPerformanceTextView;

    private RippleView pastDueButton;
    private RippleView openButton;
    private RippleView acknowledgeButton;

    private SwipeRefreshLayout swipeContainer;

    private ImageView performanceImageView;

    /**
     * Created in onCreate, before any view exists, so presenter callbacks must cope with views
     * that are not bound yet or are already gone.
     */
    private DashboardPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view manager is the only path from the presenter back to this fragment. Each
        // callback checks isAdded, so a result that arrives after the fragment is detached touches
        // no views or resources.
        mPresenter = new DashboardPresenter(getActivity(), new DashboardViewManager() {
            @Override
            public void displayDashboardData(DashboardResult data) {
                try {
                    if (isAdded()) {
                        // Stops the refresh spinner started by a swipe or by showProgress before
                        // the new counts are drawn.
                        showProgressView(false);
                        displayDashboard(data);
                    }
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }

            @Override
            public void workOrderSearchResult(WorkOrderSearchResult data) {
                try {
                    if (isAdded()) {
                        // Search results are only logged here; this screen draws nothing from
                        // them.
                        StapleApplication.print(data.toString());
                    }
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }

            @Override
            public void workOrderDetailResult(WorkOrderDetailResult data) {

            }

            @Override
            public void showProgress(boolean flag) {
                if (isAdded()) {
                    showProgressView(flag);
                }
            }

            @Override
            public void showMessage(String message) {
                // An error message stops the spinner and shows an error popup. The counts and
                // button states from the last successful load stay as they were.
                if (isAdded()) {
                    showProgressView(false);
                    showMessagePopup(message);
                }
            }
        });

    }

    /**
     * Null data leaves every view unchanged. Each count goes through displayText, which also sets
     * its button's enabled state. All failures are logged, so a bad field stops the rest of the
     * rendering without crashing.
     */
    private void displayDashboard(DashboardResult data) {
        if (data != null) {
            try {

                displayText(mPastDueValueTextView, pastDueButton, data.getPastDueWoCount());

                displayText(mOpenValueTextView, openButton, data.getOpenWoCount());

                displayText(mAcknowledgeValueTextView, acknowledgeButton, data.getNotAckWoCount());

                if (data.getPerformanceRating() != null) {
                    // No button is passed, so only the rating text changes.
                    displayText(mPerformanceTextView, null, data.getPerformanceRating());
                    // Unboxing is safe because null was checked above. For example, a rating of 7
                    // shows the like icon, 50 or 120 shows the dislike icon, and 0, 11 to 49 or a
                    // negative value hides the icon. A null rating leaves both the text and the
                    // icon as they were.
                    int performanceCount = data.getPerformanceRating();
                    if (performanceCount >= 1 && performanceCount <= 10) {
                        performanceImageView.setImageResource(R.drawable.like);
                        performanceImageView.setVisibility(View.VISIBLE);
                    } else if (performanceCount >= 50) {
                        performanceImageView.setImageResource(R.drawable.dislike);
                        performanceImageView.setVisibility(View.VISIBLE);
                    } else
                        performanceImageView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                StapleApplication.print(e);
            }
        }
    }

    /**
     * Replaces whatever is in toolbarContainer with a new ToolbarFragment each time the view is
     * created. commit() only schedules the transaction, so the arguments set after it are in place
     * before the toolbar fragment is attached.
     */
    private void setupToolbar() {
        ToolbarFragment tempFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, tempFragment).commit();
        Bundle bundle = new Bundle();
        try {
            // If reading the stored user throws, the error is logged and the toolbar gets an empty
            // bundle.
            bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(StapleApplication.getApplication().getStoredUser().getCnam(), false, true));
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        tempFragment.setArguments(bundle);
    }

    /**
     * Null view, button or value is tolerated. A count above zero enables the button and any
     * other count disables it; initView and disableAll disable them too.
     */
    private void displayText(TextView textView, RippleView button, Integer value) {
        try {
            // For example, a value of 3 shows "3" and enables the button. A value of 0 shows "0"
            // and disables it. A null value leaves the old text but still disables the button.
            if (textView != null && value != null)
                textView.setText(value.toString() != null ? value.toString() : getString(R.string.count));

            try {
                // A zero or missing count disables the button, so an empty list cannot be opened.
                if (button != null) {
                    button.setEnabled(value != null && value > 0);
                }
            } catch (Exception e) {
                StapleApplication.print(e);
            }

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A fresh view is inflated every time, so initView binds new views and listeners on each
        // pass.
        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before callDashboardDetail so the fields are bound when the presenter
        // answers. setupToolbar needs the inflated toolbarContainer.
        initView(view);
        setupToolbar();
        callDashboardDetail();
    }

    private void initView(View view) {
        // All the binding sits in one try block, so a failure part way through leaves the later
        // fields null and is only logged. The other methods null-check or catch for this reason.
        try {

            ImageView tempBrowser = (ImageView) view.findViewById(R.id.browser);
            tempBrowser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBrowserConfirmation();
                }
            });
            performanceImageView = (ImageView) view.findViewById(R.id.performanceImageView);
            pastDueButton = (RippleView) view.findViewById(R.id.pastDueButton);
            // The buttons start disabled and are enabled only by displayText, once a count above
            // zero arrives.
            pastDueButton.setEnabled(false);
            openButton = (RippleView) view.findViewById(R.id.openButton);
            openButton.setEnabled(false);
            acknowledgeButton = (RippleView) view.findViewById(R.id.acknowledgeButton);
            acknowledgeButton.setEnabled(false);


            pastDueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each button sends a param with just one flag set. disableAll then blocks
                    // further taps until a new dashboard load enables the buttons again.
                    WorkOrderParam tempParam = new WorkOrderParam();
                    tempParam.setPastDue(getString(R.string.param_true_value));
                    callWOSearch(tempParam);
                    disableAll();
                }
            });
            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkOrderParam tempParam = new WorkOrderParam();
                    tempParam.setOpen(getString(R.string.param_true_value));
                    callWOSearch(tempParam);
                    disableAll();
                }
            });
            acknowledgeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WorkOrderParam tempParam = new WorkOrderParam();
                    tempParam.setAcknowledgement(getString(R.string.param_true_value));
                    callWOSearch(tempParam);
                    disableAll();
                }
            });

            mPerformanceTextView = (TextView) view.findViewById(R.id.performanceTextView);
            mPastDueValueTextView = (TextView) view.findViewById(R.id.pastDueValueTextView);
            mOpenValueTextView = (TextView) view.findViewById(R.id.openValueTextView);
            mAcknowledgeValueTextView = (TextView) view.findViewById(R.id.acknowledgeValueTextView);

            swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);

            // A pull reloads the dashboard. The spinner is stopped by the displayDashboardData,
            // showProgress(false) or showMessage callback.
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    callDashboardDetail();
                }
            });
            swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void disableAll() {
        try {
            pastDueButton.setEnabled(false);
            openButton.setEnabled(false);
            acknowledgeButton.setEnabled(false);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * The null check covers callbacks that arrive before initView has run or after it failed. post
     * queues the change on the view's UI thread, so callers on any thread can use this.
     */
    private void showProgressView(final boolean flag) {
        if (swipeContainer != null) {
            swipeContainer.post(new Runnable() {
                @Override
                public void run() {
                    swipeContainer.setRefreshing(flag);
                }
            });
        }
    }

    private void showMessagePopup(String message) {
        try {
            // A dialog needs a live activity, so nothing is shown once the fragment has left it.
            if (isAdded() && getActivity() != null) {
                showProgressView(false);
                new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                        .setTitleText("Sorry...")
                        .setContentText(message)
                        .show();
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void callDashboardDetail() {
        try {
            // The request's outcome comes back through the view manager callbacks. Only an
            // exception thrown while starting the request is caught here.
            mPresenter.getDashboardDetail();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void callWOSearch(final WorkOrderParam param) {
        // The Handler belongs to the calling (click) thread, and the search starts after 1000 ms.
        // mListener is read when the runnable runs, so if the fragment detaches during the delay
        // the search is dropped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mListener != null)
                        mListener.callWorkOrderSearch(param);
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }
        }, 1000);
    }

    private void showBrowserConfirmation() {
        try {
            // Cancel only closes the dialog. Confirm closes it and opens browser_url with
            // ACTION_VIEW. If no app can handle the intent, the exception from startActivity is
            // caught and logged.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.browser_title))
                    .setContentText(getString(R.string.browser_text))
                    .setCancelText(getString(R.string.no_cancel))
                    .setConfirmText(getString(R.string.yes_browser))
                    .showCancelButton(true)
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                        }
                    })
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            try {
                                sDialog.cancel();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(getResources().getString(R.string.browser_url)));
                                startActivity(i);
                            } catch (Exception e) {
                                StapleApplication.print(e);
                            }
                        }
                    })
                    .show();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the interface. Otherwise attaching fails with a
            // message naming the context.
            mListener = (DashboardHomeActivityInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement DashboardHomeActivityInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that delayed runnables firing after detach find no listener.
        mListener = null;
    }

    private DashboardHomeActivityInteractionListener mListener;

    public interface DashboardHomeActivityInteractionListener {
        void callWorkOrderSearch(WorkOrderParam param);
    }

}
