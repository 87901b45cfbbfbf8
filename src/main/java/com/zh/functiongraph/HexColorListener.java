package com.zh.functiongraph;

import android.widget.EditText;

/**
 * Color picker callback that shows the picked color as hex text.
 */
final class HexColorListener implements
                com.zh.custom.view.ColorPickListener {
    private GraphColorClickListener owner;
    
    private EditText hexField;
    
    HexColorListener(final GraphColorClickListener owner,
                    final EditText hexField) {
            this.owner = owner;
            this.hexField = hexField;
    }

    @Override
    public final void onColorChanged(final int color) {
            // Always eight digits, so opaque red 0xFFFF0000 becomes "#ffff0000" and alpha 0x0F
            // keeps its leading zero.
            hexField.setText(String.format("#%08x", color));
    }
      
}
