package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.bean.HotGamesBean;
import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.MLHotGamesContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.Map;

public class MLHotGamesPresenter extends BasePresenter<MLHotGamesContract.View> {

    /** Hot games with their banner; isLoading shows the loading dialog. */
    public void getHotGames(boolean isLoading) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        add(Api.getDefault(mContext).getHotGames(params)
                .compose(RxSchedulers.<BaseResponse<HotGamesBean>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<HotGamesBean>>(mContext, isLoading) {
                    @Override
                    protected void _onNext(BaseResponse<HotGamesBean> response) {
                        mView.getHotGamesSuccess(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                        mView.getHotGamesFail();
                    }
                }));
    }
}
