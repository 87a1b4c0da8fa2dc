// Stand-in for the mapper the data-binding compiler generates for the app: the binding class of
// each layout that the app binds.
package android.databinding;

import android.view.View;

import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.databinding.ActivityBattleVideoBinding;
import com.tencent.nbf.robot.ava.databinding.BattleVideoSettingsBinding;

class DataBinderMapperImpl {
    static ViewDataBinding bind(View root, int layoutId) {
        if (layoutId == R.layout.activity_battle_video_settings) {
            return new BattleVideoSettingsBinding(root);
        }
        if (layoutId == R.layout.activity_battle_video) {
            return new ActivityBattleVideoBinding(root);
        }
        throw new IllegalArgumentException("no binding for layout " + layoutId);
    }
}
