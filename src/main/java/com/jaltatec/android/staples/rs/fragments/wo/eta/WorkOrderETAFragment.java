/*
 * Collects a requested ETA date and a reason for a work order and sends them through an
 * ETAPresenter, with the fragment itself acting as the ETAViewManager that receives results.
 * Watchers on both fields copy their text into a shared WorkOrderPropertyEditParam. Through
 * sendData they hand it to the toolbar and show or hide the clear button. Tapping the date field
 * opens a date picker whose choice is written back as text, which in turn fires the date watcher.
 * Submit builds a fresh param, checks the date and then the reason, and sends it; a success
 * message leaves the screen, and anything else is shown as an error.
 */
package com.jaltatec.android.staples.rs.fragments.wo.eta;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.bl.implementers.ETAPresenter;
import com.jaltatec.android.staples.bl.managers.ETAManager;
import com.jaltatec.android.staples.converter.DateString;
import com.jaltatec.android.staples.filter.CharacterFilter;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailVisibility;
import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;
import com.jaltatec.android.staples.models.workorder.eta.WorkOrderETAUpdateResult;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.customviews.DatePickerFragmentDisableOldDate;
import com.jaltatec.android.staples.rs.customviews.FloatingEditText;
import com.jaltatec.android.staples.rs.customviews.PaperButton;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderBriefFragment;
import com.jaltatec.android.staples.rs.viewmangers.ETAViewManager;

