/*
 * Displays a work order's existing comments and submits a new one through CommentPresenter.
 * onCreate reads the serialized work order from the arguments and puts its id into a CommentParam.
 * It also builds the presenter with an inline CommentViewManager, whose callbacks drive the swipe
 * spinner and then either leave the screen or show an error dialog. onViewCreated wires the views
 * once, then on every call installs the toolbar and brief child fragments and fills the list.
 * Typing copies the comment into the shared param and hands it to the toolbar fragment, and the
 * save button trims, checks and sends it.
 */
package com.jaltatec.android.staples.rs.fragments.wo.comments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.bl.implementers.CommentPresenter;
import com.jaltatec.android.staples.filter.CharacterFilter;
import com.jaltatec.android.staples.models.toolbabr.ToolbarNormal;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailVisibility;
import com.jaltatec.android.staples.models.workorder.comment.Comment;
import com.jaltatec.android.staples.models.workorder.comment.CommentParam;
import com.jaltatec.android.staples.models.workorder.comment.WorkOrderVendorCommentsUpdateResult;
import com.jaltatec.android.staples.rs.activities.HomeActivity;
import com.jaltatec.android.staples.rs.customviews.FloatingEditText;
import com.jaltatec.android.staples.rs.customviews.MyListView;
import com.jaltatec.android.staples.rs.customviews.PaperButton;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderBriefFragment;
import com.jaltatec.android.staples.rs.viewmangers.CommentViewManager;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderCommentFragment extends BaseFragment implements HomeActivity.Callbacks {
    /**
     * Argument key for the WorkOrderDetailResult; onViewCreated reads mData.getComments() without
     * a null check, so callers must supply it.
     */
    public static final String DATA = "WorkOrderDetailResult_data";
    private View mView;
    private WorkOrderDetailResult mData;
    private ToolbarFragment headerFragment;
    private CommentPresenter mPresenter;
    private SwipeRefreshLayout swipeContainer;
    private WorkOrderBriefFragment mBriefFragment;
    private CommentParam mParam;
    private MyListView commentsList;
    private FloatingEditText newComment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the arguments are read so setWoId has a target. The same instance is
        // later edited by the text watcher and passed to the toolbar on every change and on back.
        mParam = new CommentParam();
        mBriefFragment = new WorkOrderBriefFragment();
        if (getArguments() != null) {
            mData = (WorkOrderDetailResult) getArguments().getSerializable(DATA);
            // Leaves the id null when the stored work order is absent.
            mParam.setWoId(mData != null ? mData.getWorkOrderId() : null);
        }
        // Each callback clears the spinner before acting, and any exception inside it is only
        // logged.
        mPresenter = new CommentPresenter(getActivity(), new CommentViewManager() {
            @Override
            public void enterNewCommentResult(WorkOrderVendorCommentsUpdateResult data) {
                try {
                    showProgressView(false);
                    processEnterNewCommentResult(data);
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
                try {
                    showProgressView(false);
                    showMessagePopup(message);
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }
        });
    }

    /**
     * The message is compared case-sensitively with the success string: a match leaves the screen,
     * and anything else is shown as an error. A null message throws, which lands in the catch and
     * shows the generic server error instead. Nothing happens once the fragment is no longer
     * attached.
     */
    private void processEnterNewCommentResult(WorkOrderVendorCommentsUpdateResult data) {
        try {
            if (isAdded()) {
                if (data.getMessage().equals(getString(R.string.success)))
                    onBaseBackPressedCallback();
                else
                    showMessagePopup(data.getMessage());
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            showMessagePopup(getString(R.string.server_error));
        }
    }

    /**
     * Error dialog with a fixed title; failures to build or show it are logged.
     */
    private void showMessagePopup(String message) {
        try {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Sorry...")
                    .setContentText(message)
                    .show();
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * The inflated view is kept in mView and returned again when the view is recreated, so typed
     * text and listeners survive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_work_order_comment, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view keeps its listeners, entries and brief fragment, so it is set up once.
        if (commentsList == null)
            initView(view);
        // Runs on every view creation, replacing the toolbar and brief fragments in their
        // containers.
        setupToolbar();
        setupWorkOrderData();
        // The list is refilled from the comments carried in the arguments, not from a fresh fetch.
        setComments(mData.getComments());
    }

    /**
     * A null or empty list sets no adapter and leaves any earlier adapter untouched.
     */
    private void setComments(List<Comment> comments) {
        try {
            if (comments != null && !comments.isEmpty())
                commentsList.setAdapter(new ListAdapter(getActivity(), comments));
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * headerFragment is overwritten on each call, and the text watcher reads the field, so it
     * always reaches the current toolbar. commit() is asynchronous, so the arguments set below are
     * in place before the fragment is created.
     */
    private void setupToolbar() {
        headerFragment = new ToolbarFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.toolbarContainer, headerFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ToolbarFragment_data", new ToolbarNormal(getString(R.string.work_order_comments_title), true, false));
        headerFragment.setArguments(bundle);
    }

    private void initView(View view) {
        setKeyBoardListener(view);
        commentsList = (MyListView) view.findViewById(R.id.commentsList);
        commentsList.setEmptyView(view.findViewById(android.R.id.empty));
        newComment = (FloatingEditText) view.findViewById(R.id.new_comment);
        newComment.setFilters(new InputFilter[]{new CharacterFilter()});
        // setFilters replaces the whole array, so the field ends up with CharacterFilter plus a
        // length cap of Constants.MAXIMUM_TEXT_LENGTH.
        newComment.setFilters(new InputFilter[]{new CharacterFilter(), new InputFilter.LengthFilter(Constants.MAXIMUM_TEXT_LENGTH)});
        newComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An emptied field stores null rather than an empty string.
                if (charSequence.length() > 0)
                    mParam.setComment(charSequence.toString());
                else
                    mParam.setComment(null);
                headerFragment.setObject(mParam);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        PaperButton tempSaveButton = (PaperButton) view.findViewById(R.id.saveButton);
        tempSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    UtilClass.hideSoftKeyboard(getActivity());
                    // Sends the shared mParam; submit overwrites its comment with the trimmed text
                    // before the request.
                    submit(mParam);
                } catch (Exception e) {
                    StapleApplication.print(e);
                }
            }
        });
        // Used only as a progress indicator: pull-to-refresh is disabled and showProgressView
        // toggles the spinner.
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setColorSchemeResources(android.R.color.holo_red_light);
        swipeContainer.setRefreshing(false);
        swipeContainer.setEnabled(false);
    }

    /**
     * Posting to the view runs setRefreshing on the UI thread in queue order; before initView has
     * run there is no layout and nothing happens.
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
     * Text that is empty after trimming puts the comment_require error on the field and sends
     * nothing. Otherwise the trimmed text replaces the watcher's untrimmed copy and goes to the
     * presenter.
     */
    private void submit(CommentParam param) {
        try {
            StapleApplication.hideSoftKeyboard(getActivity());
            if (newComment == null || newComment.getText().toString().trim().length() <= 0)
                newComment.setValidateResult(getString(R.string.comment_require));
            else {
                param.setComment(newComment.getText().toString().trim());
                mPresenter.newComment(param);
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * The same mBriefFragment instance is re-added on each call and receives the full work order
     * plus a visibility object with only its first four flags true.
     */
    private void setupWorkOrderData() {
        getChildFragmentManager().beginTransaction().replace(R.id.briefContainer, mBriefFragment).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderBriefFragment_data", mData);
        bundle.putSerializable("WorkOrderBriefFragment_visibility", new WorkOrderDetailVisibility(true, true, true, true,
                false, false, false, false, false, false, false, false));
        mBriefFragment.setArguments(bundle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released on detach; onCreate builds a new presenter when it runs again.
        mPresenter = null;
    }

    /**
     * When a toolbar exists, the current param goes to its onBackButtonClick; otherwise the base
     * back handling runs directly. Nothing happens once detached.
     */
    @Override
    public void onBackPressedCallback() {
        StapleApplication.print("WorkOrderCommentFragment onBackPressedCallback Called");
        try {
            if (isAdded()) {
                if (headerFragment != null)
                    headerFragment.onBackButtonClick(mParam);
                else
                    onBaseBackPressedCallback();
            }
        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * Adapter over the comments from the arguments; getItem and getItemId return placeholders, so
     * only getCount and getView carry data.
     */
    class ListAdapter extends BaseAdapter {

        List<Comment> items = new ArrayList<>();
        final Context mContext;
        final LayoutInflater inflater;
        private TextView timeTextView;
        private TextView dataTextView;

        public ListAdapter(Context context, List<Comment> data) {
            items = data;
            this.mContext = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Null or empty lists count as zero rows.
            return (items == null || items.size() <= 0) ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null)
                view = inflater.inflate(R.layout.item_wo_comment_row_view, viewGroup, false);
            // Views are looked up on every call, and these fields hold only the latest row's
            // views.
            timeTextView = (TextView) view.findViewById(R.id.timeTextView);
            dataTextView = (TextView) view.findViewById(R.id.dataTextView);
            // Cleared first, so a recycled row whose line cannot be split shows no earlier comment.
            timeTextView.setText("");
            dataTextView.setText("");
            showText(timeTextView, dataTextView, items.get(i).getCommentline());
            return view;
        }

        /**
         * Splits a comment line into the time shown in timeTextView and the body shown in
         * informationTextView. Null views or text leave the row cleared, and a parse failure is
         * logged and also leaves it cleared.
         */
        private void showText(TextView timeTextView, TextView informationTextView, String valueString) {
            if (timeTextView == null || informationTextView == null || valueString == null) return;
            try {
                // The line is rearranged only when its first word equals the closed_split string,
                // ignoring case. The first two words are dropped, and a dash and that first word
                // are inserted at the fifth space of the rest. With first word W and rest "a b c d
                // e f g", spaces sit at 1, 3, 5, 7 and 9, so the result is "a b c d e-W f g".
                if (valueString.contains(" ")) {
                    String[] arr = valueString.split(" ", 3);
                    if (arr.length > 1)
                        if (arr[0].equalsIgnoreCase(mContext.getResources().getString(R.string.closed_split))) {
                            valueString = arr[2];
                            int index = 0;
                            for (int i = 0; i < 5; i++) {
                                index = valueString.indexOf(" ", index + 1);
                            }
                            valueString = valueString.substring(0, index) + "-" + arr[0] + " " + valueString.substring(index + 1).trim();
                        }
                }

                // The time ends at the second dash found from position 1 onward, and the body is
                // the rest with " - " turned into line breaks. For example, "x-y-z note - two" has
                // dashes at 1 and 3, giving time "x-y" and body "z note" and "two" on separate
                // lines before UtilClass post-processes it.
                int i = 0;
                int index = 0;
                for (i = 0; i < 2; i++) {
                    index = valueString.indexOf("-", index + 1);
                }
                timeTextView.setText(valueString.substring(0, index));
                informationTextView.setText(UtilClass.replaceMultipleLineWithApplicationDefinedCharacter(
                        valueString.substring(index + 1).replaceAll(" - ", "\n").trim()));
            } catch (Exception e) {
                StapleApplication.print(e);
            }
        }
    }
}
