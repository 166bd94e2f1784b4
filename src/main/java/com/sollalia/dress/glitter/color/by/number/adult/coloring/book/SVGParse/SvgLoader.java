/*
 * Downloads an SVG from a URL on a background thread, turns each matching start tag into a
 * PathElement and collects the union of their bounds. It then hands paths and bounds to callbacks
 * on the main thread. load must run before requestPaths, since it creates the main-thread Handler
 * that requestPaths posts to. Callers who ask while paths is still null get a helper thread that
 * waits on LOCK until loadEnded is set. That happens on success or failure, so a failed load
 * delivers null paths and bounds.
 */
package com.sollalia.dress.glitter.color.by.number.adult.coloring.book.SVGParse;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import app.strings.StringDecryptor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SvgLoader {

    private static final String TAG = StringDecryptor.decrypt("");

    /**
     * Written once by the parse thread after the list is complete, so readers never see a partial
     * list; because it is volatile, reading it as non-null also makes the bounds written just
     * before visible.
     */
    private volatile List<PathElement> paths;
    private RectF bounds;

    private InputStream stream;

    /**
     * Main-looper handler created in load; requestPaths posts to it, so requestPaths must not run
     * before load.
     */
    private Handler handler;

    /**
     * Guards loadEnded and is the monitor that waiting threads sleep on.
     */
    private final Object LOCK = new Object();

    // set once this loader's own load has ended, whether it gave paths or failed
    private boolean loadEnded;

    private void startLoad(final String mUrl) {
        new Thread(
            () -> parseSvg(mUrl)
        ).start();
    }

    /**
     * Runs on a helper thread; the while loop rechecks loadEnded after each wake-up, and an
     * interrupt ends the wait with nothing delivered.
     */
    private void awaitAndDeliver(final PathsCallback pathsCallback) {
        try {
            synchronized (LOCK) {
                while (!loadEnded) {
                    LOCK.wait();
                }
            }

            handler.post(
                () -> deliver(pathsCallback)
            );

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void deliverNow(PathsCallback pathsCallback) {
        pathsCallback.onPathsLoaded(paths, bounds);
    }

    private void parseSvg(String murlSvg) {

        try {

            if (paths == null) {

                long time = System.currentTimeMillis();
                if (paths == null) {

                    float minT, maxB, minL, maxR;
                    // -1 marks each extreme as unset; with no matching tags the bounds end up as
                    // (-1, -1, -1, -1).
                    minT = maxB = minL = maxR = -1;

                    final List<PathElement> localPaths = new ArrayList<>();

                    if (Build.VERSION.SDK_INT > 8) {
                        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                                .permitAll().build();
                        StrictMode.setThreadPolicy(policy);
                        try {
                            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));

                            String urlSvg =  murlSvg;
                            URL url = new URL(urlSvg);
                            stream = url.openStream();
                            Log.d(StringDecryptor.decrypt(""), StringDecryptor.decrypt("")+stream);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    XmlPullParserFactory xpp = XmlPullParserFactory.newInstance();
                    XmlPullParser xpr = xpp.newPullParser();
                    xpr.setInput(stream, StringDecryptor.decrypt(""));

                    // Walks events with next() until END_DOCUMENT; only start tags with the
                    // matching name produce a PathElement, built from two attributes read by name.
                    while (xpr.getEventType() != XmlPullParser.END_DOCUMENT) {

                        if (xpr.getEventType() == XmlPullParser.START_TAG) {

                            String tag = xpr.getName();

                            if (StringDecryptor.decrypt("").equals(tag)) {

                                String data = xpr.getAttributeValue(null, StringDecryptor.decrypt(""));
                                Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+data);
                                String id = xpr.getAttributeValue(null, StringDecryptor.decrypt(""));

                                PathElement svgPathData = new PathElement(data, id);
                                Path path = svgPathData.getPath();
                                RectF point = new RectF();
                                path.computeBounds(point, true);
                                // minT collects the smallest left and minL the smallest top; e.g.
                                // paths bounded by (10,20,50,60) and (5,30,40,90) give left 5, top
                                // 20, right 50, bottom 90.
                                if (minT == -1) {
                                    minT = point.left;
                                } else {
                                    minT = Math.min(minT, point.left);
                                }
                                if (maxR == -1) {
                                    maxR = point.right;
                                } else {
                                    maxR = Math.max(maxR, point.right);
                                }
                                if (minL == -1) {
                                    minL = point.top;
                                } else {
                                    minL = Math.min(minL, point.top);
                                }
                                if (maxB == -1) {
                                    maxB = point.bottom;
                                } else {
                                    maxB = Math.max(maxB, point.bottom);
                                }

                                localPaths.add(svgPathData);

                            }

                        }
                        xpr.next();
                    }
                    bounds = new RectF(minT, minL, maxR, maxB);
                    paths = localPaths;
                }

                Log.i(TAG, StringDecryptor.decrypt("")+(System.currentTimeMillis() - time));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after a normal end or any caught Exception, so waiting threads are released
        // either way.
        synchronized (LOCK) {
            loadEnded = true;
            LOCK.notifyAll();
        }
    }

    private void deliver(PathsCallback pathsCallback) {
        pathsCallback.onPathsLoaded(paths, bounds);
    }

    /**
     * Creates the main-thread Handler and starts a new parse thread; each call starts another
     * thread.
     */
    public void load(Context context,String urlsvg) {
        context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+urlsvg);

        Log.d(StringDecryptor.decrypt(""),StringDecryptor.decrypt("")+paths);

        startLoad(urlsvg);
    }

    /**
     * If paths are ready, delivery is posted at once; otherwise a helper thread first waits for
     * the load to end. Either way the callback runs on the main thread.
     */
    public void requestPaths(final PathsCallback pathsCallback) {
        if (paths == null) {
            new Thread(
                    () -> awaitAndDeliver(pathsCallback)
            ).start();

        } else {
            handler.post(
                    () -> deliverNow(pathsCallback)
            );

        }
    }

    public interface PathsCallback {
        void onPathsLoaded(List<PathElement> paths, RectF bounds);
    }

}
