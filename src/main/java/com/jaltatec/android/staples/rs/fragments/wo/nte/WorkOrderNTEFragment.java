/*
 * Lets the user ask for a new NTE amount on one work order, passed in as a serialized argument,
 * and shows that work order's brief in a child fragment. Each edit in the amount or reason field
 * is copied into the shared mParam and handed to the toolbar fragment, which also toggles the
 * clear button. Save builds a fresh param, checks that both fields are filled and that the amount
 * is above the current NTE, then calls the presenter. The result comes back in workOrderUpdate.
 * onCreate must run before onViewCreated so the brief fragment and presenter exist when the view
 * is wired.
 */
package com.jaltatec.android.staples.rs.fragments.wo.nte;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.Utils.InputFilterMinMax;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.bl.implementers.NTEPresenter;
import com.jaltatec.android.staples.bl.managers.NTEManager;
import com.jaltatec.android.staples.filter.CharacterFilter;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailVisibility;
import com.jaltatec.android.staples.models.workorder.WorkOrderPropertyEditParam;
import com.jaltatec.android.staples.models.workorder.nte.WorkOrderNTEUpdateResult;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.customviews.FloatingEditText;
import com.jaltatec.android.staples.rs.customviews.PaperButton;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderBriefFragment;
import com.jaltatec.android.staples.rs.viewmangers.NTEViewManager;

/**
 * Implements NTEViewManager so NTEPresenter can report back to it, and HomeActivity.Callbacks so
 * the activity can forward back presses.
 */
public class WorkOrderNTEFragment extends BaseFragment implements NTEViewManager, HomeActivity.Callbacks {

    /**
     * Built in onCreate with this fragment as its view and cleared in onDetach.
     */
    private NTEManager mPresenter;
    /**
     * Kept across view re-creation so that returning from the back stack reuses the same inflated
     * hierarchy and the values typed into it.
     */
    private View mView;
    private WorkOrderBriefFragment mBriefFragment;
    /**
     * Null when no arguments were given; submit then does nothing.
     */
    private WorkOrderDetailResult mData;
    private FloatingEditText requestedAmount;
    private FloatingEditText requestedReason;
    private FloatingActionButton clearButton;
    private ToolbarFragment headerFragment;
    /**
     * Written by both text watchers on every keystroke and passed to the toolbar on back press.
     * submit swaps in a new instance, and the watchers then write into that one.
     */
    private WorkOrderPropertyEditParam mParam;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Argument key under which the caller must put the WorkOrderDetailResult.
     */
    private static final String DATA = "WorkOrderDetailResult_data";

    public WorkOrderNTEFragment() {
       //  Constructor Accepts Nothing..
    }

    /**
     * Only a message equal to R.string.success, ignoring case, counts as success and leaves the
     * screen. A null or other message is shown in the error popup.
     */
    @Override
    public void workOrderUpdate(WorkOrderNTEUpdateResult data) {
        try{
            showProgressView(false);
            if(data.getMessage()!=null && data.getMessage().equalsIgnoreCase(getString(R.string.success))){
                onBaseBackPressedCallback();
            }else{
                showMessagePopup(data.getMessage());
            }
        }catch (Exception e){
            StapleApplication.print(e);
        }
    }

    @Override
    public void showProgress(boolean flag) {
        showProgressView(flag);
    }

