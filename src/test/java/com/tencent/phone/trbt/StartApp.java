package com.tencent.phone.trbt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import com.tencent.nbf.aimda.PermissionBaseActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import com.tencent.nbf.aimda.BackendNbfApplication;

/**
 * The start command (README): runs the app under Robolectric from its manifest, launches the launcher
 * activity and follows each screen that opens next, printing its class and saving a picture of it under
 * target/screens (at xxhdpi, so that text reads as on a phone; a dialog the screen shows is drawn over it in a
 * second picture). Not part of the test suite (its name keeps Surefire's default pattern off it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = BackendNbfApplication.class, qualifiers = "xxhdpi")
public class StartApp {
    private static final int MAX_SCREENS = 12;
    private static final Duration WAIT = Duration.ofSeconds(30);

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("START application " + app.getClass().getName());
        Intent next = launcherIntent(app);
        List<String> seen = new ArrayList<>();
        File dir = new File("target/screens");
        dir.mkdirs();
        while (next != null && seen.size() < MAX_SCREENS) {
            String name = className(app, next);
            if (name == null) {
                System.out.println("START stopped: no activity answers " + next);
                return;
            }
            Class<? extends Activity> cls;
            try {
                cls = screenClass(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("START stopped: " + name + " is not in the build (see excluded-sources.txt)");
                return;
            }
            Activity activity;
            try {
                activity = Robolectric.buildActivity(cls, next).setup().get();
            } catch (Throwable e) {
                System.out.println("START stopped: " + name + " failed to start: " + e);
                e.printStackTrace(System.out);
                return;
            }
            seen.add(name);
            System.out.println("START screen " + seen.size() + ": " + name);
            File picture = new File(dir, String.format("%02d_%s.png", seen.size(), cls.getSimpleName()));
            save(activity, picture, null);
            next = nextStarted(app, activity, new File(dir, picture.getName().replace(".png", "_dialog.png")));
            String nextName = next == null ? null : className(app, next);
            if (seen.size() > 1 && seen.get(seen.size() - 2).equals(nextName)) {
                System.out.println("START back to " + nextName + ": stop");
                return;
            }
        }
        System.out.println("START no new screen opens: done (" + seen.size() + " screens)");
    }

    /**
     * The class that runs for an activity name. A ShellStub activity handed out to a plug-in activity
     * runs that plug-in class (on a device the app's PatchClassLoader makes that swap; Robolectric
     * builds the class itself, so the start asks the plug-in framework the same way).
     */
    static Class<?> screenClass(String name) throws ClassNotFoundException {
        if (name.startsWith("com.tencent.shell.ShellStub$")) {
            try {
                Object plugin = Class.forName("com.tencent.shell.plugin.framework.PluginClassResolver")
                        .getMethod("loadComponentClass", String.class, boolean.class).invoke(null, name, false);
                if (plugin != null) {
                    System.out.println("START " + name + " runs plug-in activity " + ((Class<?>) plugin).getName());
                    return (Class<?>) plugin;
                }
            } catch (java.lang.reflect.InvocationTargetException e) {
                if (e.getCause() instanceof ClassNotFoundException) throw (ClassNotFoundException) e.getCause();
                System.out.println("START no plug-in activity for " + name + ": " + e.getCause());
            } catch (ReflectiveOperationException e) {
                System.out.println("START no plug-in framework for " + name + ": " + e);
            }
        }
        return Class.forName(name);
    }

    private static Intent launcherIntent(Application app) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("START stopped: the manifest declares no launcher activity yet");
            return null;
        }
        return main.setComponent(new ComponentName(app, found.get(0).activityInfo.name));
    }

    private static String className(Application app, Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    /** The next activity that the screen, or anything it started, asks for, waiting up to WAIT of the app's time. */
    private static Intent nextStarted(Application app, Activity activity, File dialogPicture) {
        for (long waited = 0; waited < WAIT.toMillis(); waited += 500) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) return intent;
            acceptPrivacy(activity, dialogPicture);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return null;
    }

    /** A new user accepts the privacy consent that PermissionBaseActivity asks for, as on a device. */
    private static void acceptPrivacy(Activity activity, File picture) {
        if (!(activity instanceof FragmentActivity)) return;
        Fragment asked = ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(PermissionBaseActivity.class.getName());
        if (!(asked instanceof DialogFragment) || ((DialogFragment) asked).getDialog() == null) return;
        DialogFragment privacy = (DialogFragment) asked;
        View root = privacy.getView() != null ? privacy.getView() : privacy.getDialog().getWindow().getDecorView();
        View accept = root.findViewById(R.id.ly);
        if (accept != null && privacy.getDialog().isShowing()) {
            save(activity, picture, privacy.getDialog().getWindow().getDecorView());
            System.out.println("START the user accepts the privacy dialog");
            accept.performClick();
        }
    }

    /** Saves a picture of the screen, with the given dialog window (or null) drawn centred over it. */
    private static void save(Activity activity, File file, View dialog) {
        try {
            View root = activity.getWindow().getDecorView();
            int w = 1080, h = 1920;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (dialog != null) {
                dialog.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
                dialog.layout(0, 0, dialog.getMeasuredWidth(), dialog.getMeasuredHeight());
                canvas.drawColor(0x99000000);
                canvas.translate((w - dialog.getWidth()) / 2f, (h - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("START picture " + file);
        } catch (Throwable e) {
            System.out.println("START no picture of " + activity.getClass().getName() + ": " + e);
        }
    }
}
