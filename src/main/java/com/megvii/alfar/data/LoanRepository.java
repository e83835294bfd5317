/*
 * Reads loans and loan authorization data and places orders through one LoanApi. getLoanList does
 * the real work: it turns paging, sort, a filter string and optional amount and term tags into a
 * flat query map. getLoan and getLoans unwrap a BaseResponse. The list, authorization and order
 * calls receive their types directly and pass them through unchanged.
 */
package com.megvii.alfar.data;

import com.megvii.alfar.data.common.BaseResponse;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanAmountTag;
import com.megvii.alfar.data.model.loan.LoanAuthData;
import com.megvii.alfar.data.model.loan.LoanListData;
import com.megvii.alfar.data.model.loan.LoanTermTag;
import com.megvii.alfar.data.model.loan.PostOrderData;
import com.megvii.alfar.data.remote.LoanApi;
import com.megvii.alfar.data.remote.LoanApi.LoanApiFactory;
import com.megvii.alfar.data.remote.request.OrderRequest;
import com.megvii.common.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class LoanRepository {
    private final LoanApi remote = LoanApiFactory.create();

    public Observable<LoanListData> getLoanList(int page, String sort, final String filter, LoanAmountTag amountTag, LoanTermTag termTag, String categoryId) {
        Map<String, String> params = new HashMap<>();
        // Page size is fixed at 20, and the page is sent as text: page 3 becomes "3".
        params.put("size", "20");
        params.put("page", page + "");
        params.put("caller", "android");
        if (StringUtil.isNotBlank(categoryId)) {
            params.put("categoryId", categoryId);
        }
        if (StringUtil.isNotBlank(sort)) {
            // The value complexSort sends complexSort=true with no sort key. Any other value sends
            // complexSort=false plus sort, so "rate" gives complexSort=false and sort=rate.
            if ("complexSort".equals(sort)) {
                params.put("complexSort", "true");
            } else {
                params.put("complexSort", "false");
                params.put("sort", sort);
            }
        }
        if (StringUtil.isNotBlank(filter)) {
            // A filter like "a=1&b=2" adds a=1 and b=2; blank entries and entries without '=' are
            // skipped. Filter keys go in after size, page and caller, so a key with the same name
            // replaces those values.
            if (filter.contains("&")) {
                String[] filters = filter.split("&");
                for (String temp : filters) {
                    if (StringUtil.isNotBlank(temp) && temp.contains("=")) {
                        // The -1 limit keeps a trailing empty value, so "a=" puts key a with "".
                        // With "a=b=c", only key a and value b are used.
                        String[] keyValue = temp.split("=", -1);
                        params.put(keyValue[0], keyValue[1]);
                    }
                }
            } else {
                if (filter.contains("=")) {
                    String[] keyValue = filter.split("=", -1);
                    params.put(keyValue[0], keyValue[1]);
                } else {
                    // A single filter without '=' is sent whole as the tags value.
                    params.put("tags", filter);
                }
            }
        }
        // Amount bounds are added unless the tag is the one named as the no-limit choice. The term
        // tag below follows the same rule.
        if (amountTag != null && !"金额不限".equals(amountTag.getName())) {
            params.put("fromAmount", amountTag.getFromAmount());
            params.put("toAmount", amountTag.getToAmount());
        }
        if (termTag != null && !"期限不限".equals(termTag.getName())) {
            params.put("fromPeriod", termTag.getFromPeriod());
            params.put("toPeriod", termTag.getToPeriod());
        }

        return remote.getLoanList(params)
                .map(new Func1<LoanListData, LoanListData>() {
                    @Override
                    public LoanListData call(LoanListData listDataBaseResponse) {
                        return listDataBaseResponse;
                    }
                });
    }

    /**
     * ids goes to the API as one string, and the response is passed through.
     */
    public Observable<LoanAuthData> getLoanAuth(String ids) {
        return remote.getLoanAuth(ids)
                .map(new Func1<LoanAuthData, LoanAuthData>() {
                    @Override
                    public LoanAuthData call(LoanAuthData response) {
                        return response;
                    }
                });
    }

    public Observable<LoanAuthData> getLoanAuthStatus() {
        return remote.getLoanAuthStatus()
                .map(new Func1<LoanAuthData, LoanAuthData>() {
                    @Override
                    public LoanAuthData call(LoanAuthData response) {
                        return response;
                    }
                });
    }

    public Observable<Loan> getLoan(String loanId) {
        return remote.getLoan(loanId)
                .map(new Func1<BaseResponse<Loan>, Loan>() {
                    @Override
                    public Loan call(BaseResponse<Loan> loanBaseResponse) {
                        return loanBaseResponse.getData();
                    }
                });
    }

    public Observable<PostOrderData> postOrder(OrderRequest request) {
        return remote.postOrder(request)
                .map(new Func1<PostOrderData, PostOrderData>() {
                    @Override
                    public PostOrderData call(PostOrderData response) {
                        return response;
                    }

                });
    }

    public Observable<List<Loan>> getLoans() {
        // Passes the fixed argument "1" and unwraps the list payload.
        return remote.getLoans("1")
                .map(new Func1<BaseResponse<List<Loan>>, List<Loan>>() {
                    @Override
                    public List<Loan> call(BaseResponse<List<Loan>> loanBaseResponse) {
                        return loanBaseResponse.getData();
                    }
                });
    }
}
