/*
 * Lets the user move and zoom an image behind a fixed crop frame and returns the framed part as
 * JPEG bytes. The int extra read in onCreate selects the frame: 1 gives a square, any other value
 * a circle. initViews passes matching sizes to ZoomImageView, which crops, and to MaskView, which
 * draws the frame, so that the outline on screen and the cropped area line up. The image at the
 * "output" URI extra is loaded into the zoom view. The header's right button crops it, cuts
 * non-square shapes to a circle, compresses the result and sets it as the activity result under
 * "byte".
 */
package com.tencent.nbf.robot.ava.personal.avatar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;

import com.tencent.nbf.basecore.api.imageloader.NBFImageLoader;
import com.tencent.nbf.basecore.utils.ViewUtils;
import com.tencent.nbf.robot.ava.R;
import com.tencent.nbf.robot.ava.view.HeaderView;
import com.tencent.plugin.pub.activity.BasePluginActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class CropActivity extends BasePluginActivity{
    /**
     * Holds the activity only through a WeakReference, so a message that is still queued does not
     * keep a finished activity in memory.
     */
    private CropHandler handler = new CropHandler(this);
    public ZoomImageView zoomImageView;

    private MaskView maskView;

    private int cropShape;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 0, which every shape check here treats as the circular
        // frame.
        cropShape = getIntent().getIntExtra("com.tencent.litchi.me.myinformation.CropActivity.CROP_SHAPE", 0);
        // The layout must be set before initViews, because initViews looks up both custom views by
        // id.
        setContentView(R.layout.activity_crop);
        initViews();
    }

    private void setupHeader() {
        HeaderView header = (HeaderView) findViewById(R.id.hv_customized_play);
        header.setTitle("移动或缩放");
        header.setTitleColor(0xFF000000);
        header.setLeftRes(R.drawable.ic_app_back);
        header.setHeaderClickListener(new HeaderView.OnHeaderClickListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onRightClick(View v) {
                // Shape 1 keeps the square crop as it is. Other shapes are cut to a circle first.
                // The compressed JPEG goes back to the caller under "byte".
                Bitmap bitmap = cropShape == 1 ?
                        zoomImageView.getCropedImage() : toRoundedBitmap(zoomImageView.getCropedImage());
                setResult(RESULT_OK, new Intent().putExtra("byte", compressBitmap(bitmap).toByteArray()));
                finish();
            }
        });
    }

    private void initViews() {
        zoomImageView = (ZoomImageView) findViewById(R.id.zoomImageView_crop);
        maskView = (MaskView) findViewById(R.id.maskView_crop);

        maskView.setShape(cropShape);

        if (cropShape == 1) { // 矩形剪裁区域
            // Centres a 300dp square horizontally. For example, on a 1080px screen at density 3,
            // 300dp is 900px and each margin is (1080 - 900) >> 1 = 90, so ZoomImageView crops a
            // 900px square when it spans the screen width.
            zoomImageView.setMarginWidth((ViewUtils.getScreenWidth() - ViewUtils.dp2px(this, 300)) >> 1);
            maskView.setStrokeWidth(5);
            // Uses the same 300dp pixel size as the margin above, so the square MaskView draws is
            // the one ZoomImageView cuts out.
            maskView.setRectangularWidth(ViewUtils.dp2px(this, 300));
        } else { // 圆形剪裁区域
            // Both views get a 16px margin, so the circle radius (width/2 - 16) matches the crop
            // square side (width - 32).
            zoomImageView.setMarginWidth(16);
            maskView.setMargin(16);
            maskView.setStrokeWidth(5);
        }

        Intent intent = getIntent();

        if (intent != null) {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 560f, getResources().getDisplayMetrics());
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360f, getResources().getDisplayMetrics());

            // The image is loaded into the zoom view asynchronously. ZoomImageView fits it on the
            // first global layout in which a drawable is present.
            NBFImageLoader.load(Uri.parse(intent.getStringExtra("output")).toString(), null, null, null, zoomImageView, null);
        }
        setupHeader();
    }

    /**
     * 对bitmap进行压缩
     *
     * <p>
     *     将bitmap压缩到700K左右
     * </p>
     *
     * @param bitmap 要压缩的bitmap对象
     * @return 压缩后的bitmap对应的byteArrayOutputStream
     */
    private ByteArrayOutputStream compressBitmap(Bitmap bitmap) {
        // Each pass clears the buffer with reset before compressing again and lowers the quality
        // by 20 for the next pass. The size test uses integer division, so a 717,823-byte result
        // (700 KB after truncation) already ends the loop.
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        while (output.toByteArray().length / 1024 > 700) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
            quality -= 20;
        }

        return output;
    }

    /**
     * Returns null for a null source. If drawing throws, it returns the source unchanged.
     */
    public Bitmap toRoundedBitmap(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap roundPhotoGraph = source;

        try {
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas gc = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, source.getWidth(), source.getHeight()));
            float roundPx = source.getWidth();
            paint.setAntiAlias(true);
            // Clears the new ARGB_8888 bitmap to fully transparent, so pixels outside the shape
            // stay see-through.
            gc.drawARGB(0, 0, 0, 0);
            paint.setColor(Color.WHITE);
            // The corner radius is the full width, more than half of any side, so a square source
            // comes out as a circle.
            gc.drawRoundRect(rectF, roundPx, roundPx,
                    paint);

            // With SRC_IN, the source is kept only where the white shape was painted, and
            // everything outside it stays transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            gc.drawBitmap(source, new Rect(0, 0, source.getWidth(),
                    source.getHeight()), rect, paint);
            roundPhotoGraph = output;

        } catch (Exception localException) {
            // fall back to the unrounded bitmap
        }
        return roundPhotoGraph;
    }

    static class CropHandler extends Handler {
        WeakReference<CropActivity> activityRef;

        CropHandler(CropActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x1:
                    byte[] bytes = msg.getData().getByteArray("byte");
                    Bitmap resultBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes), null, null);
                    CropActivity activity = activityRef.get();
                    if (activity != null) {
                        activity.zoomImageView.setImageBitmap(resultBitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
