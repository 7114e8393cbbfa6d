/*
 * Builds a store search form: a store key typed into a text field and a province picked from a
 * spinner, both written into one StoreParam. Every edit runs checkData, which shows the clear
 * button while UtilClass.checkObjectValues reports values in the param. Confirming the clear
 * dialog empties the key, resets the spinner and hides the button. Search hides the keyboard,
 * waits 200 ms, copies the key text into the param and hands that param to the host activity. The
 * inflated view is kept in mView, so coming back to the fragment reuses the same form with its
 * entries and listeners.
 */
package com.jaltatec.android.staples.rs.fragments.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.models.store.StoreParam;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.rs.customviews.PaperButton;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;

public class StoreFragment extends BaseFragment {

    /**
     * One StoreParam lives as long as the fragment and is the object passed to the host on every
     * search. Later edits change that same object.
     */
    private StoreParam mParam;
    /**
     * Loaded in onCreate from providenceTypeArray. Indexes match spinner positions, which the
     * selection listener relies on.
     */
    private String[] providenceItems;
    private FloatingActionButton clearButton;

    private View mView;
    private EditText storeKeyEditText;
    private EditText providenceEditText;

    private Spinner searchTypeSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mParam = new StoreParam();
        providenceItems = getResources().getStringArray(R.array.providenceTypeArray);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The first inflated view is reused on later onCreateView calls, which keeps typed text
        // and the spinner selection.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_store, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view keeps its listeners and entries, so it is set up once.
        if (clearButton == null)
            initView(view);
        // Unlike initView, the toolbar is rebuilt on every view creation.
        setupToolbar();
    }

    private void setupToolbar() {
        ToolbarFragment tempFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, tempFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.store_title),false,false));
        tempFragment.setArguments(bundle);
    }

    private void initView(View view) {
        setKeyBoardListener(view);

        clearButton = (FloatingActionButton) view.findViewById(R.id.clearButton);
        // Starts GONE. checkData switches it between VISIBLE and INVISIBLE, and clearData sets it
        // back to GONE.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataClearConfirmation();
            }
        });

        PaperButton tempSearchButton = (PaperButton) view.findViewById(R.id.searchButton);
        tempSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilClass.hideSoftKeyboard(getActivity());
                // callSearchData runs 200 ms after the keyboard-hide request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callSearchData();
                    }
                }, 200);

            }
        });

        searchTypeSpinner = (Spinner) view.findViewById(R.id.spinner);
        searchTypeSpinner.setAdapter(new ProvidenceTypeAdapter(getActivity(), providenceItems));
        searchTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Spinner also reports its initial selection once laid out, so position 0 is
                    // copied into the field and the param without a tap.
                    providenceEditText.setText(providenceItems[position]);
                    mParam.setProvince(providenceItems[position]);
                    checkData(mParam);
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        storeKeyEditText = (EditText) view.findViewById(R.id.storeKeyEditText);
        storeKeyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field sets the key to null, not "", so checkData does not count it as a
                // value. For example, deleting the last character of "12" leaves skey null.
                if (s.length() > 0)
                    mParam.setSkey(s.toString());
                else
                    mParam.setSkey(null);

                checkData(mParam);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        providenceEditText = (EditText) view.findViewById(R.id.providenceEditText);
        providenceEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province field only opens the spinner's dropdown. The spinner's listener
                // fills in the text.
                searchTypeSpinner.performClick();
            }
        });

    }

    private void checkData(StoreParam param) {
        try {
            // A failure such as clearButton not yet bound is logged instead of thrown.
            if (UtilClass.checkObjectValues(param))
                clearButton.setVisibility(View.VISIBLE);
            else
                clearButton.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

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
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.cancel();
                            clearData();
                        }
                    })
                    .show();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Emptying the key goes through the text watcher, which nulls skey. Selecting position 0 sets
     * the province back to the first item through the spinner listener.
     */
    private void clearData() {
        try {
            setEmptyString(storeKeyEditText);
            searchTypeSpinner.setSelection(0);
            // Set last, so it overrides any visibility that checkData set while the fields were
            // being reset.
            clearButton.setVisibility(View.GONE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void callSearchData() {

        try {
            StapleApplication.hideSoftKeyboard(getActivity());

            // Re-reads the field, so an empty field sends skey as "" even though the watcher
            // stored null.
            if (storeKeyEditText != null)
                mParam.setSkey(storeKeyEditText.getText().toString());
            // If the fragment detached during the 200 ms delay, mListener is null. The resulting
            // exception is caught and logged, and no search is sent.
            mListener.showStoreList(mParam);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (StoreHomeActivityInteractionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement StoreHomeActivityInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private StoreHomeActivityInteractionListener mListener;

    public interface StoreHomeActivityInteractionListener {
        void showStoreList(StoreParam param);
    }

    /**
     * Draws each province name into item_spinner_textview. getItem and getItemId return fixed
     * values, so callers use positions into providenceItems instead.
     */
    class ProvidenceTypeAdapter extends BaseAdapter {

        final Context context;
        final String[] items;
        final LayoutInflater inflater;
        TextView name;

        public ProvidenceTypeAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return (items != null) ? items.length : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View v = view;

            // Reuses the recycled row when one is given and inflates only when none is passed.
            if (v == null) {
                v = inflater.inflate(R.layout.item_spinner_textview, null);
            }

            name = (TextView) v.findViewById(R.id.tv_header);
            name.setText(items[i]);
            return v;
        }
    }
}
