/*
 * Hosts a three-tab bottom navigation bar whose icons come from drawables and whose colours and
 * titles come from string arrays. Tab selections go to the host activity, which must implement
 * FooterHomeActivityInteractionListener, as selectedTabNumber calls. setVisibility hides or shows
 * the bar a moment later and swaps its layout between a 60dp height and zero, so the bar also
 * gives up or takes back its space. setVisibility relies on setupTabBar having already run from
 * onViewCreated, because that is where the bar reference and both layout params are created.
 */
package com.jaltatec.android.staples.rs.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gigamole.navigationtabbar.ntb.NavigationTabBar;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.UtilClass;

import java.util.ArrayList;

public class FooterFragment extends Fragment {

    private FooterHomeActivityInteractionListener mListener;
    /**
     * Both params fill the width; only the height differs, which is 0 when hidden.
     */
    private CoordinatorLayout.LayoutParams layoutParamsHide;
    private CoordinatorLayout.LayoutParams layoutParamsVisible;
    private NavigationTabBar navigationTabBar;

    public FooterFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_footer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupTabBar(view);
    }

    private void setupTabBar(View view) {
        // Bar height in dp; convertDPtoPX turns it into pixels for the visible layout.
        int tempTabHeight = 60;
        layoutParamsVisible = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, UtilClass.convertDPtoPX(getActivity(), tempTabHeight));
        layoutParamsHide = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, 0);
        navigationTabBar = (NavigationTabBar) view.findViewById(R.id.ntb_horizontal);
        // Both arrays need at least three entries, and each colour must be a string that
        // Color.parseColor accepts, such as #RRGGBB, or building the models throws.
        String[] colors = getResources().getStringArray(R.array.footer_colors);
        String[] titles = getResources().getStringArray(R.array.footer_titles);
        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        models.add(new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(getActivity(), R.drawable.dashboard), Color.parseColor(colors[0])).title(titles[0]).build());
        models.add(new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(getActivity(), R.drawable.store), Color.parseColor(colors[1])).title(titles[1]).build());
        models.add(new NavigationTabBar.Model.Builder(ContextCompat.getDrawable(getActivity(), R.drawable.wo), Color.parseColor(colors[2])).title(titles[2]).build());

        navigationTabBar.setModels(models);
        // Starts with the first tab selected.
        navigationTabBar.setModelIndex(0);
        navigationTabBar.setBehaviorEnabled(true);
        navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
            @Override
            public void onStartTabSelected(final NavigationTabBar.Model model, final int index) {
                StapleApplication.print("Tab >> " + index);
                // Indexes follow the order the models were added: 0, 1, 2.
                mListener.selectedTabNumber(index);
            }

            @Override
            public void onEndTabSelected(final NavigationTabBar.Model model, final int index) {
                // The chosen tab's badge is hidden once its selection finishes.
                model.hideBadge();
            }
        });

        navigationTabBar.setLayoutParams(layoutParamsVisible);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            mListener = (FooterHomeActivityInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnForgotFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This method is for hide and show
     */
    public void setVisibility(final boolean hide) {
        try {
            StapleApplication.print(hide + "");
            // The Handler binds to the calling thread's Looper, so this must be called on a thread
            // that has one, such as the main thread. The change runs 10 ms later.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hide) {
                        StapleApplication.print("navigationTabBar.setHide");
                        // When hiding, the height goes to zero before hide() so the space is
                        // released. When showing, the bar is revealed before its height is
                        // restored.
                        navigationTabBar.setLayoutParams(layoutParamsHide);
                        navigationTabBar.hide();
                    } else {
                        navigationTabBar.show();
                        navigationTabBar.setLayoutParams(layoutParamsVisible);
                        StapleApplication.print("navigationTabBar.setVisibility");
                    }
                }
            }, 10);

        } catch (Exception e) {
            StapleApplication.print(e);
        }
    }

    /**
     * This interface is to communicate with the host activity:
     * selectedTabNumber(int)
     */
    public interface FooterHomeActivityInteractionListener {
        void selectedTabNumber(int i);
    }
}
