package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.bean.GetGameStrategyListInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.MLStrategyContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.Map;

public class MLStrategyPresenter extends BasePresenter<MLStrategyContract.View> {

    /** One page of the game's strategies of type; isForeground shows the loading dialog. */
    public void getGameStrategyList(String type, Pagination page, boolean isForeground) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("type", type);
        params.put("page", String.valueOf(page.page));
        params.put("perPage", String.valueOf(page.perPage));
        add(Api.getDefault(mContext).getGameStrategyList(params)
                .compose(RxSchedulers.<BaseResponse<GetGameStrategyListInfo>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<GetGameStrategyListInfo>>(mContext, isForeground) {
                    @Override
                    protected void _onNext(BaseResponse<GetGameStrategyListInfo> response) {
                        mView.getGameStrategyListSuccess(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        mView.getGameStrategyListFail();
                    }
                }));
    }
}
