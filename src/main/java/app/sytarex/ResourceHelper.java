/*
 * Looks up application resources by name instead of by generated constant, through
 * Resources.getIdentifier with a type string from the constants below and the application's
 * package name. One lazily created instance holds the application context, its Resources and a
 * LayoutInflater, which all instance methods share. The id methods return the found id, 0 for an
 * unknown name, or fallbackId (0) while resources is null. getXml, getBitmap, getDrawable,
 * getString and inflateLayout resolve the id first and return null when it is 0 or resources is
 * null, and dip2px is a static density conversion.
 */
package app.sytarex;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

public class ResourceHelper {
    // 类型字符串
    private static final String TYPE_DRAWABLE = "drawable";
    /**
     * Type names passed to getIdentifier as defType, and each must equal a resource type as used
     * in R, such as layout for R.layout.
     */
    private static final String TYPE_ID = "id";
    private static final String TYPE_LAYOUT = "layout";
    private static final String TYPE_XML = "xml";
    private static final String TYPE_ANIM = "anim";
    private static final String TYPE_STYLE = "style";
    private static final String TYPE_STRING = "string";
    private static final String TYPE_COLOR = "color";
    private static final String TYPE_RAW = "raw";
    private static final String TYPE_ARRAY = "array";

    // 日志
    private static final String TAG = ResourceHelper.class.getSimpleName();

    /**
     * Created by the first getInstance call and then returned for good, so a context passed on any
     * later call is ignored.
     */
    private static ResourceHelper instance = null;

    /**
     * Holds the application context rather than the caller's, so a passed Activity is not
     * retained, and its package name scopes every lookup.
     */
    private Context appContext = null;
    private Resources resources = null;
    private LayoutInflater inflater = null;

    // resources 为空时返回的默认值
    private int fallbackId = 0;

    // 禁止创建实例
    private ResourceHelper(Context cxt) {
        if (cxt != null) {
            this.appContext = cxt.getApplicationContext();
        }
        resources = appContext.getResources();
        inflater = LayoutInflater.from(this.appContext);
    }

