/*
 * ShellStub holds 99 empty Activity subclasses, Activity1 to Activity99, which inherit all their
 * behaviour from BaseShellActivity. ActivityContainer builds names of the form
 * "com.tencent.shell.ShellStub$Activity%d" from an index and hands each name to one plugin
 * activity component. When one of these stubs is itself created as an activity, it drops any saved
 * fragment state, starts whatever activity answers the "splash.intent.action.Launch" action,
 * empties the extras of its own launch intent and finishes at once.
 */
package com.tencent.shell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.nbf.basecore.api.log.NBFLog;
import com.tencent.shell.plugin.utils.MemberAccess;

/**
 * The outer class has no fields or methods of its own. It only groups the stub classes, so each
 * stub's runtime name is the outer name, a '$' and the nested name.
 */
public class ShellStub {

    /**
     * The stubs are numbered from 1 because ActivityContainer.nextFreeIndex starts at 1 and maps
     * an index straight to the class ActivityN. Adding or removing stubs means changing the upper
     * bound of 99 in ActivityContainer.findFreeIndex to match.
     */
    public static class Activity1 extends BaseShellActivity {
    }

    public static class Activity2 extends BaseShellActivity {
    }

    public static class Activity3 extends BaseShellActivity {
    }

    public static class Activity4 extends BaseShellActivity {
    }

    public static class Activity5 extends BaseShellActivity {
    }

    public static class Activity6 extends BaseShellActivity {
    }

    public static class Activity7 extends BaseShellActivity {
    }

    public static class Activity8 extends BaseShellActivity {
    }

    public static class Activity9 extends BaseShellActivity {
    }

    public static class Activity10 extends BaseShellActivity {
    }

    public static class Activity11 extends BaseShellActivity {
    }

    public static class Activity12 extends BaseShellActivity {
    }

    public static class Activity13 extends BaseShellActivity {
    }

    public static class Activity14 extends BaseShellActivity {
    }

    public static class Activity15 extends BaseShellActivity {
    }

    public static class Activity16 extends BaseShellActivity {
    }

    public static class Activity17 extends BaseShellActivity {
    }

    public static class Activity18 extends BaseShellActivity {
    }

    public static class Activity19 extends BaseShellActivity {
    }

    public static class Activity20 extends BaseShellActivity {
    }

    public static class Activity21 extends BaseShellActivity {
    }

    public static class Activity22 extends BaseShellActivity {
    }

    public static class Activity23 extends BaseShellActivity {
    }

    public static class Activity24 extends BaseShellActivity {
    }

    public static class Activity25 extends BaseShellActivity {
    }

    public static class Activity26 extends BaseShellActivity {
    }

    public static class Activity27 extends BaseShellActivity {
    }

    public static class Activity28 extends BaseShellActivity {
    }

    public static class Activity29 extends BaseShellActivity {
    }

    public static class Activity30 extends BaseShellActivity {
    }

    public static class Activity31 extends BaseShellActivity {
    }

    public static class Activity32 extends BaseShellActivity {
    }

    public static class Activity33 extends BaseShellActivity {
    }

    public static class Activity34 extends BaseShellActivity {
    }

    public static class Activity35 extends BaseShellActivity {
    }

    public static class Activity36 extends BaseShellActivity {
    }

    public static class Activity37 extends BaseShellActivity {
    }

    public static class Activity38 extends BaseShellActivity {
    }

    public static class Activity39 extends BaseShellActivity {
    }

    public static class Activity40 extends BaseShellActivity {
    }

    public static class Activity41 extends BaseShellActivity {
    }

    public static class Activity42 extends BaseShellActivity {
    }

    public static class Activity43 extends BaseShellActivity {
    }

    public static class Activity44 extends BaseShellActivity {
    }

    public static class Activity45 extends BaseShellActivity {
    }

    public static class Activity46 extends BaseShellActivity {
    }

    public static class Activity47 extends BaseShellActivity {
    }

    public static class Activity48 extends BaseShellActivity {
    }

    public static class Activity49 extends BaseShellActivity {
    }

    public static class Activity50 extends BaseShellActivity {
    }

    public static class Activity51 extends BaseShellActivity {
    }

    public static class Activity52 extends BaseShellActivity {
    }

    public static class Activity53 extends BaseShellActivity {
    }

    public static class Activity54 extends BaseShellActivity {
    }

    public static class Activity55 extends BaseShellActivity {
    }

    public static class Activity56 extends BaseShellActivity {
    }

    public static class Activity57 extends BaseShellActivity {
    }

    public static class Activity58 extends BaseShellActivity {
    }

    public static class Activity59 extends BaseShellActivity {
    }

    public static class Activity60 extends BaseShellActivity {
    }

    public static class Activity61 extends BaseShellActivity {
    }

