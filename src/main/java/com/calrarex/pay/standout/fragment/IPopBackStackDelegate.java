package com.calrarex.pay.standout.fragment;

/**
 * Given to each fragment a {@link WindowFragmentManager} adds: takes that fragment off its stack.
 */
public interface IPopBackStackDelegate {

    void popBackStack();

}
