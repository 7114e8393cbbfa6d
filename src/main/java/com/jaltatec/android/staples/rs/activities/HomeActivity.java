/*
 * Hosts the main screen: a container whose content fragment is swapped on request, plus a footer
 * fragment declared in the layout. The dashboard is added at creation, and fragments then drive
 * navigation by calling the listener methods here, each of which replaces the container and, apart
 * from tab selection, pushes a back-stack entry. Every navigation first clears mCallbacks; the
 * comments, invoice and option screens then register the new fragment as the back-press handler.
 * onBackPressed either hands the event to that fragment or falls back to default back handling,
 * then updates the footer after a delay.
 */
package com.jaltatec.android.staples.rs.activities;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.models.store.StoreParam;
import com.jaltatec.android.staples.models.workorder.WorkOrder;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderParam;
import com.jaltatec.android.staples.rs.fragments.BaseFragment;
import com.jaltatec.android.staples.rs.fragments.FooterFragment;
import com.jaltatec.android.staples.rs.fragments.ToolbarFragment;
import com.jaltatec.android.staples.rs.fragments.dashboard.DashboardFragment;
import com.jaltatec.android.staples.rs.fragments.store.StoreFragment;
import com.jaltatec.android.staples.rs.fragments.store.StoreListFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WOListFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderBriefFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderDetailFragment;
import com.jaltatec.android.staples.rs.fragments.wo.WorkOrderSearchFragment;
import com.jaltatec.android.staples.rs.fragments.wo.comments.WorkOrderCommentFragment;
import com.jaltatec.android.staples.rs.fragments.wo.invoice.WorkOrderInvoiceFragment;
import com.jaltatec.android.staples.rs.viewmangers.UserViewManager;

