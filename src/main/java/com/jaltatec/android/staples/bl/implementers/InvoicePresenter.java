/*
 * Connects an invoice screen to the REST layer. invoiceDetail and newInvoice read the stored login
 * token and fill a string-resource URL template with String.format. They then pass that URL to the
 * RestManager along with a method-type tag and the result class to parse into. The REST layer
 * reports back through the APIResponseListener methods, and onSuccessResponse uses the tag to
 * choose processInvoice or processInvoiceInsert. Each of those checks the session message before
 * handing the payload to the InvoiceViewManager. Exceptions in the request builders and processors
 * are logged and turned into the generic server-error message through onErrorResponse.
 */
package com.jaltatec.android.staples.bl.implementers;

import android.content.Context;

import com.android.client.apibulder.APIAssets;
import com.android.client.apibulder.managers.APIResponseListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.inject.Inject;
import com.jaltatec.android.staples.R;
import com.jaltatec.android.staples.StapleApplication;
import com.jaltatec.android.staples.Utils.Constants;
import com.jaltatec.android.staples.Utils.UtilClass;
import com.jaltatec.android.staples.bl.managers.InvoiceManager;
import com.jaltatec.android.staples.dl.implementers.RestManagerImplement;
import com.jaltatec.android.staples.dl.managers.RestManager;
import com.jaltatec.android.staples.models.user.LoginResult;
import com.jaltatec.android.staples.models.workorder.invoice.GetInvoiceDetailResult;
import com.jaltatec.android.staples.models.workorder.invoice.GetWorkOrderInvoiceInsertResult;
import com.jaltatec.android.staples.models.workorder.invoice.InvoiceDetailResult;
import com.jaltatec.android.staples.rs.viewmangers.InvoiceViewManager;

/**
 * Keeps all WorkOrder invoice related operations.
 */
public class InvoicePresenter implements APIResponseListener, InvoiceManager {

    /**
     * Supplies every string resource used here (URL templates, placeholder values, user messages)
     * and is also passed into each REST call.
     */
    private final Context mContext;
    private final InvoiceViewManager mViewManager;
    /**
     * Assigned in the constructor to a RestManagerImplement; it performs the requests and calls
     * back into this presenter as the listener.
     */
    @Inject
    private final RestManager mRestManager;

    //Initialization of InvoicePresenter
    @Inject
    public InvoicePresenter(Context context, InvoiceViewManager viewManager) {
        mContext = context;
        mViewManager = viewManager;
        // The REST manager is built directly here, so every request from this presenter goes
        // through a RestManagerImplement.
        mRestManager = new RestManagerImplement();
    }

