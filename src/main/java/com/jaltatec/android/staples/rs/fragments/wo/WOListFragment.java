/*
 * Shows a paged, filterable list of work orders. The WorkOrderParam passed in the fragment
 * arguments is shown as a filter summary and sent through DashboardPresenter, whose
 * workOrderSearchResult callback fills the shared mItems list behind ListAdapter.
 * EndlessScrollListener raises the page number in mParam when the user scrolls near the end, and
 * swipe-to-refresh resets it to the default page, so the same mutable mParam drives every request.
 * Tapping a row hands its WorkOrder to the host activity, which must implement
 * WorkOrderSearchHomeActivityInteractionListener, and the arguments must hold a WorkOrderParam
 * under DATA before onCreate runs.
 */
package com.jaltatec.android.staples.rs.fragments.wo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.bl.implementers.DashboardPresenter;
import com.jaltatec.android.staples.models.Dashboard.DashboardResult;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrder;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;
import com.jaltatec.android.staples.models.workorder.WorkOrderSearchResult;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.viewmangers.DashboardViewManager;

import java.util.ArrayList;
import java.util.List;

import static com.jaltatec.android.staples.StapleApplication.print;

/**
 * A Fragment use for listing work order
 */
public class WOListFragment extends Fragment {
    /**
     * Argument key for the Serializable WorkOrderParam. onCreate casts whatever is stored here, so
     * a missing Bundle or a value of another type fails there.
     */
    public static final String DATA = "WOListFragment_data";
    /**
     * Final and shared by reference with ListAdapter, so clear/addAll followed by
     * notifyDataSetChanged updates the rows without a new adapter.
     */
    private final ArrayList<WorkOrder> mItems = new ArrayList<>();
    private WorkOrderSearchHomeActivityInteractionListener mListener;
    private TextView filterTextView;
    private TextView searchCountTextView;
    private EndlessScrollListener endlessScrollListener;
    private ListView listView;
    private ListAdapter adapter;
    private SwipeRefreshLayout swipeContainer;
    /**
     * One object reused for every request; its page number is changed in place by view creation,
     * refresh and the scroll listener.
     */
    private WorkOrderParam mParam;
    private DashboardPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created once per fragment instance, so it outlives view recreation; onViewCreated and
        // callWorkOrderSearch reset its state.
        endlessScrollListener = new EndlessScrollListener();
        mParam = (WorkOrderParam) getArguments().getSerializable(DATA);
        // Of the callbacks, only workOrderSearchResult, showProgress and showMessage act;
        // dashboard and detail results are ignored here.
        mPresenter = new DashboardPresenter(getActivity(), new DashboardViewManager() {

            @Override
            public void displayDashboardData(DashboardResult data) {

            }

            @Override
            public void workOrderSearchResult(WorkOrderSearchResult data) {
                try {
                    // A result can arrive after the fragment has been detached; without this guard
                    // getString and the views would be used with no activity.
                    if (WOListFragment.this.isAdded()) {
                        print(data.toString());
                        showProgressView(false);
                        // When the row count is missing, the count label keeps its earlier text,
                        // which starts as the na string set in initView.
                        if(data.getRowCount()!=null){
                            setupSearchCount(data.getRowCount());
                        }
                        // Whether this page replaces or extends the list is decided from mParam's
                        // page number at the moment the result arrives.
                        setupListData(data.getWorkOrderList());
                    }
                } catch (Exception e) {
                    print(e);
                }
            }

            @Override
            public void workOrderDetailResult(WorkOrderDetailResult data) {

            }

            @Override
            public void showProgress(boolean show) {
               showProgressView(show);
            }

            @Override
            public void showMessage(String message) {
                // Stops the refresh spinner before showing the error, so a failed request does not
                // leave it spinning.
                if (isAdded()) {
                    showProgressView(false);
                    showMessagePopup(message);
                }
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wo_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The old adapter belonged to the destroyed ListView; clearing it makes setupListData
        // attach a fresh adapter to this view's list.
        adapter = null;
        // Setting the scroll listener on the new, empty list reports a scroll at once, so no next
        // page may be asked for until the first page of this view has arrived.
        endlessScrollListener.loading = true;
        // initView must run first: setupWOParam writes into filterTextView and the search needs
        // swipeContainer for its progress spinner.
        initView(view);
        setupToolbar();
        setupWOParam(mParam);
        // Any page reached by scrolling in an earlier view is discarded, so each new view starts
        // from the default page.
        mParam.setPageNumber(Constants.DEFAULT_PAGE);
        // The adapter is null at this point, so this only empties mItems for the first page.
        SetupListEmpty();
        callWorkOrderSearch(mParam);
    }

    private void setupToolbar() {
        // commit() only schedules the transaction, so the arguments set below are in place before
        // the child fragment is created.
        ToolbarFragment tempFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, tempFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.work_order_list_search_title), true, false));
        tempFragment.setArguments(bundle);
    }

    /**
     * Empties the shared list and tells an existing adapter, so the ListView drops its rows at
     * once; failures are only logged.
     */
    private void SetupListEmpty() {
        try {
            mItems.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
           print(e);
        }
    }

    /**
     * Returns without waiting; results come back through the presenter callbacks set up in
     * onCreate.
     */
    private void callWorkOrderSearch(WorkOrderParam param) {
        try {
            // A first-page request can return fewer rows than the list held before. Resetting the
            // scroll listener's count lets it detect the new rows and page again, and no next
            // page is asked for until they have arrived.
            if (param.getPageNumber() <= 1) {
                endlessScrollListener.previousTotal = 0;
                endlessScrollListener.loading = true;
            }
            mPresenter.getWorkOrderSearchResult(mParam);
        } catch (Exception e) {
            print(e);
        }
    }

    /**
     * Builds a comma-separated summary of the active filters. Text filters count when non-blank
     * after trimming; flag filters count only when they equal param_true_value ignoring case.
     * Every term after the store term is prefixed with the comma resource and a space; with a null
     * param the text view is left unchanged.
     */
    private void setupWOParam(WorkOrderParam param) {
        try {
            String filterString = "";
            if (param != null) {
                if (param.getSkey() != null && param.getSkey().trim().length() > 0) {
                    filterString = filterString + String.format(getString(R.string.filter_store), param.getSkey());
                }
                if (param.getRpo() != null && param.getRpo().trim().length() > 0) {
                    filterString = filterString + getResources().getString(R.string.comma) +" " + String.format(getString(R.string.filter_WO), param.getRpo());
                }
                if (param.getEnteredFromData() != null && param.getEnteredFromData().trim().length() > 0) {
                    filterString = filterString + getResources().getString(R.string.comma) + " " + String.format(getString(R.string.filter_enteredFrom), param.getEnteredFromData());
                }
                if (param.getEnterdToDate() != null && param.getEnterdToDate().trim().length() > 0) {
                    filterString = filterString + getResources().getString(R.string.comma) + " " + String.format(getString(R.string.filter_enteredTo), param.getEnterdToDate());
                }
                if (param.getEtaStartDate() != null && param.getEtaStartDate().trim().length() > 0) {
                    filterString = filterString + getResources().getString(R.string.comma) + " " + String.format(getString(R.string.filter_etaStart), param.getEtaStartDate());
                }
                if (param.getEtaEndDate() != null && param.getEtaEndDate().trim().length() > 0) {
                    filterString = filterString + getResources().getString(R.string.comma) + " " + String.format(getString(R.string.filter_etaEnd), param.getEtaEndDate());
                }
                if (param.getOpen() != null && param.getOpen().equalsIgnoreCase( getString(R.string.param_true_value))) {
                    filterString = filterString + getResources().getString(R.string.comma)+ " " + getString(R.string.filter_open);
                }
                if (param.getPastDue() != null && param.getPastDue().equalsIgnoreCase( getString(R.string.param_true_value))) {
                    filterString = filterString +getResources().getString(R.string.comma)+ " " + getString(R.string.filter_pastDue);
                }
                if (param.getAcknowledgement() != null && param.getAcknowledgement().equalsIgnoreCase( getString(R.string.param_true_value))) {
                    filterString = filterString +getResources().getString(R.string.comma)+ " "  + getString(R.string.filter_not_acknowledge);
                }
                if (param.getInvoiced() != null && param.getInvoiced().equalsIgnoreCase( getString(R.string.param_true_value))) {
                    filterString = filterString +getResources().getString(R.string.comma)+ " " + getString(R.string.filter_notInvoice);
                }
                if (param.getBillable() != null && param.getBillable().equalsIgnoreCase( getString(R.string.param_true_value))) {
                    filterString = filterString +getResources().getString(R.string.comma)+ " "  + getString(R.string.filter_nonBillable);
                }
                // With no store filter the string begins with the separator, e.g. only WO and open
                // set gives comma, WO term, comma, open; this trims and removes that one leading
                // comma character.
                filterString = filterString.trim();
                if (filterString.startsWith(",")) {
                    filterString = filterString.substring(1);
                }
                filterTextView.setText(filterString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posting queues setRefreshing on the UI thread through the view, so presenter callbacks can
     * call this; before initView, swipeContainer is null and nothing happens.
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

    /**
     * Uses getActivity(), so it is only reached from showMessage after the isAdded check.
     */
    private void showMessagePopup(String message) {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Sorry...")
                .setContentText(message)
                .show();
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.recycler_view);
        listView.setOnScrollListener(endlessScrollListener);
        filterTextView = (TextView) view.findViewById(R.id.filterTextView);
        searchCountTextView = (TextView) view.findViewById(R.id.searchResultTextView);
        // Placeholder until a result with a row count replaces it.
        searchCountTextView.setText(getResources().getString(R.string.na));
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to the default page; callWorkOrderSearch then resets the
                // scroll listener whenever that page number is at most 1.
                mParam.setPageNumber(Constants.DEFAULT_PAGE);
                callWorkOrderSearch(mParam);
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
    }

    private void setupListData(List<WorkOrder> items) {
        try {
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }
            // Page 1 replaces the list and later pages append to it. An empty or null later page
            // leaves the list unchanged; an empty first page empties it.
            if (mParam.getPageNumber() == Constants.DEFAULT_PAGE) {
                mItems.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            // The adapter is created lazily on the first non-empty page of this view, holding the
            // same mItems reference.
            if (items != null && !items.isEmpty()) {
                mItems.addAll(items);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new ListAdapter(getActivity(), mItems);
                    listView.setAdapter(adapter);
                }
            }
        } catch (Exception ex) {
            print(ex);
        }
    }

    /**
     * Converts the count to text and fills the search_count format, e.g. 42 becomes "42" in that
     * string; failures are only logged.
     */
    private void setupSearchCount(int size) {
        try {
            if (searchCountTextView != null) {
                searchCountTextView.setText(String.format(getResources().getString(R.string.search_count), "" + size));
            }
        } catch (Exception ex) {
            print(ex);
        }
    }

    /**
     * Reads rows straight from the list it was given, which here is mItems, so changes show after
     * notifyDataSetChanged.
     */
    class ListAdapter extends BaseAdapter {
        List<WorkOrder> items = new ArrayList<>();
        final Context mContext;
        final LayoutInflater inflater;

        public ListAdapter(Context mContext, List<WorkOrder> items) {
            this.items = items;
            this.mContext = mContext;
            inflater = LayoutInflater.from(mContext);
        }


        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return ((items != null && items.size() > 0) ? items.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            // Rows are reached through items by position instead; neither getItem nor getItemId is
            // used for clicks here.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * These hold only the views of the row bound last; each getView call looks them up again,
         * since no holder is kept.
         */
        private View container;
        private TextView storeTextView;
        private TextView dateTextView;
        private TextView rpoTextView;

        /**
         * Reuses convertView when the ListView passes one and rebinds all three texts, so a
         * recycled row shows no stale values.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_wo_row_view, parent, false);
            }
            storeTextView = (TextView) convertView.findViewById(R.id.storeTextView);
            dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
            rpoTextView = (TextView) convertView.findViewById(R.id.rpoTextView);
            container = convertView.findViewById(R.id.container);

            try {
                showText(storeTextView, String.format(getString(R.string.store_display_text),
                        items.get(position).getSkey()));
                showText(dateTextView, items.get(position).getRdat());
                showText(rpoTextView, String.format(getString(R.string.rpo_text),
                        items.get(position).getRpo()));
                // The listener captures position and reads items at click time, so it passes
                // whatever WorkOrder is at that index when tapped.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mListener.callWorkOrderDetail(items.get(position));
                    }
                });
            } catch (Exception e) {
                StapleApplication.print(e);
            }
            return convertView;
        }
    }

    /**
     * Null or empty values become an empty string, so a recycled row never keeps text from an
     * earlier work order.
     */
    private void showText(TextView textView, String value) {
        try {
            if (value != null && value.length() > 0) {
                textView.setText(value);
            } else {
                textView.setText("");
            }
        } catch (Exception e) {
            print(e);
        }
    }

    /**
     * Fails fast with a clearer message when the host activity does not implement the listener
     * interface.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mListener = (WorkOrderSearchHomeActivityInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement WorkOrderSearchHomeActivityInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        // Dropping the listener and presenter ends callbacks into the host; later presenter
        // results are ignored by the isAdded checks.
        super.onDetach();
        mPresenter = null;
        mListener = null;
    }

    public interface WorkOrderSearchHomeActivityInteractionListener {
        void callWorkOrderDetail(WorkOrder item);
    }

    /**
     * Alternates between waiting and idle. While loading, a rise of totalItemCount above
     * previousTotal marks a page as arrived and goes idle; while idle, reaching the last
     * visibleThreshold rows asks for the next page. Example: total 20, visible 8, first 10 gives
     * 12 <= 12, so a request is made; first 9 gives 12 <= 11, so none.
     */
    public class EndlessScrollListener implements AbsListView.OnScrollListener {
        private int visibleThreshold = 2;
        private int currentPage = 0;
        /**
         * Read and reset directly by the fragment in onViewCreated and callWorkOrderSearch, not
         * only by this listener.
         */
        private int previousTotal = 0;
        private boolean loading = true;

        public EndlessScrollListener() {
        }

        public EndlessScrollListener(int visibleThreshold) {
            this.visibleThreshold = visibleThreshold;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            if (loading) {
                if (totalItemCount > previousTotal) {
                    loading = false;
                    previousTotal = totalItemCount;
                    currentPage++;
                }
            }
            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                // The page number is raised before the request, so setupListData sees a later page
                // and appends.
                mParam.setPageNumber(mParam.getPageNumber() + 1);
                callWorkOrderSearch(mParam);
                // Blocks further requests until the total grows; an empty page never grows it, so
                // paging stops at the end of the results until a first-page reset.
                loading = true;
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }
    }
}
