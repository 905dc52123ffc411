/*
 * Gathers the app's string conversions: masking plates, names and phone numbers; money and
 * distance formatting; labels for plate colour and vehicle type codes. It also holds
 * Base64-to-bitmap and view-to-bitmap helpers, salted MD5, the emoji test used by input filters,
 * and showing or hiding the soft keyboard.
 */
package cn.privoria.parking.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * Indexed by plate colour code; index 0 is also the fallback for unknown codes.
     */
    private static final String[] CPYS = {"其他", "蓝色", "黄色", "绿色", "黑色", "白色"};

    public static boolean isEmpty(String str) {
        // Text made only of whitespace counts as empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 车牌打码：开头 start 位和结尾 end 位换成 *
     */
    public static String replaceHphm2Star(String hphm, int start, int end) {
        if (hphm == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(hphm);
        // Masks position i when i < start or i >= length - end. Example: "ABCDEFG" with start 1
        // and end 2 gives "*BCDE**". When start + end reaches the length, every character is
        // masked.
        for (int i = 0; i < sb.length(); i++) {
            if (i < start || i >= sb.length() - end) {
                sb.setCharAt(i, '*');
            }
        }
        return sb.toString();
    }

    /**
     * 车场名称打码，规则同车牌
     */
    public static String replaceCcmc2Star(String ccmc, int start, int end) {
        return replaceHphm2Star(ccmc, start, end);
    }

    /**
     * 分转元，带 "￥"：1250 -> "￥12.50"
     */
    public static String convertFentoYuan(int fen) {
        return "￥" + convertFentoYuanWithout(fen);
    }

    /**
     * 分转元，不带符号：1250 -> "12.50"
     */
    public static String convertFentoYuanWithout(int fen) {
        // Dividing by 100.0 avoids integer division: 5 fen gives "0.05" and -150 gives "-1.50".
        return String.format("%.2f", fen / 100.0);
    }

    public static String convertCpys(int cpys) {
        // Out-of-range codes such as 9 or -1 fall back to index 0.
        return cpys >= 0 && cpys < CPYS.length ? CPYS[cpys] : CPYS[0];
    }

    public static String convertCpys(String cpys) {
        // Blank text maps to index 0; non-numeric text makes parseInt throw NumberFormatException.
        return isEmpty(cpys) ? CPYS[0] : convertCpys(Integer.parseInt(cpys.trim()));
    }

    public static String convertVehicleType(int vehicleType) {
        // Only codes 1 and 2 have their own labels; any other value, 0 included, gets the "no
        // limit" label.
        switch (vehicleType) {
            case 1:
                return "小型车";
            case 2:
                return "大型车";
            default:
                return "不限";
        }
    }

    public static String convertMtoKM(int metres) {
        // Below 1000 it gives whole metres; from 1000 up it gives kilometres with one decimal,
        // e.g. 1540 gives "1.5公里".
        return metres < 1000 ? metres + "米" : String.format("%.1f公里", metres / 1000.0);
    }

    /**
     * 把未加入界面的 View 测量、布局后画成一张新的 Bitmap
     */
    public static Bitmap convertViewToBitmap(View view) {
        // UNSPECIFIED lets the view take its natural size; if it measures 0 wide or high,
        // createBitmap throws IllegalArgumentException.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Base64 图片（可带 "data:image/png;base64," 前缀）转 Bitmap，失败返回 null
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            // Everything up to and including the first comma is dropped, which skips a data URI
            // prefix; with no comma indexOf is -1 and the whole string is decoded. Null input and
            // bad Base64 are caught and give null, and BitmapFactory also returns null for bytes
            // that are not an image.
            byte[] bytes = Base64.decode(string.substring(string.indexOf(',') + 1), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 加盐 MD5（source + salt），小写十六进制
     */
    public static String getMD5(String source, String salt) {
        try {
            // The salt goes after the source before hashing, and UTF-8 makes Chinese text hash the
            // same on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest((source + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x writes each byte as two hex digits, so the 16-byte digest always gives 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 手机号中间四位打码：13812341234 -> 138****1234
     */
    public static String settingphone(String phone) {
        // Null, or any length other than 11, comes back unchanged.
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 是否为表情等普通文字以外的字符（含代理对）
     */
    public static boolean isEmojiCharacter(char c) {
        // Counts as ordinary only NUL, tab, newline, carriage return, and chars in 0x20–0xD7FF or
        // 0xE000–0xFFFD. Each half of a surrogate pair (0xD800–0xDFFF) falls outside, so emoji
        // outside the BMP are caught, while single-char symbols inside the first range, such as
        // U+263A, pass as ordinary.
        return !(c == 0x0 || c == 0x9 || c == 0xA || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD));
    }

    public static void hindKeyBoard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    public static void showKeyBoard(Activity activity, EditText editText) {
        // Focus is requested first because showSoftInput acts on the view that has focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
