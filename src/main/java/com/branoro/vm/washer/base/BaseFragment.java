/*
 * An abstract fragment base that inflates the layout named by getContentViewId, binds views with
 * ButterKnife, builds two rounded-corner Glide option sets, and then calls init, initView and
 * initEvents in that order. It adds toast helpers (T) and activity-launch helpers (Pop) that play
 * a shared enter animation. A bitmask, executedHooks, records which lifecycle hooks have run while
 * the fragment is visible. onViewCreated, onResume and onHiddenChanged(false) set bits; onPause
 * and onHiddenChanged(true) clear all of them. hasExecuted and hasNotExecuted query the bitmask.
 */
package com.branoro.vm.washer.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.branoro.uclean_utils_library.utils.ActivityAnimUtils;
import com.branoro.uclean_utils_library.utils.GlideRoundTransform;
import com.branoro.uclean_utils_library.utils.ToastUtils;
import com.branoro.vm.washer.R;

public abstract class BaseFragment extends Fragment {
    /**
     * Kept from the bind call so onDestroyView can release the view bindings.
     */
    private Unbinder unbinder;
    public View mFragmentView;
    public RequestOptions options;
    public RequestOptions options2;

    protected abstract int getContentViewId();

    protected abstract void initEvents();
    protected abstract void initView(View contentView);
    protected void init(){}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 means the subclass supplies no layout, so the default Fragment view is
        // used instead. Inflating with a null parent means the root's layout_* attributes are not
        // applied.
        if (getContentViewId() != 0) {
            mFragmentView = inflater.inflate(getContentViewId(), null);
            return mFragmentView;
        } else
            return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens before the subclass hooks, so bound views are ready in init and
        // initView.
        unbinder = ButterKnife.bind(this, view);
        if (!isHidden()) {
            // InitView has ordinal 2, so this sets bit value 4; it is set only if the fragment
            // starts visible.
            executedHooks |= 1 << HookPosition.InitView.ordinal();
        }
        // The Glide options are built before the subclass hooks, so they are non-null inside init
        // and initView.
        initRadiusImage();
        init();
        initView(view);
        initEvents();

    }

    /**
     * The two option sets differ only in their placeholder drawable; both apply the same
     * rounded-corner transform with the argument 6.
     */
    private void initRadiusImage(){
      options = new RequestOptions().centerCrop()
              .priority(Priority.HIGH)
              .dontAnimate()
              .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
              .transform(new GlideRoundTransform(6))
              .placeholder(R.drawable.not_net_default_image2);

      options2 = new RequestOptions().centerCrop()
              .priority(Priority.HIGH)
              .dontAnimate()
              .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
              .transform(new GlideRoundTransform(6))
              .placeholder(R.drawable.not_net_default_image1);
    }

    /**
     * Shows nothing when the host activity is missing or finishing, the resource id is not
     * positive, or the fragment is not added.
     */
    public void T(int txtType) {
        if (getActivity() == null
                || getActivity().getApplicationContext() == null
                || txtType <= 0 || getActivity().isFinishing())
            return;
        if(isAdded()) {
            ToastUtils.getInstance().showToast(txtType);
        }

    }
    /**
     * Same guards as the int overload, but empty or null text is also skipped.
     */
    public void T(String Msg) {
        if (getActivity() == null
                || getActivity().getApplicationContext() == null
                || TextUtils.isEmpty(Msg) || getActivity().isFinishing())
            return;
        if(isAdded()) {
            ToastUtils.getInstance().showToast(Msg);
        }
    }

    /**
     * Does nothing when there is no context, such as when the fragment is detached.
     */
    public  void  Pop(Class<?> cls) {
        if (getContext() == null) return;
        startActivity(new Intent(getContext(), cls));
        ActivityAnimUtils.getInstance().in(getActivity());
    }

    public  void  Pop(Class<?> cls,String url) {
        if (getContext() == null) return;
        Intent intent = new Intent(getContext(), cls);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(getActivity());
    }

    public  void Pop(Class<?> cls,String title,String url) {
        if(getContext() == null) return;
        Intent intent = new Intent(getContext(), cls);
        // The url is put both as an extra under the key title and as the intent data.
        intent.putExtra(title,url);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(getActivity());
    }

    /**
     * Keys and values are paired by index, so value must be at least as long as extra or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public  void Pop(Class<?> cls,String[] extra,String[] value) {
        Intent intent = new Intent(getContext(), cls);
        for (int i=0;i<extra.length;i++) {
            intent.putExtra(extra[i],value[i]);
        }
        startActivity(intent);
        ActivityAnimUtils.getInstance().in(getActivity());
    }

    public  void Pop(Class<?> cls,String title,String url,boolean isLeft) {
        Intent intent = new Intent(getContext(), cls);
        intent.putExtra(title,url);
        intent.setData(Uri.parse(url));
        startActivity(intent);
        // When isLeft is true, the shared enter animation plays; when false,
        // overridePendingTransition(0, 0) disables the transition.
        if (isLeft) {
            ActivityAnimUtils.getInstance().in(getActivity());
        } else {
            getActivity().overridePendingTransition(
                    0, 0);
        }
    }

    /**
     * Ordinals 0, 1 and 2 serve as bit positions in executedHooks, so reordering the constants
     * changes which bit each hook uses.
     */
    public enum HookPosition {
        OnHiddenChanged,
        OnResume,
        InitView
    }

    /**
     * A bitmask of HookPosition bits; for example, 6 means both OnResume (2) and InitView (4) have
     * run.
     */
    public int executedHooks = 0;

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            // Sets bit value 2, but only when the fragment is visible.
            executedHooks |= 1 << HookPosition.OnResume.ordinal();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears every bit, so hooks must run again after each resume.
        executedHooks = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing sets bit value 1; hiding clears all bits, just as pausing does.
        if (!hidden) {
            executedHooks |= 1 << HookPosition.OnHiddenChanged.ordinal();
        } else {
            executedHooks = 0;
        }
    }

    /**
     * Returns true only if every named bit is set. For example, with executedHooks at 6,
     * hasExecuted(OnResume, InitView) is true and hasExecuted(OnHiddenChanged) is false. With no
     * arguments it returns true.
     */
    public boolean hasExecuted(HookPosition... positions) {
        boolean executed = true;
        for (HookPosition pos : positions) {
            executed &= (executedHooks >> pos.ordinal() & 1) != 0;
        }
        return executed;
    }

    /**
     * Returns true only if every named bit is clear; with executedHooks at 6,
     * hasNotExecuted(OnHiddenChanged) is true. With no arguments it returns true.
     */
    public boolean hasNotExecuted(HookPosition... positions) {
        boolean accepted = true;
        for (HookPosition pos : positions) {
            accepted &= (executedHooks >> pos.ordinal() & 1) == 0;
        }
        return accepted;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super tears down the view, so the bound fields stop referring to
        // destroyed views.
        unbinder.unbind();
        super.onDestroyView();
    }
}
