/*
 * Runs the screen for closing a work order: it collects who asked for the close, a reason picked
 * from a server-supplied list, and a comment, then sends them through a presenter. onCreate builds
 * the shared edit parameter and the presenter, and copies the work order id from the arguments.
 * onViewCreated wires the fields once, installs the toolbar and asks the presenter for the
 * reasons, which come back through workOrderReasons. Each text change writes into mParam and
 * pushes it to the toolbar fragment. Save checks the three fields in order and calls the presenter
 * only when all are non-blank; the outcome returns through workOrderUpdate.
 */
package com.jaltatec.android.staples.rs.fragments.wo.close;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.bl.implementers.ClosePresenter;
import com.jaltatec.android.staples.bl.managers.CloseManager;
import com.jaltatec.android.staples.filter.CharacterFilter;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailVisibility;
import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;
import com.jaltatec.android.staples.models.workorder.close.CloseReasonResult;
import com.jaltatec.android.staples.models.workorder.close.ReasonList;
import com.jaltatec.android.staples.models.workorder.close.WorkOrderCloseUpdateResult;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.customviews.FloatingEditText;
import com.jaltatec.android.staples.rs.customviews.PaperButton;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderBriefFragment;
import com.jaltatec.android.staples.rs.viewmangers.CloseViewManager;

import java.util.List;

public class WorkOrderCloseFragment extends BaseFragment implements CloseViewManager, HomeActivity.Callbacks {

    /**
     * Argument key under which the caller passes the WorkOrderDetailResult; collectData reads the
     * value back with it.
     */
    private static final String DATA = "WorkOrderDetailResult_data";

    private Spinner reasonSpinner;
    private FloatingEditText requestedBy, requestedReason, requestedComment;
    private View mView;
    private ToolbarFragment headerFragment;
    private WorkOrderDetailResult mData;
    /**
     * A single parameter object is shared by the text watchers, the spinner listener, the toolbar
     * fragment and submit; it gathers the current form values together with the work order id.
     */
    private WorkOrderPropertyEditParam mParam;
    private FloatingActionButton clearButton;
    private CloseManager mPresenter;
    private WorkOrderBriefFragment mBriefFragment;
    private SwipeRefreshLayout swipeContainer;

    /**
     * The parameter is created before collectData so the work order id can be copied into it; any
     * exception is only logged, which can leave later fields unset.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mParam = new WorkOrderPropertyEditParam();
            mPresenter = new ClosePresenter(getActivity(), this);
            mBriefFragment = new WorkOrderBriefFragment();
            collectData();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void collectData() {
        try {
            if (getArguments() != null) {
                // The id is copied only when both the result and its id are non-null; otherwise
                // mParam keeps whatever id it was built with.
                mData = (WorkOrderDetailResult) getArguments().getSerializable(DATA);
                if (mData != null) {
                    if (mData.getWorkOrderId() != null) {
                        mParam.setWorkOrderId(mData.getWorkOrderId());
                    }
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * The refresh indicator is switched off before the error dialog opens, so a failed request
     * does not leave progress showing.
     */
    private void showMessagePopup(String message) {
        showProgressView(false);
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Sorry...")
                .setContentText(message).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated. onViewCreated
        // runs initView on it only the first time.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_work_order_close, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view keeps its listeners, entries and brief fragment, so it is set up once.
        if (clearButton == null)
            initView(view);
        // Unlike the fields, the toolbar fragment is replaced on every view creation, so
        // headerFragment always refers to the newest instance.
        setupToolbar();
        // The reason request is asynchronous; its answer arrives in workOrderReasons, which fills
        // the spinner.
        mPresenter.workOrderCloseReason();
    }

