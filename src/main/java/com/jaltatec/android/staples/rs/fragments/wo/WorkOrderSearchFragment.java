/*
 * Lets the user build a work order search from a store number, a work order number, two date
 * ranges and five status switches, then hands the result to the host activity. Each field's
 * listener writes into one shared WorkOrderParam, mParam, and then calls checkData, which shows
 * the floating clear button while UtilClass reports that any value is set. The search button reads
 * every text field into mParam again, validates it with UtilClass.parameterValuesCheck, and either
 * passes it to the activity's callWorkOrderSearch or shows an error dialog. The host activity must
 * implement WOHomeActivityInteractionListener, which onAttach enforces. initView must run before
 * the other helpers, because they use the views it looks up.
 */
package com.jaltatec.android.staples.rs.fragments.wo;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.converter.DateString;
import com.jaltatec.android.staples.filter.CharacterFilter;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;
import com.jaltatec.android.staples.rs.customviews.DatePickerFragment;
import com.jaltatec.android.staples.rs.customviews.PaperButton;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;

/**
 * Search form screen; the only output is the WorkOrderParam handed to the host activity through
 * WOHomeActivityInteractionListener.
 */
public class WorkOrderSearchFragment extends BaseFragment {

    private EditText storeNumberEditText;
    private EditText woEditText;
    /**
     * The four date fields below are EditTexts, but tapping one opens a date picker through
     * selectDate, and the picked date is written back as text.
     */
    private EditText EnteredFromTextView;
    private EditText EnteredToTextView;
    private EditText ETAStartDateTextView;
    private EditText ETAEndDateTextView;
    private SwitchCompat openSwitch;
    private SwitchCompat notAcknowledgeSwitch;
    private SwitchCompat nonInvoiceSwitch;
    private SwitchCompat nonBillableSwitch;
    private SwitchCompat pastDueSwitch;
    /**
     * Small clear icons, one per date field; each is shown only while its field holds more than
     * four characters.
     */
    private ImageView clearEnteredFromTextView;
    private ImageView clearEnteredToTextView;
    private ImageView clearETAEndDateTextView;
    private ImageView clearETAStartDateTextView;


    /**
     * Host activity cast in onAttach and set to null in onDetach; it receives the finished search
     * parameters.
     */
    private WOHomeActivityInteractionListener mListener;
    /**
     * Cached inflated layout, so a fragment that is shown again keeps its entered values instead
     * of inflating a blank form.
     */
    private View mView;
    /**
     * Besides clearing the form, this field being non-null marks that initView has already wired
     * the cached view.
     */
    private FloatingActionButton clearButton;
    /**
     * Search criteria shared by every listener in this fragment; text watchers and switches update
     * it as the user types, and getUserEnterData rebuilds its text fields before a search.
     */
    private WorkOrderParam mParam;