    public static class Activity62 extends BaseShellActivity {
    }

    public static class Activity63 extends BaseShellActivity {
    }

    public static class Activity64 extends BaseShellActivity {
    }

    public static class Activity65 extends BaseShellActivity {
    }

    public static class Activity66 extends BaseShellActivity {
    }

    public static class Activity67 extends BaseShellActivity {
    }

    public static class Activity68 extends BaseShellActivity {
    }

    public static class Activity69 extends BaseShellActivity {
    }

    public static class Activity70 extends BaseShellActivity {
    }

    public static class Activity71 extends BaseShellActivity {
    }

    public static class Activity72 extends BaseShellActivity {
    }

    public static class Activity73 extends BaseShellActivity {
    }

    public static class Activity74 extends BaseShellActivity {
    }

    public static class Activity75 extends BaseShellActivity {
    }

    public static class Activity76 extends BaseShellActivity {
    }

    public static class Activity77 extends BaseShellActivity {
    }

    public static class Activity78 extends BaseShellActivity {
    }

    public static class Activity79 extends BaseShellActivity {
    }

    public static class Activity80 extends BaseShellActivity {
    }

    public static class Activity81 extends BaseShellActivity {
    }

    public static class Activity82 extends BaseShellActivity {
    }

    public static class Activity83 extends BaseShellActivity {
    }

    public static class Activity84 extends BaseShellActivity {
    }

    public static class Activity85 extends BaseShellActivity {
    }

    public static class Activity86 extends BaseShellActivity {
    }

    public static class Activity87 extends BaseShellActivity {
    }

    public static class Activity88 extends BaseShellActivity {
    }

    public static class Activity89 extends BaseShellActivity {
    }

    public static class Activity90 extends BaseShellActivity {
    }

    public static class Activity91 extends BaseShellActivity {
    }

    public static class Activity92 extends BaseShellActivity {
    }

    public static class Activity93 extends BaseShellActivity {
    }

    public static class Activity94 extends BaseShellActivity {
    }

    public static class Activity95 extends BaseShellActivity {
    }

    public static class Activity96 extends BaseShellActivity {
    }

    public static class Activity97 extends BaseShellActivity {
    }

    public static class Activity98 extends BaseShellActivity {
    }

    /**
     * This is the highest index that ActivityContainer.findFreeIndex will try. Once stubs 1 to 99
     * are taken, allocation returns -1.
     */
    public static class Activity99 extends BaseShellActivity {
    }

    /**
     * The stub subclasses declare nothing, so any change made here affects all 99 of them at once.
     */
    private static class BaseShellActivity extends Activity {
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // A non-null bundle means the activity is being recreated from saved state. Both
            // fragment keys are removed before super.onCreate reads the bundle: one is used by the
            // platform fragment manager and the other by the support library. Removing them means
            // no saved fragments are restored into the stub.
            if (savedInstanceState != null) {
                // Each removal has its own try block, so a failure removing the first key still
                // lets the second removal run.
                try {
                    savedInstanceState.remove("android:support:fragments");
                } catch (Throwable e) {
                    NBFLog.e("ShellStub", e);
                }
                try {
                    savedInstanceState.remove("android:fragments");
                } catch (Exception e) {
                    NBFLog.e("ShellStub", e);
                }
            }
            // super.onCreate has to run before startActivity and finish. Activity requires the
            // call and throws if a subclass's onCreate does not make it.
            super.onCreate(savedInstanceState);
            // This intent names only an action, so the activity that receives it depends on which
            // manifest entry declares a matching intent filter. FLAG_ACTIVITY_NEW_TASK is not
            // needed here because the caller is an Activity.
            Intent intent = new Intent("splash.intent.action.Launch");
            NBFLog.i("ShellStub", "[zany] plugin is not load forward to splash activity.");
            startActivity(intent);
            // Extras are cleared only after startActivity has been handed the separate splash
            // intent. Clearing them therefore affects only this stub's own launch intent, not the
            // forwarded one.
            clearParcelData();
            // The stub finishes right after forwarding, so it does not stay in the back stack
            // behind the splash screen.
            finish();
        }

        /**
         * This method empties the extras of the intent that launched this stub. If there is no
         * intent it does nothing. Any failure is logged at warning level only, and onCreate still
         * goes on to finish.
         */
        private void clearParcelData() {
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    // A fresh empty Bundle is written into the Intent's "mExtras" field by
                    // reflection. After this, reading this intent's extras gives an empty bundle
                    // instead of the data the stub was launched with.
                    MemberAccess.setFieldValue(intent, "mExtras", new Bundle());
                } catch (Exception e) {
                    NBFLog.w("ShellStub", "[zany] clear parcelled data ex: " + e.getMessage());
                }
            }
        }
    }
}
