/*
 * Shows the results of a store search as a pull-to-refresh list. onCreate reads a StoreParam from
 * the arguments and builds a StorePresenter whose StoreViewManager callbacks drive the spinner,
 * the list and the error popup. onViewCreated binds the views, starts the search, adds the toolbar
 * child fragment and prints the active filters above the list. Each row hides its empty phone,
 * fax, manager and assistant fields, and shows the contact heading only when at least one of them
 * has text; tapping the phone number asks for confirmation before placing a call. Every callback
 * checks isAdded(), so results that arrive while the fragment is not attached are dropped.
 */
package com.jaltatec.android.staples.rs.fragments.store;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.bl.implementers.StorePresenter;
import com.jaltatec.android.staples.models.store.Store;
import com.jaltatec.android.staples.models.store.StoreListResult;
import com.jaltatec.android.staples.models.store.StoreParam;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.viewmangers.StoreViewManager;

import java.util.ArrayList;
import java.util.List;

public class StoreListFragment extends Fragment {

    private SwipeRefreshLayout swipeContainer;
    private View mView;
    private ListView listView;
    /**
     * Created once, on the first non-empty result, and reused afterwards; later results only swap
     * its item list.
     */
    private ListAdapter adapter;
    private TextView searchResultTextView, filterTextView;
    private StorePresenter mPresenter;
    /**
     * Argument key under which the caller must store a Serializable StoreParam; onCreate casts
     * whatever it finds there.
     */
    public static final String DATA = "StoreListFragment_data";
    private StoreParam mParam;