    @Override
    public void showMessage(String message) {
        showMessagePopup(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mBriefFragment = new WorkOrderBriefFragment();

        if (getArguments() != null) {
            mData = (WorkOrderDetailResult) getArguments().getSerializable(DATA);
        }
        mPresenter = new NTEPresenter(getActivity(), this);
    }

    /**
     * Stops the spinner first so an error never shows over a running progress indicator.
     */
    private void showMessagePopup(String message) {
        showProgressView(false);
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Sorry...")
                .setContentText(message)
                .show();
    }

    /**
     * Does nothing until initView has found the swipe container. The change is posted so it runs
     * on the view's message queue.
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

    /**
     * Inflates only once, so later calls return the cached view instead of a new, empty layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_work_order_nte, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view keeps its listeners, entries and brief fragment, so it is set up once.
        if (clearButton == null)
            initView(view);
        setupToolbar();
        // Must exist before the user types, because both text watchers write into this object on
        // every change. A reused view keeps the object that its entries were written into.
        if (mParam == null)
            mParam = new WorkOrderPropertyEditParam();
    }

    /**
     * Only the confirm button clears the fields; cancel just closes the dialog.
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
     * Hides the clear button with GONE, while sendData uses INVISIBLE when the fields carry no
     * values.
     */
    private void clearData() {
        try {
            setEmptyString(requestedAmount);
            setEmptyString(requestedReason);
            clearButton.setVisibility(View.GONE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Runs on every onViewCreated, replacing any earlier toolbar, so headerFragment always refers
     * to the latest one. commit only schedules the transaction, so arguments set just after it are
     * in place when the fragment attaches.
     */
    private void setupToolbar() {
        headerFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, headerFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.work_order_nte_title), true, false));
        headerFragment.setArguments(bundle);
    }

    /**
     * Finds and wires every control. It must run before any text is typed, because the watchers
     * use clearButton and headerFragment.
     */
    private void initView(View view) {
        setKeyBoardListener(view);
        clearButton = (FloatingActionButton) view.findViewById(R.id.clearButton);
        // Stays hidden until a watcher finds values in the param.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataClearConfirmation();
            }
        });

        PaperButton tempSaveButton = (PaperButton) view.findViewById(R.id.saveButton);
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

        requestedAmount = (FloatingEditText) view.findViewById(R.id.requestedAmount);
        // Added before the param watcher, so it sees each change first; watchers are called in the
        // order they were added.
        requestedAmount.addTextChangedListener(new InputFilterMinMax(requestedAmount));

        requestedAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is stored as null rather than an empty string.
                if (s.length() > 0)  mParam.setNteAmount(s.toString());
                else mParam.setNteAmount(null);
                sendData(mParam);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Disabling long-click keeps the selection menu from opening on the amount field.
        requestedAmount.setLongClickable(false);

        requestedReason = (FloatingEditText) view.findViewById(R.id.requestedReason);
        // setFilters replaces the whole filter array, so the next line decides the filters in
        // effect: CharacterFilter plus a length cap of Constants.MAXIMUM_TEXT_LENGTH.
        requestedReason.setFilters(new InputFilter[]{new CharacterFilter()});
        requestedReason.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(Constants.MAXIMUM_TEXT_LENGTH)});

        requestedReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) mParam.setReason(s.toString());
                else mParam.setReason(null);
                sendData(mParam);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Arguments are set right after commit, which works because the transaction has not run
        // yet.
        getChildFragmentManager().beginTransaction().replace(R.id.briefContainer, mBriefFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderBriefFragment_data", mData);

        // The first five visibility flags are true and the other seven false.
        bundle.putSerializable("WorkOrderBriefFragment_visibility",
                new WorkOrderDetailVisibility(true, true, true,
                        true, true, false,
                        false, false, false,
                        false, false, false));
        mBriefFragment.setArguments(bundle);

        // Used only as a progress indicator; it is disabled so a pull gesture cannot start a
        // refresh.
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
        swipeContainer.setRefreshing(false);
        swipeContainer.setEnabled(false);
    }

    /**
     * Called on each character change in either field. It pushes the current edits to the toolbar
     * and shows the clear button only when checkObjectValues finds something set in the param.
     */
    private void sendData(WorkOrderPropertyEditParam param) {
        try {
            headerFragment.setObject(param);
            if (UtilClass.checkObjectValues(param)) clearButton.setVisibility(View.VISIBLE);
            else clearButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Checks the amount first: with an empty amount, only the amount error is shown and the reason
     * is not checked. For example, amount "$150" with an empty reason stores "150" and puts the
     * reason-required error on the reason field.
     */
    private void submit() {
        try {
            if (mData != null) {
                mParam = new WorkOrderPropertyEditParam();
                mParam.setWorkOrderId(mData.getWorkOrderId());
                if (requestedAmount != null && requestedAmount.getText().toString().trim().length() > 0) {
                    //check string contains $ and remove the same
                    mParam.setNteAmount(requestedAmount.getText().toString().trim().replace(getResources().getString(R.string.dollar), ""));
                    if (requestedReason != null && requestedReason.getText().toString().trim().length() > 0) {
                        mParam.setReason(requestedReason.getText().toString().trim());
                        checkRequestedValue(mParam);
                    } else {
                        requestedReason.setValidateResult(getString(R.string.reason_require));
                    }
                } else {
                    requestedAmount.setValidateResult(getString(R.string.value_require));
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Strips every character except digits and dots from both values before comparing. For
     * example, "1,250.50" becomes 1250.5, which passes against a current NTE of "1000". An equal
     * amount is rejected. With no current NTE the baseline is 0, so any positive amount passes.
     * Text such as "." fails to parse; the exception is printed and no message is shown.
     */
    private void checkRequestedValue(WorkOrderPropertyEditParam param) {
        try {
            //Requested NTE value should be higher then the original value
            String valueString = param.getNteAmount().replaceAll("[^\\d.]", "");
            double value = Double.parseDouble(valueString);
            double nteValue = 0;
            if (mData != null && mData.getNte() != null) {
                nteValue = Double.parseDouble(mData.getNte().replaceAll("[^\\d.]", ""));
            }
            if (value > nteValue) {
                processSubmit(param);

            } else {
                requestedAmount.setValidateResult(getString(R.string.value_greater_require));
                // Shakes the field to draw attention to the error text just set.
                YoYo.with(Techniques.Shake).playOn(requestedAmount);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void processSubmit(WorkOrderPropertyEditParam param) {
        try {
            // The result arrives later through workOrderUpdate.
            mPresenter.workOrderNTEUpdate(param);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, a submit reaching processSubmit throws on the null presenter, and the
        // exception is caught and printed there.
        mPresenter = null;
    }

    /**
     * Gives the toolbar the current edits so it can handle leaving with unsaved values. Without a
     * toolbar it falls back to the base back handling.
     */
    @Override
    public void onBackPressedCallback() {
        StapleApplication.print("WorkOrderNTEFragment onBackPressedCallback Called");
        try {
            if (headerFragment != null) headerFragment.onBackButtonClick(mParam);
            else onBaseBackPressedCallback();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }
}
