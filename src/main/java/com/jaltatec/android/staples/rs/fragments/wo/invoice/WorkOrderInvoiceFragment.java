/*
 * Shows the invoice for one work order: it loads any existing invoice through InvoicePresenter and
 * shows it read-only if one is found, and otherwise lets the user type a new invoice and submit
 * it. Data flows from the argument bundle into mParam, the request object that onViewCreated sends
 * to the presenter to load the invoice. The presenter answers through the InvoiceViewManager
 * callbacks, which route each reply to processInvoiceDetails or processInvoiceInsert. In entry
 * mode, text watchers copy each field into mParam, pass it to the toolbar fragment, and keep
 * credit and charge fields mutually exclusive. The save button runs submit, which validates mParam
 * before checkAmountValue hands it to the presenter; onCreate must run before onViewCreated, since
 * the latter uses mParam and mPresenter.
 */
package com.jaltatec.android.staples.rs.fragments.wo.invoice;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.InputFilterMinMax;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.bl.implementers.InvoicePresenter;
import com.jaltatec.android.staples.filter.InvoiceCharacterFilter;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailVisibility;
import com.jaltatec.android.staples.models.workorder.invoice.InvoiceDetailResult;
import com.jaltatec.android.staples.models.workorder.invoice.WorkOrderInvoiceInsertResult;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.customviews.FloatingEditText;
import com.jaltatec.android.staples.rs.customviews.PaperButton;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderBriefFragment;
import com.jaltatec.android.staples.rs.viewmangers.InvoiceViewManager;

/**
 * Implements HomeActivity.Callbacks so the activity can forward back presses to
 * onBackPressedCallback.
 */
public class WorkOrderInvoiceFragment extends BaseFragment implements HomeActivity.Callbacks {

    /**
     * Argument key under which the caller stores the WorkOrderDetailResult; onCreate reads it, and
     * the same object is passed on to the brief fragment.
     */
    public static final String DATA = "WorkOrderDetailResult_data";

    /**
     * Inflated layout kept across view re-creation, so onCreateView returns the same view and
     * onViewCreated can tell from clearButton whether setup already ran.
     */
    private View mView;
    /**
     * Child fragment showing the work order summary, created in onCreate and attached in initView.
     */
    private WorkOrderBriefFragment mBriefFragment;
    private InvoicePresenter mPresenter;
    private WorkOrderDetailResult mData;
    /**
     * Request object shared by the whole screen: seeded with the work order id and rpo value in
     * onCreate, filled by text watchers and submit, sent to the presenter for both loading and
     * saving, and handed to the toolbar fragment.
     */
    private InvoiceDetailResult mParam;

    private ScrollView scrollView;
    /**
     * Toolbar fragment rebuilt in setupToolbar; it receives mParam from sendData and again on back
     * presses.
     */
    private ToolbarFragment headerFragment;

    private FloatingActionButton clearButton;
    private FloatingEditText invoice;
    private FloatingEditText consolidated;
    private FloatingEditText invoiceDate;
    private FloatingEditText invoiceAmount;
    private FloatingEditText qst;
    private FloatingEditText hst;
    private FloatingEditText gst;
    private FloatingEditText pst;
    private FloatingEditText credit;
    private FloatingEditText freight;
    private PaperButton saveButton;
    private SwipeRefreshLayout swipeContainer;

    /**
     * Extra field that scrollTop focuses, so focus moves off the invoice fields after the view
     * scrolls up.
     */
    private EditText demo;

