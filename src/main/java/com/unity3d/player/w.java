/*
 * A full-size RelativeLayout with a white background that pairs a caller-supplied EditText with a
 * Button, both vertically centred. The button sits at the right edge and the text field takes the
 * space to its left. The button's label comes from a string resource found by name at runtime.
 * Click listeners set on this layout are passed on to the button.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.guard.NativeCrypto;

class w extends RelativeLayout {

    public w(Context context,EditText editText){
        super(context);
        this.b = editText;
        this.c = context;

        // Sets padding of 16 pixels on each side; createUI applies it at its end.
        this.d = new Rect(16,16,16,16);
        this.e = new Rect(0,0,0,0);

        // Must run after b and c are assigned, since createUI reads both, and before
        // setOnClickListener is used, which needs a.
        this.createUI();

        this.setBackgroundColor(0xFFFFFFFF);
    }

    protected void createUI() {
        this.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        this.a = new Button(this.c);
        // The button needs an id so that the text field's LEFT_OF rule can refer to it.
        this.a.setId(View.generateViewId());

        // getIdentifier returns 0 when the name is not found, and setText(0) then throws
        // Resources.NotFoundException.
        int id = this.c.getResources().getIdentifier(NativeCrypto.getString(7351),NativeCrypto.getString(7349),NativeCrypto.getString(7350));
        this.a.setText(id);

        RelativeLayout.LayoutParams layoutParamsButton = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        layoutParamsButton.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        this.a.setLayoutParams(
                layoutParamsButton
        );

        this.a.setBackgroundColor(0x00000000);
        this.addView(this.a);

        // Replaces any id the EditText already had.
        this.b.setId(View.generateViewId());
        RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // the text field fills the space left of the button
        layoutParamsText.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParamsText.addRule(RelativeLayout.LEFT_OF,this.a.getId());

        this.b.setLayoutParams(
                layoutParamsText
        );

        this.addView(
                this.b
        );

        this.setPadding(this.d.left,this.d.top, this.d.right,this.d.bottom);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Clicks go to the button only; the layout itself never gets the listener.
        this.a.setOnClickListener(listener);
    }

    protected EditText b;
    protected Button a;
    protected Context c;
    protected Rect d;
    protected Rect e;
}
