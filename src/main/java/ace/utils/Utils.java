package ace.utils;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.TypedValue;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    private Utils() {

    }

    public static float dpToPx(float dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * One-way encoding of a password before it is sent: the hex of its SHA-256 digest.
     */
    public static String encode(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Called from an AlertDialog button's listener, lets the dialog close after the click.
     */
    public static void dismissDialog(DialogInterface dialog) {
        setShowing(dialog, true);
    }

    /**
     * Called from an AlertDialog button's listener, keeps the dialog open after the click: the
     * dismiss that follows the click is skipped while the dialog counts as not showing.
     */
    public static void unDismissDialog(DialogInterface dialog) {
        setShowing(dialog, false);
    }

    private static void setShowing(DialogInterface dialog, boolean showing) {
        try {
            Field field = android.app.Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, showing);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
