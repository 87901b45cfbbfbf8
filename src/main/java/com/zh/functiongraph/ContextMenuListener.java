/*
 * Builds the long-press menu for rows of the activity's expandable function list. Each time the
 * menu opens, it decodes which row was pressed and hands that position to one shared
 * FunctionMenuItemListener. It then adds edit, delete and open items that all report to that
 * listener, and keeps the created items on the activity.
 */
package com.zh.functiongraph;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;

final class ContextMenuListener implements
            View.OnCreateContextMenuListener {
    
        private FunctionGraphActivity activity;
    
        private FunctionMenuItemListener menuHandler;
        
        ContextMenuListener(final FunctionGraphActivity parent) {
            activity = parent;
            menuHandler = new FunctionMenuItemListener(parent);
        }
    
        @Override
        public final void onCreateContextMenu(final ContextMenu menu,
                        final View view, final ContextMenu.ContextMenuInfo menuInfo) {
            // This cast holds only when the listener is registered on an ExpandableListView; other
            // views supply a different menu info type.
            ExpandableListView.ExpandableListContextMenuInfo info =
                    (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
    
            int type = ExpandableListView.getPackedPositionType(info.packedPosition);
            int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
            // For a group row, the child position decodes to -1.
            int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
    
            menu.setHeaderTitle(null);
            // The selection is recorded before the items exist, so a click on any item sees the
            // row the menu was opened on.
            menuHandler.setSelection(type, groupPos, childPos);
            // All three items use Menu.NONE as their id, so ids cannot tell them apart; the item
            // references kept on the activity can.
            activity.editItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.graph_item_edit).
                            setOnMenuItemClickListener(menuHandler);
            
            activity.deleteItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.graph_item_delete).
                            setOnMenuItemClickListener(menuHandler);
            activity.openItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.graph_item_open).
             setOnMenuItemClickListener(menuHandler);
        }
    }
