package com.tencent.cgcore.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.tencent.ngg.base.imageloader.LoaderOptions2;
import com.tencent.ngg.base.imageloader.NggImageLoadListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** Image loading on Glide as the image loader service does it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NggImageLoaderImplTest {

    private static File png(Application app) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void imageFromAFileReachesTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NggImageLoaderImpl loader = new NggImageLoaderImpl(app);
        loader.startDownload(false, 1, false, 0, "");
        final AtomicReference<Drawable> ready = new AtomicReference<>();
        final AtomicReference<Exception> failed = new AtomicReference<>();

        loader.loadImage(png(app).toURI().toString(), app, new NggImageLoadListener() {
            @Override
            public void onImageReady(Drawable drawable) {
                ready.set(drawable);
            }

            @Override
            public void onImageErr(Exception err) {
                failed.set(err);
            }
        });
        for (int i = 0; i < 200 && ready.get() == null && failed.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertNull(failed.get());
        assertNotNull(ready.get());
        assertEquals(8, ready.get().getIntrinsicWidth());
    }

    @Test
    public void anEmptyUrlIsReportedAsAnError() {
        Application app = RuntimeEnvironment.getApplication();
        NggImageLoaderImpl loader = new NggImageLoaderImpl(app);
        final AtomicReference<Exception> failed = new AtomicReference<>();

        loader.loadImageWithOptions("", app, null, null, new NggImageLoadListener() {
            @Override
            public void onImageReady(Drawable drawable) {
            }

            @Override
            public void onImageErr(Exception err) {
                failed.set(err);
            }
        }, new ImageView(app), 0, 0, false, 0, ImageView.ScaleType.CENTER_CROP);

        assertTrue(failed.get().getMessage().contains("url is empty"));
    }

    @Test
    public void imageWithAListenerAlsoReachesItsView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NggImageLoaderImpl loader = new NggImageLoaderImpl(app);
        final AtomicReference<Drawable> ready = new AtomicReference<>();
        ImageView view = new ImageView(app);
        LoaderOptions2 options = new LoaderOptions2(png(app).toURI().toString()).setSize(8, 6)
                .setLoadListener(new NggImageLoadListener() {
                    @Override
                    public void onImageReady(Drawable drawable) {
                        ready.set(drawable);
                    }

                    @Override
                    public void onImageErr(Exception err) {
                    }
                });
        options.setTargetView(view);

        loader.loadImage(options);
        for (int i = 0; i < 200 && ready.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertNotNull(ready.get());
        assertNotNull(view.getDrawable());
    }
}
