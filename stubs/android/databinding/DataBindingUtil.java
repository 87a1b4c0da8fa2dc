// Stand-in for the data-binding library's DataBindingUtil (the library is not served): sets the
// layout as the activity's content and binds it with the binding class the app names for that
// layout (DataBinderMapperImpl, which the data-binding compiler would generate).
package android.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        return (T) DataBinderMapperImpl.bind(root, layoutId);
    }
}
