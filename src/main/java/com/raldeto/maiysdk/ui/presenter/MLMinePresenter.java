package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.bean.MineBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.MLMineContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.Map;

public class MLMinePresenter extends BasePresenter<MLMineContract.View> {

    /** The 我的 tab's data. */
    public void requestData() {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        add(Api.getDefault(mContext).requestMine(params)
                .compose(RxSchedulers.<BaseResponse<MineBean>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<MineBean>>(mContext, false) {
                    @Override
                    protected void _onNext(BaseResponse<MineBean> response) {
                        mView.requestDataSuccess(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        mView.requestDataFail();
                    }
                }));
    }
}
