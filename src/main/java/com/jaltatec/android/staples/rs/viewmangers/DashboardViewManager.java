/*
 * Dashboard view callbacks: one for summary data, one for work order search results and one for
 * the details of a single work order.
 */
package com.jaltatec.android.staples.rs.viewmangers;

import com.jaltatec.android.staples.bl.managers.ViewBaseManager;
import com.jaltatec.android.staples.models.Dashboard.DashboardResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderDetailResult;
import com.jaltatec.android.staples.models.workorder.WorkOrderSearchResult;

public interface DashboardViewManager extends ViewBaseManager {

     void displayDashboardData(DashboardResult data);

     void workOrderSearchResult(WorkOrderSearchResult data);

     void workOrderDetailResult(WorkOrderDetailResult data);
}
