/*
 * Loads bitmaps for ImageViews by looking in four places in order: an in-memory LruCache keyed by
 * URL, a file in the app cache directory named from the URL's MD5, the content resolver (the
 * system album), and finally the network. Network loads run on a five-thread pool and write their
 * result back to both caches, so the next request is answered from memory or file. Before setting
 * an image, each path checks that the ImageView's tag still equals the URL, so a view that has
 * moved on to another URL is not overwritten. The static mShouldPause flag stops lookups beyond
 * the memory cache.
 */
package com.prirotec.winscore.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片缓存处理。内存，文件，网络
 */
public class ImageCacheUtil {
    private Context context;

    /**
     * Values are Bitmaps keyed by URL string; its limit is in bytes, as sizeOf below counts bytes.
     */
    private LruCache cache;
    /**
     * 缓存文件夹
     */
    private File cacheDir;

    /**
     * 显示
     */
    Handler handler;
    /**
     * Message codes for handler: SUCCSEE carries the bitmap in obj and the list position in arg1,
     * FAIL carries neither.
     */
    public final static int SUCCSEE = 0;
    public final static int FAIL = 1;
    /**
     * 线程池
     */
    private ExecutorService executorService;
    /**
     * Static, so one setting applies to every instance; while true, only memory hits are served.
     */
    public static boolean mShouldPause;

