// Stand-in for the data-binding library's ViewDataBinding (the library is not served): a binding
// holds the root view of its layout.
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
