/*
 * Shows a work order's summary fields in a table, together with its increase, change, close and
 * acknowledge action links. The parent fragment passes detail data and visibility flags as
 * arguments. onViewCreated runs initView to find and wire the widgets, then setupDetailsView to
 * fill them, then displayData to reveal table rows. The parent calls setupDetailsView again with
 * each fetched result. Taps on increase, change and close hand a new fragment, carrying the
 * current data, to the host activity through its listener. Acknowledge goes through
 * WOBriefPresenter, whose view-manager callbacks drive the spinner and the error popup.
 */
package com.jaltatec.android.staples.rs.fragments.wo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.bl.implementers.WOBriefPresenter;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailVisibility;
import com.jaltatec.android.staples.models.workorder.acknowledge.WorkOrderAckUpdateResult;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.wo.close.WorkOrderCloseFragment;
import com.jaltatec.android.staples.rs.fragments.wo.eta.WorkOrderETAFragment;
import com.jaltatec.android.staples.rs.fragments.wo.nte.WorkOrderNTEFragment;
import com.jaltatec.android.staples.rs.viewmangers.WOBriefViewManager;
import com.wang.avi.AVLoadingIndicatorView;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class WorkOrderBriefFragment extends BaseFragment {

    /**
     * Argument key for the WorkOrderDetailResult that fills the fields on first display.
     */
    public static final String DATA = "WorkOrderBriefFragment_data";
    /**
     * Argument key for the WorkOrderDetailVisibility flags that decide which rows and action links
     * may appear.
     */
    public static final String VISIBILITY = "WorkOrderBriefFragment_visibility";

    /**
     * Latest detail data, replaced by each non-null setupDetailsView call; it is what option
     * fragments receive and what an acknowledge request sends.
     */
    private WorkOrderDetailResult mData;
    private WorkOrderDetailVisibility mVisibility;

    private WOBriefPresenter mPresenter;

    /**
     * Cached root view, so a recreated view hierarchy reuses the same inflated layout and widgets.
     */
    private View mView;
    private TextView rpoTextView;
    private TextView storeTextView;
    private TextView phoneTextView;
    private TextView dateIssuedTextView;
    private TextView nteTextView;
    private TextView etaDateTextView;
    private TextView ackDateTextView;
    private TextView closeDateTextView;

    private TableRow storeRow;
    private TableRow phoneRow;
    private TableRow dateIssuedRow;
    private TableRow nteRow;
    private TableRow etaDateRow;
    private TableRow ackDateRow;
    private TableRow closeDateRow;

    private TextView requestClose;
    private TextView requestAcknowledge;
    private TextView requestChange;
    private TextView requestIncrease;
    private AVLoadingIndicatorView avi;

    /**
     * Host activity set in onAttach; it shows the option fragments this screen opens.
     */
    private WorkOrderBriefHomeActivityInteractionListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both argument keys are optional. A missing key leaves the field null: without data
        // setupDetailsView skips all field updates, and without visibility it shows no action link.
        if (getArguments() != null) {
            if (getArguments().containsKey(DATA)) {
                mData = (WorkOrderDetailResult) getArguments().getSerializable(DATA);
            }

            if (getArguments().containsKey(VISIBILITY)) {
                mVisibility = (WorkOrderDetailVisibility) getArguments().getSerializable(VISIBILITY);
            }
        }
        // After an acknowledge request, the spinner is hidden before the result is handled. A
        // failure brings the link back and shows the presenter's message.
        mPresenter = new WOBriefPresenter(getActivity(), new WOBriefViewManager() {
            @Override
            public void workOrderACKUpdate(WorkOrderAckUpdateResult data) {
                try {
                    startAnim(false);
                    processWorkOrderACKUpdate(data);

                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }

            @Override
            public void showProgress(boolean flag) {
                startAnim(flag);
            }

            @Override
            public void showMessage(String message) {
                startAnim(false);
                displayWidget(requestAcknowledge, true);
                showMessagePopup(message);
            }
        });
    }

    /**
     * A broadcast of ACTION_WO_DETAIL is sent only when the message equals R.string.success,
     * ignoring case. WorkOrderDetailFragment listens for it and refetches, which refreshes this
     * view. Any other message brings the acknowledge link back and is shown. Null data or a null
     * message does nothing.
     */
    private void processWorkOrderACKUpdate(WorkOrderAckUpdateResult data) {
        try {
            if (data != null && data.getMessage() != null) {
                if (data.getMessage().equalsIgnoreCase(getString(R.string.success))) {
                    Intent tempIntent = new Intent();
                    tempIntent.setAction("com.jaltatec.android.staples.Utils.ACTION_WO_DETAIL");
                    getActivity().sendBroadcast(tempIntent);
                } else {
                    displayWidget(requestAcknowledge, true);
                    showMessagePopup(data.getMessage());
                }
            }

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void showMessagePopup(String message) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Sorry...").setContentText(message).show();
    }

    /**
     * Showing the spinner also hides the acknowledge link, so it cannot be tapped twice while the
     * request runs. Hiding the spinner does not bring the link back; after a success
     * setupDetailsView decides that once the refetched data arrives.
     */
    private void startAnim(boolean flag) {
        try {
            if (flag) {
                displayWidget(avi, true);
                displayWidget(requestAcknowledge, false);
                avi.show();
            } else {
                avi.hide();
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * The parent fragment calls this with every fetched result. Null data leaves every field and
     * link as it was but still hides the spinner.
     */
    public void setupDetailsView(WorkOrderDetailResult data) {
        try {
            if (data != null) {
                mData = data;
                setTextValue(rpoTextView, String.format(getString(R.string.filter_WO_splash), data.getRpo()));
                setTextValue(storeTextView, data.getStore());
                setTextValue(phoneTextView, data.getPhone());
                setTextValue(dateIssuedTextView, data.getDateIssued());
                // The raw NTE string is shown with two decimals, or "-" if it does not parse.
                setTextValue(nteTextView, currencyText(data.getNte()));
                setTextValue(etaDateTextView, data.getEtaDate());
                setTextValue(ackDateTextView, data.getAcknowledgeDate());
                setTextValue(closeDateTextView, data.getClosedDate());

                // A status equal to R.string.pending, ignoring case, turns the increase link into
                // a disabled, icon-less blue label showing that status. Any other status keeps it
                // as a red link.
                if (data.getIncreaseStatus() != null && data.getIncreaseStatus().equalsIgnoreCase(getString(R.string.pending))) {
                    requestIncrease.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    requestIncrease.setTextColor(ContextCompat.getColor(getActivity(), R.color.unique_id_blue_hard));
                    requestIncrease.setText(data.getIncreaseStatus());
                    requestIncrease.setClickable(false);
                    requestIncrease.setEnabled(false);
                } else {
                    requestIncrease.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                }

                // Links are only ever shown here, never hidden, so a link stays hidden only while
                // its flag is null or false.
                if (mVisibility != null && mVisibility.getRequestIncrease() != null && mVisibility.getRequestIncrease()) {
                    displayWidget(requestIncrease, true);
                }

                if (data.getNewEtaDateStatus() != null && data.getNewEtaDateStatus().equalsIgnoreCase(getString(R.string.pending))) {
                    requestChange.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    requestChange.setTextColor(ContextCompat.getColor(getActivity(), R.color.unique_id_blue_hard));
                    requestChange.setText(data.getNewEtaDateStatus());
                    requestChange.setClickable(false);
                    requestChange.setEnabled(false);
                } else {
                    requestChange.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                }

                if (mVisibility != null && mVisibility.getRequestChange() != null && mVisibility.getRequestChange()) {
                    displayWidget(requestChange, true);
                }

                // A non-blank closed date hides the close link whatever the flag says. For
                // example, " " counts as blank, so the link can still show.
                if (data.getClosedDate() != null && data.getClosedDate().trim().length() > 0) {
                    displayWidget(requestClose, false);
                } else {
                    if (mVisibility != null && mVisibility.getRequestClose() != null && mVisibility.getRequestClose()) {
                        displayWidget(requestClose, true);
                    }
                }

                // A non-blank acknowledge date hides the acknowledge link. That is how a
                // successful acknowledge removes it once the refetched data arrives.
                if (data.getAcknowledgeDate() != null && data.getAcknowledgeDate().trim().length() > 0) {
                    displayWidget(requestAcknowledge, false);
                } else {
                    if (mVisibility != null && mVisibility.getRequestAcknowledge() != null && mVisibility.getRequestAcknowledge()) {
                        displayWidget(requestAcknowledge, true);
                    }
                }
            }
            avi.hide();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Null, empty or whitespace-only values show R.string.na instead. For example, "  " displays
     * the N/A text.
     */
    private void setTextValue(TextView textView, String value) {
        try {
            if (textView != null && value != null && value.trim().length() > 0) {
                textView.setText(value);
            } else {
                assert textView != null;
                textView.setText(getString(R.string.na));
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated only once, so each later onViewCreated runs initView again on the same widgets
        // and replaces their listeners.
        if (mView == null) {
            mView = inflater.inflate(R.layout.view_wo_detail, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because setupDetailsView and displayData use the widget fields
        // it assigns.
        initView(view);
        setupDetailsView(mData);
        displayData(mVisibility);
    }

    /**
     * initView hides every row first. A row appears only when its flag is non-null and true; null
     * flags leave all rows hidden.
     */
    private void displayData(WorkOrderDetailVisibility data) {
        if (data != null) {
            try {
                if (data.getStoreTextView() != null && data.getStoreTextView()) {
                    displayWidget(storeRow, true);
                }
                if (data.getRpoTextView() != null && data.getRpoTextView()) {
                    displayWidget(phoneRow, true);
                }
                if (data.getDateIssuedTextView() != null && data.getDateIssuedTextView()) {
                    displayWidget(dateIssuedRow, true);
                }
                if (data.getNteTextView() != null && data.getNteTextView()) {
                    displayWidget(nteRow, true);
                }
                if (data.getEtaDateTextView() != null && data.getEtaDateTextView()) {
                    displayWidget(etaDateRow, true);
                }
                if (data.getAckDateTextView() != null && data.getAckDateTextView()) {
                    displayWidget(ackDateRow, true);
                }
                if (data.getCloseDateTextView() != null && data.getCloseDateTextView()) {
                    displayWidget(closeDateRow, true);
                }
            } catch (Exception e) {
                StapleApplication.print(e);
            }
        }
    }

    private void initView(View view) {

        avi = (AVLoadingIndicatorView) view.findViewById(R.id.avi);
        // Starts hidden; startAnim makes it visible when a request begins.
        avi.setVisibility(View.GONE);

        requestIncrease = (TextView) view.findViewById(R.id.requestIncrease);
        requestIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callOptionFragment(new WorkOrderNTEFragment());
            }
        });
        // Increase and change start hidden until setupDetailsView checks their flags. Acknowledge
        // and close are not hidden here, so until data arrives they keep the layout's visibility.
        displayWidget(requestIncrease, false);

        requestChange = (TextView) view.findViewById(R.id.requestChange);
        requestChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callOptionFragment(new WorkOrderETAFragment());
            }
        });
        displayWidget(requestChange, false);

        requestAcknowledge = (TextView) view.findViewById(R.id.requestAcknowledge);
        requestAcknowledge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends mData as it is at tap time, which may still be null if no data has
                // arrived.
                processSubmit(mData);
            }
        });

        requestClose = (TextView) view.findViewById(R.id.requestClose);
        requestClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callOptionFragment(new WorkOrderCloseFragment());
            }
        });

        rpoTextView = (TextView) view.findViewById(R.id.rpoTextView);
        storeTextView = (TextView) view.findViewById(R.id.storeTextView);
        phoneTextView = (TextView) view.findViewById(R.id.phoneTextView);
        dateIssuedTextView = (TextView) view.findViewById(R.id.dateIssuedTextView);
        nteTextView = (TextView) view.findViewById(R.id.nteTextView);
        etaDateTextView = (TextView) view.findViewById(R.id.etaDateTextView);
        ackDateTextView = (TextView) view.findViewById(R.id.ackDateTextView);
        closeDateTextView = (TextView) view.findViewById(R.id.closeDateTextView);
        storeRow = (TableRow) view.findViewById(R.id.storeRow);
        displayWidget(storeRow, false);
        phoneRow = (TableRow) view.findViewById(R.id.phoneRow);
        displayWidget(phoneRow, false);
        dateIssuedRow = (TableRow) view.findViewById(R.id.dateIssuedRow);
        displayWidget(dateIssuedRow, false);
        nteRow = (TableRow) view.findViewById(R.id.nteRow);
        displayWidget(nteRow, false);
        etaDateRow = (TableRow) view.findViewById(R.id.etaDateRow);
        displayWidget(etaDateRow, false);
        ackDateRow = (TableRow) view.findViewById(R.id.ackDateRow);
        displayWidget(ackDateRow, false);
        closeDateRow = (TableRow) view.findViewById(R.id.closeDateRow);
        displayWidget(closeDateRow, false);
    }

    private void processSubmit(WorkOrderDetailResult param) {
        try {
            // The presenter runs the request and reports back through the view manager built in
            // onCreate.
            mPresenter.getWorkOrderAckUpdate(param);

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * The data goes under WorkOrderDetailFragment.DATA, not this class's key, so option fragments
     * read it under that key. A missing listener throws inside the try and is only logged.
     */
    private void callOptionFragment(Fragment fragment) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable(WorkOrderDetailFragment.DATA, mData);
            fragment.setArguments(bundle);
            mListener.callOptionFragment(fragment);

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement the listener interface, or attaching fails with a
            // ClassCastException.
            mListener = (WorkOrderBriefHomeActivityInteractionListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnForgotFragmentInteractionListener");
        }
    }

    /**
     * Parses to a double and formats with two decimals in the default locale. For example, "12.5"
     * gives "12.50" and "7" gives "7.00". A null or non-numeric string throws inside the try and
     * yields "-".
     */
    private String currencyText(String numberString) {
        String number;
        try {
            number = String.format("%.2f", Double.parseDouble(numberString));

        } catch (Exception e) {
            number = "-";
            StapleApplication.print(e);
        }
        return number;
    }

    /**
     * Implemented by the host activity to display the increase, change or close fragment chosen
     * here.
     */
    public interface WorkOrderBriefHomeActivityInteractionListener {
        void callOptionFragment(Fragment fragment);
    }
}
