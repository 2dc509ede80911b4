/*
 * A Dialog that shows the l_progress layout and spins its ivImage with rotate_anim each time the
 * dialog is shown.
 */
package com.zenlador.videointerview.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenlador.videointerview.R;
import com.zenlador.videointerview.module.application.MApplication;

public class LoadingDialog extends Dialog {

    private ImageView imageView;
    private Animation rotateAnimation;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l_progress);
        imageView = (ImageView) findViewById(R.id.ivImage);
        // The animation is loaded with the application instance from MApplication. The linear
        // interpolator keeps the spin at a constant speed.
        rotateAnimation = AnimationUtils.loadAnimation(MApplication.getInstance(), R.anim.rotate_anim);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void show() {
        // super.show() must come first: on the first show it runs onCreate, which sets imageView
        // and rotateAnimation for the next line.
        super.show();
        imageView.startAnimation(rotateAnimation);
    }
}
