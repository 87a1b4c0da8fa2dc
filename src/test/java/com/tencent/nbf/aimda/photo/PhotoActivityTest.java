package com.tencent.nbf.aimda.photo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.pluginframework.core.LinkStub;
import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.phone.trbt.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The photo viewer (link page=photo_activity) shows the image through the image loader; without the images'
 * places on screen it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendNbfApplication.class)
public class PhotoActivityTest {

    private static PhotoActivity openByLink(Bundle extras) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LinkStub.getInstance().forward(caller, "uniavatar://aimda?page=photo_activity", extras);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
    }

    private static Bundle images(String... urls) {
        Bundle extras = new Bundle();
        extras.putStringArrayList("image", new ArrayList<>(Arrays.asList(urls)));
        return extras;
    }

    @Test
    public void closesWithoutTheImagesPlaces() {
        PhotoActivity page = openByLink(images("http://img.example/a.jpg"));

        assertTrue(page.isFinishing());
    }

    @Test
    public void showsTheImageFromItsUrl() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle extras = images(png.toURI().toString());
        extras.putParcelableArrayList("bounds", new ArrayList<>(Arrays.asList(new Rect(0, 0, 4, 4))));
        PhotoActivity page = openByLink(extras);

        ImageView image = page.findViewById(R.id.f6);
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(page.isFinishing());
        assertNotNull(image.getDrawable());
    }

    /** A video opens in the viewer whole, with its controls on the page. */
    @Test
    public void videoShowsWholeWithItsControls() {
        Bundle extras = images("http://127.0.0.1:1/a.jpg");
        extras.putParcelableArrayList("bounds", new ArrayList<>(Arrays.asList(new Rect(0, 0, 400, 300))));
        extras.putString("video_url", "http://127.0.0.1:1/v.mp4");
        PhotoActivity page = openByLink(extras);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the player comes after the zoom-in
        PluginBackend.layout(page.getWindow().getDecorView());

        View player = page.findViewById(R.id.au);
        View frame = (View) player.getParent();
        assertTrue(PluginBackend.onScreen(player));
        assertTrue(player.getTop() >= 0 && player.getBottom() <= frame.getHeight());
        assertTrue(PluginBackend.onScreen(page.findViewById(R.id.at)));
    }
}
