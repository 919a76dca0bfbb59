package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.bean.CommunityBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.CommunityContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.List;
import java.util.Map;

public class CommunityPresenter extends BasePresenter<CommunityContract.View> {

    /** The community directory; isLoading shows the loading dialog. */
    public void getCommunity(boolean isLoading) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        add(Api.getDefault(mContext).getCommunity(params)
                .compose(RxSchedulers.<BaseResponse<List<CommunityBean>>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<List<CommunityBean>>>(mContext, isLoading) {
                    @Override
                    protected void _onNext(BaseResponse<List<CommunityBean>> response) {
                        mView.getCommunitySuccess(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        mView.getCommunityFail();
                    }
                }));
    }
}
