package com.galtanix.diycommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galtanix.smileydiy.R;

/**
 * Clicks on the inner image button and on the layout itself both reach the one listener given to
 * setOnClickListener. A long press shows the title as a toast.
 */
public class ActionButton extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private ImageButton        imageButton;
    private View.OnClickListener clickListener;
    private String title;

    /**
     * Constructs the view.
     * 
     * @param context
     *            the current context
     */
    public ActionButton(Context context) {
        this(context, null);
    }

    /**
     * Constructs the view.
     * 
     * @param context
     *            the current context
     * @param attrs
     *            the attributes.
     */
    public ActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }

    }

    /**
     * Called when the view has been inflated.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        imageButton = findViewById(R.id.action_button_image);
        imageButton.setOnClickListener(this);
        imageButton.setOnLongClickListener(this);
        // super is required here: the overridden setOnClickListener only stores the listener, and
        // storing this would make onClick call itself forever.
        super.setOnClickListener(this);
        super.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.title != null){
            Toast.makeText(getContext(), title, Toast.LENGTH_SHORT).show();
        }
        // The long press is consumed even with no title, so it never also fires a click.
        return true;
    }

    /**
     * Sets the image resource.
     * 
     * @param imageResource
     *            an image resource
     */
    public void setImageResource(int imageResource) {
        // Only valid after inflation, since imageButton is null until onFinishInflate.
        imageButton.setImageResource(imageResource);
    }

    /**
     * Sets the click listener.
     * 
     * @param clickListener
     *            the listener
     *
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Set the title to display on long press
     * @param stringId a string resource
     */
    public void setTitle(int stringId){
        this.title = getContext().getString(stringId);
    }
}