public class HomeActivity extends BaseActivity implements DashboardFragment.DashboardHomeActivityInteractionListener,
																												FooterFragment.FooterHomeActivityInteractionListener,
																												StoreFragment.StoreHomeActivityInteractionListener,
																												WOListFragment.WorkOrderSearchHomeActivityInteractionListener,
																												WorkOrderSearchFragment.WOHomeActivityInteractionListener,
																											    WorkOrderDetailFragment.WorkOrderDetailHomeActivityInteractionListener,
																												WorkOrderBriefFragment.WorkOrderBriefHomeActivityInteractionListener,
																												UserViewManager,
																												BaseFragment.HomeActivityBaseFragmentInteractionListener
																												{

  /**
   * Found by id in the layout rather than added in code, so it is null if the layout has no
   * fragment with that id.
   */
  private FooterFragment mFooterFragment;
  /**
   * Fragment that takes over the back key; set only by checkCreationOfCallBackListener and cleared
   * at the start of each navigation method and by clearCallBack.
   */
  private Callbacks mCallbacks;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    initView();
  }

  private void initView() {
    // Added without a back-stack entry, so pressing back on the dashboard goes to the default
    // behaviour and leaves the activity.
    getSupportFragmentManager().beginTransaction().add(R.id.container, new DashboardFragment()).commit();
    mFooterFragment = (FooterFragment) getSupportFragmentManager().findFragmentById(R.id.footer);
  }

  /**
   * The four UserViewManager methods have empty bodies here, so calls to them from this activity's
   * side have no effect.
   */
  @Override
  public void showProgress(boolean flag) {

  }

  @Override
  public void showMessage(String message) {

  }

  @Override
  public void showSplash() {

  }

  @Override
  public void showLogin() {

  }

  @Override
  public void onBackPressed() {
    try {
      hideSoftKeyboard();
      // With a registered handler the fragment alone deals with back and the default pop is
      // skipped; otherwise default handling pops the back stack or finishes the activity.
      if(mCallbacks!=null){
          mCallbacks.onBackPressedCallback();
      }else{
        mCallbacks = null;
        super.onBackPressed();
      }
      // The footer is shown again 200 ms later in both branches, so it runs after the back navigation
      // has been handled.
      new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if(mFooterFragment!=null){
                mFooterFragment.setVisibility(false);
            }
          }
      }, 200);
    } catch (Exception e) {
      StapleApplication.print(e);
      super.onBackPressed();
    }
  }

    @Override
    public void selectedTabNumber(int number) {
        mCallbacks = null;
        hideSoftKeyboard();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, so each tab starts with an
        // empty stack; e.g. number 1 shows StoreFragment, while a number outside 0 to 2 only
        // clears the stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (number){
            case 0:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new DashboardFragment()).commit();
                break;
            case 1:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new StoreFragment()).commit();
                break;
            case 2:
                getSupportFragmentManager().beginTransaction().replace(R.id.container, new WorkOrderSearchFragment()).commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void callWorkOrderSearch(WorkOrderParam param){
        mCallbacks=null;
        try {
            Fragment tempFragment = new WOListFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, tempFragment).addToBackStack("WOListFragment").commit();
            Bundle bundle = new Bundle();
            bundle.putSerializable("WOListFragment_data", param);
            // Setting arguments after commit() works because commit only schedules the
            // transaction, so the bundle is in place before the fragment is attached.
            tempFragment.setArguments(bundle);
        }catch (Exception e ){
            StapleApplication.print(e);
        }
    }

    @Override
    public void showStoreList(StoreParam param) {
        mCallbacks=null;
        Fragment tempFragment = new StoreListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tempFragment).addToBackStack("StoreListFragment").commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("StoreListFragment_data", param);
        tempFragment.setArguments(bundle);
    }

    @Override
    public void callWorkOrderDetail(WorkOrder workOrder) {
        mCallbacks=null;
        Fragment tempFragment = new WorkOrderDetailFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tempFragment).addToBackStack("WorkOrderDetailFragment").commit();
        Bundle bundle = new Bundle();
        // Uses the same key as the comments and invoice screens, but carries a WorkOrder rather
        // than a WorkOrderDetailResult.
        bundle.putSerializable("WorkOrderDetailResult_data", workOrder);
        tempFragment.setArguments(bundle);
    }

    @Override
    public void callComments(WorkOrderDetailResult data) {
        mCallbacks=null;
        Fragment tempFragment = new WorkOrderCommentFragment();
        // The back-stack entry name comes from a string resource shared with the invoice and
        // option screens.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tempFragment).addToBackStack(getString(R.string.optionFragment)).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetailResult_data", data);
        tempFragment.setArguments(bundle);
        // Runs after mCallbacks was cleared above, so the new fragment becomes the back-press
        // handler only if it implements Callbacks.
        checkCreationOfCallBackListener(tempFragment);
    }

    @Override
    public void callInvoice(WorkOrderDetailResult data) {
        mCallbacks=null;
        Fragment tempFragment = new WorkOrderInvoiceFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.container, tempFragment).addToBackStack(getString(R.string.optionFragment)).commit();
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorkOrderDetailResult_data", data);
        tempFragment.setArguments(bundle);
        checkCreationOfCallBackListener(tempFragment);
    }

    @Override
    public void callOptionFragment(Fragment fragment) {
        mCallbacks=null;
        try {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(getString(R.string.optionFragment)).commit();
            checkCreationOfCallBackListener(fragment);
        }catch (Exception e){
            StapleApplication.print(e);
        }
    }

    @Override
    public void keyBoardVisibility(boolean visibility) {
        // Forwards the flag unchanged to the footer.
        mFooterFragment.setVisibility(visibility);
    }

    @Override
    public void clearCallBack() {
        try {
            mCallbacks=null;
        }catch (Exception e){
            StapleApplication.print(e);
        }
    }

    /**
     * A fragment that does not implement Callbacks makes this throw, and the exception is caught
     * and logged at once, so mCallbacks keeps its previous value and back presses use the default.
     */
    private void checkCreationOfCallBackListener(Fragment fragment){
        try {
            if (!(fragment instanceof Callbacks)) {
                throw new IllegalStateException("Fragment must implement the callbacks.");
            }
            mCallbacks = (Callbacks) fragment;
        }catch (Exception e){
            StapleApplication.print(e);
        }
    }

    @Override
    public void onFragmentBack(ToolbarFragment toolbarFragment, Object object) {
        try{
            // The object goes straight back to the toolbar fragment; any exception it raises is
            // logged rather than propagated.
            toolbarFragment.checkObjectValues(object);
        }catch (Exception e){
            StapleApplication.print(e);
        }
    }

    public interface HomeInterface{
        public void callWorkOrderSearch(WorkOrderParam param);
      }

    /**
     * Implemented by fragments that want to handle the back key themselves; see mCallbacks.
     */
    public interface Callbacks{
        public void onBackPressedCallback();
    }
}
