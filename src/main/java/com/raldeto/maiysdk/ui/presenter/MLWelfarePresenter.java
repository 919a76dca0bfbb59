package com.raldeto.maiysdk.ui.presenter;

import android.widget.Toast;

import com.raldeto.maiysdk.net.Api;
import com.raldeto.maiysdk.net.BasePresenter;
import com.raldeto.maiysdk.net.BaseResponse;
import com.raldeto.maiysdk.net.RxSchedulers;
import com.raldeto.maiysdk.net.RxSubscriber01;
import com.raldeto.maiysdk.ui.contract.MLWelfareContract;
import com.raldeto.maiysdk.util.DataRequestUtil;
import com.raldeto.maiysdk.util.StringUtil;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/** The 福利 tab's requests; a failure (a refused claim, say) shows the server's message. */
public class MLWelfarePresenter extends BasePresenter<MLWelfareContract.View> {

    /** The gift types and the gifts of groupId (the first type when empty). */
    public void getGiftList(String groupId, boolean isLoading) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("group_id", groupId == null ? "" : groupId);
        request(Api.getDefault(mContext).getGiftList(params), isLoading, bean -> mView.getGiftListSuccess(bean));
    }

    public void receiveGift(String giftId) {
        Map<String, String> params = DataRequestUtil.getInstance(mContext).baseParams();
        params.put("gift_id", giftId);
        request(Api.getDefault(mContext).receiveGift(params), true, gift -> mView.receiveGiftSuccess(gift));
    }

    public void getActiveWelfare() {
        request(Api.getDefault(mContext).getActiveWelfare(DataRequestUtil.getInstance(mContext).baseParams()), false,
                list -> mView.getActiveWelfareSuccess(list));
    }

    public void getRecommendedGames() {
        request(Api.getDefault(mContext).getRecommendedGames(DataRequestUtil.getInstance(mContext).baseParams()), false,
                bean -> mView.getRecommendedGamesSuccess(bean));
    }

    private <T> void request(Observable<BaseResponse<T>> call, boolean isLoading, final Action1<T> onData) {
        add(call.compose(RxSchedulers.<BaseResponse<T>>io_main())
                .subscribe(new RxSubscriber01<BaseResponse<T>>(mContext, isLoading) {
                    @Override
                    protected void _onNext(BaseResponse<T> response) {
                        onData.call(response.getData());
                    }

                    @Override
                    protected void _onError(String message) {
                        if (!StringUtil.isEmpty(message)) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
}
