/*
 * Support-library fragment that holds a replaceable FragmentInfo record (id, title, index) and can
 * pop the back stack of the fragment manager it is attached to.
 */
package com.tencent.nbf.basecore.leaf.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    public static final String TAG = "BaseFragment";

    /**
     * Defaults to an empty id and title with index 0, so mInfo is non-null until setFragmentInfo
     * is passed null.
     */
    protected FragmentInfo mInfo = new FragmentInfo("", "", 0);

    public void setFragmentInfo(FragmentInfo info) {
        mInfo = info;
    }

    /** Takes this fragment off its activity's back stack (the host adds it with addToBackStack). */
    public void pop() {
        // getFragmentManager returns null while the fragment is detached, and pop then does
        // nothing.
        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    public static class FragmentInfo {
        public String id;
        public String title;
        public int index;

        public FragmentInfo(String id, String title, int index) {
            this.id = id;
            this.title = title;
            this.index = index;
        }
    }
}