    public WorkOrderInvoiceFragment() {
        // Required empty public constructor
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mBriefFragment = new WorkOrderBriefFragment();
            if (getArguments() != null) {
                mData = (WorkOrderDetailResult) getArguments().getSerializable(DATA);
            }

            // mParam is created before mData is read, so when there are no arguments the read
            // below throws after mParam exists; the exception is printed and onCreate goes on.
            mParam = new InvoiceDetailResult();
            mParam.setWorkOrderId(mData.getWorkOrderId());
            mParam.setWorkOrder(mData.getRpo());

        } catch (Exception e) {
            StapleApplication.print(e);
        }
        // Runs outside the try, so the presenter is created even when reading the arguments
        // failed.
        createPresenter();

    }

    /**
     * Builds the presenter with a view manager whose callbacks route each server reply: load
     * replies go to processInvoiceDetails and save replies to processInvoiceInsert, each after the
     * spinner is stopped.
     */
    private void createPresenter() {
        mPresenter = new InvoicePresenter(getActivity(), new InvoiceViewManager() {

            @Override
            public void enterNewInvoiceResult(WorkOrderInvoiceInsertResult data) {
                try {
                    showProgressView(false);
                    processInvoiceInsert(data);
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }

            @Override
            public void invoiceDetails(InvoiceDetailResult data) {
                try {
                    showProgressView(false);
                    processInvoiceDetails(data);
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }

            @Override
            public void showProgress(boolean show) {
                showProgressView(show);
                // Inputs and the save button are locked while a request is running and unlocked
                // when it ends.
                editOption(!show);
            }

            @Override
            public void showMessage(String message) {
                showMessagePopup(message);
            }
        });
    }

    /**
     * Locks or unlocks the nine editable fields and shows or hides the save button with them;
     * invoiceDate is not in this set and is left untouched.
     */
    private void editOption(boolean enable) {
        try {
            editText(invoice, enable);
            editText(consolidated, enable);
            editText(invoiceAmount, enable);
            editText(qst, enable);
            editText(hst, enable);
            editText(gst, enable);
            editText(pst, enable);
            editText(credit, enable);
            editText(freight, enable);
            if (enable) {
                saveButton.setVisibility(View.VISIBLE);
            } else {
                saveButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Focusability, touch focus, enabled state and cursor are switched together, so a locked field
     * can neither take focus nor show a caret.
     */
    private void editText(EditText editText, boolean enable) {
        try {
            editText.setFocusable(enable);
            editText.setFocusableInTouchMode(enable);
            editText.setEnabled(enable);
            editText.setCursorVisible(enable);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Picks the mode from the reply: a non-null message other than the invoiceNotFound string
     * means an invoice exists and is shown read-only; a null reply, a null message or that string
     * (compared ignoring case) opens a blank entry form.
     */
    private void processInvoiceDetails(InvoiceDetailResult data) {
        try {
            if (data != null && data.getMessage() != null && !data.getMessage().equalsIgnoreCase(getResources().getString(R.string.invoiceNotFound))) {
                // The invoice number is only written when present; the other fields go through
                // setText or setNumericText, which show a placeholder for missing values.
                if (data.getInvoiceNum() != null) {
                    setText(invoice, data.getInvoiceNum());
                }
                setText(consolidated, data.getConsolidatedInvoice());
                setNumericText(invoiceAmount, data.getInvoiceAmt());
                setText(invoiceDate, data.getDateEntered());
                setNumericText(qst, data.getQst());
                setNumericText(hst, data.getHst());
                setNumericText(gst, data.getGst());
                setNumericText(pst, data.getPst());
                setNumericText(credit, data.getInvoiceCredit());
                setNumericText(freight, data.getShippingFreight());
                // Locking also hides the save button, leaving the loaded values view-only.
                editOption(false);
            } else {
                editOption(true);

                // The date is set before its watcher is attached, so mParam does not get it here;
                // submit later reads it from the field.
                invoiceDate.setText(UtilClass.currentDate());
                saveButton.setVisibility(View.VISIBLE);

                // Each watcher below copies its field into mParam on every change, storing empty
                // text as null, then calls sendData so the toolbar and clear button see the new
                // state.
                invoice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setInvoiceNum(s.toString());
                        } else {
                            mParam.setInvoiceNum(null);
                        }
                        sendData(mParam);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {


                    }
                });

                consolidated.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setConsolidatedInvoice(s.toString());
                        } else {
                            mParam.setConsolidatedInvoice(null);
                        }
                        sendData(mParam);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                invoiceDate.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Text of four characters or fewer counts as no date, so a partly typed
                        // date leaves mParam's date null.
                        if (s.length() > 4) {
                            mParam.setInvValidatedDate(s.toString());
                        } else {
                            mParam.setInvValidatedDate(null);
                        }
                        sendData(mParam);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                invoiceAmount.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setInvoiceAmt(s.toString());
                        } else {
                            mParam.setInvoiceAmt(null);
                        }
                        sendData(mParam);

                        // Charge fields also rerun checkInvoiceTaxesCredit, which locks credit
                        // once the charges add up to more than zero.
                        checkInvoiceTaxesCredit(mParam);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                qst.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setQst(s.toString());
                        } else {
                            mParam.setQst(null);
                        }
                        sendData(mParam);

                        checkInvoiceTaxesCredit(mParam);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                hst.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setHst(s.toString());
                        } else {
                            mParam.setHst(null);
                        }
                        sendData(mParam);

                        checkInvoiceTaxesCredit(mParam);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                pst.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setPst(s.toString());
                        } else {
                            mParam.setPst(null);
                        }
                        sendData(mParam);

                        checkInvoiceTaxesCredit(mParam);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                gst.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setGst(s.toString());
                        } else {
                            mParam.setGst(null);
                        }

                        sendData(mParam);

                        checkInvoiceTaxesCredit(mParam);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                credit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Before credit changes, a whitespace-only amount is reset to empty text;
                        // that setText also fires the amount field's own watchers.
                        if (invoiceAmount.getText().toString().trim().length() <= 0) {
                            invoiceAmount.setText("");
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setInvoiceCredit(s.toString());
                        } else {
                            mParam.setInvoiceCredit(null);
                        }
                        sendData(mParam);

                        checkInvoiceTaxesCredit(mParam);

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                freight.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() > 0) {
                            mParam.setShippingFreight(s.toString());
                        } else {
                            mParam.setShippingFreight(null);
                            checkInvoiceTaxesCredit(mParam);

                        }
                        sendData(mParam);

                        checkInvoiceTaxesCredit(mParam);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }

    }

    /**
     * Hands the current request to the toolbar fragment and shows the clear button only when
     * UtilClass.checkObjectValues accepts it; otherwise the button is made invisible but keeps its
     * space in the layout.
     */
    private void sendData(InvoiceDetailResult param) {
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
     * Makes credit and charges exclusive: a credit above zero locks the amount, tax and freight
     * fields, and otherwise they are unlocked; then a charge total above zero locks credit. For
     * example credit 25 with no charges locks the charges and leaves credit open, while amount 100
     * with no credit unlocks the charges and locks credit.
     */
    private void checkInvoiceTaxesCredit(InvoiceDetailResult param) {
        try {
            StapleApplication.print(param.toString());
            double creditAmount = 0.0;
            creditAmount = creditAmount + getDecimalValueFromString(param.getInvoiceCredit());
            if (creditAmount > 0.0) {

                editText(invoiceAmount, false);
                editText(qst, false);
                editText(hst, false);
                editText(gst, false);
                editText(pst, false);
                editText(freight, false);
            } else {

                editText(invoiceAmount, true);
                editText(freight, true);
                editText(qst, true);
                editText(hst, true);
                editText(gst, true);
                editText(pst, true);

            }
            if (getTotalInvoiceAmount(mParam) > 0.0) {
                editText(credit, false);
            } else {
                editText(credit, true);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Sums amount, the four taxes and freight, with each null or unparsable value counting as
     * zero; credit is left out. Amount 100, gst 5 and freight 10 give 115.
     */
    private double getTotalInvoiceAmount(InvoiceDetailResult param) {
        double amount = 0.0;
        amount = amount + getDecimalValueFromString(param.getInvoiceAmt());
        amount = amount + getDecimalValueFromString(param.getQst());
        amount = amount + getDecimalValueFromString(param.getHst());
        amount = amount + getDecimalValueFromString(param.getGst());
        amount = amount + getDecimalValueFromString(param.getPst());
        amount = amount + getDecimalValueFromString(param.getShippingFreight());
        return amount;
    }

    /**
     * Converts stored field text to a number after UtilClass.removeNonNumberValues strips it; null
     * gives 0.0, and a failed parse is printed and also gives 0.0.
     */
    private double getDecimalValueFromString(String value) {
        double amount = 0.0;
        try {
            if (value != null) {
                value = UtilClass.removeNonNumberValues(value);
                amount = Double.parseDouble(value);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return amount;
    }

    /**
     * Shows a numeric value, appending the zero_decimal resource when the decimal resource is
     * absent; null, blank or default_url_value (ignoring case) input shows the default_url_numeric
     * resource instead.
     */
    private void setNumericText(EditText editText, String value) {
        try {

            if (editText != null && value != null && value.trim().length() > 0 && !value.equalsIgnoreCase(getResources().getString(R.string.default_url_value))) {
                if (!value.contains(getResources().getString(R.string.decimal))) {
                    value = value + getResources().getString(R.string.zero_decimal);
                }
                editText.setText(value);
            } else {
                editText.setText(getResources().getString(R.string.default_url_numeric));
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Same check as setNumericText, but missing values show the na resource.
     */
    private void setText(EditText editText, String value) {
        try {

            if (editText != null && value != null && value.trim().length() > 0 && !value.equalsIgnoreCase(getResources().getString(R.string.default_url_value))) {
                editText.setText(value);
            } else {
                editText.setText(getResources().getString(R.string.na));
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * A message equal to the success string leaves the screen through onBaseBackPressedCallback;
     * any other message is shown as an error. A null message throws in equals and shows
     * server_error instead.
     */
    private void processInvoiceInsert(WorkOrderInvoiceInsertResult data) {
        try {
            if (data.getMessage().equals(getString(R.string.success))) {
                onBaseBackPressedCallback();
            } else {
                showMessagePopup(data.getMessage());
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            showMessagePopup(getString(R.string.server_error));
        }
    }

    /**
     * Posts the change to the layout so it runs on the UI thread; before the view exists
     * swipeContainer is null and the call does nothing.
     */
    private void showProgressView(final boolean show) {
        try {
            if (swipeContainer != null) {
                swipeContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeContainer.setRefreshing(show);
                    }
                });
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Stops the spinner before showing an error dialog with the given text.
     */
    private void showMessagePopup(String message) {
        try {
            showProgressView(false);
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE).setTitleText("Sorry...").setContentText(message).show();
        } catch (Exception e) {
            StapleApplication.print(e);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so field contents and listeners survive a return
        // from the back stack.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_work_order_invoice, container, false);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view keeps its listeners, entries and brief fragment, so it is set up once.
        boolean newView = clearButton == null;
        if (newView)
            initView(view);
        // The toolbar fragment is rebuilt on every view creation, while the invoice is requested
        // only for a new view.
        setupToolbar();
        if (newView)
            mPresenter.invoiceDetail(mParam);
    }

    /**
     * Initialize Toolbar Fragment
     */
    private void setupToolbar() {

        // A new toolbar fragment replaces any previous one; commit only schedules the transaction,
        // so setting its arguments right after still comes before the fragment is created.
        headerFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, headerFragment).commit();
        Bundle b = new Bundle();
        b.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.work_order_invoice_title), true, false));
        headerFragment.setArguments(b);

    }

    /**
     * Asks before wiping entries; only the confirm button calls clearData, and cancel just closes
     * the dialog.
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
     * Empties the nine editable fields through setEmptyString and hides the clear button; the date
     * field is kept.
     */
    private void clearData() {
        try {
            setEmptyString(invoice);
            setEmptyString(consolidated);
            setEmptyString(invoiceAmount);
            setEmptyString(qst);
            setEmptyString(hst);
            setEmptyString(gst);
            setEmptyString(credit);
            setEmptyString(pst);
            setEmptyString(freight);
            clearButton.setVisibility(View.GONE);
        } catch (Exception e) {
            StapleApplication.print(e);

        }

    }

    /**
     * Looks up every view, attaches input rules and click handlers, and embeds the brief fragment;
     * onViewCreated calls it once per inflated view.
     */
    private void initView(View view) {


        setKeyBoardListener(view);
        clearButton = (FloatingActionButton) view.findViewById(R.id.clearButton);
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataClearConfirmation();
            }
        });

        demo = (EditText) view.findViewById(R.id.demo);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        invoice = (FloatingEditText) view.findViewById(R.id.invoice);
        // Invoice numbers pass InvoiceCharacterFilter and are capped at 30 characters.
        invoice.setFilters(new InputFilter[]{new InvoiceCharacterFilter(), new InputFilter.LengthFilter(30)});
        invoice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped after each edit; setText re-enters this watcher, but the
                // second pass finds no spaces and stops. The caret moves to the end of the cleaned
                // text.
                final String result = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(result)) {
                    invoice.setText(result);
                    invoice.setSelection(result.length());
                }
            }
        });
        consolidated = (FloatingEditText) view.findViewById(R.id.consolidated);
        // Same rules as the invoice number, capped at 20 characters.
        consolidated.setFilters(new InputFilter[]{new InvoiceCharacterFilter(), new InputFilter.LengthFilter(20)});
        consolidated.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                final String result = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(result)) {
                    consolidated.setText(result);
                    consolidated.setSelection(result.length());
                }
            }
        });
        invoiceDate = (FloatingEditText) view.findViewById(R.id.invoiceDate);
        invoiceAmount = (FloatingEditText) view.findViewById(R.id.invoiceAmount);
        // InputFilterMinMax is attached as a text watcher on each amount field.
        invoiceAmount.addTextChangedListener(new InputFilterMinMax(invoiceAmount));
        qst = (FloatingEditText) view.findViewById(R.id.qst);
        qst.addTextChangedListener(new InputFilterMinMax(qst));
        hst = (FloatingEditText) view.findViewById(R.id.hst);
        hst.addTextChangedListener(new InputFilterMinMax(hst));
        gst = (FloatingEditText) view.findViewById(R.id.gst);
        gst.addTextChangedListener(new InputFilterMinMax(gst));
        pst = (FloatingEditText) view.findViewById(R.id.pst);
        pst.addTextChangedListener(new InputFilterMinMax(pst));
        credit = (FloatingEditText) view.findViewById(R.id.credit);
        credit.addTextChangedListener(new InputFilterMinMax(credit));
        freight = (FloatingEditText) view.findViewById(R.id.freight);
        freight.addTextChangedListener(new InputFilterMinMax(freight));

        saveButton = (PaperButton) view.findViewById(R.id.saveButton);
        // Hidden until processInvoiceDetails decides the screen is in entry mode.
        saveButton.setVisibility(View.GONE);
        saveButton.setOnClickListener(new View.OnClickListener() {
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

        // The brief fragment gets the work order data and a visibility set, with its arguments set
        // after the scheduled commit, as in setupToolbar.
        getChildFragmentManager().beginTransaction().replace(R.id.briefContainer, mBriefFragment).commit();
        Bundle b = new Bundle();
        b.putSerializable("WorkOrderBriefFragment_data", mData);
        b.putSerializable("WorkOrderBriefFragment_visibility", new WorkOrderDetailVisibility(true, true, true, true, true, false, false, false, false, false, false, false));
        mBriefFragment.setArguments(b);


        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
        swipeContainer.setRefreshing(false);
        // Pull to refresh is disabled; the layout serves only as the progress indicator driven by
        // showProgressView.
        swipeContainer.setEnabled(false);
    }

    /**
     * Copies field text into mParam with validation and marks errors on the fields, then, unless
     * an exception occurs, leaves the final check and the sending to checkAmountValue.
     */
    private void submit() {
        try {
            StapleApplication.hideSoftKeyboard(getActivity());
            //region invoice number validation
            boolean isValidInvoiceNumber = false;
            if (invoice != null && invoice.getText().toString().trim().length() > 0) {
                // The check runs on the value the watcher stored in mParam, not on the field text,
                // and the trimmed field text is stored only once it passes.
                isValidInvoiceNumber = checkInvoiceNumber(mParam.getInvoiceNum());
                if (isValidInvoiceNumber) {
                    mParam.setInvoiceNum(invoice.getText().toString().trim());
                } else {
                    mParam.setInvoiceNum(null);
                    invoice.setValidateResult(getString(R.string.valid_require));
                    scrollTop();
                }
            } else {
                mParam.setInvoiceNum(null);
                invoice.setValidateResult(getString(R.string.value_require));
                scrollTop();
            }
            //endregion
            if (consolidated != null && consolidated.getText().toString().trim().length() > 0) {
                mParam.setConsolidatedInvoice(consolidated.getText().toString().trim());
            } else {
                mParam.setConsolidatedInvoice(null);
            }
            if (invoiceDate != null && invoiceDate.getText().toString().trim().length() > 0) {
                mParam.setInvValidatedDate(invoiceDate.getText().toString().trim());
            } else {
                mParam.setInvValidatedDate(null);
                // A missing date only marks the field here; checkAmountValue then scrolls to the
                // top because the date is null.
                invoiceDate.setValidateResult(getString(R.string.date_require));
            }

            if (qst != null && qst.getText().toString().trim().length() > 0) {
                // Tax and freight values lose the dollar resource string before they are stored;
                // amount and credit are handled in checkAmountValue.
                mParam.setQst(qst.getText().toString().trim().replace(getResources().getString(R.string.dollar), ""));
            } else {
                mParam.setQst(null);
            }
            if (hst != null && hst.getText().toString().trim().length() > 0) {
                mParam.setHst(hst.getText().toString().trim().replace(getResources().getString(R.string.dollar), ""));
            } else {
                mParam.setHst(null);
            }
            if (gst != null && gst.getText().toString().trim().length() > 0) {
                mParam.setGst(gst.getText().toString().trim().replace(getResources().getString(R.string.dollar), ""));
            } else {
                mParam.setGst(null);
            }
            if (pst != null && pst.getText().toString().trim().length() > 0) {
                mParam.setPst(pst.getText().toString().trim().replace(getResources().getString(R.string.dollar), ""));
            } else {
                mParam.setPst(null);
            }
            if (freight != null && freight.getText().toString().trim().length() > 0) {
                mParam.setShippingFreight(freight.getText().toString().trim().replace(getResources().getString(R.string.dollar), ""));
            } else {
                mParam.setShippingFreight(null);
            }
            checkAmountValue();
        } catch (Exception e) {
            StapleApplication.print(e);
        }

    }

    /**
     * Scrolls to the top and moves focus to demo, so errors marked on fields near the top come
     * into view.
     */
    private void scrollTop() {
        try {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            demo.requestFocus();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Accepts a number that does not start with a hyphen, has no two hyphens in a row and holds at
     * least one letter or digit. AB-12 passes, while -12 and A--1 fail. Null fails, and an empty
     * string fails because charAt(0) throws and the exception is caught.
     */
    private boolean checkInvoiceNumber(String alphaNumericString) {
        boolean isValidInvoiceNumber = false;
        try {
            if (alphaNumericString != null) {
                if (alphaNumericString.charAt(0) != '-') {
                    // The loop stops one short of the end so charAt(i + 1) stays in range.
                    for (int i = 0; i < (alphaNumericString.length() - 1); i++) {
                        char ch1 = alphaNumericString.charAt(i);
                        if (ch1 == '-') {
                            char ch2 = alphaNumericString.charAt(i + 1);
                            if (ch1 == ch2) {
                                return isValidInvoiceNumber;
                            }
                        }
                    }

                    int letterCount = 0, digitCount = 0;
                    int length = alphaNumericString.length();
                    for (int i = 0; i < length; i++) {
                        char ch = alphaNumericString.charAt(i);
                        if (Character.isLetter(ch))
                            letterCount++;
                        else if (Character.isDigit(ch))
                            digitCount++;
                    }
                    StapleApplication.print("no of Letter=" + letterCount);
                    StapleApplication.print("no of Digit=" + digitCount);
                    int letterAndDigitCount = letterCount + digitCount;
                    if (letterAndDigitCount != 0) {
                        isValidInvoiceNumber = true;
                    }
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
        return isValidInvoiceNumber;
    }

    /**
     * Parses amount and credit from mParam as the watchers left them, using default_url_numeric
     * for null, before reloading both from the fields; a parse failure is caught and nothing is
     * sent. The request goes out only with an invoice number, a date, an amount or a credit, and
     * one of the parsed values above zero.
     */
    private void checkAmountValue() {
        try {
            double invoiceAmountValue;
            double creditAmountValue;
            String amount;
            if (mParam.getInvoiceAmt() != null)
                amount = mParam.getInvoiceAmt();
            else {
                amount = getResources().getString(R.string.default_url_numeric);
            }
            amount = UtilClass.removeNonNumberValues(amount);
            invoiceAmountValue = Double.parseDouble(amount);

            if (mParam.getInvoiceCredit() != null)
                amount = mParam.getInvoiceCredit();
            else {
                amount = getResources().getString(R.string.default_url_numeric);
            }
            amount = UtilClass.removeNonNumberValues(amount);
            creditAmountValue = Double.parseDouble(amount);

            //Setting Values
            if (invoiceAmount != null && invoiceAmount.getText().toString().trim().length() > 0) {
                mParam.setInvoiceAmt(invoiceAmount.getText().toString().trim().replace(getResources().getString(R.string.dollar), ""));
            } else {
                mParam.setInvoiceAmt(null);
                // A missing amount is flagged only when there is no positive credit, since a
                // credit alone is a valid entry.
                if (!(creditAmountValue > 0.0)) {
                    scrollTop();
                    invoiceAmount.setValidateResult(getString(R.string.credit_or_invoice_require));
                }
            }
            if (credit != null && credit.getText().toString().trim().length() > 0) {
                mParam.setInvoiceCredit(credit.getText().toString().trim().replace(getResources().getString(R.string.dollar), ""));
            } else {
                mParam.setInvoiceCredit(null);
            }
            //END Setting Values

            if (mParam.getInvoiceNum() != null && mParam.getInvValidatedDate() != null) {
                // With both amount and credit null, nothing is sent and no popup is shown.
                if (mParam.getInvoiceAmt() != null || mParam.getInvoiceCredit() != null) {
                    // Amount 0 and credit 0 parse to 0.0 each, so the enter_amount_greater_0 popup
                    // appears instead of a request.
                    if (invoiceAmountValue > 0.0 || creditAmountValue > 0.0) {
                        processSubmit(mParam);
                    } else {
                        showMessagePopup(getResources().getString(R.string.enter_amount_greater_0));
                        scrollTop();
                    }

                }
            } else {
                scrollTop();
            }

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * The presenter's reply comes back through enterNewInvoiceResult.
     */
    private void processSubmit(InvoiceDetailResult param) {
        try {
            mPresenter.newInvoice(param);
        } catch (Exception e) {
            StapleApplication.print(e);
        }

    }

    /**
     * Drops the presenter reference when the fragment is detached from its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter = null;
    }

    /**
     * Back presses from the activity go to the toolbar fragment with the current request when it
     * exists; otherwise the base back handling runs directly.
     */
    @Override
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
}
