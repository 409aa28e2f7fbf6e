/*
 * Subclasses supply a layout and an initView step. onCreateView inflates the layout, binds views,
 * then calls initView, so bound fields can be used from initView onward. onDestroyView releases
 * the binding.
 */
package com.cyvonia.elove.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvonia.elove.util.JqStrUtil;
import com.cyvonia.elove.util.OkHttpUtil;

/**
 * Fragment 基类：加载 getLayoutResource() 的布局，绑定 ButterKnife 后调用 initView()
 */
public abstract class ABaseFragment extends Fragment {

    protected OkHttpUtil okHttpUtil = OkHttpUtil.getInstance();
    private Unbinder unbinder;

    /**
     * 页面布局
     */
    protected abstract int getLayoutResource();

    /**
     * 布局加载并绑定完成后调用
     */
    protected abstract void initView();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutResource(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran. Clearing it after unbinding prevents a
        // second unbind.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void showToast(String msg) {
        // getActivity is null once the fragment is detached, so in that case the toast is skipped.
        if (getActivity() != null) {
            JqStrUtil.showToast(getActivity(), msg);
        }
    }

    /**
     * 是否已登录（本地存有 userid）
     */
    protected boolean isLogin() {
        return JqStrUtil.isLogin();
    }
}
