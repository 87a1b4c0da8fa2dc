package com.tencent.nbf.aimda.photo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.nbf.aimda.BackendNbfApplication;
import com.tencent.nbf.pluginframework.core.LinkStub;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The photo viewer (link page=photo_activity): without the images' places on screen it closes at
 * once.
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
}
