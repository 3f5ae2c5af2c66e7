package com.calvelia.shoppingguide.page.index.nine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvelia.shoppingguide.network.ApiClient;
import com.calvelia.shoppingguide.page.index.nine.adapter.NineGoodsAdapter;
import com.calvelia.shoppingguide.page.index.nine.bean.ResponseNineGoods;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.dtk.lib_net.params.RequestParamsHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 9.9的一个分类页: 该分类的商品列表
 */
public class NineGoodsListFragment extends Fragment {

    /**
     * Keep the category id in the arguments Bundle rather than a field, because the framework
     * restores arguments when it recreates the fragment. onCreateView reads it back under the same
     * "cid" key.
     */
    public static NineGoodsListFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("cid", categoryId);
        NineGoodsListFragment fragment = new NineGoodsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code with no layout resource. A new adapter and a new request are
        // made on every call, so a view recreated after being destroyed loads its data again.
        RecyclerView recycler = new RecyclerView(getContext());
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        final NineGoodsAdapter adapter = new NineGoodsAdapter();
        recycler.setAdapter(adapter);

        Map<String, String> params = new HashMap<>();
        params.put("r", "nine/goods");
        // getArguments() is only non-null when the fragment came from newInstance; any other
        // construction fails here.
        params.put("cid", getArguments().getString("cid"));
        ApiClient.getApi("http://api.shopping.example/").getNineGoodsList(
                RequestParamsHelper.buildParams(params, getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseNineGoods>() {
                    @Override
                    public void accept(ResponseNineGoods resp) {
                        adapter.setData(resp.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only logged, so the list stays empty and nothing is shown
                        // to the user.
                        LogUtil.error("NineGoodsListFragment---HTTP_ERROR->" + throwable);
                    }
                });
        return recycler;
    }
}