    public StoreListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was created without a bundle, so this line
        // throws unless the caller set arguments.
        mParam = (StoreParam) getArguments().getSerializable(DATA);
        mPresenter = new StorePresenter(getActivity(), new StoreViewManager() {

            @Override
            public void storeListSearchResult(final StoreListResult data) {
                // Any failure in updating the list, such as a null result object, is only printed
                // and leaves the spinner already stopped.
                try {
                    if (isAdded()) {
                        showProgressView(false);
                        setupListData(data.getStoreList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showProgress(boolean isLoading) {
                if (isAdded()) {
                    showProgressView(true);
                }
            }

            @Override
            public void showMessage(String errMessage) {
                if (isAdded()) {
                    showProgressView(false);
                    showMessagePopup(errMessage);
                }
            }
        });

    }

    /**
     * Posting makes setRefreshing run on the view's UI thread on a later pass of its message loop,
     * whichever thread the callback comes from; before initView has run, swipeContainer is null
     * and nothing happens.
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_store_list, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first: the search's progress callback needs swipeContainer, and
        // setupStoreParam writes into filterTextView.
        initView(view);
        callStoreSearch();
        setupToolbar();
        setupStoreParam(mParam);
    }

    private void setupToolbar() {
        // Arguments are set after commit(); this works because commit() only schedules the
        // transaction, so the child is not yet added when setArguments is called.
        final ToolbarFragment tempFragment = new ToolbarFragment();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.toolbarContainer, tempFragment)
                .commit();

        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.store_search_result_title), true, false));
        tempFragment.setArguments(bundle);
    }

    private void callStoreSearch() {
        try {
            // Only exceptions thrown synchronously by the presenter are caught here; failures it
            // reports later arrive through showMessage.
            mPresenter.getStoreSearchResult(mParam);
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void initView(View view) {
        searchResultTextView = (TextView) view.findViewById(R.id.searchResultTextView);
        filterTextView = (TextView) view.findViewById(R.id.filterTextView);
        // Hidden until the first result calls setupCount.
        searchResultTextView.setVisibility(View.GONE);
        listView = (ListView) view.findViewById(R.id.recycler_view);
        // The listener only keeps its own paging counters; see EndlessScrollListener for how they
        // move.
        listView.setOnScrollListener(new EndlessScrollListener());
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the same search with the unchanged mParam.
                callStoreSearch();
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
    }

    /**
     * Once an adapter exists, every result replaces its items, even null or empty, and getCount
     * turns those into 0. Example: first result with 12 stores creates the adapter and shows 12; a
     * refresh returning none keeps the adapter, empties the list and shows 0. If the first result
     * is empty, no adapter is made and only the count 0 is shown.
     */
    private void setupListData(List<Store> items) {
        try {

            if (adapter != null) {
                adapter.items = items;
                adapter.notifyDataSetChanged();
                setupCount(adapter.getCount());
            } else if (items != null && !items.isEmpty()) {
                adapter = new ListAdapter(getActivity(), items);
                listView.setAdapter(adapter);
                setupCount(items.size());

            } else {
                setupCount(0);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    private void setupCount(int count) {
        try {
            // The count is passed as text, so the string resource's placeholder receives its
            // decimal digits.
            searchResultTextView.setText(String.format(getResources().getString(R.string.store_search_count), count + ""));
            searchResultTextView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            StapleApplication.print(e);
        }

    }


    @Override
    public void onDetach() {
        super.onDetach();
        mPresenter = null;
    }

    private void showMessagePopup(String message) {
        SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
        alertDialog.setTitleText("Sorry...");
        alertDialog.setContentText(message);
        alertDialog.show();
    }

    /**
     * Tracks scroll position to decide when the list is near its end. loading starts true, so the
     * first onScroll with any items ends the first load: for 20 items previousTotal becomes 20 and
     * currentPage 1. With visibleThreshold 5, 8 visible rows and the first visible at 7, 20 - 8 =
     * 12 <= 7 + 5, so loading turns true again until the total grows past 20.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 5;
        private int currentPage = 0;
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // If it's still loading, we check to see if the dataset count has
            // changed, if so we conclude it has finished loading and update the current page
            // number and total item count.
            if (loading && (totalItemCount > previousTotal)) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }

            // If it isn't currently loading, we check to see if we have breached
            // the visibleThreshold and mark the list as loading again.
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

    }

    /**
     * Binds Store objects to item_store_row_view rows. getItem returns null and getItemId returns
     * 0, so callers can rely only on positions; the view fields hold just the row currently being
     * bound.
     */
    class ListAdapter extends BaseAdapter {
        List<Store> items = new ArrayList<>();
        final Context mContext;
        final LayoutInflater inflater;
        private TextView assistantManagerTextView, managerTextView, phoneTextView, faxTextView, storeTextView, contactTextView, addressFirstTextView, addressSecondTextView;
        private LinearLayout phoneContainer, faxContainer, managerContainer, assistantManagerContainer;

        public ListAdapter(Context context, List<Store> items) {
            this.items = items;
            this.mContext = context;
            this.inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // Null and empty lists both count as 0 rows.
            return (items != null && items.size() > 0) ? items.size() : 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows keep the previous store's state, so every field below is either set or
            // hidden on each bind, and the phone click listener is replaced so it dials this
            // position's number.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_store_row_view, parent, false);
            }
            assistantManagerTextView = (TextView) convertView.findViewById(R.id.assistantManagerTextView);
            managerTextView = (TextView) convertView.findViewById(R.id.managerTextView);
            phoneTextView = (TextView) convertView.findViewById(R.id.phoneTextView);
            // Underlining marks the phone number as the tappable field.
            phoneTextView.setPaintFlags(phoneTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            faxTextView = (TextView) convertView.findViewById(R.id.faxTextView);
            storeTextView = (TextView) convertView.findViewById(R.id.storeTextView);
            contactTextView = (TextView) convertView.findViewById(R.id.contactTextView);
            addressFirstTextView = (TextView) convertView.findViewById(R.id.addressFirstTextView);
            addressSecondTextView = (TextView) convertView.findViewById(R.id.addressSecondTextView);
            //container
            phoneContainer = (LinearLayout) convertView.findViewById(R.id.phoneContainer);
            faxContainer = (LinearLayout) convertView.findViewById(R.id.faxContainer);
            managerContainer = (LinearLayout) convertView.findViewById(R.id.managerContainer);
            assistantManagerContainer = (LinearLayout) convertView.findViewById(R.id.assistantManagerContainer);
            // Counts how many of the four contact fields have text, e.g. phone and manager present
            // gives 2 and shows the contact heading; all four empty gives 0 and hides it.
            int count = 0;
            try {
                count += showText(phoneTextView, phoneContainer, items.get(position).getSphn());
                count += showText(faxTextView, faxContainer, items.get(position).getSfax());
                count += showText(managerTextView, managerContainer, items.get(position).getSman());
                count += showText(assistantManagerTextView, assistantManagerContainer, items.get(position).getSaman());
                showContact(contactTextView, count);
                // Street address lines are built from pairs of fields; a row whose pair is empty
                // hides that line.
                showText(addressFirstTextView, items.get(position).getSa1(), items.get(position).getSa2());
                showText(addressSecondTextView, items.get(position).getSa3(), items.get(position).getSa4());
                // The store key fills the store_display_text template as the row title.
                storeTextView.setText(String.format(getString(R.string.store_display_text), items.get(position).getSkey()));
                //listener
                phoneTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCallConfirmation(items.get(position).getSphn());
                    }
                });
            } catch (Exception e) {
                StapleApplication.print(e);
            }
            return convertView;
        }
    }

    private void showContact(TextView textView, int totalCount) {
        try {
            // Any positive total shows the heading; zero hides it.
            if (totalCount > 0) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            StapleApplication.print(e);
        }

    }

    /**
     * Shows the container with the text when it is non-empty, otherwise hides the whole container;
     * returns 1 or 0 so getView can sum visible fields. A failure here is printed and returns 0.
     */
    private int showText(TextView textView, LinearLayout textContainer, String text) {
        int count = 0;
        try {

            if (text != null && text.length() > 0) {
                textContainer.setVisibility(View.VISIBLE);
                textView.setText(text);
                count = 1;
            } else {
                textContainer.setVisibility(View.GONE);
                count = 0;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Joins the two parts directly with no separator, e.g. "12 Main" and "Suite 4" become "12
     * MainSuite 4"; when both are null or empty the view is hidden instead of showing blank text.
     */
    private void showText(TextView textView, String firstPart, String secondPart) {
        try {
            String output = "";
            if (firstPart != null && firstPart.length() > 0) {
                output += firstPart;
            }

            if (secondPart != null && secondPart.length() > 0) {
                output += secondPart;
            }

            if (output.length() > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(output);
            } else {
                textView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A confirmation step is needed because ACTION_CALL starts the call without the dialer asking
     * first.
     */
    private void showCallConfirmation(final String numberString) {
        try {

            SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
            alertDialog.setTitleText(getString(R.string.call_title));
            alertDialog.setContentText(String.format(getString(R.string.call_text), numberString));
            alertDialog.setCancelText(getString(R.string.no_logout));
            alertDialog.setConfirmText(getString(R.string.yes_call));
            alertDialog.showCancelButton(true);
            alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    // Cancelling only closes the dialog; no call is made.
                    sDialog.cancel();
                }
            });
            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                    // ACTION_CALL requires the CALL_PHONE permission; the number is inserted into
                    // the tel: URI as given.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + numberString));
                    startActivity(intent);
                }
            });
            alertDialog.show();


        } catch (Exception e) {

            StapleApplication.print(e);
        }
    }

    /**
     * Builds the filter line from the province and store number, skipping blank or whitespace-only
     * values. Province only gives the formatted province text; both give province, separator,
     * space and store text.
     */
    private void setupStoreParam(StoreParam params) {

        try {
            String output = "";
            if (params != null) {

                if (params.getProvince() != null && params.getProvince().trim().length() > 0) {
                    output += String.format(getString(R.string.filter_province), params.getProvince());
                }

                if (params.getSkey() != null && params.getSkey().trim().length() > 0) {
                    // When no province is set, the text starts with the comma resource followed by
                    // the store number text.
                    output = output + getResources().getString(R.string.comma) + " " + String.format(getString(R.string.filter_store_number), params.getSkey());
                }


                // Trimming first lets the check below see a leading ',' even after surrounding
                // spaces, and dropping it keeps a store-number-only filter from opening with a
                // comma.
                output = output.trim();
                if (output.startsWith(",")) {
                    output = output.substring(1);
                }

                filterTextView.setText(output);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
