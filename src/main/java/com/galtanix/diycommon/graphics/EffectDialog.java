/*
 * Shows the draw effects as one full-height list inside a dialog and reports the tapped row's
 * position back to the caller. The preview settings given to the constructor are held until
 * onCreate, which builds the layout in code and hands them to a new EffectAdapter. Item clicks
 * notify the listener and then dismiss the dialog.
 */
package com.galtanix.diycommon.graphics;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galtanix.smileydiy.R;

public class EffectDialog extends Dialog {

    /**
     * The position passed on is the list row index, which is also the draw_effects index and the
     * effect index given to EffectDrawable.
     */
    public static interface EffectSelectionListener {
        public void onEffectSelected(int position);
    }

    /**
     * Called without a null check, so it must be non-null by the time a row is tapped.
     */
    private EffectSelectionListener listener;
    private int previewBackground;
    private int previewMode;
    private float previewScale;

    
    /**
     * Creates the dialog for selecting a draw effect.
     * 
     * @param context
     *            the current context
     * @param listener
     *            called when an effect has been selected
     */
    public EffectDialog(Context context, EffectSelectionListener listener, int previewBackground, int previewMode, float previewScale) {
        super(context);
        this.listener = listener;
        this.previewBackground = previewBackground;
        this.previewMode = previewMode;
        this.previewScale = previewScale;
    }

    /**
     * Called when the dialog is created.
     * 
     * @param savedInstanceState
     *            the bundled save instance
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        ListView listView = new ListView(getContext());
        listView.setAdapter(new EffectAdapter(getContext(), previewBackground, previewMode, previewScale));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The listener runs before dismiss, so it is called while the dialog is
                        // still showing.
                        listener.onEffectSelected(position);
                        EffectDialog.this.dismiss();
                    }
                });

        // Zero height with weight 1 makes the list take all vertical space left in the layout.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        setContentView(layout);
        setTitle(R.string.draw_effect);
    }

}