public class WorkOrderETAFragment extends BaseFragment implements ETAViewManager, HomeActivity.Callbacks {
    /**
     * Same key string that the comment fragment uses for its work order argument.
     */
    private static final String DATA = "WorkOrderDetailResult_data";
    private View mView;
    private ToolbarFragment headerFragment;
    private ETAManager mPresenter;
    private WorkOrderPropertyEditParam mParam;
    private SwipeRefreshLayout swipeContainer;
    private FloatingEditText requestedDate;
    private FloatingEditText requestedReason;
    private WorkOrderBriefFragment mBriefFragment;
    private FloatingActionButton clearButton;
    private WorkOrderDetailResult mData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBriefFragment = new WorkOrderBriefFragment();
        if (getArguments() != null) {
            mData = (WorkOrderDetailResult) getArguments().getSerializable(DATA);
        }
        // Passing this as the view manager routes results to workOrderUpdate, showProgress and
        // showMessage below.
        mPresenter = new ETAPresenter(getActivity(), this);
        // Shared by the watchers, the toolbar, the date picker and back handling until submit
        // replaces it.
        mParam = new WorkOrderPropertyEditParam();
    }

    /**
     * Null data is ignored, and errors from the brief fragment are logged.
     */
    private void setupDetailsView(WorkOrderDetailResult data) {
        if (data != null) {
            try {
                mBriefFragment.setupDetailsView(data);
            } catch (Exception e) {
                StapleApplication.print(e);
            }
        }
    }

    /**
     * Stops the spinner first, so a failure message also ends the loading state.
     */
    private void showMessagePopup(String message) {
        showProgressView(false);
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Sorry...")
                .setContentText(message)
                .show();
    }

    /**
     * The view is kept in mView and reused when the view is recreated, so typed values survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_work_order_eta, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view keeps its listeners, entries and brief fragment, so it is set up once.
        if (clearButton == null)
            initView(view);
        // The toolbar is replaced on every view creation, while initView adds the brief fragment
        // only once.
        setupToolbar();
    }

    /**
     * Confirm-then-clear: cancel only dismisses, while confirm dismisses and empties both fields,
     * logging any error while clearing.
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

    private void clearData() {
        try {
            setEmptyString(requestedDate);
            setEmptyString(requestedReason);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void setupToolbar() {
        headerFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, headerFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.work_order_eta_title), true, false));
        headerFragment.setArguments(bundle);
    }

    private void initView(View view) {
        setKeyBoardListener(view);
        clearButton = (FloatingActionButton) view.findViewById(R.id.clearButton);
        // Starts GONE; sendData later switches between VISIBLE and INVISIBLE, so once shown the
        // button keeps its layout space even when hidden.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataClearConfirmation();
            }
        });
        // Clear icon for the date, visible only while the date text is longer than four
        // characters.
        final ImageView dateClear = (ImageView) view.findViewById(R.id.dateClear);
        dateClear.setVisibility(View.GONE);
        dateClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestedDate.setText("");
            }
        });
        PaperButton tempSaveButton = (PaperButton) view.findViewById(R.id.saveButton);
        tempSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UtilClass.hideSoftKeyboard(getActivity());
                    submit();
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }
        });
        // Tapping the field opens the picker through selectDate.
        requestedDate = (FloatingEditText) view.findViewById(R.id.requestedDate);
        requestedDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Text of four characters or fewer counts as no date: eta_date becomes null and
                // the clear icon is hidden.
                if (charSequence.length() > 4) {
                    mParam.setEta_date(charSequence.toString());
                    dateClear.setVisibility(View.VISIBLE);
                } else {
                    mParam.setEta_date(null);
                    dateClear.setVisibility(View.GONE);
                }
                // Every edit pushes the param to the toolbar and re-evaluates the clear button.
                sendData(mParam);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        requestedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(requestedDate);
            }
        });
        requestedReason = (FloatingEditText) view.findViewById(R.id.requestedReason);
        requestedReason.setFilters(new InputFilter[]{new CharacterFilter()});
        // setFilters replaces the array, so the reason field ends up with CharacterFilter plus a
        // Constants.MAXIMUM_TEXT_LENGTH cap.
        requestedReason.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(Constants.MAXIMUM_TEXT_LENGTH)});
        requestedReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An emptied reason is stored as null.
                if (charSequence.length() > 0) {
                    mParam.setReason(charSequence.toString());
                }
                else
                    mParam.setReason(null);
                sendData(mParam);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The brief fragment is added only here, on first setup, with the work order and a
        // visibility object whose first four flags and sixth flag are true. The commit is
        // asynchronous, so the arguments below arrive before the fragment is created.
        getChildFragmentManager().beginTransaction().replace(R.id.briefContainer, mBriefFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderBriefFragment_data", mData);
        bundle.putSerializable("WorkOrderBriefFragment_visibility", new WorkOrderDetailVisibility(true, true, true, true, false, true,
                false, false, false, false, false, false));
        mBriefFragment.setArguments(bundle);
        // Serves only as the progress spinner; pull-to-refresh is disabled.
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
        swipeContainer.setRefreshing(false);
        swipeContainer.setEnabled(false);
    }

    /**
     * The clear button is shown when UtilClass.checkObjectValues accepts the param and made
     * invisible otherwise; exceptions here are logged.
     */
    private void sendData(WorkOrderPropertyEditParam param) {
        try {
            headerFragment.setObject(param);
            if (UtilClass.checkObjectValues(param))
                clearButton.setVisibility(View.VISIBLE);
            else
                clearButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Values collected by the watchers are discarded: a fresh param takes the work order id from
     * mData and the trimmed field texts. The date is checked first: a blank date sets
     * value_require on that field and the reason is not checked. A blank reason sets
     * reason_require, and the request is sent only when both fields are filled.
     */
    private void submit() {
        try {
            mParam = new WorkOrderPropertyEditParam();
            mParam.setWorkOrderId(mData.getWorkOrderId());
            if (requestedDate == null || requestedDate.getText().toString().trim().length() <= 0)
                requestedDate.setValidateResult(getString(R.string.value_require));
            else {
                mParam.setEta_date(requestedDate.getText().toString().trim());
                if (requestedReason == null || requestedReason.getText().toString().trim().length() <= 0)
                    requestedReason.setValidateResult(getString(R.string.reason_require));
                else {
                    mParam.setReason(requestedReason.getText().toString().trim());
                    processSubmit(mParam);
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void processSubmit(WorkOrderPropertyEditParam param) {
        try {
            mPresenter.workOrderETAUpdate(param);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach; onCreate creates a new presenter when it runs again.
        mPresenter = null;
    }

    @Override
    public void workOrderUpdate(WorkOrderETAUpdateResult data) {
        try {
            showProgressView(false);
            if (data.getMessage() != null && data.getMessage().equalsIgnoreCase(getString(R.string.success)))
                onBaseBackPressedCallback();
            else
                showMessagePopup(data.getMessage());
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void showProgress(boolean flag) {
        showProgressView(flag);
    }

    @Override
    public void showMessage(String message) {
        // Presenter messages go straight to the error dialog, which also stops the spinner.
        showMessagePopup(message);
    }

    /**
     * Posting runs setRefreshing on the UI thread; before initView there is no layout and nothing
     * happens.
     */
    private void showProgressView(final boolean flag) {
        try {
            if (swipeContainer != null) {
                swipeContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(flag);
                    }
                });
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onBackPressedCallback() {
        // The current param goes to the toolbar's onBackButtonClick when a toolbar exists;
        // otherwise the base back handling runs.
        if (headerFragment != null)
            headerFragment.onBackButtonClick(mParam);
        else
            onBaseBackPressedCallback();
    }

    /**
     * The picked date is formatted by DateString.stringToDate and written into the field, which
     * fires its watcher; DatePickerDialog reports monthOfYear counting from zero.
     */
    private void selectDate(final EditText editText) {
        showDatePicker(new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                editText.setText(new DateString().stringToDate(year, monthOfYear, dayOfMonth));
            }
        });
    }

    /**
     * The picker is preset from the current eta_date through DateString.convertToDates and shown
     * with the host's fragment manager, not the child one.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragmentDisableOldDate date = new DatePickerFragmentDisableOldDate();
        date.setArguments(new DateString().convertToDates(mParam.getEta_date()));
        /**
         * Set Call back to capture selected date
         */
        date.setCallBack(listener);
        date.show(getFragmentManager(), "Date Picker");
    }
}
