package com.tencent.nbf.robot.ava.personal.avatar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.nbf.robot.ava.PluginBackend;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The crop page of a picture: confirming hands the framed part back to the page that opened it. */
@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    @Test
    public void confirmingReturnsTheSquareCropAndCloses() throws Exception {
        PluginBackend.loadPlugin();
        Intent intent = new Intent().putExtra("output", "file:///sdcard/photo.jpg")
                .putExtra("com.tencent.litchi.me.myinformation.CropActivity.CROP_SHAPE", 1);
        CropActivity page = Robolectric.buildActivity(CropActivity.class, intent).setup().get();

        ((HeaderView) page.findViewById(R.id.hv_customized_play)).getRightRl().performClick();
        assertTrue(page.isFinishing());
        ShadowActivity shown = shadowOf(page);
        assertEquals(Activity.RESULT_OK, shown.getResultCode());
        byte[] jpeg = shown.getResultIntent().getByteArrayExtra("byte");
        Bitmap crop = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(crop.getWidth(), crop.getHeight());
    }
}
