/*
 * Supplies one list row per entry of the draw_effects string array, each showing the effect's name
 * beside a small preview drawn by EffectDrawable. The constructor fixes the preview size at 90 by
 * 30 dp and keeps the background, mode and scale given by the caller. getView reuses a recycled
 * row when one is offered, sets its text, and builds a fresh preview for the row's position, which
 * also serves as the effect index.
 */
package com.galtanix.diycommon.graphics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtanix.commons.util.DisplayUtils;
import com.galtanix.smileydiy.R;

public class EffectAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;
    private int            itemWidth;
    private int            itemHeight;
    private int previewBackground;
    private int previewMode;
    private float previewScale;
    
    /**
     * Creates the draw effect adapter.
     * 
     * @param context
     *            the current context
     */
    public EffectAdapter(Context context,int previewBackground, int previewMode, float previewScale) {
        // The resource id of -1 is never used, because getView inflates effect_item itself; the
        // adapter's item count equals the length of draw_effects.
        super(context, -1, context.getResources().getStringArray(R.array.draw_effects));
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Preview size is fixed in dp and converted to pixels for this display, so previews keep
        // the same physical size on every screen density.
        itemWidth = (int) DisplayUtils.dipToPixels(context, 90.0f);
        itemHeight = (int) DisplayUtils.dipToPixels(context, 30.0f);
        this.previewBackground = previewBackground;
        this.previewMode = previewMode;
        this.previewScale = previewScale;
    }

    /**
     * Generates a view from the specified position
     * 
     * @param position
     *            the position of the view in the adapter
     * @param convertView
     *            the recycle view
     * @param parent
     *            the parent
     * @return the view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.effect_item, parent, false);
        } else {
            view = convertView;
        }
        TextView text = view.findViewById(R.id.effect_item_name);
        text.setText(getItem(position));
        ImageView imageView = view.findViewById(R.id.effect_item_image);
        // A new drawable is made on each call, so a recycled row never keeps the preview of its
        // previous position.
        imageView.setImageDrawable(new EffectDrawable(itemWidth, itemHeight,previewBackground,previewMode, position, previewScale));
        return view;
    }
}
