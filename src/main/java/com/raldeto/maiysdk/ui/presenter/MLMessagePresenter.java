package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.bean.MLMessageInfo;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.Pagination;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.MLMessageContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.Map;

public class MLMessagePresenter extends BasePresenter<MLMessageContract.View> {

    /** One page of the player's messages; isFirst shows the loading dialog. */
    public void getMessageList(String altUsername, Pagination page, boolean isFirst) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("alt_username", altUsername == null ? "" : altUsername);
        params.put("page", String.valueOf(page.page));
        params.put("perPage", String.valueOf(page.perPage));
        add(Api.getDefault(mContext).getMessageList(params)
                .compose(RxSchedulers.<BaseResponse<MLMessageInfo>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<MLMessageInfo>>(mContext, isFirst) {
                    @Override
                    protected void _onNext(BaseResponse<MLMessageInfo> response) {
                        mView.getMessageListSuccess(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        mView.getMessageListFail();
                    }
                }));
    }
}
