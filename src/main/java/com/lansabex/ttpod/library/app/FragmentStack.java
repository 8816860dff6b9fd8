/*
 * Tracks a primary fragment plus a list of fragments pushed above it, mirroring the transactions
 * sent to the FragmentManager. setLaunchAttrs must run first so launchFragment can add the primary
 * fragment to the container without a back stack entry; later pushes use the same container and
 * the back stack. Popping removes the list's top together with its back stack entry, and the hide
 * and show calls toggle the view of the fragment just below the top.
 */
package com.lansabex.ttpod.library.app;

import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class FragmentStack implements FragmentNavigator{
    /**
     * Pushed fragments in push order, last element on top; the primary fragment is held
     * separately.
     */
    private List<BaseFragment> fragmentStack = new ArrayList<BaseFragment>();
    private BaseFragment primaryFragment;

    private int containerId;
    private int enterAnimRes;
    private int popExitAnimRes;

    private FragmentManager fragmentManager;

    FragmentStack(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    final boolean isStackEmpty() {
        return fragmentStack.isEmpty();
    }

    final void clearStack() {
        // Only forgets the fragments; no transaction removes them from the FragmentManager.
        primaryFragment = null;
        fragmentStack.clear();
    }

    final BaseFragment getTopFragment() {
        // With nothing pushed the primary fragment is the top, which is null before launch or
        // after clearStack.
        return isStackEmpty() ? primaryFragment :
                fragmentStack.get(fragmentStack.size() - 1);
    }

    private BaseFragment getPreviousFragment() {
        BaseFragment previousFragment = null;
        int stackSize = fragmentStack.size();
        // Two or more pushed gives the one below the last, e.g. size 3 gives index 1; one pushed
        // gives the primary; none gives null.
        if (stackSize > 1) {
            previousFragment = fragmentStack.get(stackSize - 2);
        } else if (stackSize == 1) {
            previousFragment = primaryFragment;
        }
        return previousFragment;
    }

    final void setLaunchAttrs(int containerViewRes, int enterAnimRes, int popExitAnimRes) {
        this.containerId = containerViewRes;
        this.enterAnimRes = enterAnimRes;
        this.popExitAnimRes = popExitAnimRes;
    }

    final void launchFragment(BaseFragment fragment) {
        // containerId 0 means setLaunchAttrs has not supplied a container yet.
        if (containerId == 0) {
            throw new IllegalArgumentException("you must call setLaunchFragmentAttr(int containerViewRes, " +
                    "int enterAnimRes, int popExitAnimRes) first");
        }
        primaryFragment = fragment;
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
    }

    //===================== 供使用方法调用的内部方法 ==============
    final BaseFragment getPrimaryFragment() {
        return primaryFragment;
    }

    final void setPrimaryFragment(BaseFragment primaryFragment) {
        this.primaryFragment = primaryFragment;
    }

    final FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    //======================= 实现栈控制相关方法 ====================//
    @Override
    public void pushFragment(final BaseFragment fragment) {
        fragmentStack.add(fragment);
        // The enter animation plays on push and popExit on pop; the 0 arguments give no exit or
        // pop-enter animations.
        fragmentManager.beginTransaction().setCustomAnimations(
                enterAnimRes, 0, 0, popExitAnimRes)
                .add(containerId, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void hideBelow(final BaseFragment fragment) {
        // Acts only when the caller is on top, so a deeper fragment cannot hide others.
        if (getTopFragment() == fragment) {
            BaseFragment previousFragment = getPreviousFragment();
            if (previousFragment != null && previousFragment.getView() != null) {
                previousFragment.getView().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void popFragment(BaseFragment fragment) {
        if (primaryFragment == fragment) {
            throw new IllegalArgumentException("Primary fragment must not be finish");
        }
        // An IllegalStateException from the fragment manager is printed and dropped; if
        // popBackStack throws it, the list stays unchanged.
        try {
            if (fragmentStack.size() > 0 && fragmentStack.get(fragmentStack.size() - 1) == fragment) {
                // popBackStack is asynchronous while the list changes right away, so
                // getTopFragment already returns the new top.
                fragmentManager.popBackStack();
                BaseFragment previousFragment = fragmentStack.get(fragmentStack.size() - 1);
                fragmentStack.remove(previousFragment);

                BaseFragment toShow = getTopFragment();
                if (toShow != null) {
                    toShow.getView().setVisibility(View.VISIBLE);
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void showPrevious() {
        // Unlike hideBelow, showPrevious and hidePrevious act on the fragment below the top
        // whichever fragment calls them.
        BaseFragment previousFragment = getPreviousFragment();
        if (previousFragment != null && previousFragment.getView() != null) {
            previousFragment.getView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hidePrevious() {
        BaseFragment previousFragment = getPreviousFragment();
        if (previousFragment != null && previousFragment.getView() != null) {
            previousFragment.getView().setVisibility(View.GONE);
        }
    }
}