    public WorkOrderSearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; the search option flags are only ever changed
        // through checked, so they last as long as this object.
        mParam = new WorkOrderParam();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_work_order_search, container, false);
        return mView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A reused view keeps its listeners and entries, so it is set up once.
            if (clearButton == null)
                initView(view);

            // The toolbar child fragment is replaced on every view creation, so returning to the
            // screen does not stack toolbars.
            setupToolbar();

            // Syncs mParam with whatever text the reused view still shows, so that the clear
            // button check below sees the real form state.
            getUserEnterData();
            // Checks the clear button after a 500 ms delay instead of at once; the visibility is
            // refreshed after the view has been laid out and restored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkData(mParam);
                }
            }, 500);

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Puts a ToolbarFragment with the work order title and both boolean options false into the
     * toolbar container.
     */
    private void setupToolbar() {
        ToolbarFragment tempHeaderFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, tempHeaderFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.work_order_title), false, false));
        // Arguments are attached after commit; commit only schedules the transaction, so the
        // bundle is already set when the child fragment is created.
        tempHeaderFragment.setArguments(bundle);
    }

    /**
     * Looks up every input, hides the clear controls at start, and attaches the listeners that
     * keep mParam and the clear button in step with the form.
     */
    private void initView(View view) {

        // Keyboard handling is set up through the base fragment on the whole root view.
        setKeyBoardListener(view);

        /**Button to clear the data entered by user **/
        clearButton = (FloatingActionButton) view.findViewById(R.id.clearButton);
        // Hidden until checkData finds a value in mParam; checkData later uses INVISIBLE for "no
        // values", and clearData uses GONE.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataClearConfirmation();
            }
        });

        /** Search Button*/
        PaperButton tempSearchButton = (PaperButton) view.findViewById(R.id.img_search);
        // Hides the keyboard first, then waits 200 ms before reading the fields, so the search
        // runs after the keyboard has started to close.
        tempSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilClass.hideSoftKeyboard(getActivity());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Text is read again here because the watchers store raw text, while
                        // getUserEnterData trims it; for example, a store number of two spaces is
                        // stored as two spaces by the watcher but becomes null here.
                        getUserEnterData();
                        checkUserInputs(mParam);
                    }
                }, 200);
            }
        });


        storeNumberEditText = (EditText) view.findViewById(R.id.storeNumberTextView);
        // Keeps mParam's store key equal to the current text on every keystroke; an empty field
        // stores null rather than an empty string, so it counts as unset.
        storeNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Length is checked without trimming, so whitespace-only text still counts as a
                // value until the search reads the field again.
                if (charSequence.length() > 0)
                    mParam.setSkey(charSequence.toString());
                else
                    mParam.setSkey(null);
                checkData(mParam);
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        });


        woEditText = (EditText) view.findViewById(R.id.WOTextView);
        // Same pattern as the store number watcher, applied to the work order number stored as
        // rpo.
        woEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.length() > 0)
                    mParam.setRpo(charSequence.toString());
                else
                    mParam.setRpo(null);
                checkData(mParam);
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        });
        // CharacterFilter runs before the text changes, so the watcher above only ever sees text
        // that passed the filter.
        woEditText.setFilters(new InputFilter[]{new CharacterFilter()});


        /**
         Clear the data of the date fields when user clicks
         */
        clearEnteredFromTextView = (ImageView) view.findViewById(R.id.clearEnteredFromTextView);
        clearEnteredFromTextView.setVisibility(View.GONE);
        // Setting empty text fires the field's watcher, which hides this icon again, sets the
        // matching mParam date to null and refreshes the clear button.
        clearEnteredFromTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnteredFromTextView.setText("");
            }
        });
        clearEnteredToTextView = (ImageView) view.findViewById(R.id.clearEnteredToTextView);
        clearEnteredToTextView.setVisibility(View.GONE);
        clearEnteredToTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EnteredToTextView.setText("");
            }
        });
        clearETAEndDateTextView = (ImageView) view.findViewById(R.id.clearETAEndDateTextView);
        clearETAEndDateTextView.setVisibility(View.GONE);
        clearETAEndDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ETAEndDateTextView.setText("");
            }
        });
        clearETAStartDateTextView = (ImageView) view.findViewById(R.id.clearETAStartDateTextView);
        clearETAStartDateTextView.setVisibility(View.GONE);
        clearETAStartDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ETAStartDateTextView.setText("");
            }
        });

        /**
         * Entered Date From Data
         */
        EnteredFromTextView = (EditText) view.findViewById(R.id.EnteredFromTextView);
        // The field opens a picker on click rather than relying on typing; selectDate seeds the
        // picker from the current text.
        EnteredFromTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(EnteredFromTextView);
            }
        });
        EnteredFromTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int i, int i1, int i2) {
                // Text of four characters or fewer counts as no date: a 4-character text stores
                // null and hides the clear icon, while a 5-character or longer text is stored and
                // shows it.
                if (charSequence.length() > 4) {
                    clearEnteredFromTextView.setVisibility(View.VISIBLE);
                    mParam.setEnteredFromData(charSequence.toString());
                } else {
                    clearEnteredFromTextView.setVisibility(View.GONE);
                    mParam.setEnteredFromData(null);
                }
                checkData(mParam);
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        });

        /**
         * Entered To Date
         */
        EnteredToTextView = (EditText) view.findViewById(R.id.EnteredToTextView);
        EnteredToTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(EnteredToTextView);
            }
        });
        EnteredToTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same length rule as the entered-from field: more than four characters are stored
                // as the entered-to date, anything shorter becomes null.
                if (charSequence.length() > 4) {
                    clearEnteredToTextView.setVisibility(View.VISIBLE);
                    mParam.setEnterdToDate(charSequence.toString());
                } else {
                    clearEnteredToTextView.setVisibility(View.GONE);
                    mParam.setEnterdToDate(null);
                }
                checkData(mParam);
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        });

        /**
         * ETA Start Date
         */
        ETAStartDateTextView = (EditText) view.findViewById(R.id.ETAStartDateTextView);
        ETAStartDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(ETAStartDateTextView);
            }
        });
        ETAStartDateTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same length rule applied to the ETA start date and its clear icon.
                if (charSequence.length() > 4) {
                    clearETAStartDateTextView.setVisibility(View.VISIBLE);
                    mParam.setEtaStartDate(charSequence.toString());
                } else {
                    clearETAStartDateTextView.setVisibility(View.GONE);
                    mParam.setEtaStartDate(null);
                }
                checkData(mParam);
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        });

        /**
         * ETA End Date
         */
        ETAEndDateTextView = (EditText) view.findViewById(R.id.ETAEndDateTextView);
        ETAEndDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(ETAEndDateTextView);
            }
        });
        ETAEndDateTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same length rule applied to the ETA end date and its clear icon.
                if (charSequence.length() > 4) {
                    clearETAEndDateTextView.setVisibility(View.VISIBLE);
                    mParam.setEtaEndDate(charSequence.toString());
                } else {
                    clearETAEndDateTextView.setVisibility(View.GONE);
                    mParam.setEtaEndDate(null);
                }
                checkData(mParam);
            }

            @Override
            public void afterTextChanged(final Editable editable) {

            }
        });

        /**
         * Search by open status
         */
        openSwitch = (SwitchCompat) view.findViewById(R.id.openSwitch);
        // Each switch passes a fixed option index to checked: open 0, not acknowledged 1, not
        // invoiced 2, non-billable 3, past due 4. Changing the order here changes which flag a
        // switch sets in mParam.
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checked(0, isChecked);
            }
        });

        /**
         * Search WO which is not acknowledged by user
         */
        notAcknowledgeSwitch = (SwitchCompat) view.findViewById(R.id.notAcknowledgeSwitch);
        notAcknowledgeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checked(1, isChecked);
            }
        });

        /**
         Searching wo which is not invoiced or partially invoiced
         */
        nonInvoiceSwitch = (SwitchCompat) view.findViewById(R.id.notInvoiceSwitch);
        nonInvoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checked(2, isChecked);
            }
        });

        /**
         Searching wo which are non billable
         */
        nonBillableSwitch = (SwitchCompat) view.findViewById(R.id.nonBillableSwitch);
        nonBillableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checked(3, isChecked);
            }
        });

        /**
         * Searching for WO Which is past due data
         */
        pastDueSwitch = (SwitchCompat) view.findViewById(R.id.pastDueSwitch);
        pastDueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                checked(4, isChecked);
            }
        });
    }

    /**
     * For Setting the visibility for the clear button for this parameter
     *
     * @param workOrderParam
     */
    private void checkData(WorkOrderParam workOrderParam) {
        try {
            // UtilClass.checkObjectValues decides whether anything in the parameter counts as set;
            // any exception, for example before clearButton is assigned, is only logged.
            if (UtilClass.checkObjectValues(workOrderParam))
                clearButton.setVisibility(View.VISIBLE);
            else
                clearButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     Show a confirmation message to the user when data clear button clicks
     */
    private void showDataClearConfirmation() {
        try {

            // The confirm button closes the dialog and then clears the form; cancel only closes
            // the dialog.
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
                    }).show();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Clearing all data of the user
     */
    private void clearData() {
        try {
            // Setting each field to empty text also fires its watcher, which sets the matching
            // mParam value to null and, for date fields, hides the clear icon.
            setEmptyString(EnteredToTextView);
            setEmptyString(ETAEndDateTextView);
            setEmptyString(ETAStartDateTextView);
            setEmptyString(EnteredFromTextView);
            setEmptyString(storeNumberEditText);
            setEmptyString(woEditText);
            // setChecked(false) fires a switch listener only when the switch was on, so only flags
            // that were set are turned off in mParam through checked.
            openSwitch.setChecked(false);
            nonBillableSwitch.setChecked(false);
            nonInvoiceSwitch.setChecked(false);
            notAcknowledgeSwitch.setChecked(false);
            pastDueSwitch.setChecked(false);

            // Hidden last, after the watchers and switch listeners have each called checkData
            // during the clearing above.
            clearButton.setVisibility(View.GONE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Setting the user entered or selected data
     */
    private void getUserEnterData() {
        try {
            // Unlike the date watchers, any non-blank date text counts here, so a 3-character date
            // text is stored by this method but nulled by the watcher.
            if (storeNumberEditText.getText().toString().trim().length() > 0)
                mParam.setSkey(storeNumberEditText.getText().toString().trim());
            else
                mParam.setSkey(null);
            if (woEditText.getText().toString().trim().length() > 0)
                mParam.setRpo(woEditText.getText().toString().trim());
            else
                mParam.setRpo(null);
            if (EnteredFromTextView.getText().toString().trim().length() > 0)
                mParam.setEnteredFromData(EnteredFromTextView.getText().toString().trim());
            else
                mParam.setEnteredFromData(null);
            if (EnteredToTextView.getText().toString().trim().length() > 0)
                mParam.setEnterdToDate(EnteredToTextView.getText().toString().trim());
            else
                mParam.setEnterdToDate(null);
            if (ETAStartDateTextView.getText().toString().trim().length() > 0)
                mParam.setEtaStartDate(ETAStartDateTextView.getText().toString().trim());
            else
                mParam.setEtaStartDate(null);
            if (ETAEndDateTextView.getText().toString().trim().length() > 0)
                mParam.setEtaEndDate(ETAEndDateTextView.getText().toString().trim());
            else
                mParam.setEtaEndDate(null);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Checks the user selected data or entered data
     *
     * @param workOrderParam
     */
    private void checkUserInputs(WorkOrderParam workOrderParam) {

        try {
            // Search only runs when UtilClass.parameterValuesCheck accepts the parameter;
            // otherwise the user sees the "select any" error dialog and nothing is sent.
            if (UtilClass.parameterValuesCheck(workOrderParam)) {
                mListener.callWorkOrderSearch(workOrderParam);
            } else {
                showPopupMessage(getResources().getString(R.string.select_any));
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * showing a popup message to the user
     *
     * @param data
     */
    private void showPopupMessage(String data) {
        try {
            // Error-style dialog with a fixed "select any" title and the given text as content; it
            // has no listeners and closes with the dialog's default button.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(getResources().getString(R.string.select_any_title))
                    .setContentText(data)
                    .show();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Sets the given search option and updates the clear button
     *
     * @param option
     */
    private void checked(int option, boolean isChecked) {
        // Stores the switch state for the option index in mParam and refreshes the clear button,
        // so toggling the last active switch off can hide it.
        try {
            mParam.setSearchOption(option, isChecked);
            checkData(mParam);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }


    /**
     * @param param WorkOrderParam
     *              This function is used to call the WO search fragment
     */
    private void callWOSearch(final WorkOrderParam param) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mListener != null) {
                        mListener.callWorkOrderSearch(param);
                    }
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }
        }, 700);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (WOHomeActivityInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement DashboardHomeActivityInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Drops the activity reference so the detached fragment does not keep it.
        super.onDetach();
        try {
            if (mListener != null)
                mListener = null;
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Opens the picker seeded from the field's text and writes the chosen date back as formatted
     * text, which then fires the field's watcher to update mParam and the clear icon.
     */
    private void selectDate(final EditText editText) {
        showDatePicker(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker reports monthOfYear counted from zero; DateString.stringToDate
                // receives it unchanged and turns the three numbers into the field's text.
                editText.setText(new DateString().stringToDate(year, monthOfYear, dayOfMonth));
            }
        }, editText);
    }

    private void showDatePicker(DatePickerDialog.OnDateSetListener callback, EditText editText) {
        DatePickerFragment date = new DatePickerFragment();
        // The field's current text is turned by DateString into the picker's arguments, so the
        // dialog opens on the date already entered.
        Bundle args = new DateString().convertToDates(editText.getText().toString());
        date.setArguments(args);
        date.setCallBack(callback);
        // Shown through the activity's fragment manager rather than this fragment's child manager,
        // under the tag "Date Picker".
        date.show(getFragmentManager(), "Date Picker");
    }

    /**
     * Implemented by the host activity; callWorkOrderSearch receives the validated search
     * parameters when the user presses search.
     */
    public interface WOHomeActivityInteractionListener {
        void callWorkOrderSearch(WorkOrderParam workOrderParam);
    }

}
