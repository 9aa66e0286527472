/*
 * Extra binding adapters for splash and local-file images, password visibility on an EditText, and
 * bold text. Each method acts directly on the view it receives and keeps no state.
 */
package com.cyreza.jetpack.mvvm.databinding;

import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;

import java.io.File;

public class ConvertBinding {
    private static final String TAG = "ConvertBinding";

    private ConvertBinding() {
    }

    @BindingAdapter({"bindSplashImage"})
    public static void bindSplashImage(ImageView imageView, File file) {
        // The image is loaded only when the file exists; a null or missing file leaves the view
        // unchanged.
        if (file != null && file.exists()) {
            Glide.with(imageView.getContext()).load(file).into(imageView);
        }
    }

    /**
     * 通过在EditText中 增加属性 invertShow="true" 点击此textView 变换EditText 输入密码的类型
     *
     * @param editText ed
     * @param showAsPassword 是否以密码（隐藏）方式显示
     */
    @BindingAdapter({"invertShow"})
    public static void bindInputType(EditText editText, boolean showAsPassword) {
        // The text length is captured before the input type changes so the caret can be put back
        // at the end; for "abc" it returns to position 3.
        int cursor = editText.getText().toString().length();
        // showAsPassword=true masks the text; false shows it in plain form.
        if (showAsPassword) { //隐藏 显示为密码
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else { //展示明文
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Restores the caret after the switch, so toggling visibility leaves it at the end of the
        // typed text wherever setInputType left it.
        editText.setSelection(cursor);
    }


    /**
     * 设置本地图片
     * @param imageView image view
     * @param imgPath local img path
     */
    @BindingAdapter({"bg_setLocalImagePath"})
    public static void setLocalImagePath(ImageView imageView, String imgPath) {
        // Only null or empty paths are filtered here; unlike bindSplashImage, the file's existence
        // is not checked before Glide receives it.
        if (TextUtils.isEmpty(imgPath)) return;
        File imgFile = new File(imgPath);
        Glide.with(imageView.getContext()).load(imgFile).into(imageView);
    }

    @BindingAdapter({"textBold"})
    public static void textBold(TextView textView, final String s) {
        textView.setText(s);
        // Bold is applied again on every update, together with the new text.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
