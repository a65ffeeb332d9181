/*
 * Loads drawable resources as bitmaps scaled to an exact width and height, with an optional cache
 * keyed by resource id. Both loaders decode in RGB_565, build a Matrix with separate x and y scale
 * factors, and create the scaled copy with filtering. The caching loader first returns a
 * still-live cached bitmap and stores each new result behind a SoftReference, so the garbage
 * collector may drop entries, which are then decoded again. Both loaders are static synchronized
 * because they share the static stream and bitmap fields.
 */
package evvavik.ou7401an;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片Bitmap的加载类
 *
 */
public class AsyncBitmapLoader {

    // 软引用，提供对某些自由存在的对象的引用，但当内存不足的时候则会把其回收
    private static Map<Integer, SoftReference<Bitmap>> imageCache = new HashMap<Integer, SoftReference<Bitmap>>();

    /**
     * Decode options reused across loadZoomDrawableByCatch calls; loadZoomDrawable builds its own
     * local copy.
     */
    private static BitmapFactory.Options opt = new BitmapFactory.Options();
    private static InputStream is;
    private static Bitmap tmpBitmap;

    /**
     * Drops every cache entry, so later cached loads decode from the resource again.
     */
    public static void clearBuffer() {
        imageCache.clear();
    }

    /**
     * 缩放图片
     *
     * @param context
     * @param id      原图
     * @param width   预缩放图的宽
     * @param height  预缩放图的高
     * @return
     */
    public static synchronized Bitmap loadZoomDrawable(Context context, Integer id,
                                                       int width, int height) {

        // 设置图片的解析方式
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and no alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        tmpBitmap = BitmapFactory.decodeResource(context.getResources(), id, opt);

        // 缩放比 = 目标宽高 / 原图宽高
        float scaleWidth = ((float) width) / tmpBitmap.getWidth();

        // Width and height scale independently, so aspect ratio is not kept: a 200x100 source
        // asked for 100x100 gets 0.5 and 1.0.
        float scaleHeight = ((float) height) / tmpBitmap.getHeight();

        Matrix matrix = new Matrix();

        // 按照比例缩放图片
        matrix.postScale(scaleWidth, scaleHeight);

        // The last argument enables filtering while scaling.
        tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0,
                tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrix, true);

        return tmpBitmap;
    }


    /**
     * 缩放图片并缓存
     *
     * @param context
     * @param id      原图ID
     * @param width   缩放后的图的宽
     * @param height  缩放后的图的高
     * @return Bitmap
     */
    public static synchronized Bitmap loadZoomDrawableByCatch(Context context, Integer id,
                                                              int width, int height) {

        if (imageCache.containsKey(id)) {

            SoftReference<Bitmap> softReference = imageCache.get(id);

            // An entry whose bitmap was collected stays in the map; execution falls through,
            // decodes again and overwrites it.
            if (softReference.get() != null) {
                return softReference.get();
            }
        }

        // 设置图片的解析方式
        opt.inPreferredConfig = Bitmap.Config.RGB_565;

        // 设置图片可以被回收
        opt.inPurgeable = true;

        // 允许共享输入数据
        opt.inInputShareable = true;

        is = context.getResources().openRawResource(id);
        // The stream is closed in finally even if decoding throws; a close failure is ignored
        // because decoding has already finished.
        try {
            tmpBitmap = BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // ignore close failure
            }
        }

        // 缩放比 = 目标宽高 / 原图宽高
        float scaleWidth = ((float) width) / tmpBitmap.getWidth();

        float scaleHeight = ((float) height) / tmpBitmap.getHeight();

        Matrix matrix = new Matrix();

        // 按照比例缩放图片
        matrix.postScale(scaleWidth, scaleHeight);

        tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0,
                tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrix, true);

        // The scaled result is cached under the id alone, so a later call with the same id but
        // another size receives the first size.
        imageCache.put(id, new SoftReference<Bitmap>(tmpBitmap));

        return tmpBitmap;
    }

}