    //Used to get Invoice detail from server
    @Override
    public void invoiceDetail(InvoiceDetailResult invoiceDetailResult) {
        try {
            // A null argument throws here, lands in the catch block and shows the server-error
            // message; no request is sent.
            StapleApplication.print(invoiceDetailResult.toString());
            String tempWorkOrderId;
            LoginResult resultLoginResult = StapleApplication.getApplication().getStoredUser();
            String default_value = mContext.getString(R.string.default_url_value);
            // A request is only sent when a stored user with a non-null token exists; otherwise
            // the user-data-missing message is shown instead.
            if ((resultLoginResult != null) && (resultLoginResult.getToken() != null)) {
                if(invoiceDetailResult.getWorkOrder()!=null){
                    // Only null falls back to default_url_value here; a blank work order is
                    // trimmed to an empty string and sent as is, unlike newInvoice, which also
                    // replaces blanks.
                    tempWorkOrderId = invoiceDetailResult.getWorkOrder().trim();
                }else{
                    tempWorkOrderId = default_value;
                }
                // Tagged Constants.INVOICE so onSuccessResponse routes the parsed
                // GetInvoiceDetailResult to processInvoice; the template is filled with the work
                // order first and the trimmed token second.
                mRestManager.initRestCall(
                        this, mContext,
                        GetInvoiceDetailResult.class,
                        Request.Method.GET,
                        Constants.INVOICE,
                        String.format(mContext.getString(R.string.url_InvoiceDetail),
                                tempWorkOrderId,
                                resultLoginResult.getToken().trim()));
            } else {
                mViewManager.showMessage(mContext.getString(R.string.user_data_missing));
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            // The VolleyError argument is ignored by onErrorResponse, so null is enough to show
            // the server-error message.
            onErrorResponse(null);
        }
    }

    //Used to enter invoice on server
    @Override
    public void newInvoice(InvoiceDetailResult invoiceDetailResult) {
        try {
            // A null argument throws here and is reported as a server error by the catch block.
            StapleApplication.print(invoiceDetailResult.toString());
            String tempWorkOrder;
            String tempWorkOrderId;
            String tempInvoiceNumber;
            String tempInvoiceConsolidated;
            String tempInvoiceValidatedDate;
            String tempInvoiceAmt;
            String tempInvoiceQST;
            String tempInvoiceHST;
            String tempInvoiceGST;
            String tempInvoicePST;
            String tempInvoiceShipping;
            String tempInvoiceCredit;
            String default_currency = mContext.getResources().getString(R.string.default_currency);
            LoginResult resultLoginResult = StapleApplication.getApplication().getStoredUser();
            // Returns before any field is read, so a missing token means no request and only the
            // user-data-missing message.
            if (resultLoginResult == null || resultLoginResult.getToken() == null) {
                mViewManager.showMessage(mContext.getString(R.string.user_data_missing));
                return;
            }
            // Two placeholders fill empty URL slots: default_value for the id, consolidated and
            // date slots, and default_numeric for the invoice number, money fields and work order
            // number.
            String default_value = mContext.getString(R.string.default_url_value);
            String default_numeric = mContext.getString(R.string.default_url_numeric);
            // Each text field follows the same rule: null, or blank after trimming, becomes the
            // placeholder; otherwise the trimmed value is used. For example, a work-order id of "
            // " trims to length 0, so default_value is sent.
            if (invoiceDetailResult.getWorkOrderId() != null && invoiceDetailResult.getWorkOrderId().trim().length() > 0) {
                tempWorkOrderId = invoiceDetailResult.getWorkOrderId().trim();
            } else {
                tempWorkOrderId = default_value;
            }
            if (invoiceDetailResult.getInvoiceNum() != null && invoiceDetailResult.getInvoiceNum().trim().length() > 0) {
                tempInvoiceNumber = invoiceDetailResult.getInvoiceNum().trim();
            } else {
                tempInvoiceNumber = default_numeric;
            }
            if (invoiceDetailResult.getConsolidatedInvoice() != null && invoiceDetailResult.getConsolidatedInvoice().trim().length() > 0) {
                tempInvoiceConsolidated = invoiceDetailResult.getConsolidatedInvoice().trim();
            } else {
                tempInvoiceConsolidated = default_value;
            }
            if (invoiceDetailResult.getInvValidatedDate() != null && invoiceDetailResult.getInvValidatedDate().trim().length() > 0) {
                tempInvoiceValidatedDate = invoiceDetailResult.getInvValidatedDate().trim();
            } else {
                tempInvoiceValidatedDate = default_value;
            }
            // Money fields are also cleaned with UtilClass.removeNonNumberValues. If the cleaned
            // text equals default_currency, ignoring case, it is treated as absent and
            // default_numeric is sent. The cleaning runs once in the test and again in the
            // assignment.
            if (invoiceDetailResult.getInvoiceAmt() != null && invoiceDetailResult.getInvoiceAmt().trim().length() > 0
                    && !UtilClass.removeNonNumberValues(invoiceDetailResult.getInvoiceAmt().trim()).equalsIgnoreCase(default_currency)) {
                tempInvoiceAmt = UtilClass.removeNonNumberValues(invoiceDetailResult.getInvoiceAmt().trim());
            } else {
                tempInvoiceAmt = default_numeric;
            }
            if (invoiceDetailResult.getQst() != null && invoiceDetailResult.getQst().trim().length() > 0
                    && !UtilClass.removeNonNumberValues(invoiceDetailResult.getQst().trim()).equalsIgnoreCase(default_currency)) {
                tempInvoiceQST = UtilClass.removeNonNumberValues(invoiceDetailResult.getQst().trim());
            } else {
                tempInvoiceQST = default_numeric;
            }
            if (invoiceDetailResult.getHst() != null && invoiceDetailResult.getHst().trim().length() > 0
                    && !UtilClass.removeNonNumberValues(invoiceDetailResult.getHst().trim()).equalsIgnoreCase(default_currency)) {
                tempInvoiceHST = UtilClass.removeNonNumberValues(invoiceDetailResult.getHst().trim());
            } else {
                tempInvoiceHST = default_numeric;
            }
            if (invoiceDetailResult.getGst() != null && invoiceDetailResult.getGst().trim().length() > 0
                    && !UtilClass.removeNonNumberValues(invoiceDetailResult.getGst().trim()).equalsIgnoreCase(default_currency)) {
                tempInvoiceGST = UtilClass.removeNonNumberValues(invoiceDetailResult.getGst().trim());
            } else {
                tempInvoiceGST = default_numeric;
            }
            if (invoiceDetailResult.getPst() != null && invoiceDetailResult.getPst().trim().length() > 0
                    && !UtilClass.removeNonNumberValues(invoiceDetailResult.getPst().trim()).equalsIgnoreCase(default_currency)) {
                tempInvoicePST = UtilClass.removeNonNumberValues(invoiceDetailResult.getPst().trim());
            } else {
                tempInvoicePST = default_numeric;
            }
            if (invoiceDetailResult.getShippingFreight() != null && invoiceDetailResult.getShippingFreight().trim().length() > 0
                    && !UtilClass.removeNonNumberValues(invoiceDetailResult.getShippingFreight().trim()).equalsIgnoreCase(default_currency)) {
                tempInvoiceShipping = UtilClass.removeNonNumberValues(invoiceDetailResult.getShippingFreight().trim());
            } else {
                tempInvoiceShipping = default_numeric;
            }
            if (invoiceDetailResult.getInvoiceCredit() != null && invoiceDetailResult.getInvoiceCredit().trim().length() > 0
                    && !UtilClass.removeNonNumberValues(invoiceDetailResult.getInvoiceCredit().trim()).equalsIgnoreCase(default_currency)) {
                tempInvoiceCredit = UtilClass.removeNonNumberValues(invoiceDetailResult.getInvoiceCredit().trim());
            } else {
                tempInvoiceCredit = default_numeric;
            }
            // The work order number falls back to default_numeric here, while invoiceDetail uses
            // default_value for the same getter.
            if (invoiceDetailResult.getWorkOrder() != null && invoiceDetailResult.getWorkOrder().trim().length() > 0) {
                tempWorkOrder = invoiceDetailResult.getWorkOrder().trim();
            } else {
                tempWorkOrder = default_numeric;
            }
            // POST tagged NEW_INVOICE so the response reaches processInvoiceInsert. The arguments
            // must stay in the order of url_WorkOrderInvoiceInsert's placeholders: id, number,
            // consolidated, validated date, amount, QST, HST, GST, PST, shipping, credit, work
            // order, token. The token is not trimmed here, unlike in invoiceDetail.
            mRestManager.initRestCall(
                    this, mContext,
                    GetWorkOrderInvoiceInsertResult.class,
                    Request.Method.POST,
                    Constants.NEW_INVOICE,
                    String.format(mContext.getString(R.string.url_WorkOrderInvoiceInsert),
                            tempWorkOrderId,
                            tempInvoiceNumber,
                            tempInvoiceConsolidated,
                            tempInvoiceValidatedDate,
                            tempInvoiceAmt,
                            tempInvoiceQST,
                            tempInvoiceHST,
                            tempInvoiceGST,
                            tempInvoicePST,
                            tempInvoiceShipping,
                            tempInvoiceCredit,
                            tempWorkOrder,//workOrder
                            resultLoginResult.getToken()
                    )
            );
        } catch (Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }


    @Override
    public void onSuccessResponse(Object mResult, APIAssets volleyAssets) {
        // Dispatches on the tag given to initRestCall. The cast is only valid because each tag was
        // paired with its result class, and tags not listed here are ignored.
        switch (volleyAssets.getMethodType()) {
            case Constants.INVOICE:
                processInvoice((GetInvoiceDetailResult) mResult);
                break;
            case Constants.NEW_INVOICE:
                processInvoiceInsert((GetWorkOrderInvoiceInsertResult) mResult);
                break;
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every failure path in this class ends here with the same server-error text, whatever the
        // error was.
        mViewManager.showMessage(mContext.getString(R.string.server_error));
    }

    @Override
    public void onNoInternet() {
        mViewManager.showMessage(mContext.getString(R.string.no_internet));
    }

    @Override
    public void ConnectingToServer() {
        // This class only ever calls showProgress(true).
        mViewManager.showProgress(true);
    }

    /**
     * Used to process result class and get data.
     *
     * @param tResult GetInvoiceDetailResult passed from getting data from server
     */
    private void processInvoice(GetInvoiceDetailResult tResult) {
        try {
            if (mViewManager != null) {
                // A null result or null payload is dropped without any message to the user, and so
                // is a failed session check on the next line.
                if ((tResult != null) && (tResult.getInvoiceDetailResult() != null)) {
                    // The server message is passed to checkUserSession; the view only receives the
                    // invoice details when it returns true.
                    if (StapleApplication.getApplication().checkUserSession(tResult.getInvoiceDetailResult().getMessage())) {
                        StapleApplication.print(tResult.toString());
                        mViewManager.invoiceDetails(tResult.getInvoiceDetailResult());
                    }
                }
            }
        } catch (Exception e) {
            StapleApplication.print(e);
            onErrorResponse(null);
        }
    }

    /**
     * This method get result after committing new invoice on server.
     *
     * @param result instance of GetWorkOrderInvoiceInsertResult
     */
    private void processInvoiceInsert(GetWorkOrderInvoiceInsertResult result) {
        // Here the view-manager null check sits outside the try, so the catch block, which calls
        // onErrorResponse on mViewManager, is only reached when the view manager exists.
        if (mViewManager != null) {
            try {
                if ((result != null) && (result.getWorkOrderInvoiceInsertResult() != null)) {
                    if (StapleApplication.getApplication().checkUserSession(result.getWorkOrderInvoiceInsertResult().getMessage())) {
                        StapleApplication.print(result.toString());
                        mViewManager.enterNewInvoiceResult(result.getWorkOrderInvoiceInsertResult());
                    }
                }
            } catch (Exception e) {
                StapleApplication.print(e);
                onErrorResponse(null);
            }
        }
    }

}
