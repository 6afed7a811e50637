/*
 * Builds Drawables and ColorStateLists from files in the app's assets or from plain colors. Images
 * can be loaded as they are, scaled to a target size, decoded as nine-patches, or read from a
 * fixed icon folder. They are then wrapped in state lists for checked, pressed, selected, focused
 * and disabled views. The loaders either return null on a read error or throw IOException to the
 * caller. The selector builders skip any state whose drawable is null, so a missing asset only
 * leaves that state out. Where a list has an empty state set, it is added after the specific
 * states, because StateListDrawable picks the first entry that matches and an empty set matches
 * every state.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 获取Drawable的常用工具类
 * 
 */
public final class DrawableUtils {

    /**
     * Returns null when the asset can't be opened. Otherwise the platform decodes the stream by
     * its content, using name as the source name.
     */
    public static Drawable getDrawable(Context context, String name) {
        InputStream is = null;
        try {
            AssetManager assetManager = context.getAssets();
            is = assetManager.open(name);
            return Drawable.createFromResourceStream(context.getResources(), null, is, name);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取图片，宽度自适应，高度等比缩放
     * 
     * @param context
     * @param assetName 图片位置
     * @param dpWidth 期望宽度
     * @return
     * @throws IOException
     */
    public static Drawable getDrawable(Context context, String assetName, float dpWidth) throws IOException {
        // Passing -1 as the height makes the four-argument overload scale the height by the same
        // factor as the width.
        return getDrawable(context, assetName, dpWidth, -1f);
    }

    /**
     * @param context
     * @param assetName
     * @param dpWidth 期望图片宽度
     * @param dpHeight 期望图片缩放高度，-1为等比缩放
     * @return
     * @throws IOException
     */
    public static Drawable getDrawable(Context context, String assetName, float dpWidth, float dpHeight) throws IOException {
        // The sizes are target pixel counts for the new bitmap; no density conversion is done here
        // despite the dp names.
        InputStream is = context.getAssets().open(assetName);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleHeight = 1f;
        // Example: a 200x100 image with dpWidth 100 and dpHeight -1 gives scaleHeight
        // (100/200)*100/100 = 0.5, so the result is 100x50. With dpHeight 80 the factor is 0.8 and
        // the result is 100x80.
        if (dpHeight == -1) {
            scaleHeight = (dpWidth / width) * height / height;
        } else {
            scaleHeight = (dpHeight) / height;
        }
        float scaleWidth = dpWidth / width;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        is.close();
        return new BitmapDrawable(context.getResources(), newBitmap);
    }

    /**
     * Returns null unless the asset decodes to a bitmap carrying a valid nine-patch chunk. Any
     * exception while opening or decoding is swallowed and also gives null.
     */
    public static Drawable getNineDrawable(Context context, String name) {

        NinePatchDrawable bg = null;
        InputStream is = null;
        try {
            AssetManager assetManager = context.getAssets();
            is = assetManager.open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            byte[] data = bitmap.getNinePatchChunk();
            if (NinePatch.isNinePatchChunk(data)) {
                // The empty Rect gives the drawable zero padding.
                bg = new NinePatchDrawable(bitmap, data, new Rect(), null);
            }
        } catch (Exception e) {
            // 读取失败时返回当前结果
        } finally {
            // Closing runs whether or not decoding failed, and a failure to close only prints its
            // stack trace.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bg;
    }

    /**
     * The name is a path relative to the mellerel_icon folder of the assets. Returns null if that
     * file can't be opened.
     */
    public static Drawable getMelleRelIcon(Context context, String name) {
        String iconLocation = "mellerel_icon/" + name;
        InputStream is = null;
        try {
            AssetManager assetManager = context.getAssets();
            is = assetManager.open(iconLocation);
            return Drawable.createFromResourceStream(context.getResources(), null, is, iconLocation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both images are scaled to WPX by HPX through the four-argument getDrawable, so an HPX of -1
     * keeps each image's aspect ratio. A missing asset throws IOException here instead of leaving
     * a state out.
     */
    public static StateListDrawable newCheckDrawable(Context context, String checked, String unchecked, int WPX, int HPX) throws IOException {
        Drawable checkedBG = getDrawable(context, checked, WPX, HPX);
        Drawable uncheckedBG = getDrawable(context, unchecked, WPX, HPX);
        StateListDrawable selectedDraw = new StateListDrawable();
        selectedDraw.addState(new int[] { android.R.attr.state_checked }, checkedBG);
        selectedDraw.addState(new int[] { -android.R.attr.state_checked }, uncheckedBG);
        return selectedDraw;
    }

    /**
     * 创建按钮被按状态背景色
     * 
     * @param normal
     * @param pressed
     * @return
     */
    public static StateListDrawable newClickedDrawable(Drawable normal, Drawable pressed) {
        // Pressed is added first so it wins over the catch-all normal entry while the view is
        // pressed. If both arguments are null, the list is empty.
        StateListDrawable bg = new StateListDrawable();
        if (pressed != null) {
            bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
        }
        if (normal != null) {
            bg.addState(new int[] {}, normal);
            bg.addState(new int[] { android.R.attr.state_enabled }, normal);
        }
        return bg;
    }

    /**
     * Pressed views get the first color. Every other state, focused or not, falls through to the
     * empty set and gets the second color.
     */
    public static ColorStateList newColorSelector(int pressed, int focused) {
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] {} };
        int[] colors = new int[] { pressed, focused };
        return new ColorStateList(states, colors);
    }

    /**
     * 创建Checkbox背景色
     * 
     * @param normal
     * @param checked
     * @return
     */
    public static StateListDrawable newSelectedDrawable(Drawable normal, Drawable checked) {
        // The state tested is selected, not checked, so this fits views toggled with setSelected.
        // The normal drawable covers every other state.
        StateListDrawable bg = new StateListDrawable();
        if (checked != null) {
            bg.addState(new int[] { android.R.attr.state_selected }, checked);
        }
        if (normal != null) {
            bg.addState(new int[] {}, normal);
            bg.addState(new int[] { android.R.attr.state_enabled }, normal);
        }
        return bg;
    }

    public static StateListDrawable newSelector(int selected, int pressed, int focused, int disable) {
        // A value of -1 means no drawable for that state. Since opaque white is the int -1, it
        // can't be given as a color here.
        return newSelector(selected != -1 ? new ColorDrawable(selected) : null, pressed != -1 ? new ColorDrawable(pressed) : null, focused != -1 ? new ColorDrawable(
                focused) : null, disable != -1 ? new ColorDrawable(disable) : null);
    }

    public static StateListDrawable newSelector(Context context, String normal, int roundSize, int strokeWidth, int strokeColor) {
        StateListDrawable drawable = new StateListDrawable();
        // Only the enabled state gets a drawable: a RoundCorner with the given radius and stroke
        // and no fill color set. A disabled view matches no entry.
        drawable.addState(new int[] { android.R.attr.state_enabled }, new RoundCorner(roundSize, strokeWidth, strokeColor));
        return drawable;
    }

    public static StateListDrawable newSelector(Context context, String normal, String pressed) {
        // Empty names for focused and disabled make the next overload skip those states.
        return newSelector(context, normal, pressed, "", "");
    }

    public static StateListDrawable newSelector(Context context, String normal, String pressed, String focused, String disable) {
        // Each non-empty name is loaded with getDrawable. A name whose asset can't be opened
        // yields null, and that state is then left out.
        return newSelector(!TextUtils.isEmpty(normal) ? getDrawable(context, normal) : null, !TextUtils.isEmpty(pressed) ? getDrawable(context, pressed) : null,
                !TextUtils.isEmpty(focused) ? getDrawable(context, focused) : null, !TextUtils.isEmpty(disable) ? getDrawable(context, disable) : null);
    }

    /**
     * 创建按钮背景色
     * 
     * @param normal
     * @param pressed
     * @return
     */
    public static StateListDrawable newSelector(Drawable normal, Drawable pressed) {
        return newSelector(normal, pressed, null, null);
    }

    /**
     * 创建按钮背景色
     * 
     * @param normal
     * @param pressed
     * @param focused
     * @param disable
     * @return
     */
    public static StateListDrawable newSelector(Drawable normal, Drawable pressed, Drawable focused, Drawable disable) {
        // Order decides priority: a view that is both focused and pressed shows the focused
        // drawable, because the first match wins. Disabled comes before normal so the catch-all
        // can't hide it.
        StateListDrawable bg = new StateListDrawable();
        if (focused != null) {
            bg.addState(new int[] { android.R.attr.state_focused }, focused);
        }
        if (pressed != null) {
            bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
        }
        if (disable != null) {
            bg.addState(new int[] { -android.R.attr.state_enabled }, disable);
        }
        if (normal != null) {
            bg.addState(new int[] {}, normal);
            bg.addState(new int[] { android.R.attr.state_enabled }, normal);
        }
        return bg;
    }

    /**
     * 创建按钮按下/取消按下的背景色
     * 
     * @param normal 正常状态的图
     * @param pressed 按下的颜色，-1为不设置
     * @return
     */
    public static StateListDrawable newSelector(GradientDrawable normal, int pressed) {
        // A pressed value of -1 means only the normal drawable is added. Because normal is typed
        // GradientDrawable, the call resolves to the GradientDrawable overload below.
        return newSelector(normal, pressed != -1 ? new ColorDrawable(pressed) : null, null, null);
    }

    /**
     * 创建按钮按下/取消按下的背景色
     * 
     * @param normal
     * @param pressed
     * @param focused
     * @param disable
     * @return
     */
    public static StateListDrawable newSelector(GradientDrawable normal, Drawable pressed, Drawable focused, Drawable disable) {
        // Uses the same state order and null rules as the Drawable overload; only the declared
        // type of normal differs.
        StateListDrawable bg = new StateListDrawable();
        if (focused != null) {
            bg.addState(new int[] { android.R.attr.state_focused }, focused);
        }
        if (pressed != null) {
            bg.addState(new int[] { android.R.attr.state_pressed }, pressed);
        }
        if (disable != null) {
            bg.addState(new int[] { -android.R.attr.state_enabled }, disable);
        }
        if (normal != null) {
            bg.addState(new int[] {}, normal);
            bg.addState(new int[] { android.R.attr.state_enabled }, normal);
        }
        return bg;
    }
}
