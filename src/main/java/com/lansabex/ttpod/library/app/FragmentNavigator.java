/*
 * Stack operations a fragment host offers its fragments: pushing, popping the top, and hiding or
 * showing the one beneath.
 */
package com.lansabex.ttpod.library.app;

interface FragmentNavigator {

    public void pushFragment(BaseFragment fragment);

    public void hideBelow(BaseFragment fragment);

    /**
     * 将栈顶的Fragment出栈,传入的Fragment不在栈顶时不做任何操作<br />
     * 主Fragment不能出栈
     */
    public void popFragment(BaseFragment fragment);

    public void showPrevious();

    public void hidePrevious();

}