    public ImageCacheUtil(Context context) {
        this.context = context;
        //内存缓存
        cacheDir = context.getCacheDir();
        // At most five downloads run at once; further tasks wait in the pool's queue.
        executorService = Executors.newFixedThreadPool(5);
        // One eighth of the heap limit in bytes. Example: a 256 MB limit gives a 32 MB cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache(maxMemory) {
            @Override
            protected int sizeOf(Object key, Object value) {
                Bitmap bitmap = (Bitmap) value;
                // Bytes per row times rows. Example: a 1000 x 500 ARGB_8888 bitmap has 4000-byte
                // rows and counts as 2,000,000 bytes.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
    }

    /**
     * Returns the bitmap at once when it is found in memory, on file or in the album; for the
     * network case it returns null, and the image later arrives through RunnableTask. File and
     * album decoding run on the calling thread.
     */
    public Bitmap getBitmapFromUrl(String url, ImageView iv) {
        Bitmap bitmap = null;
        bitmap = (Bitmap) cache.get(url);
        if (bitmap != null) {
            //如果内存中有，就直接加载。已实现
            Log.i("===", "从内存中获得图片" + url + ", iv.getTag : " + iv.getTag());
            if (iv.getTag() != null && iv.getTag().equals(url)) {
                iv.setImageBitmap(bitmap);
            }
            return bitmap;
        } else {
            // A memory hit is served even while paused; only the slower sources are skipped.
            if (mShouldPause)
                return null;
            bitmap = getBitmapFromFile(url);
            //如果文件中有，则直接加载。已实现
            if (bitmap != null) {
                Log.i("===", "从文件中获得图片" + url);
                if (iv.getTag() != null && iv.getTag().equals(url)) {
                    iv.setImageBitmap(bitmap);
                }
                return bitmap;
            } else {
                //如果内存文件中都没有，就去相册里找
                bitmap = getBitmapFromAlbum(url);
                if (bitmap != null) {
                    Log.i("===", "从本地相册中获得图片" + url);
                    if (iv.getTag() != null && iv.getTag().equals(url)) {
                        iv.setImageBitmap(bitmap);
                    }
                    return bitmap;
                }
                //从网上取
                Log.i("===", "从网络中获得图片" + " : " + url + ", iv.getTag : " + iv.getTag());
                getBitmapFromNet(url, iv);
            }
        }
        return null;
    }

    /**
     * Asynchronous form of getBitmapFromUrl: the lookups run on the io scheduler and the bitmap is
     * set on the main thread. Unlike the synchronous form, a pause skips even the memory cache.
     */
    public void getBitmapFromUrl1(String url, ImageView iv) {
        if (mShouldPause)
            return;
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                try {
                    Bitmap bitmap = null;
                    bitmap = (Bitmap) cache.get(url);
                    if (bitmap != null) {
                        Log.i("===", "从内存中获得图片 : " + url + ", iv.getTag : " + iv.getTag());
                        e.onNext(bitmap);
                    }
                    // Each later source is tried only while no bitmap has been found, so at most
                    // one bitmap is emitted.
                    if (bitmap == null) {
                        bitmap = getBitmapFromFile(url);
                        if (bitmap != null) {
                            Log.i("===", "从文件中获得图片 : " + url);
                            e.onNext(bitmap);
                        }
                    }
                    if (bitmap == null) {
                        bitmap = getBitmapFromAlbum(url);
                        if (bitmap != null) {
                            Log.i("===", "从本地相册中获得图片 : " + url);
                            e.onNext(bitmap);
                        }
                    }
                    // The network path emits nothing here; RunnableTask sets the image and fills
                    // the caches on its own.
                    if (bitmap == null) {
                        Log.i("===", "从网络中获得图片 : " + url + ", iv.getTag : " + iv.getTag());
                        getBitmapFromNet(url, iv);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (iv.getTag() != null && iv.getTag().equals(url)) {
                            iv.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 从系统相册获取图片 *
     */
    private Bitmap getBitmapFromAlbum(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size; the stream is then reopened because this decode
            // has consumed it.
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int[] scaledSize = {options.outWidth, options.outHeight};
            // The array is passed in and read afterwards, so the sample size depends on what this
            // call leaves in it.
            ImageUtil.getImgScaleSize(scaledSize);
            // Samples by the width ratio, using integer division: outWidth 4000 over scaledSize[0]
            // 1000 gives 4, and 1500 over 1000 gives 1. A zero divisor throws and is caught,
            // returning null.
            options.inSampleSize = options.outWidth / scaledSize[0] > 1 ? options.outWidth / scaledSize[0] : 1;
            options.inJustDecodeBounds = false;
            // The logged inSampleSize is computed from the heights, while the one applied above
            // uses only the widths.
            Log.e("===", "options.outWidth : " + options.outWidth + ", options.outHeight : " + options.outHeight + ", options.outMimeType : " + options.outMimeType + ", options.inSampleSize : " + (options.outHeight / scaledSize[1] > 1 ? options.outHeight / scaledSize[1] : 1));
            try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(path))) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 从网络中获取图片
     */
    private void getBitmapFromNet(String url, ImageView iv) {
        executorService.execute(new RunnableTask(url, iv));
    }

    /**
     * Overload that reports through handler messages by list position instead of setting an
     * ImageView.
     */
    private void getBitmapFromNet(String url, int position) {
        executorService.execute(new RunnableTask1(url, position));
    }

    class RunnableTask implements Runnable {
        String imageUrl;
        ImageView iv;

        public RunnableTask(String imageUrl, ImageView iv) {
            this.iv = iv;
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            try {
                // The blocking Glide get runs on the io scheduler, not on the pool thread, and the
                // result is delivered on the main thread.
                Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                        try {
                            // Requests the full original size, so no downscaling is applied on
                            // this path.
                            e.onNext(Glide.with(context)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get());
                        } catch (InterruptedException | ExecutionException ex) {
                            // On failure nothing is emitted, so neither cache is filled and the
                            // view keeps its current image.
                            ex.printStackTrace();
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                // The view is updated only if it still shows this URL, but the
                                // bitmap is cached in memory and on file either way.
                                if (iv.getTag() != null && iv.getTag().equals(imageUrl)) {
                                    iv.setImageBitmap(bitmap);
                                }
                                cache.put(imageUrl, bitmap);
                                writeToFile(imageUrl, bitmap);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class RunnableTask1 implements Runnable {
        int position;
        String imageUrl;
        private HttpURLConnection httpURLConnection;

        public RunnableTask1(String imageUrl, int position) {
            this.position = position;
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            try {
                //获取connection对象
                httpURLConnection = (HttpURLConnection) new URL(imageUrl).openConnection();
                //设置参数。请求方式
                httpURLConnection.setRequestMethod("GET");
                //设置超时时间
                httpURLConnection.setConnectTimeout(5000);
                // Five seconds each for connecting and for reading, so a stalled server ends the
                // task.
                httpURLConnection.setReadTimeout(5000);
                int code = httpURLConnection.getResponseCode();
                if (code == 200) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    //解析图片
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Message message = new Message();
                    message.obj = bitmap;
                    message.arg1 = position;
                    message.what = SUCCSEE;
                    // The success message is sent before caching, so the receiver may see the
                    // bitmap before the cache writes run.
                    handler.sendMessage(message);
                    //内存缓存
                    cache.put(imageUrl, bitmap);
                    //文件缓存
                    writeToFile(imageUrl, bitmap);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on both the success return and the failure paths, closing the connection
                // each time.
                if (httpURLConnection != null)
                    httpURLConnection.disconnect();
            }
            handler.obtainMessage(FAIL).sendToTarget();
        }
    }

    /**
     * 写入本地
     */
    private void writeToFile(String url, Bitmap bitmap) {
        String fileName = null;
        try {
            // Same name rule as getBitmapFromFile, so a written file is found again: the
            // 32-character MD5 hex minus its first 10 characters, leaving 22.
            fileName = MD5Encoder.encode(url).substring(10);
            Log.i("===", "cacheDir : " + cacheDir + ", fileName : " + fileName);
            File file = new File(cacheDir, fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                // Stored as JPEG at quality 100, replacing any earlier file for the same URL.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes the cached file for a URL, sampling by the width ratio as getBitmapFromAlbum does.
     * Example: a width of 2400 and a scaled width of 800 gives a sample size of 3. A missing file
     * gives null, and a decoded bitmap is also put into memory so the next lookup is a memory hit.
     */
    private Bitmap getBitmapFromFile(String url) {
        try {
            String fileName = MD5Encoder.encode(url).substring(10);
            File file = new File(cacheDir, fileName);
            Log.i("===", "cacheDir : " + cacheDir + ", fileName : " + fileName + ", file : " + file.getAbsolutePath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int[] scaledSize = {options.outWidth, options.outHeight};
            ImageUtil.getImgScaleSize(scaledSize);
            options.inSampleSize = options.outWidth / scaledSize[0] > 1 ? options.outWidth / scaledSize[0] : 1;
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
            if (bitmap != null)
                cache.put(url, bitmap);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * md5摘要 *
     */
    public static class MD5Encoder {

        /**
         * Returns the MD5 of the string's bytes in the platform default charset as 32 lowercase
         * hex characters, or null if MD5 is not available; callers then fail on substring and
         * catch that exception.
         */
        public static String encode(String str) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bs = digest.digest(str.getBytes());
                // md5的取值范围在16字节
                // 如果按照字节取值，每个字节数范围是-128~127
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < bs.length; i++) {
                    // 获取字节
                    int num = bs[i] & 255;
                    // 将num转换为16进制，使用十六进制为了短
                    String str16 = Integer.toHexString(num);
                    // Single-digit values are padded so each byte takes two characters. Example:
                    // 10 becomes "a" and is written "0a".
                    if (str16.length() == 1) {
                        stringBuffer.append("0" + str16);
                    } else {
                        stringBuffer.append(str16);
                    }
                }

                return stringBuffer.toString();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