    public static ResourceHelper getInstance(Context cxt) {
        if (instance == null) {
            instance = new ResourceHelper(cxt);
        }
        return instance;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // density is the scale against a 160 dpi baseline, for example 2.0 on a 320 dpi screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10.3dp
        // at density 1.5 is 15.45+0.5=15.95, giving 15, while 10.4dp is 15.6+0.5=16.1, giving 16.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取color值
     *
     * @param resName 资源名称
     * @return color值
     */
    public int getColor(String resName) {
        // Only a null resources leaves this fallback in place, and otherwise the result is the
        // colour as a packed ARGB int.
        int result = fallbackId;

        if (resources != null) {
            int colorId = resources.getIdentifier(resName, TYPE_COLOR, appContext.getPackageName());
            result = resources.getColor(colorId);
        }

        return result;
    }

    /**
     * 获取String id
     *
     * @param resName 资源名称
     * @return string id
     */
    public int getStringId(String resName) {
        // getIdentifier returns 0 for a name with no string resource, so 0 here means either an
        // unknown name or a null resources.
        return (resources != null) ? resources.getIdentifier(resName,
                TYPE_STRING, appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取drawable id
     *
     * @param resName 资源名称
     * @return drawable id, 出错时返回0
     */
    public int getDrawableId(String resName) {
        return (resources != null) ? resources.getIdentifier(resName,
                TYPE_DRAWABLE, appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取layout id
     *
     * @param resName 资源名称
     * @return layout id
     */
    public int getLayoutId(String resName) {
        return (resources != null) ? resources.getIdentifier(resName,
                TYPE_LAYOUT, appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取view
     *
     * @param resName 资源名称
     * @return view
     */
    public View inflateLayout(String resName) {
        View view = null;

        if (resources != null) {
            int layoutId = resources.getIdentifier(resName, TYPE_LAYOUT,
                    appContext.getPackageName());
            // An unknown name gives id 0, and skipping inflate then returns null instead of the
            // exception inflate throws for a missing layout.
            if (inflater != null && layoutId != 0) {
                // With a null parent the root's layout_ attributes are not applied and the view
                // comes back unattached, for the caller to add to a container.
                view = inflater.inflate(layoutId, null);
            }
        }
        return view;
    }

    /**
     * 获取view id
     *
     * @param resName 资源名称
     * @return view id
     */
    public int getViewId(String resName) {
        // Resolves names declared with @+id, for example btn_ok for @+id/btn_ok.
        return (resources != null) ? resources.getIdentifier(resName, TYPE_ID,
                appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取raw id
     *
     * @param resName 资源名称
     * @return raw id
     */
    public int getRawId(String resName) {
        return (resources != null) ? resources.getIdentifier(resName, TYPE_RAW,
                appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取style id
     *
     * @param resName 资源名称
     * @return style id
     */
    public int getStyleId(String resName) {
        return (resources != null) ? resources.getIdentifier(resName,
                TYPE_STYLE, appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取anim id
     *
     * @param resName 资源名称
     * @return anim id
     */
    public int getAnimId(String resName) {
        return (resources != null) ? resources.getIdentifier(resName, TYPE_ANIM,
                appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取xml
     *
     * @param resName 资源名称
     * @return XmlResourceParser, 出错时返回null
     */
    public XmlResourceParser getXml(String resName) {
        XmlResourceParser result = null;

        if (resources != null) {
            int xmlId = resources.getIdentifier(resName, TYPE_XML,
                    appContext.getPackageName());
            if (xmlId != 0) {
                // The parser is an open resource that the caller closes when done.
                result = resources.getXml(xmlId);
            }
        }

        return result;
    }

    /**
     * 获取xml id
     *
     * @param resName 资源名称
     * @return xml id
     */
    public int getXmlId(String resName) {
        return (resources != null) ? resources.getIdentifier(resName, TYPE_XML,
                appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取array id
     *
     * @param resName 资源名称
     * @return array id
     */
    public int getArrayId(String resName) {
        return (resources != null) ? resources.getIdentifier(resName, TYPE_ARRAY,
                appContext.getPackageName()) : fallbackId;
    }

    /**
     * 获取bitmap
     *
     * @param resName 资源名称
     * @return Bitmap 出错时返回null
     */
    public Bitmap getBitmap(String resName) {
        Bitmap result = null;

        if (resources != null) {
            int resId = resources.getIdentifier(resName, TYPE_DRAWABLE,
                    appContext.getPackageName());
            if (resId != 0) {
                // decodeResource scales from the drawable folder's density to the screen's, and it
                // can itself return null when the data is not a decodable image, such as an XML
                // drawable.
                result = BitmapFactory.decodeResource(resources, resId);
            }
        }

        return result;
    }

    /**
     * 获取drawable, 出错时返回null
     *
     * @param resName 资源名称
     * @return drawable
     */
    public Drawable getDrawable(String resName) {
        Drawable result = null;

        if (resources != null) {
            int resId = resources.getIdentifier(resName, TYPE_DRAWABLE,
                    appContext.getPackageName());
            if (resId != 0) {
                // Drawables loaded from one id share constant state, so call mutate() before
                // changing one in place.
                result = resources.getDrawable(resId);
            }
        }

        return result;
    }

    /**
     * 获取int数组
     *
     * @param resName 资源名称
     * @return int数组
     */
    public int[] getIntArray(String resName) {
        int[] result = null;
        // integer-array resources are stored under type array, so getArrayId resolves them.
        int arrayId = getArrayId(resName);
        result = resources.getIntArray(arrayId);
        return result;
    }

    /**
     * 获取String, 出错时返回null
     *
     * @param resName 资源名称
     * @return string
     */
    public String getString(String resName) {
        String result = null;

        if (resources != null) {
            int resId = resources.getIdentifier(resName, TYPE_STRING,
                    appContext.getPackageName());
            if (resId != 0) {
                result = resources.getString(resId);
            }
        }

        return result;
    }

    /**
     * 获取String数组
     *
     * @param resName 资源名称
     * @return string数组
     */
    public String[] getStringArray(String resName) {
        String[] result = null;
        // string-array resources also use type array, so the same getArrayId lookup serves both.
        int arrayId = getArrayId(resName);
        result = resources.getStringArray(arrayId);

        return result;
    }

}