    private void setupToolbar() {
        headerFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, headerFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.work_order_close_title), true, false));
        // commit only schedules the transaction, so setting the arguments right after it still
        // puts them in place before the fragment is attached.
        headerFragment.setArguments(bundle);
    }

    /**
     * Confirming empties the form through clearData; cancelling only dismisses the dialog.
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
                            sweetAlertDialog.cancel();
                            clearData();
                        }
                    })
                    .show();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Only the three text fields and the clear button are reset here; mParam is not touched
     * directly, and the spinner keeps its current selection.
     */
    private void clearData() {
        try {
            setEmptyString(requestedBy);
            setEmptyString(requestedReason);
            setEmptyString(requestedComment);
            clearButton.setVisibility(View.GONE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void initView(View view) {
        setKeyBoardListener(view);
        PaperButton tempSaveButton = (PaperButton) view.findViewById(R.id.saveButton);
        clearButton = (FloatingActionButton) view.findViewById(R.id.clearButton);
        // The clear button starts hidden and appears only once sendData finds a value in mParam.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataClearConfirmation();
            }
        });
        tempSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    UtilClass.hideSoftKeyboard(getActivity());
                    submit();
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }
        });
        requestedBy = (FloatingEditText) view.findViewById(R.id.requestedBy);
        requestedBy.setFilters(new InputFilter[]{new CharacterFilter()});
        // setFilters replaces the whole filter array, so only this pair applies: the character
        // filter plus a cap of Constants.MAXIMUM_TEXT_LENGTH characters.
        requestedBy.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(Constants.MAXIMUM_TEXT_LENGTH)});
        requestedBy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field stores null rather than "", so it counts as unset in mParam;
                // every change then republishes mParam through sendData.
                if (s.length() > 0) {
                    mParam.setClosedBy(s.toString());
                } else {
                    mParam.setClosedBy(null);
                }
                sendData(mParam);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        requestedReason = (FloatingEditText) view.findViewById(R.id.requestedReason);
        requestedReason.setFilters(new InputFilter[]{new CharacterFilter()});
        // As with the requester field, only this second filter array stays in force.
        requestedReason.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(Constants.MAXIMUM_TEXT_LENGTH)});
        requestedReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text and spinner picks both arrive here, because the spinner listener sets
                // this field's text.
                if (s.length() > 0) {
                    mParam.setReason(s.toString());
                } else {
                    mParam.setReason(null);
                }
                sendData(mParam);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Tapping the reason field opens the spinner, so a reason can be picked from the list as
        // well as typed.
        requestedReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reasonSpinner.performClick();
            }
        });
        requestedComment = (FloatingEditText) view.findViewById(R.id.requestedComment);
        requestedComment.setFilters(new InputFilter[]{new CharacterFilter()});
        requestedComment.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(Constants.MAXIMUM_TEXT_LENGTH)});
        requestedComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same null-for-empty rule as the other two fields, keeping all three treated
                // alike in mParam.
                if (s.length() > 0) {
                    mParam.setClosedComment(s.toString());
                } else {
                    mParam.setClosedComment(null);
                }
                sendData(mParam);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The spinner gets no adapter until setupReasonSpinner runs with a non-empty list.
        reasonSpinner = (Spinner) view.findViewById(R.id.spinner);

        // The close date is set to the current date on the detail object before it is handed to
        // the brief fragment, so the brief receives it.
        mData.setClosedDate(UtilClass.currentDate());

        getChildFragmentManager().beginTransaction().replace(R.id.briefContainer, mBriefFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderBriefFragment_data", mData);
        bundle.putSerializable("WorkOrderBriefFragment_visibility", new WorkOrderDetailVisibility(true, true, true, false,false,false,false,true, false, false, false, false));
        mBriefFragment.setArguments(bundle);
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
        // Pull-to-refresh is disabled; the layout serves only as a progress indicator driven by
        // showProgressView.
        swipeContainer.setRefreshing(false);
        swipeContainer.setEnabled(false);
    }

    /**
     * The toolbar fragment receives the current parameter on every edit; the clear button becomes
     * INVISIBLE, keeping its space, rather than GONE as in clearData.
     */
    private void sendData(WorkOrderPropertyEditParam param) {
        try {
            headerFragment.setObject(param);
            if (UtilClass.checkObjectValues(param)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Fields are checked in order (requester, reason, comment) and the first blank one shows its
     * error and stops the save. Trimmed values replace what the watchers stored, so "  abc " is
     * sent as "abc".
     */
    private void submit() {
        try {
            if (requestedBy != null && requestedBy.getText().toString().trim().length() > 0) {
                mParam.setClosedBy(requestedBy.getText().toString().trim());
                if (requestedReason != null && requestedReason.getText().toString().trim().length() > 0) {
                    mParam.setReason(requestedReason.getText().toString().trim());
                    if (requestedComment != null && requestedComment.getText().toString().trim().length() > 0) {
                        mParam.setClosedComment(requestedComment.getText().toString().trim());
                    }else{
                        // The comment is required too, and it shows the same value_require message
                        // as the requester field.
                        requestedComment.setValidateResult(getString(R.string.value_require));
                        return;
                    }
                } else {
                    requestedReason.setValidateResult(getString(R.string.reason_require));
                    return;
                }
            } else {
                requestedBy.setValidateResult(getString(R.string.value_require));
                return;
            }
            processSubmit(mParam);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * The update is sent through the presenter; its result comes back in workOrderUpdate.
     */
    private void processSubmit(WorkOrderPropertyEditParam param) {
        try {
            mPresenter.workOrderCloseUpdate(param);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The presenter reference is released on detach and is rebuilt only in onCreate.
        mPresenter = null;
    }

    @Override
    public void workOrderUpdate(WorkOrderCloseUpdateResult data) {
        try {
            showProgressView(false);
            // Success means a case-insensitive match of the message with the success string, after
            // which the screen goes back; a null message or any other text is shown as an error.
            if (data.getMessage() != null && data.getMessage().equalsIgnoreCase(getString(R.string.success))) {
                onBaseBackPressedCallback();
            } else {
                showMessagePopup(data.getMessage());
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void workOrderReasons(CloseReasonResult data) {
        try {
            showProgressView(false);
            // The same success test as for the update; only a matching reply fills the spinner.
            if (data.getMessage() != null && data.getMessage().equalsIgnoreCase(getString(R.string.success))) {
                setupReasonSpinner(data.getReasonList());
            } else {
                showMessagePopup(data.getMessage());
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * A placeholder is inserted at index 0 of the received list itself, so position 0 means no
     * choice and positions 1 to n are server reasons. With three reasons the adapter counts four
     * rows, and position 2 picks the second reason. A null or empty list leaves the spinner
     * without an adapter.
     */
    private void setupReasonSpinner(final List<ReasonList> reasonList) {
        try {
            if (reasonList != null && !reasonList.isEmpty()) {
                reasonList.add(0, new ReasonList(getString(R.string.selectReason)));
                reasonSpinner.setAdapter(new ReasonTypeAdapter(getActivity(), reasonList));
                reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            if (position > 0) {
                                // setText also triggers the reason watcher, which sets mParam and
                                // calls sendData; the explicit setReason stores the same value
                                // again.
                                requestedReason.setText(reasonList.get(position).getCloseReason());
                                mParam.setReason(reasonList.get(position).getCloseReason());
                            } else {
                                // Picking the placeholder clears both the visible reason and the
                                // stored one.
                                requestedReason.setText("");
                                mParam.setReason(null);
                            }
                        } catch (Exception e) {
                            StapleApplication.print(e);
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void showProgress(boolean status) {
        showProgressView(status);
    }

    @Override
    public void showMessage(String message) {
        showMessagePopup(message);
    }

    /**
     * View.post queues the change on the UI thread, so the presenter can request progress changes
     * from another thread; before the view exists the call does nothing.
     */
    private void showProgressView(final boolean status) {
        try {
            if (swipeContainer != null) {
                swipeContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(status);
                    }
                });
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * With a toolbar, the current parameter goes to its back handling; without one the base back
     * handling runs. Since setupToolbar runs in onViewCreated, the fallback applies only before
     * the view exists.
     */
    public void onBackPressedCallback() {
        StapleApplication.print("Called");
        try {
            if (headerFragment != null) {
                headerFragment.onBackButtonClick(mParam);
            } else {
                onBaseBackPressedCallback();
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * getItem returns null and every id is 0, so the selection listener reads reasons from the
     * list by position, never through the adapter.
     */
    class ReasonTypeAdapter extends BaseAdapter {
        TextView name;
        final LayoutInflater inflater;
        final List<ReasonList> items;
        final Context context;

        public ReasonTypeAdapter(Context context, List<ReasonList> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null or empty list gives a count of 0 rather than failing.
            return (items != null && !items.isEmpty()) ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row view is reused; only a missing one is inflated, without a parent.
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_spinner_textview, null);
            }
            // name holds just the TextView of the most recently bound row.
            name = (TextView) view.findViewById(R.id.tv_header);
            try {
                name.setText(items.get(position).getCloseReason());
                // The color is set on both branches so a recycled view does not keep the
                // placeholder's color on a real reason.
                if (position == 0)
                    name.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                else
                    name.setTextColor(ContextCompat.getColor(context, R.color.text_color));
            } catch (Exception e) {
                StapleApplication.print(e);
            }
            return view;
        }
    }
}
